/*
 * Part of the back end's stand-in (stubs/server, not the app's code): makes the files the server
 * hands out from its data folder. An e-book is the zip of its EPUB folder (data/books/<name>) with
 * the documents the reader decrypts (container, package, table of contents, chapters) encrypted
 * for the downloading device (Drm.encryptFile), and the files its pages ask for (styles, pictures,
 * fonts), which the reader serves from disk as they are, plain; an audiobook is a WAV of a sine
 * tone made here; a cover is a one-colour PNG in a darker frame.
 */
package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class ContentFiles {
    static final int SAMPLE_RATE = 8000;
    /** The files of an EPUB that the reader reads through its decrypting function. */
    private static final Pattern DOCUMENT = Pattern.compile("\\.(x?html?|xml|opf|ncx)$", Pattern.CASE_INSENSITIVE);

    private ContentFiles() {
    }

    /** The EPUB folder zipped, "mimetype" first and stored, the documents encrypted with password. */
    static byte[] encryptedEpubZip(Path folder, String password) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            Path mimetype = folder.resolve("mimetype");
            if (Files.exists(mimetype)) {
                byte[] data = Files.readAllBytes(mimetype);
                ZipEntry entry = new ZipEntry("mimetype");
                entry.setMethod(ZipEntry.STORED);
                entry.setSize(data.length);
                CRC32 crc = new CRC32();
                crc.update(data);
                entry.setCrc(crc.getValue());
                zip.putNextEntry(entry);
                zip.write(data);
                zip.closeEntry();
            }
            for (Path file : files(folder)) {
                String name = folder.relativize(file).toString().replace('\\', '/');
                if (name.equals("mimetype")) continue;
                zip.putNextEntry(new ZipEntry(name));
                byte[] data = Files.readAllBytes(file);
                zip.write(DOCUMENT.matcher(name).find() ? Drm.encryptFile(password, data) : data);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static List<Path> files(Path folder) throws IOException {
        try (Stream<Path> walk = Files.walk(folder)) {
            return walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    /** 16-bit mono PCM WAV of a sine tone. */
    static byte[] toneWav(int hz, int seconds) {
        int samples = SAMPLE_RATE * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / SAMPLE_RATE) * 8000));
        }
        return b.array();
    }

    /** A plain cover: one colour chosen from the id, 120x180, in a darker frame (its edge shows). */
    static byte[] coverPng(int id) throws IOException {
        BufferedImage image = new BufferedImage(120, 180, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((id * 0.23f) % 1f, 0.5f, 0.75f);
        int rgb = color.getRGB(), edge = color.darker().getRGB();
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                image.setRGB(x, y, x < 4 || y < 4 || x >= 116 || y >= 176 ? edge : rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
