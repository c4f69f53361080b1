/*
 * Turns the answer to a password reset request into a Boolean.
 */
package com.draroren.contextuserb2c.repository.payload;

import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

/**
 * Answer of a password reset request: its result.
 */
public class ResetPasswordResponsePayload extends BaseResponsePayload<Boolean> {

    public ResetPasswordResponsePayload(boolean result, String errorCode, String errorDetail) {
        super(result, errorCode, errorDetail);
    }

    @Override
    public Boolean toObject(String... params) throws ServicesErrorException {
        // isOk() runs before the result flag is read; any exception it raises is what the caller
        // gets instead.
        isOk();
        return isResult();
    }
}
