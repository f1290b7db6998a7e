/*
 * Holds a final duration, TestPath and density. Jackson builds it through the annotated
 * constructor from JSON fields of the same names, and it is Java-serializable.
 */
package com.ixdavia.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class OptimizationResult implements Serializable {
    public final long duration;

    public final TestPath testPath;

    public final double density;

    public OptimizationResult(
            @JsonProperty("duration") long duration,
            @JsonProperty("testPath") TestPath testPath,
            @JsonProperty("density") double density) {
        this.duration = duration;
        this.testPath = testPath;
        this.density = density;
    }

    private static final long serialVersionUID = -1902732914270057493L;
}
