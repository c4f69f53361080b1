package com.draroren.contextuserb2c.repository.payload;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a password change: the current password and the new one.
 */
public class ChangePasswordPayload {
    @SerializedName("password")
    private final String password;
    @SerializedName("newPassword")
    private final String newPassword;

    public ChangePasswordPayload(String password, String newPassword) {
        this.password = password;
        this.newPassword = newPassword;
    }
}
