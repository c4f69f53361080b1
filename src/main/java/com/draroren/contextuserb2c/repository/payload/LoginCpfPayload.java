/*
 * Request body for logging in by document, carrying the document and a session id.
 */
package com.draroren.contextuserb2c.repository.payload;

import com.google.gson.annotations.SerializedName;

public class LoginCpfPayload {
    @SerializedName("document")
    private final String cpf;
    @SerializedName("sessionId")
    private final String sessionId;

    public LoginCpfPayload(String cpf, String sessionId) {
        this.cpf = cpf;
        this.sessionId = sessionId;
    }

    /**
     * The getter name follows the JSON key "document", not the field name cpf.
     */
    public String getDocument() {
        return cpf;
    }

    public String getSessionId() {
        return sessionId;
    }
}
