package com.draroren.content.base.values;

/**
 * Status of a content for its user. The server sends it, and the local database keeps it, as the
 * ordinal, so the order of the constants must not change.
 */
public enum CONTENT_STATUS {
    IN_PROGRESS, DONE, EXPIRED, UNKNOWN;

    /**
     * Cached once, because values() returns a new array on every call.
     */
    public static final CONTENT_STATUS[] values = values();
}
