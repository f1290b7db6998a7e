/*
 * Holds one process-wide Dropwizard MetricRegistry and names each metric after the calling class.
 * Its static initializer starts a Datadog reporter that pushes the registry over UDP every 15
 * seconds. Any first use of the class runs that block, so the reporter starts as soon as the first
 * metric is created. blip skips the registry and sends a single tagged gauge straight through the
 * same transport.
 */
package com.ixdavia.metrics;

import com.codahale.metrics.Counter;
import com.codahale.metrics.Gauge;
import com.codahale.metrics.Histogram;
import com.codahale.metrics.MetricRegistry;
import com.codahale.metrics.Timer;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.coursera.metrics.datadog.DatadogReporter;
import org.coursera.metrics.datadog.model.DatadogGauge;
import org.coursera.metrics.datadog.transport.Transport;
import org.coursera.metrics.datadog.transport.UdpTransport;

public class Metrics {

  public static final MetricRegistry METRICS = new MetricRegistry();

  /**
   * MetricRegistry.gauge takes a supplier of the gauge, hence the lambda returning g. The name is
   * prefixed with the caller's class, e.g. (HikariPoolMetrics.class, "idleConnections") gives
   * com.ixdavia.metrics.HikariPoolMetrics.idleConnections.
   */
  public static void gauge(Class<?> caller, String name, Gauge g) {
    METRICS.gauge(MetricRegistry.name(caller, name), () -> g);
  }

  /**
   * The registry returns the counter already registered under a name, so repeated calls with the
   * same caller and name share one counter. The histogram and timer helpers work the same way.
   */
  public static Counter counter(Class<?> caller, String name) {
    return METRICS.counter(MetricRegistry.name(caller, name));
  }

  public static Histogram histogram(Class<?> caller, String name) {
    return METRICS.histogram(MetricRegistry.name(caller, name));
  }

  public static Timer timer(Class<?> caller, String name) {
    return METRICS.timer(MetricRegistry.name(caller, name));
  }

  public static Transport TRANSPORT;

  private static final Logger LOGGER = Logger.getLogger("com.ixdavia.mercury.metrics.MetricsSupport");

  static {
    TRANSPORT = new UdpTransport.Builder()
        .withStatsdHost(System.getenv("DD_AGENT_HOST"))
        .build();

    DatadogReporter.forRegistry(METRICS)
        .withTransport(TRANSPORT)
        .withExpansions(EnumSet.of(DatadogReporter.Expansion.COUNT, DatadogReporter.Expansion.MEAN,
            DatadogReporter.Expansion.P75, DatadogReporter.Expansion.P95, DatadogReporter.Expansion.MAX))
        .build()
        .start(15, TimeUnit.SECONDS);

    LOGGER.info("Configured Dropwizard Metrics");
  }

  public static void blip(Class<?> caller, String name, Number value, Map<String,String> tags) {
    try {
      // Tags become key:value strings, so a map {env=prod} gives the single tag env:prod.
      List<String> l = tags.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue()).collect(Collectors.toList());

      Transport.Request req = Metrics.TRANSPORT.prepare();
      // The timestamp is in whole epoch seconds, so 1700000000123 ms becomes 1700000000.
      req.addGauge(new DatadogGauge(MetricRegistry.name(caller, name), value, System.currentTimeMillis() / 1000, "mercury", l));
      req.send();
    } catch (Exception e) {
      // Any exception, including one from a null tags map, is logged here and not passed to the
      // caller.
      LOGGER.log(Level.WARNING,"Failed to report a metrics",e);
    }
  }

}
