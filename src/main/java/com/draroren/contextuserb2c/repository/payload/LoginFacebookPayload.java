/*
 * Request body for a Facebook login; Gson writes each field under its SerializedName key.
 */
package com.draroren.contextuserb2c.repository.payload;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a Facebook login.
 */
public class LoginFacebookPayload {
    /**
     * An int rather than a boolean, so it is sent as a number.
     */
    @SerializedName("automaticLogin")
    private final int automaticLogin;
    @SerializedName("name")
    private final String name;
    @SerializedName("facebookToken")
    private final String facebookToken;
    @SerializedName("email")
    private final String email;

    public LoginFacebookPayload(int automaticLogin, String name, String facebookToken, String email) {
        this.automaticLogin = automaticLogin;
        this.name = name;
        this.facebookToken = facebookToken;
        this.email = email;
    }
}
