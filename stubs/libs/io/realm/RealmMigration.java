/*
 * In-memory stand-in for Realm (io.realm), whose native engine can't load on a JVM.
 * Upgrades stored data from oldVersion to newVersion through the dynamic schema API.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
