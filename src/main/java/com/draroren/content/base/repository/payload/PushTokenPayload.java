package com.draroren.content.base.repository.payload;

import com.google.gson.annotations.SerializedName;

/**
 * Registers the device's push token for the user of the token.
 */
public class PushTokenPayload {
    @SerializedName("push_token")
    private final String pushToken;
    @SerializedName("token")
    private final String token;

    public PushTokenPayload(String pushToken, String token) {
        this.pushToken = pushToken;
        this.token = token;
    }
}
