package com.draroren.epublib.model;

import com.draroren.content.base.database.StringRealm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm row for one spine item's pagination under specific layout settings, the stored form of
 * BookData. Its long id is the primary key used by the manager's upserts. The layout fields are
 * matched one by one in the manager's queries, so their names must stay in step with the query
 * strings there.
 */
public class BookDataRealm extends RealmObject {

    @PrimaryKey
    private long id;
    private int contentId;
    private int orientation;
    private int margin;
    private int lineHeight;
    private int textSize;
    private int fontFamily;
    private int spineIndex;
    private int totalPages;
    /**
     * Page strings are held as a RealmList of StringRealm objects rather than a String array, and
     * the list may be null when only page counts were saved.
     */
    private RealmList<StringRealm> pageText;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(int fontFamily) {
        this.fontFamily = fontFamily;
    }

    public int getSpineIndex() {
        return spineIndex;
    }

    public void setSpineIndex(int spineIndex) {
        this.spineIndex = spineIndex;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public RealmList<StringRealm> getPageText() {
        return pageText;
    }

    public void setPageText(RealmList<StringRealm> pageText) {
        this.pageText = pageText;
    }


}
