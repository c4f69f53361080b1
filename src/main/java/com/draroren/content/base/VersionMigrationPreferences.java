package com.draroren.content.base;

import android.content.Context;

import com.draroren.content.base.preferences.BooleanPrefField;
import com.draroren.content.base.preferences.SharedPreferencesHelper;

/**
 * Flags of one-time data migrations, in the private "VersionMigrationPreferences" file.
 */
public class VersionMigrationPreferences extends SharedPreferencesHelper {

    public VersionMigrationPreferences(Context context) {
        super(context.getSharedPreferences("VersionMigrationPreferences", Context.MODE_PRIVATE));
    }

    /**
     * Whether the contents stored before files were encrypted have been wiped.
     */
    public BooleanPrefField updatedToEncryptedVersion() {
        return booleanField("updatedToEncryptedVersion", false);
    }
}
