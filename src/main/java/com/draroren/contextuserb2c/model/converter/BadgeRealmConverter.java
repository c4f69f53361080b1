/*
 * Converts badges between the Badge model and BadgeRealm records. The status enum is stored by
 * ordinal and read back by index into BADGE_STATUS.values. The list helpers turn a null input list
 * into an empty one.
 */
package com.draroren.contextuserb2c.model.converter;

import com.draroren.contextuserb2c.model.Badge;
import com.draroren.contextuserb2c.model.BadgeRealm;
import com.draroren.contextuserb2c.values.BADGE_STATUS;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class BadgeRealmConverter {
    /**
     * There is no null check here, unlike fromRealm, so dto must not be null. Its status must also
     * be non-null, because ordinal() is called on it.
     */
    public static BadgeRealm toRealm(Badge dto) {
        BadgeRealm realm = new BadgeRealm();
        realm.setId(dto.getId());
        realm.setPoints(dto.getPoints());
        realm.setDescription(dto.getDescription());
        realm.setDone(dto.getDone());
        realm.setGoal(dto.getGoal());
        realm.setImage(dto.getImage());
        realm.setInactiveImage(dto.getInactiveImage());
        realm.setName(dto.getName());
        // Stored as an ordinal: a status at position 2 is saved as 2 and read back as
        // BADGE_STATUS.values[2]. Reordering the enum constants changes what rows already stored
        // mean.
        realm.setStatus(dto.getStatus().ordinal());
        // Every record built from a Badge is flagged as synced.
        realm.setSynced(true);
        return realm;
    }

    public static Badge fromRealm(BadgeRealm realm) {
        if(realm == null) return null;
        return new Badge(
                realm.getId(),
                BADGE_STATUS.values[realm.getStatus()],
                realm.getName(),
                realm.getDescription(),
                realm.getImage(),
                realm.getInactiveImage(),
                realm.getPoints(),
                realm.getDone(),
                realm.getGoal()
        );
    }

    /**
     * A null input gives an empty RealmList, so a user with no badges is stored with an empty
     * list.
     */
    public static RealmList<BadgeRealm> toRealmList(List<Badge> dtoList) {
        RealmList<BadgeRealm> realmList = new RealmList<>();

        if(dtoList != null) {
            for(Badge accessPlan: dtoList) {
                realmList.add(BadgeRealmConverter.toRealm(accessPlan));
            }
        }

        return realmList;
    }

    /**
     * A null input gives an empty list. Null elements come back as null entries, because fromRealm
     * returns null for them.
     */
    public static List<Badge> fromRealmList(List<BadgeRealm> realmList) {
        List<Badge> accessPlanList = new ArrayList<>();

        if(realmList != null) {
            for(BadgeRealm accessPlanRealm: realmList) {
                accessPlanList.add(BadgeRealmConverter.fromRealm(accessPlanRealm));
            }
        }

        return accessPlanList;
    }
}
