/*
 * Stores the last accepted terms-of-use and privacy-policy versions as longs in the private
 * SharedPreferences file "TutorialPreferences". The outer class reads and writes single fields,
 * while edit() returns a nested editor whose fields use the same keys, so both reach the same
 * stored values.
 */
package br.com.gardelin.authenticated.terms;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.draroren.content.base.preferences.EditorHelper;
import com.draroren.content.base.preferences.LongPrefEditorField;
import com.draroren.content.base.preferences.LongPrefField;
import com.draroren.content.base.preferences.SharedPreferencesHelper;

/**
 * Preferences holding the accepted terms and privacy policy versions
 */
public class TermsPreferences extends SharedPreferencesHelper {

    public TermsPreferences(Context context) {
        super(context.getSharedPreferences("TutorialPreferences", Context.MODE_PRIVATE));
    }

    /**
     * Returns a new editor over the same SharedPreferences instance.
     */
    public TermsPreferences.TutorialPreferencesEditor edit() {
        return new TermsPreferences.TutorialPreferencesEditor(getSharedPreferences());
    }

    public
    @NonNull
    LongPrefField lastTermsAcceptVersion() {
        // A key that has never been written reads as 0.
        return longField("lastTermsAcceptVersion", 0L);
    }


    public
    @NonNull
    LongPrefField lastPrivacyPolicyAcceptVersion() {
        return longField("lastPrivacyPolicyAcceptVersion", 0L);
    }

    /**
     * Parameterised on itself, so each field it hands out is typed to this editor.
     */
    public static final class TutorialPreferencesEditor extends EditorHelper<TermsPreferences.TutorialPreferencesEditor> {

        TutorialPreferencesEditor(SharedPreferences preferences) {
            super(preferences);
        }

        public
        @NonNull
        LongPrefEditorField<TermsPreferences.TutorialPreferencesEditor> lastTermsAcceptVersion() {
            // These key strings must match the outer class's keys, or edits would land on
            // different values.
            return longField("lastTermsAcceptVersion");
        }


        public
        @NonNull
        LongPrefEditorField<TermsPreferences.TutorialPreferencesEditor> lastPrivacyPolicyAcceptVersion() {
            return longField("lastPrivacyPolicyAcceptVersion");
        }
    }
}
