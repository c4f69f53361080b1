package com.draroren.content.base.download;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.model.FileModel;

import java.io.File;

/**
 * One entry of the download queue: a content's file, the app's assets file, or a file by its
 * address. Saved as JSON in DownloadPreferences, so it holds only plain values.
 */
public class DownloadItem {

    /**
     * Content id of a file given by its address, which belongs to no content.
     */
    public static final int ITEM_CONTENT_ID = -2;
    /**
     * Content id of the assets file, unpacked into the assets folder of the file manager.
     */
    public static final int ASSETS_CONTENT_ID = -3;

    private int contentId;
    private int priority;
    private int contentTaskId;
    private String url;
    private String filePath;
    private String unzipPath;
    private boolean shouldUnzip;
    private transient int downloadId;

    /**
     * A probe for the queue entry of a content (equal to it).
     */
    public DownloadItem(int contentId) {
        this.contentId = contentId;
    }

    /**
     * A content's file, saved as fileName in the content's folder. Its address is asked of the
     * server when the download starts.
     */
    public DownloadItem(int contentId, int priority, String fileName, int contentTaskId) {
        this.contentId = contentId;
        this.priority = priority;
        this.contentTaskId = contentTaskId;
        this.filePath = ContextInfo.getInstance().getFileManager().getContentPath(contentId, fileName);
    }

    /**
     * The file at url: the assets file (unpacked into the assets folder) when isAssets, else a
     * file kept under the folder of ITEM_CONTENT_ID.
     */
    public DownloadItem(String url, int priority, boolean isAssets) {
        FileModel fileModel = ContextInfo.getInstance().getFileManager();
        this.url = url;
        this.priority = priority;
        if (isAssets) {
            this.contentId = ASSETS_CONTENT_ID;
            this.filePath = fileModel.getAssetsPath() + FileModel.getFileNameWithExtensionFromUrl(url);
            this.unzipPath = fileModel.getAssetsPath();
            this.shouldUnzip = true;
        } else {
            this.contentId = ITEM_CONTENT_ID;
            this.filePath = fileModel.getContentPath(ITEM_CONTENT_ID, FileModel.getFileNameWithExtensionFromUrl(url));
        }
    }

    /**
     * The zip file at url, unpacked into unzipPath once downloaded.
     */
    public DownloadItem(String url, String unzipPath, int priority) {
        this.contentId = ITEM_CONTENT_ID;
        this.url = url;
        this.priority = priority;
        this.filePath = ContextInfo.getInstance().getFileManager().getContentPath(ITEM_CONTENT_ID, FileModel.getFileNameWithExtensionFromUrl(url));
        this.unzipPath = unzipPath;
        this.shouldUnzip = true;
    }

    public int getContentId() {
        return contentId;
    }

    public int getContentTaskId() {
        return contentTaskId;
    }

    public int getPriority() {
        return priority;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public File getFile() {
        return new File(filePath);
    }

    public void setFile(File file) {
        this.filePath = file.getAbsolutePath();
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }

    public boolean isShouldUnzip() {
        return shouldUnzip;
    }

    public void setShouldUnzip(boolean shouldUnzip) {
        this.shouldUnzip = shouldUnzip;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    /**
     * Entries of the same content are equal; files that belong to no content are equal when
     * their addresses are.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DownloadItem)) {
            return false;
        }
        DownloadItem other = (DownloadItem) o;
        if (contentId == ITEM_CONTENT_ID || contentId == ASSETS_CONTENT_ID) {
            return contentId == other.contentId && url != null && url.equals(other.url);
        }
        return contentId == other.contentId;
    }

    @Override
    public int hashCode() {
        return contentId;
    }
}
