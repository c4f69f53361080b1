/*
 * Wraps one private SharedPreferences file holding a brand's layout settings: colors, document
 * links, contact details, a logout period, consent flags and document version numbers. Each reader
 * accessor builds a typed field object from a key string and a fallback value. edit() returns an
 * editor bound to the same SharedPreferences, whose accessors build writable fields from the same
 * key strings. A reader and its editor counterpart refer to the same stored value only while their
 * key strings match exactly, so renaming one side alone makes writes invisible to reads.
 */
package com.draroren.flavor;

import android.content.Context;
import android.content.SharedPreferences;

import com.draroren.content.base.preferences.BooleanPrefEditorField;
import com.draroren.content.base.preferences.BooleanPrefField;
import com.draroren.content.base.preferences.EditorHelper;
import com.draroren.content.base.preferences.IntPrefEditorField;
import com.draroren.content.base.preferences.IntPrefField;
import com.draroren.content.base.preferences.LongPrefEditorField;
import com.draroren.content.base.preferences.LongPrefField;
import com.draroren.content.base.preferences.SharedPreferencesHelper;
import com.draroren.content.base.preferences.StringPrefEditorField;
import com.draroren.content.base.preferences.StringPrefField;

public class FlavorLayoutPreferences extends SharedPreferencesHelper {

    /**
     * Every instance, built from any Context, opens the same preferences file in MODE_PRIVATE
     * under the class's own name string, so separate instances read and write shared data.
     */
    public FlavorLayoutPreferences(Context context) {
        super(context.getSharedPreferences("FlavorLayoutPreferences", Context.MODE_PRIVATE));
    }

    /**
     * Builds a fresh editor on each call over the SharedPreferences the superclass keeps, rather
     * than caching one.
     */
    public FlavorLayoutPreferencesEditor edit() {
        return new FlavorLayoutPreferencesEditor(getSharedPreferences());
    }

    /**
     * String fields here pass an empty string as the second argument. FlavorManager's color
     * getters hand that value to Color.parseColor, which throws on an empty string, so they fall
     * back to resource colors.
     */
    public StringPrefField name() {
        return stringField("name", "");
    }

    public StringPrefField primaryColor() {
        return stringField("primaryColor", "");
    }

    public StringPrefField secondaryColor() {
        return stringField("secondaryColor", "");
    }

    public StringPrefField tertiaryColor() {
        return stringField("tertiaryColor", "");
    }

    public StringPrefField assetsFile() {
        return stringField("assetsFile", "");
    }

    public StringPrefField termsOfUse() {
        return stringField("termsOfUse", "");
    }

    public StringPrefField help() {
        return stringField("help", "");
    }

    public StringPrefField privacyPolicy() {
        return stringField("privacyPolicy", "");
    }

    public StringPrefField faq() {
        return stringField("faq", "");
    }

    public StringPrefField email() {
        return stringField("email", "");
    }

    public StringPrefField contactInfo() {
        return stringField("contactInfo", "");
    }

    /**
     * Integer field with 0 as the second argument; FlavorManager.getLogoutDays also returns 0 when
     * reading fails.
     */
    public IntPrefField logoutDays() {
        return intField("logoutDays", 0);
    }

    public StringPrefField navBgColor() {
        return stringField("navBgColor", "");
    }

    public StringPrefField navTintColor() {
        return stringField("navTintColor", "");
    }

    /**
     * When true, FlavorManager ignores every stored color string and returns the default resource
     * colors instead.
     */
    public BooleanPrefField useThemeColor() {
        return booleanField("useThemeColor", false);
    }

    public BooleanPrefField acceptedTermsOfUse() {
        return booleanField("acceptedTermsOfUse", false);
    }

    public BooleanPrefField acceptedPrivacyPolicy() {
        return booleanField("acceptedPrivacyPolicy", false);
    }

    /**
     * Stored as long with 0L as the second argument. FlavorManager.clearDatabase reads these two
     * before clearing the file and writes them back afterwards, so they are the only keys that
     * survive a reset.
     */
    public LongPrefField termsOfUseCurrentVersion() {
        return longField("termsOfUseCurrentVersion", 0L);
    }

    public LongPrefField privacyPolicyCurrentVersion() {
        return longField("privacyPolicyCurrentVersion", 0L);
    }

    public StringPrefField chatBotUrl() {
        return stringField("chatBotUrl", "");
    }

    public StringPrefField instagramUrl() {
        return stringField("instagramUrl", "");
    }

    /**
     * Writer side of the same keys; the type parameter is the editor class itself, so each field
     * object it returns is typed against this editor.
     */
    public final static class FlavorLayoutPreferencesEditor extends EditorHelper<FlavorLayoutPreferencesEditor> {

        /**
         * Package-private, so code outside this package reaches an editor only through edit().
         */
        FlavorLayoutPreferencesEditor(SharedPreferences prefs) {
            super(prefs);
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> name() {
            return stringField("name");
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> primaryColor() {
            return stringField("primaryColor");
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> secondaryColor() {
            return stringField("secondaryColor");
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> tertiaryColor() {
            return stringField("tertiaryColor");
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> assetsFile() {
            return stringField("assetsFile");
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> termsOfUse() {
            return stringField("termsOfUse");
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> help() {
            return stringField("help");
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> privacyPolicy() {
            return stringField("privacyPolicy");
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> faq() {
            return stringField("faq");
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> email() {
            return stringField("email");
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> contactInfo() {
            return stringField("contactInfo");
        }

        /**
         * The editor's value type for each key must match the reader's. SharedPreferences throws
         * ClassCastException when a key written as one type is read as another, and
         * FlavorManager.getLogoutDays would then fall back to 0.
         */
        public IntPrefEditorField<FlavorLayoutPreferencesEditor> logoutDays() {
            return intField("logoutDays");
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> navBgColor() {
            return stringField("navBgColor");
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> navTintColor() {
            return stringField("navTintColor");
        }

        public BooleanPrefEditorField<FlavorLayoutPreferencesEditor> useThemeColor() {
            return booleanField("useThemeColor");
        }

        public BooleanPrefEditorField<FlavorLayoutPreferencesEditor> acceptedTermsOfUse() {
            return booleanField("acceptedTermsOfUse");
        }

        public BooleanPrefEditorField<FlavorLayoutPreferencesEditor> acceptedPrivacyPolicy() {
            return booleanField("acceptedPrivacyPolicy");
        }

        /**
         * Long writer for the version key; writing it as an int would make the reader's long
         * lookup throw, since SharedPreferences does not convert between stored types.
         */
        public LongPrefEditorField<FlavorLayoutPreferencesEditor> termsOfUseCurrentVersion() {
            return longField("termsOfUseCurrentVersion");
        }

        public LongPrefEditorField<FlavorLayoutPreferencesEditor> privacyPolicyCurrentVersion() {
            return longField("privacyPolicyCurrentVersion");
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> chatBotUrl() {
            return stringField("chatBotUrl");
        }

        public StringPrefEditorField<FlavorLayoutPreferencesEditor> instagramUrl() {
            return stringField("instagramUrl");
        }
    }
}
