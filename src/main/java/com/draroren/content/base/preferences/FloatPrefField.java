package com.draroren.content.base.preferences;

import android.content.SharedPreferences;

public final class FloatPrefField extends AbstractPrefField {

    private final float defaultValue;

    FloatPrefField(SharedPreferences sharedPreferences, String key, float defaultValue) {
        super(sharedPreferences, key);
        this.defaultValue = defaultValue;
    }

    /**
     * The stored value, or the field's default while the key is absent.
     */
    public float get() {
        return sharedPreferences.getFloat(key, defaultValue);
    }

    public void put(float value) {
        sharedPreferences.edit().putFloat(key, value).apply();
    }
}
