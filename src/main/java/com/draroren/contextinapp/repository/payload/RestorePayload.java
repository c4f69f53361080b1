/*
 * Immutable request body for a restore call, with four string fields serialized under the Gson
 * names in their annotations.
 */
package com.draroren.contextinapp.repository.payload;

import com.google.gson.annotations.SerializedName;

public class RestorePayload
{
    @SerializedName("msisdn")
    private final String msisdn;
    @SerializedName("pincode")
    private final String pincode;
    @SerializedName("token")
    private final String token;
    @SerializedName("sessionId")
    private final String sessionId;

    /**
     * All four arguments are strings, so a swapped order still compiles. Callers must pass msisdn,
     * pincode, token and sessionId in that order.
     */
    public RestorePayload(String msisdn, String pincode, String token, String sessionId)
    {
        this.msisdn = msisdn;
        this.pincode = pincode;
        this.token = token;
        this.sessionId = sessionId;
    }

    public String getMsisdn() {
        return msisdn;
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
