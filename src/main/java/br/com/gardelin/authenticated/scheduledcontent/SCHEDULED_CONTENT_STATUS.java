/*
 * Defines the fixed set of statuses a scheduled content item can carry, and maps server-side text
 * to them, with anything unrecognised falling back to UNKNOWN.
 */
package br.com.gardelin.authenticated.scheduledcontent;

import android.text.TextUtils;

public enum SCHEDULED_CONTENT_STATUS {
    /**
     * Constant order is part of the data format, since ordinals are written to parcels and stored
     * as the Realm status column, so reordering or inserting constants reinterprets saved records.
     */
    HIGHLIGHT, SWAPPABLE, AVAILABLE_SWAPPABLE, AVAILABLE, FREE, USER_CONTENT, BLOCKED, SUBSCRIPTION, BANNER, BLOCKED_AUX, UNKNOWN;
    /**
     * Cached once, because each values() call returns a new array.
     */
    public final static SCHEDULED_CONTENT_STATUS[] values = SCHEDULED_CONTENT_STATUS.values();

    /**
     * Matching is exact and case-sensitive: "AVAILABLE" gives AVAILABLE, while "available", null
     * or "" give UNKNOWN.
     */
    public static SCHEDULED_CONTENT_STATUS getEnum(String action) {
        if(TextUtils.isEmpty(action)) return UNKNOWN;

        switch (action) {
            case "HIGHLIGHT": return HIGHLIGHT;
            case "SWAPPABLE": return SWAPPABLE;
            case "AVAILABLE_SWAPPABLE": return AVAILABLE_SWAPPABLE;
            case "AVAILABLE": return AVAILABLE;
            case "FREE": return FREE;
            case "USER_CONTENT": return USER_CONTENT;
            case "BLOCKED": return BLOCKED;
            case "SUBSCRIPTION": return SUBSCRIPTION;
            case "BANNER": return BANNER;
            case "BLOCKED_AUX": return BLOCKED_AUX;
        }

        return UNKNOWN;
    }
}
