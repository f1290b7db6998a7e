/*
 * Stores the outcome of one subsetting request: the optimization results chosen for the subset,
 * the remaining results, and a brainless flag, keyed by subsetting and organization ids. The full
 * constructor sets those five values. The id and createdAt fields are left for the setters.
 */
package com.ixdavia.mercury.intake.model.db;

import com.ixdavia.model.OptimizationResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBSubsettingResult implements Serializable {
    private int id;
    private int subsettingId;
    private int organizationId;

    public DBSubsettingResult() {
    }

    public DBSubsettingResult(
        int subsettingId,
        int organizationId,
        List<OptimizationResult> subset,
        List<OptimizationResult> rest,
        boolean brainless
    ) {
        this.subsettingId = subsettingId;
        this.organizationId = organizationId;
        // The lists are stored as given, not copied, so later changes made by the caller show
        // through getSubset and getRest, and a null argument replaces the empty default.
        this.subset = subset;
        this.rest = rest;
        this.brainless = brainless;
    }

    /**
     * Field initializers run before any constructor body even though they appear after the
     * constructor, so the full constructor's arguments replace these empty lists and the false
     * flag, while the no-arg constructor keeps them.
     */
    private List<OptimizationResult> subset = new ArrayList<OptimizationResult>();

    private List<OptimizationResult> rest = new ArrayList<OptimizationResult>();

    private Date createdAt;

    private boolean brainless = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSubsettingId() {
        return subsettingId;
    }

    public void setSubsettingId(int subsettingId) {
        this.subsettingId = subsettingId;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public List<OptimizationResult> getSubset() {
        return subset;
    }

    public void setSubset(List<OptimizationResult> subset) {
        this.subset = subset;
    }

    public List<OptimizationResult> getRest() {
        return rest;
    }

    public void setRest(List<OptimizationResult> rest) {
        this.rest = rest;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isBrainless() {
        return brainless;
    }

    public void setBrainless(boolean brainless) {
        this.brainless = brainless;
    }
}
