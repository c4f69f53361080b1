package com.draroren.content.base.model;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a zip file into a folder, keeping the archive's folders.
 */
public class DecompressZip {

    private final String zipFile;
    private final String location;

    public DecompressZip(String zipFile, String location) {
        this.zipFile = zipFile;
        this.location = location;
    }

    /**
     * Unpacks every entry into the folder named folderName inside the location (the location
     * itself for null or ""), replacing files already there. A file that is not a zip archive
     * throws.
     */
    public void unzip(String folderName) throws IOException {
        File folder = folderName == null || folderName.isEmpty() ? new File(location) : new File(location, folderName);
        folder.mkdirs();
        byte[] buffer = new byte[8192];
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(folder, entry.getName());
                String base = folder.getCanonicalPath() + File.separator;
                String path = file.getCanonicalPath();
                if (!path.startsWith(base) && !(path + File.separator).equals(base)) {
                    throw new IOException("Entry is outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
    }
}
