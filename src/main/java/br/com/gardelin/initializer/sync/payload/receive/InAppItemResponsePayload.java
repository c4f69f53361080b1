/*
 * Holds one in-app item decoded by Gson from the keys named in each @SerializedName, and turns it
 * into the model InAppItem through toObject. Every value passes through unchanged except two: the
 * nested object payload is converted by its own toObject, and the numeric method code becomes an
 * InAppItem.METHOD value.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;
import com.draroren.contextinapp.model.InAppItem;

public class InAppItemResponsePayload {
    @SerializedName("store")
    private final String store;
    @SerializedName("name")
    private final String name;
    @SerializedName("code")
    private final String code;
    @SerializedName("desc")
    private final String desc;
    @SerializedName("object")
    private final InAppItemObjectResponsePayload inAppItemObjectResponsePayload;
    @SerializedName("quantity")
    private final int quantity;
    @SerializedName("image")
    private final String image;
    @SerializedName("auto_renew")
    private final boolean autoRenew;
    @SerializedName("has_trial")
    private final boolean hasTrial;
    @SerializedName("trial_period")
    private final int trialPeriod;
    @SerializedName("renew_period")
    private final int renewPeriod;
    @SerializedName("price")
    private final float price;
    @SerializedName("active")
    private final boolean active;
    @SerializedName("method")
    private final int method;
    @SerializedName("instructions")
    private final String instructions;
    @SerializedName("additionalImage")
    private final String additionalImage;

    public InAppItemResponsePayload(String store, String name, String code, String desc, InAppItemObjectResponsePayload inAppItemObjectResponsePayload, int quantity, String image, boolean autoRenew, boolean hasTrial, int trialPeriod, int renewPeriod, float price, boolean active, int method, String instructions, String additionalImage) {
        this.store = store;
        this.name = name;
        this.code = code;
        this.desc = desc;
        this.inAppItemObjectResponsePayload = inAppItemObjectResponsePayload;
        this.quantity = quantity;
        this.image = image;
        this.autoRenew = autoRenew;
        this.hasTrial = hasTrial;
        this.trialPeriod = trialPeriod;
        this.renewPeriod = renewPeriod;
        this.price = price;
        this.active = active;
        this.method = method;
        this.instructions = instructions;
        this.additionalImage = additionalImage;
    }

    /**
     * Arguments follow the InAppItem constructor order; method maps 0 to PINCODE, 1 to
     * EXTERNAL_WEB_PAGE and any other value, for example 2 or -1, to UNKNOWN.
     */
    public InAppItem toObject(){
        return new InAppItem(store, name, code, desc, inAppItemObjectResponsePayload.toObject(), quantity, image, autoRenew, hasTrial, trialPeriod,
                renewPeriod, price, active, method == 0 ? InAppItem.METHOD.PINCODE : method == 1 ? InAppItem.METHOD.EXTERNAL_WEB_PAGE : InAppItem.METHOD.UNKNOWN,
                instructions, additionalImage);
    }
}
