/*
 * Drives MobileOperatorBilling against a StubServer started fresh for each test. setUp fetches a
 * guest token straight from the server's users/new path, then starts ContextInfo with proxies
 * built by fake: the user interface hands out a BaseUser with that token and records each token
 * passed to setUserToken, sync answers true, events do nothing, and base turns JWT authentication
 * off. The listener proxy turns every callback into one string of its method name and arguments in
 * heard, and next takes them one at a time, so the test checks the callbacks in the order they
 * happen.
 */
package com.draroren.contextinapp.mobileoperatorbilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.draroren.content.base.AppLocale;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.base.BaseUser;
import com.draroren.content.base.interfaces.BaseInterface;
import com.draroren.content.base.interfaces.EventsInterface;
import com.draroren.content.base.interfaces.SyncInterface;
import com.draroren.content.base.interfaces.UserInterface;
import com.draroren.contextinapp.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import server.StubServer;

/**
 * Restoring an operator subscription by phone number (login option MSISDN) against the back end's
 * stand-in: a number without a plan is refused, a subscriber's number gets a PIN by SMS, a wrong
 * PIN is refused, the right one hands the app the subscriber's session and a sync.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileOperatorBillingTest {

    /**
     * Phone number the server data has a subscription for; the test gets a PIN for it.
     */
    private static final String ANA = "11987654321";
    /**
     * Phone number without a plan; its restore is refused at the check step.
     */
    private static final String BRUNO = "21912345678";

    /**
     * Synchronized because the listener writes from another thread while the test thread polls it
     * in next.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    /**
     * Tokens the billing handed to the user manager; it stays empty until a right PIN restores a
     * session.
     */
    private final List<String> tokensSet = Collections.synchronizedList(new ArrayList<>());
    private StubServer server;
    private String guestToken;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, StubServer.defaultData());
        // The path carries the same app name and locale that ContextInfo is started with below,
        // and the answer is read as UTF-8 JSON.
        try (InputStream in = new URL(server.url() + "livroh/android/ptbr/users/new").openStream()) {
            JsonObject guest = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            guestToken = guest.get("token").getAsString();
        }
        Application app = RuntimeEnvironment.getApplication();
        UserInterface users = fake(UserInterface.class, (name, args) -> {
            // Requests then carry the guest token that the server itself issued.
            if (name.equals("getUser")) return new BaseUser(guestToken);
            if (name.equals("setUserToken")) {
                tokensSet.add((String) args[0]);
                // Answering an Observable of true lets the billing's chain go on to its success
                // callback.
                return Observable.just(true);
            }
            // Any other method gets null, which a proxy can return only for object types; a method
            // with a primitive return type would throw NullPointerException.
            return null;
        });
        SyncInterface sync = fake(SyncInterface.class, (name, args) -> name.equals("sync") ? Observable.just(true) : null);
        EventsInterface events = fake(EventsInterface.class, (name, args) -> null);
        BaseInterface base = fake(BaseInterface.class, (name, args) -> name.equals("shouldUseJWTAuthentication") ? false : null);
        // The three proxies go in the sync, user and events slots and base near the end; every
        // other manager is null.
        ContextInfo.start(app, server.url(), "livroh", AppLocale.PT_BR, null, sync, users, null, null, null, null,
                null, events, null, new Bus(ThreadEnforcer.ANY), null, base, null);
        // Runs the tasks that ContextInfo.start posted to the main looper before the test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aSubscribersNumberIsRestoredWithThePinSentToIt() throws Exception {
        // A real Activity, set up through its lifecycle, gives the billing a context and lets the
        // test read the same resource strings.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MobileOperatorBilling billing = new MobileOperatorBilling(activity, listener());

        billing.checkAndRequestPinCodeForRestore(BRUNO, "google");
        // Listener arguments are joined by spaces, so the error shows as the message followed by
        // RESTORE.
        assertEquals("onMobileOperatorError " + activity.getString(R.string.subscription_does_not_exist_error) + " RESTORE", next());

        billing.checkAndRequestPinCodeForRestore(ANA, "google");
        // The checking callback is taken before smsPin is read, because the PIN exists only once
        // the server has handled the request.
        String checking = next();
        String pin = server.smsPin(ANA);
        // The server answers the PIN's SHA-256, which the phone login screen checks the typed PIN against.
        assertEquals("onMobileOperatorRestoreCheckingSuccess " + sha256Hex(pin), checking);

        // Appending a digit makes the PIN wrong; no token may be set after the refusal.
        billing.restore(ANA, pin + "0");
        assertEquals("onMobileOperatorError " + activity.getString(R.string.subscription_invalid_pin_code) + " RESTORE", next());
        assertTrue(tokensSet.isEmpty());

        billing.restore(ANA, pin);
        assertEquals("onMobileOperatorRestoreSuccess", next());
        // A right PIN sets exactly one token, and it is not the guest's.
        assertEquals(1, tokensSet.size());
        assertNotEquals(guestToken, tokensSet.get(0));
    }

    /** The next listener call, which the billing makes from the HTTP client's thread. */
    private String next() throws InterruptedException {
        // At most 200 rounds of idling and a 50 ms sleep, about 10 seconds, before the size check
        // fails.
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Exactly one, so an extra callback the billing should not have made fails the test too.
        assertEquals(1, heard.size());
        // Removing it leaves the list empty for the next step's wait.
        return heard.remove(0);
    }

    private MobileOperatorBillingListener listener() {
        return fake(MobileOperatorBillingListener.class, (name, args) -> {
            StringBuilder call = new StringBuilder(name);
            // Proxies pass null args for methods without parameters, so such a call is heard as
            // its bare name, as in onMobileOperatorRestoreSuccess.
            if (args != null) for (Object a : args) call.append(' ').append(a);
            heard.add(call.toString());
            return null;
        });
    }

    private static String sha256Hex(String text) throws Exception {
        // The PIN is upper-cased before hashing, so letters in it hash as capitals.
        byte[] d = MessageDigest.getInstance("SHA-256").digest(text.toUpperCase().getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, d) reads the digest as a positive number, and %064X pads it to 64
        // uppercase hex digits, so a digest starting with byte 0A still starts with "0A" rather
        // than "A".
        return String.format("%064X", new BigInteger(1, d));
    }

    /**
     * Gets the called method's name and its arguments.
     */
    interface Answer {
        Object answer(String name, Object[] args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, Answer answer) {
        // Methods declared by Object are answered here: equals by identity, hashCode as 0 and
        // toString as "fake"; so a proxy can sit in collections or be logged without reaching the
        // answer, which only knows interface methods.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "fake";
            }
            return answer.answer(method.getName(), args);
        });
    }
}
