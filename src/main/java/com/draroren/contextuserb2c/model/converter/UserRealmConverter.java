/*
 * Converts a User to and from its UserRealm record field by field. Badge and access plan lists go
 * through BadgeRealmConverter and AccessPlanRealmConverter. Because those list helpers turn a null
 * list into an empty one, a user stored with null lists comes back with empty lists.
 */
package com.draroren.contextuserb2c.model.converter;

import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.model.UserRealm;

public class UserRealmConverter {
    /**
     * dto must not be null. Each element of its badge list must also be non-null, since
     * BadgeRealmConverter.toRealm does not check.
     */
    public static UserRealm toRealm(User dto) {
        UserRealm realm = new UserRealm();
        realm.setId(dto.getId());
        realm.setToken(dto.getToken());
        realm.setName(dto.getName());
        realm.setLogin(dto.getLogin());
        realm.setProfileImage(dto.getProfileImage());
        realm.setAdditionalAttribute1(dto.getAdditionalAttribute1());
        realm.setAdditionalAttribute2(dto.getAdditionalAttribute2());
        realm.setRankingPosition(dto.getRankingPosition());
        realm.setPoints(dto.getPoints());
        realm.setBadgeRealmList(BadgeRealmConverter.toRealmList(dto.getBadgeList()));
        realm.setPhoneDDD(dto.getPhoneDDD());
        realm.setPhoneNumber(dto.getPhoneNumber());
        realm.setEmail(dto.getEmail());
        realm.setFirstAccess(dto.isFirstAccess());
        realm.setChangePassword(dto.isChangePassword());
        // Access plans are converted one by one through AccessPlanRealmConverter.toRealm, so each
        // plan's type must be set.
        realm.setAccessPlanRealmList(AccessPlanRealmConverter.toRealmList(dto.getAccessPlanList()));
        realm.setDocument(dto.getDocument());
        realm.setRefreshToken(dto.getRefreshToken());
        realm.setRefreshExpiration(dto.getRefreshExpiration());
        return realm;
    }

    /**
     * The arguments are positional and must follow the User constructor's parameter order exactly.
     * Swapping two String fields, such as phone DDD and phone number, would still compile but
     * would mix up the values.
     */
    public static User fromRealm(UserRealm realm) {
        if(realm == null) return null;
        return new User(
                realm.getId(),
                realm.getToken(),
                realm.getName(),
                realm.getLogin(),
                realm.getProfileImage(),
                realm.getAdditionalAttribute1(),
                realm.getAdditionalAttribute2(),
                realm.getRankingPosition(),
                realm.getPoints(),
                BadgeRealmConverter.fromRealmList(realm.getBadgeRealmList()),
                realm.getPhoneDDD(),
                realm.getPhoneNumber(),
                realm.getEmail(),
                realm.isFirstAccess(),
                realm.isChangePassword(),
                AccessPlanRealmConverter.fromRealmList(realm.getAccessPlanRealmList()),
                realm.getDocument(),
                realm.getRefreshToken(),
                realm.getRefreshExpiration()
        );
    }
}
