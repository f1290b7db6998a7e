/*
 * Holds one test case result as a serializable value: the test path, its failure, success or skip
 * status, the duration, captured stdout and stderr, the owning organization and test session, and
 * a free-form data object. The no-arg constructor with the setters lets the object be filled field
 * by field, while the full constructor sets everything at once.
 */
package com.ixdavia.mercury.intake.model.db;

import com.ixdavia.model.TestPath;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Contains data you can get from one test result line from a test report file
 */
public class DBCaseEvent implements Serializable {
    private TestPath testPath;
    private CaseEventStatus status; // failure, success or skip
    private float duration;
    private String stdout;
    private String stderr;
    private int organizationId;
    private int testSessionId;
    /**
     * Defaults to an empty HashMap, so data is non-null after either constructor, although setData
     * can still store null.
     */
    Object data = new HashMap<>();

    public DBCaseEvent() {
    }

    public DBCaseEvent(TestPath testPath, CaseEventStatus status, float duration, String stdout, String stderr,
                       int organizationId, int testSessionId, Object data) {
        this.testPath = testPath;
        this.status = status;
        this.duration = duration;
        this.stdout = stdout;
        this.stderr = stderr;
        this.organizationId = organizationId;
        this.testSessionId = testSessionId;
        // A null data argument keeps the empty-map default instead of overwriting it.
        if (data != null) {
            this.data = data;
        }
    }

    public CaseEventStatus getStatus() {
        return status;
    }

    public void setStatus(CaseEventStatus status) {
        this.status = status;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public String getStdout() {
        return stdout;
    }

    public void setStdout(String stdout) {
        this.stdout = stdout;
    }

    public String getStderr() {
        return stderr;
    }

    public void setStderr(String stderr) {
        this.stderr = stderr;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public int getTestSessionId() {
        return testSessionId;
    }

    public void setTestSessionId(int testSessionId) {
        this.testSessionId = testSessionId;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public TestPath getTestPath() {
        return testPath;
    }

    public void setTestPath(TestPath testPath) {
        this.testPath = testPath;
    }
}
