/*
 * Maps each of six Realm model classes to its matching proxy class and passes schema, creation,
 * copy, insert and JSON requests to that proxy's static method. Most methods first work out the
 * model class, either from the argument or from the object itself (taking the superclass when the
 * object is a RealmObjectProxy). They then walk the same chain of equals tests in the same order
 * and throw the exception from getMissingProxyClassException for anything else. Shared state is
 * the fixed MODEL_CLASSES set and, during newInstance only, the object context held by BaseRealm.
 * Adding or removing a model means editing every chain, the set and the schema map together.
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
 * A Realm module whose mediator answers for exactly the six model classes listed in MODEL_CLASSES.
 * A class outside that list ends in the missing-proxy exception in the dispatch methods, or in
 * whatever checkClass raises first where checkClass is called.
 */
@RealmModule
class ContentModuleRealmMediator extends RealmProxyMediator {

    /**
     * Fixed set of the six handled model classes, filled once in the static block below.
     * getModelClasses returns this same instance on every call, so the set must stay unmodifiable
     * for callers not to alter it.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(6);
        modelClasses.add(com.draroren.contextcontents.model.UserPointsRealm.class);
        modelClasses.add(com.draroren.contextcontents.model.ContentResponsesRealm.class);
        modelClasses.add(com.draroren.contextcontents.model.ContentRealm.class);
        modelClasses.add(com.draroren.contextcontents.model.ContentPointsRealm.class);
        modelClasses.add(com.draroren.contextcontents.model.ContentOptionsRealm.class);
        modelClasses.add(com.draroren.contextcontents.model.ContentAttemptsRealm.class);
        // The wrap happens only after all six adds, so the writable reference modelClasses never
        // leaves the static block; only the read-only view is stored.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a new map on every call, pairing each of the six model classes with the schema
     * description its own proxy reports. Its keys are the same six classes as MODEL_CLASSES, so
     * both must change together when a model is added or dropped.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(6);
        infoMap.put(com.draroren.contextcontents.model.UserPointsRealm.class, io.realm.com_draroren_contextcontents_model_UserPointsRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.draroren.contextcontents.model.ContentResponsesRealm.class, io.realm.com_draroren_contextcontents_model_ContentResponsesRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.draroren.contextcontents.model.ContentRealm.class, io.realm.com_draroren_contextcontents_model_ContentRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.draroren.contextcontents.model.ContentPointsRealm.class, io.realm.com_draroren_contextcontents_model_ContentPointsRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.draroren.contextcontents.model.ContentOptionsRealm.class, io.realm.com_draroren_contextcontents_model_ContentOptionsRealmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.draroren.contextcontents.model.ContentAttemptsRealm.class, io.realm.com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    /**
     * Runs checkClass, then asks the matching proxy to build column info from schemaInfo. For
     * example, ContentPointsRealm.class fails the first three tests and is answered by the
     * ContentPointsRealm proxy on the fourth. The order of tests does not change results, because
     * each test is an exact equals against a single class.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        checkClass(clazz);

        if (clazz.equals(com.draroren.contextcontents.model.UserPointsRealm.class)) {
            return io.realm.com_draroren_contextcontents_model_UserPointsRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentResponsesRealm.class)) {
            return io.realm.com_draroren_contextcontents_model_ContentResponsesRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentRealm.class)) {
            return io.realm.com_draroren_contextcontents_model_ContentRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentPointsRealm.class)) {
            return io.realm.com_draroren_contextcontents_model_ContentPointsRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentOptionsRealm.class)) {
            return io.realm.com_draroren_contextcontents_model_ContentOptionsRealmRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentAttemptsRealm.class)) {
            return io.realm.com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxy.createColumnInfo(schemaInfo);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns a fixed simple name for a model class; ContentOptionsRealm.class, for example, gives
     * the string "ContentOptionsRealm". The strings are literals, so renaming a model class leaves
     * them unchanged unless this chain is edited too. getClazzImpl holds the reverse mapping and
     * must use identical strings.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(com.draroren.contextcontents.model.UserPointsRealm.class)) {
            return "UserPointsRealm";
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentResponsesRealm.class)) {
            return "ContentResponsesRealm";
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentRealm.class)) {
            return "ContentRealm";
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentPointsRealm.class)) {
            return "ContentPointsRealm";
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentOptionsRealm.class)) {
            return "ContentOptionsRealm";
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentAttemptsRealm.class)) {
            return "ContentAttemptsRealm";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reverse of getSimpleClassNameImpl: the string "ContentAttemptsRealm" yields
     * ContentAttemptsRealm.class. Matching uses String.equals, so it is exact and case-sensitive.
     * A lower-case or fully qualified name falls through every branch to the missing-proxy
     * exception. checkClassName runs before any comparison.
     */
    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        checkClassName(className);

        if (className.equals("UserPointsRealm")) {
            return com.draroren.contextcontents.model.UserPointsRealm.class;
        } else if (className.equals("ContentResponsesRealm")) {
            return com.draroren.contextcontents.model.ContentResponsesRealm.class;
        } else if (className.equals("ContentRealm")) {
            return com.draroren.contextcontents.model.ContentRealm.class;
        } else if (className.equals("ContentPointsRealm")) {
            return com.draroren.contextcontents.model.ContentPointsRealm.class;
        } else if (className.equals("ContentOptionsRealm")) {
            return com.draroren.contextcontents.model.ContentOptionsRealm.class;
        } else if (className.equals("ContentAttemptsRealm")) {
            return com.draroren.contextcontents.model.ContentAttemptsRealm.class;
        } else {
            throw getMissingProxyClassException(className);
        }
    }

    /**
     * Creates an empty proxy for clazz while the object context from BaseRealm holds the realm,
     * row, column info, default-value flag and excluded field list. The proxy constructors take no
     * arguments, so these values are not passed to them directly; they sit in the context for the
     * duration of construction. baseRealm arrives typed as Object and is cast to BaseRealm when
     * stored.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is fetched once, and this same reference is both filled and cleared. The
        // finally block therefore always empties the exact context that was filled.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // Filled before checkClass and before any constructor runs, so the values are already
            // in place for the whole time a proxy constructor executes.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(com.draroren.contextcontents.model.UserPointsRealm.class)) {
                // clazz.cast checks the new proxy against clazz at run time. Each proxy type
                // extends the model it stands for, which is the relationship the superclass
                // lookups elsewhere in this class rely on.
                return clazz.cast(new io.realm.com_draroren_contextcontents_model_UserPointsRealmRealmProxy());
            } else if (clazz.equals(com.draroren.contextcontents.model.ContentResponsesRealm.class)) {
                return clazz.cast(new io.realm.com_draroren_contextcontents_model_ContentResponsesRealmRealmProxy());
            } else if (clazz.equals(com.draroren.contextcontents.model.ContentRealm.class)) {
                return clazz.cast(new io.realm.com_draroren_contextcontents_model_ContentRealmRealmProxy());
            } else if (clazz.equals(com.draroren.contextcontents.model.ContentPointsRealm.class)) {
                return clazz.cast(new io.realm.com_draroren_contextcontents_model_ContentPointsRealmRealmProxy());
            } else if (clazz.equals(com.draroren.contextcontents.model.ContentOptionsRealm.class)) {
                return clazz.cast(new io.realm.com_draroren_contextcontents_model_ContentOptionsRealmRealmProxy());
            } else if (clazz.equals(com.draroren.contextcontents.model.ContentAttemptsRealm.class)) {
                return clazz.cast(new io.realm.com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Cleared in finally, so the context is emptied even when checkClass, a constructor or
            // the missing-proxy branch throws. Without this, the row and realm references would
            // stay held in the context after the call returned.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared unmodifiable set itself, not a copy. Any attempt to add or remove through
     * it fails rather than changing the mediator's class list.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Hands obj, the update flag, the cache and the import flags to the matching proxy's
     * copyOrUpdate, together with that class's column info read from realm's schema. The proxy's
     * result is cast back to E. Unlike createColumnInfo or newInstance, no checkClass call
     * precedes the chain here; the equals tests alone decide the route.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // A managed object's runtime class is its proxy, whose superclass is the model; a
        // ContentRealm proxy, for example, resolves to ContentRealm.class. An object that is not a
        // RealmObjectProxy is taken at its own class, so an unmanaged ContentRealm matches this
        // chain too.
        if (clazz.equals(com.draroren.contextcontents.model.UserPointsRealm.class)) {
            // getColumnInfo returns the general ColumnInfo type, which is cast to the proxy's own
            // UserPointsRealmColumnInfo. If the schema held a different subtype for this class,
            // the cast would fail with ClassCastException before the proxy is called.
            return clazz.cast(io.realm.com_draroren_contextcontents_model_UserPointsRealmRealmProxy.copyOrUpdate(realm, (io.realm.com_draroren_contextcontents_model_UserPointsRealmRealmProxy.UserPointsRealmColumnInfo) realm.getSchema().getColumnInfo(com.draroren.contextcontents.model.UserPointsRealm.class), (com.draroren.contextcontents.model.UserPointsRealm) obj, update, cache, flags));
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentResponsesRealm.class)) {
            return clazz.cast(io.realm.com_draroren_contextcontents_model_ContentResponsesRealmRealmProxy.copyOrUpdate(realm, (io.realm.com_draroren_contextcontents_model_ContentResponsesRealmRealmProxy.ContentResponsesRealmColumnInfo) realm.getSchema().getColumnInfo(com.draroren.contextcontents.model.ContentResponsesRealm.class), (com.draroren.contextcontents.model.ContentResponsesRealm) obj, update, cache, flags));
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentRealm.class)) {
            return clazz.cast(io.realm.com_draroren_contextcontents_model_ContentRealmRealmProxy.copyOrUpdate(realm, (io.realm.com_draroren_contextcontents_model_ContentRealmRealmProxy.ContentRealmColumnInfo) realm.getSchema().getColumnInfo(com.draroren.contextcontents.model.ContentRealm.class), (com.draroren.contextcontents.model.ContentRealm) obj, update, cache, flags));
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentPointsRealm.class)) {
            return clazz.cast(io.realm.com_draroren_contextcontents_model_ContentPointsRealmRealmProxy.copyOrUpdate(realm, (io.realm.com_draroren_contextcontents_model_ContentPointsRealmRealmProxy.ContentPointsRealmColumnInfo) realm.getSchema().getColumnInfo(com.draroren.contextcontents.model.ContentPointsRealm.class), (com.draroren.contextcontents.model.ContentPointsRealm) obj, update, cache, flags));
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentOptionsRealm.class)) {
            return clazz.cast(io.realm.com_draroren_contextcontents_model_ContentOptionsRealmRealmProxy.copyOrUpdate(realm, (io.realm.com_draroren_contextcontents_model_ContentOptionsRealmRealmProxy.ContentOptionsRealmColumnInfo) realm.getSchema().getColumnInfo(com.draroren.contextcontents.model.ContentOptionsRealm.class), (com.draroren.contextcontents.model.ContentOptionsRealm) obj, update, cache, flags));
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentAttemptsRealm.class)) {
            return clazz.cast(io.realm.com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxy.copyOrUpdate(realm, (io.realm.com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxy.ContentAttemptsRealmColumnInfo) realm.getSchema().getColumnInfo(com.draroren.contextcontents.model.ContentAttemptsRealm.class), (com.draroren.contextcontents.model.ContentAttemptsRealm) obj, update, cache, flags));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Writes one object through the matching proxy's insert and returns the long that call
     * produces. The cache is passed through as given; this method neither reads it nor clears it.
     * The class is resolved the same way as in copyOrUpdate.
     */
    @Override
    public long insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because object is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(com.draroren.contextcontents.model.UserPointsRealm.class)) {
            return io.realm.com_draroren_contextcontents_model_UserPointsRealmRealmProxy.insert(realm, (com.draroren.contextcontents.model.UserPointsRealm) object, cache);
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentResponsesRealm.class)) {
            return io.realm.com_draroren_contextcontents_model_ContentResponsesRealmRealmProxy.insert(realm, (com.draroren.contextcontents.model.ContentResponsesRealm) object, cache);
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentRealm.class)) {
            return io.realm.com_draroren_contextcontents_model_ContentRealmRealmProxy.insert(realm, (com.draroren.contextcontents.model.ContentRealm) object, cache);
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentPointsRealm.class)) {
            return io.realm.com_draroren_contextcontents_model_ContentPointsRealmRealmProxy.insert(realm, (com.draroren.contextcontents.model.ContentPointsRealm) object, cache);
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentOptionsRealm.class)) {
            return io.realm.com_draroren_contextcontents_model_ContentOptionsRealmRealmProxy.insert(realm, (com.draroren.contextcontents.model.ContentOptionsRealm) object, cache);
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentAttemptsRealm.class)) {
            return io.realm.com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxy.insert(realm, (com.draroren.contextcontents.model.ContentAttemptsRealm) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection, but picks the proxy from the first element only. That element
     * goes through the single-object insert, and the same iterator, already advanced past it, goes
     * to the proxy's iterator-based insert for the rest. With three ContentRealm objects, the
     * first is inserted on its own and the remaining two are read from the iterator by the
     * ContentRealm proxy.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One map, sized to the collection, serves both the first single insert and the bulk
        // insert. Any entry the first call adds is therefore present in the map the second call
        // receives.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // This guard makes an empty collection a no-op with no exception. Calling next without it
        // would throw NoSuchElementException.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because object is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
            // Routes the first element. An unknown class throws here before the rest of the
            // iterator is touched.
            if (clazz.equals(com.draroren.contextcontents.model.UserPointsRealm.class)) {
                io.realm.com_draroren_contextcontents_model_UserPointsRealmRealmProxy.insert(realm, (com.draroren.contextcontents.model.UserPointsRealm) object, cache);
            } else if (clazz.equals(com.draroren.contextcontents.model.ContentResponsesRealm.class)) {
                io.realm.com_draroren_contextcontents_model_ContentResponsesRealmRealmProxy.insert(realm, (com.draroren.contextcontents.model.ContentResponsesRealm) object, cache);
            } else if (clazz.equals(com.draroren.contextcontents.model.ContentRealm.class)) {
                io.realm.com_draroren_contextcontents_model_ContentRealmRealmProxy.insert(realm, (com.draroren.contextcontents.model.ContentRealm) object, cache);
            } else if (clazz.equals(com.draroren.contextcontents.model.ContentPointsRealm.class)) {
                io.realm.com_draroren_contextcontents_model_ContentPointsRealmRealmProxy.insert(realm, (com.draroren.contextcontents.model.ContentPointsRealm) object, cache);
            } else if (clazz.equals(com.draroren.contextcontents.model.ContentOptionsRealm.class)) {
                io.realm.com_draroren_contextcontents_model_ContentOptionsRealmRealmProxy.insert(realm, (com.draroren.contextcontents.model.ContentOptionsRealm) object, cache);
            } else if (clazz.equals(com.draroren.contextcontents.model.ContentAttemptsRealm.class)) {
                io.realm.com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxy.insert(realm, (com.draroren.contextcontents.model.ContentAttemptsRealm) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Checked again because a one-element collection is fully handled by the insert above
            // and needs no bulk call. The class chain repeats because the first element's clazz
            // decides where every later element goes; no per-element class test is made in this
            // method.
            if (iterator.hasNext()) {
                if (clazz.equals(com.draroren.contextcontents.model.UserPointsRealm.class)) {
                    io.realm.com_draroren_contextcontents_model_UserPointsRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.draroren.contextcontents.model.ContentResponsesRealm.class)) {
                    io.realm.com_draroren_contextcontents_model_ContentResponsesRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.draroren.contextcontents.model.ContentRealm.class)) {
                    io.realm.com_draroren_contextcontents_model_ContentRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.draroren.contextcontents.model.ContentPointsRealm.class)) {
                    io.realm.com_draroren_contextcontents_model_ContentPointsRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.draroren.contextcontents.model.ContentOptionsRealm.class)) {
                    io.realm.com_draroren_contextcontents_model_ContentOptionsRealmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.draroren.contextcontents.model.ContentAttemptsRealm.class)) {
                    io.realm.com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Same routing as the single-object insert, but calls each proxy's insertOrUpdate. The
     * returned long and the cache are handled exactly as there.
     */
    @Override
    public long insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because object is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(com.draroren.contextcontents.model.UserPointsRealm.class)) {
            return io.realm.com_draroren_contextcontents_model_UserPointsRealmRealmProxy.insertOrUpdate(realm, (com.draroren.contextcontents.model.UserPointsRealm) object, cache);
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentResponsesRealm.class)) {
            return io.realm.com_draroren_contextcontents_model_ContentResponsesRealmRealmProxy.insertOrUpdate(realm, (com.draroren.contextcontents.model.ContentResponsesRealm) object, cache);
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentRealm.class)) {
            return io.realm.com_draroren_contextcontents_model_ContentRealmRealmProxy.insertOrUpdate(realm, (com.draroren.contextcontents.model.ContentRealm) object, cache);
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentPointsRealm.class)) {
            return io.realm.com_draroren_contextcontents_model_ContentPointsRealmRealmProxy.insertOrUpdate(realm, (com.draroren.contextcontents.model.ContentPointsRealm) object, cache);
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentOptionsRealm.class)) {
            return io.realm.com_draroren_contextcontents_model_ContentOptionsRealmRealmProxy.insertOrUpdate(realm, (com.draroren.contextcontents.model.ContentOptionsRealm) object, cache);
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentAttemptsRealm.class)) {
            return io.realm.com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxy.insertOrUpdate(realm, (com.draroren.contextcontents.model.ContentAttemptsRealm) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Mirrors the collection insert. The first element picks the class and goes through the
     * single-object insertOrUpdate, and the advanced iterator carries the rest to the same proxy's
     * iterator-based insertOrUpdate. One cache spans both calls.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // As in the insert variant, this guard makes an empty collection do nothing at all.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because object is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
            if (clazz.equals(com.draroren.contextcontents.model.UserPointsRealm.class)) {
                io.realm.com_draroren_contextcontents_model_UserPointsRealmRealmProxy.insertOrUpdate(realm, (com.draroren.contextcontents.model.UserPointsRealm) object, cache);
            } else if (clazz.equals(com.draroren.contextcontents.model.ContentResponsesRealm.class)) {
                io.realm.com_draroren_contextcontents_model_ContentResponsesRealmRealmProxy.insertOrUpdate(realm, (com.draroren.contextcontents.model.ContentResponsesRealm) object, cache);
            } else if (clazz.equals(com.draroren.contextcontents.model.ContentRealm.class)) {
                io.realm.com_draroren_contextcontents_model_ContentRealmRealmProxy.insertOrUpdate(realm, (com.draroren.contextcontents.model.ContentRealm) object, cache);
            } else if (clazz.equals(com.draroren.contextcontents.model.ContentPointsRealm.class)) {
                io.realm.com_draroren_contextcontents_model_ContentPointsRealmRealmProxy.insertOrUpdate(realm, (com.draroren.contextcontents.model.ContentPointsRealm) object, cache);
            } else if (clazz.equals(com.draroren.contextcontents.model.ContentOptionsRealm.class)) {
                io.realm.com_draroren_contextcontents_model_ContentOptionsRealmRealmProxy.insertOrUpdate(realm, (com.draroren.contextcontents.model.ContentOptionsRealm) object, cache);
            } else if (clazz.equals(com.draroren.contextcontents.model.ContentAttemptsRealm.class)) {
                io.realm.com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxy.insertOrUpdate(realm, (com.draroren.contextcontents.model.ContentAttemptsRealm) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // A second element must exist before the bulk call. For a two-element list, exactly
            // one element reaches the iterator form.
            if (iterator.hasNext()) {
                if (clazz.equals(com.draroren.contextcontents.model.UserPointsRealm.class)) {
                    io.realm.com_draroren_contextcontents_model_UserPointsRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.draroren.contextcontents.model.ContentResponsesRealm.class)) {
                    io.realm.com_draroren_contextcontents_model_ContentResponsesRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.draroren.contextcontents.model.ContentRealm.class)) {
                    io.realm.com_draroren_contextcontents_model_ContentRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.draroren.contextcontents.model.ContentPointsRealm.class)) {
                    io.realm.com_draroren_contextcontents_model_ContentPointsRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.draroren.contextcontents.model.ContentOptionsRealm.class)) {
                    io.realm.com_draroren_contextcontents_model_ContentOptionsRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.draroren.contextcontents.model.ContentAttemptsRealm.class)) {
                    io.realm.com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Runs checkClass, then passes the realm, the JSON object and the update flag unchanged to the
     * matching proxy. The proxy's result is cast back to E with clazz.cast. A JSONException raised
     * by the proxy propagates to the caller untouched.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        checkClass(clazz);

        if (clazz.equals(com.draroren.contextcontents.model.UserPointsRealm.class)) {
            return clazz.cast(io.realm.com_draroren_contextcontents_model_UserPointsRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentResponsesRealm.class)) {
            return clazz.cast(io.realm.com_draroren_contextcontents_model_ContentResponsesRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentRealm.class)) {
            return clazz.cast(io.realm.com_draroren_contextcontents_model_ContentRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentPointsRealm.class)) {
            return clazz.cast(io.realm.com_draroren_contextcontents_model_ContentPointsRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentOptionsRealm.class)) {
            return clazz.cast(io.realm.com_draroren_contextcontents_model_ContentOptionsRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentAttemptsRealm.class)) {
            return clazz.cast(io.realm.com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Streaming counterpart of the JSON-object method, with no update flag on this path. The
     * mediator never reads from reader itself, so the proxy receives it at whatever position the
     * caller left it. An IOException from reading propagates unchanged.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        checkClass(clazz);

        if (clazz.equals(com.draroren.contextcontents.model.UserPointsRealm.class)) {
            return clazz.cast(io.realm.com_draroren_contextcontents_model_UserPointsRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentResponsesRealm.class)) {
            return clazz.cast(io.realm.com_draroren_contextcontents_model_ContentResponsesRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentRealm.class)) {
            return clazz.cast(io.realm.com_draroren_contextcontents_model_ContentRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentPointsRealm.class)) {
            return clazz.cast(io.realm.com_draroren_contextcontents_model_ContentPointsRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentOptionsRealm.class)) {
            return clazz.cast(io.realm.com_draroren_contextcontents_model_ContentOptionsRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentAttemptsRealm.class)) {
            return clazz.cast(io.realm.com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * The class is always taken from the superclass here, never from the object's own class, so
     * realmObject is expected to be a proxy instance; a plain model object would resolve to its
     * parent class instead. The copy starts at depth 0, and maxDepth and cache are passed on
     * unchanged, giving the proxy both ends of the depth range.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(com.draroren.contextcontents.model.UserPointsRealm.class)) {
            return clazz.cast(io.realm.com_draroren_contextcontents_model_UserPointsRealmRealmProxy.createDetachedCopy((com.draroren.contextcontents.model.UserPointsRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentResponsesRealm.class)) {
            return clazz.cast(io.realm.com_draroren_contextcontents_model_ContentResponsesRealmRealmProxy.createDetachedCopy((com.draroren.contextcontents.model.ContentResponsesRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentRealm.class)) {
            return clazz.cast(io.realm.com_draroren_contextcontents_model_ContentRealmRealmProxy.createDetachedCopy((com.draroren.contextcontents.model.ContentRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentPointsRealm.class)) {
            return clazz.cast(io.realm.com_draroren_contextcontents_model_ContentPointsRealmRealmProxy.createDetachedCopy((com.draroren.contextcontents.model.ContentPointsRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentOptionsRealm.class)) {
            return clazz.cast(io.realm.com_draroren_contextcontents_model_ContentOptionsRealmRealmProxy.createDetachedCopy((com.draroren.contextcontents.model.ContentOptionsRealm) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentAttemptsRealm.class)) {
            return clazz.cast(io.realm.com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxy.createDetachedCopy((com.draroren.contextcontents.model.ContentAttemptsRealm) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * All six model classes answer false, so none of them is embedded; only a class outside the
     * six reaches the throw. No checkClass call precedes this chain.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        if (clazz.equals(com.draroren.contextcontents.model.UserPointsRealm.class)) {
            return false;
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentResponsesRealm.class)) {
            return false;
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentRealm.class)) {
            return false;
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentPointsRealm.class)) {
            return false;
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentOptionsRealm.class)) {
            return false;
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentAttemptsRealm.class)) {
            return false;
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Has no normal return. Each of the six classes throws the not-embedded exception carrying
     * that class's fully qualified name, and any other class throws the missing-proxy exception.
     * This agrees with isEmbedded answering false for all six. Because the class comes from
     * managedObject's superclass, managedObject is expected to be a proxy instance.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedObject, E managedObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because managedObject is
        // generated by RealmProxy and extends the original model type directly
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) managedObject.getClass().getSuperclass();

        if (clazz.equals(com.draroren.contextcontents.model.UserPointsRealm.class)) {
            throw getNotEmbeddedClassException("com.draroren.contextcontents.model.UserPointsRealm");
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentResponsesRealm.class)) {
            throw getNotEmbeddedClassException("com.draroren.contextcontents.model.ContentResponsesRealm");
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentRealm.class)) {
            throw getNotEmbeddedClassException("com.draroren.contextcontents.model.ContentRealm");
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentPointsRealm.class)) {
            throw getNotEmbeddedClassException("com.draroren.contextcontents.model.ContentPointsRealm");
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentOptionsRealm.class)) {
            throw getNotEmbeddedClassException("com.draroren.contextcontents.model.ContentOptionsRealm");
        } else if (clazz.equals(com.draroren.contextcontents.model.ContentAttemptsRealm.class)) {
            throw getNotEmbeddedClassException("com.draroren.contextcontents.model.ContentAttemptsRealm");
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns false for every argument, including classes outside the six, since clazz is never
     * inspected. Unlike the dispatch methods above, an unknown class raises no exception here.
     */
    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        return false;
    }

    /**
     * Constant true, independent of any argument or state of this mediator.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
