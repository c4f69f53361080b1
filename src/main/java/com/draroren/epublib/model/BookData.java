package com.draroren.epublib.model;

/**
 * Immutable snapshot of how one spine item of a book paginated under a set of layout settings:
 * content id, orientation, margin, line height, text size and font family, plus the page count and
 * optionally each page's text.
 */
public class BookData {

    private final int contentId;
    private final int fontFamily;
    private final int orientation;
    private final int margin;
    private final int lineHeight;
    private final int textSize;
    private final int spineIndex;
    private final int totalPages;
    /**
     * The array passed in is stored and returned as the same reference, with no copy. It may be
     * null when only page counts were saved.
     */
    private final String[] pageText;

    /**
     * Parameter order differs from field order: fontFamily comes after textSize, and spineIndex
     * and totalPages follow it.
     */
    public BookData(int contentId, int orientation, int margin, int lineHeight, int textSize, int fontFamily, int spineIndex, int totalPages, String[] pageText) {
        this.contentId = contentId;
        this.orientation = orientation;
        this.margin = margin;
        this.lineHeight = lineHeight;
        this.textSize = textSize;
        this.spineIndex = spineIndex;
        this.totalPages = totalPages;
        this.pageText = pageText;
        this.fontFamily = fontFamily;
    }

    public int getContentId() {
        return contentId;
    }


    public int getOrientation() {
        return orientation;
    }

    public int getMargin() {
        return margin;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getFontFamily() {
        return fontFamily;
    }

    public int getSpineIndex() {
        return spineIndex;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public String[] getPageText() {
        return pageText;
    }
}
