package com.draroren.contextinapp.repository.payload;

import com.google.gson.annotations.SerializedName;

/**
 * Body of an operator subscription by PIN, in the order MobileOperatorBilling's values arrive:
 * the typed PIN, the product code, the phone number and the user's token.
 */
public class SubscriptionPayload {
    @SerializedName("pincode")
    private final String pincode;
    @SerializedName("code")
    private final String code;
    @SerializedName("msisdn")
    private final String msisdn;
    @SerializedName("token")
    private final String token;

    public SubscriptionPayload(String pincode, String code, String msisdn, String token) {
        this.pincode = pincode;
        this.code = code;
        this.msisdn = msisdn;
        this.token = token;
    }
}
