/*
 * Keeps the epub reader's update flags and per-book playback speeds in the private
 * SharedPreferences file named EpubPreferences. Reads go through the getters on this class, which
 * default the three flags to false and the speed to 1. Writes go through the editor returned by
 * edit(), whose fields use the same key strings, so renaming a key means changing both places.
 * Speed keys append the book id to playBackSpeed, so book 42 is stored under playBackSpeed42.
 */
package com.draroren.epublib;

import android.content.Context;
import android.content.SharedPreferences;

import com.draroren.content.base.preferences.BooleanPrefEditorField;
import com.draroren.content.base.preferences.BooleanPrefField;
import com.draroren.content.base.preferences.EditorHelper;
import com.draroren.content.base.preferences.FloatPrefEditorField;
import com.draroren.content.base.preferences.FloatPrefField;
import com.draroren.content.base.preferences.SharedPreferencesHelper;

public class EpubPreferences extends SharedPreferencesHelper {
	public static final class SyncPreferencesEditor extends EditorHelper<SyncPreferencesEditor> {

		/**
		 * Package-private, so code outside this package gets an editor only through edit().
		 */
		SyncPreferencesEditor(final SharedPreferences preferences) {
			super(preferences);
		}


		public BooleanPrefEditorField<SyncPreferencesEditor> hasNotchUpdate() {
			return booleanField("hasNotchUpdate");
		}

		public BooleanPrefEditorField<SyncPreferencesEditor> hasRatioFixUpdate() {
			return booleanField("hasRatioFixUpdate");
		}

		public BooleanPrefEditorField<SyncPreferencesEditor> hasTTSFixUpdate() {
			return booleanField("hasTTSFixUpdate");
		}

		public FloatPrefEditorField<SyncPreferencesEditor> playBackSpeed(int bookId) {
			return floatField("playBackSpeed"+bookId);
		}

	}

   public EpubPreferences(final Context context) {
		super(context.getSharedPreferences("EpubPreferences", Context.MODE_PRIVATE));
	}

	/**
	 * Each call wraps the same underlying preferences in a new editor.
	 */
	public SyncPreferencesEditor edit() {
		return new SyncPreferencesEditor(getSharedPreferences());
	}

	public BooleanPrefField hasNotchUpdate() {
		return booleanField("hasNotchUpdate", false);
	}

	public BooleanPrefField hasRatioFixUpdate() {
		return booleanField("hasRatioFixUpdate", false);
	}

	public BooleanPrefField hasTTSFixUpdate() {
		return booleanField("hasTTSFixUpdate", false);
	}

	public FloatPrefField playBackSpeed(int bookId) {
		return floatField("playBackSpeed"+bookId, (float) 1);
	}


}
