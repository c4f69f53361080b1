/*
 * Profile response read by Gson. toObject turns it into a User that holds only profile data, with
 * no credentials or lists. The JSON keys "ddd" and "msisdn" fill phoneDDD and phoneNumber, and the
 * constructor's cpf argument fills document.
 */
package com.draroren.contextuserb2c.repository.payload;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.contextuserb2c.model.User;

public class SimpleUserResponsePayload {
    @SerializedName("name")
    private final String name;
    @SerializedName("login")
    private final String login;
    @SerializedName("profileImage")
    private final String profileImage;
    @SerializedName("additionalAttribute1")
    private final String additionalAttribute1;
    @SerializedName("additionalAttribute2")
    private final String additionalAttribute2;
    /**
     * The area code and the number arrive as separate fields and are kept apart in the User as
     * well.
     */
    @SerializedName("ddd")
    private final String phoneDDD;
    @SerializedName("msisdn")
    private final String phoneNumber;
    @SerializedName("email")
    private final String email;
    @SerializedName("firstAccess")
    private final boolean firstAccess;
    @SerializedName("changePassword")
    private final boolean changePassword;
    @SerializedName("document")
    private final String document;

    /**
     * cpf is stored in document, which is serialized as "document".
     */
    public SimpleUserResponsePayload(String name, String login, String profileImage, String additionalAttribute1,
                                     String additionalAttribute2, String phoneDDD, String phoneNumber, String email,
                                     boolean firstAccess, boolean changePassword, String cpf) {
        this.name = name;
        this.login = login;
        this.profileImage = profileImage;
        this.additionalAttribute1 = additionalAttribute1;
        this.additionalAttribute2 = additionalAttribute2;
        this.phoneDDD = phoneDDD;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.firstAccess = firstAccess;
        this.changePassword = changePassword;
        this.document = cpf;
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

    public String getDocument() {
        return document;
    }

    /**
     * The arguments are positional in the User constructor's order. Token and id are null, ranking
     * position and points are 0, and the badge list, access plan list, refresh token and refresh
     * expiration are null. Unlike LoginResponsePayload.toObject, there is no success check before
     * building the User.
     */
    public User toObject(String... otherParams) throws ServicesErrorException {
        try {
            return new User(
                    null,
                    null,
                    name,
                    login,
                    profileImage,
                    additionalAttribute1,
                    additionalAttribute2,
                    0,
                    0,
                    null,
                    phoneDDD,
                    phoneNumber,
                    email,
                    firstAccess,
                    changePassword,
                    null,
                    document,
                    null,
                    null
            );
        } catch (Exception e) {
            // Any exception from building the User is printed here rather than passed up as
            // ServicesErrorException.
            e.printStackTrace();
            // Callers get null on failure, so they must check the result before using it.
            return null;
        }
    }
}
