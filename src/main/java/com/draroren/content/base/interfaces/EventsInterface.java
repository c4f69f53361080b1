package com.draroren.content.base.interfaces;

import android.util.Pair;

import com.draroren.content.base.base.BaseEvent;
import com.draroren.content.base.events.LOGGER_PARAM_VALUES;
import com.draroren.content.base.events.LOGGER_TYPE_VALUES;

import org.json.JSONObject;

/**
 * Declares an analytics tracker. initialize takes an event object bound to BaseEvent. trackEvent
 * takes enum names with optional key-value pairs, or raw strings with an optional JSONObject.
 */
public interface EventsInterface<EventType extends BaseEvent> {
    void initialize(EventType event);

    void trackEvent(LOGGER_TYPE_VALUES name);

    void trackEvent(LOGGER_TYPE_VALUES name, Pair<LOGGER_PARAM_VALUES, Object> ... params);

    void trackEvent(String name, JSONObject params);

    void trackEvent(String name);
}
