/*
 * In-memory stand-in for Realm (io.realm), whose native engine can't load on a JVM.
 * A list field of a model. Built unmanaged by the app's converters; copying an object into a Realm
 * gives the stored object its own list of stored elements.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    /** The store that owns this list as a field of one of its objects; null while unmanaged. */
    transient RealmStore managedBy;

    public RealmList() {
    }
}
