package com.draroren.content.base.download;

/**
 * What happened to the download of a content: its progress (0 to 100, -1 while only queued), its
 * end, or the error that stopped it. contentTaskId is the task the download belongs to, 0 for none.
 */
public class DownloadEvent {

    private final int contentId;
    private final int progress;
    private final boolean finished;
    private final Throwable throwable;
    private final int contentTaskId;

    public DownloadEvent(int contentId, int progress, boolean finished, int contentTaskId) {
        this.contentId = contentId;
        this.progress = progress;
        this.finished = finished;
        this.throwable = null;
        this.contentTaskId = contentTaskId;
    }

    public DownloadEvent(int contentId, Throwable throwable, int contentTaskId) {
        this.contentId = contentId;
        this.progress = -1;
        this.finished = false;
        this.throwable = throwable;
        this.contentTaskId = contentTaskId;
    }

    public int getContentId() {
        return contentId;
    }

    public int getContentTaskId() {
        return contentTaskId;
    }

    public int getProgress() {
        return progress;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isHasError() {
        return throwable != null;
    }
}
