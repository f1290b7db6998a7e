/*
 * Mutable holder for an organization's integer id, zero until set.
 */
package com.ixdavia.mercury.intake.model.db;

public class DBOrganization {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
