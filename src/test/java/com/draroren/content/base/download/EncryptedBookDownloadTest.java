/*
 * Runs a full download against a StubServer. The server URL is set as a system property before
 * signing in. The book is downloaded through the download manager and unpacked with
 * FileModel.decompress. ReaderManager then opens it with a decoder that decrypts each file through
 * the SecurityManager, so the test checks that the chapter stays encrypted on disk and reads
 * correctly once decrypted.
 */
package com.draroren.content.base.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.gardelin.GardeLinApplication;
import br.com.gardelin.Session;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentDownloadable;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.model.FileModel;
import com.draroren.content.base.security.SecurityManager;
import com.draroren.epublib.reader.ReaderManager;
import com.draroren.epublib.reader.model.ReaderBookModel;
import com.draroren.epublib.ui.FileNotDecodedException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import server.StubServer;

/**
 * A book of the user's library, downloaded from the back end's stand-in, unpacked and read the way
 * the reader reads it: each file decrypted with the DRM password that the server sent to this
 * device's registered public key.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptedBookDownloadTest {

    /**
     * One server for all tests of the class, started before them and closed after.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port.
        server = StubServer.start(0, StubServer.defaultData());
        // Must be set before signing in so the app's requests go to this server; it is cleared
        // afterwards so other tests see no override.
        System.setProperty(GardeLinApplication.SERVER_URL_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(GardeLinApplication.SERVER_URL_PROPERTY);
        server.close();
    }

    @Test
    public void aDownloadedBookOpensDecryptedWithThePasswordSentToTheDevicesKey() throws Exception {
        // Signing in sets up ContextInfo, whose managers are used below.
        Session.signIn("ana@livroh.test", "senha123");
        ContextInfo context = ContextInfo.getInstance();
        // the library's task 101 holds the book's file as its content 1011
        ContentTask task = (ContentTask) context.getContentManager().getContentById(101);
        Content book = context.getContentManager().getContentById(1011);
        String filename = ((ContentDownloadable) book).getFilename();
        FileModel files = context.getFileManager();

        List<DownloadEvent> events = Collections.synchronizedList(new ArrayList<>());
        context.getDownloadManager().getDownloadEventPublisher().subscribe(events::add);
        context.getDownloadManager().addItemAndStart(book, task);
        // Waits for a finish or an error of this content; an error leaves no file and fails the
        // next check.
        Session.until(() -> new ArrayList<>(events).stream().anyMatch(e -> e.getContentId() == 1011 && (e.isFinished() || e.isHasError())));
        assertTrue(files.isContentExists(1011, filename));
        String bookFile = files.getContentPath(1011, filename);

        AtomicBoolean unpacked = new AtomicBoolean();
        // Unpacks into the content's extracted folder; success sets the flag, and the failure
        // callback does nothing.
        files.decompress(1011, bookFile, files.getContentFolderExtracted(1011, filename),
                ((ContentDownloadable) book).getFileType(), () -> unpacked.set(true), () -> {
                });
        Session.until(unpacked::get);
        // unpacked, the files stay as the server encrypted them
        File chapter = new File(files.getContentFolderExtracted(1011, filename), "OEBPS/cap1.xhtml");
        // ISO-8859-1 maps each byte to one character, so the raw bytes can be searched for the
        // plain text, which must not be there.
        assertFalse(new String(Files.readAllBytes(chapter.toPath()), StandardCharsets.ISO_8859_1).contains("Lia guardava"));

        SecurityManager security = context.getSecurityManager();
        // The decoder decrypts each file, and a null result throws FileNotDecodedException instead
        // of passing null on.
        ReaderBookModel opened = new ReaderManager(RuntimeEnvironment.getApplication(), file -> {
            String text = security.decryptSymData(file);
            if (text == null) throw new FileNotDecodedException();
            return text;
        }).getBookObject(bookFile);
        assertEquals("Clara Nunes Avelar", opened.getAuthos().get(0).getName());
        // Two content entries, the first holding the chapter's decrypted text.
        assertEquals(2, opened.getContents().size());
        assertTrue(opened.getContents().get(0).getContent().contains("Lia guardava sementes de papel"));
        // Once finished, the download no longer counts as in progress.
        assertFalse(context.getDownloadManager().isDownloadInProgress(book));
    }
}
