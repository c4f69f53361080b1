/*
 * Starts a StubServer once for the class with its default data and passes its URL to the
 * application through a system property. The property is read under
 * GardeLinApplication.SERVER_URL_PROPERTY and is cleared after the last test. Each test signs in
 * through Session, which also syncs. It then reads the catalogue from the ContextInfo managers or
 * searches through the shop repository, using the signed-in user's token. Session.first turns each
 * asynchronous result into a value the assertions can check.
 */
package br.com.gardelin.initializer.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.gardelin.GardeLinApplication;
import br.com.gardelin.Session;
import br.com.gardelin.authenticated.repository.Repository;
import br.com.gardelin.initializer.user.UserModel;
import br.com.melrario.contextfeatured.model.Featured;
import br.com.melrario.contextfeatured.model.FeaturedItem;

import com.draroren.content.base.ContextInfo;
import com.draroren.contextuserb2c.model.User;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * The sync the app runs after a login brings the user's catalogue from the back end's stand-in
 * into ContextInfo's managers, and what the app sends with a sync comes back; the search screen's
 * repository finds the catalogue's books by their words.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncModelTest {

    /**
     * Static so that the class-level setup and teardown both reach the same server.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0, StubServer.defaultData());
        // This runs before any test's application is created, so the application starts against
        // this server's URL.
        System.setProperty(GardeLinApplication.SERVER_URL_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        // The property is cleared before the server closes, so later test classes do not pick up a
        // URL that no longer answers.
        System.clearProperty(GardeLinApplication.SERVER_URL_PROPERTY);
        server.close();
    }

    @Test
    public void theSyncAfterTheLoginFillsTheManagersAndCarriesWhatTheAppSends() {
        Session.signIn("ana@livroh.test", "senha123");
        ContextInfo context = ContextInfo.getInstance();

        assertEquals("livrOh", context.getFlavorManager().getName());
        // The default data gives six sections, and category 1 is named "Ficção".
        assertEquals(6, context.getSectionManager().getSections().size());
        assertEquals("Ficção", ((br.com.draroren.contextcategories.model.Category) context.getCategoryManager().getCategory(1)).getName());
        assertNotNull(context.getCategoryManager().getCategory(3));
        List<Featured> featured = context.getFeaturedManager().getFeaturedListFromSection(1);
        assertEquals(1, featured.size());
        List<String> titles = new ArrayList<>();
        for (FeaturedItem item : featured.get(0).getFeaturedItemList()) titles.add(item.getTitle());
        assertEquals(List.of("O Jardim de Papel", "Tons da Manhã", "Hábitos em Cinco Minutos"), titles);
        assertEquals("O Jardim de Papel", context.getContentManager().getContentById(101).getName());
        // Content 102 is not among the user's contents right after login, which is why adding it
        // below can be observed.
        assertNull(context.getContentManager().getContentById(102));
        assertEquals(1, ((UserModel) context.getUserManager()).getActiveAccessPlanList().size());

        // a content the user adds goes with the next sync and comes back in his contents
        assertTrue(Session.first(((SyncModel) context.getSyncManager()).addContent(102)));
        assertEquals("Tons da Manhã", context.getContentManager().getContentById(102).getName());
    }

    @Test
    public void theSearchFindsTheBooksWithEveryWordOfTheQuery() {
        Session.signIn("bruno@livroh.test", "livros456");
        String token = ((User) ContextInfo.getInstance().getUserManager().getUser()).getToken();

        // The query "jardim papel" on page 0 matches only the title that holds both words.
        List<FeaturedItem> found = Session.first(Repository.with().forShop().getContentDetailsFromSearch(token, "jardim papel", 0));
        assertEquals(1, found.size());
        assertEquals("O Jardim de Papel", found.get(0).getTitle());
        // "jardim" and "manhã" each appear in some title but never in the same one, so the empty
        // result shows that a book needs every word of the query.
        assertTrue(Session.first(Repository.with().forShop().getContentDetailsFromSearch(token, "jardim manhã", 0)).isEmpty());
    }
}
