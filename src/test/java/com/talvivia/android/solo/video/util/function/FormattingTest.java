/*
 * Plain JVM tests for the text and number helpers: lengths as mm:ss and m:ss.t, titles made upper
 * case on one line, decimal formatting and rounding, and the mapping of width-to-height ratios to
 * canvas types.
 */
package com.talvivia.android.solo.video.util.function;

import static org.junit.Assert.assertEquals;

import com.talvivia.android.solo.video.util.NumberFormatter;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.Test;

public class FormattingTest {

  @Test public void timesShowMinutesAndSecondsAndZeroForNone() {
    assertEquals("01:05", TimeUtils.formatMinuteSecond(65_000));
    // A negative length shows as zero.
    assertEquals("00:00", TimeUtils.formatMinuteSecond(-1));
    assertEquals("1:05.5", TimeUtils.formatMinuteSecondTenths(65_500));
    // 1050 ms shows 0:01.0: the 50 ms is under a tenth and dropped.
    assertEquals("0:01.0", TimeUtils.formatMinuteSecondTenths(1_050));
    assertEquals("0:00.0", TimeUtils.formatMinuteSecondTenths(0));
    // A length, not a time of day: the device's zone leaves it as it is.
    TimeZone zone = TimeZone.getDefault();
    // A zone with a half-hour offset would shift a length formatted as a time of day; finally
    // restores the JVM-wide default for the tests after it.
    TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
    try {
      assertEquals("01:05", TimeUtils.formatMinuteSecond(65_000));
    } finally {
      TimeZone.setDefault(zone);
    }
  }

  @Test public void titlesAreUpperCaseOnOneLine() {
    assertEquals("MY TRIP", StringUtils.toUpperSingleLine("my\ntrip"));
    assertEquals("", StringUtils.toUpperSingleLine(null));
    assertEquals("/a/b", StringUtils.stripLeadingDoubleSlash("//a/b"));
  }

  @Test public void decimalsKeepTheAskedPlaces() {
    // Fixes the decimal separator as a dot; this default stays set for later tests in the same
    // JVM.
    Locale.setDefault(Locale.US);
    assertEquals("3.14", NumberFormatter.formatDecimal(3.14159f, 2));
    assertEquals(1.24f, MathUtils.roundToScale(1.2351f, 2), 0f);
  }

  @Test public void ratiosMapToTheNearestCanvas() {
    assertEquals(1, MathUtils.getAspectRatioType(1280f / 720));
    assertEquals(2, MathUtils.getAspectRatioType(720f / 1280));
    // 1.1 lies nearer 1 than either 16:9 shape, so it gets 0.
    assertEquals(0, MathUtils.getAspectRatioType(1.1f));
  }
}
