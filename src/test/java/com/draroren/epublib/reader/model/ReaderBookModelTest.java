package com.draroren.epublib.reader.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

/** The book's page count, as the reader's page counting reports each spine item's pages. */
public class ReaderBookModelTest {

    @Test
    public void aSpineItemReportedTwiceCountsItsPagesOnce() {
        ReaderBookModel book = new ReaderBookModel(null, Arrays.asList(new ReaderContentModel("<p/>", "0", "a.xhtml"),
                new ReaderContentModel("<p/>", "1", "b.xhtml")), null, null);
        book.setContentPageSize("0", 10);
        book.setContentPageSize("1", 5);
        book.setContentPageSize("1", 5);

        assertEquals(15, book.getBookSize());
    }
}
