/*
 * Spring component that, once the application has started, registers three gauges through the
 * static Metrics registry: idle connections, active connections and threads awaiting a connection
 * in the Hikari pool. Each gauge fetches the pool bean again on every sample instead of caching
 * it.
 */
package com.ixdavia.metrics;

import com.zaxxer.hikari.HikariDataSource;
import com.zaxxer.hikari.HikariPoolMXBean;

import java.util.Optional;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

@Component
public class HikariPoolMetrics implements ApplicationRunner {
	@Autowired HikariDataSource ds;

	@Override
	public void run(ApplicationArguments args) throws Exception {
		logger.info("Hikari Pool metrics registered");
		// Each lambda runs whenever the registry samples the gauge. A null pool bean at one sample
		// gives -1, and later samples still report real counts.
		Metrics.gauge(getClass(), "idleConnections",
				() -> getHikariPoolMXBean().map(x -> x.getIdleConnections()).orElse(-1));
		Metrics.gauge(getClass(), "activeConnections",
				() -> getHikariPoolMXBean().map(x -> x.getActiveConnections()).orElse(-1));
		Metrics.gauge(getClass(), "threadsAwaitingConnection",
				() -> getHikariPoolMXBean().map(x -> x.getThreadsAwaitingConnection()).orElse(-1));
	}

	/**
	 * ds.getHikariPoolMXBean() can return null, so each gauge maps through an Optional and reports
	 * -1 instead of throwing.
	 */
	private Optional<HikariPoolMXBean> getHikariPoolMXBean() {
		return Optional.ofNullable(ds.getHikariPoolMXBean());
	}

	private static final Log logger = LogFactory.getLog(HikariPoolMetrics.class);
}
