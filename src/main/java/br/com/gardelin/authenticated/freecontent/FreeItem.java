/*
 * Parcelable value for one free content item, built either from caller data or from a Parcel. The
 * public constructor also derives normalized copies of the title and subtitle. The Parcel
 * constructor reads those normalized strings as they were written and does not recompute them.
 * Status is written as its ordinal and the section ids as a list, and writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package br.com.gardelin.authenticated.freecontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FreeItem implements Parcelable {

    private final String title;
    private final String subTitle;
    private final String tag;
    private final String action;
    private final String imageUrl;
    private final String parameters;
    private final int contents;
    private final FEATURED_STATUS status;
    private final String normalizedTitle;
    private final String normalizedSubTitle;
    private final int brand;
    /**
     * Holds the same list reference the caller passed; the constructor does not copy it.
     */
    private final List<Integer> sectionList;

    public FreeItem(String title, String subTitle, String tag, String action, String imageUrl, String parameters, int contents, FEATURED_STATUS status, int brand, List<Integer> sectionList) {
        this.title = title;
        this.subTitle = subTitle;
        this.tag = tag;
        this.action = action;
        this.imageUrl = imageUrl;
        this.parameters = parameters;
        this.contents = contents;
        this.status = status;
        // Trims, then strips accents, so "  Café " becomes "Cafe". A null or empty title gives
        // null, but a title of only spaces passes isEmpty and gives "". The subtitle follows the
        // same rule.
        this.normalizedTitle = (!TextUtils.isEmpty(title)) ? StringUtils.stripAccents(title.trim()) : null;
        this.normalizedSubTitle = (!TextUtils.isEmpty(subTitle)) ? StringUtils.stripAccents(subTitle.trim()) : null;
        this.brand = brand;
        this.sectionList = sectionList;
    }

    /**
     * Reads in writeToParcel's order, which is not the declaration order; for example, subTitle
     * comes right after parameters.
     */
    protected FreeItem(Parcel in) {
        title = in.readString();
        tag = in.readString();
        action = in.readString();
        imageUrl = in.readString();
        parameters = in.readString();
        subTitle = in.readString();
        contents = in.readInt();
        // The written ordinal indexes FEATURED_STATUS.values(), so reordering the enum constants
        // changes the decoded status.
        status = FEATURED_STATUS.values()[in.readInt()];
        normalizedTitle = in.readString();
        normalizedSubTitle = in.readString();
        brand = in.readInt();
        // Starts from a fresh empty ArrayList, which readList then fills with the Integers that
        // writeList stored.
        sectionList = new ArrayList<>();
        in.readList(sectionList, new TypeToken<ArrayList<Integer>>() {
        }.getType().getClass().getClassLoader());
    }

    public static final Creator<FreeItem> CREATOR = new Creator<FreeItem>() {
        @Override
        public FreeItem createFromParcel(Parcel in) {
            return new FreeItem(in);
        }

        @Override
        public FreeItem[] newArray(int size) {
            return new FreeItem[size];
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

    public String getParameters() {
        return parameters;
    }

    public String getAction() {
        return action;
    }

    public String getImageUrl() {
        return imageUrl;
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

    public String getNormalizedSubTitle() {
        return normalizedSubTitle;
    }

    public int getBrand() {
        return brand;
    }

    public List<Integer> getSectionList() {
        return sectionList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(tag);
        parcel.writeString(action);
        parcel.writeString(imageUrl);
        parcel.writeString(parameters);
        parcel.writeString(subTitle);
        parcel.writeInt(contents);
        // status must be non-null here, because ordinal() is called on it.
        parcel.writeInt(status.ordinal());
        parcel.writeString(normalizedTitle);
        parcel.writeString(normalizedSubTitle);
        parcel.writeInt(brand);
        parcel.writeList(sectionList);
    }
}
