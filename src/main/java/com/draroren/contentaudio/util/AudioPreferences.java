package com.draroren.contentaudio.util;

import android.content.Context;

import com.draroren.content.base.preferences.FloatPrefField;
import com.draroren.content.base.preferences.SharedPreferencesHelper;

/**
 * Reads and writes the private "AudioPreferences" file of the audio player.
 */
public class AudioPreferences extends SharedPreferencesHelper {

  public AudioPreferences(final Context context) {
    super(context.getSharedPreferences("AudioPreferences", Context.MODE_PRIVATE));
  }

  /**
   * One speed per content task: task 42 is stored under the key "playBackSpeed42". Defaults to
   * 1.0 when the task has no stored speed.
   */
  public FloatPrefField playBackSpeed(int contentTaskId) {
    return floatField("playBackSpeed" + contentTaskId, (float) 1);
  }
}
