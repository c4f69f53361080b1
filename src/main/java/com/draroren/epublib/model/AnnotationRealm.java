package com.draroren.epublib.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm row for one annotation on a book: a title and message tied to a content id, a spine index
 * and a title index. The int id is the primary key, so Realm keeps at most one row per id.
 */
public class AnnotationRealm extends RealmObject {

    /**
     * Realm requires this value to be unique among stored annotations.
     */
    @PrimaryKey
    private int id;
    private int contentId;
    private String title;
    private String msg;
    private int spineIndex;
    private int titleIndex;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getSpineIndex() {
        return spineIndex;
    }

    public void setSpineIndex(int spineIndex) {
        this.spineIndex = spineIndex;
    }

    public int getTitleIndex() {
        return titleIndex;
    }

    public void setTitleIndex(int titleIndex) {
        this.titleIndex = titleIndex;
    }
}
