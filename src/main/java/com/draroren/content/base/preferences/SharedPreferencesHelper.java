package com.draroren.content.base.preferences;

import android.content.SharedPreferences;

/**
 * Base of the typed preference classes: each subclass wraps one SharedPreferences file and hands
 * out one field per key, with the default returned while the key is absent.
 */
public abstract class SharedPreferencesHelper {

    private final SharedPreferences sharedPreferences;

    public SharedPreferencesHelper(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public final SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * Removes every key of the file.
     */
    public final void clear() {
        sharedPreferences.edit().clear().apply();
    }

    protected BooleanPrefField booleanField(String key, boolean defaultValue) {
        return new BooleanPrefField(sharedPreferences, key, defaultValue);
    }

    protected IntPrefField intField(String key, int defaultValue) {
        return new IntPrefField(sharedPreferences, key, defaultValue);
    }

    protected LongPrefField longField(String key, long defaultValue) {
        return new LongPrefField(sharedPreferences, key, defaultValue);
    }

    protected FloatPrefField floatField(String key, float defaultValue) {
        return new FloatPrefField(sharedPreferences, key, defaultValue);
    }

    protected StringPrefField stringField(String key, String defaultValue) {
        return new StringPrefField(sharedPreferences, key, defaultValue);
    }
}
