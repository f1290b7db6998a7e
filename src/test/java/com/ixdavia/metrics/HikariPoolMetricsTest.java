/*
 * Starts the example application and reads the pool gauges from the shared registry before, during
 * and after it holds a single connection.
 */
package com.ixdavia.metrics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.codahale.metrics.Gauge;
import com.ixdavia.Example;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;

class HikariPoolMetricsTest {
  /**
   * Gauge keys are the full class name plus the metric name; a key that is not registered makes
   * gauge null here.
   */
  private static Object read(String name) {
    Gauge<?> gauge = Metrics.METRICS.getGauges().get("com.ixdavia.metrics.HikariPoolMetrics." + name);
    return gauge.getValue();
  }

  @Test
  void gaugesReadTheLivePool() throws Exception {
    try (ConfigurableApplicationContext context = SpringApplication.run(Example.class)) {
      // The pool starts with the first connection; until then each gauge gives its fallback.
      assertEquals(-1, read("activeConnections"));
      assertEquals(-1, read("idleConnections"));
      // Holding one connection shows 1 active and none waiting; after close it goes back to the
      // pool as 1 idle and 0 active.
      try (Connection connection = context.getBean(HikariDataSource.class).getConnection()) {
        assertEquals(1, read("activeConnections"));
        assertEquals(0, read("threadsAwaitingConnection"));
      }
      assertEquals(0, read("activeConnections"));
      assertEquals(1, read("idleConnections"));
    }
  }
}
