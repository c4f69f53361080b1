/*
 * Immutable value holding one badge's data, passed between Android components as a Parcelable and
 * ordered by id through compareTo. The parcel constructor and writeToParcel handle the nine fields
 * in the same order, with status sent as its ordinal.
 */
package com.draroren.contextuserb2c.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.contextuserb2c.values.BADGE_STATUS;

/**
 * A gamification badge of the user: done of goal is its progress (-1 when the server sent none).
 * Badges sort by id.
 */
public class Badge implements Parcelable, Comparable<Badge> {

    private final long id;
    private final BADGE_STATUS status;
    private final String name;
    private final String description;
    private final String image;
    private final String inactiveImage;
    private final int points;
    private final int done;
    private final int goal;

    public Badge(long id, BADGE_STATUS status, String name, String description, String image, String inactiveImage, int points, int done, int goal) {
        this.id = id;
        this.status = status;
        this.name = name;
        this.description = description;
        this.image = image;
        this.inactiveImage = inactiveImage;
        this.points = points;
        this.done = done;
        this.goal = goal;
    }

    protected Badge(Parcel in) {
        id = in.readLong();
        // Maps the ordinal back through the cached BADGE_STATUS.values, so reordering the enum
        // constants changes what a parcelled ordinal means. An out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        status = BADGE_STATUS.values[in.readInt()];
        name = in.readString();
        description = in.readString();
        image = in.readString();
        inactiveImage = in.readString();
        points = in.readInt();
        done = in.readInt();
        goal = in.readInt();
    }

    /**
     * Android looks up CREATOR by this exact name to rebuild a Badge, and arrays of them, from a
     * parcel.
     */
    public static final Creator<Badge> CREATOR = new Creator<Badge>() {
        @Override
        public Badge createFromParcel(Parcel in) {
            return new Badge(in);
        }

        @Override
        public Badge[] newArray(int size) {
            return new Badge[size];
        }
    };

    public long getId() {
        return id;
    }

    public BADGE_STATUS getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getInactiveImage() {
        return inactiveImage;
    }

    public int getPoints() {
        return points;
    }

    public int getDone() {
        return done;
    }

    public int getGoal() {
        return goal;
    }

    @Override
    public int compareTo(Badge other) {
        // Long.compare avoids the overflow that subtracting two longs and casting to int could
        // give. Ids 3 and 7 give a negative result, so 3 sorts first. Equal ids compare as 0
        // whatever the other fields hold.
        return Long.compare(id, other.id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        // status must not be null here, since its ordinal is taken.
        parcel.writeInt(status.ordinal());
        parcel.writeString(name);
        parcel.writeString(description);
        parcel.writeString(image);
        parcel.writeString(inactiveImage);
        parcel.writeInt(points);
        parcel.writeInt(done);
        parcel.writeInt(goal);
    }
}
