package com.draroren.content.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.draroren.content.base.preferences.EditorHelper;
import com.draroren.content.base.preferences.LongPrefEditorField;
import com.draroren.content.base.preferences.LongPrefField;
import com.draroren.content.base.preferences.SharedPreferencesHelper;

/**
 * The private "SyncPreferences" file: the server time of the last sync (0 means never synced) and
 * the time of the login that the logout days count from.
 */
public class SyncPreferences extends SharedPreferencesHelper {

    public SyncPreferences(Context context) {
        super(context.getSharedPreferences("SyncPreferences", Context.MODE_PRIVATE));
    }

    public SyncPreferencesEditor edit() {
        return new SyncPreferencesEditor(getSharedPreferences());
    }

    public LongPrefField lastUpdate() {
        return longField("lastUpdate", 0L);
    }

    public LongPrefField loginDate() {
        return longField("loginDate", 0L);
    }

    public static final class SyncPreferencesEditor extends EditorHelper<SyncPreferencesEditor> {
        SyncPreferencesEditor(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public LongPrefEditorField<SyncPreferencesEditor> lastUpdate() {
            return longField("lastUpdate");
        }
    }
}
