package com.draroren.contexteventlogger.model;

import org.json.JSONObject;

import java.util.Date;

/**
 * One logged event. It is kept in the offline queue as Gson JSON, so the date is held as epoch
 * milliseconds and the extra info as its JSON text.
 */
public class Event {

    private final String type;
    private final long date;
    private final String extraInfo;
    private final String userToken;

    public Event(String type, Date date, JSONObject extraInfo, String userToken) {
        this.type = type;
        this.date = date != null ? date.getTime() : 0L;
        this.extraInfo = extraInfo != null ? extraInfo.toString() : null;
        this.userToken = userToken;
    }

    public String getType() {
        return type;
    }

    public Date getDate() {
        return new Date(date);
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getUserToken() {
        return userToken;
    }
}
