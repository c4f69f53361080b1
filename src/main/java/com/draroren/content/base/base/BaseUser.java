/*
 * Holds a user's access token, id, points, and refresh token with its expiry, and lets Android
 * pass the user between components as a Parcelable. Each constructor sets the fields it does not
 * take to null or 0. writeToParcel and the Parcel constructor must keep the same field order,
 * because a Parcel is read back in sequence.
 */
package com.draroren.content.base.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.content.base.utils.DateUtils;

import java.util.Date;

public class BaseUser implements Parcelable {

    private final String token;
    private final String id;
    private final int points;
    private final String refreshToken;
    private final Date refreshExpiration;


    public BaseUser(String token) {
        this.token = token;
        refreshToken = null;
        refreshExpiration = null;
        this.id = null;
        this.points = 0;
    }

    public BaseUser(String token, String refreshToken, Date refreshExpiration) {
        this.token = token;
        this.refreshToken = refreshToken;
        this.refreshExpiration = refreshExpiration;
        this.id = null;
        this.points = 0;
    }

    public BaseUser(String token, String id, int points) {
        this.token = token;
        this.id = id;
        this.points = points;
        this.refreshToken = null;
        this.refreshExpiration = null;
    }

    public BaseUser(String token, String id, int points, String refreshToken, Date refreshExpiration) {
        this.token = token;
        this.id = id;
        this.points = points;
        this.refreshToken = refreshToken;
        this.refreshExpiration = refreshExpiration;
    }

    /**
     * Reads back in the order written: token, id, points, refresh token, then the expiry string,
     * which DateUtils turns back into a Date.
     */
    protected BaseUser(Parcel in) {
        token = in.readString();
        id = in.readString();
        points = in.readInt();
        refreshToken = in.readString();
        refreshExpiration = DateUtils.getDateFromString(in.readString());
    }

    public String getToken() {
        return token;
    }

    public String getId() {
        return id;
    }

    public int getPoints() {
        return points;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public Date getRefreshExpiration() {
        return refreshExpiration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(id);
        dest.writeInt(points);
        dest.writeString(refreshToken);
        // The Date is written as a string through DateUtils so that the reading constructor can
        // restore it with the matching conversion.
        dest.writeString(DateUtils.getStringFromDate(refreshExpiration));
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances, which delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<BaseUser> CREATOR = new Creator<BaseUser>() {
        @Override
        public BaseUser createFromParcel(Parcel source) {
            return new BaseUser(source);
        }

        @Override
        public BaseUser[] newArray(int size) {
            return new BaseUser[size];
        }
    };
}
