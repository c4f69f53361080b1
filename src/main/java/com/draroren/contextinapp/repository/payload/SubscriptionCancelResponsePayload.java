/*
 * Turns the answer to a subscription cancel into a Boolean; it has no data field, only the base
 * result and error fields.
 */
package com.draroren.contextinapp.repository.payload;

import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

/**
 * Answer of a subscription cancel: whether it was cancelled.
 */
public class SubscriptionCancelResponsePayload extends BaseResponsePayload<Boolean> {

    public SubscriptionCancelResponsePayload(boolean result, String errorCode, String errorDetail) {
        super(result, errorCode, errorDetail);
    }

    @Override
    public Boolean toObject(String... params) throws ServicesErrorException {
        // The success check's own value is the answer.
        return isOk();
    }
}
