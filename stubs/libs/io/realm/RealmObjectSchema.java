/*
 * In-memory stand-in for Realm (io.realm), whose native engine can't load on a JVM.
 * One class of a dynamic schema: its fields, each with the value a new object (or, for a field
 * added now, each object already stored) gets. Changes apply to the stored objects at once.
 */
package io.realm;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

public class RealmObjectSchema {

    private final DynamicRealm realm;
    private final String className;
    private final Map<String, Supplier<Object>> fields = new LinkedHashMap<>();
    private String primaryKey;

    RealmObjectSchema(DynamicRealm realm, String className) {
        this.realm = realm;
        this.className = className;
    }

    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    DynamicRealmObject newObject() {
        DynamicRealmObject object = new DynamicRealmObject(className);
        for (Map.Entry<String, Supplier<Object>> f : fields.entrySet()) object.values.put(f.getKey(), f.getValue().get());
        return object;
    }

    private Iterable<RealmObject> objects() {
        return realm.store.rows(className);
    }

    private RealmObjectSchema add(String fieldName, Supplier<Object> initial) {
        if (fields.containsKey(fieldName)) throw new IllegalArgumentException("Field already exists in '" + className + "': " + fieldName);
        fields.put(fieldName, initial);
        for (RealmObject o : objects()) ((DynamicRealmObject) o).values.put(fieldName, initial.get());
        return this;
    }

    private void checkField(String fieldName) {
        if (!fields.containsKey(fieldName)) throw new IllegalArgumentException("Field name doesn't exist on object '" + className + "': " + fieldName);
    }

    /** A primitive type, or a REQUIRED one, holds no null: it starts at 0, false or "". */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        boolean required = fieldType.isPrimitive();
        boolean key = false;
        for (FieldAttribute a : attributes) {
            required |= a == FieldAttribute.REQUIRED;
            key |= a == FieldAttribute.PRIMARY_KEY;
        }
        if (key && primaryKey != null) throw new IllegalStateException("'" + className + "' already has a primary key");
        Object initial = required ? zero(fieldType) : null;
        add(fieldName, () -> initial);
        if (key) primaryKey = fieldName;
        return this;
    }

    private static Object zero(Class<?> type) {
        if (type == int.class || type == Integer.class) return 0;
        if (type == long.class || type == Long.class) return 0L;
        if (type == float.class || type == Float.class) return 0f;
        if (type == double.class || type == Double.class) return 0d;
        if (type == short.class || type == Short.class) return (short) 0;
        if (type == byte.class || type == Byte.class) return (byte) 0;
        if (type == boolean.class || type == Boolean.class) return false;
        if (type == String.class) return "";
        if (type == Date.class) return new Date(0);
        if (type == byte[].class) return new byte[0];
        throw new IllegalArgumentException("Realm doesn't support this field type: " + type);
    }

    /**
     * The objectSchema argument is ignored here and in addRealmListField, so these fields accept
     * objects of any class. In Realm, such a field is tied to the class of the given schema.
     */
    public RealmObjectSchema addRealmObjectField(String fieldName, RealmObjectSchema objectSchema) {
        return add(fieldName, () -> null);
    }

    public RealmObjectSchema addRealmListField(String fieldName, RealmObjectSchema objectSchema) {
        return add(fieldName, RealmList::new);
    }

    public Set<String> getFieldNames() {
        return new LinkedHashSet<>(fields.keySet());
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }

    public RealmObjectSchema removeField(String fieldName) {
        checkField(fieldName);
        fields.remove(fieldName);
        for (RealmObject o : objects()) ((DynamicRealmObject) o).values.remove(fieldName);
        if (fieldName.equals(primaryKey)) primaryKey = null;
        return this;
    }

    public RealmObjectSchema renameField(String currentFieldName, String newFieldName) {
        checkField(currentFieldName);
        if (fields.containsKey(newFieldName)) throw new IllegalArgumentException("Field already exists in '" + className + "': " + newFieldName);
        fields.put(newFieldName, fields.remove(currentFieldName));
        for (RealmObject o : objects()) {
            Map<String, Object> values = ((DynamicRealmObject) o).values;
            values.put(newFieldName, values.remove(currentFieldName));
        }
        if (currentFieldName.equals(primaryKey)) primaryKey = newFieldName;
        return this;
    }

    public RealmObjectSchema removePrimaryKey() {
        if (primaryKey == null) throw new IllegalStateException("'" + className + "' doesn't have a primary key.");
        primaryKey = null;
        return this;
    }

    /** Applies the function to each object of the class stored when it is called. */
    public RealmObjectSchema transform(Function function) {
        for (RealmObject o : objects()) function.apply((DynamicRealmObject) o);
        return this;
    }
}
