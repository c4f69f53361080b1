/*
 * Pairs a favorite's content id with an action string; SyncPayload builds one from each (id,
 * action) Pair in its added and deleted favorite lists.
 */
package br.com.gardelin.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

public class FavoritesPayload {
    @SerializedName("action")
    private final String action;
    @SerializedName("id")
    private final int id;

    public FavoritesPayload(String action, int id) {
        this.action = action;
        this.id = id;
    }

    public String getAction() {
        return this.action;
    }

    public int getId() {
        return this.id;
    }
}
