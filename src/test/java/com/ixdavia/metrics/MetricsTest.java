/*
 * Checks that Metrics registers counters, gauges, histograms and timers under the class-name
 * prefix. It also checks that values reach an agent in StatsD line format over UDP, played here by
 * a loopback socket on port 8125. Last, a blip without tags must log a warning through
 * java.util.logging.
 */
package com.ixdavia.metrics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class MetricsTest {
  private static final String PREFIX = "com.ixdavia.metrics.MetricsTest.";

  /**
   * Reads what the agent is sent until a line for the named metric arrives.
   */
  private static String receive(DatagramSocket agent, String name) throws Exception {
    // 65536 bytes covers the largest UDP datagram, so no packet is cut short.
    byte[] buf = new byte[65536];
    // Keeps reading because one packet can hold several newline-separated lines and other metrics
    // arrive too; the caller's 30-second socket timeout ends a fruitless wait with an exception.
    while (true) {
      DatagramPacket packet = new DatagramPacket(buf, buf.length);
      agent.receive(packet);
      for (String line : new String(buf, 0, packet.getLength(), StandardCharsets.UTF_8).split("\n")) {
        if (line.startsWith(PREFIX + name + ":")) return line;
      }
    }
  }

  @Test
  void registersAndSendsToTheAgent() throws Exception {
    // The agent socket has to be bound before anything is sent, or packets to port 8125 are lost.
    try (DatagramSocket agent = new DatagramSocket(8125, InetAddress.getLoopbackAddress())) {
      agent.setSoTimeout(30_000);
      Metrics.counter(MetricsTest.class, "counted").inc();
      Metrics.gauge(MetricsTest.class, "gauged", () -> 5);
      Metrics.histogram(MetricsTest.class, "measured").update(1);
      Metrics.timer(MetricsTest.class, "timed").update(1, TimeUnit.SECONDS);
      for (String name : new String[] {"counted", "gauged", "measured", "timed"}) {
        assertTrue(Metrics.METRICS.getNames().contains(PREFIX + name), name);
      }

      Metrics.blip(MetricsTest.class, "blipped", 42, Map.of("env", "ci"));
      // The blip arrives as one gauge line with value 42 and the env tag after #; the registered
      // gauge is sent as well, carrying its supplier's value 5.
      assertEquals(PREFIX + "blipped:42|g|#env:ci", receive(agent, "blipped"));
      assertTrue(receive(agent, "gauged").startsWith(PREFIX + "gauged:5|g"));
    }

    List<LogRecord> records = new ArrayList<>();
    Handler handler = new Handler() {
      @Override public void publish(LogRecord r) { records.add(r); }
      @Override public void flush() { }
      @Override public void close() { }
    };
    // Listens on the logger where the warning for an untagged blip is recorded; removing the
    // handler in finally keeps it off later tests.
    Logger logger = Logger.getLogger("com.ixdavia.mercury.metrics.MetricsSupport");
    logger.addHandler(handler);
    try {
      Metrics.blip(MetricsTest.class, "untagged", 1, null);
    } finally {
      logger.removeHandler(handler);
    }
    assertEquals(Level.WARNING, records.get(0).getLevel());
  }
}
