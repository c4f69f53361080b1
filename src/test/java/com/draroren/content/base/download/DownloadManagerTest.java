/*
 * Drives the real DownloadManager against a local HttpServer, with ContextInfo started on
 * proxy-backed content, user and base managers. The server first answers the download endpoint
 * with JSON naming a file URL, then serves that file. The small book comes in eight timed chunks,
 * so progress is reported several times. The slow one is held after its first 64 KiB until the
 * latch opens, so it can be cancelled mid-transfer. Events from the manager's publisher collect in
 * events, and waitFor idles the main looper until one matches.
 */
package com.draroren.content.base.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.draroren.content.base.AppLocale;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.VersionMigrationPreferences;
import com.draroren.content.base.base.BaseUser;
import com.draroren.content.base.interfaces.BaseInterface;
import com.draroren.content.base.interfaces.ContentInterface;
import com.draroren.content.base.interfaces.UserInterface;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentDownloadable;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.model.FileModel;
import com.draroren.content.base.security.SecurityPreferences;
import com.draroren.content.base.values.CONTENT_STATUS;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * DownloadManager against a local server that answers the download endpoint and serves the files:
 * a book downloads with its progress and finish events into its folder, a cancelled one leaves
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * The first id gets a complete file; the second gets one that stalls.
     */
    private static final int BOOK_ID = 7;
    private static final int SLOW_BOOK_ID = 8;

    /**
     * Holds the slow file's response open; it is opened at teardown so the handler can finish.
     */
    private final CountDownLatch releaseSlowFile = new CountDownLatch(1);
    /**
     * Written from the publisher and read by waitFor, so access goes through a synchronized list.
     */
    private final List<DownloadEvent> events = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private byte[] bookZip;

    @Before
    public void setUp() throws IOException {
        // A fixed seed gives the same letters on every run. Random letters keep the zip from
        // shrinking to a few bytes, so it spans several chunks.
        Random random = new Random(1);
        StringBuilder page = new StringBuilder();
        while (page.length() < 40000) {
            page.append((char) ('a' + random.nextInt(26)));
        }
        bookZip = zip("mimetype", "application/epub+zip", "OEBPS/chapter1.html", "<p>" + page + "</p>");
        // Port 0 lets the system pick a free port; the real one is read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The download paths carry the user's token and the content id, matching the user and
            // ids the managers below return.
            if (path.endsWith("/users/token-ana/content/" + BOOK_ID + "/download")) {
                // The JSON answer names the file's URL on this same server and is sent in one
                // part.
                send(exchange, ("{\"result\":true,\"url\":\"" + base + "files/book.epub\"}").getBytes(StandardCharsets.UTF_8), 1);
            } else if (path.endsWith("/users/token-ana/content/" + SLOW_BOOK_ID + "/download")) {
                send(exchange, ("{\"result\":true,\"url\":\"" + base + "files/slow.epub\"}").getBytes(StandardCharsets.UTF_8), 1);
            } else if (path.equals("/files/book.epub")) {
                // Eight parts with a pause between them, so the client reads the body in steps and
                // reports rising progress.
                send(exchange, bookZip, 8);
            } else if (path.equals("/files/slow.epub")) {
                // The declared length is 1 MiB but only 64 KiB is written first, so the transfer
                // is under way yet cannot finish until the latch opens or 20 seconds pass.
                exchange.sendResponseHeaders(200, 1 << 20);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(new byte[1 << 16]);
                    out.flush();
                    // Waits here for the test; a write that fails after the client cancels ends in
                    // the ignored catch.
                    releaseSlowFile.await(20, TimeUnit.SECONDS);
                    out.write(new byte[(1 << 20) - (1 << 16)]);
                } catch (IOException | InterruptedException ignored) {
                }
            } else {
                // Any other path gets 404 with no body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();

        Application app = RuntimeEnvironment.getApplication();
        // This device's key is already with the server and its files are of the current version.
        new SecurityPreferences(app).publicKeySaved().put(true);
        new VersionMigrationPreferences(app).updatedToEncryptedVersion().put(true);
        // One in-progress task serves as the task of both books.
        ContentTask task = new ContentTask("Livro", CONTENT_STATUS.IN_PROGRESS);
        Content book = new Book(BOOK_ID, "book.epub");
        Content slowBook = new Book(SLOW_BOOK_ID, "slow.epub");
        // getContentById answers the two ids and returns null for others;
        // getContentTaskByContentId returns the same task for any id.
        ContentInterface contents = fake(ContentInterface.class, (name, args) ->
                name.equals("getContentById") ? ((int) args[0] == BOOK_ID ? book : (int) args[0] == SLOW_BOOK_ID ? slowBook : null)
                        : name.equals("getContentTaskByContentId") ? task : null);
        // Every getUser call gets a user holding the token that the server paths expect.
        UserInterface users = fake(UserInterface.class, (name, args) -> name.equals("getUser") ? new BaseUser("token-ana") : null);
        // Every call gets null, or false or 0 for boolean and int results.
        BaseInterface baseManager = fake(BaseInterface.class, (name, args) -> null);
        // The server's base URL goes to ContextInfo, so the download requests reach the local
        // server; the bus accepts posts from any thread.
        ContextInfo.start(app, base, "livroh", AppLocale.PT_BR, contents, null, users, null, null, null, null, null, null,
                null, new Bus(ThreadEnforcer.ANY), null, baseManager, null);
        // Runs the main looper's pending work for a simulated second, so start-up finishes before
        // the publisher is subscribed to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ContextInfo.getInstance().getDownloadManager().getDownloadEventPublisher().subscribe(events::add);
    }

    @After
    public void tearDown() {
        // Opening the latch lets a still-waiting slow handler write its remainder and return
        // before the server stops.
        releaseSlowFile.countDown();
        server.stop(0);
    }

    @Test
    public void downloadsABookWithItsProgressAndACancelledOneLeavesNothing() throws Exception {
        DownloadManager downloadManager = ContextInfo.getInstance().getDownloadManager();
        FileModel files = ContextInfo.getInstance().getFileManager();
        Content book = ContextInfo.getInstance().getContentManager().getContentById(BOOK_ID);
        ContentTask task = (ContentTask) ContextInfo.getInstance().getContentManager().getContentTaskByContentId(BOOK_ID);

        downloadManager.addItemAndStart(book, task);
        // Waiting for finish or error means a failed download ends the wait at once and fails on
        // the assertions below rather than on a timeout.
        DownloadEvent end = waitFor(e -> e.getContentId() == BOOK_ID && (e.isFinished() || e.isHasError()));

        List<Integer> progress = new ArrayList<>();
        for (DownloadEvent event : new ArrayList<>(events)) {
            // Only intermediate events with some progress count; the final event carries 100 and
            // is checked separately.
            if (event.getContentId() == BOOK_ID && !event.isFinished() && event.getProgress() > 0) {
                progress.add(event.getProgress());
            }
        }
        assertTrue(end.isFinished());
        assertFalse(end.isHasError());
        assertEquals(100, end.getProgress());
        // Eight chunks should give at least three progress reports, the first below 100.
        assertTrue("progress events: " + progress, progress.size() >= 3 && progress.get(0) < 100);
        // Each reported progress must be strictly above the one before it.
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.get(i) > progress.get(i - 1));
        }
        File bookFile = new File(files.getContentPath(BOOK_ID, "book.epub"));
        // The file on disk matches the served bytes exactly.
        assertArrayEquals(bookZip, Files.readAllBytes(bookFile.toPath()));
        // No .tmp file is left beside the finished book.
        assertFalse(new File(bookFile.getPath() + ".tmp").exists());
        assertTrue(files.isContentExists(BOOK_ID, "book.epub"));
        // The book's disk size is set to the length of the downloaded file.
        assertEquals(bookZip.length, book.getDiskSize());
        assertFalse(downloadManager.isDownloadInProgress(book));

        Content slowBook = ContextInfo.getInstance().getContentManager().getContentById(SLOW_BOOK_ID);
        // Cleared so the next waits do not match events of the first book.
        events.clear();
        downloadManager.addItemAndStart(slowBook, task);
        // The first progress for the slow book arrives after its first 64 KiB, while the server
        // still holds the rest.
        waitFor(e -> e.getContentId() == SLOW_BOOK_ID && e.getProgress() > 0);
        assertTrue(downloadManager.isDownloadInProgress(slowBook));

        downloadManager.cancelAllDownload();
        // The cancel is reported with content id -1 and a user-cancelled DownloadErrorException,
        // not with the book's id.
        waitFor(e -> e.getContentId() == -1 && e.getThrowable() instanceof DownloadErrorException
                && ((DownloadErrorException) e.getThrowable()).isUserCancelled());
        // Gives the cleanup after the cancel time on the main looper and on background threads
        // before the files are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(300);

        // Neither the final file nor its .tmp is left, and the book's disk size stays 0.
        assertFalse(new File(files.getContentPath(SLOW_BOOK_ID, "slow.epub")).exists());
        assertFalse(new File(files.getContentPath(SLOW_BOOK_ID, "slow.epub") + ".tmp").exists());
        assertEquals(0, slowBook.getDiskSize());
        assertFalse(downloadManager.isDownloadActive(slowBook));
        assertTrue(downloadManager.getDownloadItemList().isEmpty());
    }

    /** Lets the main looper run (server answers, notifications) until an event matches. */
    private DownloadEvent waitFor(Predicate<DownloadEvent> condition) throws InterruptedException {
        // Twenty-second limit; each pass runs the looper's due tasks, scans the events and sleeps
        // 20 ms.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Iterating a synchronized list needs its lock, since the publisher may add events at
            // the same time.
            synchronized (events) {
                for (DownloadEvent event : events) {
                    if (condition.test(event)) {
                        return event;
                    }
                }
            }
            Thread.sleep(20);
        }
        // Reports how many events arrived, which tells a silent manager from one whose events
        // never matched.
        throw new AssertionError("no such event; events: " + events.size());
    }

    private static void send(com.sun.net.httpserver.HttpExchange exchange, byte[] body, int parts) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            // Ceiling division, so the parts cover the whole body: 100 bytes in 8 parts gives a
            // step of 13, which means seven chunks of 13 and a last one of 9.
            int step = (body.length + parts - 1) / parts;
            // With one part the whole body goes in a single write.
            for (int start = 0; start < body.length; start += step) {
                out.write(body, start, Math.min(step, body.length - start));
                out.flush();
                try {
                    // The pause between chunks lets the client see each one as a separate read.
                    Thread.sleep(30);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    /**
     * Takes entry names and texts in alternation, so it needs an even count; each text is written
     * as UTF-8 into its own entry.
     */
    static byte[] zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Receives the called method's name and arguments and returns the result, or null for the
     * default.
     */
    interface Answer {
        Object answer(String method, Object[] args);
    }

    /** An implementation of the interface that answers by method name (false/0/null otherwise). */
    @SuppressWarnings("unchecked")
    static <T> T fake(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Object value = answer.answer(method.getName(), args);
            // A proxy handler must not return null for a primitive result, so null for a boolean
            // or int becomes false or 0.
            if (value == null && method.getReturnType() == boolean.class) {
                return false;
            }
            if (value == null && method.getReturnType() == int.class) {
                return 0;
            }
            return value;
        });
    }

    /** An e-book file of the catalogue: a zip opened by its html pages. */
    static class Book extends ContentDownloadable {
        Book(int id, String filename) {
            super(id, "EPUB", "Livro " + id, null, 1, 0, null, null, null, filename, true, 100, null, null, 0, 0, null, null);
        }

        @Override
        public boolean isCompressed() {
            return true;
        }

        @Override
        public boolean isStreamable() {
            return false;
        }

        @Override
        public String getFileType() {
            return "html";
        }
    }
}
