/*
 * An immutable login option that can travel through a Parcel, for instance inside an Intent or
 * Bundle, and be rebuilt with CREATOR on the other side. writeToParcel and the Parcel constructor
 * must keep one field order: id, name, action, image, actionParam, signUpRequired, order, root. If
 * a field is added to one side or moved there and not on the other, every later value is read into
 * the wrong field. The two booleans travel as single bytes.
 */
package com.draroren.flavor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.content.base.base.BaseAuthenticationMethods;

/**
 * One way to log in offered by the flavor (e-mail, document, phone, external page...). action
 * names the login screen, actionParam is that screen's parameter.
 */
public class AuthenticationMethods extends BaseAuthenticationMethods implements Parcelable {

    private final int id;
    private final String name;
    private final String action;
    private final String image;
    private final String actionParam;
    private final boolean signUpRequired;
    private final int order;
    private final boolean root;

    public AuthenticationMethods(int id, String name, String action, String image, String actionParam,
                                 boolean signUpRequired, int order, boolean root) {
        this.id = id;
        this.name = name;
        this.action = action;
        this.image = image;
        this.actionParam = actionParam;
        this.signUpRequired = signUpRequired;
        this.order = order;
        this.root = root;
    }

    /**
     * Must read in exactly the order writeToParcel writes. Swapping two readString calls, for
     * example, would silently swap name and action.
     */
    protected AuthenticationMethods(Parcel in) {
        id = in.readInt();
        name = in.readString();
        action = in.readString();
        image = in.readString();
        actionParam = in.readString();
        // Any non-zero byte counts as true, matching the 1 that writeToParcel writes for true.
        signUpRequired = in.readByte() != 0;
        order = in.readInt();
        root = in.readByte() != 0;
    }

    /**
     * Android finds this public static field by name to rebuild objects and arrays of this class
     * from a Parcel.
     */
    public static final Creator<AuthenticationMethods> CREATOR = new Creator<AuthenticationMethods>() {
        @Override
        public AuthenticationMethods createFromParcel(Parcel in) {
            return new AuthenticationMethods(in);
        }

        @Override
        public AuthenticationMethods[] newArray(int size) {
            return new AuthenticationMethods[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }

    public String getImage() {
        return image;
    }

    public String getActionParam() {
        return actionParam;
    }

    public boolean isSignUpRequired() {
        return signUpRequired;
    }

    public int getOrder() {
        return order;
    }

    public boolean isRoot() {
        return root;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel carries only ints, strings and bytes and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(action);
        dest.writeString(image);
        dest.writeString(actionParam);
        // Written as 1 for true and 0 for false. It is read back with a non-zero test.
        dest.writeByte((byte) (signUpRequired ? 1 : 0));
        dest.writeInt(order);
        dest.writeByte((byte) (root ? 1 : 0));
    }
}
