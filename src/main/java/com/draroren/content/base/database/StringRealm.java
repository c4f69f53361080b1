/*
 * Wraps a single String in a Realm object so that Realm can store a bare string as its own record.
 */
package com.draroren.content.base.database;

import io.realm.RealmObject;

public class StringRealm extends RealmObject {
    private String value;

    /**
     * Realm creates instances through this public no-argument constructor.
     */
    public StringRealm() {
    }

    public StringRealm(String value) {
        // No check is made, so value may be null.
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
