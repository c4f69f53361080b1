package com.draroren.content.base.repository.payload;

import com.google.gson.annotations.SerializedName;

/**
 * Sends this device's public key (Base64 of its encoded form) for the user of the token.
 */
public class PublicKeyPayload {
    @SerializedName("token")
    private final String token;
    @SerializedName("device_id")
    private final String deviceId;
    @SerializedName("public_key")
    private final String publicKey;

    public PublicKeyPayload(String token, String deviceId, String publicKey) {
        this.token = token;
        this.deviceId = deviceId;
        this.publicKey = publicKey;
    }
}
