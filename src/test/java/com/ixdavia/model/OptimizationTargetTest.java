/*
 * Checks that each OptimizationTarget subtype is read from and written to JSON by its type field,
 * and that it goes to the matching Visitor method. It also checks how a percentage target turns a
 * total duration into its target.
 */
package com.ixdavia.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixdavia.model.OptimizationTarget.SubsetByAbsoluteTime;
import com.ixdavia.model.OptimizationTarget.SubsetByConfidence;
import com.ixdavia.model.OptimizationTarget.SubsetByPercentage;

import java.util.Map;

import org.junit.jupiter.api.Test;

class OptimizationTargetTest {
  @Test
  void jsonByTypeAndVisitor() throws Exception {
    OptimizationTarget.Visitor<String, RuntimeException> visitor = new OptimizationTarget.Visitor<>() {
      public String subsetByAbsoluteTime(SubsetByAbsoluteTime target) { return "time " + target.duration; }
      public String subsetByPercentage(SubsetByPercentage target) { return "percentage " + target.percentage; }
      public String subsetByConfidence(SubsetByConfidence target) { return "confidence " + target.percentage; }
      public String reorder() { return "reorder"; }
    };
    ObjectMapper mapper = new ObjectMapper();
    // Each key must serialize back to exactly the same text, so these cases fix the field order
    // and the float formatting.
    Map<String, String> cases = Map.of(
        "{\"type\":\"subset-by-percentage\",\"percentage\":0.5,\"lowerBound\":10.0}", "percentage 0.5",
        "{\"type\":\"subset-by-absolute-time\",\"duration\":60.0}", "time 60.0",
        "{\"type\":\"subset-by-confidence\",\"percentage\":0.9}", "confidence 0.9",
        "{\"type\":\"reorder\"}", "reorder");
    for (Map.Entry<String, String> c : cases.entrySet()) {
      OptimizationTarget target = mapper.readValue(c.getKey(), OptimizationTarget.class);
      assertEquals(c.getValue(), target.accept(visitor));
      assertEquals(c.getKey(), mapper.writeValueAsString(target));
    }
    // The shared REORDER instance writes the same JSON as a parsed reorder target.
    assertEquals("{\"type\":\"reorder\"}", mapper.writeValueAsString(OptimizationTarget.REORDER));

    // A quarter of 600000 gives 150000; with lowerBound set to 200, the result becomes 200000, a
    // thousand times the bound, which is more than the 150000 share.
    SubsetByPercentage quarter = new SubsetByPercentage(0.25f);
    assertEquals(150000, quarter.getTargetDuration(600000));
    quarter.lowerBound = 200;
    assertEquals(200000, quarter.getTargetDuration(600000));
  }
}
