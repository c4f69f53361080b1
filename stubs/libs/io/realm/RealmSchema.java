/*
 * In-memory stand-in for Realm (io.realm), whose native engine can't load on a JVM.
 * The classes of a DynamicRealm by name.
 */
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmSchema {

    private final DynamicRealm realm;
    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    RealmSchema(DynamicRealm realm) {
        this.realm = realm;
    }

    public boolean contains(String className) {
        return classes.containsKey(className);
    }

    /** The class, or null when the schema has none of that name. */
    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    public RealmObjectSchema create(String className) {
        if (contains(className)) throw new IllegalArgumentException("Class already exists: " + className);
        RealmObjectSchema objectSchema = new RealmObjectSchema(realm, className);
        classes.put(className, objectSchema);
        return objectSchema;
    }

    /** Removes the class with all its objects. */
    public void remove(String className) {
        if (classes.remove(className) == null) throw new IllegalArgumentException("Cannot remove missing class: " + className);
        realm.store.dropTable(className);
    }
}
