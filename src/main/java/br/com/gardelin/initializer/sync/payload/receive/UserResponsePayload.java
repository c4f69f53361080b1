/*
 * Holds one user record read from a JSON response and turns it into the domain User. The
 * @SerializedName keys tie each field to a Gson JSON name, and the getters return the fields as
 * stored. toObject flattens the gamification block into points, rank and badges. It then converts
 * access plans into AccessPlan subclasses picked by type, taking either the single accessPlan
 * object or, only when that is null, each entry of accessPlans. A bad plan is dropped without
 * failing the user, while any other failure makes toObject return null.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import com.google.gson.annotations.SerializedName;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.content.base.utils.DateUtils;
import com.draroren.contextuserb2c.model.AccessPlan;
import com.draroren.contextuserb2c.model.Badge;
import com.draroren.contextuserb2c.model.Bundle;
import com.draroren.contextuserb2c.model.Recharge;
import com.draroren.contextuserb2c.model.Subscription;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.model.Voucher;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is final and only the constructor sets it, so an instance never changes after it is
 * built and toObject can be called many times, building a fresh User on each successful call.
 */
public class UserResponsePayload {

    @SerializedName(value = "name")
    private final String name;
    @SerializedName(value = "login")
    private final String login;
    @SerializedName(value = "profileImage")
    private final String profileImage;
    @SerializedName(value = "additionalAttribute1")
    private final String additionalAttribute1;
    @SerializedName(value = "additionalAttribute2")
    private final String additionalAttribute2;
    /**
     * May be null. toObject then leaves points and rank at 0 and the badge list at null.
     */
    @SerializedName(value = "gamification")
    private final UserGamificationResponsePayload userGamificationResponsePayload;
    /**
     * Kept apart from phoneNumber and passed to User as its own argument, just before phoneNumber;
     * the two are never joined here.
     */
    @SerializedName(value = "ddd")
    private final String phoneDDD;
    @SerializedName(value = "msisdn")
    private final String phoneNumber;
    @SerializedName(value = "email")
    private final String email;
    @SerializedName(value = "firstAccess")
    private final boolean firstAccess;
    @SerializedName(value = "changePassword")
    private final boolean changePassword;
    /**
     * The single plan object. When it is non-null, toObject uses only this plan and ignores
     * accessPlans entirely, even if that list also has entries.
     */
    @SerializedName(value = "accessPlan")
    private final UserAccessPlanResponsePayload userAccessPlanResponsePayload;
    /**
     * Read by toObject only when accessPlan is null. A null list and an empty list both give the
     * User an empty plan list.
     */
    @SerializedName(value = "accessPlans")
    private final List<UserAccessPlanResponsePayload> userAccessPlanResponsePayloadList;
    @SerializedName(value = "document")
    private final String document;

    /**
     * The parameter order differs from the field order: document comes before the plan list, so
     * positional callers must follow this signature and not the field layout.
     */
    public UserResponsePayload(String name, String login, String profileImage,
                               String additionalAttribute1, String additionalAttribute2,
                               UserGamificationResponsePayload userGamificationResponsePayload,
                               String phoneDDD, String phoneNumber, String email,
                               boolean firstAccess, boolean changePassword,
                               UserAccessPlanResponsePayload userAccessPlanResponsePayload,
                               String document,
                               List<UserAccessPlanResponsePayload> userAccessPlanResponsePayloadList){
        this.name = name;
        this.login = login;
        this.profileImage = profileImage;
        this.additionalAttribute1 = additionalAttribute1;
        this.additionalAttribute2 = additionalAttribute2;
        this.userGamificationResponsePayload = userGamificationResponsePayload;
        this.phoneDDD = phoneDDD;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.firstAccess = firstAccess;
        this.changePassword = changePassword;
        this.userAccessPlanResponsePayload = userAccessPlanResponsePayload;
        // The list reference is stored as given, and the getter below returns that same reference.
        this.userAccessPlanResponsePayloadList = userAccessPlanResponsePayloadList;
        this.document = document;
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
     * Returns the raw payload, not a converted AccessPlan; conversion happens only in toObject.
     */
    public UserAccessPlanResponsePayload getUserAccessPlanResponsePayload() {
        return userAccessPlanResponsePayload;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are also seen by a later
     * toObject call.
     */
    public List<UserAccessPlanResponsePayload> getUserAccessPlanResponsePayloadList() {
        return userAccessPlanResponsePayloadList;
    }

    /**
     * The raw gamification block. toObject reads points, badges and ranking position from it.
     */
    public UserGamificationResponsePayload getUserGamificationResponsePayload() {
        return userGamificationResponsePayload;
    }

    /**
     * Builds the domain User from this payload. args must hold at least four values: the first two
     * become the first two User constructor arguments, the next two the refresh token and its
     * expiration. Every Exception raised inside the outer try is caught, including the one from
     * passing fewer than four args. So callers learn of a failure only through a null return, not
     * through the declared ServicesErrorException.
     */
    public User toObject(String... args) throws ServicesErrorException {

        // This outer try covers the whole build. Any exception that escapes the inner per-plan
        // catches ends here, and the method then returns null.
        try {

            // Defaults passed to User when gamification, or its ranking part, is absent: both stay
            // 0.
            int positionRank = 0;
            int points = 0;
            // Stays null, not an empty list, when there is no gamification or no badge list, so
            // User may receive a null badge list.
            List<Badge> badgeList = null;

            // Example: gamification with points 120, no badge list and ranking position 3 gives
            // points 120, badgeList null and positionRank 3.
            if(userGamificationResponsePayload != null) {

                points = userGamificationResponsePayload.getPoints();

                // Badges are converted only when the list exists; otherwise badgeList keeps its
                // null default.
                if(userGamificationResponsePayload.getBadgeResponsePayloadList() != null){
                    badgeList = UserBadgeResponsePayload.toBadge(userGamificationResponsePayload.getBadgeResponsePayloadList());
                }
                // Without this guard, getPosition on a null ranking would throw, reach the outer
                // catch and make the whole method return null.
                if(userGamificationResponsePayload.getRankingPosition() != null) {
                    positionRank = userGamificationResponsePayload.getRankingPosition().getPosition();
                }
            }

            // Always created, so User gets a non-null plan list, empty when no plan is present or
            // every plan fails to convert.
            List<AccessPlan> accessPlanList = new ArrayList<>();

            // The single-plan path. Its try covers only this one plan, so a failure here leaves
            // accessPlanList empty but still builds the User.
            if(userAccessPlanResponsePayload != null){
                try {
                    // If from returns null, the switch below throws NullPointerException on the
                    // null enum, and the inner catch swallows it.
                    ACCESS_TYPE tipo = ACCESS_TYPE.from(userAccessPlanResponsePayload.getType());

                    AccessPlan accessPlan = null;

                    // The cases here are FREEMIUM, BUNDLE, VOUCHER and SUBSCRIPTION. RECHARGE or
                    // any other value matches nothing, so accessPlan stays null and the guard
                    // after the switch adds nothing.
                    switch (tipo) {
                        // A plain AccessPlan with no details: its arguments come straight from the
                        // payload, with null as the last one.
                        case FREEMIUM:
                            accessPlan = new AccessPlan(
                                    userAccessPlanResponsePayload.getId(),
                                    tipo,
                                    userAccessPlanResponsePayload.getDisplayName(),
                                    userAccessPlanResponsePayload.getDescription(),
                                    userAccessPlanResponsePayload.isActive(),
                                    userAccessPlanResponsePayload.getSectionIdList(),
                                    userAccessPlanResponsePayload.getAccessLevel(),
                                    userAccessPlanResponsePayload.getAdditionalInfo(),
                                    null
                            );
                            break;
                        // Bundle has three shapes. With details and an identifier it gets the
                        // payment operator plus identifier key and value. With details but no
                        // identifier it gets the operator only. With no details the operator is
                        // null as well.
                        case BUNDLE:
                            // getDetails is called again on each use and not cached, so each read
                            // goes back to the payload.
                            if (userAccessPlanResponsePayload.getDetails() != null) {
                                // Checked before getIdentifierKey and getIdentifierValue are read;
                                // without it, a plan whose details lack an identifier would throw
                                // and be dropped.
                                if (userAccessPlanResponsePayload.getDetails().getIdentifier() != null) {
                                    accessPlan = new Bundle(
                                            userAccessPlanResponsePayload.getId(),
                                            tipo,
                                            userAccessPlanResponsePayload.getDisplayName(),
                                            userAccessPlanResponsePayload.getDescription(),
                                            userAccessPlanResponsePayload.getDetails().getPaymentOperator(),
                                            userAccessPlanResponsePayload.isActive(),
                                            userAccessPlanResponsePayload.getSectionIdList(),
                                            userAccessPlanResponsePayload.getAccessLevel(),
                                            userAccessPlanResponsePayload.getAdditionalInfo(),
                                            userAccessPlanResponsePayload.getDetails().getIdentifier().getIdentifierKey(),
                                            userAccessPlanResponsePayload.getDetails().getIdentifier().getIdentifierValue(),
                                            null
                                    );
                                }else{
                                    // Details exist but carry no identifier, so the last three
                                    // constructor arguments are all null.
                                    accessPlan = new Bundle(
                                            userAccessPlanResponsePayload.getId(),
                                            tipo,
                                            userAccessPlanResponsePayload.getDisplayName(),
                                            userAccessPlanResponsePayload.getDescription(),
                                            userAccessPlanResponsePayload.getDetails().getPaymentOperator(),
                                            userAccessPlanResponsePayload.isActive(),
                                            userAccessPlanResponsePayload.getSectionIdList(),
                                            userAccessPlanResponsePayload.getAccessLevel(),
                                            userAccessPlanResponsePayload.getAdditionalInfo(),
                                            null, null, null
                                    );
                                }
                            }else{
                                // No details at all: the payment operator is null too, so only the
                                // common plan fields carry data.
                                accessPlan = new Bundle(
                                        userAccessPlanResponsePayload.getId(),
                                        tipo,
                                        userAccessPlanResponsePayload.getDisplayName(),
                                        userAccessPlanResponsePayload.getDescription(),
                                        null,
                                        userAccessPlanResponsePayload.isActive(),
                                        userAccessPlanResponsePayload.getSectionIdList(),
                                        userAccessPlanResponsePayload.getAccessLevel(),
                                        userAccessPlanResponsePayload.getAdditionalInfo(),
                                        null, null, null
                                );
                            }
                            break;
                        // Voucher uses the expiration date where Bundle uses the payment operator.
                        // The date string goes through DateUtils.getDateFromString, and if that
                        // throws, this plan is dropped by the catch.
                        case VOUCHER:
                            if (userAccessPlanResponsePayload.getDetails() != null) {
                                if (userAccessPlanResponsePayload.getDetails().getIdentifier() != null) {
                                    // The same three-way split as Bundle, based on whether details
                                    // and an identifier exist.
                                    accessPlan = new Voucher(
                                            userAccessPlanResponsePayload.getId(),
                                            tipo,
                                            userAccessPlanResponsePayload.getDisplayName(),
                                            userAccessPlanResponsePayload.getDescription(),
                                            DateUtils.getDateFromString(userAccessPlanResponsePayload.getDetails().getExpiration()),
                                            userAccessPlanResponsePayload.isActive(),
                                            userAccessPlanResponsePayload.getSectionIdList(),
                                            userAccessPlanResponsePayload.getAccessLevel(),
                                            userAccessPlanResponsePayload.getAdditionalInfo(),
                                            userAccessPlanResponsePayload.getDetails().getIdentifier().getIdentifierKey(),
                                            userAccessPlanResponsePayload.getDetails().getIdentifier().getIdentifierValue(),
                                            null
                                    );
                                }else{
                                    // Details without identifier: the expiration is still parsed,
                                    // and the identifier arguments are null.
                                    accessPlan = new Voucher(
                                            userAccessPlanResponsePayload.getId(),
                                            tipo,
                                            userAccessPlanResponsePayload.getDisplayName(),
                                            userAccessPlanResponsePayload.getDescription(),
                                            DateUtils.getDateFromString(userAccessPlanResponsePayload.getDetails().getExpiration()),
                                            userAccessPlanResponsePayload.isActive(),
                                            userAccessPlanResponsePayload.getSectionIdList(),
                                            userAccessPlanResponsePayload.getAccessLevel(),
                                            userAccessPlanResponsePayload.getAdditionalInfo(),
                                            null, null, null
                                    );
                                }
                            }else{
                                // No details, so no expiration: the date argument is null and no
                                // parse is tried.
                                accessPlan = new Voucher(
                                        userAccessPlanResponsePayload.getId(),
                                        tipo,
                                        userAccessPlanResponsePayload.getDisplayName(),
                                        userAccessPlanResponsePayload.getDescription(),
                                        null,
                                        userAccessPlanResponsePayload.isActive(),
                                        userAccessPlanResponsePayload.getSectionIdList(),
                                        userAccessPlanResponsePayload.getAccessLevel(),
                                        userAccessPlanResponsePayload.getAdditionalInfo(),
                                        null, null, null
                                );
                            }
                            break;
                        // Subscription takes the most detail fields: payment operator, cancellable
                        // flag, cancellation instructions, parsed expiration, status, price and
                        // renew period, all read from details.
                        case SUBSCRIPTION:
                            if (userAccessPlanResponsePayload.getDetails() != null) {
                                if (userAccessPlanResponsePayload.getDetails().getIdentifier() != null) {
                                    // With an identifier, the key and value follow the common
                                    // fields, and the final argument is null.
                                    accessPlan = new Subscription(
                                            userAccessPlanResponsePayload.getId(),
                                            tipo,
                                            userAccessPlanResponsePayload.getDisplayName(),
                                            userAccessPlanResponsePayload.getDescription(),
                                            userAccessPlanResponsePayload.getDetails().getPaymentOperator(),
                                            userAccessPlanResponsePayload.getDetails().isCancellable(),
                                            userAccessPlanResponsePayload.getDetails().getCancellationInstructions(),
                                            DateUtils.getDateFromString(userAccessPlanResponsePayload.getDetails().getExpiration()),
                                            userAccessPlanResponsePayload.getDetails().getStatus(),
                                            userAccessPlanResponsePayload.getDetails().getPrice(),
                                            userAccessPlanResponsePayload.getDetails().getRenewPeriod(),
                                            userAccessPlanResponsePayload.isActive(),
                                            userAccessPlanResponsePayload.getSectionIdList(),
                                            userAccessPlanResponsePayload.getAccessLevel(),
                                            userAccessPlanResponsePayload.getAdditionalInfo(),
                                            userAccessPlanResponsePayload.getDetails().getIdentifier().getIdentifierKey(),
                                            userAccessPlanResponsePayload.getDetails().getIdentifier().getIdentifierValue(),
                                            null
                                    );
                                }else{
                                    accessPlan = new Subscription(
                                            userAccessPlanResponsePayload.getId(),
                                            tipo,
                                            userAccessPlanResponsePayload.getDisplayName(),
                                            userAccessPlanResponsePayload.getDescription(),
                                            userAccessPlanResponsePayload.getDetails().getPaymentOperator(),
                                            userAccessPlanResponsePayload.getDetails().isCancellable(),
                                            userAccessPlanResponsePayload.getDetails().getCancellationInstructions(),
                                            DateUtils.getDateFromString(userAccessPlanResponsePayload.getDetails().getExpiration()),
                                            userAccessPlanResponsePayload.getDetails().getStatus(),
                                            userAccessPlanResponsePayload.getDetails().getPrice(),
                                            userAccessPlanResponsePayload.getDetails().getRenewPeriod(),
                                            userAccessPlanResponsePayload.isActive(),
                                            userAccessPlanResponsePayload.getSectionIdList(),
                                            userAccessPlanResponsePayload.getAccessLevel(),
                                            userAccessPlanResponsePayload.getAdditionalInfo(),
                                            null, null, null
                                    );
                                }
                            }else{
                                // Without details every subscription field gets a fixed default:
                                // null operator, not cancellable, null instructions and
                                // expiration, and 0 for status, price and renew period.
                                accessPlan = new Subscription(
                                        userAccessPlanResponsePayload.getId(),
                                        tipo,
                                        userAccessPlanResponsePayload.getDisplayName(),
                                        userAccessPlanResponsePayload.getDescription(),
                                        null,
                                        false,
                                        null,
                                        null,
                                        0,
                                        0,
                                        0,
                                        userAccessPlanResponsePayload.isActive(),
                                        userAccessPlanResponsePayload.getSectionIdList(),
                                        userAccessPlanResponsePayload.getAccessLevel(),
                                        userAccessPlanResponsePayload.getAdditionalInfo(),
                                        null, null, null
                                );
                            }
                            break;
                    }
                    // Skips the add when no case matched, so an unhandled type leaves the list
                    // empty on this path.
                    if (accessPlan != null) {
                        accessPlanList.add(accessPlan);
                    }
                }catch (Exception e){
                //  nothing to do!
                }
            }else if(userAccessPlanResponsePayloadList != null){
                // Each entry is converted on its own. Entries keep their list order, and a failing
                // entry is skipped while the loop moves on to the next.
                for(UserAccessPlanResponsePayload userAccess : userAccessPlanResponsePayloadList){
                    // This try is inside the loop, so one exception costs only the current entry.
                    // Example: with [VOUCHER whose date parse throws, FREEMIUM], only the FREEMIUM
                    // plan is added.
                    try {
                        // A null entry in the list makes getType throw NullPointerException here,
                        // and the catch skips that entry.
                        ACCESS_TYPE tipo = ACCESS_TYPE.from(userAccess.getType());
                        AccessPlan accessPlan = null;
                        // This switch has one more case than the single-plan switch: RECHARGE is
                        // handled only on the list path.
                        switch (tipo) {
                            case FREEMIUM:
                                accessPlan = new AccessPlan(
                                        userAccess.getId(),
                                        tipo,
                                        userAccess.getDisplayName(),
                                        userAccess.getDescription(),
                                        userAccess.isActive(),
                                        userAccess.getSectionIdList(),
                                        userAccess.getAccessLevel(),
                                        userAccess.getAdditionalInfo(),
                                        null
                                );
                                break;
                            // The same three-way construction as the single-plan Bundle case,
                            // reading from the loop variable.
                            case BUNDLE:
                                if (userAccess.getDetails() != null) {
                                    if (userAccess.getDetails().getIdentifier() != null) {
                                        accessPlan = new Bundle(
                                                userAccess.getId(),
                                                tipo,
                                                userAccess.getDisplayName(),
                                                userAccess.getDescription(),
                                                userAccess.getDetails().getPaymentOperator(),
                                                userAccess.isActive(),
                                                userAccess.getSectionIdList(),
                                                userAccess.getAccessLevel(),
                                                userAccess.getAdditionalInfo(),
                                                userAccess.getDetails().getIdentifier().getIdentifierKey(),
                                                userAccess.getDetails().getIdentifier().getIdentifierValue(),
                                                null
                                        );
                                    } else {
                                        accessPlan = new Bundle(
                                                userAccess.getId(),
                                                tipo,
                                                userAccess.getDisplayName(),
                                                userAccess.getDescription(),
                                                userAccess.getDetails().getPaymentOperator(),
                                                userAccess.isActive(),
                                                userAccess.getSectionIdList(),
                                                userAccess.getAccessLevel(),
                                                userAccess.getAdditionalInfo(),
                                                null, null, null
                                        );
                                    }
                                } else {
                                    accessPlan = new Bundle(
                                            userAccess.getId(),
                                            tipo,
                                            userAccess.getDisplayName(),
                                            userAccess.getDescription(),
                                            null,
                                            userAccess.isActive(),
                                            userAccess.getSectionIdList(),
                                            userAccess.getAccessLevel(),
                                            userAccess.getAdditionalInfo(),
                                            null, null, null
                                    );
                                }
                                break;
                            // The same as the single-plan Voucher case, including the date parse
                            // that can drop the entry.
                            case VOUCHER:
                                if (userAccess.getDetails() != null) {
                                    if (userAccess.getDetails().getIdentifier() != null) {
                                        accessPlan = new Voucher(
                                                userAccess.getId(),
                                                tipo,
                                                userAccess.getDisplayName(),
                                                userAccess.getDescription(),
                                                DateUtils.getDateFromString(userAccess.getDetails().getExpiration()),
                                                userAccess.isActive(),
                                                userAccess.getSectionIdList(),
                                                userAccess.getAccessLevel(),
                                                userAccess.getAdditionalInfo(),
                                                userAccess.getDetails().getIdentifier().getIdentifierKey(),
                                                userAccess.getDetails().getIdentifier().getIdentifierValue(),
                                                null
                                        );
                                    } else {
                                        accessPlan = new Voucher(
                                                userAccess.getId(),
                                                tipo,
                                                userAccess.getDisplayName(),
                                                userAccess.getDescription(),
                                                DateUtils.getDateFromString(userAccess.getDetails().getExpiration()),
                                                userAccess.isActive(),
                                                userAccess.getSectionIdList(),
                                                userAccess.getAccessLevel(),
                                                userAccess.getAdditionalInfo(),
                                                null, null, null
                                        );
                                    }
                                } else {
                                    accessPlan = new Voucher(
                                            userAccess.getId(),
                                            tipo,
                                            userAccess.getDisplayName(),
                                            userAccess.getDescription(),
                                            null,
                                            userAccess.isActive(),
                                            userAccess.getSectionIdList(),
                                            userAccess.getAccessLevel(),
                                            userAccess.getAdditionalInfo(),
                                            null, null, null
                                    );
                                }
                                break;
                            // The same as the single-plan Subscription case, including the fixed
                            // defaults when details are absent.
                            case SUBSCRIPTION:
                                if (userAccess.getDetails() != null) {
                                    if (userAccess.getDetails().getIdentifier() != null) {
                                        accessPlan = new Subscription(
                                                userAccess.getId(),
                                                tipo,
                                                userAccess.getDisplayName(),
                                                userAccess.getDescription(),
                                                userAccess.getDetails().getPaymentOperator(),
                                                userAccess.getDetails().isCancellable(),
                                                userAccess.getDetails().getCancellationInstructions(),
                                                DateUtils.getDateFromString(userAccess.getDetails().getExpiration()),
                                                userAccess.getDetails().getStatus(),
                                                userAccess.getDetails().getPrice(),
                                                userAccess.getDetails().getRenewPeriod(),
                                                userAccess.isActive(),
                                                userAccess.getSectionIdList(),
                                                userAccess.getAccessLevel(),
                                                userAccess.getAdditionalInfo(),
                                                userAccess.getDetails().getIdentifier().getIdentifierKey(),
                                                userAccess.getDetails().getIdentifier().getIdentifierValue(),
                                                null
                                        );
                                    } else {
                                        accessPlan = new Subscription(
                                                userAccess.getId(),
                                                tipo,
                                                userAccess.getDisplayName(),
                                                userAccess.getDescription(),
                                                userAccess.getDetails().getPaymentOperator(),
                                                userAccess.getDetails().isCancellable(),
                                                userAccess.getDetails().getCancellationInstructions(),
                                                DateUtils.getDateFromString(userAccess.getDetails().getExpiration()),
                                                userAccess.getDetails().getStatus(),
                                                userAccess.getDetails().getPrice(),
                                                userAccess.getDetails().getRenewPeriod(),
                                                userAccess.isActive(),
                                                userAccess.getSectionIdList(),
                                                userAccess.getAccessLevel(),
                                                userAccess.getAdditionalInfo(),
                                                null, null, null
                                        );
                                    }
                                } else {
                                    // No details: not cancellable, null instructions and
                                    // expiration, and 0 for status, price and renew period.
                                    accessPlan = new Subscription(
                                            userAccess.getId(),
                                            tipo,
                                            userAccess.getDisplayName(),
                                            userAccess.getDescription(),
                                            null,
                                            false,
                                            null,
                                            null,
                                            0,
                                            0,
                                            0,
                                            userAccess.isActive(),
                                            userAccess.getSectionIdList(),
                                            userAccess.getAccessLevel(),
                                            userAccess.getAdditionalInfo(),
                                            null, null, null
                                    );
                                }
                                break;
                            // Recharge takes the same argument layout as Bundle: payment operator,
                            // then the common fields, then the optional identifier key and value.
                            case RECHARGE:
                                if (userAccess.getDetails() != null) {
                                    if (userAccess.getDetails().getIdentifier() != null) {
                                        // Details and identifier both exist, so the key and value
                                        // are passed and the final argument is null.
                                        accessPlan = new Recharge(
                                                userAccess.getId(),
                                                tipo,
                                                userAccess.getDisplayName(),
                                                userAccess.getDescription(),
                                                userAccess.getDetails().getPaymentOperator(),
                                                userAccess.isActive(),
                                                userAccess.getSectionIdList(),
                                                userAccess.getAccessLevel(),
                                                userAccess.getAdditionalInfo(),
                                                userAccess.getDetails().getIdentifier().getIdentifierKey(),
                                                userAccess.getDetails().getIdentifier().getIdentifierValue(),
                                                null
                                        );
                                    } else {
                                        accessPlan = new Recharge(
                                                userAccess.getId(),
                                                tipo,
                                                userAccess.getDisplayName(),
                                                userAccess.getDescription(),
                                                userAccess.getDetails().getPaymentOperator(),
                                                userAccess.isActive(),
                                                userAccess.getSectionIdList(),
                                                userAccess.getAccessLevel(),
                                                userAccess.getAdditionalInfo(),
                                                null, null, null
                                        );
                                    }
                                } else {
                                    // No details, so the payment operator and all three trailing
                                    // arguments are null.
                                    accessPlan = new Recharge(
                                            userAccess.getId(),
                                            tipo,
                                            userAccess.getDisplayName(),
                                            userAccess.getDescription(),
                                            null,
                                            userAccess.isActive(),
                                            userAccess.getSectionIdList(),
                                            userAccess.getAccessLevel(),
                                            userAccess.getAdditionalInfo(),
                                            null, null, null
                                    );
                                }
                                break;
                        }
                        // There is no null check on this path: a type that matches no case adds a
                        // null element to accessPlanList.
                        accessPlanList.add(accessPlan);
                    }catch (Exception e){
                        // nothing to do!
                    }
                }
            }

            // The remaining arguments come straight from the payload fields, in the order User
            // takes them. Plan and gamification data reach User only through positionRank, points,
            // badgeList and accessPlanList.
            return new User(
                    args[0],
                    args[1],
                    name,
                    login,
                    profileImage,
                    additionalAttribute1,
                    additionalAttribute2,
                    positionRank,
                    points,
                    badgeList,
                    phoneDDD,
                    phoneNumber,
                    email,
                    firstAccess,
                    changePassword,
                    accessPlanList,
                    document,
                    args[2], DateUtils.getDateFromString(args[3])
            );

        } catch (Exception e) {
            // The stack trace is printed, and control falls through to the null return below.
            e.printStackTrace();
        }

        // Reached only after the outer catch has run. A successful build returns from inside the
        // try.
        return null;
    }
}
