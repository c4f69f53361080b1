/*
 * Realm row that holds one plan field for field as InAppItem does, with accessors generated by
 * Lombok; InAppRealmConverter maps between the two.
 */
package com.draroren.contextinapp.model;

import io.realm.RealmObject;
import lombok.Getter;
import lombok.Setter;

/**
 * Stored form of InAppItem, with the fields of CustomRealmMigration's "InAppItemRealm" table.
 */
public class InAppItemRealm extends RealmObject {

    @Getter
    @Setter
    private String store;

    @Getter
    @Setter
    private String name;

    @Getter
    @Setter
    private String code;

    @Getter
    @Setter
    private String desc;

    /**
     * Linked row, not embedded: deleting an item leaves it behind, which is why InAppManager also
     * deletes the InAppPurchaseObjectRealm rows.
     */
    @Getter
    @Setter
    private InAppPurchaseObjectRealm object;

    @Getter
    @Setter
    private int quantity;

    @Getter
    @Setter
    private String image;

    @Getter
    @Setter
    private boolean autoRenew;

    @Getter
    @Setter
    private boolean hasTrial;

    @Getter
    @Setter
    private int trialPeriod;

    @Getter
    @Setter
    private int renewPeriod;

    /**
     * Kept as float to match InAppItem.getPrice.
     */
    @Getter
    @Setter
    private float price;

    @Getter
    @Setter
    private boolean active;

    /**
     * Ordinal of InAppItem.METHOD.
     */
    @Getter
    @Setter
    private int method;

    @Getter
    @Setter
    private String instructions;

    @Getter
    @Setter
    private String additionalImage;
}
