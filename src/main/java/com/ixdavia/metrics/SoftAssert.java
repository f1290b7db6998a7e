/*
 * Soft assertion that increments a named counter on every failed condition. Only the first failure
 * per instance goes to Sentry, guarded by an atomic flag so that concurrent failures report once.
 */
package com.ixdavia.metrics;

import com.codahale.metrics.Counter;

import io.sentry.Sentry;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

 /**
  * Counts failed assertions and reports only the first one to Sentry.
  */
 public final class SoftAssert {
   private final AtomicBoolean reported = new AtomicBoolean();
   private final String name;
   private final Counter counter;

   public SoftAssert(Class<?> owner, String id) {
     this.name = owner.getName()+'.'+id;
     this.counter = Metrics.counter(owner,id);
   }

   public void assertThat(boolean condition, Supplier<String> message) {
     if (!condition) {
       counter.inc();
       if (reported.compareAndSet(false,true)) {
         // The message supplier runs only for this one reported failure.
         Sentry.captureException(new AssertionError(name + ": " + message.get()));
       }
     }
   }
 }
