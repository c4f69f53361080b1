/*
 * Wraps a single int in a Realm object so that Realm can store a bare integer as its own record.
 */
package com.draroren.content.base.database;

import io.realm.RealmObject;

public class IntRealm extends RealmObject {
    private int value;

    /**
     * Realm creates instances through this public no-argument constructor.
     */
    public IntRealm() {
    }

    public IntRealm(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
