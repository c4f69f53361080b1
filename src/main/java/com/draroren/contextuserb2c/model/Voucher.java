/*
 * Immutable access plan that adds an expiration date and an identifier key and value to its
 * parent's fields, and that can be sent between Android components as a Parcel. writeToParcel
 * writes the parent's data and then these three values, turning the date into a string with
 * DateUtils; the Parcel constructor reads them back in that same order and parses the date from
 * the string.
 */
package com.draroren.contextuserb2c.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.content.base.utils.DateUtils;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;

import java.util.Date;
import java.util.List;

public class Voucher extends AccessPlan implements Parcelable {
    private final Date expiration;
    private final String identifierKey;
    private final String identifierValue;

    /**
     * Nine arguments go to AccessPlan; the expiration Date and the identifier pair are stored as
     * given, with no checks and no copy.
     */
    public Voucher(int id, ACCESS_TYPE type, String name, String description, Date expiration, boolean available, List<Integer> editorialBlocks, String imageUrl, String termsUrl, String identifierKey, String identifierValue, String accessPlanAttribute) {
        super(id, type, name, description, available, editorialBlocks, imageUrl, termsUrl, accessPlanAttribute);
        this.expiration = expiration;
        this.identifierKey = identifierKey;
        this.identifierValue = identifierValue;
    }

    /**
     * The parent's data must be read first, then the date string, key and value, exactly as
     * writeToParcel wrote them; any change in that order corrupts every later read.
     */
    protected Voucher(Parcel in) {
        super(in);
        expiration = DateUtils.getDateFromString(in.readString());
        identifierKey = in.readString();
        identifierValue = in.readString();
    }

    public Date getExpiration() {
        return expiration;
    }

    public String getIdentifierKey() {
        return identifierKey;
    }

    public String getIdentifierValue() {
        return identifierValue;
    }

    /**
     * Android finds this static field by name to rebuild instances; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<Voucher> CREATOR = new Creator<Voucher>() {
        @Override
        public Voucher createFromParcel(Parcel in) {
            return new Voucher(in);
        }

        @Override
        public Voucher[] newArray(int size) {
            return new Voucher[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent data is written first to match the read order in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(DateUtils.getStringFromDate(expiration));
        dest.writeString(identifierKey);
        dest.writeString(identifierValue);
    }

    /**
     * 0 means nothing special, such as a file descriptor, is in the flattened data.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
