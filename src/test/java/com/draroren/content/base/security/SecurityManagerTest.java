/*
 * Starts one stub HTTP server for the class and passes its address to the app through a system
 * property. Each test fetches a guest user from that server, stores the user and reports the new
 * token, then waits until the SecurityManager reports its public key saved. One test encrypts text
 * with RSA PKCS#1 to that public key and expects decryptAsymData to return the plain text. The
 * other downloads a book archive for the device, extracts one chapter and expects decryptSymData
 * to give back the plain chapter from the stub's data. await runs the main looper, because the
 * HTTP answers are delivered on it.
 */
package com.draroren.content.base.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;

import br.com.gardelin.GardeLinApplication;
import br.com.gardelin.initializer.user.UserModel;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.model.ContentUrl;
import com.draroren.content.base.repository.Repository;
import com.draroren.contextuserb2c.model.User;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;

import server.StubServer;

/**
 * The device key pair SecurityManager registers with the server for the user: what is encrypted
 * to its public key decrypts with decryptAsymData, and a book file the server encrypts with the
 * DRM password it answered decrypts with decryptSymData.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityManagerTest {

    /**
     * Shared by all tests of the class. Port 0 lets the system pick a free port, and url() reports
     * the one it got.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0, StubServer.defaultData());
        // Set before any test runs, so the address the app reads from this property is the stub
        // server's.
        System.setProperty(GardeLinApplication.SERVER_URL_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before the server closes, so later test classes do not find the address of a
        // closed server.
        System.clearProperty(GardeLinApplication.SERVER_URL_PROPERTY);
        server.close();
    }

    /** A guest user, stored as a login does, whose new token makes the app register its key. */
    private static User userWithRegisteredKey() throws Exception {
        UserModel users = (UserModel) ContextInfo.getInstance().getUserManager();
        AtomicReference<User> guest = new AtomicReference<>();
        // The emitted pair carries the User as its second element. The callback runs only when the
        // main looper is run, so guest stays null until await drives it.
        users.generateNewUserToken(null, 34).subscribe(pair -> guest.set((User) ((Pair<?, ?>) pair).second));
        User user = await(guest::get);
        users.setUser(user);
        // The stored user and the token change come before the wait below, which ends only once
        // the SecurityManager reports its key saved.
        users.onTokenChanged(user.getToken());
        SecurityManager security = ContextInfo.getInstance().getSecurityManager();
        // Maps false to null, because await keeps waiting only while it gets null.
        await(() -> security.isPublicKeySaved() ? true : null);
        return user;
    }

    @Test
    public void textEncryptedToTheRegisteredKeyDecrypts() throws Exception {
        userWithRegisteredKey();
        SecurityManager security = ContextInfo.getInstance().getSecurityManager();

        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // The key text is Base64 in X.509 form. The MIME decoder skips characters outside the
        // Base64 alphabet, such as line breaks.
        rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(security.getPublicKey()))));
        // The ciphertext is passed as Base64 text, the form decryptAsymData takes.
        String sealed = Base64.getEncoder().encodeToString(rsa.doFinal("ana@livroh.test".getBytes(StandardCharsets.UTF_8)));

        assertEquals("ana@livroh.test", security.decryptAsymData(sealed));
    }

    @Test
    public void aBookFileTheServerEncryptedForTheDeviceDecrypts() throws Exception {
        User user = userWithRegisteredKey();
        SecurityManager security = ContextInfo.getInstance().getSecurityManager();

        // the free minibook's download, as the download manager asks for it
        AtomicReference<ContentUrl> url = new AtomicReference<>();
        // The answer holds the URL of the book archive on the stub server, prepared for this user
        // and device id.
        Repository.with().forBase().getUrl(user.getToken(), 103, security.getDeviceId()).subscribe(url::set);
        File chapter = new File(RuntimeEnvironment.getApplication().getCacheDir(), "resumo.xhtml");
        // The archive is read as a stream, and the loop skips entries until it reaches the
        // chapter.
        try (InputStream in = new URL(await(url::get).getUrl()).openStream(); ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry = zip.getNextEntry();
            while (!entry.getName().equals("OEBPS/resumo.xhtml")) entry = zip.getNextEntry();
            // Copies only the current entry, because ZipInputStream reads end at that entry's end.
            Files.copy(zip, chapter.toPath());
        }

        // The expected text is the plain chapter in the stub server's data directory, found
        // relative to the working directory.
        assertEquals(Files.readString(Paths.get("stubs/server/data/books/minuto/OEBPS/resumo.xhtml")),
                security.decryptSymData(chapter));
    }

    /** Runs the main looper (its clock too) until the value is there: HTTP answers come on it. */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        // The deadline uses the wall clock: 15 seconds from now.
        long end = System.currentTimeMillis() + 15_000;
        T result = value.get();
        while (result == null && System.currentTimeMillis() < end) {
            // Moves the looper clock ahead 100 ms and runs what falls due, then sleeps so work on
            // other threads, such as the HTTP calls, can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            result = value.get();
        }
        // A value still null after the deadline fails the test with this message.
        assertNotNull("nothing came within 15 s", result);
        return result;
    }
}
