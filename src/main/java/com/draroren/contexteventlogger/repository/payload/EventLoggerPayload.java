package com.draroren.contexteventlogger.repository.payload;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.utils.DateUtils;
import com.draroren.contexteventlogger.model.Event;

/**
 * One event of the "events" list. The extra info goes out as a JSON object, not as text, and is
 * left out when the event has none.
 */
public class EventLoggerPayload {

    @SerializedName("type")
    private final String type;
    @SerializedName("date")
    private final String date;
    @SerializedName("extraInfo")
    private final JsonElement extraInfo;
    @SerializedName("userToken")
    private final String userToken;

    public EventLoggerPayload(Event event) {
        this.type = event.getType();
        this.date = DateUtils.getStringFromDate(event.getDate());
        this.extraInfo = event.getExtraInfo() != null ? JsonParser.parseString(event.getExtraInfo()) : null;
        this.userToken = event.getUserToken();
    }
}
