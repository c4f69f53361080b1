/*
 * Copies the two int fields, type and id, between an InAppPurchaseObject and its Realm form,
 * building a new object in whichever direction is asked.
 */
package com.draroren.contextinapp.model.converter;

import com.draroren.contextinapp.model.InAppPurchaseObject;
import com.draroren.contextinapp.model.InAppPurchaseObjectRealm;

/**
 * Maps InAppPurchaseObject to and from its Realm form; null stays null.
 */
public class InAppPurchaseObjectRealmConverter {

    public static InAppPurchaseObjectRealm toRealm(InAppPurchaseObject object) {
        if (object == null) return null;
        // A new unmanaged Realm object each call; it belongs to no Realm until it is stored.
        InAppPurchaseObjectRealm realm = new InAppPurchaseObjectRealm();
        realm.setType(object.getType());
        realm.setId(object.getId());
        return realm;
    }

    public static InAppPurchaseObject fromRealm(InAppPurchaseObjectRealm realm) {
        if (realm == null) return null;
        return new InAppPurchaseObject(realm.getType(), realm.getId());
    }
}
