package com.draroren.contexteventlogger.adapter;

import android.util.Pair;

import com.draroren.content.base.events.LOGGER_PARAM_VALUES;
import com.draroren.content.base.events.LOGGER_TYPE_VALUES;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Instead of adding to the EventLoggerModel a single adapter,
 * we can add a MultipleLoggerAdapter and add to it all the adapters we want,
 * Then just pass the MultipleLoggerAdapter to the EventLoggerModel
 */
public class MultipleLoggerAdapter extends LoggerAdapter {

    /**
     * Adapters are called in the order they were added. An adapter added twice gets every event
     * twice.
     */
    private List<ILoggerAdapter> loggers = new ArrayList<>();

    public void addLogger(ILoggerAdapter logger) {
        loggers.add(logger);
    }

    @Override
    public void logEvent(String type) {
        // An exception from one adapter stops the adapters after it from being called.
        for (ILoggerAdapter logger : loggers) {
            logger.logEvent(type);
        }
    }


    @Override
    public void logEvent(String type, JSONObject extraInfo) {
        for (ILoggerAdapter logger : loggers) {
            logger.logEvent(type, extraInfo);
        }
    }

    @Override
    public void logEvent(LOGGER_TYPE_VALUES type) {
        for (ILoggerAdapter logger : loggers) {
            logger.logEvent(type);
        }
    }


    @SuppressWarnings("unchecked")
    @Override
    public void logEvent(LOGGER_TYPE_VALUES type, Pair<LOGGER_PARAM_VALUES, Object>... params) {
        for (ILoggerAdapter logger : loggers) {
            logger.logEvent(type, params);
        }
    }

    /**
     * Returns the live list, so changes made through it affect which adapters receive events.
     */
    public List<ILoggerAdapter> getLoggers() {
        return loggers;
    }
}
