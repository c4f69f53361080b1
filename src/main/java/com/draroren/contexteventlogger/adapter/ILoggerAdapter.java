/*
 * Declares the four logEvent overloads each logger adapter implements: by free-form name, with or
 * without a JSONObject, and by LOGGER_TYPE_VALUES, with or without LOGGER_PARAM_VALUES pairs.
 */
package com.draroren.contexteventlogger.adapter;

import android.util.Pair;

import com.draroren.content.base.events.LOGGER_PARAM_VALUES;
import com.draroren.content.base.events.LOGGER_TYPE_VALUES;

import org.json.JSONObject;

public interface ILoggerAdapter {
    void logEvent(String type);

    void logEvent(String type, JSONObject extraInfo);

    void logEvent(LOGGER_TYPE_VALUES type);

    @SuppressWarnings("unchecked")
    void logEvent(LOGGER_TYPE_VALUES type, Pair<LOGGER_PARAM_VALUES, Object>... params);
}
