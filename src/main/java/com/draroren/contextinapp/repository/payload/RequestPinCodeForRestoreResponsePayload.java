/*
 * Unwraps the server's JSON answer to a restore PIN request into a RestoreCheck holding the hashed
 * PIN, which PinCodeValidator later compares with the PIN the user types.
 */
package com.draroren.contextinapp.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.contextinapp.model.RestoreCheck;

/**
 * Answer of a restore PIN request: the sent PIN's SHA-256 in hex.
 */
public class RequestPinCodeForRestoreResponsePayload extends BaseResponsePayload<RestoreCheck> {
    @SerializedName("pincode")
    private final String pincode;

    public RequestPinCodeForRestoreResponsePayload(boolean result, String errorCode, String errorDetail, String pincode) {
        super(result, errorCode, errorDetail);
        this.pincode = pincode;
    }

    @Override
    public RestoreCheck toObject(String... params) throws ServicesErrorException {
        // The result check runs before the PIN is read, so any ServicesErrorException it raises
        // reaches the caller in place of a RestoreCheck.
        isOk();
        return new RestoreCheck(pincode);
    }
}
