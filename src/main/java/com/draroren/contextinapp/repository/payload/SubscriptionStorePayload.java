/*
 * Immutable request body for a store-receipt subscription, with five string fields serialized
 * under the Gson names in their annotations.
 */
package com.draroren.contextinapp.repository.payload;

import com.google.gson.annotations.SerializedName;

public class SubscriptionStorePayload
{
    @SerializedName("code")
    private final String code;
    @SerializedName("receipt")
    private final String receipt;
    @SerializedName("pincode")
    private final String pincode;
    @SerializedName("token")
    private final String token;
    @SerializedName("sessionId")
    private final String sessionId;

    /**
     * All five arguments are strings and are bound purely by position (code, receipt, pincode,
     * token, sessionId), so a reordered call still compiles.
     */
    public SubscriptionStorePayload(String code, String receipt, String pincode, String token, String sessionId)
    {
        this.code = code;
        this.receipt = receipt;
        this.pincode = pincode;
        this.token = token;
        this.sessionId = sessionId;
    }

    public String getCode() {
        return code;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getPincode() {
        return pincode;
    }

    public String getToken() {
        return token;
    }

    public String getSessionId() {
        return sessionId;
    }
}
