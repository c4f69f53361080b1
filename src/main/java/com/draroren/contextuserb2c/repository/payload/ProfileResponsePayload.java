/*
 * Unwraps the profile lookup answer: after the result check, the nested SimpleUserResponsePayload
 * is converted into a User with the same params.
 */
package com.draroren.contextuserb2c.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.contextuserb2c.model.User;

/**
 * Answer of the profile lookup: the user found, without tokens, or null when none was.
 */
public class ProfileResponsePayload extends BaseResponsePayload<User> {
    @SerializedName("user")
    private final SimpleUserResponsePayload user;

    public ProfileResponsePayload(boolean result, String errorCode, String errorDetail, SimpleUserResponsePayload user) {
        super(result, errorCode, errorDetail);
        this.user = user;
    }

    @Override
    public User toObject(String... params) throws ServicesErrorException {
        isOk();
        // A missing user object yields null instead of a NullPointerException, so a lookup that
        // found nobody is not an error here.
        return user != null ? user.toObject(params) : null;
    }
}
