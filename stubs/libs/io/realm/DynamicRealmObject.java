/*
 * In-memory stand-in for Realm (io.realm), whose native engine can't load on a JVM.
 * An object of a dynamic schema: its values by field name. Reading or writing a field the class
 * lacks is an error.
 */
package io.realm;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicRealmObject extends RealmObject {

    final String className;
    final Map<String, Object> values = new LinkedHashMap<>();

    DynamicRealmObject(String className) {
        this.className = className;
    }

    Object value(String fieldName) {
        if (!values.containsKey(fieldName)) {
            throw new IllegalArgumentException("'" + className + "' has no field '" + fieldName + "'");
        }
        return values.get(fieldName);
    }

    /**
     * Only the field's presence is checked, not its type, so any setter can write any value into
     * any field. Realm's setters and getters throw an IllegalArgumentException when the field is
     * of another type.
     */
    private void put(String fieldName, Object value) {
        value(fieldName);
        values.put(fieldName, value);
    }

    public boolean getBoolean(String fieldName) {
        return (Boolean) value(fieldName);
    }

    public int getInt(String fieldName) {
        return ((Number) value(fieldName)).intValue();
    }

    public String getString(String fieldName) {
        return (String) value(fieldName);
    }

    public Date getDate(String fieldName) {
        return (Date) value(fieldName);
    }

    @SuppressWarnings("unchecked")
    public RealmList<DynamicRealmObject> getList(String fieldName) {
        return (RealmList<DynamicRealmObject>) value(fieldName);
    }

    public void setBoolean(String fieldName, boolean value) {
        put(fieldName, value);
    }

    public void setInt(String fieldName, int value) {
        put(fieldName, value);
    }

    public void setDouble(String fieldName, double value) {
        put(fieldName, value);
    }

    public void setString(String fieldName, String value) {
        put(fieldName, value);
    }

    public void setDate(String fieldName, Date value) {
        put(fieldName, value);
    }

    public void setObject(String fieldName, DynamicRealmObject value) {
        put(fieldName, value);
    }

    /** The field's list gets the given elements. */
    public void setList(String fieldName, RealmList<DynamicRealmObject> list) {
        RealmList<DynamicRealmObject> elements = new RealmList<>();
        elements.addAll(list);
        put(fieldName, elements);
    }
}
