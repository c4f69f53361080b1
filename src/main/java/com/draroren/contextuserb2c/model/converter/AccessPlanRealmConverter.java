/*
 * Converts access plans between the domain model (AccessPlan and its Bundle, Recharge,
 * Subscription and Voucher subtypes) and the flat AccessPlanRealm record used for storage. toRealm
 * copies the common fields, then the fields of whichever subtype the object is. fromRealm reads
 * the stored type name back through ACCESS_TYPE.from and picks the matching constructor. The list
 * helpers apply these per element and give an empty list, never null, when the input list is null.
 */
package com.draroren.contextuserb2c.model.converter;

import com.draroren.content.base.database.IntRealm;
import com.draroren.contextuserb2c.model.AccessPlan;
import com.draroren.contextuserb2c.model.AccessPlanRealm;
import com.draroren.contextuserb2c.model.Bundle;
import com.draroren.contextuserb2c.model.Recharge;
import com.draroren.contextuserb2c.model.Subscription;
import com.draroren.contextuserb2c.model.Voucher;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class AccessPlanRealmConverter {
    /**
     * Returns null for a null plan; otherwise dto.getType() must be non-null, since its enum name
     * is what gets stored as the access type.
     */
    public static AccessPlanRealm toRealm(AccessPlan dto) {
        if(dto == null) return null;

        AccessPlanRealm realm = new AccessPlanRealm();
        realm.setId(dto.getId());
        // The type is stored as the enum constant's name, and fromRealm turns it back with
        // ACCESS_TYPE.from, so renaming a constant breaks reading of rows already stored.
        realm.setAccessType(dto.getType().name());
        realm.setDescription(dto.getDescription());
        realm.setDisplayName(dto.getDisplayName());
        realm.setActive(dto.isActive());
        realm.setAccessLevel(dto.getAccessLevel());
        realm.setAdditionalInfo(dto.getAdditionalInfo());
        realm.setImage(dto.getImage());

        // Only the first matching branch runs. A plain AccessPlan that is none of the four
        // subtypes keeps only the common fields, and its payment, identifier and expiration fields
        // are left unset.
        if(dto instanceof Bundle) {
            realm.setPaymentOperator((((Bundle) dto).getPaymentOperator()));
            realm.setIdentifierKey((((Bundle) dto).getIdentifierKey()));
            realm.setIdentifierValue(((Bundle) dto).getIdentifierValue());
        }else if(dto instanceof Recharge) {
            realm.setPaymentOperator((((Recharge) dto).getPaymentOperator()));
            realm.setIdentifierKey((((Recharge) dto).getIdentifierKey()));
            realm.setIdentifierValue((((Recharge) dto).getIdentifierValue()));
        }else if(dto instanceof Subscription) {
            realm.setPaymentOperator((((Subscription) dto).getPaymentOperator()));
            realm.setCancellable((((Subscription) dto).isCancellable()));
            realm.setCancellableDesc((((Subscription) dto).getCancellableDescription()));
            realm.setExpiration((((Subscription) dto).getExpiration()));
            realm.setStatus((((Subscription) dto).getStatus()));
            realm.setPrice((((Subscription) dto).getPrice()));
            realm.setRenewPeriod((((Subscription) dto).getRenewPeriod()));
            realm.setIdentifierKey((((Subscription) dto).getIdentifierKey()));
            realm.setIdentifierValue(((Subscription) dto).getIdentifierValue());
        }else if(dto instanceof Voucher) {
            realm.setExpiration((((Voucher) dto).getExpiration()));
            realm.setIdentifierKey((((Voucher) dto).getIdentifierKey()));
            realm.setIdentifierValue(((Voucher) dto).getIdentifierValue());
        }


        // A null section list leaves the record's list unset, so fromRealm gives back null rather
        // than an empty list. Each Integer is wrapped in its own IntRealm, so [3, 7] becomes two
        // IntRealm entries.
        if(dto.getSectionList() != null) {
            RealmList<IntRealm> realmIntList = new RealmList<>();
            for(Integer integer: dto.getSectionList()) {
                realmIntList.add(new IntRealm(integer));
            }
            realm.setSectionList(realmIntList);
        }
        return realm;
    }

    /**
     * T is chosen by the caller and the casts are unchecked. Assigning a stored Voucher to a
     * Bundle variable fails with ClassCastException at the caller, not here.
     */
    public static <T extends AccessPlan> T fromRealm(AccessPlanRealm realm) {
        if(realm == null) return null;

        // The list stays null when the stored list is null, which keeps a null section list
        // distinct from an empty one.
        List<Integer> sectionList = null;
        if(realm.getSectionList() != null) {
            sectionList = new ArrayList<>();
            for(int i = 0; i < realm.getSectionList().size(); i++) {
                sectionList.add(realm.getSectionList().get(i).getValue());
            }
        }

        // Each branch parses the type name a second time to pass it to the constructor; both
        // parses read the same string.
        switch (ACCESS_TYPE.from(realm.getAccessType())) {
            case BUNDLE:
                // A Bundle and a Recharge are rebuilt from the same fields in the same order:
                // payment operator, identifiers and image.
                return (T) new Bundle(realm.getId(),
                        ACCESS_TYPE.from(realm.getAccessType()),
                        realm.getDisplayName(),
                        realm.getDescription(),
                        realm.getPaymentOperator(),
                        realm.isActive(),
                        sectionList,
                        realm.getAccessLevel(),
                        realm.getAdditionalInfo(),
                        realm.getIdentifierKey(),
                        realm.getIdentifierValue(),
                        realm.getImage());
            case RECHARGE:
                return (T) new Recharge(realm.getId(),
                        ACCESS_TYPE.from(realm.getAccessType()),
                        realm.getDisplayName(),
                        realm.getDescription(),
                        realm.getPaymentOperator(),
                        realm.isActive(),
                        sectionList,
                        realm.getAccessLevel(),
                        realm.getAdditionalInfo(),
                        realm.getIdentifierKey(),
                        realm.getIdentifierValue(),
                        realm.getImage());
            // A Voucher takes the expiration where the other subtypes take the payment operator,
            // matching the fields toRealm writes for a Voucher.
            case VOUCHER:
                return (T) new Voucher(realm.getId(),
                        ACCESS_TYPE.from(realm.getAccessType()),
                        realm.getDisplayName(),
                        realm.getDescription(),
                        realm.getExpiration(),
                        realm.isActive(),
                        sectionList,
                        realm.getAccessLevel(),
                        realm.getAdditionalInfo(),
                        realm.getIdentifierKey(),
                        realm.getIdentifierValue(),
                        realm.getImage());
            // FREEMIUM builds the base AccessPlan with no payment, identifier or expiration data,
            // like toRealm's handling of a plan outside the four subtypes.
            case FREEMIUM:
                return (T) new AccessPlan(realm.getId(),
                        ACCESS_TYPE.from(realm.getAccessType()),
                        realm.getDisplayName(),
                        realm.getDescription(),
                        realm.isActive(),
                        sectionList,
                        realm.getAccessLevel(),
                        realm.getAdditionalInfo(),
                        realm.getImage());
            // A Subscription restores the most fields, including cancellation data, status, price
            // and renew period.
            case SUBSCRIPTION:
                return (T) new Subscription(realm.getId(),
                        ACCESS_TYPE.from(realm.getAccessType()),
                        realm.getDisplayName(),
                        realm.getDescription(),
                        realm.getPaymentOperator(),
                        realm.isCancellable(),
                        realm.getCancellableDesc(),
                        realm.getExpiration(),
                        realm.getStatus(),
                        realm.getPrice(),
                        realm.getRenewPeriod(),
                        realm.isActive(),
                        sectionList,
                        realm.getAccessLevel(),
                        realm.getAdditionalInfo(),
                        realm.getIdentifierKey(),
                        realm.getIdentifierValue(),
                        realm.getImage());
        }
        // Reached when the type matches none of the five cases above.
        return null;
    }

    /**
     * A null input gives an empty RealmList. A null element makes toRealm return null, and that
     * null is added as it is.
     */
    public static RealmList<AccessPlanRealm> toRealmList(List<AccessPlan> dtoList) {
        RealmList<AccessPlanRealm> realmList = new RealmList<>();

        if(dtoList != null) {
            for(AccessPlan accessPlan: dtoList) {
                realmList.add(AccessPlanRealmConverter.toRealm(accessPlan));
            }
        }

        return realmList;
    }

    /**
     * A null input gives an empty list. A stored record whose type matches no case is added as a
     * null entry.
     */
    public static List<AccessPlan> fromRealmList(List<AccessPlanRealm> realmList) {
        List<AccessPlan> accessPlanList = new ArrayList<>();

        if(realmList != null) {
            for(AccessPlanRealm accessPlanRealm: realmList) {
                accessPlanList.add(AccessPlanRealmConverter.fromRealm(accessPlanRealm));
            }
        }

        return accessPlanList;
    }

}
