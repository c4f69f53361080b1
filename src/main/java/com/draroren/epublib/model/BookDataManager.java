/*
 * Caches pagination results in Realm so a book does not have to be paginated again for the same
 * layout settings. Both public add methods turn each spine's model into a BookData indexed by its
 * list position, then post the write through UiThreadExecutor. The private overload converts each
 * item to a BookDataRealm and upserts it in one transaction. Reads look the rows up by content id
 * together with all five layout settings.
 */
package com.draroren.epublib.model;

import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.epublib.model.converter.BookDataRealmConverter;
import com.draroren.epublib.reader.model.ReaderContentModel;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class BookDataManager {

    /**
     * Obtained when the manager is constructed. Realm instances are bound to the thread that
     * opened them, so every use of this field must run on that thread.
     */
    private Realm realm = Realm.getDefaultInstance();

    /**
     * Saves only page counts, with null page text, one BookData per spine, where spineIndex is the
     * list position.
     */
    public void addBookData(final List<ReaderContentModel> epubPages, final int contentId, int orientation, int margin, int lineHeight, int textSize,
                            int fontFamily) {

        final List<BookData> bookDataList = new ArrayList<>();

        for (int i = 0; i < epubPages.size(); i++) {
            bookDataList.add(new BookData(contentId, orientation, margin, lineHeight, textSize, fontFamily, i,
                    epubPages.get(i).getTotalOfPages(), null));
        }
        // The write is posted with zero delay and an empty first argument instead of running
        // inline.
        UiThreadExecutor.runTask("", () -> addBookData(bookDataList), 0L);

    }

    /**
     * Same as addBookData but also stores each spine's page text, so those pages can be restored
     * without paginating again.
     */
    public void addBookText(final List<ReaderContentModel> epubSpines, final int contentId, int orientation, int margin, int lineHeight, int textSize,
                            int fontFamily) {

        final List<BookData> bookDataList = new ArrayList<>();

        for (int i = 0; i < epubSpines.size(); i++) {
            bookDataList.add(new BookData(contentId, orientation, margin, lineHeight, textSize, fontFamily, i,
                    epubSpines.get(i).getTotalOfPages(), epubSpines.get(i).getPageText()));
        }
        UiThreadExecutor.runTask("", () -> addBookData(bookDataList), 0L);

    }

    /**
     * Runs in a single transaction: an exception cancels the whole batch, so either all rows are
     * written or none are.
     */
    private void addBookData(List<BookData> bookDataList) {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // A null list is ignored, and items the converter turns into null are skipped.
                    if (bookDataList != null) {
                        for (BookData bookData : bookDataList) {
                            BookDataRealm bookDataRealm = BookDataRealmConverter.toRealm(bookData);
                            if (bookDataRealm != null) {
                                // Upserts by primary key: a row with an existing id is replaced
                                // and a new one is inserted.
                                realm.copyToRealmOrUpdate(bookDataRealm);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All six values must match exactly. Spine index is not filtered, so the result holds every
     * saved spine of the book for those settings. Returns null when the query or conversion
     * throws.
     */
    public List<BookData> getBookDataList(int contentId, int orientation, int margin, int lineHeight, int textSize,
                                          int fontFamily) {

        try {
            // The field names given as strings must match the fields of BookDataRealm, so renaming
            // those fields breaks this query.
            return BookDataRealmConverter.fromRealmList(realm.where(BookDataRealm.class).equalTo("contentId", contentId).
                    equalTo("orientation", orientation).
                    equalTo("lineHeight", lineHeight).
                    equalTo("textSize", textSize).
                    equalTo("margin", margin).
                    equalTo("fontFamily", fontFamily).findAll());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Removes every BookDataRealm row for every book, using its own Realm instance that it opens
     * and closes, instead of the shared field.
     */
    public void clearDatabase() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(BookDataRealm.class);
        realm.commitTransaction();
        realm.close();
    }

}
