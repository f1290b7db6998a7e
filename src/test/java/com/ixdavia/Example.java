/*
 * Starts a Spring context from this configuration, which scans the metrics package and supplies an
 * in-memory H2 connection pool. It then prints every registered gauge and prints each command-line
 * argument parsed as a TestPath in three forms.
 */
package com.ixdavia;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixdavia.metrics.Metrics;
import com.ixdavia.model.TestPath;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;

import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * A Spring Boot application using this library: Spring finds and runs HikariPoolMetrics at
 * start-up, then each argument is read as a test path.
 */
@Configuration
@ComponentScan("com.ixdavia.metrics")
public class Example {
    /**
     * The single pool bean; the metrics code found by the component scan reads its gauges from
     * this pool.
     */
    @Bean
    public HikariDataSource dataSource() {
        HikariDataSource ds = new HikariDataSource();
        ds.setJdbcUrl("jdbc:h2:mem:example");
        return ds;
    }

    public static void main(String[] args) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        try (ConfigurableApplicationContext context = SpringApplication.run(Example.class, args);
             Connection connection = context.getBean(HikariDataSource.class).getConnection()) {
            // A connection is already open by this point, so the pool has started and its gauges
            // give live counts rather than their fallback values.
            for (var e : Metrics.METRICS.getGauges().entrySet()) {
                System.out.println(e.getKey() + " = " + e.getValue().getValue());
            }
            for (String arg : args) {
                TestPath path = TestPath.fromString(arg);
                // Each line shows the path's text form, its shortened display name and its JSON
                // array of components.
                System.out.println(path + "  " + path.toDisplayName() + "  " + mapper.writeValueAsString(path));
            }
        }
    }
}
