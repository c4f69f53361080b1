/*
 * Carries one points entry from JSON: a numeric type id, its point count and a text description of
 * the type, all read-only after construction.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;

public class UserPointsResponsePayload {

    @SerializedName("typeId")
    private final int typeId;

    @SerializedName("points")
    private final int points;

    @SerializedName("typeDesc")
    private final String typeDesc;

    public UserPointsResponsePayload(int typeId, int points, String typeDesc) {
        this.typeId = typeId;
        this.points = points;
        this.typeDesc = typeDesc;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getPoints() {
        return points;
    }

    public String getTypeDesc() {
        return typeDesc;
    }
}
