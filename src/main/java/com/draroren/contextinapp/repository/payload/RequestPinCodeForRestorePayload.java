package com.draroren.contextinapp.repository.payload;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a restore PIN request. Its callers hand the user's token first, then the phone number
 * the PIN goes to.
 */
public class RequestPinCodeForRestorePayload {
    @SerializedName("token")
    private final String token;
    @SerializedName("msisdn")
    private final String msisdn;

    public RequestPinCodeForRestorePayload(String token, String msisdn) {
        this.token = token;
        this.msisdn = msisdn;
    }
}
