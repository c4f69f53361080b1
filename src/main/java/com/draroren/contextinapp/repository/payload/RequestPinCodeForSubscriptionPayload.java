package com.draroren.contextinapp.repository.payload;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a subscription PIN request, in the order MobileOperatorBilling hands the values: the
 * user's token, the phone number and the product code.
 */
public class RequestPinCodeForSubscriptionPayload {
    @SerializedName("token")
    private final String token;
    @SerializedName("msisdn")
    private final String msisdn;
    @SerializedName("code")
    private final String code;

    public RequestPinCodeForSubscriptionPayload(String token, String msisdn, String code) {
        this.token = token;
        this.msisdn = msisdn;
        this.code = code;
    }
}
