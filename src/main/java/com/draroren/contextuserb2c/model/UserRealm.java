/*
 * Mutable record of the user stored through Realm, holding the session values (id, token, refresh
 * token and a date kept with it) together with profile, contact, ranking, points and flag data.
 * Badges and access plans are kept as RealmLists of their own Realm classes, BadgeRealm and
 * AccessPlanRealm, rather than the Parcelable models. Every getter and setter reads or writes a
 * single field with no checks or conversions, so this class does no mapping to or from User
 * itself. Realm requires the public no-argument constructor and accessors to create and fill
 * instances.
 */
package com.draroren.contextuserb2c.model;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Date;

public class UserRealm extends RealmObject {
    private String id;
    private String token;
    private String refreshToken;
    /**
     * Date stored next to refreshToken; it stays null until setRefreshExpiration is called.
     */
    private Date refreshExpiration;
    private String login;
    private String name;
    private String profileImage;
    private String additionalAttribute1;
    private String additionalAttribute2;
    /**
     * Primitive fields such as this one read as 0, or false for the booleans, until a setter runs.
     */
    private int rankingPosition;
    /**
     * Points are stored directly here, whereas User hands them to BaseUser.
     */
    private int points;
    /**
     * Holds BadgeRealm objects, the stored form of badges, not the Parcelable Badge type.
     */
    private RealmList<BadgeRealm> badgeRealmList;
    private String phoneDDD;
    private String phoneNumber;
    private String email;
    private boolean firstAccess;
    private boolean changePassword;
    private RealmList<AccessPlanRealm> accessPlanRealmList;
    private String document;

    /**
     * Realm creates instances through this no-argument constructor, so it must stay public and
     * empty of logic.
     */
    public UserRealm() {
    }

    public String getId() {
        return id;
    }

    /**
     * Once an instance is managed by a Realm, this setter and the others may only be called inside
     * a write transaction.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getAdditionalAttribute1() {
        return additionalAttribute1;
    }

    public void setAdditionalAttribute1(String additionalAttribute1) {
        this.additionalAttribute1 = additionalAttribute1;
    }

    public String getAdditionalAttribute2() {
        return additionalAttribute2;
    }

    public void setAdditionalAttribute2(String additionalAttribute2) {
        this.additionalAttribute2 = additionalAttribute2;
    }

    public int getRankingPosition() {
        return rankingPosition;
    }

    public void setRankingPosition(int rankingPosition) {
        this.rankingPosition = rankingPosition;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    /**
     * For a managed object this returns the list held in the database, so changing it also counts
     * as a write.
     */
    public RealmList<BadgeRealm> getBadgeRealmList() {
        return badgeRealmList;
    }

    public void setBadgeRealmList(RealmList<BadgeRealm> badgeRealmList) {
        this.badgeRealmList = badgeRealmList;
    }

    public String getPhoneDDD() {
        return phoneDDD;
    }

    public void setPhoneDDD(String phoneDDD) {
        this.phoneDDD = phoneDDD;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isFirstAccess() {
        return firstAccess;
    }

    public void setFirstAccess(boolean firstAccess) {
        this.firstAccess = firstAccess;
    }

    public boolean isChangePassword() {
        return changePassword;
    }

    public void setChangePassword(boolean changePassword) {
        this.changePassword = changePassword;
    }

    public RealmList<AccessPlanRealm> getAccessPlanRealmList() {
        return accessPlanRealmList;
    }

    public void setAccessPlanRealmList(RealmList<AccessPlanRealm> accessPlanRealmList) {
        this.accessPlanRealmList = accessPlanRealmList;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public Date getRefreshExpiration() {
        return refreshExpiration;
    }

    public void setRefreshExpiration(Date refreshExpiration) {
        this.refreshExpiration = refreshExpiration;
    }
}
