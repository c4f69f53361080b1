/*
 * Shared state of the typed editor fields: the helper whose editor receives each put, and the key
 * written.
 */
package com.draroren.content.base.preferences;

abstract class AbstractPrefEditorField<T extends EditorHelper<T>> {

    protected final T editorHelper;
    protected final String key;

    AbstractPrefEditorField(T editorHelper, String key) {
        this.editorHelper = editorHelper;
        this.key = key;
    }
}
