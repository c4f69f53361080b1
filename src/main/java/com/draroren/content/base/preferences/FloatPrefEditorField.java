package com.draroren.content.base.preferences;

/**
 * A key of an EditorHelper: put only records the value; the editor's apply() writes it.
 */
public final class FloatPrefEditorField<T extends EditorHelper<T>> extends AbstractPrefEditorField<T> {

    FloatPrefEditorField(T editorHelper, String key) {
        super(editorHelper, key);
    }

    public T put(float value) {
        editorHelper.getEditor().putFloat(key, value);
        return editorHelper;
    }
}
