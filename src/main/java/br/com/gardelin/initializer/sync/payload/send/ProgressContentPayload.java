/*
 * Reports a user's state for one content item: its id, sent under the key "content", plus
 * progress, checkpoint, a last update string, gamification points and evaluation attempts.
 * SyncPayload builds one entry per content item, passes null for attempts, and fills the spine
 * fields only for EPUB content. Every field except the id is a reference type, so any of them can
 * be null, and a default Gson then leaves it out of the JSON.
 */
package br.com.gardelin.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProgressContentPayload {
    @SerializedName("attempts")
    private final List<EvaluationAttemptPayload> attemptsPayload;
    @SerializedName("checkpoint")
    private final Integer checkpoint;
    @SerializedName("content")
    private final int id;
    @SerializedName("gamification")
    private final GamificationPayload gamificationPayload;
    @SerializedName("lastUpdate")
    private final String lastUpdate;
    @SerializedName("progress")
    private final Integer progress;
    @SerializedName("spineIndex")
    private final Integer spineIndex;
    @SerializedName("spineProgress")
    private final Float spineProgress;

    /**
     * The argument order differs from the field order. spineIndex and checkpoint are both Integer,
     * so passing them in swapped positions still compiles.
     */
    public ProgressContentPayload(int id, Integer progress, GamificationPayload gamificationPayload, List<EvaluationAttemptPayload> attemptsPayload, Integer spineIndex, Float spineProgress, Integer checkpoint, String lastUpdate) {
        this.id = id;
        this.progress = progress;
        this.gamificationPayload = gamificationPayload;
        this.attemptsPayload = attemptsPayload;
        this.spineIndex = spineIndex;
        this.spineProgress = spineProgress;
        this.checkpoint = checkpoint;
        this.lastUpdate = lastUpdate;
    }

    public int getId() {
        return this.id;
    }

    public Integer getProgress() {
        return this.progress;
    }

    public GamificationPayload getGamificationPayload() {
        return this.gamificationPayload;
    }

    public List<EvaluationAttemptPayload> getAttemptsPayload() {
        return this.attemptsPayload;
    }

    public Integer getSpineIndex() {
        return this.spineIndex;
    }

    public Float getSpineProgress() {
        return this.spineProgress;
    }

    public Integer getCheckpoint() {
        return this.checkpoint;
    }

    public String getLastUpdate() {
        return this.lastUpdate;
    }
}
