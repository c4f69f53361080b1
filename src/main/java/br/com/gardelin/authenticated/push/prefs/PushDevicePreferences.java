/*
 * Typed access to the private SharedPreferences file "PushDevicePreferences". It stores two keys:
 * the Firebase token and a flag saying the token still has to be sent to the server. The nested
 * editor exposes the same keys for batched writes.
 */
package br.com.gardelin.authenticated.push.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.draroren.content.base.preferences.BooleanPrefEditorField;
import com.draroren.content.base.preferences.BooleanPrefField;
import com.draroren.content.base.preferences.EditorHelper;
import com.draroren.content.base.preferences.SharedPreferencesHelper;
import com.draroren.content.base.preferences.StringPrefEditorField;
import com.draroren.content.base.preferences.StringPrefField;

public class PushDevicePreferences extends SharedPreferencesHelper {

    public PushDevicePreferences(Context ctx) {
        super(ctx.getSharedPreferences("PushDevicePreferences", Context.MODE_PRIVATE));
    }

    public PushDevicePreferencesEditor edit() {
        return new PushDevicePreferencesEditor(getSharedPreferences());
    }

    public StringPrefField tokenId() {
        // Defaults to an empty string, which the register treats as no token yet.
        return stringField("tokenId", "");
    }

    public BooleanPrefField changed() {
        // Defaults to false, so nothing is registered until a new token sets it.
        return booleanField("changed", false);
    }

    public final static class PushDevicePreferencesEditor extends EditorHelper<PushDevicePreferencesEditor> {

        /**
         * This constructor is package-private, so the editor is obtained through edit().
         */
        PushDevicePreferencesEditor(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<PushDevicePreferencesEditor> tokenId() {
            return stringField("tokenId");
        }

        public BooleanPrefEditorField<PushDevicePreferencesEditor> changed() {
            return booleanField("changed");
        }

    }

}
