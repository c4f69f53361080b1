/*
 * Immutable description of one plan, filled by the sync, stored through InAppItemRealm and passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor walk the
 * fields in the same fixed order, with booleans as bytes and the nested purchase object as its own
 * Parcelable. Any field that is added must go in the same place in both, or every later field
 * reads shifted. METHOD travels as its ordinal, or as -1 when absent.
 */
package com.draroren.contextinapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.content.base.base.BaseInApp;

/**
 * A plan on sale, as the sync lists it: the store that sells it ("google" for Google Play, else a
 * mobile operator), its product code, price and periods, and how an operator takes the
 * subscription (method).
 */
public class InAppItem extends BaseInApp implements Parcelable {

    /**
     * How an operator plan is subscribed: by a PIN sent by SMS, or on the operator's web page.
     * Stored by ordinal (InAppRealmConverter), so the order is fixed.
     */
    public enum METHOD {
        PINCODE,
        EXTERNAL_WEB_PAGE,
        /**
         * Kept last; inserting a constant before it would change the ordinals already stored in
         * Realm and in parcels.
         */
        UNKNOWN
    }

    private final String store;
    private final String name;
    private final String code;
    private final String desc;
    /**
     * May be null, as with the code-only constructor; writeParcelable and readParcelable carry the
     * null through.
     */
    private final InAppPurchaseObject object;
    private final int quantity;
    private final String image;
    private final boolean autoRenew;
    private final boolean hasTrial;
    /**
     * Trial length; getInAppTrial only offers an item when this is above zero and hasTrial is set.
     */
    private final int trialPeriod;
    private final int renewPeriod;
    /**
     * Float, so getPriceAsString rounds it to two decimals for display.
     */
    private final float price;
    private final boolean active;
    /**
     * Null for items built from a code alone.
     */
    private final METHOD method;
    private final String instructions;
    private final String additionalImage;

    public InAppItem(String store, String name, String code, String desc, InAppPurchaseObject object, int quantity,
                     String image, boolean autoRenew, boolean hasTrial, int trialPeriod, int renewPeriod, float price,
                     boolean active, METHOD method, String instructions, String additionalImage) {
        this.store = store;
        this.name = name;
        this.code = code;
        this.desc = desc;
        this.object = object;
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
     * An item known only by its product code (a store purchase with no listed item).
     */
    public InAppItem(String code) {
        // Every other field gets its default: null texts and method, zero numbers and false flags,
        // so the item is inactive and offers no trial.
        this(null, null, code, null, null, 0, null, false, false, 0, 0, 0f, false, null, null, null);
    }

    protected InAppItem(Parcel in) {
        store = in.readString();
        name = in.readString();
        code = in.readString();
        desc = in.readString();
        object = in.readParcelable(InAppPurchaseObject.class.getClassLoader());
        quantity = in.readInt();
        image = in.readString();
        autoRenew = in.readByte() != 0;
        hasTrial = in.readByte() != 0;
        trialPeriod = in.readInt();
        renewPeriod = in.readInt();
        price = in.readFloat();
        active = in.readByte() != 0;
        // -1 marks a null method. Any other value indexes METHOD, so it must be an ordinal that
        // writeToParcel wrote with the same enum order; for example, 1 reads back as
        // EXTERNAL_WEB_PAGE.
        int m = in.readInt();
        method = m < 0 ? null : METHOD.values()[m];
        instructions = in.readString();
        additionalImage = in.readString();
    }

    public String getStore() {
        return store;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public InAppPurchaseObject getObject() {
        return object;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getImage() {
        return image;
    }

    public boolean isAutoRenew() {
        return autoRenew;
    }

    public boolean isHasTrial() {
        return hasTrial;
    }

    public int getTrialPeriod() {
        return trialPeriod;
    }

    public int getRenewPeriod() {
        return renewPeriod;
    }

    public float getPrice() {
        return price;
    }

    public boolean isActive() {
        return active;
    }

    public METHOD getMethod() {
        return method;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getAdditionalImage() {
        return additionalImage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(store);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(desc);
        dest.writeParcelable(object, flags);
        dest.writeInt(quantity);
        dest.writeString(image);
        dest.writeByte((byte) (autoRenew ? 1 : 0));
        dest.writeByte((byte) (hasTrial ? 1 : 0));
        dest.writeInt(trialPeriod);
        dest.writeInt(renewPeriod);
        dest.writeFloat(price);
        dest.writeByte((byte) (active ? 1 : 0));
        // Written as an int so the reader can tell null (-1) from PINCODE (0).
        dest.writeInt(method == null ? -1 : method.ordinal());
        dest.writeString(instructions);
        dest.writeString(additionalImage);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flag is set.
        return 0;
    }

    /**
     * Required by Parcelable; readers such as Intent extras use it to rebuild items, and arrays of
     * them, from a Parcel.
     */
    public static final Creator<InAppItem> CREATOR = new Creator<InAppItem>() {
        @Override
        public InAppItem createFromParcel(Parcel in) {
            return new InAppItem(in);
        }

        @Override
        public InAppItem[] newArray(int size) {
            return new InAppItem[size];
        }
    };
}
