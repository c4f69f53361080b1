package br.com.gardelin;

import android.content.Context;
import android.content.SharedPreferences;

import com.draroren.content.base.preferences.BooleanPrefField;
import com.draroren.content.base.preferences.EditorHelper;
import com.draroren.content.base.preferences.SharedPreferencesHelper;
import com.draroren.content.base.preferences.StringPrefEditorField;
import com.draroren.content.base.preferences.StringPrefField;

/**
 * App-wide flags kept in the private "AppPreferences" file: auto-login switch, whether the store
 * offers a trial, whether the app-open event was sent, and the theme chosen in Settings.
 */
public class AppPreferences extends SharedPreferencesHelper {

    //region Constructor

    public AppPreferences(Context context) {
        super(context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE));
    }

    //endregion

    //region Editor

    public AppPreferencesEditor edit() {
        return new AppPreferencesEditor(getSharedPreferences());
    }

    public static final class AppPreferencesEditor extends EditorHelper<AppPreferencesEditor> {

        AppPreferencesEditor(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<AppPreferencesEditor> selectedTheme() {
            return stringField("selectedTheme");
        }
    }

    //endregion

    //region PreferenceFields

    public BooleanPrefField disableAutoLoginUser() {
        return booleanField("disableAutoLoginUser", false);
    }

    public BooleanPrefField isTrialEnabled() {
        return booleanField("isTrialEnabled", false);
    }

    public BooleanPrefField sentAppOpen() {
        return booleanField("sentAppOpen", false);
    }

    /**
     * "LIGHT" or "DARK"; the app starts in the light theme (ApplicationPolicy.applyCustomPolicies).
     */
    public StringPrefField selectedTheme() {
        return stringField("selectedTheme", "LIGHT");
    }

    //endregion
}
