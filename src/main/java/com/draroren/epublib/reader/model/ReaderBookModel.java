/*
 * Keeps a book's authors, content sections and chapters together with the Book, and tracks the
 * paging state of the sections. Callers report each section's page total through
 * setContentPageSize, which also recomputes every start page and the total that getBookSize
 * returns; page text arrives separately through setContentPageText. getContentToLoad picks the
 * section to load next, and the two reset methods clear loading state, with resetPageCount also
 * clearing totals and offsets. The lists are kept as passed in and handed out directly, so section
 * objects are shared with callers.
 */
package com.draroren.epublib.reader.model;

import com.draroren.epublib.epub.Book;

import java.util.List;

public class ReaderBookModel {

    private final List<ReaderAuthorModel> mAuthos;
    private final List<ReaderContentModel> mContents;
    private final List<ReaderChapterModel> mChapters;
    private final Book book;
    /**
     * Sum of all section totals as of the last setContentPageSize call; zero before it and after
     * resetPageCount.
     */
    private int pageCount = 0;

    public ReaderBookModel(List<ReaderAuthorModel> authos, List<ReaderContentModel> contents, List<ReaderChapterModel> chapters, Book book) {
        this.mAuthos = authos;
        this.mContents = contents;
        this.mChapters = chapters;
        this.book = book;
    }

    public Book getBook() {
        return book;
    }

    public List<ReaderAuthorModel> getAuthos() {
        return mAuthos;
    }

    public List<ReaderContentModel> getContents() {
        return mContents;
    }

    public List<ReaderChapterModel> getChapters() {
        return mChapters;
    }

    /**
     * Recomputes every start page as a running sum of the totals before it, and pageCount as the
     * sum of all totals, so reporting the same index twice counts its pages once. Example: totals
     * a=10, b=0, c=0 with b given 5 give start pages 0, 10 and 15.
     */
    public void setContentPageSize(String index, int totalPages) {
        int bookPage = 0;
        for (int i = 0; i < mContents.size(); i++) {
            mContents.get(i).setStartPage(bookPage);
            // The loop does not stop at a match, so every section with this index gets the total,
            // and later sections still get their start pages.
            if (mContents.get(i).getIndex().equals(index)) {
                mContents.get(i).setTotalOfPages(totalPages);
                mContents.get(i).setLoaded(true);
            }
            bookPage += mContents.get(i).getTotalOfPages();
        }
        pageCount = bookPage;
    }

    public void setContentPageText(String index, String[] pageText) {
        for (int i = 0; i < mContents.size(); i++) {
            if (mContents.get(i).getIndex().equals(index)) {
                mContents.get(i).setPageText(pageText);
                mContents.get(i).setIsTextLoaded(true);
            }
        }
    }

    /**
     * Returns a position in mContents, not an index string: the first unloaded section, unless an
     * unloaded priority section comes up, which wins at once. Example: loaded flags
     * true,false,false with priority on the third give 2, without priority 1; -1 when all are
     * loaded or the list is empty.
     */
    public int getContentToLoad() {
        int indexToLoad = -1;
        for (int i = 0; i < mContents.size(); i++) {
            if (indexToLoad == -1) {
                if (!mContents.get(i).isLoaded()) {
                    indexToLoad = i;
                }
            }
            if (mContents.get(i).isPriority() && !mContents.get(i).isLoaded()) {
                indexToLoad = i;
                break;
            }
        }
        return indexToLoad;
    }

    public int getBookSize() {
        return pageCount;
    }

    /**
     * Start pages, totals and pageCount are kept, so getBookSize still reports the old size while
     * sections reload.
     */
    public void resetPageStatus() {
        for (int i = 0; i < mContents.size(); i++) {
            mContents.get(i).setLoaded(false);
            mContents.get(i).setIsTextLoaded(false);
            mContents.get(i).setPageText(null);
        }
    }

    public void resetPageCount() {
        this.pageCount = 0;
        for (int i = 0; i < mContents.size(); i++) {
            mContents.get(i).setLoaded(false);
            mContents.get(i).setIsTextLoaded(false);
            mContents.get(i).setPageText(null);
            mContents.get(i).setStartPage(0);
            mContents.get(i).setTotalOfPages(0);
        }
    }
}
