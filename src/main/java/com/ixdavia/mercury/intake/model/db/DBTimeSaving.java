/*
 * Records how much time one test session in an organization saved, together with its total time,
 * both as doubles. The four-argument constructor sets those values. The id and createdAt fields
 * stay at 0 and null until they are filled through their setters.
 */
package com.ixdavia.mercury.intake.model.db;

import java.io.Serializable;
import java.sql.Timestamp;

public class DBTimeSaving implements Serializable {
    private int id;
    private int testSessionId;
    private int organizationId;
    /**
     * timeSaving and totalTime are stored independently, and nothing in this class relates one to
     * the other or bounds either.
     */
    private double timeSaving;
    private double totalTime;
    private Timestamp createdAt;

    public DBTimeSaving() {
    }

    public DBTimeSaving(int testSessionId, int organizationId, double timeSaving, double totalTime) {
        this.testSessionId = testSessionId;
        this.organizationId = organizationId;
        this.timeSaving = timeSaving;
        this.totalTime = totalTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTestSessionId() {
        return testSessionId;
    }

    public void setTestSessionId(int testSessionId) {
        this.testSessionId = testSessionId;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public double getTimeSaving() {
        return timeSaving;
    }

    public void setTimeSaving(double timeSaving) {
        this.timeSaving = timeSaving;
    }

    public Timestamp getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Timestamp createdAt) {
        this.createdAt = createdAt;
    }

    public double getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(double totalTime) {
        this.totalTime = totalTime;
    }

}
