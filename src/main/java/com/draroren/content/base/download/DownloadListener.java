package com.draroren.content.base.download;

/**
 * Receives what happens to one transfer of ImprovedDownloadManager, on its download thread.
 */
public interface DownloadListener {

    /**
     * Percentage of the file received, 0 to 100.
     */
    void onProgress(int progress);

    /**
     * The whole file is in place.
     */
    void onSuccess();

    /**
     * The transfer failed; a DownloadErrorException tells why. A cancelled or paused transfer
     * reports nothing.
     */
    void onError(Exception e);
}
