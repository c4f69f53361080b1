package com.draroren.contextinapp.repository.payload;

import com.google.gson.annotations.SerializedName;

/**
 * Body of an operator subscription cancel, in the order MobileOperatorBilling hands the values:
 * the user's token and the product code.
 */
public class CancelSubscriptionPayload {
    @SerializedName("token")
    private final String token;
    @SerializedName("code")
    private final String code;

    public CancelSubscriptionPayload(String token, String code) {
        this.token = token;
        this.code = code;
    }
}
