/*
 * Checks that typed preference fields from several modules give a per-field default until a value
 * is put, then return the stored value through a new wrapper over the same context, and give the
 * default again after remove. The second test checks editors and clear: an editor's puts show only
 * after apply, apply leaves untouched fields alone, and clear drops every field of a file.
 * Robolectric gives each test a fresh application, so each test starts from the defaults.
 */
package com.draroren.content.base.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.draroren.content.base.SyncPreferences;
import com.draroren.content.base.pomodoro.PomodoroPreferences;
import com.draroren.epublib.EpubPreferences;
import com.draroren.flavor.FlavorLayoutPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.gardelin.initializer.sync.InitialSyncPreferences;

/** The typed preference classes of the tree, over the fields of this package. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceFieldsTest {

    /**
     * Every preference wrapper here is built on this one application, so a value put through one
     * instance is read by any other.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fieldsGiveTheirDefaultUntilPutThenTheStoredValue() {
        // Defaults are per field, not per type: the flavor fields start at "", 0, 0L and false,
        // while the speed below starts at 1 and the fusion check at true.
        FlavorLayoutPreferences flavor = new FlavorLayoutPreferences(context);
        assertEquals("", flavor.name().get());
        assertEquals(0, flavor.logoutDays().get());
        assertEquals(0L, flavor.termsOfUseCurrentVersion().get());
        assertFalse(flavor.useThemeColor().get());
        // playBackSpeed takes an argument and keeps one value per argument: the later put under 3
        // leaves the value under 4 at its default of 1.
        assertEquals(1f, new EpubPreferences(context).playBackSpeed(3).get(), 0f);
        assertTrue(new InitialSyncPreferences(context).needToCheckForFusion().get());

        flavor.name().put("Livros");
        flavor.logoutDays().put(30);
        flavor.termsOfUseCurrentVersion().put(5L);
        flavor.useThemeColor().put(true);
        new EpubPreferences(context).playBackSpeed(3).put(1.5f);
        new InitialSyncPreferences(context).needToCheckForFusion().put(false);

        // A new instance reads what the first one wrote, so the values live in the shared store,
        // not in the wrapper object.
        FlavorLayoutPreferences again = new FlavorLayoutPreferences(context);
        assertEquals("Livros", again.name().get());
        assertEquals(30, again.logoutDays().get());
        assertEquals(5L, again.termsOfUseCurrentVersion().get());
        assertTrue(again.useThemeColor().get());
        assertEquals(1.5f, new EpubPreferences(context).playBackSpeed(3).get(), 0f);
        assertEquals(1f, new EpubPreferences(context).playBackSpeed(4).get(), 0f);
        assertFalse(new InitialSyncPreferences(context).needToCheckForFusion().get());

        // After remove the field has no stored value, so get returns its default "" again.
        again.name().remove();
        assertEquals("", again.name().get());
    }

    @Test
    public void editorWritesItsFieldsTogetherOnApplyAndClearEmptiesTheFile() {
        PomodoroPreferences pomodoro = new PomodoroPreferences(context);
        PomodoroPreferences.PomodoroPreferencesEditor editor = pomodoro.edit();
        editor.pomodoroMinutes().put(40);
        // The editor's put is not visible yet: the field still reads its default of 25 until
        // apply.
        assertEquals(25, pomodoro.pomodoroMinutes().get());
        editor.apply();
        assertEquals(40, pomodoro.pomodoroMinutes().get());

        FlavorLayoutPreferences flavor = new FlavorLayoutPreferences(context);
        // Each put returns the editor, so several fields can be chained and written by one apply.
        flavor.edit().chatBotUrl().put("https://chat").acceptedTermsOfUse().put(true).apply();
        assertEquals("https://chat", flavor.chatBotUrl().get());
        assertTrue(flavor.acceptedTermsOfUse().get());

        SyncPreferences sync = new SyncPreferences(context);
        sync.lastUpdate().put(1234L);
        sync.loginDate().put(99L);
        // apply writes only the fields put on this editor: lastUpdate becomes 0 and loginDate
        // keeps 99.
        sync.edit().lastUpdate().put(0L).apply();
        assertEquals(0L, sync.lastUpdate().get());
        assertEquals(99L, sync.loginDate().get());
        // clear drops every field of the sync store, so loginDate falls back to its default 0.
        sync.clear();
        assertEquals(0L, sync.loginDate().get());
    }
}
