/*
 * Builds per-item storage paths under the app-private "contents" directory, finds files of a given
 * suffix inside extracted folders, and deletes, measures, copies and unzips that storage. Each
 * item id gets its own folder, <contents>/<id>/, and extracted archives sit inside it as
 * <name>extracted/. Deleting and unzipping for an id run on a new thread through
 * verifyIntegrityAndRun. That method uses the static taskIdList, shared by every instance, to keep
 * two such jobs for one id from overlapping, and isServiceRunning reports whether any job holds an
 * id. Files with a tmp, temp or download extension are left out of both deletion and size counts.
 */
package com.draroren.content.base.model;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class FileModel {
    /**
     * Ids whose background job is running. It is static, so all FileModel instances share it, and
     * it also serves as the lock in verifyIntegrityAndRun.
     */
    private static List<Integer> taskIdList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Number of 500 ms waits a job makes for its id before it runs anyway, about ten seconds in
     * total.
     */
    private static int MAX_TRIES = 20;
    protected Context context;
    private final static String EXTRACTED_FOLDER_NAME = "extracted";

    public FileModel(Context context) {
        this.context = context;
    }

    public boolean isContentExists(int id, String fileName) {
        String path = getFolderPath(id);
        // True only when the entry exists and its name equals fileName as given.
        return findFilenameAtPath(new File(path, fileName), fileName);
    }

    public String getContentPath(int id, String fileName) {
        // Plain concatenation, because getFolderPath already ends in "/": id 7 and "a.zip" give
        // "<contents>/7/a.zip".
        return getFolderPath(id) + fileName;
    }

    public String[] getContentPath(int id, String fileName, String type) {
        return getContentPath(context, id, fileName, type);
    }

    /**
     * Strips the extension from fileName to locate the extracted folder, then collects paths of
     * entries ending in type from that folder and its direct subfolders. A missing or empty folder
     * gives an empty array.
     */
    public static String[] getContentPath(Context context, int id, String fileName, String type) {
        String fileNameWithoutExtension = getFileNameWithoutExtension(fileName);

        File file = new File(getContentFolderExtracted(context, id, fileNameWithoutExtension));
        List<String> path = getHtmlListOnFolderAsString(file, type);

        String[] arrayPath = new String[path.size()];
        arrayPath = path.toArray(arrayPath);

        return arrayPath;
    }

    public String getContentFolder(int id, String fileName) {
        return getFolderPath(id) + (fileName == null ? "" : fileName) + "/";
    }

    public String getContentFolderExtracted(int id, String name) {
        return getContentFolderExtracted(context, id, name);
    }

    public static String getContentFolderExtracted(Context context, int id, String name) {
        // The name loses its extension and "extracted" is appended with no separator: id 7 and
        // "book.zip" give "<contents>/7/bookextracted/", and a null name gives
        // "<contents>/7/extracted/".
        return getFolderPath(context, id) + (name != null ? getFileNameWithoutExtension(name) : "") + EXTRACTED_FOLDER_NAME + "/";
    }

    public String getContentFolderExtracted(int id) {
        return getExtractedFolder(id);
    }

    /**
     * Returns the absolute path, with no trailing slash, of the first directory in the id folder
     * whose full path contains "extracted". It returns null when the id folder is missing or holds
     * no such directory. Listing order decides which one wins when several match.
     */
    private String getExtractedFolder(int id) {
        try {
            File folder = new File(getFolderPath(id));
            if (folder.isDirectory()) {
                File[] listOfFiles = folder.listFiles();
                for (File file : listOfFiles) {
                    if (file.isDirectory() && file.getAbsolutePath().contains(EXTRACTED_FOLDER_NAME))
                        return file.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    private boolean findFilenameAtPath(File file, String fileName) {
        if (file.exists() && file.getName().equals(fileName))
            return true;
        else
            return false;
    }

    public static String getFolderPath(Context context, int id) {
        // Id 7 gives "<contents>/7/"; every per-id path is built on this.
        return getContentsPath(context) + id + "/";
    }

    public String getFolderPath(int id) {
        return getFolderPath(context, id);
    }

    public String getContentsPath() {
        return getContentsPath(context);
    }

    public static String getContentsPath(Context context) {
        // getDir creates the directory when it is missing, so callers can rely on it existing.
        return context.getDir("contents", Context.MODE_PRIVATE).getAbsolutePath() + "/";
    }

    public String getAssetsPath() {
        return context.getDir("assets", Context.MODE_PRIVATE).getAbsolutePath() + "/";
    }

    /**
     * Runs function on a new thread once the id is claimed, and the caller returns at once. Each
     * pass checks and adds the id under the list's lock, so two threads can't both claim it;
     * otherwise the thread sleeps 500 ms and tries again. After MAX_TRIES waits, function runs
     * without claiming the id.
     */
    private void verifyIntegrityAndRun(int id, Runnable function) {
        new Thread(() -> {
            int waitTimeMs = MAX_TRIES;

            while (true) {
                synchronized (taskIdList) {
                    if (!taskIdList.contains(id)) {
                        taskIdList.add(id);
                        break;
                    }
                    if (waitTimeMs <= 0)
                        break;
                }
                try {
                    Thread.sleep(500);
                    waitTimeMs--;
                } catch (InterruptedException e) {
                }
            }

            function.run();
            // The Integer cast selects remove(Object); without it, remove(int) would treat the id
            // as an index.
            taskIdList.remove((Integer) id);
        }).start();
    }

    /**
     * Only starts the background job, so the files may still exist when this returns. synchronized
     * covers the scheduling, not the deletion itself.
     */
    public synchronized void deleteContent(int id) {
        verifyIntegrityAndRun(id, new Runnable() {
            @Override
            public void run() {
                try {
                    File fileOrDirectory = new File(getFolderPath(id));
                    deleteRecursive(id, fileOrDirectory, null);
                } catch (Exception e) {
                    // Frees the id early on failure; the release that follows run in
                    // verifyIntegrityAndRun then finds nothing to remove.
                    taskIdList.remove((Integer) id);
                }
            }
        });
    }

    /**
     * Same as deleteContent(int), except that any entry named excludeFilename, at any depth, is
     * kept along with everything inside it.
     */
    public synchronized void deleteContent(int id, String excludeFilename) {
        verifyIntegrityAndRun(id, new Runnable() {
            @Override
            public void run() {
                try {
                    File fileOrDirectory = new File(getFolderPath(id));
                    deleteRecursive(id, fileOrDirectory, excludeFilename);
                } catch (Exception e) {
                    taskIdList.remove((Integer) id);
                }
            }
        });
    }

    /**
     * Works depth-first: children go first, so a directory is empty by the time its own delete
     * runs.
     */
    private void deleteRecursive(int id, File fileOrDirectory, String excludeFilename) {
        try {
            if (!fileOrDirectory.exists())
                return;

            // An excluded entry is skipped with its whole subtree. Its parent directories then
            // stay non-empty, and File.delete fails on them.
            if (excludeFilename != null && fileOrDirectory.getName().equals(excludeFilename))
                return;

            if (fileOrDirectory.isDirectory()) {
                for (File child : fileOrDirectory.listFiles()) {
                    // Files with these extensions stay in place, so any directory that holds one
                    // also survives.
                    if (getFileExtension(child.getName()).equals("tmp") || getFileExtension(child.getName()).equals("temp") || getFileExtension(child.getName()).equals("download"))
                        continue;
                    deleteRecursive(id, child, excludeFilename);
                }
            }

            // Keeps the id folder while anything remains in it, such as an excluded or temporary
            // file; once it is empty it is deleted too. With id -1, this matches only a folder
            // literally named "-1".
            if (fileOrDirectory.getName().equals(String.valueOf(id)) && fileOrDirectory.listFiles() != null && fileOrDirectory.listFiles().length > 0)
                return;

            fileOrDirectory.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronous variant with no exclusions and no id claim. A directory that still has children
     * after the pass, for example because a delete failed, is left in place.
     */
    public void deleteRecursive(File fileOrDirectory) {
        try {
            if (!fileOrDirectory.exists())
                return;

            if (fileOrDirectory.isDirectory())
                for (File child : fileOrDirectory.listFiles())
                    deleteRecursive(child);

            if (fileOrDirectory.listFiles() != null && fileOrDirectory.listFiles().length > 0)
                return;

            fileOrDirectory.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cuts at the last dot: "a.b.zip" gives "a.b" and ".cfg" gives "". A name with no dot, or
     * null, comes back unchanged.
     */
    public static String getFileNameWithoutExtension(String filename) {
        if (filename == null)
            return filename;
        else if (filename.contains("."))
            return filename.substring(0, filename.lastIndexOf('.'));
        return filename;
    }

    public static String getFileNameFromUrl(String url) {
        try {
            // With no "/", lastIndexOf returns -1, so the whole string is taken; "x/y/book.zip"
            // gives "book". A null url throws inside the try and is returned as null.
            String fileName = url.substring(url.lastIndexOf('/') + 1, url.length());

            if (fileName.contains(".")) {
                return fileName.substring(0, fileName.lastIndexOf('.'));
            } else {
                return fileName;
            }
        } catch (Exception e) {
            return url;
        }
    }

    public static String getFileNameWithExtensionFromUrl(String url) {
        if (url == null)
            return null;
        try {
            // "x/y/book.zip" gives "book.zip", and a url without "/" comes back whole.
            return url.substring(url.lastIndexOf('/') + 1, url.length());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Streams src into dst 1 KB at a time, creating or truncating dst. Both streams are closed in
     * finally blocks even when a read or write throws, and that exception then propagates.
     */
    public void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buf = new byte[1024];
                int len;

                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static String getFileExtension(String value) {
        String extension = "";
        try {
            // "archive.tar.gz" gives "gz". No dot, or a null value (whose exception is caught),
            // gives "".
            int i = value.lastIndexOf('.');

            if (i >= 0) {
                extension = value.substring(i + 1);
            }
        } catch (Exception e) {
        }

        return extension;
    }

    /**
     * Callbacks run synchronously on the worker thread, because the Observable has no scheduler.
     * The found list is built but is not passed on. If the unzip or the folder listing throws,
     * the id is freed and onError runs.
     */
    public synchronized void decompress(int id, String zipFile, String location, String type, Runnable onSuccess, Runnable onError) {
        verifyIntegrityAndRun(id, new Runnable() {
            @Override
            public void run() {
                try {
                    DecompressZip decompressZip = new DecompressZip(zipFile, location);
                    decompressZip.unzip("");

                    // Lists the entries of type in location and one level below it, and maps them
                    // to absolute paths.
                    Observable.from(getHtmlListOnFolder(new File(location), type))
                            .map(new Func1<File, String>() {
                                @Override
                                public String call(File file) {
                                    return file.getAbsolutePath();
                                }
                            })
                            .toList()
                            .subscribe(new Action1<List<String>>() {
                                @Override
                                public void call(List<String> files) {
                                    onSuccess.run();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    onError.run();
                                }
                            });
                } catch (Exception e) {
                    taskIdList.remove((Integer) id);
                    onError.run();
                }
            }
        });
    }

    /**
     * Runs the same scan as getHtmlListOnFolderAsString, but returns File objects and does not
     * skip __MACOSX folders. Top-level entries are sorted; entries inside a subfolder keep
     * listFiles order.
     */
    private List<File> getHtmlListOnFolder(File dir, String type) {
        List<File> html = new ArrayList<>();
        File[] files = dir.listFiles();

        if (files == null || files.length == 0) {
            return new ArrayList<>();
        }

        Arrays.sort(files);

        for (File file : files) {
            if (file.isDirectory()) {
                File[] privateFiles = file.listFiles();

                for (File privateFile : privateFiles) {
                    if (privateFile.getName().endsWith(type))
                        html.add(privateFile);
                }
            } else {
                if (file.getName().endsWith(type))
                    html.add(file);
            }
        }

        return html;
    }

    /**
     * Scans dir and each direct subfolder, but no deeper, for names ending in type. Folders whose
     * name contains "__MACOSX" are ignored. A missing, unreadable or empty dir gives an empty
     * list.
     */
    private static List<String> getHtmlListOnFolderAsString(File dir, String type) {
        List<String> html = new ArrayList<>();
        File[] files = dir.listFiles();

        if (files == null || files.length == 0) {
            return new ArrayList<>();
        }

        // Arrays.sort on File compares pathnames, so top-level results follow name order.
        Arrays.sort(files);

        for (File file : files) {
            if (file.isDirectory()) {
                if (!file.getName().contains("__MACOSX")) {
                    File[] privateFiles = file.listFiles();

                    for (File privateFile : privateFiles) {
                        if (privateFile.getName().endsWith(type))
                            html.add(privateFile.getAbsolutePath());
                    }
                }
            } else {
                if (file.getName().endsWith(type))
                    html.add(file.getAbsolutePath());
            }
        }

        return html;
    }

    /**
     * Runs synchronously on the caller's thread without claiming an id. Tmp, temp and download
     * files survive, and any folder that still holds one cannot be deleted.
     */
    public void deleteAssets() {
        File assetsFolder = new File(getAssetsPath());
        deleteRecursive(-1, assetsFolder, null);
    }

    public void deleteContents() {
        Log.e("TAG", "deleteContents");
        File contentsFolder = new File(getContentsPath());
        deleteRecursive(-1, contentsFolder, null);
    }

    /**
     * Targets the same "contents" directory as deleteContents, only without the trailing slash.
     */
    public void deleteAll() {
        Log.e("TAG", "deleteAll");
        File allFolder = new File(context.getDir("contents", Context.MODE_PRIVATE).getPath());
        deleteRecursive(-1, allFolder, null);
    }

    /**
     * Sums file lengths recursively, skipping any file or folder whose name has a tmp, temp or
     * download extension. For example, a folder holding a.html at 100 bytes and b.tmp at 50 gives
     * 100. An error stops the walk, and the total so far is returned.
     */
    public long getFileFolderSize(File fileOrDirectory) {
        long length = 0;

        try {
            if (fileOrDirectory.exists()) {
                if (fileOrDirectory.isDirectory()) {
                    for (File child : fileOrDirectory.listFiles()) {

                        if (getFileExtension(child.getName()).equals("tmp") || getFileExtension(child.getName()).equals("temp") || getFileExtension(child.getName()).equals("download"))
                            continue;

                        if (child.isFile())
                            length += child.length();
                        else
                            length += getFileFolderSize(child);
                    }
                } else if (fileOrDirectory.isFile()) {
                    if (getFileExtension(fileOrDirectory.getName()).equals("tmp") || getFileExtension(fileOrDirectory.getName()).equals("temp") || getFileExtension(fileOrDirectory.getName()).equals("download"))
                        return length;
                    length += fileOrDirectory.length();
                }
            }
        } catch (Exception e) {
        }

        return length;
    }

    public boolean isServiceRunning() {
        // True while any job holds an id. A job still waiting for its id, or one that ran after
        // timing out, is not counted.
        return taskIdList.size() > 0;
    }
}
