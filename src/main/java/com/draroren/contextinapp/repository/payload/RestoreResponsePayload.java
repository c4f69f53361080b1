/*
 * Response body of a restore call, turned into a BaseUser that holds the access token, the refresh
 * token and the refresh expiry parsed from its string form.
 */
package com.draroren.contextinapp.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.base.BaseUser;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.content.base.utils.DateUtils;

public class RestoreResponsePayload extends BaseResponsePayload<BaseUser>
{
    @SerializedName("token")
    private final String token;
    @SerializedName("refresh_token")
    private final String refreshToken;
    @SerializedName("refresh_expiration")
    private final String refreshExpiration;

    public RestoreResponsePayload(boolean ok, String errorMessage, String errorCode, String token, String refreshToken, String refreshExpiration) {
        super(ok, errorMessage, errorCode);
        this.token = token;
        this.refreshToken = refreshToken;
        this.refreshExpiration = refreshExpiration;
    }

    @Override
    public BaseUser toObject(String... args) throws ServicesErrorException {
        // Runs the base class's isOk() check before any field is read. No return value from it is
        // used here.
        isOk();
        try {
            return new BaseUser(token, refreshToken, DateUtils.getDateFromString(refreshExpiration));
        } catch (Exception e) {
            // Any exception while building the user, such as a failure in date parsing, is
            // printed, and the method returns null instead of throwing.
            e.printStackTrace();
            return null;
        }
    }
}
