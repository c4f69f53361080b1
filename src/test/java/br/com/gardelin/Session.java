package br.com.gardelin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draroren.content.base.ContextInfo;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.repository.Repository;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import rx.Observable;

/**
 * Test support for the app against the back end's stand-in: waits for what the app's calls emit
 * while the main looper (where Retrofit answers, and the app's delayed steps) runs on, and signs a
 * user in the way the login screen does.
 */
public final class Session {

    private Session() {
    }

    /** Runs the main looper and its clock until the condition holds (at most 20 s). */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("nothing came within 20 s", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first value the observable emits; fails on its error. */
    public static <T> T first(Observable<T> observable) {
        AtomicReference<Object> result = new AtomicReference<>();
        observable.first().subscribe(result::set, e -> result.set(new AssertionError("the call failed", e)));
        until(() -> result.get() != null);
        if (result.get() instanceof AssertionError) throw (AssertionError) result.get();
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    /** The error the observable ends with; fails if it emits a value. */
    public static Throwable error(Observable<?> observable) {
        AtomicReference<Throwable> error = new AtomicReference<>();
        observable.subscribe(v -> error.set(new AssertionError("a value came: " + v)), e -> error.set(e == null ? new NullPointerException() : e));
        until(() -> error.get() != null);
        if (error.get() instanceof AssertionError) throw (AssertionError) error.get();
        return error.get();
    }

    /**
     * The app's path from a new device to a signed-in user: a guest token (with it the device's
     * DRM key goes to the server), the login by e-mail, the token stored and the sync that follows.
     */
    public static User signIn(String email, String password) {
        ContextInfo context = ContextInfo.getInstance();
        User guest = (User) ((android.util.Pair<?, ?>) first(context.getUserManager().generateNewUserToken(null, 34))).second;
        context.getUserManager().setUser(guest);
        // as on a new device (the manager is one per process, and a test's process runs many apps)
        context.getSecurityManager().resetPublicKey();
        context.getSecurityManager().initialize();
        until(() -> context.getSecurityManager().isPublicKeySaved());
        User user = first(Repository.with().forUser().login(email, password));
        assertTrue((Boolean) first(context.getUserManager().setUserToken(user.getToken(), null, null)));
        assertTrue((Boolean) first(context.getSyncManager().sync()));
        assertNotNull(context.getUserManager().getUser());
        return user;
    }
}
