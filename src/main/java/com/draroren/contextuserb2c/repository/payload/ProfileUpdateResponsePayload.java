/*
 * Turns the answer to a profile or password change into a Boolean.
 */
package com.draroren.contextuserb2c.repository.payload;

import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

/**
 * Answer of a profile or password change: its result.
 */
public class ProfileUpdateResponsePayload extends BaseResponsePayload<Boolean> {

    public ProfileUpdateResponsePayload(boolean result, String errorCode, String errorDetail) {
        super(result, errorCode, errorDetail);
    }

    @Override
    public Boolean toObject(String... params) throws ServicesErrorException {
        // The result flag is returned only after isOk() has run, so an error raised by that check
        // takes its place.
        isOk();
        return isResult();
    }
}
