/*
 * Wraps a list of point entries, one per type, under the JSON key "userPoints";
 * ProgressContentPayload nests one under "gamification" for each content item it reports.
 */
package br.com.gardelin.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GamificationPayload {
    @SerializedName("userPoints")
    private final List<UserGamificationPayload> userGamificationPayloadList;

    public GamificationPayload(List<UserGamificationPayload> userGamificationPayloadList) {
        this.userGamificationPayloadList = userGamificationPayloadList;
    }

    public List<UserGamificationPayload> getUserGamificationPayloadList() {
        return this.userGamificationPayloadList;
    }
}
