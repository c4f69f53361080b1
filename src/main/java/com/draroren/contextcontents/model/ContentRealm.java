package com.draroren.contextcontents.model;

import io.realm.RealmObject;

/**
 * The contents module's own content row, one of the module's Realm classes. This app keeps its
 * contents in MiniBooksContentRealm, so nothing reads or writes a field of it.
 */
public class ContentRealm extends RealmObject {
}
