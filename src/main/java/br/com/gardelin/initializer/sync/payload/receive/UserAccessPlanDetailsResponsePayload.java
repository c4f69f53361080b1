/*
 * Holds the details of an access plan as decoded from a response: ids, status, dates, store,
 * payment, cancellation and price data and a nested identifier. It does no conversion; every value
 * is returned unchanged by a getter, and getIdentifier returns the nested object itself.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;

public class UserAccessPlanDetailsResponsePayload {
    @SerializedName("id")
    private final int id;
    @SerializedName("status")
    private final int status;
    @SerializedName("media")
    private final int media;
    /**
     * The key is all lower case, "signin", while the field is signIn; "lastrenew", "appstore",
     * "paymentoperator" and "displayname" below follow the same pattern.
     */
    @SerializedName("signin")
    private final String signIn;
    @SerializedName("lastrenew")
    private final String lastRenew;
    /**
     * The sign-in, last-renew and expiration values stay raw strings; no date parsing happens in
     * this class.
     */
    @SerializedName("expiration")
    private final String expiration;
    @SerializedName("promotional")
    private final boolean promotional;
    @SerializedName("appstore")
    private final String appStore;
    @SerializedName("paymentoperator")
    private final String paymentOperator;
    @SerializedName("cancellable")
    private final boolean cancellable;
    @SerializedName("displayname")
    private final String displayName;
    /**
     * Unlike its neighbours this key is camel case, and "renew_period" below uses an underscore,
     * so each key must be copied exactly as written.
     */
    @SerializedName("cancellationInstructions")
    private final String cancellationInstructions;
    /**
     * Price is a double here, while the in-app item payload reads its price as a float.
     */
    @SerializedName("price")
    private final double price;
    @SerializedName("renew_period")
    private final int renewPeriod;
    /**
     * Nested string pair read from the "type" and "id" keys of the "identifier" object.
     */
    @SerializedName("identifier")
    private final UserAccessPlanIdentifierResponsePayload identifier;

    public UserAccessPlanDetailsResponsePayload(int id, int status, int media, String signIn, String lastRenew, String expiration, boolean promotional, String appStore, String paymentOperator, boolean cancellable, String displayName, String cancellationInstructions, double price, int renewPeriod, UserAccessPlanIdentifierResponsePayload identifier) {
        this.id = id;
        this.status = status;
        this.media = media;
        this.signIn = signIn;
        this.lastRenew = lastRenew;
        this.expiration = expiration;
        this.promotional = promotional;
        this.appStore = appStore;
        this.paymentOperator = paymentOperator;
        this.cancellable = cancellable;
        this.displayName = displayName;
        this.cancellationInstructions = cancellationInstructions;
        this.price = price;
        this.renewPeriod = renewPeriod;
        this.identifier = identifier;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getMedia() {
        return media;
    }

    public String getSignIn() {
        return signIn;
    }

    public String getLastRenew() {
        return lastRenew;
    }

    public String getExpiration() {
        return expiration;
    }

    public boolean isPromotional() {
        return promotional;
    }

    public String getAppStore() {
        return appStore;
    }

    public String getPaymentOperator() {
        return paymentOperator;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getCancellationInstructions() {
        return cancellationInstructions;
    }

    public double getPrice() {
        return price;
    }

    public int getRenewPeriod() {
        return renewPeriod;
    }

    public UserAccessPlanIdentifierResponsePayload getIdentifier() {
        return identifier;
    }
}
