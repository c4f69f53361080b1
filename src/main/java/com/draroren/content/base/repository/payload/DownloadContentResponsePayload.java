/*
 * Maps a download answer onto the content's URL wrapper; the params are not used.
 */
package com.draroren.content.base.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.model.ContentUrl;
import com.draroren.content.base.repository.services.ServicesErrorException;

/**
 * Answer to a download request: the URL of the content's file.
 */
public class DownloadContentResponsePayload extends BaseResponsePayload<ContentUrl> {
    @SerializedName("url")
    private final String url;

    public DownloadContentResponsePayload(boolean result, String error, String errorDetail, String url) {
        super(result, error, errorDetail);
        this.url = url;
    }

    @Override
    public ContentUrl toObject(String... params) throws ServicesErrorException {
        // A false result with no error gives null, so callers must check for it. One that names an
        // error throws a ServicesErrorException from isOk instead.
        if (!isOk()) {
            return null;
        }
        return new ContentUrl(url);
    }
}
