/*
 * Gson serializes this as a one-key object under "session_id". A null id drops the key by default.
 */
package br.com.gardelin.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

/**
 * The session a logout ends.
 */
public class UserSessionPayload {
    @SerializedName("session_id")
    private final String sessionId;

    public UserSessionPayload(String sessionId) {
        this.sessionId = sessionId;
    }
}
