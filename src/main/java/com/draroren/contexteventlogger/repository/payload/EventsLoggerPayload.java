/*
 * Turns a list of Event objects into the request body sent under the JSON key "events", wrapping
 * each event in an EventLoggerPayload and leaving out events whose type is null.
 */
package com.draroren.contexteventlogger.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.contexteventlogger.model.Event;

import java.util.ArrayList;
import java.util.List;

public class EventsLoggerPayload {

    @SerializedName("events")
    private final List<EventLoggerPayload> eventLoggerPayloadList;

    /**
     * A null list keeps the field null, which Gson under its default settings omits, so "events"
     * is absent rather than empty; e.g. three events with one null type give two entries.
     */
    public EventsLoggerPayload(List<Event> eventsList) {
        if (eventsList != null) {
            eventLoggerPayloadList = new ArrayList<>();
            for (Event e : eventsList) {
                if (e.getType() == null) {
                    continue;
                }
                eventLoggerPayloadList.add(new EventLoggerPayload(e));
            }
        } else {
            eventLoggerPayloadList = null;
        }
    }

    public List<EventLoggerPayload> getEventLoggerPayloadList() {
        return eventLoggerPayloadList;
    }
}
