package com.draroren.contentaudio.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The player's clock texts and the position of a percentage of the audio. */
public class TimeUtilTest {

  @Test
  public void formatsMinutesAndSecondsAndHoursFromOneHourOn() {
    assertEquals("00:00", TimeUtil.millisecondsTimeFormatted(0));
    assertEquals("00:59", TimeUtil.millisecondsTimeFormatted(59999));
    assertEquals("12:34", TimeUtil.millisecondsTimeFormatted(754000));
    assertEquals("59:59", TimeUtil.millisecondsTimeFormatted(3599000));
    assertEquals("01:02:03", TimeUtil.millisecondsTimeFormatted(3723000));
    assertEquals("12:00:00", TimeUtil.millisecondsTimeFormatted(43200000L));
  }

  @Test
  public void aPercentageOfTheDurationIsAPosition() {
    assertEquals(180000, TimeUtil.percentToMilliseconds(600000, 30));
    assertEquals(0, TimeUtil.percentToMilliseconds(600000, 0));
    // Long audiobooks: no int overflow on the way.
    assertEquals(36000000L, TimeUtil.percentToMilliseconds(36000000L, 100));
  }
}
