/*
 * Carries a type number and an id from the JSON keys type and id, and builds an
 * InAppPurchaseObject from them in that order without checking either value.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;
import com.draroren.contextinapp.model.InAppPurchaseObject;

public class InAppItemObjectResponsePayload {
    @SerializedName("type")
    private final int type;
    @SerializedName("id")
    private final int id;


    public InAppItemObjectResponsePayload(int type, int id) {
        this.type = type;
        this.id = id;
    }

    public InAppPurchaseObject toObject() {
        return new InAppPurchaseObject(type, id);
    }
}
