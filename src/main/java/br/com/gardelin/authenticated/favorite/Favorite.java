/*
 * Immutable favorite entry that Android can pass between components as a Parcelable. writeToParcel
 * writes the fields to a Parcel, and the Parcel constructor, called through CREATOR, reads them
 * back in the same order. Status travels last, as its FEATURED_STATUS ordinal.
 */
package br.com.gardelin.authenticated.favorite;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;

public class Favorite implements Parcelable {

    private final String type;
    private final String title;
    private final String subtitle;
    private final FEATURED_STATUS status;
    private final String image;
    private final int order;
    private final String action;
    private final String parameters;

    public Favorite(String type, String title, String subtitle, FEATURED_STATUS status, String image, int order, String action, String parameters) {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.status = status;
        this.image = image;
        this.order = order;
        this.action = action;
        this.parameters = parameters;
    }

    /**
     * Reads in the same sequence that writeToParcel writes: type, title, subtitle, image, order,
     * action, parameters, then status. This differs from the field declaration order, so any added
     * field must go at the same position in both methods.
     */
    protected Favorite(Parcel in) {
        type = in.readString();
        title = in.readString();
        subtitle = in.readString();
        image = in.readString();
        order = in.readInt();
        action = in.readString();
        parameters = in.readString();
        // The ordinal is used as an index, so a written value of 2 becomes values()[2]. Reordering
        // the enum constants changes which status an index maps to.
        status = FEATURED_STATUS.values()[in.readInt()];
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays of them.
     */
    public static final Creator<Favorite> CREATOR = new Creator<Favorite>() {
        @Override
        public Favorite createFromParcel(Parcel in) {
            return new Favorite(in);
        }

        @Override
        public Favorite[] newArray(int size) {
            return new Favorite[size];
        }
    };

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public FEATURED_STATUS getStatus() {
        return status;
    }

    public String getImage() {
        return image;
    }

    public int getOrder() {
        return order;
    }

    public String getAction() {
        return action;
    }

    public String getParameters() {
        return parameters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(type);
        parcel.writeString(title);
        parcel.writeString(subtitle);
        parcel.writeString(image);
        parcel.writeInt(order);
        parcel.writeString(action);
        parcel.writeString(parameters);
        // status must be non-null here, because ordinal() is called on it.
        parcel.writeInt(status.ordinal());
    }
}
