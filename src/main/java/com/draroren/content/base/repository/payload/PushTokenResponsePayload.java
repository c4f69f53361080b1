/*
 * Reports whether the server took the push token. toObject returns isOk, so a false result gives
 * false unless it names an error, which throws instead.
 */
package com.draroren.content.base.repository.payload;

import com.draroren.content.base.repository.services.ServicesErrorException;

public class PushTokenResponsePayload extends BaseResponsePayload<Boolean> {
    public PushTokenResponsePayload(boolean result, String error, String errorDetail) {
        super(result, error, errorDetail);
    }

    @Override
    public Boolean toObject(String... params) throws ServicesErrorException {
        return isOk();
    }
}
