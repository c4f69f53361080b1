/*
 * In-memory stand-in for Realm (io.realm), whose native engine can't load on a JVM.
 * Attributes of a field added through RealmObjectSchema.addField.
 */
package io.realm;

public enum FieldAttribute {
    /** The field holds no null: a new field reads 0, false or "" in the objects already stored. */
    REQUIRED,
    PRIMARY_KEY
}
