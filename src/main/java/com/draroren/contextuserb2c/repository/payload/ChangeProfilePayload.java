package com.draroren.contextuserb2c.repository.payload;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a profile change: the user's new name.
 */
public class ChangeProfilePayload {
    @SerializedName("name")
    private final String name;

    public ChangeProfilePayload(String name) {
        this.name = name;
    }
}
