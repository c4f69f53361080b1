package br.com.gardelin.utils;

public class EventUtils {

    /**
     * Event used to track user adding favorites.
     */
    public static final String EVENT_ANALYTICS_ADD_FAVORITE = "FAVORITE_ADD";

    /**
     * Event used to track opening specific content.
     */
    public static final String EVENT_ANALYTICS_OPEN_CONTENT = "CONTENT_OPEN";

    /**
     * Event used to track adding personal content.
     */
    public static final String EVENT_ANALYTICS_ADD_CONTENT = "CONTENT_ADD";

    /**
     * Event used to track opening on organic installation.
     */
    public static final String EVENT_ANALYTICS_ORGANIC_INSTALL = "INSTALL_ORGANIC";

    /**
     * Event used to track opening on non organic installation.
     */
    public static final String EVENT_ANALYTICS_NON_ORGANIC_INSTALL = "INSTALL_NONORGANIC";

    /**
     * Event used to track closing the app.
     */
    public static final String EVENT_ANALYTICS_CLOSE_APP = "APP_CLOSE";

    /**
     * Event used to track opening the app.
     */
    public static final String EVENT_ANALYTICS_OPEN_APP = "APP_OPEN";

    /**
     * Event used to track subscription screen.
     */
    public static final String EVENT_ANALYTICS_SUBSCRIPTION_SCREEN = "SUBSCRIPTION_SCREEN";

    /**
     * Event used to track searches.
     */
    public static final String EVENT_ANALYTICS_SEARCH = "SEARCH";

    /**
     * Event used to track search clicks.
     */
    public static final String EVENT_ANALYTICS_SEARCH_CLICK = "SEARCH_CLICK";

    /**
     * Event used to track opening a category view.
     */
    public static final String EVENT_ANALYTICS_CATEGORY_OPEN_VIEW = "CATEGORY_OPEN_VIEW";

    /**
     * Event used to track category list screen.
     */
    public static final String EVENT_ANALYTICS_CATEGORY_LIST = "CATEGORY_LIST";

    /**
     * Event used to track category list filter.
     */
    public static final String EVENT_ANALYTICS_CATEGORY_LIST_FILTER = "CATEGORY_LIST_FILTER";

    /**
     * Event used to track saving the category selection list.
     */
    public static final String EVENT_CATEGORY_SELECTION_LIST = "SCHEDULED_CONTENT_SETS_SAVE";

    /**
     * Event used to track section list screen.
     */
    public static final String EVENT_ANALYTICS_SECTION_SCREEN = "SECTION_SCREEN";
}
