/*
 * Checks the category store's read side after a sync. Each test first initialises Realm, then
 * builds a manager whose only UI hook is stubbed out. Categories are fed in through setCategories.
 * Roots are read back through a subscription that is flushed by idling the main looper, and single
 * categories are read back by id.
 */
package br.com.draroren.contextcategories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import br.com.draroren.contextcategories.model.Category;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The categories a sync brings: roots read back by their order, sub-categories linked by id. */
@RunWith(RobolectricTestRunner.class)
public class CategoryManagerTest {

    @Before
    public void freshDatabase() {
        // Realm must be initialised with a context before any configuration is set or any Realm is
        // opened, so this runs before each test.
        Realm.init(RuntimeEnvironment.getApplication());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().build());
    }

    private static CategoryManager manager() {
        // openItem is overridden to do nothing, because these tests only store and read categories
        // and never open one.
        return new CategoryManager() {
            @Override
            public void openItem(Context context, Category category, View view, View view1) {
            }
        };
    }

    private static List<Category> rootsOf(CategoryManager manager) {
        // The subscriber stores into this reference, so the value can be read after the callback
        // has run.
        AtomicReference<List<Category>> roots = new AtomicReference<>();
        manager.getRootCategories().subscribe(roots::set);
        // Runs what is queued on the main looper, so a delivery posted there happens before the
        // read below; if nothing was delivered, the method returns null.
        ShadowLooper.idleMainLooper();
        return roots.get();
    }

    @Test
    public void rootsComeInOrderWithTheirSubCategoriesAndANewSyncReplacesThem() {
        CategoryManager manager = manager();
        // The three categories are given out of order and one is not a root. Romance (order 2)
        // names sub-category ids 21 and 99, and only 21 exists among them.
        manager.setCategories(Arrays.asList(
                new Category(2, "Romance", "romance.png", null, 2, true, Arrays.asList(21, 99), Collections.singletonList(1)),
                new Category(1, "Ficção", "ficcao.png", null, 1, true, null, Arrays.asList(1, 2)),
                new Category(21, "Clássicos", null, null, 1, false, null, Collections.singletonList(1))));

        // Ficção comes before Romance because of its lower order value (1 against 2), not its
        // place in the list; Clássicos, whose root flag is false, is left out.
        List<Category> roots = rootsOf(manager);
        assertEquals(2, roots.size());
        assertEquals("Ficção", roots.get(0).getName());
        assertEquals("Romance", roots.get(1).getName());

        Category romance = manager.getCategory(2);
        // Id 99 matches no stored category, so only 21 becomes a sub-category.
        assertEquals(1, romance.getSubCategories().size());
        assertEquals(21, romance.getSubCategories().get(0).getId());
        assertTrue(manager.getCategory(1).getSubCategories().isEmpty());
        assertEquals(Arrays.asList(1, 2), manager.getCategory(1).getSectionList());

        // A null list changes nothing: the two roots are still read back.
        manager.setCategories(null);
        assertEquals(2, rootsOf(manager).size());
        // A non-null list replaces the whole set: id 2 is gone, and the only root left is 7.
        manager.setCategories(Collections.singletonList(new Category(7, "Poesia", null, null, 1, true, null, null)));
        assertNull(manager.getCategory(2));
        assertEquals(7, rootsOf(manager).get(0).getId());
    }
}
