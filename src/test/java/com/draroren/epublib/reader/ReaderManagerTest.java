/*
 * Builds small EPUBs on disk and opens them through ReaderManager, with a reader function that
 * decrypts using a given password. Every document is encrypted with write() except the stylesheet.
 * The first book checks an EPUB 2 package with an NCX, fetching resources by path, and the failure
 * on a wrong password. The second checks an EPUB 3 fixed-layout book whose chapters come from a
 * navigation document. Each test sets folder before calling write(), which resolves paths against
 * it.
 */
package com.draroren.epublib.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.draroren.content.base.security.SymmetricEncryption;
import com.draroren.epublib.Utils;
import com.draroren.epublib.epub.objects.ResourceResponse;
import com.draroren.epublib.reader.model.ReaderBookModel;
import com.draroren.epublib.reader.model.ReaderChapterModel;
import com.draroren.epublib.reader.model.ReaderContentModel;
import com.draroren.epublib.ui.FileNotDecodedException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A downloaded book, unpacked into "<file>extracted" with each document encrypted as the back end
 * sends it, opened the way the reader opens it: through a reader function that decrypts.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderManagerTest {

    /**
     * The password that write() derives its keys from. open() takes its own password, so a wrong
     * one can be tried.
     */
    private static final String PASSWORD = "drm-password";

    /**
     * A fresh temporary folder for each test, deleted afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File folder;

    // Fixed salts and IVs: with random ones a wrong password gives valid padding about once in 256
    // runs, and the garbage it decrypts is not the undecodable book the test opens.
    private final Random random = new Random(1);

    /**
     * Writes text as a file of 16 salt bytes, 16 IV bytes and the AES-CBC ciphertext. The key is
     * derived from PASSWORD by PBKDF2 (HMAC-SHA1, 10000 rounds, 256 bits), the layout that the
     * SymmetricEncryption reader in open() is handed.
     */
    private void write(String path, String text) throws Exception {
        byte[] salt = new byte[16];
        byte[] iv = new byte[16];
        // The salt is drawn before the IV from the seeded generator. JUnit makes a new test
        // instance per method, so each test's files start again from seed 1.
        random.nextBytes(salt);
        random.nextBytes(iv);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(PASSWORD.toCharArray(), salt, 10000, 256)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        File file = new File(folder, path);
        // Creates nested folders such as META-INF or OEBPS/Text before the first file in them.
        file.getParentFile().mkdirs();
        // The file is 32 header bytes plus the padded ciphertext. A 20-byte text pads to 32, so
        // its file is 64 bytes.
        byte[] all = new byte[32 + data.length];
        System.arraycopy(salt, 0, all, 0, 16);
        System.arraycopy(iv, 0, all, 16, 16);
        System.arraycopy(data, 0, all, 32, data.length);
        Files.write(file.toPath(), all);
    }

    private static String page(String title) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>"
                + title + "</title></head><body><h1 id=\"top\">" + title + "</h1><p>Texto de " + title + ".</p></body></html>";
    }

    /**
     * Any failure inside the reader function, a wrong password included, comes out as
     * FileNotDecodedException, which the first test's last check expects from getBookObject.
     */
    private ReaderBookModel open(String password, String bookFile) throws Exception {
        return new ReaderManager(RuntimeEnvironment.getApplication(), file -> {
            try {
                return new String(new SymmetricEncryption(password.toCharArray()).decrypt(file), StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new FileNotDecodedException();
            }
        }).getBookObject(bookFile);
    }

    /**
     * Flattens chapters to "title -> index" so their order and targets compare in one assertion.
     */
    private static List<String> titles(List<ReaderChapterModel> chapters) {
        List<String> list = new ArrayList<>();
        for (ReaderChapterModel chapter : chapters) list.add(chapter.getTitle() + " -> " + chapter.getIndex());
        return list;
    }

    @Test
    public void readsMetadataSpineAndNcxThroughTheDecryptingReader() throws Exception {
        folder = temp.newFolder("livroextracted");
        write("META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
        // The manifest lists c2 before c1 and also holds a stylesheet and the NCX. The contents
        // checked below follow the spine, c1 then c2, and include neither of the other two.
        write("OEBPS/content.opf", "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\">"
                + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>O Rio Quieto</dc:title>"
                + "<dc:creator>Ana Prado</dc:creator><dc:creator>Rui Mota</dc:creator></metadata><manifest>"
                + "<item id=\"c2\" href=\"Text/dois.xhtml\" media-type=\"application/xhtml+xml\"/>"
                + "<item id=\"css\" href=\"Styles/book.css\" media-type=\"text/css\"/>"
                + "<item id=\"c1\" href=\"Text/um.xhtml\" media-type=\"application/xhtml+xml\"/>"
                + "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/></manifest>"
                + "<spine toc=\"ncx\"><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>");
        // n2 sits inside n1, so the expected chapter list puts it between Um and Dois: nesting is
        // flattened in document order.
        write("OEBPS/toc.ncx", "<?xml version=\"1.0\"?><!DOCTYPE ncx PUBLIC \"-//NISO//DTD ncx 2005-1//EN\" "
                + "\"http://www.daisy.org/z3986/2005/ncx-2005-1.dtd\"><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\"><navMap>"
                + "<navPoint id=\"n1\"><navLabel><text>Um</text></navLabel><content src=\"Text/um.xhtml\"/>"
                + "<navPoint id=\"n2\"><navLabel><text>Meio do um</text></navLabel><content src=\"Text/um.xhtml#top\"/></navPoint></navPoint>"
                + "<navPoint id=\"n3\"><navLabel><text>Dois</text></navLabel><content src=\"Text/dois.xhtml\"/></navPoint></navMap></ncx>");
        write("OEBPS/Text/um.xhtml", page("Um"));
        write("OEBPS/Text/dois.xhtml", page("Dois"));
        // What the pages ask for comes plain.
        new File(folder, "OEBPS/Styles").mkdirs();
        // Left unencrypted; the fetch below must return exactly these bytes.
        Files.write(new File(folder, "OEBPS/Styles/book.css").toPath(), "p { text-indent: 1em; }".getBytes(StandardCharsets.UTF_8));

        // The reader passes the downloaded file's path; the book is in the folder beside it.
        ReaderBookModel model = open(PASSWORD, new File(folder.getParentFile(), "livro").getPath());

        assertEquals("O Rio Quieto", model.getBook().getTitle());
        assertEquals("Ana Prado", model.getAuthos().get(0).getName());
        assertEquals(2, model.getAuthos().size());
        // This package has no rendition:layout meta, so the book is not fixed-layout.
        assertFalse(model.getBook().isFixedLayout());
        List<ReaderContentModel> contents = model.getContents();
        assertEquals(2, contents.size());
        // A content's index is its manifest id, while its path joins the package's folder OEBPS/
        // to the href.
        assertEquals("c1", contents.get(0).getIndex());
        assertEquals("OEBPS/Text/um.xhtml", contents.get(0).getFilePath());
        // The content is the decrypted document text, exactly as page() built it.
        assertEquals(page("Um"), contents.get(0).getContent());
        assertEquals("OEBPS/Text/dois.xhtml", contents.get(1).getFilePath());
        // Chapter targets resolve against the NCX's folder and keep the #top fragment.
        assertEquals(List.of("Um -> OEBPS/Text/um.xhtml", "Meio do um -> OEBPS/Text/um.xhtml#top", "Dois -> OEBPS/Text/dois.xhtml"),
                titles(model.getChapters()));

        // The web views ask for the book's files by their path in the folder.
        ResourceResponse css = model.getBook().fetch("/OEBPS/Styles/book.css");
        assertEquals("text/css", css.getMimeType());
        assertArrayEquals("p { text-indent: 1em; }".getBytes(StandardCharsets.UTF_8), Utils.readBytes(css.getData()));
        // Two .. steps from /OEBPS lead outside the book folder; such a path gives null rather
        // than a file.
        assertNull(model.getBook().fetch("/OEBPS/../../segredo.txt"));

        try {
            // The same files with another password: decryption fails in the reader function, and
            // the open must throw.
            open("another device's password", folder.getPath());
            fail("a book this device cannot decrypt opens");
        } catch (FileNotDecodedException expected) {
        }
    }

    @Test
    public void readsAFixedLayoutBookWithANavigationDocument() throws Exception {
        folder = temp.newFolder("fixo");
        // The rootfile has no media-type, and the package sits at the folder root; the book still
        // opens.
        write("META-INF/container.xml", "<container xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles>"
                + "<rootfile full-path=\"book.opf\"/></rootfiles></container>");
        // pre-paginated under rendition:layout marks the book fixed-layout, and the spine puts p2
        // ahead of p1.
        write("book.opf", "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\">"
                + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>Album</dc:title>"
                + "<meta property=\"rendition:layout\">pre-paginated</meta></metadata><manifest>"
                + "<item id=\"nav\" href=\"nav.xhtml\" properties=\"nav\" media-type=\"application/xhtml+xml\"/>"
                + "<item id=\"p1\" href=\"p1.xhtml\" media-type=\"application/xhtml+xml\"/>"
                + "<item id=\"p2\" href=\"p2.xhtml\" media-type=\"application/xhtml+xml\"/></manifest>"
                + "<spine><itemref idref=\"p2\"/><itemref idref=\"p1\"/></spine></package>");
        // The landmarks nav comes first and links p1 as Capa. Only the toc nav gives chapters, so
        // Capa is absent from the list checked below.
        write("nav.xhtml", "<html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:epub=\"http://www.idpf.org/2007/ops\"><body>"
                + "<nav epub:type=\"landmarks\"><ol><li><a href=\"p1.xhtml\">Capa</a></li></ol></nav>"
                + "<nav epub:type=\"toc\"><ol><li><a href=\"p2.xhtml\">Página&nbsp;dois</a></li>"
                + "<li><a href=\"p1.xhtml\">Página um</a></li></ol></nav></body></html>");
        write("p1.xhtml", page("p1"));
        write("p2.xhtml", page("p2"));

        // Here the folder's own path is passed, not the path of a file beside it.
        ReaderBookModel model = open(PASSWORD, folder.getPath());

        assertTrue(model.getBook().isFixedLayout());
        assertEquals("p2.xhtml", model.getContents().get(0).getFilePath());
        // The &nbsp; in the link text comes out as the no-break space U+00A0.
        assertEquals(List.of("Página\u00a0dois -> p2.xhtml", "Página um -> p1.xhtml"), titles(model.getChapters()));
    }
}
