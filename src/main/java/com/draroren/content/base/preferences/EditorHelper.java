/*
 * Opens one editor from the preferences when the helper is built. Every field it hands out writes
 * to that editor and returns the helper typed as the subclass T, so puts chain until apply().
 */
package com.draroren.content.base.preferences;

import android.content.SharedPreferences;

/**
 * Base of the editors of the typed preference classes: the fields' put calls chain on one
 * SharedPreferences.Editor, and apply() writes them together.
 */
public abstract class EditorHelper<T extends EditorHelper<T>> {

    private final SharedPreferences.Editor editor;

    public EditorHelper(SharedPreferences sharedPreferences) {
        editor = sharedPreferences.edit();
    }

    final SharedPreferences.Editor getEditor() {
        return editor;
    }

    /**
     * Until this runs, no put of any field reaches the file.
     */
    public final void apply() {
        editor.apply();
    }

    /**
     * Valid only because each subclass names itself as T, as in X extends EditorHelper<X>; the
     * fields then return X, and further field calls chain on it.
     */
    @SuppressWarnings("unchecked")
    private T cast() {
        return (T) this;
    }

    protected BooleanPrefEditorField<T> booleanField(String key) {
        return new BooleanPrefEditorField<>(cast(), key);
    }

    protected IntPrefEditorField<T> intField(String key) {
        return new IntPrefEditorField<>(cast(), key);
    }

    protected LongPrefEditorField<T> longField(String key) {
        return new LongPrefEditorField<>(cast(), key);
    }

    protected FloatPrefEditorField<T> floatField(String key) {
        return new FloatPrefEditorField<>(cast(), key);
    }

    protected StringPrefEditorField<T> stringField(String key) {
        return new StringPrefEditorField<>(cast(), key);
    }
}
