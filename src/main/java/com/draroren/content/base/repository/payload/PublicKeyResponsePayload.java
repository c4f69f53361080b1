/*
 * Maps the answer to the public key onto a DrmPassword that holds the text as the server sent it,
 * still encrypted with this device's key; nothing is decrypted here.
 */
package com.draroren.content.base.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.model.DrmPassword;
import com.draroren.content.base.repository.services.ServicesErrorException;

/**
 * Answer to the public key: the content password, encrypted with that key.
 */
public class PublicKeyResponsePayload extends BaseResponsePayload<DrmPassword> {
    @SerializedName("password")
    private final String password;

    public PublicKeyResponsePayload(boolean result, String error, String errorDetail, String password) {
        super(result, error, errorDetail);
        this.password = password;
    }

    @Override
    public DrmPassword toObject(String... params) throws ServicesErrorException {
        // A false result with no error gives null rather than an empty password. One that names an
        // error throws from isOk.
        if (!isOk()) {
            return null;
        }
        return new DrmPassword(password);
    }
}
