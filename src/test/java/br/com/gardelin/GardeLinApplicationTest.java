/*
 * Starts a stub back end once for the class and publishes its address through a system property,
 * so the application created for each test picks it up. One test checks that ContextInfo returns
 * the app's manager types, that an event posted on the context's bus from a worker thread reaches
 * a listener registered on the application's bus, and that the user manager gets a guest token
 * from the stub. The other checks that logging out starts the start screen in a fresh task.
 * Results that arrive on other threads are awaited by idling the main looper.
 */
package br.com.gardelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import br.com.gardelin.initializer.category.CategoryModel;
import br.com.gardelin.initializer.content.MiniBooksContentModel;
import br.com.gardelin.initializer.featured.FeaturedModel;
import br.com.gardelin.initializer.gamification.GamificationModel;
import br.com.gardelin.initializer.inapp.InAppModel;
import br.com.gardelin.initializer.sync.SyncModel;
import br.com.gardelin.initializer.user.UserModel;

import com.draroren.content.base.ContextInfo;
import com.draroren.contentsync.SyncEvent;
import com.draroren.contexteventlogger.EventLoggerModel;
import com.draroren.contextuserb2c.model.User;
import com.draroren.flavor.FlavorManager;
import com.squareup.otto.Subscribe;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import server.StubServer;

/**
 * The application of the manifest starts the app: ContextInfo hands out its managers, its bus and
 * the server address of the setting, and the app reaches the back end's stand-in through them.
 */
@RunWith(RobolectricTestRunner.class)
public class GardeLinApplicationTest {

    /**
     * Shared by both tests: it is created in startServer and closed in stopServer.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The property is set before any test runs, so the first test can assert that getServerURL
        // returns this same URL.
        server = StubServer.start(0, StubServer.defaultData());
        System.setProperty(GardeLinApplication.SERVER_URL_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        // Clearing the property keeps this stub's address from reaching later test classes in the
        // same JVM.
        System.clearProperty(GardeLinApplication.SERVER_URL_PROPERTY);
        server.close();
    }

    @Test
    public void theContextHandsOutTheAppManagersAndBusAndReachesTheServer() throws Exception {
        ContextInfo context = ContextInfo.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), GardeLinApplication.getInstance());
        assertEquals(server.url(), context.getServerURL());
        assertTrue(context.getContentManager() instanceof MiniBooksContentModel);
        assertTrue(context.getSyncManager() instanceof SyncModel);
        assertTrue(context.getUserManager() instanceof UserModel);
        assertTrue(context.getFlavorManager() instanceof FlavorManager);
        assertTrue(context.getGamificationManager() instanceof GamificationModel);
        assertTrue(context.getCategoryManager() instanceof CategoryModel);
        assertTrue(context.getFeaturedManager() instanceof FeaturedModel);
        assertTrue(context.getInAppManager() instanceof InAppModel);
        assertTrue(context.getEventsManager() instanceof EventLoggerModel);

        // the screens listen on the application's bus, the sync posts on the context's, from a worker
        SyncListener listener = new SyncListener();
        GardeLinApplication.getInstance().getBus().register(listener);
        // No looper is idled between join and the check, so the event must already be delivered
        // when the worker ends. If nothing arrived, received.get() is null and the check throws.
        Thread worker = new Thread(() -> context.getBus().post(new SyncEvent(true)));
        worker.start();
        worker.join();
        assertTrue(listener.received.get().isOk());

        // a guest token from the server, through the app's user client
        AtomicReference<User> guest = new AtomicReference<>();
        // The emitted item is cast to android.util.Pair and its second element is taken as the
        // User. await then idles the main looper until that element is set.
        context.getUserManager().generateNewUserToken(null, 34)
                .subscribe(pair -> guest.set((User) ((android.util.Pair<?, ?>) pair).second));
        User user = await(guest::get);
        assertFalse(TextUtils.isEmpty(user.getToken()));
    }

    @Test
    public void theEndOfTheSessionReturnsToTheStartScreenInANewTask() {
        ContextInfo.getInstance().onLogout(true);

        // The activity start is awaited rather than read at once, because onLogout may queue it.
        Intent start = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("br.com.gardelin.utils.custom.StartActivity", start.getComponent().getClassName());
        // Only the two task flags are masked out, so other flags may also be set; both of these
        // must be present.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                start.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public static class SyncListener {
        final AtomicReference<SyncEvent> received = new AtomicReference<>();

        @Subscribe
        public void onSync(SyncEvent event) {
            received.set(event);
        }
    }

    /** Runs the main looper until the value is there (network answers and other threads). */
    private static <T> T await(Supplier<T> value) {
        // The value is polled against a 10 s deadline. Each round idles the main looper, sleeps 20
        // ms so other threads can progress, then reads again. For example, a value set after about
        // 50 ms is seen on roughly the third round. An interrupt fails the test instead of ending
        // the wait early.
        long end = System.currentTimeMillis() + 10_000;
        T result = value.get();
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            result = value.get();
        }
        // After the deadline a still-null value fails the test with this message; otherwise the
        // value is returned.
        assertNotNull("nothing came within 10 s", result);
        return result;
    }
}
