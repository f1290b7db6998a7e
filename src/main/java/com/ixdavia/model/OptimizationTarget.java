/*
 * Closed family of four target kinds. Jackson serializes it with a "type" property naming the
 * subtype, for example {"type":"subset-by-percentage","percentage":0.5}. The private constructor
 * keeps every subclass inside this class, and callers branch on the kind through accept and a
 * Visitor. The bounds annotations limit percentages to 0..1 only when a validator is run.
 */
package com.ixdavia.model;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.concurrent.TimeUnit;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;

/**
 * Desired amount of tests to select out of an ordered set of tests.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type") // this defines the serialized form
@JsonSubTypes({
  // Each listed subtype also needs a @JsonTypeName, which is the value written to and read from
  // the "type" property.
  @JsonSubTypes.Type(OptimizationTarget.SubsetByPercentage.class),
  @JsonSubTypes.Type(OptimizationTarget.SubsetByAbsoluteTime.class),
  @JsonSubTypes.Type(OptimizationTarget.SubsetByConfidence.class),
  @JsonSubTypes.Type(OptimizationTarget.Reorder.class)})
public abstract class OptimizationTarget {
  private OptimizationTarget() {
  }

  /**
   * Visit is the poor man's language construct to avoid instanceof,
   * and instead let the compiler force you to deal with all the cases.
   */
  public abstract <T, E extends Exception> T accept(Visitor<T, E> visitor) throws E;

  @JsonTypeName("subset-by-percentage")
  public static class SubsetByPercentage extends OptimizationTarget {
    /**
     * 0.5 to select 50% of tests.
     */
    @DecimalMin(value = "0", message = "Target from 0% to 100%")
    @DecimalMax("1.0")
    public float percentage;

    /**
     * A floor in seconds. getTargetDuration multiplies it by 1000, so totalDuration is taken as
     * milliseconds.
     */
    public float lowerBound = 0; // seconds

    @Override
    public <T, E extends Exception> T accept(Visitor<T, E> visitor) throws E {
      return visitor.subsetByPercentage(this);
    }

    /**
     * Jackson uses this constructor and then fills the public fields. lowerBound keeps its default
     * of 0 when absent.
     */
    public SubsetByPercentage() {}

    public SubsetByPercentage(float percentage) {
      this.percentage = percentage;
    }

    /**
     * Compute the target duration for the whole test path.
     */
    public long getTargetDuration(long totalDuration) {
      // Example: totalDuration 600000 at percentage 0.1 gives 60000, and lowerBound 120 gives
      // 120000, so the result is 120000. Both casts truncate toward zero.
      long relativeDuration = (long) (totalDuration * percentage);
      long absoluteDuration = (long) (lowerBound * TimeUnit.SECONDS.toMillis(1));
      return Math.max(relativeDuration, absoluteDuration);
    }

    @Override
    public String toString() {
      return "SubsetByPercentage{" +
        "percentage=" + percentage +
        ", lowerBound=" + lowerBound +
        '}';
    }
  }

  @JsonTypeName("subset-by-absolute-time")
  public static class SubsetByAbsoluteTime extends OptimizationTarget {
    /**
     * Defaults to 0 when Jackson builds the object and the JSON omits the field.
     */
    public float duration = 0;

    @Override
    public <T, E extends Exception> T accept(Visitor<T, E> visitor) throws E {
      return visitor.subsetByAbsoluteTime(this);
    }

    public SubsetByAbsoluteTime() { }

    public SubsetByAbsoluteTime(float duration) {
      this.duration = duration;
    }

    @Override
    public String toString() {
      return "SubsetByAbsoluteTime{" +
        "duration=" + duration +
        '}';
    }
  }

  @JsonTypeName("subset-by-confidence")
  public static class SubsetByConfidence extends OptimizationTarget {

    /**
     * 0.5 to select 50% of tests.
     */
    @DecimalMin(value = "0", message = "Target from 0% to 100%")
    @DecimalMax("1.0")
    public float percentage = 0;

    @Override
    public <T, E extends Exception> T accept(Visitor<T, E> visitor) throws E {
      return visitor.subsetByConfidence(this);
    }

    public SubsetByConfidence() {
    }

    public SubsetByConfidence(float percentage) {
      this.percentage = percentage;
    }

    @Override
    public String toString() {
      return "SubsetByConfidence{" +
        "percentage=" + percentage +
        '}';
    }

  }

  /**
   * Puts it in the order of priority
   */
  @JsonTypeName("reorder")
  public static class Reorder extends OptimizationTarget {
    @Override
    public <T, E extends Exception> T accept(Visitor<T, E> visitor) throws E {
      // Reorder has no fields, so its visitor method takes no argument.
      return visitor.reorder();
    }

    @Override
    public String toString() {
      return "Reorder{}";
    }
  }

  /**
   * Shared {@link Reorder} instance.
   */
  public static final OptimizationTarget REORDER = new Reorder();

  // There is one method per subclass. A new subclass needs a new method here, and every
  // implementation then fails to compile until it handles that case. E lets a visitor throw its
  // own checked exception through accept.
  public interface Visitor<T, E extends Exception> {
    T subsetByAbsoluteTime(SubsetByAbsoluteTime target) throws E;
    T subsetByPercentage(SubsetByPercentage target) throws E;
    T subsetByConfidence(SubsetByConfidence target) throws E;
    T reorder() throws E;
  }
}
