/*
 * In-memory stand-in for Realm (io.realm), whose native engine can't load on a JVM.
 * Data seen through class and field names, as a migration sees it: a schema, and objects of the
 * classes it holds. The stand-in's stores start empty at their schema version, so it opens none
 * for migrating.
 */
package io.realm;

public class DynamicRealm {

    final RealmStore store = new RealmStore(false);
    private final RealmSchema schema = new RealmSchema(this);

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }

    /** A new object of the class, its fields at their defaults. */
    public DynamicRealmObject createObject(String className) {
        RealmObjectSchema objectSchema = schema.get(className);
        if (objectSchema == null) throw new IllegalArgumentException("Class does not exist in the schema: " + className);
        DynamicRealmObject object = objectSchema.newObject();
        store.add(className, object);
        return object;
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        return new RealmQuery<>(store, className);
    }
}
