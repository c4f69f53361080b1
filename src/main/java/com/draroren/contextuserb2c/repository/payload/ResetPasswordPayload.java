package com.draroren.contextuserb2c.repository.payload;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a password reset request for a login (e-mail).
 */
public class ResetPasswordPayload {
    @SerializedName("flavour")
    private final int flavor;
    @SerializedName("login")
    private final String login;

    public ResetPasswordPayload(int flavor, String login) {
        this.flavor = flavor;
        this.login = login;
    }
}
