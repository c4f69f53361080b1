/*
 * Upgrades an on-device Realm database from an older schema version to a newer one by running
 * numbered steps inside Realm's migration callback. migrate receives the file's current and target
 * versions and calls, in ascending order, each step whose version lies above the old one and at or
 * below the new one, so later steps build on tables and fields created by earlier ones. Steps edit
 * the dynamic schema and sometimes rewrite or delete existing rows through the DynamicRealm. Many
 * of them also write 0 into the lastUpdate entry of a SyncPreferences built from the stored
 * Context. Most steps first check whether their tables or fields already exist and skip their work
 * if so.
 */
package com.draroren.content.base;

import android.content.Context;
import android.util.Log;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmList;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmResults;
import io.realm.RealmSchema;

import java.util.Date;

/**
 * Realm calls migrate on this object when the stored schema version of the file is lower than the
 * one the configuration asks for.
 */
public class CustomRealmMigration implements RealmMigration {

    /**
     * Used only to construct SyncPreferences in the steps that reset lastUpdate; nothing else
     * reads it.
     */
    private Context context;

    /**
     * Every lastUpdate reset in the steps below builds its SyncPreferences from the context stored
     * here.
     */
    public CustomRealmMigration(Context context){
        this.context = context;
    }

    /**
     * Every guard below has the form oldVersion < N && newVersion >= N, so one run applies each
     * step from just above the old version up to the target, in ascending order and at most once.
     * For example, oldVersion 20 and newVersion 25 runs steps 21, 22, 23, 24 and 25. Versions 17,
     * 26, 27 and 32 have no step, so crossing them changes nothing by itself.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        // oldVersion is the current version of the Realm file,
        // while newVersion is the desired version.
        RealmSchema schema = realm.getSchema();

        // Migrate to version 1
        if (oldVersion == 1 && newVersion >= 1){
            // Unlike the later guards, this one tests oldVersion == 1, so step 1 runs only for a
            // file stored at version 1; a file at version 0 skips it and starts with step 2.
            migrateVersion1(schema);
        }
        // Migrate to version 2:
        if (oldVersion < 2 && newVersion >= 2){
            migrateVersion2(schema);
        }
        // Migrate to version 3:
        if (oldVersion < 3 && newVersion >= 3){
            migrateVersion3(schema);
        }
        // Migrate to version 4;
        if (oldVersion < 4 && newVersion >= 4){
            // Steps that delete rows or create objects inside transforms also take the
            // DynamicRealm; steps 19 and 20 take nothing, and the rest receive only the schema.
            migrateVersion4(schema, realm);
        }
        // Migrate to version 5
        if (oldVersion < 5 && newVersion >= 5){
            migrateVersion5(schema, realm);
        }
        // Migrate to version 6
        if (oldVersion < 6 && newVersion >= 6){
            migrateVersion6(schema);
        }
        // Migrate to version 7
        if (oldVersion < 7 && newVersion >= 7){
            migrateVersion7(schema);
        }
        // Migrate to version 8
        if (oldVersion < 8 && newVersion >= 8){
            migrateVersion8(schema);
        }
        // Migrate to version 9
        if (oldVersion < 9 && newVersion >= 9){
            migrateVersion9(schema);
        }
        // Migrate to version 10
        if (oldVersion < 10 && newVersion >= 10){
            migrateVersion10(schema);
        }
        // Migrate to version 11
        if (oldVersion < 11 && newVersion >= 11){
            migrateVersion11(schema);
        }
        // Migrate to version 12
        if (oldVersion < 12 && newVersion >= 12){
            migrateVersion12(schema, realm);
        }
        // Migrate to version 13
        if (oldVersion < 13 && newVersion >= 13){
            migrateVersion13(schema, realm);
        }
        // Migrate to version 14
        if (oldVersion < 14 && newVersion >= 14){
            migrateVersion14(schema, realm);
        }
        // Migrate to version 15
        if (oldVersion < 15 && newVersion >= 15){
            migrateVersion15(schema, realm);
        }
        // Migrate to version 16
        if (oldVersion < 16 && newVersion >= 16){
            migrateVersion16(schema, realm);
        }
        // Migrate to version 18
        if (oldVersion < 18 && newVersion >= 18){
            migrateVersion18(schema, realm);
        }
        // Migrate to version 19
        if (oldVersion < 19 && newVersion >= 19){
            // Steps 19 and 20 change no schema and only reset lastUpdate, so they need neither the
            // schema nor the realm.
            migrateVersion19();
        }
        // Migrate to version 20
        if (oldVersion < 20 && newVersion >= 20){
            migrateVersion20();
        }
        // Migrate to version 21
        if (oldVersion < 21 && newVersion >= 21){
            migrateVersion21(schema, realm);
        }
        // Migrate to version 22
        if (oldVersion < 22 && newVersion >= 22){
            migrateVersion22(schema, realm);
        }
        // Migrate to version 23
        if (oldVersion < 23 && newVersion >= 23){
            migrateVersion23(schema, realm);
        }
        // Migrate to version 24
        if (oldVersion < 24 && newVersion >= 24){
            migrateVersion24(schema, realm);
        }
        // Migrate to version 25
        if (oldVersion < 25 && newVersion >= 25){
            migrateVersion25(schema, realm);
        }
        // Migrate to version 28
        if (oldVersion < 28 && newVersion >= 28){
            migrateVersion28(schema, realm);
        }
        // Migrate to version 29
        if (oldVersion < 29 && newVersion >= 29){
            migrateVersion29(schema, realm);
        }
        // Migrate to version 30
        if (oldVersion < 30 && newVersion >= 30){
            migrateVersion30(schema, realm);
        }
        // Migrate to version 31
        if (oldVersion < 31 && newVersion >= 31){
            migrateVersion31(schema, realm);
        }
        // Migrate to version 33
        if (oldVersion < 33 && newVersion >= 33){
            migrateVersion33(schema, realm);
        }
        // Migrate to version 34
        if (oldVersion < 34 && newVersion >= 34){
            migrateVersion34(schema, realm);
        }
        // Migrate to version 35
        if (oldVersion < 35 && newVersion >= 35){
            migrateVersion35(schema, realm);
        }
        // Migrate to version 36
        if (oldVersion < 36 && newVersion >= 36){
            // Step 36 is the last one, so a target above 36 applies nothing beyond it.
            migrateVersion36(schema, realm);
        }
    }

    /*
    *  V1
     */
    private void migrateVersion1(RealmSchema schema) {
        // Creates the in-app purchase tables, turns UserRealm's integer id into a String, and
        // extends ContentRealm. The only guard is consumablePortion, one of the last fields this
        // step adds, so any schema that already has it is treated as fully migrated and left
        // untouched.
        Log.d("TAG", "Migrating V1");
        // If migration has been already done, there is no need to redo it
        if (schema.get("ContentRealm").getFieldNames().contains("consumablePortion")){
            Log.d("TAG", "Migrating To V1 already done!");
            return;
        }
        // THEN, WE ADD ALL NEW TABLES TO THE REALM
        // Create InAppPurchaseObjectRealm
        schema.create("InAppPurchaseObjectRealm")
                .addField("type", int.class)
                .addField("id", int.class);
        // Create the InAppItemRealm
        schema.create("InAppItemRealm")
                .addField("store", String.class)
                .addField("name", String.class)
                .addField("code", String.class)
                .addField("desc", String.class)
                .addRealmObjectField("object", schema.get("InAppPurchaseObjectRealm"))
                .addField("quantity", int.class)
                .addField("image", String.class)
                .addField("autoRenew", boolean.class)
                .addField("hasTrial", boolean.class)
                .addField("trialPeriod", int.class)
                .addField("renewPeriod", int.class)
                .addField("price", float.class)
                .addField("active", boolean.class)
                .addField("method", int.class);
        // THEN, WE CONVERT THE "id" WITHIN USER REALM FROM INT TO STRING, WITHOUT PRIMARY KEY
        schema.get("UserRealm").removePrimaryKey();
        // Order matters: the transform reads the old int id while it still exists, removeField
        // then drops it, and the rename comes last so the String column takes over the name id.
        // For example, a user row with id 42 ends up with id "42".
        schema.get("UserRealm")
                .addField("id_tmp", String.class)
                .transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        // String.valueOf gives the plain decimal form, so a negative id keeps its
                        // sign, for example -7 becomes "-7".
                        obj.setString("id_tmp", String.valueOf(obj.getInt("id")));
                    }
                })
                .removeField("id")
                .renameField("id_tmp", "id");

                // & EDIT CONTENT REALM
        schema.get("ContentRealm")
                .renameField("section", "sectionList")
                // ADD MANDATORY FIELD
                .addField("mandatory", boolean.class)
                // ALSO ADD A CATEGORIES LIST
                .addRealmListField("categoryList", schema.get("IntRealm"))
                // ADD CONSUMABLE PORTION
                .addField("consumablePortion", int.class)
                .addField("consumablePortionType", String.class);
    }

    /*
    *  V2
     */
    private void migrateVersion2(RealmSchema schema) {
        // Adds reading-position fields to ContentRealm with no existence check, so this step
        // depends on the guard in migrate to run only when crossing version 2.
        Log.d("TAG", "Migrating V2");

        schema.get("ContentRealm")
                .addField("spineIndex", int.class)
                .addField("spineProgress", float.class);
    }

    /*
    *  V3
     */
    private void migrateVersion3(RealmSchema schema) {
        // Adds sectionList links to FeaturedRealm and CategoryRealm where those tables exist and
        // creates AnnotationRealm if it is absent; each change checks for itself, so a partly
        // migrated schema only receives the missing pieces.
        Log.d("TAG", "Migrating V3");
        if (schema.contains("FeaturedRealm")){
            // Reaching this log only means FeaturedRealm exists; whether its sectionList is
            // already present is checked next.
            Log.d("TAG", "Migrating To V3 already done!");
            // Checking if this migration has been already done...
            if (schema.get("FeaturedRealm").getFieldNames().contains("sectionList")) {
                Log.d("TAG", "Migrating To FeaturedRealm already done!");
            } else {
                // ADDING ANOTHER LIST TO THE ALREADY EXISTING REALMS
                schema.get("FeaturedRealm")
                        // ADDING cATEGORIES LIST TO FEATURED CONTENTS
                        .addRealmListField("sectionList", schema.get("IntRealm"));
            }
        }
        // Do it only if CategoryRealm exists
        if (schema.contains("CategoryRealm")){
            // Checking if this migration has been already done...
            if (schema.get("CategoryRealm").getFieldNames().contains("sectionList")) {
                Log.d("TAG", "Migrating To CategoryRealm already done!");
            } else {
                schema.get("CategoryRealm")
                        // ADDING ID LIST TO CATEGORY REALM
                        .addRealmListField("sectionList", schema.get("IntRealm"));
            }
        }
        // Create the AnnotationRealm
        if (!schema.contains("AnnotationRealm")){
            // id is a nullable Integer primary key, while the boxed fields marked REQUIRED become
            // non-null columns; step 14 later drops and rebuilds this table.
            schema.create("AnnotationRealm")
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("contentId", Integer.class, FieldAttribute.REQUIRED)
                    .addField("title", String.class)
                    .addField("msg", String.class)
                    .addField("spineIndex", Integer.class, FieldAttribute.REQUIRED)
                    .addField("spineProgress", Float.class, FieldAttribute.REQUIRED);
        }
    }

    /*
    *  V4
     */
    private void migrateVersion4(RealmSchema schema, final DynamicRealm realm) {
        // Replaces UserRealm's subscriptionRealmList with one linked AccessPlanRealm per user.
        // Nothing happens if AccessPlanRealm already exists; if the table is new but UserRealm
        // lacks subscriptionRealmList, the table is created yet no user gets a plan.
        Log.d("TAG", "Migrating V4");
        if (!schema.contains("AccessPlanRealm")){
            Log.d("TAG", "Migrating To AccessPlanRealm!");
            // Create the AccessPlanRealm
            final RealmObjectSchema schemaAccessPlan = schema.create("AccessPlanRealm")
                    .addField("accessType", String.class)
                    .addField("displayName", String.class)
                    .addField("cancellable", boolean.class)
                    .addField("description", String.class)
                    .addField("paymentOperator", String.class)
                    .addField("expiration", Date.class)
                    .addField("status", int.class)
                    .addField("cancellableDesc", String.class);

            // Copying subscription realm into access plan subtypes
            if (schema.get("UserRealm").hasField("subscriptionRealmList")){
                // The link field is added before the transform so apply can set it, and the old
                // list is removed only after every row has been copied from it.
                schema.get("UserRealm")
                        .addRealmObjectField("accessPlanRealm", schemaAccessPlan)
                        .transform(new RealmObjectSchema.Function() {
                            @Override
                            public void apply(DynamicRealmObject obj) {
                                RealmList<DynamicRealmObject> list = obj.getList("subscriptionRealmList");
                                // A plan row is created for every user whether or not it had
                                // subscriptions, so after this step each user links to its own
                                // plan.
                                DynamicRealmObject dynamicRealmObject = realm.createObject("AccessPlanRealm");
                                if (list!=null&&!list.isEmpty()){
                                    // Only the first subscription is copied and any further
                                    // entries are dropped with the list; for example, a user with
                                    // two subscriptions gets a SUBSCRIPTION plan built from the
                                    // first one.
                                    DynamicRealmObject subsRealm = list.get(0);
                                    dynamicRealmObject.setString("accessType", "SUBSCRIPTION");
                                    dynamicRealmObject.setString("displayName", subsRealm.getString("displayName"));
                                    dynamicRealmObject.setBoolean("cancellable", subsRealm.getBoolean("cancellable"));
                                    dynamicRealmObject.setString("description", subsRealm.getString("description"));
                                    dynamicRealmObject.setString("paymentOperator", subsRealm.getString("paymentOperator"));
                                    dynamicRealmObject.setDate("expiration", subsRealm.getDate("expiration"));
                                    // cancellableDesc is filled from the subscription's
                                    // description field, so both plan fields start out with the
                                    // same text.
                                    dynamicRealmObject.setString("cancellableDesc", subsRealm.getString("description"));
                                } else {
                                    // DEFAULT TYPES, FREEMIUM
                                    dynamicRealmObject.setString("accessType", "FREEMIUM");
                                    // In this FREEMIUM branch expiration, description,
                                    // paymentOperator and cancellableDesc stay unset; status is
                                    // set in neither branch.
                                    dynamicRealmObject.setString("displayName", "FREEMIUM");
                                    dynamicRealmObject.setBoolean("cancellable", false);
                                }
                                // The plan is linked to the user only after all of its fields have
                                // been filled.
                                obj.setObject("accessPlanRealm", dynamicRealmObject);
                            }
                        })
                        .removeField("subscriptionRealmList");
            }
        }

    }

    /*
    *  V5
     */
    private void migrateVersion5(RealmSchema schema, final DynamicRealm realm) {
        // Drops InAppItemRealm.signoutMessage when present, then, if ContentOptionsRealm is new,
        // turns each ContentResponsesRealm row's single answerId into a one-element option list.
        // The second part requires ContentResponsesRealm to exist with an integer answerId column.
        Log.d("TAG", "Migrating V5");
        if (schema.contains("InAppItemRealm")){
            final RealmObjectSchema schemaInApp = schema.get("InAppItemRealm");
                if (schemaInApp.hasField("signoutMessage"))
                    schemaInApp.removeField("signoutMessage");
        }

        // Create ContentOptionsRealm
        if (!schema.contains("ContentOptionsRealm")){
            final RealmObjectSchema schemaRealmOptions = schema.create("ContentOptionsRealm")
                    .addField("idOption", Integer.class)
                    .addField("idRelation", Integer.class);
            // answerId is removed only after the transform has read it from every row.
            schema.get("ContentResponsesRealm")
                    .addRealmListField("contentOptionsList", schemaRealmOptions)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            RealmList<DynamicRealmObject> contentOptionsList = new RealmList<>();
                            // Trace: a response with answerId 7 gets a list holding one new option
                            // with idOption 7; idRelation is never set, so it stays null in its
                            // nullable Integer column.
                            DynamicRealmObject dynamicRealmObject = realm.createObject("ContentOptionsRealm");
                            dynamicRealmObject.setInt("idOption", obj.getInt("answerId"));
                            contentOptionsList.add(dynamicRealmObject);
                            obj.setList("contentOptionsList", contentOptionsList);
                        }
                    })
                    .removeField("answerId");

        }
    }

    /*
    *  V6
     */
    private void migrateVersion6(RealmSchema schema) {
        // checkpoint is the only field checked, so lastUpdate is added or skipped together with
        // it; both are REQUIRED, so existing rows get non-null values for them.
        Log.d("TAG", "Migrating V6");
        RealmObjectSchema contentSchema = schema.get("ContentRealm");
        if (!contentSchema.hasField("checkpoint")){
            contentSchema.addField("checkpoint", Integer.class, FieldAttribute.REQUIRED)
                    .addField("lastUpdate", Long.class, FieldAttribute.REQUIRED);
        }
    }

    /*
    *  V7
     */
    private void migrateVersion7(RealmSchema schema) {
        // Each table and field is checked on its own, so either addition can happen without the
        // other.
        Log.d("TAG", "Migrating V7");
        if (schema.contains("FeaturedRealm")){
            RealmObjectSchema featuredSchema = schema.get("FeaturedRealm");
            if (!featuredSchema.hasField("action")){
                featuredSchema.addField("action", String.class);
            }
        }
        if (schema.contains("FeaturedItemRealm")){
            RealmObjectSchema featuredItemsSchema = schema.get("FeaturedItemRealm");
            if (!featuredItemsSchema.hasField("status")){
                featuredItemsSchema.addField("status", Integer.class, FieldAttribute.REQUIRED);
            }
        }
    }

    /*
    *  V8
     */
    private void migrateVersion8(RealmSchema schema) {
        // Adds two nullable string fields to AnnotationRealm; step 14 later rebuilds that table
        // without them.
        Log.d("TAG", "Migrating V8");
        if (schema.contains("AnnotationRealm")){
            RealmObjectSchema annotationSchema = schema.get("AnnotationRealm");
            if (!annotationSchema.hasField("titleWithOffset")){
                annotationSchema.addField("titleWithOffset", String.class);
            }
            if (!annotationSchema.hasField("textNode")){
                annotationSchema.addField("textNode", String.class);
            }
        }
    }

    /*
    *  V9
     */
    private void migrateVersion9(RealmSchema schema) {
        // Adds a nullable instructions string to in-app items, but only when that table exists.
        Log.d("TAG", "Migrating V9");
        if (schema.contains("InAppItemRealm")){
            RealmObjectSchema inAppItemSchema = schema.get("InAppItemRealm");
            if (!inAppItemSchema.hasField("instructions")){
                inAppItemSchema.addField("instructions", String.class);
            }
        }
    }

    /*
    *  V10
     */
    private void migrateVersion10(RealmSchema schema) {
        // Both Date fields are nullable, so existing content rows keep null for them.
        Log.d("TAG", "Migrating V10");
        if (schema.contains("ContentRealm")){
            RealmObjectSchema contentSchema = schema.get("ContentRealm");
            // Adding Createdate field
            if (!contentSchema.hasField("createdAt")){
                contentSchema.addField("createdAt", Date.class);
            }
            // Adding AssignDate field
            if (!contentSchema.hasField("assignDate")){
                contentSchema.addField("assignDate", Date.class);
            }
        }
    }

    /*
    *  V11
     */
    private void migrateVersion11(RealmSchema schema) {
        Log.d("TAG", "Migrating V11");
        // No schema changes in this version
    }

    /*
    *  V12
     */
    private void migrateVersion12(RealmSchema schema, final DynamicRealm realm) {
        // Adds showSubtitle and sets it to true on every existing content row; the transform runs
        // only when the column is new, so a rerun never overwrites values set after the first run.
        Log.d("TAG", "Migrating V12");
        if (schema.contains("ContentRealm")){
            RealmObjectSchema contentSchema = schema.get("ContentRealm");
            if (!contentSchema.hasField("showSubtitle")){
                contentSchema.addField("showSubtitle", boolean.class);
                // Fill existing entries
                contentSchema.transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        // Without this transform, existing rows would keep false, the default of a
                        // new primitive boolean column.
                        obj.setBoolean("showSubtitle", true);
                    }
                });
            }

        }
    }

    /*
    *  V13
     */
    private void migrateVersion13(RealmSchema schema, final DynamicRealm realm) {
        // Creates BookDataRealm and MarkRealm if missing and adds price and renewPeriod to
        // AccessPlanRealm; only the AccessPlanRealm change resets lastUpdate.
        Log.d("TAG", "Migrating V13");
        // Creating  BookDataRealm
        if (!schema.contains("BookDataRealm")){
            // BookDataRealm uses a nullable Long primary key; steps 28 and 31 later add columns to
            // it, each after deleting its rows.
            schema.create("BookDataRealm")
                    .addField("id", Long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("contentId", Integer.class, FieldAttribute.REQUIRED)
                    .addField("orientation", Integer.class, FieldAttribute.REQUIRED)
                    .addField("margin", Integer.class, FieldAttribute.REQUIRED)
                    .addField("lineHeight", Integer.class, FieldAttribute.REQUIRED)
                    .addField("textSize", Integer.class, FieldAttribute.REQUIRED)
                    .addField("spineIndex", Integer.class, FieldAttribute.REQUIRED)
                    .addField("totalPages", Integer.class, FieldAttribute.REQUIRED);
        }
        // Adding fields to Access Plan
        if (schema.contains("AccessPlanRealm")){
            // price is the only marker checked, so renewPeriod is assumed present whenever price
            // is.
            RealmObjectSchema planSchema = schema.get("AccessPlanRealm");
            if (planSchema.getFieldNames().contains("price")){
                Log.d("TAG", "Migrating To AccessPlanRealm already done!");
                // Migration already done!
            } else {
                // Schema from the old DB might not have those columns
                // so we add them
                planSchema.addField("price", Double.class, FieldAttribute.REQUIRED)
                        .addField("renewPeriod", Integer.class, FieldAttribute.REQUIRED);
                // INSTANCE A NEW SYNC PREFS
                final SyncPreferences syncPreferences = new SyncPreferences(context);
                // Fill existing entries
                planSchema.transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        obj.setDouble("price", 0);
                        obj.setInt("renewPeriod", 0);
                    }
                });
                // LET'S RESET LAST UPDATE DATE, SO THE APP WILL NEED TO SYNC AGAIN AND FETCH
                // THE NEW VALUES FOR FIELDS  INCLUDED IN ACCESS PLAN ROW...
                syncPreferences.edit().lastUpdate().put(0L).apply();
                Log.d("TAG", "Reset lastUpdate");
            }
        }
        if (!schema.contains("MarkRealm")){
            // MarkRealm also uses a nullable Long primary key and is created even when
            // AccessPlanRealm is missing.
            schema.create("MarkRealm")
                    .addField("id", Long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("contentId", Integer.class, FieldAttribute.REQUIRED)
                    .addField("spineIndex", Integer.class, FieldAttribute.REQUIRED)
                    .addField("spineProgress", Float.class, FieldAttribute.REQUIRED);
        }
    }

    /*
    *  V14
     */
    private void migrateVersion14(RealmSchema schema, final DynamicRealm realm) {
        // When AnnotationRealm exists it is removed with all its rows and recreated with
        // titleIndex in place of spineProgress, and without the titleWithOffset and textNode
        // fields from step 8. If the table is absent, nothing is created here.
        Log.d("TAG", "Migrating V14");
        if (schema.contains("AnnotationRealm")){
            // Removal comes first because create would otherwise meet a table that already has
            // this name.
            schema.remove("AnnotationRealm");
            schema.create("AnnotationRealm")
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("contentId", Integer.class, FieldAttribute.REQUIRED)
                    .addField("title", String.class)
                    .addField("titleIndex", Integer.class, FieldAttribute.REQUIRED)
                    .addField("msg", String.class)
                    .addField("spineIndex", Integer.class, FieldAttribute.REQUIRED);
        }
    }

    /*
    *  V15
     */
    private void migrateVersion15(RealmSchema schema, final DynamicRealm realm) {
        // The lastUpdate reset happens only when additionalImage is newly added, so a rerun, or a
        // schema without InAppItemRealm, leaves the sync state alone.
        Log.d("TAG", "Migrating V15");
        if (schema.contains("InAppItemRealm")){
            RealmObjectSchema inApp = schema.get("InAppItemRealm");
            // ADDING ADDITIONAL IMAGE
            if (!inApp.hasField("additionalImage")) {
                inApp.addField("additionalImage", String.class);
                // INSTANCE A NEW SYNC PREFS
                final SyncPreferences syncPreferences = new SyncPreferences(context);
                // LET'S RESET LAST UPDATE DATE, SO THE APP WILL NEED TO SYNC AGAIN AND FETCH
                syncPreferences.edit().lastUpdate().put(0L).apply();
                Log.d("TAG", "Reset lastUpdate");
            }
        }
    }

    /*
    *  V16
     */
    private void migrateVersion16(RealmSchema schema, final DynamicRealm realm) {
        // Requires SectionRealm to exist, since its schema is used without a check. Existing
        // sections are all marked as root, and a sectionList pointing back at SectionRealm lets a
        // section hold child sections.
        Log.d("TAG", "Migrating V16");
        RealmObjectSchema section = schema.get("SectionRealm");
        if (!section.hasField("root")){
            // Adding root field
            section.addField("root", boolean.class);
            // Fill existing entries
            section.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(DynamicRealmObject obj) {
                    // Without this transform, existing rows would keep false, the default of a new
                    // primitive boolean column.
                    obj.setBoolean("root", true);
                }
            });
            // Adding list of sections
            section.addRealmListField("sectionList", section);
            // INSTANCE A NEW SYNC PREFS
            final SyncPreferences syncPreferences = new SyncPreferences(context);
            // LET'S RESET LAST UPDATE DATE, SO THE APP WILL NEED TO SYNC AGAIN AND FETCH
            syncPreferences.edit().lastUpdate().put(0L).apply();
            Log.d("TAG", "Reset lastUpdate");
        }
    }

    /*
    *  V18
     */
    private void migrateVersion18(RealmSchema schema, final DynamicRealm realm) {
        // Requires UserRealm; the nullable document field is added, and lastUpdate is reset, only
        // when the field is not already there.
        Log.d("TAG", "Migrating V18");
        // Get User Schema:
        RealmObjectSchema userSchema = schema.get("UserRealm");
        if (!userSchema.hasField("document")){
            // Adding field
            userSchema.addField("document", String.class);
            // Sync
            final SyncPreferences syncPreferences = new SyncPreferences(context);
            // LET'S RESET LAST UPDATE DATE, SO THE APP WILL NEED TO SYNC AGAIN AND FETCH
            syncPreferences.edit().lastUpdate().put(0L).apply();
            Log.d("TAG", "Reset lastUpdate");
        }
    }

    /*
    *  V19
     */
    private void migrateVersion19() {
        // This step has no guard, so every upgrade crossing version 19 writes 0 into lastUpdate
        // regardless of the schema's state.
        Log.d("TAG", "Migrating V19");
        // INSTANCE A NEW SYNC PREFS
        final SyncPreferences syncPreferences = new SyncPreferences(context);
        syncPreferences.edit().lastUpdate().put(0L).apply();
    }

    /*
    *  V20
     */
    private void migrateVersion20() {
        // This is the same unconditional reset as step 19; an upgrade crossing both versions runs
        // it twice, and the stored value is still 0.
        Log.d("TAG", "Migrating V20");
        // INSTANCE A NEW SYNC PREFS
        final SyncPreferences syncPreferences = new SyncPreferences(context);
        syncPreferences.edit().lastUpdate().put(0L).apply();
    }

    /*
    *  V21
     */
    private void migrateVersion21(RealmSchema schema, final DynamicRealm realm) {
        // id is a nullable Integer primary key, while signUpRequired and order are non-null; step
        // 24 later adds root to this table.
        Log.d("TAG", "Migrating V21");
        // CREATING NEW REALM OBJECT
        if (!schema.contains("AuthenticationMethodsRealm")){
            schema.create("AuthenticationMethodsRealm")
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("name", String.class)
                    .addField("image", String.class)
                    .addField("action", String.class)
                    .addField("actionParam", String.class)
                    .addField("signUpRequired", Boolean.class, FieldAttribute.REQUIRED)
                    .addField("order", Integer.class, FieldAttribute.REQUIRED);
        }
    }

    /*
    *  V22
     */
    private void migrateVersion22(RealmSchema schema, final DynamicRealm realm) {
        // Creates MarkPDFRealm with a Long key; step 29 has its own create with an Integer key,
        // but it runs only if the table is still missing, so a table made here keeps its Long key.
        Log.d("TAG", "Migrating V22");
        // CREATING NEW REALM OBJECT
        if (!schema.contains("MarkPDFRealm")){
            schema.create("MarkPDFRealm")
                    .addField("id", Long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("contentId", Integer.class, FieldAttribute.REQUIRED)
                    .addField("pageNumber", Integer.class, FieldAttribute.REQUIRED);
        }
    }

    /*
    *  V23
     */
    private void migrateVersion23(RealmSchema schema, final DynamicRealm realm) {
        // startIndex and endIndex are required integers; as with step 22, step 29 creates this
        // table only if it is still missing, so a table made here keeps its Long id.
        Log.d("TAG", "Migrating V23");
        // CREATING NEW REALM OBJECT
        if (!schema.contains("AnnotationPDFRealm")){
            schema.create("AnnotationPDFRealm")
                    .addField("id", Long.class, FieldAttribute.PRIMARY_KEY)
                    .addField("contentId", Integer.class, FieldAttribute.REQUIRED)
                    .addField("title", String.class)
                    .addField("pageNumber", Integer.class, FieldAttribute.REQUIRED)
                    .addField("msg", String.class)
                    .addField("startIndex", Integer.class, FieldAttribute.REQUIRED)
                    .addField("endIndex", Integer.class, FieldAttribute.REQUIRED);
        }
    }

    /*
    *  V24
     */
    private void migrateVersion24(RealmSchema schema, DynamicRealm realm) {
        // Reads AuthenticationMethodsRealm without checking that it exists, so this step depends
        // on step 21 having created it earlier in this run or in a previous one.
        Log.d("TAG", "Migrating V24");
        // Get AuthMethodsRealm schema
        RealmObjectSchema authSchema = schema.get("AuthenticationMethodsRealm");
        if (!authSchema.hasField("root")){
            // Adding field
            authSchema.addField("root", boolean.class);
            // Sync
            final SyncPreferences syncPreferences = new SyncPreferences(context);
            // LET'S RESET LAST UPDATE DATE, SO THE APP WILL NEED TO SYNC AGAIN AND FETCH
            syncPreferences.edit().lastUpdate().put(0L).apply();
            Log.d("TAG", "Reset lastUpdate");
        }
    }

    /*
    *  V25
     */
    private void migrateVersion25(RealmSchema schema, final DynamicRealm realm) {
        // finishDate guards both new fields, so metadata is taken to be present whenever
        // finishDate is.
        Log.d("TAG", "Migrating V25");
        // Get Content
        RealmObjectSchema contentSchema = schema.get("ContentRealm");
        if (!contentSchema.hasField("finishDate")){
            contentSchema.addField("finishDate", Date.class);
            contentSchema.addField("metadata", String.class);
            // Sync
            final SyncPreferences syncPreferences = new SyncPreferences(context);
            // LET'S RESET LAST UPDATE DATE, SO THE APP WILL NEED TO SYNC AGAIN AND FETCH
            syncPreferences.edit().lastUpdate().put(0L).apply();
            Log.d("TAG", "Reset lastUpdate");
        }
    }

    /*
    *  V28
     */
    private void migrateVersion28(RealmSchema schema, final DynamicRealm realm) {
        // Adds StringRealm as a one-field wrapper so BookDataRealm can hold a list of strings, and
        // clears every BookDataRealm row when that list is added.
        Log.d("TAG", "Migrating V28");
        // Add StringRealm
        if (!schema.contains("StringRealm")){
            schema.create("StringRealm").addField("value", String.class);
        }
        // Edit BookData
        if (schema.contains("BookDataRealm")){
            RealmObjectSchema bookData = schema.get("BookDataRealm");
            if (!bookData.hasField("pageText")){
                bookData.addRealmListField("pageText", schema.get("StringRealm"));
                // Every BookDataRealm row is deleted right after pageText is added, so no old row
                // is left with an empty list; this happens only on the run that adds the column.
                RealmResults<DynamicRealmObject> realmResults = realm.where("BookDataRealm").findAll();
                realmResults.deleteAllFromRealm();
            }
        }
    }

    /*
    *  V29
     */
    private void migrateVersion29(RealmSchema schema, final DynamicRealm realm) {
        Log.d("TAG", "Migrating V29");
        // CREATING NEW REALM OBJECT
        if (!schema.contains("MarkPDFRealm")){
            // Runs only if step 22 did not create the table; here id is a non-null Integer, not
            // the Long key used in step 22.
            schema.create("MarkPDFRealm")
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("contentId", Integer.class, FieldAttribute.REQUIRED)
                    .addField("pageNumber", Integer.class, FieldAttribute.REQUIRED);
        }
        // CREATING NEW REALM OBJECT
        if (!schema.contains("AnnotationPDFRealm")){
            // Likewise, this create runs only when step 23 left no table behind.
            schema.create("AnnotationPDFRealm")
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("contentId", Integer.class, FieldAttribute.REQUIRED)
                    .addField("title", String.class)
                    .addField("pageNumber", Integer.class, FieldAttribute.REQUIRED)
                    .addField("msg", String.class)
                    .addField("startIndex", Integer.class, FieldAttribute.REQUIRED)
                    .addField("endIndex", Integer.class, FieldAttribute.REQUIRED);
        }
        // Edit Access Plan
        if (schema.contains("AccessPlanRealm")){
            RealmObjectSchema accessPlan = schema.get("AccessPlanRealm");
            if (!accessPlan.hasField("id")){
                // All existing plans are deleted before the REQUIRED id column is added, so no old
                // plan needs an id value; this also removes the plans that step 4 linked to users.
                // The id added here carries no primary key attribute.
                RealmResults<DynamicRealmObject> realmResults = realm.where("AccessPlanRealm").findAll();
                realmResults.deleteAllFromRealm();
                accessPlan.addField("id", Integer.class, FieldAttribute.REQUIRED);
                accessPlan.addField("active", boolean.class);
            }
        }
        RealmObjectSchema user = schema.get("UserRealm");
        // The list field replaces the single accessPlanRealm link: the list is added first and the
        // old link is then removed if present. Existing users start with an empty list, and
        // lastUpdate is reset.
        if (!user.hasField("accessPlanRealmList")){
            // AccessPlanRealm's schema is passed without a check, so this line needs that table to
            // exist.
            user.addRealmListField("accessPlanRealmList", schema.get("AccessPlanRealm"));
            if (user.hasField("accessPlanRealm"))
                user.removeField("accessPlanRealm");
            // INSTANCE A NEW SYNC PREFS
            final SyncPreferences syncPreferences = new SyncPreferences(context);
            // Reset lastUpdate
            syncPreferences.edit().lastUpdate().put(0L).apply();
            Log.d("TAG", "Reset lastUpdate");
        }
    }

    /*
    *  V30
     */
    private void migrateVersion30(RealmSchema schema, DynamicRealm realm) {
        // Adds a non-null integer accessPlan to every content row, set to 0 by the transform, and
        // resets lastUpdate only when the column is new.
        Log.d("TAG", "Migrating V30");
        RealmObjectSchema content = schema.get("ContentRealm");
        if (!content.hasField("accessPlan")){
            // Add field
            content.addField("accessPlan", Integer.class, FieldAttribute.REQUIRED)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            obj.setInt("accessPlan", 0);
                        }
                    });
            final SyncPreferences syncPreferences = new SyncPreferences(context);
            // Reset lastUpdate
            syncPreferences.edit().lastUpdate().put(0L).apply();
            Log.d("TAG", "Reset lastUpdate");
        }
    }

    /*
    *  V31
     */
    private void migrateVersion31(RealmSchema schema, final DynamicRealm realm) {
        Log.d("TAG", "Migrating V31");
        if (schema.contains("BookDataRealm")){
            RealmObjectSchema bookSchema = schema.get("BookDataRealm");
            // All BookDataRealm rows are deleted before the REQUIRED fontFamily column is added,
            // so no existing row needs a value for it; a rerun finds the field and keeps its rows.
            if (!bookSchema.hasField("fontFamily")){
                // Delete pre-existing rows
                RealmResults<DynamicRealmObject> bookData = realm.where("BookDataRealm").findAll();
                bookData.deleteAllFromRealm();
                // Add field
                bookSchema.addField("fontFamily", Integer.class, FieldAttribute.REQUIRED);
            }
        }
    }

    /*
    *  V33
     */
    private void migrateVersion33(RealmSchema schema, DynamicRealm realm) {
        // Makes three independent checks, on SectionRealm, AccessPlanRealm and UserRealm; in each,
        // the first field checked stands for both fields added with it, and no branch resets
        // lastUpdate.
        Log.d("TAG", "Migrating V33");
        if (schema.contains("SectionRealm")){
            RealmObjectSchema section = schema.get("SectionRealm");
            if (!section.hasField("description")){
                // Add field
                section.addField("description", String.class);
                section.addField("thumb", String.class);
            }
        }
        if (schema.contains("AccessPlanRealm")){
            RealmObjectSchema accessPlan = schema.get("AccessPlanRealm");
            // sectionList reuses IntRealm, as FeaturedRealm and CategoryRealm did in step 3.
            if (!accessPlan.hasField("sectionList")){
                // Add field
                accessPlan.addRealmListField("sectionList", schema.get("IntRealm"));
                accessPlan.addField("accessLevel", String.class);
            }
        }
        // Unlike the two tables above, UserRealm is read here without a contains check.
        RealmObjectSchema user = schema.get("UserRealm");
        if (!user.hasField("refreshToken")){
            // Add field
            user.addField("refreshToken", String.class);
            user.addField("refreshExpiration", Date.class);
        }
    }

    /*
    *  V34
     */
    private void migrateVersion34(RealmSchema schema, DynamicRealm realm) {
        // Adds a nullable additionalInfo field to AccessPlanRealm when that table exists, with no
        // lastUpdate reset.
        Log.d("TAG", "Migrating V34");
        if (schema.contains("AccessPlanRealm")){
            RealmObjectSchema accessPlan = schema.get("AccessPlanRealm");
            if (!accessPlan.hasField("additionalInfo")){
                // Add field
                accessPlan.addField("additionalInfo", String.class);
            }
        }
    }

    /*
    *  V35
     */
    private void migrateVersion35(RealmSchema schema, DynamicRealm realm) {
        // identifierKey guards both identifier fields. The content part needs ContentRealm and
        // resets lastUpdate only when taskTypeId is new, so the AccessPlanRealm change alone never
        // triggers a reset.
        Log.d("TAG", "Migrating V35");
        if (schema.contains("AccessPlanRealm")){
            RealmObjectSchema accessPlan = schema.get("AccessPlanRealm");
            if (!accessPlan.hasField("identifierKey")){
                // Add field
                accessPlan.addField("identifierKey", String.class);
                accessPlan.addField("identifierValue", String.class);
            }
        }
        // Modify Content
        RealmObjectSchema content = schema.get("ContentRealm");
        if (!content.hasField("taskTypeId")){
            content.addField("taskTypeId", Integer.class, FieldAttribute.REQUIRED)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            obj.setInt("taskTypeId", 0);
                        }
                    });
            final SyncPreferences syncPreferences = new SyncPreferences(context);
            // Reset lastUpdate
            syncPreferences.edit().lastUpdate().put(0L).apply();
            Log.d("TAG", "Reset lastUpdate");
        }
    }

    /*
    *  V36
     */
    private void migrateVersion36(RealmSchema schema, DynamicRealm realm) {
        // Adds a nullable image field to AccessPlanRealm and resets lastUpdate only on the run
        // that adds it.
        Log.d("TAG", "Migrating V36");
        if (schema.contains("AccessPlanRealm")){
            RealmObjectSchema accessPlan = schema.get("AccessPlanRealm");
            if (!accessPlan.hasField("image")){
                // Add field
                accessPlan.addField("image", String.class);
            } else {
                // This early return skips the reset when image already exists; when
                // AccessPlanRealm is absent the whole block, including the reset, is skipped.
                return;
            }
            final SyncPreferences syncPreferences = new SyncPreferences(context);
            // Reset lastUpdate
            syncPreferences.edit().lastUpdate().put(0L).apply();
            Log.d("TAG", "Reset lastUpdate");
        }
    }

}
