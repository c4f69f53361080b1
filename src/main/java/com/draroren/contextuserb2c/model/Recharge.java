/*
 * An AccessPlan plus a payment operator and an identifier key/value pair, laid out the same way as
 * Bundle but as a separate type. In its parcel the base fields come first and these three strings
 * follow.
 */
package com.draroren.contextuserb2c.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.contextuserb2c.values.ACCESS_TYPE;

import java.util.List;

public class Recharge extends AccessPlan implements Parcelable {

	private final String paymentOperator;
	private final String identifierKey;
	private final String identifierValue;

	public Recharge(int id, ACCESS_TYPE type, String displayName, String description, String paymentOperator,
					boolean active, List<Integer> sectionList, String accessLevel, String additionalInfo, String identifierKey,
					String identifierValue, String image) {
		super(id, type, displayName, description, active, sectionList, accessLevel, additionalInfo, image);
		this.paymentOperator = paymentOperator;
		this.identifierKey = identifierKey;
		this.identifierValue = identifierValue;
	}

	/**
	 * Reads the three strings in the order writeToParcel appends them. Reading them before
	 * super(in) would shift every base field.
	 */
	protected Recharge(Parcel in) {
		super(in);
		paymentOperator = in.readString();
		identifierKey = in.readString();
		identifierValue = in.readString();
	}

	/**
	 * Rebuilds parcelled Recharge objects as Recharge and not as AccessPlan, since the reader
	 * looks up the runtime class's CREATOR.
	 */
	public static final Creator<Recharge> CREATOR = new Creator<Recharge>() {
		@Override
		public Recharge createFromParcel(Parcel in) {
			return new Recharge(in);
		}

		@Override
		public Recharge[] newArray(int size) {
			return new Recharge[size];
		}
	};

	public String getPaymentOperator() {
		return paymentOperator;
	}

	public String getIdentifierKey() {
		return identifierKey;
	}

	public String getIdentifierValue() {
		return identifierValue;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Calling super first keeps the base layout as a prefix, which the Parcel constructor
		// relies on.
		super.writeToParcel(dest, flags);
		dest.writeString(paymentOperator);
		dest.writeString(identifierKey);
		dest.writeString(identifierValue);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
