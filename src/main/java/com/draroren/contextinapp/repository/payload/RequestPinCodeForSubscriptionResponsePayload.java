/*
 * Unwraps the server's JSON answer to a subscription PIN request into a SubscriptionCheck that
 * holds the hashed PIN the server sent.
 */
package com.draroren.contextinapp.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.contextinapp.model.SubscriptionCheck;

/**
 * Answer of a subscription PIN request: the sent PIN's SHA-256 in hex.
 */
public class RequestPinCodeForSubscriptionResponsePayload extends BaseResponsePayload<SubscriptionCheck> {
    @SerializedName("pincode")
    private final String pincode;

    public RequestPinCodeForSubscriptionResponsePayload(boolean result, String errorCode, String errorDetail, String pincode) {
        super(result, errorCode, errorDetail);
        this.pincode = pincode;
    }

    @Override
    public SubscriptionCheck toObject(String... params) throws ServicesErrorException {
        // The result check comes first, so any ServicesErrorException it raises replaces the
        // SubscriptionCheck.
        isOk();
        // pincode is passed on as received; null here means the server checks the PIN itself.
        return new SubscriptionCheck(pincode);
    }
}
