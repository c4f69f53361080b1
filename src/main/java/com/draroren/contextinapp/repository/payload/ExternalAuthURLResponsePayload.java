package com.draroren.contextinapp.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;

/**
 * Answer of the operator page request: the address of the page where the subscription is taken.
 */
public class ExternalAuthURLResponsePayload extends BaseResponsePayload<String> {
    @SerializedName("url")
    private final String url;

    public ExternalAuthURLResponsePayload(boolean result, String errorCode, String errorDetail, String url) {
        super(result, errorCode, errorDetail);
        this.url = url;
    }

    @Override
    public String toObject(String... params) throws ServicesErrorException {
        isOk();
        return url;
    }
}
