package com.draroren.epublib.reader.model;

/**
 * An author (a dc:creator) of a book.
 */
public class ReaderAuthorModel {

    private final String name;

    public ReaderAuthorModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
