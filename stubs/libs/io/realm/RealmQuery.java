/*
 * In-memory stand-in for Realm (io.realm), whose native engine can't load on a JVM.
 * A query on one class, evaluated on the stored objects' fields. Conditions are joined by "and";
 * or() starts another alternative of the current group ("and" binds tighter, as in Realm);
 * beginGroup/endGroup nest. A condition on a path through a list holds when any element meets it.
 */
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {

    private final RealmStore store;
    private final Object table;
    /** The open groups, innermost first: each a list of alternatives, each a list of conditions. */
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();

    RealmQuery(RealmStore store, Object table) {
        this.store = store;
        this.table = table;
        groups.push(newGroup());
    }

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        return group;
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
        return this;
    }

    private RealmQuery<E> on(String fieldName, Predicate<Object> test) {
        return add(row -> {
            for (Object value : ModelFields.values(row, fieldName)) {
                if (test.test(value)) return true;
            }
            return false;
        });
    }

    /** A group's test, fixed to the conditions it holds now. */
    private static Predicate<Object> matcher(List<List<Predicate<Object>>> group) {
        List<List<Predicate<Object>>> alternatives = new ArrayList<>();
        for (List<Predicate<Object>> conditions : group) alternatives.add(new ArrayList<>(conditions));
        return row -> {
            for (List<Predicate<Object>> conditions : alternatives) {
                if (conditions.stream().allMatch(c -> c.test(row))) return true;
            }
            return false;
        };
    }

    private Predicate<Object> filter() {
        return matcher(groups.peekLast());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return on(fieldName, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return on(fieldName, v -> ModelFields.equal(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return on(fieldName, v -> ModelFields.equal(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return on(fieldName, v -> ModelFields.equal(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return on(fieldName, v -> !Objects.equals(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return on(fieldName, v -> !ModelFields.equal(v, value));
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return on(fieldName, v -> {
            for (Integer value : values) {
                if (ModelFields.equal(v, value)) return true;
            }
            return false;
        });
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return on(fieldName, v -> v instanceof String && (casing == Case.SENSITIVE
                ? ((String) v).contains(value)
                : ((String) v).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))));
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return on(fieldName, v -> v != null && ModelFields.compare(v, value) < 0);
    }

    /** A non-empty string, list or byte array. */
    public RealmQuery<E> isNotEmpty(String fieldName) {
        return on(fieldName, v -> v instanceof String ? !((String) v).isEmpty()
                : v instanceof List ? !((List<?>) v).isEmpty()
                : v instanceof byte[] && ((byte[]) v).length > 0);
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) throw new UnsupportedOperationException("endGroup() without beginGroup()");
        return add(matcher(groups.pop()));
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(store, table, filter(), new String[0], new Sort[0]);
    }

    /** The first match in stored order, or null. */
    public E findFirst() {
        List<E> found = store.find(table, filter(), null);
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return store.find(table, filter(), null).size();
    }

    /** The sum of a numeric field over the matches: a Long for whole numbers, else a Double. */
    public Number sum(String fieldName) {
        long whole = 0;
        double fraction = 0;
        boolean integral = true;
        for (Object row : store.find(table, filter(), null)) {
            Object v = ModelFields.get(row, fieldName);
            if (v == null) continue;
            if (ModelFields.isIntegral(v)) {
                whole += ((Number) v).longValue();
            } else {
                integral = false;
                fraction += ((Number) v).doubleValue();
            }
        }
        return integral ? (Number) whole : (Number) (whole + fraction);
    }
}
