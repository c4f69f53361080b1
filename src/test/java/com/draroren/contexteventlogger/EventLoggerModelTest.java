/*
 * Tests the offline queue of the events manager: the server URL is published while nothing listens
 * on it, so the first tracked event cannot be delivered and lands in the queue held by
 * EventLoggerSharedPrefs. A StubServer is then started on the same port and a second event is
 * tracked. The test waits until the queue reads "[]" and checks that the server got both events,
 * the queued one first and with its extra info intact.
 */
package com.draroren.contexteventlogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import br.com.gardelin.GardeLinApplication;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.interfaces.EventsInterface;
import com.draroren.contexteventlogger.repository.EventLoggerSharedPrefs;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import server.StubServer;

/**
 * The app's event log (the events manager the application sets up) keeps what the server did not
 * take in its offline queue and sends it with the next event once the server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class EventLoggerModelTest {

    /**
     * Address of a server that has already been closed, so its port is known but unserved until
     * the test starts a server there.
     */
    private static String url;
    private static StubServer server;

    @BeforeClass
    public static void serverAddressWithNoServerYet() throws Exception {
        // The probe is started and closed at once, only to obtain a URL with a port that the test
        // can bind again later.
        StubServer probe = StubServer.start(0, StubServer.defaultData());
        url = probe.url();
        probe.close();
        System.setProperty(GardeLinApplication.SERVER_URL_PROPERTY, url);
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(GardeLinApplication.SERVER_URL_PROPERTY);
        // The server exists only if the test got past its first event; if it failed earlier, the
        // field is still null.
        if (server != null) server.close();
    }

    @Test
    public void anEventTheServerDidNotTakeIsQueuedAndSentWithTheNextOne() throws Exception {
        EventsInterface events = ContextInfo.getInstance().getEventsManager();
        // A separate EventLoggerSharedPrefs on the same application reads the queue that the
        // events manager writes.
        EventLoggerSharedPrefs queue = new EventLoggerSharedPrefs(RuntimeEnvironment.getApplication());

        events.trackEvent("offline_event", new JSONObject().put("book", 103));
        // The wait ends once the stored JSON text mentions offline_event, meaning the failed send
        // was queued.
        await(() -> queued(queue).contains("offline_event") ? true : null);

        // The port is taken from the saved URL, so the events manager, still configured with that
        // URL, now reaches this server.
        server = StubServer.start(URI.create(url).getPort(), StubServer.defaultData());
        events.trackEvent("online_event");
        // The queue reads exactly "[]" only after it was flushed, so this wait also covers the
        // send of the queued event.
        await(() -> "[]".equals(queued(queue)) ? true : null);

        List<String> types = new ArrayList<>();
        for (JsonObject event : server.receivedEvents()) types.add(event.get("type").getAsString());
        // The queued event must reach the server before the new one.
        assertEquals(Arrays.asList("offline_event", "online_event"), types);
        // The JSON passed to trackEvent travels as extraInfo, so book 103 comes back as an int.
        assertEquals(103, server.receivedEvents().get(0).getAsJsonObject("extraInfo").get("book").getAsInt());
    }

    private static String queued(EventLoggerSharedPrefs queue) {
        // String.valueOf turns a null value into the text "null", so the checks in the waits
        // neither throw nor match by accident.
        return String.valueOf(queue.eventListJsonString().get());
    }

    /** Runs the main looper (its clock too) until the value is there: HTTP answers come on it. */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // Same looper-driven wait as in the sync test: up to 15 seconds, in 100 ms steps of the
        // looper's clock.
        long end = System.currentTimeMillis() + 15_000;
        T result = value.get();
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            result = value.get();
        }
        assertNotNull("nothing came within 15 s", result);
        return result;
    }
}
