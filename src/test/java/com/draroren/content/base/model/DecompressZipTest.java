/*
 * Writes small zip archives to the paths FileModel gives for a content id, then calls
 * FileModel.decompress. Its two callbacks count down latches, so the test can wait for the
 * asynchronous result. A valid archive must unpack into the extracted folder with its subfolders
 * and be listed by file type. A text file in an archive's place must reach only the error
 * callback.
 */
package com.draroren.content.base.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A downloaded archive unpacked as LoadingContentActivity does it, through FileModel.decompress:
 * its folders kept, its pages found by type, a damaged archive reported to the error callback.
 */
@RunWith(RobolectricTestRunner.class)
public class DecompressZipTest {

    @Test
    public void unpacksAnArchiveIntoTheContentsExtractedFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FileModel files = new FileModel(context);
        File archive = new File(files.getContentPath(5, "book.epub"));
        // The content folder may not exist yet, so it is created before the archive is written.
        archive.getParentFile().mkdirs();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // An explicit directory entry, next to entries whose names only imply their folders.
            zip.putNextEntry(new ZipEntry("OEBPS/"));
            zip.closeEntry();
            put(zip, "mimetype", "application/epub+zip");
            put(zip, "OEBPS/chapter1.html", "<p>um</p>");
            put(zip, "OEBPS/chapter2.html", "<p>dois</p>");
            put(zip, "OEBPS/images/cover.png", "png");
        }
        Files.write(archive.toPath(), bytes.toByteArray());
        String extracted = files.getContentFolderExtracted(5, "book.epub");

        CountDownLatch done = new CountDownLatch(1);
        // The failure callback does nothing here, so a failure shows up as the latch timing out.
        files.decompress(5, archive.getPath(), extracted, "html", done::countDown, () -> { });
        assertTrue(done.await(10, TimeUnit.SECONDS));

        // Content is written byte for byte into the same relative path.
        assertArrayEquals("<p>dois</p>".getBytes(StandardCharsets.UTF_8),
                Files.readAllBytes(new File(extracted, "OEBPS/chapter2.html").toPath()));
        // A file in a nested folder is unpacked too.
        assertTrue(new File(extracted, "OEBPS/images/cover.png").isFile());
        // Asked for type html, the lookup returns the two chapters and skips mimetype and the
        // image.
        String[] pages = files.getContentPath(5, "book.epub", "html");
        assertEquals(2, pages.length);
        // The first page listed is chapter 1.
        assertTrue(pages[0].endsWith("OEBPS/chapter1.html"));

        File damaged = new File(files.getContentPath(6, "broken.epub"));
        damaged.getParentFile().mkdirs();
        // Plain text bytes, not a zip.
        Files.write(damaged.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
        CountDownLatch failed = new CountDownLatch(1);
        CountDownLatch unpacked = new CountDownLatch(1);
        files.decompress(6, damaged.getPath(), files.getContentFolderExtracted(6, "broken.epub"), "html", unpacked::countDown, failed::countDown);
        assertTrue(failed.await(10, TimeUnit.SECONDS));
        // The success callback never ran, so its latch still counts 1.
        assertEquals(1, unpacked.getCount());
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
