/*
 * A value class with final fields for an access plan that can be passed between Android components
 * as a Parcel. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them. Subclasses call the super versions first and then add their own fields, so this base
 * layout is a prefix of every subclass layout.
 */
package com.draroren.contextuserb2c.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;

import java.util.ArrayList;
import java.util.List;

public class AccessPlan implements Parcelable {

	private final int id;
	private final ACCESS_TYPE type;
	private final String displayName;
	private final String description;
	private final boolean active;
	/**
	 * Kept by reference: getSectionList hands out this same list, so a change made through any
	 * holder is seen by all of them.
	 */
	private final List<Integer> sectionList;
	private final String accessLevel;
	private final String additionalInfo;
	private final String image;

	public AccessPlan(int id, ACCESS_TYPE type, String displayName, String description, boolean active, List<Integer> sectionList,
					  String accessLevel, String additionalInfo, String image) {
		this.id = id;
		this.type = type;
		this.displayName = displayName;
		this.description = description;
		this.active = active;
		this.sectionList = sectionList;
		this.accessLevel = accessLevel;
		this.additionalInfo = additionalInfo;
		this.image = image;
	}

	protected AccessPlan(Parcel in) {
		id = in.readInt();
		// The type travels as its ordinal and is read back by indexing values(). Writer and reader
		// must agree on the order of the ACCESS_TYPE constants, and an out-of-range ordinal throws
		// ArrayIndexOutOfBoundsException.
		type = ACCESS_TYPE.values()[in.readInt()];
		displayName = in.readString();
		description = in.readString();
		// Written as byte 1 or 0; any non-zero byte reads as true.
		active = in.readByte() != 0;
		sectionList = new ArrayList<>();
		// Reads into a fresh ArrayList, so the receiver never shares the sender's list instance.
		in.readList(sectionList, new TypeToken<ArrayList<Integer>>() {}.getType().getClass().getClassLoader());
		accessLevel = in.readString();
		additionalInfo = in.readString();
		image = in.readString();
	}

	public int getId() {
		return id;
	}

	public ACCESS_TYPE getType() {
		return type;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getDescription() {
		return description;
	}

	public boolean isActive() {
		return active;
	}

	public List<Integer> getSectionList() {
		return sectionList;
	}

	public String getAccessLevel() {
		return accessLevel;
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public String getImage() {
		return image;
	}

	public static final Creator<AccessPlan> CREATOR = new Creator<AccessPlan>() {
		@Override
		public AccessPlan createFromParcel(Parcel in) {
			return new AccessPlan(in);
		}

		@Override
		public AccessPlan[] newArray(int size) {
			return new AccessPlan[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		// type must be non-null here, because ordinal() is called on it.
		dest.writeInt(type.ordinal());
		dest.writeString(displayName);
		dest.writeString(description);
		dest.writeByte((byte) (active ? 1 : 0));
		dest.writeList(sectionList);
		dest.writeString(accessLevel);
		dest.writeString(additionalInfo);
		dest.writeString(image);
	}
}
