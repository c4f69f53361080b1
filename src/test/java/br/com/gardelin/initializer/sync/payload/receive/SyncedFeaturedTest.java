/*
 * Checks that featured rows parsed from a sync's JSON are stored by FeaturedManager and read back
 * per section. The server's order is kept, a row with id 0 is left out, types and item statuses
 * are mapped, a null list is ignored and a new list replaces the old one.
 */
package br.com.gardelin.initializer.sync.payload.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import br.com.melrario.contextfeatured.FeaturedManager;
import br.com.melrario.contextfeatured.model.Featured;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_CASE_TYPE;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

/** The featured rows a sync brings are stored as the server orders them and read back per section. */
@RunWith(RobolectricTestRunner.class)
public class SyncedFeaturedTest {

    @Before
    public void freshDatabase() {
        // Realm must be initialised with a context before a configuration can be built.
        Realm.init(RuntimeEnvironment.getApplication());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().build());
    }

    /**
     * Parses the JSON as an array of payloads and converts each one with toObject, keeping the
     * array's order; the result is what setFeaturedList receives, as after a sync.
     */
    private static List<Featured> fromSync(String json) {
        List<Featured> list = new ArrayList<>();
        for (FeaturedResponsePayload p : new Gson().fromJson(json, FeaturedResponsePayload[].class)) {
            list.add(p.toObject());
        }
        return list;
    }

    /**
     * Only the abstract members are stubbed, and this test never calls them; setFeaturedList and
     * the section lookups are not overridden.
     */
    private static FeaturedManager manager() {
        return new FeaturedManager() {
            @Override
            public Observable<List<Featured>> getFeaturedListObservableFromSection(int sectionId) {
                return null;
            }

            @Override
            public void openItem(Context context, Featured featured, View itemView, View progressBar) {
            }

            @Override
            public void openItem(Context context, FeaturedItem item, View itemView, View progressBar) {
            }
        };
    }

    @Test
    public void syncedRowsKeepTheirOrderAndSectionsAndANewSyncReplacesThem() {
        FeaturedManager manager = manager();
        // Four rows: id 9 in section 1, id 0 in section 1, id 3 in sections 2 and 1, and id 5 in
        // section 2. Item B carries status 1 and item A has none.
        manager.setFeaturedList(fromSync("["
                + "{\"id\":9,\"title\":\"Novos\",\"type\":\"CONTENT_LIST\",\"sections\":[1],\"subItems\":["
                + "{\"title\":\"B\",\"action\":\"EPUB_DETAIL\",\"parameters\":\"20\",\"status\":1},"
                + "{\"title\":\"A\",\"action\":\"EPUB_DETAIL\",\"parameters\":\"10\"}]},"
                + "{\"id\":0,\"title\":\"sem id\",\"type\":\"BANNER\",\"sections\":[1]},"
                + "{\"id\":3,\"title\":\"Destaque\",\"type\":\"BANNER\",\"sections\":[2,1]},"
                + "{\"id\":5,\"title\":\"Outra\",\"type\":\"CONTENT_LIST_LARGE\",\"sections\":[2]}]"));

        List<Featured> section1 = manager.getFeaturedListFromSection(1);
        // Section 1 gets 9 and 3 but not the id-0 row. Order follows the JSON, not the ids.
        assertEquals(2, section1.size());
        assertEquals(9, section1.get(0).getId());
        // Type CONTENT_LIST is read back as CARD.
        assertEquals(FEATURED_CASE_TYPE.CARD, section1.get(0).getType());
        // B stays before A even though its parameters are larger: sub-items keep the server's
        // order.
        assertEquals("B", section1.get(0).getFeaturedItemList().get(0).getTitle());
        // Status 1 gives BLOCKED, and a missing status gives FULL.
        assertEquals(FEATURED_STATUS.BLOCKED, section1.get(0).getFeaturedItemList().get(0).getStatus());
        assertEquals(FEATURED_STATUS.FULL, section1.get(0).getFeaturedItemList().get(1).getStatus());
        assertEquals(3, section1.get(1).getId());
        // Row 3 lists sections [2,1], so it shows in both, ahead of 5 in section 2.
        assertEquals(3, manager.getFeaturedListFromSection(2).get(0).getId());
        assertEquals(5, manager.getFeaturedListFromSection(2).get(1).getId());

        AtomicReference<List<Featured>> all = new AtomicReference<>();
        manager.getFeaturedListObservable().subscribe(all::set);
        // Runs what is queued on the main looper so the emitted list is set before it is read.
        ShadowLooper.idleMainLooper();
        // Four synced rows minus the id-0 one leave three.
        assertEquals(3, all.get().size());

        // A null list leaves the stored rows as they were.
        manager.setFeaturedList(null);
        assertEquals(2, manager.getFeaturedListFromSection(1).size());
        // The new sync replaces all rows: section 1 ends empty because the only new row is in
        // section 2.
        manager.setFeaturedList(fromSync("[{\"id\":4,\"title\":\"Só\",\"type\":\"BANNER\",\"sections\":[2]}]"));
        assertTrue(manager.getFeaturedListFromSection(1).isEmpty());
        assertEquals(4, manager.getFeaturedListFromSection(2).get(0).getId());
    }
}
