/*
 * Enumerates the action kinds a featured entry can carry, each tied to the string used for it in
 * data. getEnum turns such a string into a constant and getValue gives the string back. Every
 * constant's value maps back to that same constant, including UNKNOWN, whose value is empty.
 */
package br.com.melrario.contextfeatured.model.values;

import android.text.TextUtils;

public enum FEATURED_ACTION_TYPE {
    CATEGORY_LIST("CATEGORY_LIST"),
    CATEGORY_DETAILS("CATEGORY_DETAILS"),
    CONTENT_LIST("CONTENT_LIST"),
    CONTENT_DETAILS("CONTENT_DETAILS"),
    CONTENT_FILTER("CONTENT_FILTER"),
    EPUB_DETAIL("EPUB_DETAIL"),
    AUDIO_DETAIL("AUDIO_DETAIL"),
    EPUB_LIST("EPUB_LIST"),
    AUDIO_LIST("AUDIO_LIST"),
    VIDEO_LIST("VIDEO_LIST"),
    VIDEO_DETAILS("VIDEO_DETAIL"),
    BRAND_LIST("BRAND_LIST"),
    NEWSPAPER_BRANDS_LIST("NEWSPAPER_BRANDS_LIST"),
    MAGAZINE_BRANDS_LIST("MAGAZINE_BRANDS_LIST"),
    MAGAZINE_CATEGORIES_LIST("MAGAZINE_CATEGORIES_LIST"),
    SUBSCRIPTION("SUBSCRIPTION"),
    MAGAZINE_DETAIL("MAGAZINE_DETAIL"),
    NEWSPAPER_DETAIL("NEWSPAPER_DETAIL"),
    MAGAZINE_LIST("MAGAZINE_LIST"),
    NEWSPAPER_LIST("NEWSPAPER_LIST"),
    CONTENT_OPEN("CONTENT_OPEN"),
    MAGAZINE_OPEN("MAGAZINE_OPEN"),
    NEWSPAPER_OPEN("NEWSPAPER_OPEN"),
    USER_CONTENTS_LIST("USER_CONTENTS_LIST"),
    USER_CONTENT_LIST("USER_CONTENT_LIST"),
    USER_MAGAZINES_LIST("USER_MAGAZINES_LIST"),
    USER_NEWSPAPERS_LIST("USER_NEWSPAPERS_LIST"),
    RECENT_CONTENT_LIST("RECENT_CONTENT_LIST"),
    CONTENT_CATEGORIES_LIST("CONTENT_CATEGORIES_LIST"),
    CHANNEL_LIST("CHANNEL_LIST"),
    SCHEDULED_CONTENT_LIST("SCHEDULED_CONTENT_LIST"),
    PAGINATION("PAGINATION"),
    /**
     * NONE is the explicit value "NONE" and is distinct from UNKNOWN, which catches empty or
     * unrecognised strings.
     */
    NONE("NONE"),
    EXTERNAL_LINK("EXTERNAL_LINK"),
    UNKNOWN("");
    /**
     * Wire string for the constant; it matches the name in every case except VIDEO_DETAILS, whose
     * value is "VIDEO_DETAIL".
     */
    final private String value;
    /**
     * Cached copy of values(), since values() returns a fresh array on every call; callers can
     * index it by ordinal.
     */
    public static final FEATURED_ACTION_TYPE[] values = FEATURED_ACTION_TYPE.values();

    FEATURED_ACTION_TYPE(String value) {
        this.value = value;
    }

    /**
     * Matching is exact and case-sensitive, e.g. "content_list" or " NONE" gives UNKNOWN rather
     * than CONTENT_LIST or NONE.
     */
    public static FEATURED_ACTION_TYPE getEnum(String value) {
        // Covers both null and ""; this guard also keeps a null away from the string switch, which
        // would throw a NullPointerException.
        if (TextUtils.isEmpty(value)) {
            return UNKNOWN;
        }

        switch (value) {
            case "CATEGORY_LIST":
                return CATEGORY_LIST;
            case "CATEGORY_DETAILS":
                return CATEGORY_DETAILS;
            case "CONTENT_LIST":
                return CONTENT_LIST;
            case "CONTENT_DETAILS":
                return CONTENT_DETAILS;
            case "CONTENT_FILTER":
                return CONTENT_FILTER;
            case "EPUB_DETAIL":
                return EPUB_DETAIL;
            case "AUDIO_DETAIL":
                return AUDIO_DETAIL;
            case "EPUB_LIST":
                return EPUB_LIST;
            case "AUDIO_LIST":
                return AUDIO_LIST;
            case "VIDEO_LIST":
                return VIDEO_LIST;
            // Both spellings land here, so the constant name and the stored value "VIDEO_DETAIL"
            // each read back as VIDEO_DETAILS.
            case "VIDEO_DETAILS":
            case "VIDEO_DETAIL":
                return VIDEO_DETAILS;
            case "BRAND_LIST":
                return BRAND_LIST;
            case "NEWSPAPER_BRANDS_LIST":
                return NEWSPAPER_BRANDS_LIST;
            case "MAGAZINE_BRANDS_LIST":
                return MAGAZINE_BRANDS_LIST;
            case "MAGAZINE_CATEGORIES_LIST":
                return MAGAZINE_CATEGORIES_LIST;
            case "SUBSCRIPTION":
                return SUBSCRIPTION;
            case "MAGAZINE_DETAIL":
                return MAGAZINE_DETAIL;
            case "NEWSPAPER_DETAIL":
                return NEWSPAPER_DETAIL;
            case "MAGAZINE_LIST":
                return MAGAZINE_LIST;
            case "NEWSPAPER_LIST":
                return NEWSPAPER_LIST;
            case "CONTENT_OPEN":
                return CONTENT_OPEN;
            case "MAGAZINE_OPEN":
                return MAGAZINE_OPEN;
            case "NEWSPAPER_OPEN":
                return NEWSPAPER_OPEN;
            case "USER_CONTENTS_LIST":
                return USER_CONTENTS_LIST;
            case "USER_CONTENT_LIST":
                return USER_CONTENT_LIST;
            case "USER_MAGAZINES_LIST":
                return USER_MAGAZINES_LIST;
            case "USER_NEWSPAPERS_LIST":
                return USER_NEWSPAPERS_LIST;
            case "RECENT_CONTENT_LIST":
                return RECENT_CONTENT_LIST;
            case "CONTENT_CATEGORIES_LIST":
                return CONTENT_CATEGORIES_LIST;
            case "CHANNEL_LIST":
                return CHANNEL_LIST;
            case "SCHEDULED_CONTENT_LIST":
                return SCHEDULED_CONTENT_LIST;
            case "PAGINATION":
                return PAGINATION;
            case "NONE":
                return NONE;
            case "EXTERNAL_LINK":
                return EXTERNAL_LINK;
        }

        // Any string with no case above falls through to UNKNOWN instead of throwing, unlike
        // valueOf.
        return UNKNOWN;
    }

    /**
     * Returns the wire string, not name(); for VIDEO_DETAILS these differ.
     */
    public String getValue() {
        return this.value;
    }
}
