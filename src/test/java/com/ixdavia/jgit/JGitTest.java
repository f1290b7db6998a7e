/*
 * Checks that Logging.set switches off error logging for JGit's RevWalk logger. It then builds
 * four empty commits at known times and walks them newest first through NewerCommitOnlyFilter with
 * a cutoff of 2000 seconds.
 */
package com.ixdavia.jgit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.lib.PersonIdent;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevSort;
import org.eclipse.jgit.revwalk.RevWalk;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.LoggerFactory;

class JGitTest {
    @Test
    void walkNewerCommitsWithLoggingOff(@TempDir File dir) throws Exception {
        // Before JGit makes a logger of its own, so that nothing else holds the one Logging sets.
        Logging.set();
        // A collection runs before the check, so the assertion also shows that the logger setting
        // survives garbage collection.
        System.gc();
        assertFalse(LoggerFactory.getLogger("org.eclipse.jgit.revwalk.RevWalk").isErrorEnabled());

        try (Git git = Git.init().setDirectory(dir).call()) {
            // Creates commits at 1000, 2000, 3000 and 4000 seconds; fixed author and committer
            // identities make each commit time exact.
            for (int time = 1000; time <= 4000; time += 1000) {
                PersonIdent ident = new PersonIdent("Ann", "ann@example.com", Instant.ofEpochSecond(time), ZoneOffset.UTC);
                git.commit().setMessage("at " + time).setAuthor(ident).setCommitter(ident).setAllowEmpty(true).call();
            }
            List<Integer> times = new ArrayList<>();
            try (RevWalk walk = new RevWalk(git.getRepository())) {
                // Newest-first order is why the expected list is descending.
                walk.sort(RevSort.COMMIT_TIME_DESC);
                walk.markStart(walk.parseCommit(git.getRepository().resolve("HEAD")));
                // The cutoff is inclusive: commits at 4000, 3000 and 2000 pass, and only the one
                // at 1000 is dropped.
                walk.setRevFilter(new NewerCommitOnlyFilter(2000));
                for (RevCommit commit : walk) {
                    times.add(commit.getCommitTime());
                }
            }
            assertEquals(List.of(4000, 3000, 2000), times);
        }
    }
}
