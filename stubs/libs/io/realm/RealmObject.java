/*
 * In-memory stand-in for Realm (io.realm), whose native engine can't load on a JVM.
 * Base class of the models. A managed object is the very instance a store keeps: a model read
 * from a query and changed inside a transaction changes what is stored.
 */
package io.realm;

import java.util.Collections;

public abstract class RealmObject {

    /** The store holding this object; null while it is unmanaged, or once deleted. */
    transient RealmStore managedBy;

    /**
     * Deletes this object from its store, inside a write transaction. Links to it from other
     * stored objects are cleared, and it is left unmanaged.
     */
    public final void deleteFromRealm() {
        if (managedBy == null) {
            throw new IllegalStateException("This object is not managed by a Realm, or was deleted.");
        }
        managedBy.delete(Collections.singletonList(this));
    }
}
