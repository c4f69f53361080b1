package com.draroren.epublib.model;

import java.io.Serializable;

/**
 * A bookmark: a spine item of a book and the percentage read within it. Serializable, as the
 * reader screens pass it in intents.
 */
public class Mark implements Serializable {

    private final int id;
    private final int contentId;
    private final int spineIndex;
    private final float spineProgress;

    /**
     * A new bookmark: MarkManager gives it its id when it is stored.
     */
    public Mark(int contentId, int spineIndex, float spineProgress) {
        this(0, contentId, spineIndex, spineProgress);
    }

    public Mark(int id, int contentId, int spineIndex, float spineProgress) {
        this.id = id;
        this.contentId = contentId;
        this.spineIndex = spineIndex;
        this.spineProgress = spineProgress;
    }

    public int getId() {
        return id;
    }

    public int getContentId() {
        return contentId;
    }

    public int getSpineIndex() {
        return spineIndex;
    }

    public float getSpineProgress() {
        return spineProgress;
    }
}
