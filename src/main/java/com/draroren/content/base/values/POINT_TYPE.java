package com.draroren.content.base.values;

/**
 * Kind of the gamification points of a content. The server names it by the constant's name; the
 * local database keeps the ordinal.
 */
public enum POINT_TYPE {
    XP, UNKNOWN;

    public static final POINT_TYPE[] values = values();

    /**
     * Matching ignores case; null, empty and unknown names give UNKNOWN.
     */
    public static POINT_TYPE from(String type) {
        if (type == null || type.isEmpty()) return UNKNOWN;
        if (type.equalsIgnoreCase("XP")) return XP;
        return UNKNOWN;
    }
}
