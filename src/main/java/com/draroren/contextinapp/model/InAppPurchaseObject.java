/*
 * Immutable pair of ints that InAppItem carries through Parcels. The Parcel constructor reads type
 * then id, the order in which writeToParcel writes them, so the two must change together.
 */
package com.draroren.contextinapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What an in-app item sells: its type (2 and 3 are store subscriptions, see StoreBilling.buyItem)
 * and the id of the sold plan.
 */
public class InAppPurchaseObject implements Parcelable {
    private final int type;
    private final int id;

    public InAppPurchaseObject(int type, int id) {
        this.type = type;
        this.id = id;
    }

    protected InAppPurchaseObject(Parcel in) {
        type = in.readInt();
        id = in.readInt();
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(id);
    }

    @Override
    public int describeContents() {
        // Holds only ints and no file descriptors.
        return 0;
    }

    /**
     * Used when InAppItem's readParcelable rebuilds the nested object; the lookup needs this
     * class's loader, which InAppItem passes.
     */
    public static final Creator<InAppPurchaseObject> CREATOR = new Creator<InAppPurchaseObject>() {
        @Override
        public InAppPurchaseObject createFromParcel(Parcel in) {
            return new InAppPurchaseObject(in);
        }

        @Override
        public InAppPurchaseObject[] newArray(int size) {
            return new InAppPurchaseObject[size];
        }
    };
}
