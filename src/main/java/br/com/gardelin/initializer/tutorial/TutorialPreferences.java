/*
 * Stores in a private SharedPreferences file whether the tutorial has been shown, read and written
 * through typed field helpers. hasShow reads the "hasShow" key with a default of false, and the
 * editor's changed field writes that same key. TutorialFragment.skip and the terms page set it to
 * true.
 */
package br.com.gardelin.initializer.tutorial;

import android.content.Context;
import android.content.SharedPreferences;

import com.draroren.content.base.preferences.BooleanPrefEditorField;
import com.draroren.content.base.preferences.BooleanPrefField;
import com.draroren.content.base.preferences.EditorHelper;
import com.draroren.content.base.preferences.SharedPreferencesHelper;

public class TutorialPreferences extends SharedPreferencesHelper {


    public TutorialPreferences(Context context) {
        super(context.getSharedPreferences("TutorialPreferences", Context.MODE_PRIVATE));
    }

    public TutorialPreferencesEditor edit() {
        return new TutorialPreferencesEditor(getSharedPreferences());
    }

    public BooleanPrefField hasShow() {
        return booleanField("hasShow", false);
    }

    public static final class TutorialPreferencesEditor
            extends EditorHelper<TutorialPreferencesEditor> {

        TutorialPreferencesEditor(SharedPreferences pref) {
            super(pref);
        }

        public BooleanPrefEditorField<TutorialPreferencesEditor> changed() {
            return booleanField("hasShow");
        }
    }
}
