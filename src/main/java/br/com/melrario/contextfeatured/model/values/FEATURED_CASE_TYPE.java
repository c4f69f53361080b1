/*
 * Enumerates the layout types of a featured section, each bound to the string stored in
 * FeaturedRealm.type. Several constants are named differently from their value, so getEnum maps by
 * value: CARD is "CONTENT_LIST", BIG_CARD is "CONTENT_LIST_LARGE", CATEGORY_CARD is
 * "CATEGORY_LIST" and CONTENT_VERTICAL_LIST is "CONTENT_LIST_VERTICAL".
 */
package br.com.melrario.contextfeatured.model.values;

import android.text.TextUtils;

public enum FEATURED_CASE_TYPE {
    BANNER("BANNER"),
    CARD("CONTENT_LIST"),
    BIG_CARD("CONTENT_LIST_LARGE"),
    CATEGORY_CARD("CATEGORY_LIST"),
    USERCONTENT_LIST("USERCONTENT_LIST"),
    BRAND_LIST("BRAND_LIST"),
    ACCESSPLANBRAND_LIST("ACCESSPLANBRAND_LIST"),
    NEWCONTENT_LIST("NEWCONTENT_LIST"),
    PROMOTION_BANNER("PROMOTION_BANNER"),
    PROMOTION_PROGRESS_BANNER("PROMOTION_PROGRESS_BANNER"),
    LOGIN("LOGIN"),
    SEARCH("SEARCH"),
    CATEGORY_DETAILS("CATEGORY_DETAILS"),
    BANNER_HEADER("BANNER_HEADER"),
    BRAND_FULL_LIST("BRAND_FULL_LIST"),
    USERCHANNEL_LIST("USERCHANNEL_LIST"),
    HEADER("HEADER"),
    CONTENT_VERTICAL_LIST_LARGE("CONTENT_VERTICAL_LIST_LARGE"),
    CONTENT_VERTICAL_LIST("CONTENT_LIST_VERTICAL"),
    UNKNOWN("");

    /**
     * Stored string; FeaturedRealmConverter writes it out and reads it back through getEnum.
     */
    private final String value;

    FEATURED_CASE_TYPE(String type) {
        this.value = type;
    }

    /**
     * Cached copy of values(), so callers avoid the new array that each values() call makes.
     */
    public static final FEATURED_CASE_TYPE[] values = FEATURED_CASE_TYPE.values();

    /**
     * Every constant's value maps back to that same constant, so saving and loading keeps the
     * type; null, empty or unrecognised strings give UNKNOWN.
     */
    public static FEATURED_CASE_TYPE getEnum(String value) {
        if (TextUtils.isEmpty(value)) {
            return UNKNOWN;
        }

        switch (value) {
            case "BANNER":
                return BANNER;
            case "CONTENT_LIST":
                return CARD;
            case "CONTENT_LIST_LARGE":
                return BIG_CARD;
            case "CATEGORY_LIST":
                return CATEGORY_CARD;
                // The word order here differs from the constant name: "CONTENT_LIST_VERTICAL", not
                // CONTENT_VERTICAL_LIST.
                case "CONTENT_LIST_VERTICAL":
                return CONTENT_VERTICAL_LIST;
            case "CONTENT_VERTICAL_LIST_LARGE":
                return CONTENT_VERTICAL_LIST_LARGE;
            case "USERCHANNEL_LIST":
                return USERCHANNEL_LIST;
            case "BRAND_FULL_LIST":
                return BRAND_FULL_LIST;
            case "HEADER":
                return HEADER;
            case "BANNER_HEADER":
                return BANNER_HEADER;
            case "USERCONTENT_LIST":
                return USERCONTENT_LIST;
            case "ACCESSPLANBRAND_LIST":
                return ACCESSPLANBRAND_LIST;
            case "BRAND_LIST":
                return BRAND_LIST;
            case "NEWCONTENT_LIST":
                return NEWCONTENT_LIST;
            case "PROMOTION_BANNER":
                return PROMOTION_BANNER;
            case "LOGIN":
                return LOGIN;
            case "CATEGORY_DETAILS":
                return CATEGORY_DETAILS;
            case "SEARCH":
                return SEARCH;
            case "PROMOTION_PROGRESS_BANNER":
                return PROMOTION_PROGRESS_BANNER;
        }

        return UNKNOWN;
    }

    /**
     * Returns the stored string, not name(), e.g. "CONTENT_LIST" for CARD.
     */
    public String getValue() {
        return this.value;
    }
}
