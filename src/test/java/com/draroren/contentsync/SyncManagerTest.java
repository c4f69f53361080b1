/*
 * Runs the app's sync against a StubServer started once for the class, whose URL is published
 * under GardeLinApplication.SERVER_URL_PROPERTY before the tests run. Each test first makes a
 * guest user through the user manager and waits until the security manager reports the device
 * public key saved, then calls the sync manager and reads back what the category, featured,
 * authentication-mode and favorite managers hold. Results arrive through Rx subscriptions
 * delivered on the main looper, so every wait goes through await, which advances that looper and
 * its clock until a supplier gives a non-null value or 15 seconds pass.
 */
package com.draroren.contentsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;

import br.com.draroren.contextcategories.model.Category;
import br.com.gardelin.GardeLinApplication;
import br.com.gardelin.authenticated.favorite.Favorite;
import br.com.gardelin.authenticated.favorite.FavoriteManager;
import br.com.gardelin.initializer.sync.SyncModel;
import br.com.gardelin.initializer.user.UserModel;
import br.com.melrario.contextfeatured.model.Featured;
import br.com.melrario.contextfeatured.model.FeaturedItem;

import com.draroren.content.base.ContextInfo;
import com.draroren.contextuserb2c.model.User;
import com.draroren.flavor.model.AuthenticationMethods;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import server.StubServer;

/**
 * The app's sync against the back end's stand-in: what it brings is stored by the managers, in the
 * server's order, and what the app asks for goes to the server with it.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {

    /**
     * Static because it is started in the BeforeClass method, and both tests share it.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0, StubServer.defaultData());
        System.setProperty(GardeLinApplication.SERVER_URL_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        // The property is cleared before the server closes, so a later test class in the same JVM
        // does not pick up the URL of a closed server.
        System.clearProperty(GardeLinApplication.SERVER_URL_PROPERTY);
        server.close();
    }

    /** A guest user, stored with its token, whose device key the server has (the sync waits for it). */
    private static void guestWithRegisteredKey() throws Exception {
        // The test works on the concrete UserModel rather than only on the value returned by
        // getUserManager.
        UserModel users = (UserModel) ContextInfo.getInstance().getUserManager();
        AtomicReference<User> guest = new AtomicReference<>();
        // The call emits a Pair whose second element is the new User; the subscription only stores
        // it, and await polls the reference.
        users.generateNewUserToken(null, 34).subscribe(pair -> guest.set((User) ((Pair<?, ?>) pair).second));
        User user = await(guest::get);
        users.setUser(user);
        // The user is stored first, and only then is its token announced, so the token change
        // belongs to the stored user.
        users.onTokenChanged(user.getToken());
        // False is mapped to null so that await keeps looping until the key is saved, instead of
        // returning at once with false.
        await(() -> ContextInfo.getInstance().getSecurityManager().isPublicKeySaved() ? true : null);
    }

    @Test
    public void categoriesFeaturedListsAndLoginOptionsOfTheSyncAreStoredInTheServersOrder() throws Exception {
        guestWithRegisteredKey();
        ContextInfo context = ContextInfo.getInstance();
        AtomicReference<Boolean> synced = new AtomicReference<>();
        // The sync emits a Boolean; assertTrue checks that it is true, not only that an answer
        // came.
        context.getSyncManager().sync().subscribe(synced::set);
        assertTrue(await(synced::get));

        AtomicReference<List<Category>> roots = new AtomicReference<>();
        context.getCategoryManager().getRootCategories().subscribe(list -> roots.set((List<Category>) list));
        List<String> names = new ArrayList<>();
        for (Category category : await(roots::get)) names.add(category.getName());
        // Lists are compared element by element, so names arriving in another order fail the test
        // just as missing ones do.
        assertEquals(Arrays.asList("Ficção", "Desenvolvimento pessoal", "Música"), names);

        // Featured lists are read synchronously from section 1 once the sync has finished; exactly
        // one list with three items is expected.
        List<Featured> featured = context.getFeaturedManager().getFeaturedListFromSection(1);
        assertEquals(1, featured.size());
        assertEquals("Destaques do mês", featured.get(0).getTitle());
        List<String> titles = new ArrayList<>();
        for (FeaturedItem item : featured.get(0).getFeaturedItemList()) titles.add(item.getTitle());
        assertEquals(Arrays.asList("O Jardim de Papel", "Tons da Manhã", "Hábitos em Cinco Minutos"), titles);

        List<String> logins = new ArrayList<>();
        // The manager's list is read as plain objects, so each one is cast to reach its name.
        for (Object method : context.getAuthenticationModesManager().getAuthenticationMethods())
            logins.add(((AuthenticationMethods) method).getName());
        assertEquals(Arrays.asList("E-mail", "CPF", "Celular", "Voucher", "Portal do parceiro"), logins);
    }

    @Test
    public void aFavoriteAddedGoesWithTheSyncAndComesBackInTheList() throws Exception {
        guestWithRegisteredKey();
        // The favorite is added through the concrete SyncModel, whose addFavorite returns the same
        // kind of Boolean result as sync.
        SyncModel sync = (SyncModel) ContextInfo.getInstance().getSyncManager();
        AtomicReference<Boolean> synced = new AtomicReference<>();
        // Book 103 is given both as an int and as the string "103"; the favorite comes back with
        // that string as its parameters and the book's title from the server's data.
        sync.addFavorite(103, "103").subscribe(synced::set);
        assertTrue(await(synced::get));

        // The list is read straight from the FavoriteManager instance after the sync answered, and
        // it must hold only the one favorite.
        List<Favorite> favorites = FavoriteManager.getInstance_(RuntimeEnvironment.getApplication()).getFavoriteList();
        assertEquals(1, favorites.size());
        assertEquals("Hábitos em Cinco Minutos", favorites.get(0).getTitle());
        assertEquals("103", favorites.get(0).getParameters());
    }

    /** Runs the main looper (its clock too) until the value is there: HTTP answers come on it. */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // The deadline is wall-clock time, so a slow background thread still gets the full 15
        // seconds.
        long end = System.currentTimeMillis() + 15_000;
        // The value is checked before any idling, so one that is already there returns at once.
        T result = value.get();
        while (result == null && System.currentTimeMillis() < end) {
            // idleFor moves the paused looper's clock ahead 100 ms and runs every task due in that
            // span, including delayed posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short sleep gives background HTTP threads real time to finish and post their
            // results to the looper.
            Thread.sleep(20);
            result = value.get();
        }
        // On timeout the result is still null, and the test fails with this message instead of
        // returning null.
        assertNotNull("nothing came within 15 s", result);
        return result;
    }
}
