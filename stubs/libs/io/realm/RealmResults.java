/*
 * In-memory stand-in for Realm (io.realm), whose native engine can't load on a JVM.
 * The live result of a query: a list of the stored objects that match it, evaluated again after
 * each write to the store, so it follows the data as Realm's results do. Iterating goes over the
 * objects matching when the iteration began.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public class RealmResults<E> extends AbstractList<E> {

    private final RealmStore store;
    /** The model class (or dynamic class name) queried. */
    final Object table;
    private final Predicate<Object> filter;
    private final String[] sortFields;
    private final Sort[] sortOrders;
    private List<E> rows;
    private long version;

    RealmResults(RealmStore store, Object table, Predicate<Object> filter, String[] sortFields, Sort[] sortOrders) {
        this.store = store;
        this.table = table;
        this.filter = filter;
        this.sortFields = sortFields;
        this.sortOrders = sortOrders;
    }

    private synchronized List<E> rows() {
        long now = store.version();
        if (rows == null || version != now) {
            rows = store.find(table, filter, order());
            version = now;
        }
        return rows;
    }

    private Comparator<Object> order() {
        if (sortFields.length == 0) return null;
        return (a, b) -> {
            for (int i = 0; i < sortFields.length; i++) {
                int c = ModelFields.compare(ModelFields.value(a, sortFields[i]), ModelFields.value(b, sortFields[i]));
                if (c != 0) return sortOrders[i] == Sort.DESCENDING ? -c : c;
            }
            return 0;
        };
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(rows())).iterator();
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    /**
     * The same query sorted by these fields, the first deciding first. An earlier sort of these
     * results still orders what the new one leaves equal.
     */
    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        String[] fields = new String[fieldNames.length + sortFields.length];
        Sort[] orders = new Sort[fields.length];
        System.arraycopy(fieldNames, 0, fields, 0, fieldNames.length);
        System.arraycopy(sortFields, 0, fields, fieldNames.length, sortFields.length);
        System.arraycopy(sortOrders, 0, orders, 0, sortOrders.length);
        System.arraycopy(this.sortOrders, 0, orders, sortOrders.length, this.sortOrders.length);
        return new RealmResults<>(store, table, filter, fields, orders);
    }

    /** Called with these results after each committed transaction that changed their class. */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        store.addListener(this, listener);
    }

    /** Deletes every matching object, inside a write transaction; false when there was none. */
    @SuppressWarnings("unchecked")
    public boolean deleteAllFromRealm() {
        List<RealmObject> all = new ArrayList<>((List<RealmObject>) rows());
        store.delete(all);
        return !all.isEmpty();
    }
}
