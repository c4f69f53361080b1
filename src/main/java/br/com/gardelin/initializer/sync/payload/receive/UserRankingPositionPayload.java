/*
 * Wraps the single position value of a user's ranking, read from the rankingPosition JSON object
 * inside UserGamificationResponsePayload.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;

public class UserRankingPositionPayload {

    @SerializedName("position")
    private final int position;

    public UserRankingPositionPayload(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
