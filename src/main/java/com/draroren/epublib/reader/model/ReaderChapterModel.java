package com.draroren.epublib.reader.model;

import java.io.Serializable;

/**
 * One entry of a book's table of contents. index is the entry's target: the path of its spine
 * file from the book's root, with the anchor inside it when it has one
 * ("OEBPS/chapter1.xhtml#part2").
 */
public class ReaderChapterModel implements Serializable {

    private final String title;
    private final String index;

    public ReaderChapterModel(String title, String index) {
        this.title = title;
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public String getIndex() {
        return index;
    }
}
