/*
 * Checks that BookDataManager keeps one list of page counts per book id and five layout values. A
 * later list under the same six values replaces the earlier one whole, and lists under other
 * values, even with the same id, are left alone. Stored lists are read back only after the main
 * looper has been drained.
 */
package com.draroren.epublib.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draroren.epublib.reader.model.ReaderContentModel;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Page counts of a book's spine items, stored per layout under a primary key. */
@RunWith(RobolectricTestRunner.class)
public class BookDataManagerTest {

    @Before
    public void setUp() {
        Realm.init(RuntimeEnvironment.getApplication());
        // A manager holds no copy of its own: a fresh BookDataManager reads what another one
        // stored, through this default Realm.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().build());
    }

    private static ReaderContentModel spine(int pages) {
        ReaderContentModel model = new ReaderContentModel("<p/>", "0", "chapter.xhtml");
        // Each spine item is told only its page count, which is what the checks compare.
        model.setTotalOfPages(pages);
        return model;
    }

    private static List<Integer> pages(List<BookData> list) {
        List<Integer> pages = new ArrayList<>();
        for (BookData d : list) pages.add(d.getTotalPages());
        return pages;
    }

    @Test
    public void newPaginationOfTheSameLayoutReplacesTheStoredOne() {
        BookDataManager manager = new BookDataManager();
        // Kept so the same object can be given a new count and added again.
        ReaderContentModel first = spine(3);
        manager.addBookData(Arrays.asList(first, spine(5)), 42, 0, 2, 1, 18, 3);
        // Only the fifth layout value differs, 20 against 18, so this list is stored apart and
        // leaves the 3 and 5 above untouched.
        manager.addBookData(Arrays.asList(spine(7)), 42, 0, 2, 1, 20, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(3, 5), pages(manager.getBookDataList(42, 0, 2, 1, 18, 3)));

        first.setTotalOfPages(4);
        // The same six values again: the stored 3, 5 become 4, 6, not 3, 5, 4, 6.
        manager.addBookData(Arrays.asList(first, spine(6)), 42, 0, 2, 1, 18, 3);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(4, 6), pages(manager.getBookDataList(42, 0, 2, 1, 18, 3)));
        assertEquals(Arrays.asList(7), pages(new BookDataManager().getBookDataList(42, 0, 2, 1, 20, 3)));
    }

    /** Book 1's spine items 10 to 12 and book 11's 0 to 2 run together alike in one layout; each keeps its pages. */
    @Test
    public void twoBooksWhoseValuesRunTogetherAlikeKeepTheirOwnPages() {
        BookDataManager manager = new BookDataManager();
        List<ReaderContentModel> first = new ArrayList<>();
        // Thirteen items give book 1 list positions 10 to 12. Written as text with no separator,
        // book 1 with 10 and book 11 with 0 both read 110.
        for (int i = 0; i < 13; i++) first.add(spine(10 + i));
        manager.addBookData(first, 1, 1, 1, 1, 2, 0);
        manager.addBookData(Arrays.asList(spine(4), spine(5), spine(6)), 11, 1, 1, 1, 2, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // Still 13: book 11's write took none of book 1's items. Book 11 reads back its own 4, 5,
        // 6, not book 1's 20, 21, 22 or 10, 11, 12.
        assertEquals(13, manager.getBookDataList(1, 1, 1, 1, 2, 0).size());
        assertEquals(Arrays.asList(4, 5, 6), pages(manager.getBookDataList(11, 1, 1, 1, 2, 0)));
    }
}
