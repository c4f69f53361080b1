/*
 * In-memory stand-in for Realm (io.realm), whose native engine can't load on a JVM.
 * The data of one configuration, shared by every Realm instance opened with it: the stored
 * objects of each model class in insertion order. Write transactions are exclusive (one thread at
 * a time, as in Realm), are undone on cancel, and on commit notify the change listeners of the
 * results whose class the transaction changed, each on the looper of the thread that added it.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Predicate;

final class RealmStore {

    /** A DynamicRealm's store is written without transactions. */
    private final boolean transactional;
    /** Stored objects by table: a model class, or a class name for dynamic objects. */
    private final Map<Object, List<RealmObject>> tables = new HashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    private final List<Registration> listeners = new CopyOnWriteArrayList<>();
    /** Raised by every write, so live results know to evaluate their query again. */
    private volatile long version;
    private Snapshot snapshot;

    RealmStore(boolean transactional) {
        this.transactional = transactional;
    }

    long version() {
        return version;
    }

    // ----- transactions

    boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void begin() {
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
        synchronized (this) {
            snapshot = new Snapshot();
        }
    }

    void commit() {
        checkInTransaction();
        Set<Object> changed;
        synchronized (this) {
            manageLinks();
            changed = snapshot.changedTables();
            snapshot = null;
            version++;
        }
        writeLock.unlock();
        notifyListeners(changed);
    }

    void cancel() {
        checkInTransaction();
        synchronized (this) {
            snapshot.restore();
            snapshot = null;
            version++;
        }
        writeLock.unlock();
    }

    void checkInTransaction() {
        // Writes to a store built with transactional false pass this check without a transaction.
        // Realm throws IllegalStateException for writes to a DynamicRealm made outside a write
        // transaction; its migrations only seem exempt because they run inside one.
        if (transactional && !isInTransaction()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // ----- reading

    @SuppressWarnings("unchecked")
    synchronized <E> List<E> find(Object table, Predicate<Object> filter, Comparator<Object> order) {
        List<E> found = new ArrayList<>();
        for (RealmObject o : tables.getOrDefault(table, Collections.emptyList())) {
            if (filter.test(o)) found.add((E) o);
        }
        if (order != null) found.sort(order);
        return found;
    }

    synchronized List<RealmObject> rows(Object table) {
        return new ArrayList<>(tables.getOrDefault(table, Collections.emptyList()));
    }

    boolean hasPrimaryKey(Class<?> modelClass) {
        return ModelFields.primaryKey(modelClass) != null;
    }

    // ----- writing

    /**
     * Stores a copy of an unmanaged object (and of the objects it links to) and returns the stored
     * one; a managed object of this store is returned as it is. With a primary key, a stored
     * object with the same key is overwritten in place when updating, an error otherwise.
     */
    synchronized <E extends RealmObject> E copy(E object, boolean update) {
        checkInTransaction();
        E stored = copy(object, update, new IdentityHashMap<>());
        version++;
        return stored;
    }

    synchronized <E extends RealmObject> List<E> copyAll(Iterable<E> objects, boolean update) {
        checkInTransaction();
        Map<RealmObject, RealmObject> copies = new IdentityHashMap<>();
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            if (object == null) throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
            stored.add(copy(object, update, copies));
        }
        version++;
        return stored;
    }

    synchronized void add(Object table, RealmObject object) {
        checkInTransaction();
        object.managedBy = this;
        tables.computeIfAbsent(table, k -> new ArrayList<>()).add(object);
        version++;
    }

    synchronized void deleteTable(Object table) {
        delete(rows(table));
    }

    /** Deletes stored objects; links to them are cleared and list entries of them removed. */
    synchronized void delete(Collection<? extends RealmObject> objects) {
        checkInTransaction();
        Set<RealmObject> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        for (RealmObject o : objects) {
            if (o.managedBy == this) gone.add(o);
        }
        if (gone.isEmpty()) return;
        for (List<RealmObject> rows : tables.values()) rows.removeIf(gone::contains);
        for (RealmObject o : gone) o.managedBy = null;
        for (List<RealmObject> rows : tables.values()) {
            for (RealmObject o : rows) unlink(o, gone);
        }
        version++;
    }

    /** Drops a whole table (a class removed from a dynamic schema). */
    synchronized void dropTable(Object table) {
        List<RealmObject> rows = tables.remove(table);
        if (rows != null) {
            for (RealmObject o : rows) o.managedBy = null;
        }
        version++;
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copy(E object, boolean update, Map<RealmObject, RealmObject> copies) {
        if (object.managedBy == this) return object;
        RealmObject copied = copies.get(object);
        if (copied != null) return (E) copied;
        Class<?> type = object.getClass();
        Field key = ModelFields.primaryKey(type);
        RealmObject target = null;
        if (key != null) {
            Object value = ModelFields.get(object, key);
            for (RealmObject o : tables.getOrDefault(type, Collections.emptyList())) {
                if (ModelFields.equal(ModelFields.get(o, key), value)) {
                    target = o;
                    break;
                }
            }
            if (target != null && !update) {
                // Realm's copyToRealm signals a duplicate primary key with
                // RealmPrimaryKeyConstraintException. This stub throws a plain
                // IllegalArgumentException instead.
                throw new IllegalArgumentException("Primary key value already exists: " + value);
            }
        }
        boolean created = target == null;
        if (created) target = newInstance(type);
        copies.put(object, target);
        for (Field f : ModelFields.of(type)) {
            ModelFields.set(target, f, copyValue(ModelFields.get(object, f), update, copies));
        }
        if (created) {
            target.managedBy = this;
            tables.computeIfAbsent(type, k -> new ArrayList<>()).add(target);
        }
        return (E) target;
    }

    private Object copyValue(Object value, boolean update, Map<RealmObject, RealmObject> copies) {
        if (value instanceof RealmObject) return copy((RealmObject) value, update, copies);
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            list.managedBy = this;
            for (Object e : (RealmList<?>) value) list.add(copyValue(e, update, copies));
            return list;
        }
        return ModelFields.detached(value);
    }

    private static RealmObject newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type + " needs a constructor without arguments", e);
        }
    }

    /**
     * What a managed object was given by its setters during the transaction (an unmanaged linked
     * object, a new list) is stored as Realm stores it: unmanaged objects are copied in, with
     * update by primary key.
     */
    @SuppressWarnings("unchecked")
    private void manageLinks() {
        Map<RealmObject, RealmObject> copies = new IdentityHashMap<>();
        for (List<RealmObject> rows : new ArrayList<>(tables.values())) {
            for (RealmObject o : new ArrayList<>(rows)) {
                if (o instanceof DynamicRealmObject) continue;
                for (Field f : ModelFields.of(o.getClass())) {
                    Object v = ModelFields.get(o, f);
                    if (v instanceof RealmObject && ((RealmObject) v).managedBy != this) {
                        ModelFields.set(o, f, copy((RealmObject) v, true, copies));
                    } else if (v instanceof RealmList) {
                        RealmList<Object> list = (RealmList<Object>) v;
                        if (list.managedBy != this) {
                            ModelFields.set(o, f, copyValue(list, true, copies));
                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                list.set(i, copyValue(list.get(i), true, copies));
                            }
                        }
                    }
                }
            }
        }
    }

    private static void unlink(RealmObject o, Set<RealmObject> gone) {
        if (o instanceof DynamicRealmObject) {
            for (Map.Entry<String, Object> e : ((DynamicRealmObject) o).values.entrySet()) {
                if (gone.contains(e.getValue())) e.setValue(null);
                else if (e.getValue() instanceof RealmList) ((RealmList<?>) e.getValue()).removeIf(gone::contains);
            }
            return;
        }
        for (Field f : ModelFields.of(o.getClass())) {
            Object v = ModelFields.get(o, f);
            if (v instanceof RealmObject && gone.contains(v)) ModelFields.set(o, f, null);
            else if (v instanceof RealmList) ((RealmList<?>) v).removeIf(gone::contains);
        }
    }

    // ----- change listeners

    void addListener(RealmResults<?> results, RealmChangeListener<?> listener) {
        // A thread without a Looper registers here with a null looper. Realm refuses a change
        // listener on such a thread with IllegalStateException.
        listeners.add(new Registration(results, listener, Looper.myLooper()));
    }

    private void notifyListeners(Set<Object> changedTables) {
        Looper here = Looper.myLooper();
        for (Registration r : listeners) {
            if (!changedTables.contains(r.results.table)) continue;
            // Listeners registered on the committing thread's looper, or with no looper, run
            // synchronously inside commit() after the write lock is released. Realm delivers them
            // later, from the looper, once commit has returned.
            if (r.looper == null || r.looper == here) {
                r.deliver();
            } else {
                new Handler(r.looper).post(r::deliver);
            }
        }
    }

    private static final class Registration {
        final RealmResults<?> results;
        final RealmChangeListener<Object> listener;
        final Looper looper;

        @SuppressWarnings("unchecked")
        Registration(RealmResults<?> results, RealmChangeListener<?> listener, Looper looper) {
            this.results = results;
            this.listener = (RealmChangeListener<Object>) listener;
            this.looper = looper;
        }

        void deliver() {
            listener.onChange(results);
        }
    }

    // ----- the state before a write transaction, to undo it or to tell what it changed

    private final class Snapshot {
        final Map<Object, List<RealmObject>> rows = new HashMap<>();
        /** Per object, each field's value followed by a copy of its elements when it is a list. */
        final Map<RealmObject, Object[]> values = new IdentityHashMap<>();

        Snapshot() {
            for (Map.Entry<Object, List<RealmObject>> t : tables.entrySet()) {
                rows.put(t.getKey(), new ArrayList<>(t.getValue()));
                for (RealmObject o : t.getValue()) values.put(o, read(o));
            }
        }

        private Object[] read(RealmObject o) {
            List<Field> fields = ModelFields.of(o.getClass());
            Object[] v = new Object[fields.size() * 2];
            for (int i = 0; i < fields.size(); i++) {
                Object x = ModelFields.get(o, fields.get(i));
                v[2 * i] = x;
                if (x instanceof List) v[2 * i + 1] = new ArrayList<>((List<?>) x);
            }
            return v;
        }

        @SuppressWarnings("unchecked")
        void restore() {
            for (List<RealmObject> now : tables.values()) {
                for (RealmObject o : now) {
                    if (!values.containsKey(o)) o.managedBy = null;
                }
            }
            tables.clear();
            for (Map.Entry<Object, List<RealmObject>> t : rows.entrySet()) {
                tables.put(t.getKey(), new ArrayList<>(t.getValue()));
            }
            for (Map.Entry<RealmObject, Object[]> e : values.entrySet()) {
                RealmObject o = e.getKey();
                Object[] v = e.getValue();
                List<Field> fields = ModelFields.of(o.getClass());
                for (int i = 0; i < fields.size(); i++) {
                    ModelFields.set(o, fields.get(i), v[2 * i]);
                    if (v[2 * i + 1] != null) {
                        List<Object> list = (List<Object>) v[2 * i];
                        list.clear();
                        list.addAll((List<Object>) v[2 * i + 1]);
                    }
                }
                o.managedBy = RealmStore.this;
            }
        }

        Set<Object> changedTables() {
            Set<Object> changed = new HashSet<>();
            Set<Object> keys = new HashSet<>(tables.keySet());
            keys.addAll(rows.keySet());
            for (Object key : keys) {
                List<RealmObject> after = tables.getOrDefault(key, Collections.emptyList());
                if (!sameItems(rows.getOrDefault(key, Collections.emptyList()), after)) {
                    changed.add(key);
                    continue;
                }
                for (RealmObject o : after) {
                    if (!unchanged(o, values.get(o))) {
                        changed.add(key);
                        break;
                    }
                }
            }
            return changed;
        }

        private boolean unchanged(RealmObject o, Object[] v) {
            List<Field> fields = ModelFields.of(o.getClass());
            for (int i = 0; i < fields.size(); i++) {
                Object x = ModelFields.get(o, fields.get(i));
                if (v[2 * i + 1] != null) {
                    if (x != v[2 * i] || !sameItems((List<?>) v[2 * i + 1], (List<?>) x)) return false;
                } else if (x instanceof RealmObject ? x != v[2 * i] : !Objects.deepEquals(x, v[2 * i])) {
                    return false;
                }
            }
            return true;
        }
    }

    private static boolean sameItems(List<?> a, List<?> b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            Object x = a.get(i);
            Object y = b.get(i);
            if (x != y && (x instanceof RealmObject || !Objects.equals(x, y))) return false;
        }
        return true;
    }
}
