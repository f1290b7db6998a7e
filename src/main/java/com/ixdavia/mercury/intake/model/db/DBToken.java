package com.ixdavia.mercury.intake.model.db;

import java.util.Date;

/**
 * These are Tokens which identify a workspace and can be used by clients
 * to do things.
 */
public class DBToken {
    /* package */ int id;

    /* package */ String authToken;

    /* package */ int workspaceId;
    /* package */ Date createdAt;

    /**
     * Stores the value as given; the parameter name marks it as a hash.
     */
    public DBToken authToken(String tokenHash) {
        this.authToken = tokenHash;
        return this;
    }

    public DBToken workspace(DBWorkspace workspace) {
        // Copies only the id; a null workspace throws NullPointerException.
        this.workspaceId = workspace.getId();
        return this;
    }

    public Date getCreatedAt() {
        return createdAt;
    }
}
