package com.draroren.content.base.download;

/**
 * Why a download failed: the server refused the file, the connection failed, or the user
 * cancelled.
 */
public class DownloadErrorException extends Exception {

    private final boolean serverError;
    private final boolean networkError;
    private final boolean userCancelled;

    public DownloadErrorException(boolean serverError, boolean networkError, boolean userCancelled) {
        super(serverError ? "server error" : networkError ? "network error" : userCancelled ? "cancelled" : "download error");
        this.serverError = serverError;
        this.networkError = networkError;
        this.userCancelled = userCancelled;
    }

    public boolean isServerError() {
        return serverError;
    }

    public boolean isUserCancelled() {
        return userCancelled;
    }
}
