/*
 * Immutable access plan that adds payment, cancellation, price and renewal details to the fields
 * its parent holds, and that can travel between Android components inside a Parcel. The public
 * constructor hands the shared values up to AccessPlan and keeps the rest. writeToParcel writes
 * the parent's data first and then this class's fields, and the Parcel constructor reads them back
 * in exactly that order, so the two must always be edited together. The expiration date crosses
 * the Parcel as a string built and parsed by DateUtils.
 */
package com.draroren.contextuserb2c.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.content.base.utils.DateUtils;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;

import java.util.Date;
import java.util.List;

public class Subscription extends AccessPlan implements Parcelable {
    private final String paymentOperator;
    private final boolean cancellable;
    private final String cancellableDescription;
    private final Date expiration;
    private final int status;
    private final double price;
    private final int renewPeriod;
    private final String identifierKey;
    private final String identifierValue;
    /**
     * Nine of the arguments go to AccessPlan; the rest are stored as given, with no checks, and
     * the Date is kept by reference rather than copied.
     */
    public Subscription(int id, ACCESS_TYPE type, String name, String description, String paymentOperator, boolean cancellable, String cancellableDescription, Date expiration, int status, double price, int renewPeriod, boolean available, List<Integer> editorialBlocks, String imageUrl, String termsUrl, String identifierKey, String identifierValue, String accessPlanAttribute) {
        super(id, type, name, description, available, editorialBlocks, imageUrl, termsUrl, accessPlanAttribute);
        this.paymentOperator = paymentOperator;
        this.cancellable = cancellable;
        this.cancellableDescription = cancellableDescription;
        this.expiration = expiration;
        this.status = status;
        this.price = price;
        this.renewPeriod = renewPeriod;
        this.identifierKey = identifierKey;
        this.identifierValue = identifierValue;
    }

    /**
     * super(in) must run first because writeToParcel writes the parent's data before these fields;
     * reading any field out of order shifts every later read and leaves wrong values.
     */
    protected Subscription(Parcel in) {
        super(in);
        paymentOperator = in.readString();
        // The boolean travels as one byte, written as 1 or 0, and any nonzero byte reads back as
        // true.
        cancellable = in.readByte() != 0;
        cancellableDescription = in.readString();
        // The date is rebuilt from the string that writeToParcel produced with
        // DateUtils.getStringFromDate, so both sides depend on the same DateUtils format.
        expiration = DateUtils.getDateFromString(in.readString());
        status = in.readInt();
        price = in.readDouble();
        renewPeriod = in.readInt();
        identifierKey = in.readString();
        identifierValue = in.readString();
    }

    public String getPaymentOperator() {
        return paymentOperator;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    public String getCancellableDescription() {
        return cancellableDescription;
    }

    public Date getExpiration() {
        return expiration;
    }

    public int getStatus() {
        return status;
    }

    public double getPrice() {
        return price;
    }

    public int getRenewPeriod() {
        return renewPeriod;
    }

    public String getIdentifierKey() {
        return identifierKey;
    }

    public String getIdentifierValue() {
        return identifierValue;
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<Subscription> CREATOR = new Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel in) {
            return new Subscription(in);
        }

        @Override
        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent data is written first to match the order in which the Parcel constructor reads
        // it.
        super.writeToParcel(dest, flags);
        dest.writeString(paymentOperator);
        dest.writeByte((byte) (cancellable ? 1 : 0));
        dest.writeString(cancellableDescription);
        dest.writeString(DateUtils.getStringFromDate(expiration));
        dest.writeInt(status);
        dest.writeDouble(price);
        dest.writeInt(renewPeriod);
        dest.writeString(identifierKey);
        dest.writeString(identifierValue);
    }

    /**
     * Returning 0 declares that the flattened data holds no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
