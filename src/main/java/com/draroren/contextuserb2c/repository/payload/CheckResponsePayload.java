/*
 * Unwraps the benefit check answer into the bare action string that the registration flow branches
 * on.
 */
package com.draroren.contextuserb2c.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

/**
 * Answer of the benefit check: the action the registration takes next (for example "goahead").
 */
public class CheckResponsePayload extends BaseResponsePayload<String> {
    @SerializedName("action")
    private final String action;

    public CheckResponsePayload(boolean result, String errorCode, String errorDetail, String action) {
        super(result, errorCode, errorDetail);
        this.action = action;
    }

    @Override
    public String toObject(String... params) throws ServicesErrorException {
        // The result check runs first, so any ServicesErrorException it raises comes before the
        // action is read.
        isOk();
        return action;
    }
}
