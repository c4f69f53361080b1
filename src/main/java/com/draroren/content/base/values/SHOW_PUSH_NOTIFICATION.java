package com.draroren.content.base.values;

/**
 * Which downloads show a progress notification: all, only those of priority 100 or more
 * (HIGH_PRIORITY), only those below 100 (LOW_PRIORITY), or none. Stored by ordinal.
 */
public enum SHOW_PUSH_NOTIFICATION {
    ALL, HIGH_PRIORITY, LOW_PRIORITY, NONE;

    public static final SHOW_PUSH_NOTIFICATION[] values = values();
}
