/*
 * Holds one content section of the book: its index, file path and content text, plus the paging
 * state and flags that ReaderBookModel updates. Index and file path are fixed at construction,
 * while start page, total pages and the flags start at zero or false. mContent and mPageText are
 * transient, so after Java deserialization they are null while mIsLoaded and mIsTextLoaded keep
 * their values.
 */
package com.draroren.epublib.reader.model;

import java.io.Serializable;

public class ReaderContentModel implements Serializable {
    private transient String mContent;
    private final String mIndex;
    /**
     * Page offset of this section in the whole book, rewritten on every
     * ReaderBookModel.setContentPageSize call.
     */
    private int mStartPage;
    private int mTotalOfPages;
    private final String mFilePath;
    /**
     * Lets ReaderBookModel.getContentToLoad pick this section ahead of earlier unloaded ones.
     */
    private boolean mIsPriority;
    private boolean mIsLoaded;
    private transient String[] mPageText;
    private boolean mIsTextLoaded;

    public ReaderContentModel(String mContent, String mIndex, String filePath) {
        this.mContent = mContent;
        this.mIndex = mIndex;
        this.mFilePath = filePath;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public String getIndex() {
        return mIndex;
    }

    public int getStartPage() {
        return mStartPage;
    }

    public void setStartPage(int mStartPage) {
        this.mStartPage = mStartPage;
    }

    public int getTotalOfPages() {
        return mTotalOfPages;
    }

    public void setTotalOfPages(int mTotalOfPages) {
        this.mTotalOfPages = mTotalOfPages;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public boolean isPriority() {
        return mIsPriority;
    }

    public void setPriority(boolean priority) {
        this.mIsPriority = priority;
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    public void setLoaded(boolean mIsLoaded) {
        this.mIsLoaded = mIsLoaded;
    }

    public String[] getPageText() {
        return mPageText;
    }

    public void setPageText(String[] mPageText) {
        this.mPageText = mPageText;
    }

    public boolean isIsTextLoaded() {
        return mIsTextLoaded;
    }

    public void setIsTextLoaded(boolean mIsTextLoaded) {
        this.mIsTextLoaded = mIsTextLoaded;
    }
}
