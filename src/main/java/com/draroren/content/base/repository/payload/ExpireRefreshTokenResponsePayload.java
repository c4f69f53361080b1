/*
 * Turns the reply to a refresh-token expiration into a Boolean. isOk() runs outside the try, so
 * whatever it throws reaches the caller; the result flag is then returned, or null if reading it
 * throws.
 */
package com.draroren.content.base.repository.payload;

import com.draroren.content.base.repository.services.ServicesErrorException;

public class ExpireRefreshTokenResponsePayload extends BaseResponsePayload<Boolean> {
    public ExpireRefreshTokenResponsePayload(boolean result, String errorCode, String errorDetail) {
        super(result, errorCode, errorDetail);
    }

    @Override
    public Boolean toObject(String... params) throws ServicesErrorException {
        isOk();

        try {
            return isResult();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
