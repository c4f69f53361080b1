/*
 * Checks that the favorites manager writes a list to Realm's default store and reads it back.
 * Plain reads keep the order in which the items were passed, while the observable sorts them by
 * their order value. A new list replaces the old one whole, and a list that fails partway changes
 * nothing. Each test initialises Realm and sets its default configuration before it fetches the
 * manager.
 */
package br.com.gardelin.authenticated.favorite;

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

/** Favorites are stored through Realm (its in-memory stand-in) and read back by the app's manager. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteManagerTest {

    private FavoriteManager manager;

    @Before
    public void setUp() {
        // Realm must be initialised with a Context before any configuration or instance is built.
        Realm.init(RuntimeEnvironment.getApplication());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().build());
        manager = FavoriteManager.getInstance_(RuntimeEnvironment.getApplication());
    }

    /**
     * The id is "id-" plus the title, so item "c" is looked up as "id-c".
     */
    private static Favorite favorite(String title, int order, String action, FEATURED_STATUS status) {
        return new Favorite("BOOK", title, null, status, "img", order, action, "id-" + title);
    }

    private static List<String> titles(List<Favorite> favorites) {
        List<String> titles = new ArrayList<>();
        for (Favorite f : favorites) titles.add(f.getTitle());
        return titles;
    }

    @Test
    public void listIsStoredInItsOrderQueriedAndReplacedWhole() {
        manager.setFavoriteList(Arrays.asList(favorite("b", 2, "OPEN", FEATURED_STATUS.FULL),
                favorite("a", 1, "READ", FEATURED_STATUS.FULL), favorite("c", 3, "OPEN", FEATURED_STATUS.BLOCKED)));

        // another manager opens its own Realm instance on the same store
        FavoriteManager other = FavoriteManager.getInstance_(RuntimeEnvironment.getApplication());
        // Reads keep the order the list was passed in (b, a, c), not the order values 2, 1, 3.
        assertEquals(Arrays.asList("b", "a", "c"), titles(other.getFavoriteList()));
        // Filtering by action keeps that order: b and c are OPEN, and a is READ.
        assertEquals(Arrays.asList("b", "c"), titles(manager.getFavoriteListByAction("OPEN")));
        assertEquals(FEATURED_STATUS.BLOCKED, manager.getFavorite("id-c").getStatus());

        List<List<Favorite>> emitted = new ArrayList<>();
        manager.getFavoriteListObservable().subscribe(emitted::add);
        // The observable's first list arrives through the main looper, so the looper is idled
        // before emitted.get(0) is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The observable sorts by the order value: a(1), b(2), c(3).
        assertEquals(Arrays.asList("a", "b", "c"), titles(emitted.get(0)));

        manager.setFavoriteList(Arrays.asList(favorite("d", 1, "OPEN", FEATURED_STATUS.FULL)));
        // All three earlier rows are gone, not merged with d.
        assertEquals(Arrays.asList("d"), titles(manager.getFavoriteList()));
    }

    @Test
    public void failedReplaceIsRolledBack() {
        manager.setFavoriteList(Arrays.asList(favorite("a", 1, "OPEN", FEATURED_STATUS.FULL)));
        // a favorite without status fails inside the transaction, after the old rows were deleted
        manager.setFavoriteList(Arrays.asList(favorite("b", 1, "OPEN", FEATURED_STATUS.FULL), favorite("c", 2, "OPEN", null)));

        // Because the delete and the failing insert share one transaction, both are undone, and
        // the old "a" is still there.
        assertEquals(Arrays.asList("a"), titles(manager.getFavoriteList()));

        manager.clearDatabase();
        assertEquals(0, manager.getFavoriteList().size());
    }
}
