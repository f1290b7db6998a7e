package com.ixdavia.jgit;

import org.eclipse.jgit.errors.StopWalkException;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.revwalk.filter.RevFilter;

/**
 * {@link RevFilter} that only accepts commits that are created at or after a particular timestamp,
 * which allows you to bound the walk.
 */
public class NewerCommitOnlyFilter extends RevFilter {
    private final int time;

    public NewerCommitOnlyFilter(int time) {
        this.time = time;
    }

    @Override
    public boolean include(RevWalk walker, RevCommit cmit) throws StopWalkException {
        // Commit time is in seconds, the same unit as the time passed to the constructor.
        if (cmit.getCommitTime() >= time) return true;
        // Throwing ends the whole walk at the first older commit rather than skipping it, so the
        // bound holds only when commits arrive newest first.
        throw StopWalkException.INSTANCE;
    }

    @Override
    public RevFilter clone() {
        // The only field is final, so one instance can be shared instead of copied.
        return this;
    }
}
