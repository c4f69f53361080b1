/*
 * Reads and writes one boolean key. get falls back to the field's own default, getOr falls back to
 * the caller's default, and put applies at once.
 */
package com.draroren.content.base.preferences;

import android.content.SharedPreferences;

public final class BooleanPrefField extends AbstractPrefField {

    private final boolean defaultValue;

    BooleanPrefField(SharedPreferences sharedPreferences, String key, boolean defaultValue) {
        super(sharedPreferences, key);
        this.defaultValue = defaultValue;
    }

    /**
     * The stored value, or the field's default while the key is absent.
     */
    public boolean get() {
        return getOr(defaultValue);
    }

    /**
     * Example: with the field's default false and the key absent, getOr(true) returns true while
     * get() returns false.
     */
    public boolean getOr(boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public void put(boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }
}
