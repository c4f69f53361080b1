package com.draroren.content.base.preferences;

import android.content.SharedPreferences;

/**
 * One key of a SharedPreferences file. Each put is applied at once.
 */
public abstract class AbstractPrefField {

    protected final SharedPreferences sharedPreferences;
    protected final String key;

    AbstractPrefField(SharedPreferences sharedPreferences, String key) {
        this.sharedPreferences = sharedPreferences;
        this.key = key;
    }

    public final void remove() {
        sharedPreferences.edit().remove(key).apply();
    }
}
