/*
 * Converts in-app items between the plain InAppItem model and its Realm-stored form,
 * InAppItemRealm, copying each field in both directions. The list helpers apply the single-item
 * mapping to every element. The purchase method enum is stored as its ordinal and rebuilt by
 * index. The nested purchase object goes through InAppPurchaseObjectRealmConverter.
 */
package com.draroren.contextinapp.model.converter;

import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextinapp.model.InAppItemRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class InAppRealmConverter
{
    public static InAppItemRealm toRealm(InAppItem item)
    {
        // A null item maps to null, so toRealmList can hold null entries.
        if (item == null) return null;
        InAppItemRealm realm = new InAppItemRealm();
        realm.setCode(item.getCode());
        realm.setActive(item.isActive());
        realm.setAutoRenew(item.isAutoRenew());
        realm.setHasTrial(item.isHasTrial());
        realm.setName(item.getName());
        realm.setImage(item.getImage());
        realm.setPrice(item.getPrice());
        realm.setQuantity(item.getQuantity());
        realm.setRenewPeriod(item.getRenewPeriod());
        realm.setTrialPeriod(item.getTrialPeriod());
        realm.setStore(item.getStore());
        realm.setDesc(item.getDesc());
        // The enum is stored by ordinal, so the declaration order of InAppItem.METHOD must not
        // change once data is saved. A null method throws NullPointerException here.
        realm.setMethod(item.getMethod().ordinal());
        realm.setObject(InAppPurchaseObjectRealmConverter.toRealm(item.getObject()));
        realm.setInstructions(item.getInstructions());
        realm.setAdditionalImage(item.getAdditionalImage());
        return realm;
    }

    public static InAppItem fromRealm(InAppItemRealm realm)
    {
        if (realm == null) return null;

        // The arguments are positional and must follow the InAppItem constructor order. The stored
        // method int indexes METHOD.values(): a saved 2 yields the third constant, and a value
        // outside the enum's range throws ArrayIndexOutOfBoundsException.
        return new InAppItem(realm.getStore(),
                realm.getName(),
                realm.getCode(),
                realm.getDesc(),
                InAppPurchaseObjectRealmConverter.fromRealm(realm.getObject()),
                realm.getQuantity(),
                realm.getImage(),
                realm.isAutoRenew(),
                realm.isHasTrial(),
                realm.getTrialPeriod(),
                realm.getRenewPeriod(),
                realm.getPrice(),
                realm.isActive(),
                InAppItem.METHOD.values()[realm.getMethod()],
                realm.getInstructions(),
                realm.getAdditionalImage());
    }

    public static RealmList<InAppItemRealm> toRealmList(List<InAppItem> items)
    {
        RealmList<InAppItemRealm> realmList = new RealmList<>();
        // A null input list yields an empty RealmList rather than null.
        if (items != null)
        {
            for (InAppItem item : items)
            {
                realmList.add(InAppRealmConverter.toRealm(item));
            }
        }

        return realmList;
    }

    public static List<InAppItem> fromRealmList(List<InAppItemRealm> realms)
    {
        List<InAppItem> items = new ArrayList<>();
        // A null input list yields an empty ArrayList, and each null element becomes a null item.
        if (realms != null)
        {
            for (InAppItemRealm realm : realms)
            {
                items.add(InAppRealmConverter.fromRealm(realm));
            }
        }

        return items;
    }
}
