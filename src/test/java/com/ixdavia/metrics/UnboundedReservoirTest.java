/*
 * Fills a histogram backed by UnboundedReservoir with the values 1 to 300. All values are kept,
 * and a snapshot stays fixed once taken.
 */
package com.ixdavia.metrics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.codahale.metrics.Histogram;
import com.codahale.metrics.Snapshot;

import org.junit.jupiter.api.Test;

class UnboundedReservoirTest {
  @Test
  void keepsEveryValue() {
    Histogram histogram = new Histogram(new UnboundedReservoir());
    for (int i = 1; i <= 300; i++) histogram.update(i);
    Snapshot snapshot = histogram.getSnapshot();
    // Added after the snapshot, so only later snapshots see 1000; the median 150.5 is the mean of
    // 150 and 151.
    histogram.update(1000);

    assertEquals(300, snapshot.size());
    assertEquals(1, snapshot.getMin());
    assertEquals(300, snapshot.getMax());
    assertEquals(150.5, snapshot.getMedian());
    assertEquals(301, histogram.getSnapshot().size());
    assertEquals(1000, histogram.getSnapshot().getMax());
  }
}
