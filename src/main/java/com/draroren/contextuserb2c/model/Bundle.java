/*
 * An AccessPlan that also carries a payment operator and an identifier key/value pair. Its parcel
 * layout is the AccessPlan fields followed by these three strings. The Parcel constructor
 * therefore reads them after super(in), in the same order writeToParcel writes them after
 * super.writeToParcel.
 */
package com.draroren.contextuserb2c.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.contextuserb2c.values.ACCESS_TYPE;

import java.util.List;

/**
 * Inside this package the simple name Bundle means this class, so code here that needs
 * android.os.Bundle must use the qualified name.
 */
public class Bundle extends AccessPlan implements Parcelable {

	private final String paymentOperator;
	private final String identifierKey;
	private final String identifierValue;

	public Bundle(int id, ACCESS_TYPE type, String displayName, String description, String paymentOperator,
				  boolean active, List<Integer> sectionList, String accessLevel, String additionalInfo, String identifierKey,
				  String identifierValue, String image) {
		super(id, type, displayName, description, active, sectionList, accessLevel, additionalInfo, image);
		this.paymentOperator = paymentOperator;
		this.identifierKey = identifierKey;
		this.identifierValue = identifierValue;
	}

	protected Bundle(Parcel in) {
		super(in);
		paymentOperator = in.readString();
		identifierKey = in.readString();
		identifierValue = in.readString();
	}

	/**
	 * Parcel readers look up the CREATOR of the written object's runtime class, so a Bundle is
	 * rebuilt here as a Bundle and not as a plain AccessPlan.
	 */
	public static final Creator<Bundle> CREATOR = new Creator<Bundle>() {
		@Override
		public Bundle createFromParcel(Parcel in) {
			return new Bundle(in);
		}

		@Override
		public Bundle[] newArray(int size) {
			return new Bundle[size];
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
		// Base fields go first so that AccessPlan(Parcel) finds them at the start of the parcel.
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
