/*
 * In-memory stand-in for Realm (io.realm), whose native engine can't load on a JVM.
 * The interface of Realm's generated managed subclasses. The stand-in generates none: it keeps the
 * models' own objects, so no object of the app implements it.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
