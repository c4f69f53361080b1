/*
 * Lists the parameter keys for analytics events. Each constant carries the lowercase,
 * underscore-separated string that getValue returns. The constants are paired with values in the
 * enum-based trackEvent overload of EventsInterface.
 */
package com.draroren.content.base.events;

public enum LOGGER_PARAM_VALUES {
    EVENT_CONTENT_TYPE ("content_type"),
    EVENT_METHOD ("method"),
    EVENT_ITEM_ID ("item_id"),
    EVENT_ITEM_NAME ("item_name"),
    EVENT_INDEX ("index"),
    EVENT_CATEGORY ("category"),
    EVENT_ITEM_LIST_ID ("item_list_id"),
    EVENT_ITEM_LIST_NAME ("item_list_name"),
    EVENT_ITEMS ("items"),
    EVENT_SEARCH_TERM ("search_term"),
    EVENT_CONTENT_NAME ("content_name"),
    EVENT_CONTENT_ID ("content_id"),
    EVENT_CONTENT_CATEGORY ("content_category"),
    EVENT_CATEGORY_ID ("category_id"),
    EVENT_ACCOUNT ("account");


    /**
     * Fixed per constant at declaration and never changed.
     */
    private final String value;

    LOGGER_PARAM_VALUES(String value) {
        this.value =value;
    }

    public String getValue() {
        return value;
    }
}
