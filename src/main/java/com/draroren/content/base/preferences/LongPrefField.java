package com.draroren.content.base.preferences;

import android.content.SharedPreferences;

public final class LongPrefField extends AbstractPrefField {

    private final long defaultValue;

    LongPrefField(SharedPreferences sharedPreferences, String key, long defaultValue) {
        super(sharedPreferences, key);
        this.defaultValue = defaultValue;
    }

    /**
     * The stored value, or the field's default while the key is absent.
     */
    public long get() {
        return sharedPreferences.getLong(key, defaultValue);
    }

    public void put(long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }
}
