/*
 * Typed access to the private SharedPreferences file "InitialSyncPreferences", which holds two
 * flags. Reads go through the field methods here, which supply defaults of false and true. Writes
 * go through the editor returned by edit(), which uses the same key names.
 */
package br.com.gardelin.initializer.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.draroren.content.base.preferences.BooleanPrefEditorField;
import com.draroren.content.base.preferences.BooleanPrefField;
import com.draroren.content.base.preferences.EditorHelper;
import com.draroren.content.base.preferences.SharedPreferencesHelper;

@SuppressWarnings({"WeakerAccess", "unused"})
public class InitialSyncPreferences extends SharedPreferencesHelper {

    public InitialSyncPreferences(Context ctx) {
        super(ctx.getSharedPreferences("InitialSyncPreferences", Context.MODE_PRIVATE));
    }

    public InitialSyncPreferencesEditor edit() {
        return new InitialSyncPreferencesEditor(getSharedPreferences());
    }

    public BooleanPrefField hasEnteredMainActivity() {
        return booleanField("hasEnteredMainActivity", false);
    }

    public BooleanPrefField needToCheckForFusion() {
        return booleanField("needToCheckForFusion", true);
    }
    // Editor keys must match the reader keys exactly. Defaults exist only on the read side, so a
    // flag never written reads as its default.
    public static final class InitialSyncPreferencesEditor extends EditorHelper<InitialSyncPreferencesEditor> {
        InitialSyncPreferencesEditor(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public BooleanPrefEditorField<InitialSyncPreferencesEditor> hasEnteredMainActivity() {
            return booleanField("hasEnteredMainActivity");
        }

        public BooleanPrefEditorField<InitialSyncPreferencesEditor> needToCheckForFusion() {
            return booleanField("needToCheckForFusion");
        }

    }

}
