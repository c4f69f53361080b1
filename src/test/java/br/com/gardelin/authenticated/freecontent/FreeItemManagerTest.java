/*
 * Checks that the free-item manager stores items in Realm and finds them by their section tags and
 * by brand, in the order they were stored. It also checks that its observable emits again when a
 * separate manager instance writes a new list. Realm is initialised with its default configuration
 * before each test.
 */
package br.com.gardelin.authenticated.freecontent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;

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

/** Free items found by the sections they are tagged with, and the live list after a new sync. */
@RunWith(RobolectricTestRunner.class)
public class FreeItemManagerTest {

    @Before
    public void setUp() {
        Realm.init(RuntimeEnvironment.getApplication());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().build());
    }

    /**
     * The trailing ints are section ids: item("a", 1, 5, 6) has brand 1 and sections 5 and 6.
     */
    private static FreeItem item(String title, int brand, Integer... sections) {
        return new FreeItem(title, null, null, "OPEN", "img", title, 0, FEATURED_STATUS.FULL, brand, Arrays.asList(sections));
    }

    private static List<String> titles(List<FreeItem> items) {
        List<String> titles = new ArrayList<>();
        for (FreeItem i : items) titles.add(i.getTitle());
        return titles;
    }

    @Test
    public void itemsAreFoundBySectionAndTheObservableFollowsChanges() {
        FreeItemManager manager = new FreeItemManager();
        manager.setFreeItemList(Arrays.asList(item("a", 1, 5, 6), item("b", 2, 6), item("c", 1, 7)));

        // Section 6 tags a and b. Item c carries only section 7.
        assertEquals(Arrays.asList("a", "b"), titles(manager.getFreeItemListBySectionId(6)));
        assertEquals(Arrays.asList("c"), titles(manager.getFreeItemListBySectionId(7)));
        // Items a and c have brand 1, and b has brand 2.
        assertEquals(Arrays.asList("a", "c"), titles(manager.getFreeItemListByBrand(1)));

        List<List<FreeItem>> emitted = new ArrayList<>();
        manager.getFreeItemListObservable().subscribe(emitted::add);
        // Idling the main looper delivers the first list (a, b, c) before the next write.
        shadowOf(Looper.getMainLooper()).idle();
        new FreeItemManager().setFreeItemList(Arrays.asList(item("d", 1, 5)));

        // There are exactly two lists: the first one and the one after another manager's write to
        // the same store.
        assertEquals(2, emitted.size());
        assertEquals(Arrays.asList("a", "b", "c"), titles(emitted.get(0)));
        assertEquals(Arrays.asList("d"), titles(emitted.get(1)));
        // The replacement removed a, so d is the only item left in section 5.
        assertEquals(Arrays.asList("d"), titles(manager.getFreeItemListBySectionId(5)));
    }
}
