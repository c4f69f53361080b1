/*
 * Holds one item of a featured row and can travel as a Parcelable. The public constructor derives
 * normalizedTitle from the title. The Parcel constructor reads every field back, normalizedTitle
 * included, in the order writeToParcel writes them, so both must change together.
 */
package br.com.melrario.contextfeatured.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;

import org.apache.commons.lang3.StringUtils;

/**
 * One item of a featured row. action and parameters say what opening it shows (for example
 * CATEGORY_LIST and the category id). The title is also kept trimmed and without accents, for
 * sorting.
 */
public class FeaturedItem implements Parcelable {

    private final String title;
    private final String subTitle;
    private final String tag;
    private final String action;
    private final String imageUrl;
    private final String parameters;
    private final int contents;
    private final FEATURED_STATUS status;
    private final String normalizedTitle;

    public FeaturedItem(String title, String subTitle, String tag, String action, String imageUrl, String parameters, int contents, FEATURED_STATUS status) {
        this.title = title;
        this.subTitle = subTitle;
        this.tag = tag;
        this.action = action;
        this.imageUrl = imageUrl;
        this.parameters = parameters;
        this.contents = contents;
        this.status = status;
        // A null or empty title gives null. Otherwise the title is trimmed and then its accents
        // are stripped, so "  Ação " gives "Acao".
        this.normalizedTitle = (!TextUtils.isEmpty(title)) ? StringUtils.stripAccents(title.trim()) : null;
    }

    protected FeaturedItem(Parcel in) {
        title = in.readString();
        subTitle = in.readString();
        tag = in.readString();
        action = in.readString();
        imageUrl = in.readString();
        parameters = in.readString();
        contents = in.readInt();
        // The status travels as its ordinal and is read back by index, so the order of
        // FEATURED_STATUS must not change between the write and the read.
        status = FEATURED_STATUS.values[in.readInt()];
        normalizedTitle = in.readString();
    }

    /**
     * The platform looks up this field to rebuild items from a Parcel; newArray serves typed
     * arrays of them.
     */
    public static final Creator<FeaturedItem> CREATOR = new Creator<FeaturedItem>() {
        @Override
        public FeaturedItem createFromParcel(Parcel in) {
            return new FeaturedItem(in);
        }

        @Override
        public FeaturedItem[] newArray(int size) {
            return new FeaturedItem[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTag() {
        return tag;
    }

    public String getAction() {
        return action;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getParameters() {
        return parameters;
    }

    public int getContents() {
        return contents;
    }

    public FEATURED_STATUS getStatus() {
        return status;
    }

    public String getNormalizedTitle() {
        return normalizedTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The writes must follow the constructor's reads field for field, because a missing or
        // swapped field shifts every later read.
        parcel.writeString(title);
        parcel.writeString(subTitle);
        parcel.writeString(tag);
        parcel.writeString(action);
        parcel.writeString(imageUrl);
        parcel.writeString(parameters);
        parcel.writeInt(contents);
        parcel.writeInt(status.ordinal());
        parcel.writeString(normalizedTitle);
    }
}
