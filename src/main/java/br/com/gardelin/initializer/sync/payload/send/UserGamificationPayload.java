/*
 * One row of gamification points: a point type id, its description and the points for that type,
 * collected in a GamificationPayload under "userPoints".
 */
package br.com.gardelin.initializer.sync.payload.send;

import com.google.gson.annotations.SerializedName;

public class UserGamificationPayload {
    @SerializedName("points")
    private final int points;
    @SerializedName("typeDesc")
    private final String typeDesc;
    @SerializedName("typeId")
    private final int typeId;

    public UserGamificationPayload(int typeId, int points, String typeDesc) {
        this.typeId = typeId;
        this.points = points;
        this.typeDesc = typeDesc;
    }

    public int getTypeId() {
        return this.typeId;
    }

    public int getPoints() {
        return this.points;
    }

    public String getTypeDesc() {
        return this.typeDesc;
    }
}
