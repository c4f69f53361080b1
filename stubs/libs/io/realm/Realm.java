/*
 * In-memory stand-in for Realm (io.realm), whose native engine can't load on a JVM.
 * An instance opened on a configuration reads and writes that configuration's in-memory store
 * (see RealmStore): all instances of one configuration see the same data, objects read from
 * queries are the stored objects themselves, and writes need a write transaction. As in Realm, a
 * thread gets one instance per configuration, counted: close() ends one getDefaultInstance(), and
 * the instance closes with the last.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static RealmConfiguration defaultConfiguration;

    private static final ThreadLocal<Map<RealmConfiguration, Realm>> OPEN = ThreadLocal.withInitial(HashMap::new);

    private final RealmStore store;
    private final RealmConfiguration configuration;
    private int references;
    private volatile boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.store = configuration.store;
        this.configuration = configuration;
    }

    /** Readies Realm; until a default configuration is set, the default one is a plain one. */
    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        Realm realm = OPEN.get().compute(configuration, (c, open) -> open == null || open.closed ? new Realm(c) : open);
        realm.references++;
        return realm;
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    public void close() {
        if (closed || --references > 0) return;
        closed = true;
        OPEN.get().remove(configuration);
    }

    public void beginTransaction() {
        checkOpen();
        store.begin();
    }

    public void commitTransaction() {
        checkOpen();
        store.commit();
    }

    /** Undoes every write of the current transaction. */
    public void cancelTransaction() {
        checkOpen();
        store.cancel();
    }

    /** Runs the transaction and commits it; if it throws, its writes are undone and it rethrows. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (store.isInTransaction()) cancelTransaction();
            throw e;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, clazz);
    }

    /** Stores a copy of the object and what it links to; a primary key already stored is an error. */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkOpen();
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        return store.copy(object, false);
    }

    /** Stores a copy, or overwrites the stored object with the same primary key. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkOpen();
        if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        if (!store.hasPrimaryKey(object.getClass())) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return store.copy(object, true);
    }

    /** As copyToRealmOrUpdate for each object, in order; objects without a primary key are added. */
    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        checkOpen();
        if (objects == null) return new ArrayList<>(0);
        return store.copyAll(objects, true);
    }

    public void insertOrUpdate(RealmObject object) {
        checkOpen();
        if (object == null) throw new IllegalArgumentException("Null object cannot be inserted into Realm.");
        store.copy(object, true);
    }

    /** Deletes every stored object of the class. */
    public void delete(Class<? extends RealmObject> clazz) {
        checkOpen();
        store.deleteTable(clazz);
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
