package br.com.gardelin.authenticated.navigation.values;

/**
 * Maps the action string of a section to a fixed set of menu behaviours, with UNKNOWN as the
 * fallback for any string not listed.
 */
public enum SECTION_ACTION {
    SETTINGS("settings"),

    FEATURE("epub_list"), // EBOOK LIST
    FEATURE_AUDIO("audio_list"), // AUDIOBOOK LIST

    MY_CONTENT("contents_list"),
    HOME_LIST("home_list"),

    UNKNOWN(""),
    ;
    private final String name;

    SECTION_ACTION(String name) {
        this.name = name;
    }

    /**
     * Matches the exact, case-sensitive string; a null argument throws NullPointerException from
     * the string switch.
     */
    public static SECTION_ACTION getEnum(String s) {
        switch (s) {
            case "epub_list":
                return FEATURE;
            case "audio_list":
                return FEATURE_AUDIO;
            case "home_list":
                return HOME_LIST;
            case "contents_list":
                return MY_CONTENT;
            case "settings":
                return SETTINGS;
            default:
                return UNKNOWN;
        }
    }

    /**
     * Returns the same string getEnum matches, so toString and getEnum round-trip for every
     * constant.
     */
    @Override
    public String toString() {
        return this.name;
    }
}
