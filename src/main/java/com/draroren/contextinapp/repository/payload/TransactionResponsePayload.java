/*
 * Unwraps the operator transaction check into a TransactionCheck carrying the status text of the
 * phone number's subscription.
 */
package com.draroren.contextinapp.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.contextinapp.model.TransactionCheck;

/**
 * Answer of the operator transaction check: the phone number's subscription status.
 */
public class TransactionResponsePayload extends BaseResponsePayload<TransactionCheck> {
    @SerializedName("status")
    private final String status;

    public TransactionResponsePayload(boolean result, String errorCode, String errorDetail, String status) {
        super(result, errorCode, errorDetail);
        this.status = status;
    }

    @Override
    public TransactionCheck toObject(String... params) throws ServicesErrorException {
        // The result check runs first, so any ServicesErrorException it raises comes before the
        // status is read.
        isOk();
        // The status is not validated here; readers treat any unknown value as no subscription.
        return new TransactionCheck(status);
    }
}
