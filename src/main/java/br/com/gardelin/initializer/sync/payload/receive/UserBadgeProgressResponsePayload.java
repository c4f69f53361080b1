/*
 * Carries two integers read from the "done" and "goal" keys and returns them unchanged; no ratio
 * or completion check is computed here.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;

public class UserBadgeProgressResponsePayload {
    @SerializedName("done")
    private final int done;
    @SerializedName("goal")
    private final int goal;

    public UserBadgeProgressResponsePayload(int done, int goal) {
        this.done = done;
        this.goal = goal;
    }

    public int getDone() {
        return done;
    }

    public int getGoal() {
        return goal;
    }
}
