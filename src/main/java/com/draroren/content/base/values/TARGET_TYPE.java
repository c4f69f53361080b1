package com.draroren.content.base.values;

import android.text.TextUtils;

/**
 * What the destination of a link content is. Parsed from the server's string; the local database
 * keeps the ordinal.
 */
public enum TARGET_TYPE {
    URL, UNKNOWN;

    public static final TARGET_TYPE[] values = values();

    /**
     * Null, empty or unrecognised text gives UNKNOWN; matching ignores case.
     */
    public static TARGET_TYPE getEnum(String type) {
        if (TextUtils.isEmpty(type)) return UNKNOWN;
        if (type.equalsIgnoreCase("URL")) return URL;
        return UNKNOWN;
    }
}
