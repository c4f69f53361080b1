package com.draroren.epublib.model;

import java.io.Serializable;

/**
 * A note the reader wrote on a passage of a book. title is the highlighted passage, titleIndex
 * which occurrence of that passage in its spine item it is (0 for the first), msg the note.
 * Serializable, as the reader screens pass it in intents.
 */
public class Annotation implements Serializable {

    private final int id;
    private final int contentId;
    private final String title;
    private final int titleIndex;
    private final String msg;
    private final int spineIndex;

    /**
     * A new annotation: AnnotationManager gives it its id when it is stored.
     */
    public Annotation(int contentId, String title, int titleIndex, String msg, int spineIndex) {
        this(0, contentId, title, titleIndex, msg, spineIndex);
    }

    public Annotation(int id, int contentId, String title, int titleIndex, String msg, int spineIndex) {
        this.id = id;
        this.contentId = contentId;
        this.title = title;
        this.titleIndex = titleIndex;
        this.msg = msg;
        this.spineIndex = spineIndex;
    }

    public int getId() {
        return id;
    }

    public int getContentId() {
        return contentId;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleIndex() {
        return titleIndex;
    }

    public String getMsg() {
        return msg;
    }

    public int getSpineIndex() {
        return spineIndex;
    }
}
