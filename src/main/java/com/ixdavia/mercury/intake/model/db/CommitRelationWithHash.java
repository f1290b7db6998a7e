/*
 * A commit relation row built from commit, parent and organization ids, extended with a hash
 * string that can be read or replaced after construction.
 */
package com.ixdavia.mercury.intake.model.db;

public class CommitRelationWithHash extends DBCommitRelation {
    String hash;

    public CommitRelationWithHash(int commitId, int parentId, int organizationId, String hash) {
        super(commitId, parentId, organizationId);
        this.hash = hash;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String h) {
        hash = h;
    }
}
