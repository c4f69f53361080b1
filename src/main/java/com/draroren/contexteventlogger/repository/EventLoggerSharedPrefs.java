package com.draroren.contexteventlogger.repository;

import android.content.Context;

import com.draroren.content.base.preferences.SharedPreferencesHelper;
import com.draroren.content.base.preferences.StringPrefField;

/**
 * The offline queue of the event log: the events not yet taken by the server, as a JSON list.
 */
public class EventLoggerSharedPrefs extends SharedPreferencesHelper {

    public EventLoggerSharedPrefs(Context context) {
        super(context.getSharedPreferences("EventLoggerSharedPrefs", Context.MODE_PRIVATE));
    }

    public StringPrefField eventListJsonString() {
        return stringField("eventListJsonString", null);
    }
}
