/*
 * Gives typed access to the pomodoro length stored in the "VersionMigrationPreferences" shared
 * preferences file. Reads go through pomodoroMinutes with a default of 25, and writes go through
 * edit(). The reader and the editor both use the key "pomodoroMinutes", so renaming it in only one
 * place would split them onto different values.
 */
package com.draroren.content.base.pomodoro;

import android.content.Context;
import android.content.SharedPreferences;

import com.draroren.content.base.preferences.EditorHelper;
import com.draroren.content.base.preferences.IntPrefEditorField;
import com.draroren.content.base.preferences.IntPrefField;
import com.draroren.content.base.preferences.SharedPreferencesHelper;

public class PomodoroPreferences extends SharedPreferencesHelper {

    public PomodoroPreferences(Context context) {
        super(context.getSharedPreferences("VersionMigrationPreferences", Context.MODE_PRIVATE));
    }

    public PomodoroPreferencesEditor edit() {
        return new PomodoroPreferencesEditor(getSharedPreferences());
    }

    public IntPrefField pomodoroMinutes() {
        int DEFAULT_MINUTES = 25;

        // Returns 25 until a value has been saved.
        return intField("pomodoroMinutes", DEFAULT_MINUTES);
    }

    public static final class PomodoroPreferencesEditor extends EditorHelper<PomodoroPreferences.PomodoroPreferencesEditor> {
        PomodoroPreferencesEditor(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public IntPrefEditorField<PomodoroPreferences.PomodoroPreferencesEditor> pomodoroMinutes() {
            return intField("pomodoroMinutes");
        }

    }
}
