/*
 * Immutable signed-in user that extends the base user with profile, contact, ranking and
 * access-plan data and can be passed between Android components as a Parcel. Three short
 * constructors take only session values (a token, optionally an id, a refresh token and its
 * expiry) and leave every profile field null, false or zero, while the full constructor fills them
 * all. Points are handed to the base class instead of being stored here. writeToParcel writes the
 * base data first and then each field in a fixed order, and the Parcel constructor reads them back
 * in that same order, rebuilding both lists through their element types' CREATORs.
 */
package com.draroren.contextuserb2c.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.content.base.base.BaseUser;

import java.util.Date;
import java.util.List;

public class User extends BaseUser implements Parcelable {
    private final String name;
    private final String login;
    private final String profileImage;
    private final String additionalAttribute1;
    private final String additionalAttribute2;
    private final int rankingPosition;
    private final List<Badge> badgeList;
    private final String phoneDDD;
    private final String phoneNumber;
    private final String email;
    private final boolean firstAccess;
    private final boolean changePassword;
    private final List<AccessPlan> accessPlanList;
    private final String document;
    /**
     * Token-only user; since every field here is empty, getBadgeList and getAccessPlanList return
     * null rather than empty lists, so callers must check for null.
     */
    public User(String token) {
        super(token);
        this.name = null;
        this.login = null;
        this.profileImage = null;
        this.additionalAttribute1 = null;
        this.additionalAttribute2 = null;
        this.rankingPosition = 0;
        this.badgeList = null;
        this.phoneDDD = null;
        this.phoneNumber = null;
        this.email = null;
        this.firstAccess = false;
        this.changePassword = false;
        this.accessPlanList = null;
        this.document = null;
    }

    /**
     * The base class receives 0 as the points value, and all profile fields stay empty.
     */
    public User(String token, String id) {
        super(token, id, 0);
        this.name = null;
        this.login = null;
        this.profileImage = null;
        this.additionalAttribute1 = null;
        this.additionalAttribute2 = null;
        this.rankingPosition = 0;
        this.badgeList = null;
        this.phoneDDD = null;
        this.phoneNumber = null;
        this.email = null;
        this.firstAccess = false;
        this.changePassword = false;
        this.accessPlanList = null;
        this.document = null;
    }

    /**
     * Like the token and id constructor, but also passes the refresh token and its expiry date on
     * to the base class.
     */
    public User(String token, String id, String refreshToken, Date tokenExpire) {
        super(token, id, 0, refreshToken, tokenExpire);
        this.name = null;
        this.login = null;
        this.profileImage = null;
        this.additionalAttribute1 = null;
        this.additionalAttribute2 = null;
        this.rankingPosition = 0;
        this.badgeList = null;
        this.phoneDDD = null;
        this.phoneNumber = null;
        this.email = null;
        this.firstAccess = false;
        this.changePassword = false;
        this.accessPlanList = null;
        this.document = null;
    }


    /**
     * Argument order differs from the short constructors: id comes before token here, while the
     * base class still receives token first. points goes only to the base class. Both lists are
     * stored by reference, so changes a caller makes to them afterwards show through the getters.
     */
    public User(String id, String token, String name, String login, String profileImage, String additionalAttribute1, String additionalAttribute2, int rankingPosition, int points, List<Badge> badgeList, String phoneDDD, String phoneNumber, String email, boolean firstAccess, boolean changePassword, List<AccessPlan> accessPlanList, String document, String refreshToken, Date tokenExpire) {
        super(token, id, points, refreshToken, tokenExpire);
        this.name = name;
        this.login = login;
        this.profileImage = profileImage;
        this.additionalAttribute1 = additionalAttribute1;
        this.additionalAttribute2 = additionalAttribute2;
        this.rankingPosition = rankingPosition;
        this.badgeList = badgeList;
        this.phoneDDD = phoneDDD;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.firstAccess = firstAccess;
        this.changePassword = changePassword;
        this.accessPlanList = accessPlanList;
        this.document = document;
    }

    /**
     * Reads follow the write order in writeToParcel exactly, starting with the base data; adding a
     * field means adding it at the same position on both sides.
     */
    protected User(Parcel in) {
        super(in);
        name = in.readString();
        login = in.readString();
        profileImage = in.readString();
        additionalAttribute1 = in.readString();
        additionalAttribute2 = in.readString();
        rankingPosition = in.readInt();
        // createTypedArrayList rebuilds each element with Badge.CREATOR, and a list written as
        // null by writeTypedList comes back as null.
        badgeList = in.createTypedArrayList(Badge.CREATOR);
        phoneDDD = in.readString();
        phoneNumber = in.readString();
        email = in.readString();
        // Each boolean is one byte, written as 1 or 0; any nonzero byte is true.
        firstAccess = in.readByte() != 0;
        changePassword = in.readByte() != 0;
        // Elements of the access-plan list are rebuilt through AccessPlan.CREATOR.
        accessPlanList = in.createTypedArrayList(AccessPlan.CREATOR);
        document = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getLogin() {
        return login;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getAdditionalAttribute1() {
        return additionalAttribute1;
    }

    public String getAdditionalAttribute2() {
        return additionalAttribute2;
    }

    public List<Badge> getBadgeList() {
        return badgeList;
    }

    public int getRankingPosition() {
        return rankingPosition;
    }

    public String getPhoneDDD() {
        return phoneDDD;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public boolean isFirstAccess() {
        return firstAccess;
    }

    public boolean isChangePassword() {
        return changePassword;
    }

    public List<AccessPlan> getAccessPlanList() {
        return accessPlanList;
    }

    public String getDocument() {
        return document;
    }

    /**
     * Android finds this static field by name when unparcelling; newArray only allocates an empty
     * array of the given size.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base data goes first because the Parcel constructor reads it first through super(in).
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(login);
        dest.writeString(profileImage);
        dest.writeString(additionalAttribute1);
        dest.writeString(additionalAttribute2);
        dest.writeInt(rankingPosition);
        // writeTypedList writes the element count and then each element, or a null marker when the
        // list is null.
        dest.writeTypedList(badgeList);
        dest.writeString(phoneDDD);
        dest.writeString(phoneNumber);
        dest.writeString(email);
        dest.writeByte((byte) (firstAccess ? 1 : 0));
        dest.writeByte((byte) (changePassword ? 1 : 0));
        dest.writeTypedList(accessPlanList);
        dest.writeString(document);
    }

    /**
     * 0 means the flattened data holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
