/*
 * Turns a token-refresh reply into the new token string. isOk() runs outside the try, so whatever
 * it throws reaches the caller; the token is then returned only when the result flag is true, and
 * null otherwise.
 */
package com.draroren.content.base.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.services.ServicesErrorException;

public class RefreshTokenResponsePayload extends BaseResponsePayload<String> {
    /**
     * Gson fills this from the JSON key token.
     */
    @SerializedName(value = "token")
    private final String token;

    public RefreshTokenResponsePayload(boolean result, String errorCode, String errorDetail, String token) {
        super(result, errorCode, errorDetail);
        this.token = token;
    }

    @Override
    public String toObject(String... params) throws ServicesErrorException {
        isOk();

        try {
            if (!isResult())
                return null;
            return token;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
