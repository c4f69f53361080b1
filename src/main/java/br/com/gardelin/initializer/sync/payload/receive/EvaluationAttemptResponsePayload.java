/*
 * Holds one evaluation attempt as read from JSON: the attempt date kept as raw text under
 * attemptDate and an integer score, both returned by getters unchanged.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;

public class EvaluationAttemptResponsePayload {
    @SerializedName("attemptDate")
    private final String attemptDate;
    @SerializedName("score")
    private final int score;

    public EvaluationAttemptResponsePayload(String attemptDate, int score) {
        this.attemptDate = attemptDate;
        this.score = score;
    }

    public String getAttemptDate() {
        return attemptDate;
    }

    public int getScore() {
        return score;
    }
}
