/*
 * Reads and writes one string key. get falls back to the field's default, getOr falls back to the
 * caller's default, and put applies at once.
 */
package com.draroren.content.base.preferences;

import android.content.SharedPreferences;

public final class StringPrefField extends AbstractPrefField {

    private final String defaultValue;

    StringPrefField(SharedPreferences sharedPreferences, String key, String defaultValue) {
        super(sharedPreferences, key);
        this.defaultValue = defaultValue;
    }

    /**
     * The stored value, or the field's default while the key is absent.
     */
    public String get() {
        return getOr(defaultValue);
    }

    /**
     * Example: with the key absent, getOr("a") returns "a", and get() returns the field's default,
     * which may be null.
     */
    public String getOr(String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public void put(String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
