/*
 * Maps a model object with four int fields onto a row of the "ContentPointsRealm" table. Every
 * field read and write goes through a per-instance ProxyState, which holds the owning Realm and
 * Row, and a column-info object, which turns each field name into a column key once. Managed
 * instances come from newProxyInstance, which stages the realm, row and column info in a
 * thread-local object context; realm$injectObjectContext reads that context, and the constructor
 * relies on it having done so. Static helpers bring data in (copy, insert, JSON parsing) and take
 * managed data out as detached unmanaged copies.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.draroren.contextcontents.model.ContentPointsRealm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class com_draroren_contextcontents_model_ContentPointsRealmRealmProxy extends ContentPointsRealm
        implements RealmObjectProxy, com_draroren_contextcontents_model_ContentPointsRealmRealmProxyInterface {

    /**
     * Holds the column key of each of the four persisted fields, looked up by name in the live
     * schema, so that accessors never resolve names at run time.
     */
    static final class ContentPointsRealmColumnInfo extends ColumnInfo {
        long typeIdColKey;
        long parameterColKey;
        long pointsColKey;
        long typeDescriptionColKey;

        /**
         * The 4 given to super matches the four columns registered below. Each addColumnDetails
         * call passes the same string as the Java name and the internal name.
         */
        ContentPointsRealmColumnInfo(OsSchemaInfo schemaInfo) {
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ContentPointsRealm");
            this.typeIdColKey = this.addColumnDetails("typeId", "typeId", objectSchemaInfo);
            this.parameterColKey = this.addColumnDetails("parameter", "parameter", objectSchemaInfo);
            this.pointsColKey = this.addColumnDetails("points", "points", objectSchemaInfo);
            this.typeDescriptionColKey = this.addColumnDetails("typeDescription", "typeDescription", objectSchemaInfo);
        }

        /**
         * The base constructor copies the shared state and the mutability flag, then copy fills in
         * the four keys, so the new instance addresses the same columns as src.
         */
        ContentPointsRealmColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        protected final ColumnInfo copy(boolean mutable) {
            return new ContentPointsRealmColumnInfo(this, mutable);
        }

        /**
         * Both arguments are cast to this subclass, so passing column info for another model class
         * throws ClassCastException.
         */
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            ContentPointsRealmColumnInfo src = (ContentPointsRealmColumnInfo)rawSrc;
            ContentPointsRealmColumnInfo dst = (ContentPointsRealmColumnInfo)rawDst;
            dst.typeIdColKey = src.typeIdColKey;
            dst.parameterColKey = src.parameterColKey;
            dst.pointsColKey = src.pointsColKey;
            dst.typeDescriptionColKey = src.typeDescriptionColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Set only in realm$injectObjectContext. Every getter and setter reads its column keys from
     * here.
     */
    private ContentPointsRealmColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs. The constructor, the accessors, hashCode and
     * equals all dereference it without a null check.
     */
    private ProxyState<com.draroren.contextcontents.model.ContentPointsRealm> proxyState;
    /**
     * Built once when the class loads and shared by every caller of getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Calls proxyState before anything in this body could set it, so the object context must
     * already have been injected. Once construction is marked finished, the setters stop taking
     * the default-value path and write straight to the row with a validity check.
     */
    com_draroren_contextcontents_model_ContentPointsRealmRealmProxy() {
        this.proxyState.setConstructionFinished();
    }

    /**
     * The null check makes repeated calls do nothing, so the first injected context wins. The
     * context is a thread-local that newProxyInstance fills just before constructing, which binds
     * this proxy to that realm, row, column info, default-value flag and excluded-field list.
     */
    public void realm$injectObjectContext() {
        if (this.proxyState == null) {
            BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext)BaseRealm.objectContext.get();
            this.columnInfo = (ContentPointsRealmColumnInfo)context.getColumnInfo();
            this.proxyState = new ProxyState(this);
            this.proxyState.setRealm$realm(context.getRealm());
            this.proxyState.setRow$realm(context.getRow());
            this.proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
            this.proxyState.setExcludeFields$realm(context.getExcludeFields());
        }

    }

    @SuppressWarnings("cast")
    public int realmGet$typeId() {
        // Fails if the owning Realm can no longer be used, before any read from the row.
        this.proxyState.getRealm$realm().checkIfValid();
        // The column stores a long, and the cast keeps only the low 32 bits. For example, a stored
        // 4294967297 (2^32 + 1) reads back as 1.
        return (int)this.proxyState.getRow$realm().getLong(this.columnInfo.typeIdColKey);
    }

    /**
     * Has two paths. While the proxy is under construction, the write goes through the table as a
     * default value, and it is dropped entirely unless the context accepted defaults. After
     * construction, it is a checked direct write to the row.
     */
    public void realmSet$typeId(int value) {
        if (this.proxyState.isUnderConstruction()) {
            // newProxyInstance sets this flag to false, so assignments made while such a proxy is
            // being constructed never reach the row.
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            // Writes through the Table by object key rather than through the Row. The trailing
            // true marks the value as a default.
            row.getTable().setLong(this.columnInfo.typeIdColKey, row.getObjectKey(), (long)value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            // Widening int to long is lossless, so the value read back by realmGet$typeId equals
            // the value written.
            this.proxyState.getRow$realm().setLong(this.columnInfo.typeIdColKey, (long)value);
        }
    }

    @SuppressWarnings("cast")
    public int realmGet$parameter() {
        // Uses the same validity check and int narrowing as realmGet$typeId, but reads the
        // parameter column.
        this.proxyState.getRealm$realm().checkIfValid();
        return (int)this.proxyState.getRow$realm().getLong(this.columnInfo.parameterColKey);
    }

    /**
     * Follows the same construction-time and post-construction rules as realmSet$typeId, writing
     * to the parameter column.
     */
    public void realmSet$parameter(int value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            row.getTable().setLong(this.columnInfo.parameterColKey, row.getObjectKey(), (long)value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.parameterColKey, (long)value);
        }
    }

    @SuppressWarnings("cast")
    public int realmGet$points() {
        // Reads the points column. A stored value outside the int range is truncated by the cast.
        this.proxyState.getRealm$realm().checkIfValid();
        return (int)this.proxyState.getRow$realm().getLong(this.columnInfo.pointsColKey);
    }

    /**
     * During construction, points keeps the row's existing value unless the context accepted
     * defaults.
     */
    public void realmSet$points(int value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            row.getTable().setLong(this.columnInfo.pointsColKey, row.getObjectKey(), (long)value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.pointsColKey, (long)value);
        }
    }

    @SuppressWarnings("cast")
    public int realmGet$typeDescription() {
        // typeDescription is stored and returned as an int like the other three fields, so the row
        // holds no text for it.
        this.proxyState.getRealm$realm().checkIfValid();
        return (int)this.proxyState.getRow$realm().getLong(this.columnInfo.typeDescriptionColKey);
    }

    /**
     * Writes the typeDescription column under the same two-phase rules as the other setters.
     */
    public void realmSet$typeDescription(int value) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm()) {
                return;
            }

            Row row = this.proxyState.getRow$realm();
            row.getTable().setLong(this.columnInfo.typeDescriptionColKey, row.getObjectKey(), (long)value, true);
        } else {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.typeDescriptionColKey, (long)value);
        }
    }

    /**
     * Declares the table as not embedded, with four persisted and zero computed properties. Each
     * property is an INTEGER that is not a primary key, not indexed and required. Because the
     * columns are required, the JSON readers below reject explicit nulls.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(NO_ALIAS, "ContentPointsRealm", false, 4, 0);
        builder.addPersistedProperty(NO_ALIAS, "typeId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "parameter", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "points", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "typeDescription", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    /**
     * Returns the instance built at class load, so every call yields the same object.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds fresh column info against the given schema. Keys are resolved when the
     * ContentPointsRealmColumnInfo constructor runs.
     */
    public static ContentPointsRealmColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ContentPointsRealmColumnInfo(schemaInfo);
    }

    @SuppressWarnings("cast")
    public static com.draroren.contextcontents.model.ContentPointsRealm createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // Creates the managed object first, with default values accepted and no excluded fields.
        // Only keys present in the JSON are then written, so a missing key leaves that column at
        // the row's default.
        com.draroren.contextcontents.model.ContentPointsRealm obj = (com.draroren.contextcontents.model.ContentPointsRealm)realm.createObjectInternal(com.draroren.contextcontents.model.ContentPointsRealm.class, true, Collections.emptyList());
        com_draroren_contextcontents_model_ContentPointsRealmRealmProxyInterface objProxy = (com_draroren_contextcontents_model_ContentPointsRealmRealmProxyInterface) obj;
        if (json.has("typeId")) {
            // A key that is present but null is rejected because all four columns are required. An
            // absent key is simply skipped.
            if (json.isNull("typeId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'typeId' to null.");
            }

            // JSONObject.getInt converts numbers and numeric strings to int, truncating fractions,
            // so 7.9 and "7" both give 7. Any other value throws JSONException.
            objProxy.realmSet$typeId((int)json.getInt("typeId"));
        }

        if (json.has("parameter")) {
            if (json.isNull("parameter")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'parameter' to null.");
            }

            objProxy.realmSet$parameter((int)json.getInt("parameter"));
        }

        if (json.has("points")) {
            if (json.isNull("points")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'points' to null.");
            }

            objProxy.realmSet$points((int)json.getInt("points"));
        }

        if (json.has("typeDescription")) {
            if (json.isNull("typeDescription")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'typeDescription' to null.");
            }

            objProxy.realmSet$typeDescription((int)json.getInt("typeDescription"));
        }

        return obj;
    }

    @SuppressWarnings("cast")
    public static com.draroren.contextcontents.model.ContentPointsRealm createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        // Fills an unmanaged instance from the stream and only copies it into the Realm once the
        // whole object has been read. If a key repeats, the last value wins.
        com.draroren.contextcontents.model.ContentPointsRealm obj = new com.draroren.contextcontents.model.ContentPointsRealm();
        com_draroren_contextcontents_model_ContentPointsRealmRealmProxyInterface objProxy = (com_draroren_contextcontents_model_ContentPointsRealmRealmProxyInterface) obj;
        reader.beginObject();

        while(reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("typeId")) {
                // skipValue consumes the null token before the exception, so the reader is left
                // positioned after it.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'typeId' to null.");
                }

                // JsonReader.nextInt also accepts a numeric string token. It throws if the value
                // cannot be read as an int.
                objProxy.realmSet$typeId((int)reader.nextInt());
            } else if (name.equals("parameter")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'parameter' to null.");
                }

                objProxy.realmSet$parameter((int)reader.nextInt());
            } else if (name.equals("points")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'points' to null.");
                }

                objProxy.realmSet$points((int)reader.nextInt());
            } else if (name.equals("typeDescription")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'typeDescription' to null.");
                }

                objProxy.realmSet$typeDescription((int)reader.nextInt());
            } else {
                // Unknown names are skipped along with their whole value, including nested objects
                // or arrays.
                reader.skipValue();
            }
        }

        reader.endObject();
        // The result is the managed copy returned by copyToRealm, not the unmanaged obj that was
        // filled above.
        return (com.draroren.contextcontents.model.ContentPointsRealm)realm.copyToRealm(obj);
    }

    /**
     * The context must be set before the constructor runs and cleared right after. Without the
     * set, realm$injectObjectContext would find no row. Without the clear, a later construction on
     * this thread could bind to this stale row. acceptDefaultValue is false here, so assignments
     * made while the object is constructed do not overwrite stored values.
     */
    static com_draroren_contextcontents_model_ContentPointsRealmRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        BaseRealm.RealmObjectContext realmObjectContext = (BaseRealm.RealmObjectContext)BaseRealm.objectContext.get();
        realmObjectContext.set(realm, row, realm.getSchema().getColumnInfo(com.draroren.contextcontents.model.ContentPointsRealm.class), false, Collections.emptyList());
        com_draroren_contextcontents_model_ContentPointsRealmRealmProxy obj = new com_draroren_contextcontents_model_ContentPointsRealmRealmProxy();
        realmObjectContext.clear();
        return obj;
    }

    public static com.draroren.contextcontents.model.ContentPointsRealm copyOrUpdate(Realm realm, ContentPointsRealmColumnInfo columnInfo, com.draroren.contextcontents.model.ContentPointsRealm object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Only managed, non-frozen proxies can be returned unchanged. A proxy from another thread
        // is refused, and one from a Realm with the same path is returned as is. Frozen objects
        // fall through and are copied.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy)object;
            if (null != proxy.realmGet$proxyState().getRealm$realm()) {
                BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }

                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }

        BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext)BaseRealm.objectContext.get();
        // A cache hit means this object was already copied during the current operation, so an
        // object reached twice maps to a single new row.
        RealmModel result = (RealmModel)(cache.get(object));
        // Falls back to copy, which performs the same cache check again before building a row.
        return null != result ? (com.draroren.contextcontents.model.ContentPointsRealm)result : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Reads the four fields through the proxy interface into an OsObjectBuilder. createNewObject
     * inserts the row, and newProxyInstance wraps that row in a managed proxy. The cache entry is
     * written afterwards so later references reuse this copy.
     */
    public static com.draroren.contextcontents.model.ContentPointsRealm copy(Realm realm, ContentPointsRealmColumnInfo columnInfo, com.draroren.contextcontents.model.ContentPointsRealm newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = (RealmObjectProxy)cache.get(newObject);
        if (cachedRealmObject != null) {
            return (com.draroren.contextcontents.model.ContentPointsRealm)cachedRealmObject;
        } else {
            com_draroren_contextcontents_model_ContentPointsRealmRealmProxyInterface realmObjectSource = (com_draroren_contextcontents_model_ContentPointsRealmRealmProxyInterface) newObject;
            Table table = realm.getTable(com.draroren.contextcontents.model.ContentPointsRealm.class);
            // The import flags are handed to the builder unchanged. No other step in this method
            // reads them.
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            builder.addInteger(columnInfo.typeIdColKey, realmObjectSource.realmGet$typeId());
            builder.addInteger(columnInfo.parameterColKey, realmObjectSource.realmGet$parameter());
            builder.addInteger(columnInfo.pointsColKey, realmObjectSource.realmGet$points());
            builder.addInteger(columnInfo.typeDescriptionColKey, realmObjectSource.realmGet$typeDescription());
            com_draroren_contextcontents_model_ContentPointsRealmRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
            cache.put(newObject, realmObjectCopy);
            return realmObjectCopy;
        }
    }

    /**
     * Returns a row key instead of a proxy. An object already managed by a Realm at the same path
     * keeps its existing key and creates no row. Otherwise a new row is created and its four
     * columns are written.
     */
    public static long insert(Realm realm, com.draroren.contextcontents.model.ContentPointsRealm object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy)object;
            // Only the Realm path is compared here. No thread check is made, unlike copyOrUpdate.
            if (null != proxy.realmGet$proxyState().getRealm$realm() && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }

        Table table = realm.getTable(com.draroren.contextcontents.model.ContentPointsRealm.class);
        long tableNativePtr = table.getNativePtr();
        ContentPointsRealmColumnInfo columnInfo = (ContentPointsRealmColumnInfo)realm.getSchema().getColumnInfo(com.draroren.contextcontents.model.ContentPointsRealm.class);
        long objKey = OsObject.createRow(table);
        // The object-to-key mapping is recorded before the fields are written, so callers sharing
        // this cache can find the new row.
        cache.put(object, objKey);
        com_draroren_contextcontents_model_ContentPointsRealmRealmProxyInterface objProxy = (com_draroren_contextcontents_model_ContentPointsRealmRealmProxyInterface) object;
        // Calls the native setter directly with the table pointer. The false marks these as
        // ordinary values, not defaults.
        Table.nativeSetLong(tableNativePtr, columnInfo.typeIdColKey, objKey, (long)objProxy.realmGet$typeId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.parameterColKey, objKey, (long)objProxy.realmGet$parameter(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.pointsColKey, objKey, (long)objProxy.realmGet$points(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.typeDescriptionColKey, objKey, (long)objProxy.realmGet$typeDescription(), false);
        return objKey;
    }

    /**
     * Looks up the table, its native pointer and the column info once and reuses them for every
     * element. The cache check skips repeats, so an iterator yielding a, b, a creates rows for a
     * and b only.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.draroren.contextcontents.model.ContentPointsRealm.class);
        long tableNativePtr = table.getNativePtr();
        ContentPointsRealmColumnInfo columnInfo = (ContentPointsRealmColumnInfo)realm.getSchema().getColumnInfo(com.draroren.contextcontents.model.ContentPointsRealm.class);

        while(objects.hasNext()) {
            com.draroren.contextcontents.model.ContentPointsRealm object = (com.draroren.contextcontents.model.ContentPointsRealm)objects.next();
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy)object;
                    if (null != proxy.realmGet$proxyState().getRealm$realm() && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // An object already managed in this Realm is recorded with its existing
                        // key, and no new row is made for it.
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }

                // Each remaining object gets a new row, written the same way as in the
                // single-object insert.
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                com_draroren_contextcontents_model_ContentPointsRealmRealmProxyInterface objProxy = (com_draroren_contextcontents_model_ContentPointsRealmRealmProxyInterface) object;
                Table.nativeSetLong(tableNativePtr, columnInfo.typeIdColKey, objKey, (long)objProxy.realmGet$typeId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.parameterColKey, objKey, (long)objProxy.realmGet$parameter(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.pointsColKey, objKey, (long)objProxy.realmGet$points(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.typeDescriptionColKey, objKey, (long)objProxy.realmGet$typeDescription(), false);
            }
        }

    }

    /**
     * The schema has no primary key, so there is no existing row to match. Unmanaged input
     * therefore always gets a new row, exactly as in insert.
     */
    public static long insertOrUpdate(Realm realm, com.draroren.contextcontents.model.ContentPointsRealm object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy)object;
            if (null != proxy.realmGet$proxyState().getRealm$realm() && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }

        Table table = realm.getTable(com.draroren.contextcontents.model.ContentPointsRealm.class);
        long tableNativePtr = table.getNativePtr();
        ContentPointsRealmColumnInfo columnInfo = (ContentPointsRealmColumnInfo)realm.getSchema().getColumnInfo(com.draroren.contextcontents.model.ContentPointsRealm.class);
        // A new row is created for every object not already managed at this Realm path.
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        com_draroren_contextcontents_model_ContentPointsRealmRealmProxyInterface objProxy = (com_draroren_contextcontents_model_ContentPointsRealmRealmProxyInterface) object;
        Table.nativeSetLong(tableNativePtr, columnInfo.typeIdColKey, objKey, (long)objProxy.realmGet$typeId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.parameterColKey, objKey, (long)objProxy.realmGet$parameter(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.pointsColKey, objKey, (long)objProxy.realmGet$points(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.typeDescriptionColKey, objKey, (long)objProxy.realmGet$typeDescription(), false);
        return objKey;
    }

    /**
     * Follows the same per-element steps as the bulk insert, including skipping objects already
     * present in the cache.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(com.draroren.contextcontents.model.ContentPointsRealm.class);
        long tableNativePtr = table.getNativePtr();
        ContentPointsRealmColumnInfo columnInfo = (ContentPointsRealmColumnInfo)realm.getSchema().getColumnInfo(com.draroren.contextcontents.model.ContentPointsRealm.class);

        while(objects.hasNext()) {
            com.draroren.contextcontents.model.ContentPointsRealm object = (com.draroren.contextcontents.model.ContentPointsRealm)objects.next();
            if (!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy proxy = (RealmObjectProxy)object;
                    if (null != proxy.realmGet$proxyState().getRealm$realm() && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }

                // Creates the row and caches its key before writing the four columns.
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                com_draroren_contextcontents_model_ContentPointsRealmRealmProxyInterface objProxy = (com_draroren_contextcontents_model_ContentPointsRealmRealmProxyInterface) object;
                Table.nativeSetLong(tableNativePtr, columnInfo.typeIdColKey, objKey, (long)objProxy.realmGet$typeId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.parameterColKey, objKey, (long)objProxy.realmGet$parameter(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.pointsColKey, objKey, (long)objProxy.realmGet$points(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.typeDescriptionColKey, objKey, (long)objProxy.realmGet$typeDescription(), false);
            }
        }

    }

    /**
     * Returns null when the input is null or currentDepth exceeds maxDepth. The cache tracks the
     * shallowest depth at which each source object was seen. A repeat at the same or a deeper
     * depth returns the cached copy. A shallower repeat refills it; for example, a source seen
     * first at depth 2 and again at depth 1 is refilled, and minDepth becomes 1.
     */
    public static com.draroren.contextcontents.model.ContentPointsRealm createDetachedCopy(com.draroren.contextcontents.model.ContentPointsRealm realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth <= maxDepth && realmObject != null) {
            CacheData<RealmModel> cachedObject = (CacheData)cache.get(realmObject);
            com.draroren.contextcontents.model.ContentPointsRealm unmanagedObject;
            if (cachedObject == null) {
                unmanagedObject = new com.draroren.contextcontents.model.ContentPointsRealm();
                // The copy is cached before its fields are filled, so a later lookup of the same
                // source returns this instance.
                cache.put(realmObject, new CacheData(currentDepth, unmanagedObject));
            } else {
                if (currentDepth >= cachedObject.minDepth) {
                    return (com.draroren.contextcontents.model.ContentPointsRealm)cachedObject.object;
                }

                unmanagedObject = (com.draroren.contextcontents.model.ContentPointsRealm)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }

            com_draroren_contextcontents_model_ContentPointsRealmRealmProxyInterface unmanagedCopy = (com_draroren_contextcontents_model_ContentPointsRealmRealmProxyInterface) unmanagedObject;
            com_draroren_contextcontents_model_ContentPointsRealmRealmProxyInterface realmSource = (com_draroren_contextcontents_model_ContentPointsRealmRealmProxyInterface) realmObject;
            Realm objectRealm = (Realm)((RealmObjectProxy)realmObject).realmGet$proxyState().getRealm$realm();
            // All four fields are plain ints, so a copy made at any allowed depth carries every
            // value.
            unmanagedCopy.realmSet$typeId(realmSource.realmGet$typeId());
            unmanagedCopy.realmSet$parameter(realmSource.realmGet$parameter());
            unmanagedCopy.realmSet$points(realmSource.realmGet$points());
            unmanagedCopy.realmSet$typeDescription(realmSource.realmGet$typeDescription());
            return unmanagedObject;
        } else {
            return null;
        }
    }

    /**
     * An object that is not valid returns fixed text instead of reading from the row. Otherwise
     * output looks like ContentPointsRealm =
     * proxy[{typeId:1},{parameter:2},{points:30},{typeDescription:4}].
     */
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        } else {
            StringBuilder stringBuilder = new StringBuilder("ContentPointsRealm = proxy[");
            stringBuilder.append("{typeId:");
            stringBuilder.append(this.realmGet$typeId());
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{parameter:");
            stringBuilder.append(this.realmGet$parameter());
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{points:");
            stringBuilder.append(this.realmGet$points());
            stringBuilder.append("}");
            stringBuilder.append(",");
            stringBuilder.append("{typeDescription:");
            stringBuilder.append(this.realmGet$typeDescription());
            stringBuilder.append("}");
            stringBuilder.append("]");
            return stringBuilder.toString();
        }
    }

    /**
     * Lets the static helpers read another proxy's realm and row to compare paths and fetch object
     * keys.
     */
    public ProxyState<?> realmGet$proxyState() {
        return this.proxyState;
    }

    /**
     * Combines the Realm path, the table name and the object key using the 17/31 scheme. Proxies
     * that equals treats as equal share all three, so they hash alike. The key is folded by
     * XOR-ing its high and low 32 bits; for example, key 5 contributes 5.
     */
    public int hashCode() {
        String realmName = this.proxyState.getRealm$realm().getPath();
        String tableName = this.proxyState.getRow$realm().getTable().getName();
        long rowIndex = this.proxyState.getRow$realm().getObjectKey();
        int result = 17;
        result = 31 * result + (realmName != null ? realmName.hashCode() : 0);
        result = 31 * result + (tableName != null ? tableName.hashCode() : 0);
        result = 31 * result + (int)(rowIndex ^ rowIndex >>> 32);
        return result;
    }

    /**
     * Two proxies are equal only when they share a class, Realm path, frozen state, Realm version,
     * table name and object key. Two proxies of the same row read at different versions are
     * therefore unequal.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            com_draroren_contextcontents_model_ContentPointsRealmRealmProxy aContentPointsRealm = (com_draroren_contextcontents_model_ContentPointsRealmRealmProxy)o;
            BaseRealm otherRealm = this.proxyState.getRealm$realm();
            // otherRealm holds this proxy's Realm and thisRealm holds the argument's. Every
            // comparison below is symmetric, so the naming does not change the result.
            BaseRealm thisRealm = aContentPointsRealm.proxyState.getRealm$realm();
            String path1 = otherRealm.getPath();
            String path2 = thisRealm.getPath();
            if (path1 == null) {
                if (path2 != null) {
                    return false;
                }
            } else if (!path1.equals(path2)) {
                return false;
            }

            if (otherRealm.isFrozen() != thisRealm.isFrozen()) {
                return false;
            } else if (!otherRealm.sharedRealm.getVersionID().equals(thisRealm.sharedRealm.getVersionID())) {
                return false;
            } else {
                String tableName1 = this.proxyState.getRow$realm().getTable().getName();
                String tableName2 = aContentPointsRealm.proxyState.getRow$realm().getTable().getName();
                if (tableName1 == null) {
                    if (tableName2 != null) {
                        return false;
                    }
                } else if (!tableName1.equals(tableName2)) {
                    return false;
                }

                // Matching path, state, version and table leave only the object key to distinguish
                // rows.
                return this.proxyState.getRow$realm().getObjectKey() == aContentPointsRealm.proxyState.getRow$realm().getObjectKey();
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the same name used for the table in the schema and the column info.
     */
    public static String getSimpleClassName() {
        return "ContentPointsRealm";
    }

    public static final class ClassNameHelper {
        /**
         * Holds the same internal class name as a compile-time constant for callers that need it
         * without calling a method.
         */
        public static final String INTERNAL_CLASS_NAME = "ContentPointsRealm";
    }
}
