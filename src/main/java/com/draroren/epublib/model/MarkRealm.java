package com.draroren.epublib.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm row for a reading position: a book's content id, a spine index and a float progress within
 * that spine, keyed by a unique int id.
 */
public class MarkRealm extends RealmObject {

    @PrimaryKey
    private int id;
    private int contentId;
    private int spineIndex;
    private float spineProgress;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getSpineIndex() {
        return spineIndex;
    }

    public void setSpineIndex(int spineIndex) {
        this.spineIndex = spineIndex;
    }

    public float getSpineProgress() {
        return spineProgress;
    }

    public void setSpineProgress(float spineProgress) {
        this.spineProgress = spineProgress;
    }
}
