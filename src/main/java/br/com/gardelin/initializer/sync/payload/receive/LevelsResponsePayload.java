/*
 * Wraps the list found under the "levels" key of a response so Gson can decode it, and returns
 * that list unchanged through its getter.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LevelsResponsePayload {
    @SerializedName("levels")
    private final List<LevelResponsePayload> levelResponsePayload;

    public LevelsResponsePayload(List<LevelResponsePayload> levelResponsePayload) {
        this.levelResponsePayload = levelResponsePayload;
    }

    public List<LevelResponsePayload> getLevelResponsePayload() {
        return levelResponsePayload;
    }
}
