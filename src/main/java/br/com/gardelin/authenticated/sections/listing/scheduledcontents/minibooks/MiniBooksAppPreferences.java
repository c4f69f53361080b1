/*
 * Wraps a private SharedPreferences file named "MiniBooksAppPreferences" that holds one boolean
 * flag, hasShowCategoriesDialog. Reads go through the helper's boolean field, with a default of
 * false. Writes go through the nested editor that edit() returns.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.minibooks;

import android.content.Context;
import android.content.SharedPreferences;

import com.draroren.content.base.preferences.BooleanPrefEditorField;
import com.draroren.content.base.preferences.BooleanPrefField;
import com.draroren.content.base.preferences.EditorHelper;
import com.draroren.content.base.preferences.SharedPreferencesHelper;

public class MiniBooksAppPreferences extends SharedPreferencesHelper {

    //region Constructor

    public MiniBooksAppPreferences(Context context) {
        super(context.getSharedPreferences("MiniBooksAppPreferences", Context.MODE_PRIVATE));
    }

    //endregion

    //region Editor

    public AppPreferencesEditor edit() {
        // Each call builds a fresh editor over the same preferences file.
        return new AppPreferencesEditor(getSharedPreferences());
    }

    public static final class AppPreferencesEditor extends EditorHelper<AppPreferencesEditor> {

        //region Constructor

        AppPreferencesEditor(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        //endregion

        //region PreferenceFields

        public BooleanPrefEditorField<AppPreferencesEditor> hasShowCategoriesDialog() {
            // Must use the same key string as the reader field below, or written values are never
            // read back.
            return booleanField("hasShowCategoriesDialog");
        }
        //endregion

    }

    //region PreferenceFields

    public BooleanPrefField hasShowCategoriesDialog() {
        // Returns false until the flag has been written.
        return booleanField("hasShowCategoriesDialog", false);
    }
    //endregion

}
