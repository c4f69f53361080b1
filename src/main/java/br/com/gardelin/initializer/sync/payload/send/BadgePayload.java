/*
 * Carries the ids of recovered badges as a JSON object with one recoveredIds array, built by
 * SyncPayload from its badge list.
 */
package br.com.gardelin.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BadgePayload {
    @SerializedName("recoveredIds")
    private final List<Long> recoveredIds;

    public BadgePayload(List<Long> recoveredIds) {
        this.recoveredIds = recoveredIds;
    }

    public List<Long> getRecoveredIds() {
        return this.recoveredIds;
    }
}
