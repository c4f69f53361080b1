/*
 * Login request body for Gson. The constructor sends the password twice, once as an MD5 value from
 * Md5Generator and once Base64-encoded in extraData, along with the device token and session id.
 */
package com.draroren.contextuserb2c.repository.payload;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.utils.Md5Generator;

public class LoginPayload {
    @SerializedName("username")
    private final String username;
    @SerializedName("password")
    private final String password;
    @SerializedName("extraData")
    private final String extraData;
    @SerializedName("token")
    private final String token;
    @SerializedName("sessionId")
    private final String sessionId;

    public LoginPayload(String username, String password, String token, String sessionId) {
        this.username = username;
        // password must be non-null, because the next line calls getBytes on it.
        this.password = Md5Generator.generate(password);
        // Base64.DEFAULT ends the output with a newline, which trim removes; "abc" gives "YWJj\n"
        // and then "YWJj". Longer input also gets line breaks inside it every 76 characters, and
        // trim leaves those in place.
        this.extraData = Base64.encodeToString(password.getBytes(), Base64.DEFAULT).trim();
        this.token = token;
        this.sessionId = sessionId;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getToken() {
        return token;
    }

    public String getSessionId() {
        return sessionId;
    }
}
