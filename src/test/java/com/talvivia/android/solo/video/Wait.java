package com.talvivia.android.solo.video;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper, its clock going on with real time, until the condition holds (at most 20 s). */
public final class Wait {
  public static void until(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 20_000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        fail("timed out");
      }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }
}
