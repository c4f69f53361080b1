/*
 * Plain Gson holder for one content-points entry: a type id, a parameter, a point value and a type
 * description, exposed read-only through getters.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;

public class ContentPointsResponsePayload {
    @SerializedName("typeId") private final int typeId;
    @SerializedName("parameter") private final int parameter;
    @SerializedName("points") private final int points;
    @SerializedName("typeDesc") private final String typeDesc;

    public ContentPointsResponsePayload(int typeId, int parameter, int points, String typeDesc) {
        this.typeId = typeId;
        this.parameter = parameter;
        this.points = points;
        this.typeDesc = typeDesc;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getParameter() {
        return parameter;
    }

    public int getPoints() {
        return points;
    }

    public String getTypeDesc() {
        return typeDesc;
    }
}
