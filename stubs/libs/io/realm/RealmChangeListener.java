/*
 * In-memory stand-in for Realm (io.realm), whose native engine can't load on a JVM.
 * Called with the live results after each committed transaction that changed their class.
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
