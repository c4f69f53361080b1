package com.draroren.contextuserb2c.values;

/**
 * State of a badge, stored and sent by ordinal: not yet earned, earned, and earned and recovered
 * by the user (UserManager.rescueBadge).
 */
public enum BADGE_STATUS {
    STATUS_INACTIVE,
    STATUS_ACTIVE,
    STATUS_RECOVERED;

    /**
     * Cached because values() builds a new array on every call.
     */
    public static final BADGE_STATUS[] values = BADGE_STATUS.values();
}
