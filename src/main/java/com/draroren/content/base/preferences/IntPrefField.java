package com.draroren.content.base.preferences;

import android.content.SharedPreferences;

public final class IntPrefField extends AbstractPrefField {

    private final int defaultValue;

    IntPrefField(SharedPreferences sharedPreferences, String key, int defaultValue) {
        super(sharedPreferences, key);
        this.defaultValue = defaultValue;
    }

    /**
     * The stored value, or the field's default while the key is absent.
     */
    public int get() {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public void put(int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }
}
