package br.com.gardelin.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

/**
 * A message to the support, with the name and e-mail of the user who sends it.
 */
public class ContactUsPayload {
    @SerializedName("email")
    private final String email;
    @SerializedName("name")
    private final String name;
    @SerializedName("message")
    private final String message;

    public ContactUsPayload(String email, String name, String message) {
        this.email = email;
        this.name = name;
        this.message = message;
    }
}
