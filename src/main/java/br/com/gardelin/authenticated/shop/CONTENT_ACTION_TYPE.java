/*
 * Maps content-action codes to enum constants and back: each constant keeps its code, toString
 * returns it, and getEnum turns a code into a constant.
 */
package br.com.gardelin.authenticated.shop;

public enum CONTENT_ACTION_TYPE {

    SHOW_MESSAGE("ShowMsg"),
    OFFERS_SUBSCRIPTION("PayWall"),
    DEFAULT_ACTION("GoAhead"),
    SWAP("Swap");

    private final String action;

    /**
     * Built once from values(); every read returns this same array rather than a new copy.
     */
    public static final CONTENT_ACTION_TYPE[] values = CONTENT_ACTION_TYPE.values();

    CONTENT_ACTION_TYPE(String action) {
        this.action = action;
    }

    /**
     * Unknown codes fall back to DEFAULT_ACTION, and a null code throws NullPointerException at
     * the switch.
     */
    public static CONTENT_ACTION_TYPE getEnum(String action) {
        switch (action) {
            case "ShowMsg":
                return SHOW_MESSAGE;
            case "Swap":
                return SWAP;
            case "PayWall":
                return OFFERS_SUBSCRIPTION;
            case "GoAhead":
                return DEFAULT_ACTION;
            default:
                return DEFAULT_ACTION;
        }
    }

    @Override
    public String toString() {
        return this.action;
    }

}
