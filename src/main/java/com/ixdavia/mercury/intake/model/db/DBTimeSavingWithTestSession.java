/*
 * Adds the creation time of the related test session to a time-saving record; the value is set
 * only through its setter and is null until then.
 */
package com.ixdavia.mercury.intake.model.db;

import java.sql.Timestamp;

public class DBTimeSavingWithTestSession extends DBTimeSaving {
    private Timestamp testSessionCreatedAt;

    public DBTimeSavingWithTestSession() {
        super();
    }

    public Timestamp getTestSessionCreatedAt() {
        return testSessionCreatedAt;
    }

    public void setTestSessionCreatedAt(Timestamp testSessionCreatedAt) {
        this.testSessionCreatedAt = testSessionCreatedAt;
    }
}
