package com.draroren.contextinapp.model;

import io.realm.RealmObject;
import lombok.Getter;
import lombok.Setter;

/**
 * Stored form of InAppPurchaseObject (the "InAppPurchaseObjectRealm" table of CustomRealmMigration).
 */
public class InAppPurchaseObjectRealm extends RealmObject {

    @Getter
    @Setter
    private int type;

    @Getter
    @Setter
    private int id;
}
