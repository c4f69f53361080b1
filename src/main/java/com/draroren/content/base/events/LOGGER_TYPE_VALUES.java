/*
 * Lists the analytics event names. Each constant holds the lowercase string that getValue returns,
 * for the enum-based trackEvent overloads.
 */
package com.draroren.content.base.events;

public enum LOGGER_TYPE_VALUES {
    EVENT_SELECT_CONTENT("select_content"),
    EVENT_LOGIN("login"),
    EVENT_SIGN_UP("sign_up"),
    EVENT_VIEW_ITEM_LIST("view_item_list"),
    EVENT_SELECT_ITEM("select_item"),
    EVENT_VIEW_ITEM("view_item"),
    SEARCH("search"),
    SHARE("share");


    private final String value;

    LOGGER_TYPE_VALUES(String value) {
        this.value =value;
    }

    public String getValue() {
            return value;
    }
}
