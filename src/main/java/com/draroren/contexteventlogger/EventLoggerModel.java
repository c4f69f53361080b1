/*
 * Forwards each trackEvent call to the one LoggerAdapter that initialize must set first. Until
 * that happens, every trackEvent only writes an error log and returns. The adapter in the logger
 * field is the only state, and getLogger exposes it so callers can reach the adapter directly.
 */
package com.draroren.contexteventlogger;

import android.util.Log;
import android.util.Pair;

import com.draroren.content.base.base.BaseEvent;
import com.draroren.content.base.events.LOGGER_TYPE_VALUES;
import com.draroren.content.base.interfaces.EventsInterface;
import com.draroren.contexteventlogger.adapter.LoggerAdapter;

import org.json.JSONObject;

public class EventLoggerModel implements EventsInterface {
    private static final String TAG = "EventLoggerModel";
    private LoggerAdapter logger;

    @Override
    public void initialize(BaseEvent logger) {
        // A BaseEvent that is not a LoggerAdapter leaves the field unchanged. A previously set
        // adapter stays in use, and a null field stays null.
        if (!(logger instanceof LoggerAdapter)) {
            Log.e(TAG, "logger should be instance of LoggerAdapter");
            return;
        }

        this.logger = (LoggerAdapter) logger;
    }

    @Override
    public void trackEvent(String type) {
        if (logger == null) {
            Log.e(TAG, "call initialize() before starting logging events");
            return;
        }
        logger.logEvent(type);
    }

    @Override
    public void trackEvent(String type, JSONObject extraInfo) {
        if (logger == null) {
            Log.e(TAG, "call initialize() before starting logging events");
            return;
        }
        logger.logEvent(type, extraInfo);
    }

    @Override
    public void trackEvent(LOGGER_TYPE_VALUES type) {
        if (logger == null) {
            Log.e(TAG, "call initialize() before starting logging events");
            return;
        }
        logger.logEvent(type);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void trackEvent(LOGGER_TYPE_VALUES type, Pair... params) {
        if (logger == null) {
            Log.e(TAG, "call initialize() before starting logging events");
            return;
        }

        // Only an explicit null array stops here. A call with no pairs passes an empty array and
        // still reaches the adapter.
        if(params==null){
            Log.e(TAG, "No params found");
            return;
        }
        logger.logEvent(type, params);
    }

    public LoggerAdapter getLogger() {
        return logger;
    }
}
