package br.com.gardelin.initializer.sync.payload.receive;

import com.draroren.contextgamification.model.Level;

import com.google.gson.annotations.SerializedName;

/**
 * A gamification level: its number and the range of points that reaches it.
 */
public class LevelResponsePayload {
    @SerializedName("level")
    private final int level;
    @SerializedName("min")
    private final int min;
    @SerializedName("max")
    private final int max;

    public LevelResponsePayload(int level, int min, int max) {
        this.level = level;
        this.min = min;
        this.max = max;
    }

    public Level toObject() {
        return new Level(level, min, max);
    }
}
