package com.draroren.content.base.preferences;

/**
 * A key of an EditorHelper: put only records the value; the editor's apply() writes it.
 */
public final class LongPrefEditorField<T extends EditorHelper<T>> extends AbstractPrefEditorField<T> {

    LongPrefEditorField(T editorHelper, String key) {
        super(editorHelper, key);
    }

    public T put(long value) {
        editorHelper.getEditor().putLong(key, value);
        return editorHelper;
    }
}
