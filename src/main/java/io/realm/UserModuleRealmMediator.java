/*
 * Routes every Realm operation for the three model classes UserRealm, BadgeRealm and
 * AccessPlanRealm to the static methods of their matching RealmProxy classes. Each method works
 * out the model class and compares it with the three known classes in the same order, then
 * delegates. A class that matches none of them ends in the exception built by
 * getMissingProxyClassException. The class-to-name and name-to-class lookups are inverses of each
 * other. newInstance sets the shared BaseRealm object context before creating a proxy and clears
 * it afterwards.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marks this mediator as a Realm module whose schema is exactly the model classes listed in
 * MODEL_CLASSES and in every dispatch chain below, so adding a model class means adding a branch
 * to each method.
 */
@RealmModule
class UserModuleRealmMediator extends RealmProxyMediator {

    /**
     * Fixed set of the three model classes this mediator handles, built once when the class loads
     * and handed out as-is by getModelClasses.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Initial capacity 3 matches the number of classes added just below.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<>(3);
        modelClasses.add(com.draroren.contextuserb2c.model.UserRealm.class);
        modelClasses.add(com.draroren.contextuserb2c.model.BadgeRealm.class);
        modelClasses.add(com.draroren.contextuserb2c.model.AccessPlanRealm.class);
        // Wrapped as unmodifiable because getModelClasses returns this same instance to every
        // caller, and none of them may change the module's class list.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // A new map is built on every call, so callers may change the returned map without
        // affecting later calls.
        final Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<>(3);
        infoMap.put(com.draroren.contextuserb2c.model.UserRealm.class, com_draroren_contextuserb2c_model_UserRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.draroren.contextuserb2c.model.BadgeRealm.class, com_draroren_contextuserb2c_model_BadgeRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.draroren.contextuserb2c.model.AccessPlanRealm.class, com_draroren_contextuserb2c_model_AccessPlanRealmRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // The inherited checkClass runs before any comparison, so its validation of the argument
        // happens before a proxy method is reached.
        checkClass(clazz);

        if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
            return com_draroren_contextuserb2c_model_UserRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
            return com_draroren_contextuserb2c_model_BadgeRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
            return com_draroren_contextuserb2c_model_AccessPlanRealmRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Reached only when clazz equals none of the three model classes.
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // The returned literals are the exact names that getClazzImpl accepts: UserRealm.class
        // maps to "UserRealm", and getClazzImpl("UserRealm") maps back to UserRealm.class.
        checkClass(clazz);

        if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
            return "UserRealm";
        } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
            return "BadgeRealm";
        } else if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
            return "AccessPlanRealm";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        // Matching uses String.equals, so it is case-sensitive: "userRealm" matches no branch and
        // throws.
        checkClassName(className);

        if (className.equals("UserRealm")) {
            return com.draroren.contextuserb2c.model.UserRealm.class;
        } else if (className.equals("BadgeRealm")) {
            return com.draroren.contextuserb2c.model.BadgeRealm.class;
        } else if (className.equals("AccessPlanRealm")) {
            return com.draroren.contextuserb2c.model.AccessPlanRealm.class;
        } else {
            throw getMissingProxyClassException(className);
        }
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The object context comes from BaseRealm and is shared with the proxy construction that
        // follows, which is why it is filled in before any proxy is created.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is set before checkClass, so a failing check still passes through the
            // finally block that clears it.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
                return clazz.cast(new com_draroren_contextuserb2c_model_UserRealmRealmProxy());
            } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
                return clazz.cast(new com_draroren_contextuserb2c_model_BadgeRealmRealmProxy());
            } else if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
                return clazz.cast(new com_draroren_contextuserb2c_model_AccessPlanRealmRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing in finally means neither a thrown exception nor a normal return leaves this
            // realm, row and column info in the context for the next instance created.
            objectContext.clear();
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // Returns the shared unmodifiable set rather than a copy.
        return MODEL_CLASSES;
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
            // The column info is read from the realm's schema on each call and cast to the proxy's
            // own column info type before the copy is delegated.
            return clazz.cast(com_draroren_contextuserb2c_model_UserRealmRealmProxy.copyOrUpdate(realm, (com_draroren_contextuserb2c_model_UserRealmRealmProxy.UserRealmColumnInfo) realm.getSchema().getColumnInfo(com.draroren.contextuserb2c.model.UserRealm.class), (com.draroren.contextuserb2c.model.UserRealm) obj, update, cache, flags));
        } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
            return clazz.cast(com_draroren_contextuserb2c_model_BadgeRealmRealmProxy.copyOrUpdate(realm, (com_draroren_contextuserb2c_model_BadgeRealmRealmProxy.BadgeRealmColumnInfo) realm.getSchema().getColumnInfo(com.draroren.contextuserb2c.model.BadgeRealm.class), (com.draroren.contextuserb2c.model.BadgeRealm) obj, update, cache, flags));
        } else if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
            return clazz.cast(com_draroren_contextuserb2c_model_AccessPlanRealmRealmProxy.copyOrUpdate(realm, (com_draroren_contextuserb2c_model_AccessPlanRealmRealmProxy.AccessPlanRealmColumnInfo) realm.getSchema().getColumnInfo(com.draroren.contextuserb2c.model.AccessPlanRealm.class), (com.draroren.contextuserb2c.model.AccessPlanRealm) obj, update, cache, flags));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public long insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
            return com_draroren_contextuserb2c_model_UserRealmRealmProxy.insert(realm, (com.draroren.contextuserb2c.model.UserRealm) object, cache);
        } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
            return com_draroren_contextuserb2c_model_BadgeRealmRealmProxy.insert(realm, (com.draroren.contextuserb2c.model.BadgeRealm) object, cache);
        } else if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
            return com_draroren_contextuserb2c_model_AccessPlanRealmRealmProxy.insert(realm, (com.draroren.contextuserb2c.model.AccessPlanRealm) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // The first element alone decides which proxy handles the whole collection, so every
        // element is expected to be of that model class.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One cache, sized to the collection, is shared by the single-object insert and the
        // iterator-based insert, so both use the same object-to-long map for the whole call.
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        // An empty collection skips everything: nothing is inserted and no exception is thrown.
        if (iterator.hasNext()) {
            //  We access the first object to find out the table we need to insert the data
            object = iterator.next();
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
                com_draroren_contextuserb2c_model_UserRealmRealmProxy.insert(realm, (com.draroren.contextuserb2c.model.UserRealm) object, cache);
            } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
                com_draroren_contextuserb2c_model_BadgeRealmRealmProxy.insert(realm, (com.draroren.contextuserb2c.model.BadgeRealm) object, cache);
            } else if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
                com_draroren_contextuserb2c_model_AccessPlanRealmRealmProxy.insert(realm, (com.draroren.contextuserb2c.model.AccessPlanRealm) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The iterator has already advanced past the first element. For example, with three
            // BadgeRealm objects the first goes through the single-object insert and the proxy's
            // iterator-based insert receives the remaining two.
            if (iterator.hasNext()) {
                if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
                    com_draroren_contextuserb2c_model_UserRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
                    com_draroren_contextuserb2c_model_BadgeRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
                    com_draroren_contextuserb2c_model_AccessPlanRealmRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    @Override
    public long insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
            return com_draroren_contextuserb2c_model_UserRealmRealmProxy.insertOrUpdate(realm, (com.draroren.contextuserb2c.model.UserRealm) object, cache);
        } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
            return com_draroren_contextuserb2c_model_BadgeRealmRealmProxy.insertOrUpdate(realm, (com.draroren.contextuserb2c.model.BadgeRealm) object, cache);
        } else if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
            return com_draroren_contextuserb2c_model_AccessPlanRealmRealmProxy.insertOrUpdate(realm, (com.draroren.contextuserb2c.model.AccessPlanRealm) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        // Follows the same pattern as the bulk insert: the first element selects the proxy class
        // and the rest are passed on through the same iterator and cache.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        Map<RealmModel, Long> cache = new HashMap<>(objects.size());
        // Does nothing for an empty collection.
        if (iterator.hasNext()) {
            //  We access the first object to find out the table we need to insert the data
            object = iterator.next();
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
                com_draroren_contextuserb2c_model_UserRealmRealmProxy.insertOrUpdate(realm, (com.draroren.contextuserb2c.model.UserRealm) object, cache);
            } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
                com_draroren_contextuserb2c_model_BadgeRealmRealmProxy.insertOrUpdate(realm, (com.draroren.contextuserb2c.model.BadgeRealm) object, cache);
            } else if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
                com_draroren_contextuserb2c_model_AccessPlanRealmRealmProxy.insertOrUpdate(realm, (com.draroren.contextuserb2c.model.AccessPlanRealm) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Runs only when more than one element was supplied.
            if (iterator.hasNext()) {
                if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
                    com_draroren_contextuserb2c_model_UserRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
                    com_draroren_contextuserb2c_model_BadgeRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
                    com_draroren_contextuserb2c_model_AccessPlanRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // The target class comes from the caller rather than from an object, so checkClass
        // validates that argument before the JSON is handed to a proxy.
        checkClass(clazz);

        if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
            return clazz.cast(com_draroren_contextuserb2c_model_UserRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
            return clazz.cast(com_draroren_contextuserb2c_model_BadgeRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
            return clazz.cast(com_draroren_contextuserb2c_model_AccessPlanRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
            throws IOException {
        // Like the JSON object path, the proxy is chosen by the caller's class and reads the
        // reader directly.
        checkClass(clazz);

        if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
            return clazz.cast(com_draroren_contextuserb2c_model_UserRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
            return clazz.cast(com_draroren_contextuserb2c_model_BadgeRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
            return clazz.cast(com_draroren_contextuserb2c_model_AccessPlanRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
            // Depth starts at 0 for the root object and maxDepth bounds how far the proxy follows
            // references, with the cache shared across that traversal.
            return clazz.cast(com_draroren_contextuserb2c_model_UserRealmRealmProxy.createDetachedCopy((com.draroren.contextuserb2c.model.UserRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
            return clazz.cast(com_draroren_contextuserb2c_model_BadgeRealmRealmProxy.createDetachedCopy((com.draroren.contextuserb2c.model.BadgeRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
            return clazz.cast(com_draroren_contextuserb2c_model_AccessPlanRealmRealmProxy.createDetachedCopy((com.draroren.contextuserb2c.model.AccessPlanRealm) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        // Every class in this module returns false, so none of them is embedded; a class outside
        // the module throws instead of returning.
        if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
            return false;
        } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
            return false;
        } else if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
            return false;
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedObject, E managedObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Resolves the model class from the managed object's superclass, which assumes a proxy
        // instance.
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) managedObject.getClass().getSuperclass();

        if (clazz.equals(com.draroren.contextuserb2c.model.UserRealm.class)) {
            // No model class here is embedded, so each known class ends in the not-embedded
            // exception named by its fully qualified class name.
            throw getNotEmbeddedClassException("com.draroren.contextuserb2c.model.UserRealm");
        } else if (clazz.equals(com.draroren.contextuserb2c.model.BadgeRealm.class)) {
            throw getNotEmbeddedClassException("com.draroren.contextuserb2c.model.BadgeRealm");
        } else if (clazz.equals(com.draroren.contextuserb2c.model.AccessPlanRealm.class)) {
            throw getNotEmbeddedClassException("com.draroren.contextuserb2c.model.AccessPlanRealm");
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public boolean transformerApplied() {
        // Always reports true.
        return true;
    }

    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        // Returns false for every argument, without a checkClass call, so an unknown class is not
        // rejected here.
        return false;
    }
}
