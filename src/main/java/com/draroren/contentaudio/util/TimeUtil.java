package com.draroren.contentaudio.util;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Time helpers of the audio player: positions are kept in milliseconds, shown as clock text.
 */
public class TimeUtil {

  /**
   * "mm:ss", or "hh:mm:ss" from one hour on: 754000 gives "12:34", 3723000 gives "01:02:03".
   */
  public static String millisecondsTimeFormatted(long milliseconds) {
    long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
    long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60;
    long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60;
    if (hours > 0) {
      return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }
    return String.format(Locale.US, "%02d:%02d", minutes, seconds);
  }

  /**
   * The position at percent of totalMilliseconds: 30 of 600000 gives 180000.
   */
  public static long percentToMilliseconds(long totalMilliseconds, int percent) {
    return totalMilliseconds * percent / 100;
  }
}
