/*
 * Login response read by Gson. toObject turns it into a User that carries only the session
 * credentials: the token, the id and the refresh token with its expiration.
 */
package com.draroren.contextuserb2c.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.payload.BaseResponsePayload;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.content.base.utils.DateUtils;
import com.draroren.contextuserb2c.model.User;

public class LoginResponsePayload extends BaseResponsePayload<User> {
    @SerializedName("token")
    private final String token;
    @SerializedName("id")
    private final int id;

    /**
     * The expiration arrives as text and is parsed only when toObject runs.
     */
    @SerializedName("refresh_token")
    private final String refreshToken;
    @SerializedName("refresh_expiration")
    private final String refreshExpiration;


    public LoginResponsePayload(boolean success, String errorCode, String errorMessage, String token,
                                int id, String refreshToken, String refreshExpiration) {
        super(success, errorCode, errorMessage);
        this.token = token;
        this.id = id;
        this.refreshToken = refreshToken;
        this.refreshExpiration = refreshExpiration;
    }

    public String getToken() {
        return token;
    }

    public int getId() {
        return id;
    }

    /**
     * The base isOk() check runs before any field is read.
     */
    @Override
    public User toObject(String... otherParams) throws ServicesErrorException {
        super.isOk();
        // A response with no token is treated as an error and raises ServicesErrorException with
        // an empty code and message.
        if(token == null) throw new ServicesErrorException("", "");
        // An id of 0 means no id and becomes null; 42 becomes "42". The refresh expiration string
        // is turned into a date by DateUtils.getDateFromString.
        return new User(token, id==0?null:String.valueOf(id), refreshToken, DateUtils.getDateFromString(refreshExpiration));
    }
}
