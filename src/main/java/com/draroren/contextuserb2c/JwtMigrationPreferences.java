/*
 * Keeps one migration flag in a private SharedPreferences file named "JwtMigrationPreferences".
 * The flag is read through updatedToJWTTokenVersion() and written through edit(). Both use the
 * same key string, so renaming it on one side makes the reader and the editor use different
 * entries.
 */
package com.draroren.contextuserb2c;

import android.content.Context;
import android.content.SharedPreferences;

import com.draroren.content.base.preferences.BooleanPrefEditorField;
import com.draroren.content.base.preferences.BooleanPrefField;
import com.draroren.content.base.preferences.EditorHelper;
import com.draroren.content.base.preferences.SharedPreferencesHelper;

public class JwtMigrationPreferences extends SharedPreferencesHelper {
	public JwtMigrationPreferences(Context context) {
		super(context.getSharedPreferences("JwtMigrationPreferences", Context.MODE_PRIVATE));
	}
	
	public VersionMigrationPreferencesEditor edit() {
		return new VersionMigrationPreferencesEditor(getSharedPreferences());
	}
	
	/**
	 * Passes true along with the key. UserManager.shouldJWTTokenBeRefreshed asks for a refresh
	 * whenever this reads false.
	 */
	public BooleanPrefField updatedToJWTTokenVersion() {
		return booleanField("updatedToJWTTokenVersion", true);
	}

	public static final class VersionMigrationPreferencesEditor extends EditorHelper<VersionMigrationPreferencesEditor> {
		VersionMigrationPreferencesEditor(SharedPreferences sharedPreferences) {
			super(sharedPreferences);
		}

		public BooleanPrefEditorField<VersionMigrationPreferencesEditor> updatedToJWTTokenVersion() {
			return booleanField("updatedToJWTTokenVersion");
		}
	}
}
