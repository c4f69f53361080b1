/*
 * Converts per-chapter page layout data between the plain model and its Realm-persisted form,
 * including the text of each page and a derived id. toRealm builds the id from the layout
 * settings, copies the fields and wraps each page string in a StringRealm. fromRealm unwraps those
 * strings back into an array. The list methods convert element by element and turn a null list
 * into an empty one.
 */
package com.draroren.epublib.model.converter;

import com.draroren.content.base.database.StringRealm;
import com.draroren.epublib.model.BookData;
import com.draroren.epublib.model.BookDataRealm;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BookDataRealmConverter {

    public static BookDataRealm toRealm(final BookData bookData) {
        if (bookData == null) {
            return null;
        }

        // totalPages and pageText are not part of the id below, so saving the same chapter again
        // with the same settings but a new page count gives the same id. A null fontFamily enters
        // the key as the text "null" through string concatenation.
        final BookDataRealm bookDataRealm = new BookDataRealm();
        // The id is a 64-bit digest (the high half of a name-based UUID) of contentId, lineHeight,
        // margin, orientation, spineIndex, textSize and fontFamily joined with commas, so values
        // whose digits run together alike, such as content 1 with spine 12 and content 11 with
        // spine 2, keep ids of their own.
        bookDataRealm.setId(UUID.nameUUIDFromBytes(("" + bookData.getContentId() + "," + bookData.getLineHeight() + "," + bookData.getMargin() + "," + bookData.getOrientation() + "," + bookData.getSpineIndex() + "," + bookData.getTextSize() + "," + bookData.getFontFamily()).getBytes()).getMostSignificantBits());
        bookDataRealm.setContentId(bookData.getContentId());
        bookDataRealm.setLineHeight(bookData.getLineHeight());
        bookDataRealm.setMargin(bookData.getMargin());
        bookDataRealm.setOrientation(bookData.getOrientation());
        bookDataRealm.setSpineIndex(bookData.getSpineIndex());
        bookDataRealm.setTextSize(bookData.getTextSize());
        bookDataRealm.setFontFamily(bookData.getFontFamily());
        bookDataRealm.setTotalPages(bookData.getTotalPages());

        // When the source has no page text, the Realm field is left unset. An empty array gives an
        // empty list.
        if (bookData.getPageText() != null) {
            final RealmList<StringRealm> stringList = new RealmList<>();
            for (final String s : bookData.getPageText()) {
                stringList.add(new StringRealm(s));
            }
            bookDataRealm.setPageText(stringList);
        }

        return bookDataRealm;
    }

    public static BookData fromRealm(final BookDataRealm bookDataRealm) {
        if (bookDataRealm == null) {
            return null;
        }

        String[] pageText = null;
        // Both an absent and an empty page list give a null array, so a round trip of an empty
        // array comes back as null and not as an empty array.
        if (bookDataRealm.getPageText() != null && !bookDataRealm.getPageText().isEmpty()) {
            pageText = new String[bookDataRealm.getPageText().size()];
            for (int i = 0; i < bookDataRealm.getPageText().size(); i++) {
                pageText[i] = bookDataRealm.getPageText().get(i).getValue();
            }
        }

        // The constructor order (contentId, orientation, margin, lineHeight, textSize, fontFamily,
        // spineIndex, totalPages, pageText) differs from the setter order in toRealm, so keep
        // these arguments matched to the constructor.
        final BookData bookData = new BookData(
                bookDataRealm.getContentId(),
                bookDataRealm.getOrientation(),
                bookDataRealm.getMargin(),
                bookDataRealm.getLineHeight(),
                bookDataRealm.getTextSize(),
                bookDataRealm.getFontFamily(),
                bookDataRealm.getSpineIndex(),
                bookDataRealm.getTotalPages(),
                pageText);

        return bookData;
    }

    public static RealmList<BookDataRealm> toRealmList(final List<BookData> bookDataList) {
        final RealmList<BookDataRealm> bookDataRealmList = new RealmList<>();

        if (bookDataList != null) {
            for (final BookData b : bookDataList) {
                bookDataRealmList.add(BookDataRealmConverter.toRealm(b));
            }
        }

        return bookDataRealmList;
    }

    /**
     * A null element becomes a null entry in the result, because fromRealm returns null for it.
     */
    public static List<BookData> fromRealmList(final List<BookDataRealm> bookDataRealmList) {
        final List<BookData> bookDataList = new ArrayList<>();

        if (bookDataRealmList != null) {
            for (final BookDataRealm b : bookDataRealmList) {
                bookDataList.add(BookDataRealmConverter.fromRealm(b));
            }
        }

        return bookDataList;
    }
}
