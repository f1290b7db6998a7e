package com.ixdavia.metrics;

import com.codahale.metrics.Reservoir;
import com.codahale.metrics.Snapshot;
import com.codahale.metrics.UniformSnapshot;

import java.util.Arrays;

/**
 * Keeps every recorded value in memory and builds a snapshot from all of them.
 *
 * WARNING: this reservoir implementation never discards data, so memory grows without bound.
 */
public class UnboundedReservoir implements Reservoir {
  private long[] items = new long[128];

  private int size = 0;
  @Override
  public synchronized int size() {
    return size;
  }

  /**
   * When full, the array doubles: 128, then 256, 512 and so on. synchronized keeps size and items
   * consistent with each other.
   */
  @Override
  public synchronized void update(long value) {
    if (size==items.length) {
      items = Arrays.copyOf(items,size*2);
    }
    items[size++] = value;
  }

  @Override
  public synchronized Snapshot getSnapshot() {
    // Copies only the filled part, so later updates never change a snapshot already handed out.
    return new UniformSnapshot(Arrays.copyOf(items,size));
  }
}
