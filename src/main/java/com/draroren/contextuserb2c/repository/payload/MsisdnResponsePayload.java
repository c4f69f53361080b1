/*
 * Unwraps the phone number lookup answer into the msisdn string found for this connection.
 */
package com.draroren.contextuserb2c.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

/**
 * Answer of the phone number lookup: the msisdn found for this connection.
 */
public class MsisdnResponsePayload extends BaseResponsePayload<String> {
    @SerializedName("msisdn")
    private final String msisdn;

    public MsisdnResponsePayload(boolean result, String errorCode, String errorDetail, String msisdn) {
        super(result, errorCode, errorDetail);
        this.msisdn = msisdn;
    }

    @Override
    public String toObject(String... params) throws ServicesErrorException {
        // The result check runs first, so any ServicesErrorException it raises replaces the
        // msisdn.
        isOk();
        return msisdn;
    }
}
