/*
 * Immutable row pairing a commit id with one parent id inside an organization id; the constructor
 * sets all three and the getters only read them.
 */
package com.ixdavia.mercury.intake.model.db;

/**
 * A commit and one of its parents, within an organization.
 */
public class DBCommitRelation {
    private int commitId;
    private int parentId;
    private int organizationId;

    public DBCommitRelation(int commitId, int parentId, int organizationId) {
        this.commitId = commitId;
        this.parentId = parentId;
        this.organizationId = organizationId;
    }

    public int getCommitId() {
        return commitId;
    }

    public int getParentId() {
        return parentId;
    }

    public int getOrganizationId() {
        return organizationId;
    }
}
