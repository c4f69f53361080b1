/*
 * Binds the ContentAttemptsRealm model to a Realm database table: each instance wraps one row, and
 * its getters and setters read and write that row's columns through a ProxyState holding the
 * Realm, the row, the column keys and the construction flags. ContentAttemptsRealmColumnInfo
 * resolves the five column keys once from the schema, and every accessor goes through those keys.
 * The static methods bring data in from outside: JSON objects and streams, copies of unmanaged
 * objects, and bulk inserts. All of them share an identity cache, so a nested
 * ContentResponsesRealm met twice is stored once, and cycles end. createDetachedCopy goes the
 * other way and builds unmanaged copies down to a chosen depth.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.draroren.contextcontents.model.ContentAttemptsRealm;
import com.draroren.contextcontents.model.ContentResponsesRealm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxy extends ContentAttemptsRealm
    implements RealmObjectProxy, com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface {

    /**
     * Holds the column keys of the five persisted fields. Every getter, setter and insert routine
     * addresses the row through these keys, never by field name.
     */
    static final class ContentAttemptsRealmColumnInfo extends ColumnInfo {
        long attemptDateColKey;
        long scoreColKey;
        long totalTimeColKey;
        long contentResponsesListColKey;
        long syncedColKey;

        ContentAttemptsRealmColumnInfo(OsSchemaInfo schemaInfo) {
            // Five is the number of persisted columns, which matches the count given to the schema
            // builder in createExpectedObjectSchemaInfo.
            super(5);
            // Each key is looked up by its name in the live schema, so the keys stay right even if
            // the stored column order differs from the field order here.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ContentAttemptsRealm");
            this.attemptDateColKey = addColumnDetails("attemptDate", "attemptDate", objectSchemaInfo);
            this.scoreColKey = addColumnDetails("score", "score", objectSchemaInfo);
            this.totalTimeColKey = addColumnDetails("totalTime", "totalTime", objectSchemaInfo);
            this.contentResponsesListColKey = addColumnDetails("contentResponsesList", "contentResponsesList", objectSchemaInfo);
            this.syncedColKey = addColumnDetails("synced", "synced", objectSchemaInfo);
        }

        /**
         * Builds a copy of another column-info set with the given mutability. The shared copy
         * routine below then carries the five keys across.
         */
        ContentAttemptsRealmColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Creates the copy that the ColumnInfo base class asks for. It delegates to the copying
         * constructor, so the key transfer happens in exactly one place.
         */
        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new ContentAttemptsRealmColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final ContentAttemptsRealmColumnInfo src = (ContentAttemptsRealmColumnInfo) rawSrc;
            final ContentAttemptsRealmColumnInfo dst = (ContentAttemptsRealmColumnInfo) rawDst;
            dst.attemptDateColKey = src.attemptDateColKey;
            dst.scoreColKey = src.scoreColKey;
            dst.totalTimeColKey = src.totalTimeColKey;
            dst.contentResponsesListColKey = src.contentResponsesListColKey;
            dst.syncedColKey = src.syncedColKey;
        }
    }

    private static final String NO_ALIAS = "";
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set once by realm$injectObjectContext from the thread-local object context. The accessors
     * dereference it with no null check.
     */
    private ContentAttemptsRealmColumnInfo columnInfo;
    /**
     * Ties this proxy to its Realm and row, and carries the construction-time flags: whether the
     * object is still under construction, whether default values are accepted, and which fields
     * are excluded.
     */
    private ProxyState<ContentAttemptsRealm> proxyState;
    /**
     * A lazily built RealmList over the row's link list. It is reused on later reads.
     */
    private RealmList<ContentResponsesRealm> contentResponsesListRealmList;

    /**
     * proxyState must already be set when this body runs, which means realm$injectObjectContext
     * has read the context that newProxyInstance put on the current thread. Marking construction
     * finished switches the setters from their default-value branch to ordinary writes.
     */
    com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ContentAttemptsRealmColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<ContentAttemptsRealm>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public Date realmGet$attemptDate() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.attemptDateColKey)) {
            return null;
        }
        return proxyState.getRow$realm().getDate(columnInfo.attemptDateColKey);
    }

    @Override
    public void realmSet$attemptDate(Date value) {
        // While the proxy is under construction, writes come from the model's own initial values.
        // They are dropped unless default values are accepted, and when kept they go to the table
        // with the default flag set to true.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // The column is nullable, so a null Date clears it instead of being rejected.
            if (value == null) {
                row.getTable().setNull(columnInfo.attemptDateColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setDate(columnInfo.attemptDateColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            if (value == null) {
                proxyState.getRow$realm().setNull(columnInfo.attemptDateColKey);
                return;
            }
            proxyState.getRow$realm().setDate(columnInfo.attemptDateColKey, value);
        }
    }

    @Override
    public int realmGet$score() {
        proxyState.getRealm$realm().checkIfValid();
        // The column stores a 64-bit integer and the cast keeps only the low 32 bits. A stored
        // 4294967297 would read back as 1, but values written through realmSet$score always fit in
        // an int.
        return (int) proxyState.getRow$realm().getLong(columnInfo.scoreColKey);
    }

    @Override
    public void realmSet$score(int value) {
        // Same construction rule as the date setter: initial values are ignored unless defaults
        // are accepted. Otherwise the Realm is validated and the value is written as a long.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.scoreColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.scoreColKey, value);
        }
    }

    @Override
    public int realmGet$totalTime() {
        proxyState.getRealm$realm().checkIfValid();
        // Read the same way as score: the stored long is narrowed to int.
        return (int) proxyState.getRow$realm().getLong(columnInfo.totalTimeColKey);
    }

    @Override
    public void realmSet$totalTime(int value) {
        // Follows the same two-branch pattern as the score setter, writing into the totalTime
        // column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.totalTimeColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setLong(columnInfo.totalTimeColKey, value);
        }
    }

    @Override
    public RealmList<ContentResponsesRealm> realmGet$contentResponsesList() {
        // The cached RealmList is a live view over the row's link list, so one instance stays
        // current across later changes and can be handed out on every call.
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (contentResponsesListRealmList != null) {
            return contentResponsesListRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.contentResponsesListColKey);
            contentResponsesListRealmList = new RealmList<ContentResponsesRealm>(ContentResponsesRealm.class, osList, proxyState.getRealm$realm());
            return contentResponsesListRealmList;
        }
    }

    @Override
    public void realmSet$contentResponsesList(RealmList<ContentResponsesRealm> value) {
        // During construction, the list value is ignored when defaults are refused or when the
        // caller has excluded this field. createOrUpdateUsingJsonObject uses that exclusion so the
        // JSON can fill the list itself.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("contentResponsesList")) {
                return;
            }
            // An unmanaged list cannot be linked directly. Its unmanaged items are first copied
            // into the Realm with copyToRealm, while null and already-managed items are kept as
            // they are. Only after this can every element be cast to RealmObjectProxy further
            // down.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<ContentResponsesRealm> original = value;
                value = new RealmList<ContentResponsesRealm>();
                for (ContentResponsesRealm item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        // Both the construction path and the normal path end here, so list writes always check the
        // Realm before touching the OsList.
        proxyState.getRealm$realm().checkIfValid();
        OsList modelList = proxyState.getRow$realm().getModelList(columnInfo.contentResponsesListColKey);
        // When the new list has the same length as the stored one, each position is overwritten in
        // place with the new item's object key. For example, a stored list of 3 replaced by 3
        // items takes three setRow calls and no removal.
        if (value != null && value.size() == modelList.size()) {
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                // Each linked object must pass checkValidObject before its row key is read,
                // because the link stores only that key.
                proxyState.checkValidObject(linkedObject);
                modelList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // When the lengths differ, or the value is null, the stored list is cleared first. A
            // null value leaves it empty; otherwise the items are appended in order, so storing 2
            // items over 3 leaves exactly those 2.
            modelList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                RealmModel linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                modelList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @Override
    public boolean realmGet$synced() {
        proxyState.getRealm$realm().checkIfValid();
        // Non-nullable boolean column, read straight from the row after the Realm validity check.
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.syncedColKey);
    }

    @Override
    public void realmSet$synced(boolean value) {
        // Same construction rule as the other scalar setters. Initial values from the model are
        // written with the default flag only when defaults are accepted.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.syncedColKey, row.getObjectKey(), value, true);
        } else {
            proxyState.getRealm$realm().checkIfValid();
            proxyState.getRow$realm().setBoolean(columnInfo.syncedColKey, value);
        }
    }

    @SuppressWarnings("cast")
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "ContentAttemptsRealm", false, 5, 0);
        builder.addPersistedProperty("", "attemptDate", RealmFieldType.DATE, false, false, false);
        builder.addPersistedProperty("", "score", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "totalTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedLinkProperty("", "contentResponsesList", RealmFieldType.LIST, "ContentResponsesRealm");
        builder.addPersistedProperty("", "synced", RealmFieldType.BOOLEAN, false, false, true);
        return builder.build();
    }

    /**
     * Returns the schema built once when the class loaded, so every call shares one description.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves column keys against an actual opened schema. The result is what the accessors and
     * insert routines use as columnInfo.
     */
    public static ContentAttemptsRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ContentAttemptsRealmColumnInfo(schemaInfo);
    }

    /**
     * The name used for the schema entry and the table; the same text appears in ClassNameHelper.
     */
    public static String getSimpleClassName() {
        return "ContentAttemptsRealm";
    }

    @SuppressWarnings("cast")
    public static ContentAttemptsRealm createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
            boolean update)
        throws JSONException {
        final List<String> excludeFields = new ArrayList<String>(1);
        // If the JSON supplies the list, the field is excluded during construction. That keeps any
        // default list from the model's constructor from being linked before the JSON contents
        // replace it.
        if (json.has("contentResponsesList")) {
            excludeFields.add("contentResponsesList");
        }
        // The true argument lets the model's default field values be written while the row is
        // created, except for excluded fields.
        ContentAttemptsRealm obj = realm.createObjectInternal(ContentAttemptsRealm.class, true, excludeFields);

        final com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface objProxy = (com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface) obj;
        if (json.has("attemptDate")) {
            if (json.isNull("attemptDate")) {
                objProxy.realmSet$attemptDate(null);
            } else {
                // attemptDate may arrive as a string, which JsonUtils.stringToDate parses, or as a
                // number, which is taken as milliseconds since the epoch; 0, for example, becomes
                // the epoch itself.
                Object timestamp = json.get("attemptDate");
                if (timestamp instanceof String) {
                    objProxy.realmSet$attemptDate(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$attemptDate(new Date(json.getLong("attemptDate")));
                }
            }
        }
        if (json.has("score")) {
            if (json.isNull("score")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'score' to null.");
            } else {
                objProxy.realmSet$score((int) json.getInt("score"));
            }
        }
        if (json.has("totalTime")) {
            if (json.isNull("totalTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'totalTime' to null.");
            } else {
                objProxy.realmSet$totalTime((int) json.getInt("totalTime"));
            }
        }
        if (json.has("contentResponsesList")) {
            if (json.isNull("contentResponsesList")) {
                objProxy.realmSet$contentResponsesList(null);
            } else {
                // A non-null array replaces the list completely. The list is cleared, then each
                // element is created or updated as a ContentResponsesRealm and appended in array
                // order.
                RealmList<ContentResponsesRealm> dst = objProxy.realmGet$contentResponsesList();
                dst.clear();
                JSONArray array = json.getJSONArray("contentResponsesList");
                for (int i = 0; i < array.length(); i++) {
                    ContentResponsesRealm item = com_draroren_contextcontents_model_ContentResponsesRealmRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    dst.add(item);
                }
            }
        }
        if (json.has("synced")) {
            if (json.isNull("synced")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'synced' to null.");
            } else {
                objProxy.realmSet$synced((boolean) json.getBoolean("synced"));
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static ContentAttemptsRealm createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final ContentAttemptsRealm obj = new ContentAttemptsRealm();
        final com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface objProxy = (com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("attemptDate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$attemptDate(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    // A numeric timestamp is applied only when it is 0 or greater. A value such as
                    // -5 leaves attemptDate unset instead of producing a pre-epoch Date.
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$attemptDate(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$attemptDate(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("score")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'score' to null.");
                } else {
                    objProxy.realmSet$score((int) reader.nextInt());
                }
            } else if (name.equals("totalTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'totalTime' to null.");
                } else {
                    objProxy.realmSet$totalTime((int) reader.nextInt());
                }
            } else if (name.equals("contentResponsesList")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$contentResponsesList(null);
                } else {
                    // A fresh unmanaged list is installed before the array is read. Each element
                    // is then parsed by the ContentResponsesRealm stream reader and appended
                    // through the getter.
                    objProxy.realmSet$contentResponsesList(new RealmList<ContentResponsesRealm>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        ContentResponsesRealm item = com_draroren_contextcontents_model_ContentResponsesRealmRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$contentResponsesList().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("synced")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'synced' to null.");
                } else {
                    objProxy.realmSet$synced((boolean) reader.nextBoolean());
                }
            } else {
                // Any name this model does not know is skipped with its whole value, so extra
                // fields in the input do no harm.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Nothing is written to the Realm until the object has been fully read. If the input
        // throws partway, no row is created.
        return realm.copyToRealm(obj);
    }

    /**
     * Wraps an existing row in a new proxy. Default values are refused (the false argument) so
     * that the model's initial field values do not overwrite the row's stored data. The context is
     * cleared straight after construction so it does not carry over to the next object built on
     * this thread.
     */
    static com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(ContentAttemptsRealm.class), false, Collections.<String>emptyList());
        com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxy obj = new com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns the object unchanged when it is already managed by a Realm at the same path. Copying
     * from a Realm on another thread throws. Frozen objects skip this shortcut and are copied.
     * Otherwise an earlier copy from the cache is reused, or a new copy is made.
     */
    public static ContentAttemptsRealm copyOrUpdate(Realm realm, ContentAttemptsRealmColumnInfo columnInfo, ContentAttemptsRealm object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" + " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }

        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(object);
        if (cachedRealmObject != null) {
            return (ContentAttemptsRealm) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Writes the scalar fields in one builder pass, creates the row, and only then fills the link
     * list. The cache lookup first means an object already copied during this import returns its
     * existing managed copy.
     */
    public static ContentAttemptsRealm copy(Realm realm, ContentAttemptsRealmColumnInfo columnInfo, ContentAttemptsRealm newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy) cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ContentAttemptsRealm) cachedRealmObject;
        }

        // rejecting default values to avoid creating unexpected objects from RealmModel/RealmList fields.
        com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface realmObjectSource = (com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface) newObject;
        Table table = realm.getTable(ContentAttemptsRealm.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addDate(columnInfo.attemptDateColKey, realmObjectSource.realmGet$attemptDate());
        builder.addInteger(columnInfo.scoreColKey, realmObjectSource.realmGet$score());
        builder.addInteger(columnInfo.totalTimeColKey, realmObjectSource.realmGet$totalTime());
        // The four non-link fields are all written while the builder creates the row, so the new
        // object never exists with only some of its scalars set.
        builder.addBoolean(columnInfo.syncedColKey, realmObjectSource.realmGet$synced());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        // The copy is cached before the list is filled. If a nested response leads back to this
        // same attempt, the cache returns this copy instead of recursing forever.
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        RealmList<ContentResponsesRealm> contentResponsesListList = realmObjectSource.realmGet$contentResponsesList();
        if (contentResponsesListList != null) {
            RealmList<ContentResponsesRealm> contentResponsesListRealmList = realmObjectCopy.realmGet$contentResponsesList();
            // The copy's list is cleared before items are appended, so any list the new row
            // already had is replaced rather than extended.
            contentResponsesListRealmList.clear();
            for (int i = 0; i < contentResponsesListList.size(); i++) {
                ContentResponsesRealm contentResponsesListItem = contentResponsesListList.get(i);
                // Items seen earlier in this import are linked to their existing copy. Others go
                // through ContentResponsesRealm.copyOrUpdate with the same cache, update flag and
                // import flags.
                ContentResponsesRealm cachecontentResponsesList = (ContentResponsesRealm) cache.get(contentResponsesListItem);
                if (cachecontentResponsesList != null) {
                    contentResponsesListRealmList.add(cachecontentResponsesList);
                } else {
                    contentResponsesListRealmList.add(com_draroren_contextcontents_model_ContentResponsesRealmRealmProxy.copyOrUpdate(realm, (com_draroren_contextcontents_model_ContentResponsesRealmRealmProxy.ContentResponsesRealmColumnInfo) realm.getSchema().getColumnInfo(ContentResponsesRealm.class), contentResponsesListItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Writes one object straight into the table and returns its object key. An object already
     * managed by a Realm at the same path is not inserted again; its existing key is returned.
     */
    public static long insert(Realm realm, ContentAttemptsRealm object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(ContentAttemptsRealm.class);
        long tableNativePtr = table.getNativePtr();
        ContentAttemptsRealmColumnInfo columnInfo = (ContentAttemptsRealmColumnInfo) realm.getSchema().getColumnInfo(ContentAttemptsRealm.class);
        long objKey = OsObject.createRow(table);
        // Recording the new key before the links are written lets a nested item that points back
        // to this object find the key in the cache.
        cache.put(object, objKey);
        com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface objProxy = (com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface) object;
        java.util.Date realmGet$attemptDate = objProxy.realmGet$attemptDate();
        // A null date is simply not written, which leaves the new row's column at its initial
        // value instead of an explicit null.
        if (realmGet$attemptDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.attemptDateColKey, objKey, realmGet$attemptDate.getTime(), false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.scoreColKey, objKey, ((com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface) object).realmGet$score(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.totalTimeColKey, objKey, ((com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface) object).realmGet$totalTime(), false);

        RealmList<ContentResponsesRealm> contentResponsesListList = objProxy.realmGet$contentResponsesList();
        if (contentResponsesListList != null) {
            OsList contentResponsesListOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.contentResponsesListColKey);
            // Each response is inserted at most once per cache. An item already in the cache
            // contributes its stored key, and anything else is inserted through the
            // ContentResponsesRealm insert first.
            for (ContentResponsesRealm contentResponsesListItem : contentResponsesListList) {
                Long cacheitemIndexcontentResponsesList = cache.get(contentResponsesListItem);
                if (cacheitemIndexcontentResponsesList == null) {
                    cacheitemIndexcontentResponsesList = com_draroren_contextcontents_model_ContentResponsesRealmRealmProxy.insert(realm, contentResponsesListItem, cache);
                }
                contentResponsesListOsList.addRow(cacheitemIndexcontentResponsesList);
            }
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.syncedColKey, objKey, ((com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface) object).realmGet$synced(), false);
        return objKey;
    }

    /**
     * Inserts a sequence of attempts against one shared table handle and column-info lookup.
     * Objects already in the cache are skipped, and objects managed at the same path only have
     * their existing key recorded.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ContentAttemptsRealm.class);
        long tableNativePtr = table.getNativePtr();
        ContentAttemptsRealmColumnInfo columnInfo = (ContentAttemptsRealmColumnInfo) realm.getSchema().getColumnInfo(ContentAttemptsRealm.class);
        ContentAttemptsRealm object = null;
        while (objects.hasNext()) {
            object = (ContentAttemptsRealm) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy objProxy = (RealmObjectProxy) object;
                    if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        // continue moves to the next object without creating a row, because this
                        // one already lives in the target Realm.
                        continue;
                    }
                }
                // The rest of the loop body writes the same fields, in the same order, as the
                // single-object insert above.
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface objProxy = (com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface) object;
                java.util.Date realmGet$attemptDate = objProxy.realmGet$attemptDate();
                if (realmGet$attemptDate != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.attemptDateColKey, objKey, realmGet$attemptDate.getTime(), false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.scoreColKey, objKey, ((com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface) object).realmGet$score(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.totalTimeColKey, objKey, ((com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface) object).realmGet$totalTime(), false);

                RealmList<ContentResponsesRealm> contentResponsesListList = objProxy.realmGet$contentResponsesList();
                if (contentResponsesListList != null) {
                    OsList contentResponsesListOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.contentResponsesListColKey);
                    for (ContentResponsesRealm contentResponsesListItem : contentResponsesListList) {
                        Long cacheitemIndexcontentResponsesList = cache.get(contentResponsesListItem);
                        if (cacheitemIndexcontentResponsesList == null) {
                            cacheitemIndexcontentResponsesList = com_draroren_contextcontents_model_ContentResponsesRealmRealmProxy.insert(realm, contentResponsesListItem, cache);
                        }
                        contentResponsesListOsList.addRow(cacheitemIndexcontentResponsesList);
                    }
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.syncedColKey, objKey, ((com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface) object).realmGet$synced(), false);
            }
        }
    }

    /**
     * Same entry checks as insert. The model has no primary key, so there is no existing row to
     * match, and a new row is always created. Unlike insert, it writes an explicit null for a
     * missing date and nests through insertOrUpdate.
     */
    public static long insertOrUpdate(Realm realm, ContentAttemptsRealm object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(ContentAttemptsRealm.class);
        long tableNativePtr = table.getNativePtr();
        ContentAttemptsRealmColumnInfo columnInfo = (ContentAttemptsRealmColumnInfo) realm.getSchema().getColumnInfo(ContentAttemptsRealm.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface objProxy = (com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface) object;
        java.util.Date realmGet$attemptDate = objProxy.realmGet$attemptDate();
        if (realmGet$attemptDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.attemptDateColKey, objKey, realmGet$attemptDate.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.attemptDateColKey, objKey, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.scoreColKey, objKey, ((com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface) object).realmGet$score(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.totalTimeColKey, objKey, ((com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface) object).realmGet$totalTime(), false);

        // The link list is opened on the freshly created row, so it starts empty. An empty source
        // list therefore matches its size of 0 and writes nothing, while any non-empty source goes
        // through removeAll and then appends.
        OsList contentResponsesListOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.contentResponsesListColKey);
        RealmList<ContentResponsesRealm> contentResponsesListList = objProxy.realmGet$contentResponsesList();
        // Equal sizes overwrite position by position with setRow; differing sizes clear and
        // append. A null source only clears the list.
        if (contentResponsesListList != null && contentResponsesListList.size() == contentResponsesListOsList.size()) {
            int objects = contentResponsesListList.size();
            for (int i = 0; i < objects; i++) {
                ContentResponsesRealm contentResponsesListItem = contentResponsesListList.get(i);
                Long cacheItemIndexcontentResponsesList = cache.get(contentResponsesListItem);
                if (cacheItemIndexcontentResponsesList == null) {
                    cacheItemIndexcontentResponsesList = com_draroren_contextcontents_model_ContentResponsesRealmRealmProxy.insertOrUpdate(realm, contentResponsesListItem, cache);
                }
                contentResponsesListOsList.setRow(i, cacheItemIndexcontentResponsesList);
            }
        } else {
            contentResponsesListOsList.removeAll();
            if (contentResponsesListList != null) {
                for (ContentResponsesRealm contentResponsesListItem : contentResponsesListList) {
                    Long cacheItemIndexcontentResponsesList = cache.get(contentResponsesListItem);
                    if (cacheItemIndexcontentResponsesList == null) {
                        cacheItemIndexcontentResponsesList = com_draroren_contextcontents_model_ContentResponsesRealmRealmProxy.insertOrUpdate(realm, contentResponsesListItem, cache);
                    }
                    contentResponsesListOsList.addRow(cacheItemIndexcontentResponsesList);
                }
            }
        }

        Table.nativeSetBoolean(tableNativePtr, columnInfo.syncedColKey, objKey, ((com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface) object).realmGet$synced(), false);
        return objKey;
    }

    /**
     * Batch form of insertOrUpdate. It follows the same skip rules as the batch insert, and each
     * new row is written the same way as the single-object insertOrUpdate.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ContentAttemptsRealm.class);
        long tableNativePtr = table.getNativePtr();
        ContentAttemptsRealmColumnInfo columnInfo = (ContentAttemptsRealmColumnInfo) realm.getSchema().getColumnInfo(ContentAttemptsRealm.class);
        ContentAttemptsRealm object = null;
        while (objects.hasNext()) {
            object = (ContentAttemptsRealm) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy objProxy = (RealmObjectProxy) object;
                    if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface objProxy = (com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface) object;
                java.util.Date realmGet$attemptDate = objProxy.realmGet$attemptDate();
                if (realmGet$attemptDate != null) {
                    Table.nativeSetTimestamp(tableNativePtr, columnInfo.attemptDateColKey, objKey, realmGet$attemptDate.getTime(), false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.attemptDateColKey, objKey, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.scoreColKey, objKey, ((com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface) object).realmGet$score(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.totalTimeColKey, objKey, ((com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface) object).realmGet$totalTime(), false);

                OsList contentResponsesListOsList = new OsList(table.getUncheckedRow(objKey), columnInfo.contentResponsesListColKey);
                RealmList<ContentResponsesRealm> contentResponsesListList = objProxy.realmGet$contentResponsesList();
                // Same size comparison as the single-object version, against a list that belongs
                // to the row just created.
                if (contentResponsesListList != null && contentResponsesListList.size() == contentResponsesListOsList.size()) {
                    int objectsize = contentResponsesListList.size();
                    for (int i = 0; i < objectsize; i++) {
                        ContentResponsesRealm contentResponsesListItem = contentResponsesListList.get(i);
                        Long cacheItemIndexcontentResponsesList = cache.get(contentResponsesListItem);
                        if (cacheItemIndexcontentResponsesList == null) {
                            cacheItemIndexcontentResponsesList = com_draroren_contextcontents_model_ContentResponsesRealmRealmProxy.insertOrUpdate(realm, contentResponsesListItem, cache);
                        }
                        contentResponsesListOsList.setRow(i, cacheItemIndexcontentResponsesList);
                    }
                } else {
                    contentResponsesListOsList.removeAll();
                    if (contentResponsesListList != null) {
                        for (ContentResponsesRealm contentResponsesListItem : contentResponsesListList) {
                            Long cacheItemIndexcontentResponsesList = cache.get(contentResponsesListItem);
                            if (cacheItemIndexcontentResponsesList == null) {
                                cacheItemIndexcontentResponsesList = com_draroren_contextcontents_model_ContentResponsesRealmRealmProxy.insertOrUpdate(realm, contentResponsesListItem, cache);
                            }
                            contentResponsesListOsList.addRow(cacheItemIndexcontentResponsesList);
                        }
                    }
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.syncedColKey, objKey, ((com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface) object).realmGet$synced(), false);
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed attempt, following links at most maxDepth levels deep.
     * Past maxDepth, or for a null input, it returns null. The cache keeps one unmanaged copy per
     * source object together with the shallowest depth at which it was filled.
     */
    public static ContentAttemptsRealm createDetachedCopy(ContentAttemptsRealm realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ContentAttemptsRealm unmanagedObject;
        // A source not yet seen gets a new unmanaged object, cached at the current depth before
        // its fields are copied, so a cycle back to it reuses this copy.
        if (cachedObject == null) {
            unmanagedObject = new ContentAttemptsRealm();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (ContentAttemptsRealm)cachedObject.object;
            }
            unmanagedObject = (ContentAttemptsRealm)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface unmanagedCopy = (com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface) unmanagedObject;
        com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface realmSource = (com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxyInterface) realmObject;
        Realm baseRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();

        unmanagedCopy.realmSet$attemptDate(realmSource.realmGet$attemptDate());
        unmanagedCopy.realmSet$score(realmSource.realmGet$score());
        unmanagedCopy.realmSet$totalTime(realmSource.realmGet$totalTime());

        // Deep copy of contentResponsesList
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$contentResponsesList(null);
        } else {
            RealmList<ContentResponsesRealm> managedcontentResponsesListList = realmSource.realmGet$contentResponsesList();
            RealmList<ContentResponsesRealm> unmanagedcontentResponsesListList = new RealmList<ContentResponsesRealm>();
            unmanagedCopy.realmSet$contentResponsesList(unmanagedcontentResponsesListList);
            // Each response is copied one level deeper through the shared cache, so a response
            // reachable by two paths becomes a single unmanaged object. The result for an item can
            // be null.
            int nextDepth = currentDepth + 1;
            int size = managedcontentResponsesListList.size();
            for (int i = 0; i < size; i++) {
                ContentResponsesRealm item = com_draroren_contextcontents_model_ContentResponsesRealmRealmProxy.createDetachedCopy(managedcontentResponsesListList.get(i), nextDepth, maxDepth, cache);
                unmanagedcontentResponsesListList.add(item);
            }
        }

        unmanagedCopy.realmSet$synced(realmSource.realmGet$synced());

        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid object, such as a deleted row or a closed Realm, prints a fixed marker
        // instead of reading columns that would throw.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ContentAttemptsRealm = proxy[");
        stringBuilder.append("{attemptDate:");
        stringBuilder.append(realmGet$attemptDate() != null ? realmGet$attemptDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{score:");
        stringBuilder.append(realmGet$score());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{totalTime:");
        stringBuilder.append(realmGet$totalTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contentResponsesList:");
        // The list prints only as its element count, for example
        // RealmList<ContentResponsesRealm>[3], so printing never walks the linked responses.
        stringBuilder.append("RealmList<ContentResponsesRealm>[").append(realmGet$contentResponsesList().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{synced:");
        stringBuilder.append(realmGet$synced());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // The hash is built from the Realm path, table name and object key, so it identifies the
        // stored row rather than the field values.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long objKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits by XOR-ing its high and low halves. A key of 5
        // contributes 5, and a key of 4294967296 contributes 1.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only proxies of this exact class compare equal; an unmanaged ContentAttemptsRealm is
        // never equal to a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxy aContentAttemptsRealm = (com_draroren_contextcontents_model_ContentAttemptsRealmRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aContentAttemptsRealm.proxyState.getRealm$realm();
        String path1 = realm.getPath();
        String path2 = otherRealm.getPath();
        // Two proxies are equal only when they come from the same Realm path, have the same frozen
        // state, and read the same version of the Realm. The same row seen at two different
        // versions is therefore not equal.
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aContentAttemptsRealm.proxyState.getRow$realm().getTable().getName();
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        // After Realm and table match, the object key decides: different keys mean different rows.
        if (proxyState.getRow$realm().getObjectKey() != aContentAttemptsRealm.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Exposes the internal class name as a compile-time constant. It matches getSimpleClassName
     * and the name used when building and reading the schema.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "ContentAttemptsRealm";
    }
}
