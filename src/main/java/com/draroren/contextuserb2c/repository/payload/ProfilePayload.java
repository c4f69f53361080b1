package com.draroren.contextuserb2c.repository.payload;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a profile lookup by phone number or by document (the other one is null), sent with the
 * device id.
 */
public class ProfilePayload {
    @SerializedName("msisdn")
    private final String msisdn;
    @SerializedName("document")
    private final String document;
    @SerializedName("deviceId")
    private final String deviceId;

    public ProfilePayload(String msisdn, String document, String deviceId) {
        this.msisdn = msisdn;
        this.document = document;
        this.deviceId = deviceId;
    }
}
