/*
 * Sets up Sentry with a before-send hook that collects each event and drops it by returning null,
 * so nothing leaves the process. It then runs one passing and two failing checks through a single
 * SoftAssert.
 */
package com.ixdavia.metrics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.sentry.Sentry;
import io.sentry.SentryEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class SoftAssertTest {
  @Test
  void onlyTheFirstFailureReachesSentry() {
    List<SentryEvent> events = new ArrayList<>();
    Sentry.init(options -> {
      options.setDsn("http://key@localhost:9/1");
      options.setBeforeSend((event, hint) -> {
        events.add(event);
        return null;
      });
    });
    try {
      SoftAssert check = new SoftAssert(SoftAssertTest.class, "check");
      AtomicInteger messages = new AtomicInteger();
      check.assertThat(true, () -> "passing " + messages.incrementAndGet());
      check.assertThat(false, () -> "failing " + messages.incrementAndGet());
      check.assertThat(false, () -> "failing " + messages.incrementAndGet());

      // Both failures are counted, but the message supplier runs once: the passing check never
      // builds its message, and only the first failure builds one and sends it to Sentry, prefixed
      // by class and check name.
      assertEquals(2, Metrics.counter(SoftAssertTest.class, "check").getCount());
      assertEquals(1, messages.get());
      assertEquals(1, events.size());
      assertEquals("com.ixdavia.metrics.SoftAssertTest.check: failing 1", events.get(0).getThrowable().getMessage());
    } finally {
      Sentry.close();
    }
  }
}
