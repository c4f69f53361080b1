/*
 * Each start call wraps its request in a Transfer, adds it to transferList and queues it on the
 * single-thread executor, so transfers run one at a time in start order. On the executor thread a
 * Transfer makes a blocking OkHttp call, streams the body into its file, removes itself from the
 * list and only then calls its listener. cancelAll and pause mark every listed Transfer stopped
 * and empty the list. Queued transfers check that flag before starting, and running ones check it
 * between chunks and before reporting. The list is guarded by the manager's monitor, and the flags
 * are volatile because stop runs on the caller's thread.
 */
package com.draroren.content.base.download;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.draroren.content.base.service.DownloadNotificationService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches files over HTTP one after the other on its own thread, writing each to the given file
 * and telling its DownloadListener the progress, the end or the error. A transfer started with
 * showNotification also starts DownloadNotificationService in the foreground.
 */
public class ImprovedDownloadManager {

    private final Context context;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Transfers queued or running, in start order.
     */
    private final List<Transfer> transferList = new ArrayList<>();
    /**
     * Pre-incremented in start, so the first id returned is 1.
     */
    private int lastDownloadId = 0;
    private boolean started;

    public ImprovedDownloadManager(Context context) {
        // The application context outlives any activity that created the manager, and it is the
        // one used to start the notification service.
        this.context = context.getApplicationContext();
    }

    /**
     * Queues the download of url into dirPath/fileName and returns its id.
     */
    public synchronized int start(String url, String dirPath, String fileName, int contentId,
                                  DownloadListener downloadListener, boolean showNotification) {
        Transfer transfer = new Transfer(++lastDownloadId, url, new File(dirPath, fileName), downloadListener);
        transferList.add(transfer);
        if (showNotification) {
            Intent intent = new Intent(context, DownloadNotificationService.class);
            intent.setAction(DownloadNotificationService.ACTION_START_FOREGROUND_SERVICE);
            // On Android O and later the service must call startForeground soon after this, or the
            // system stops the app.
            ContextCompat.startForegroundService(context, intent);
            started = true;
        }
        // start returns the id at once; the transfer waits behind any earlier one on the single
        // thread.
        executor.execute(transfer::run);
        return transfer.id;
    }

    /**
     * Stops every transfer and deletes what they had written.
     */
    public synchronized void cancelAll() {
        for (Transfer transfer : transferList) {
            // A running call is cancelled, so its execute or read throws IOException, and run then
            // sees stopped and reports nothing.
            transfer.stop(true);
        }
        // Cleared at once so isDownloadRunning turns false; a transfer still running later calls
        // finished, which then finds nothing to remove.
        transferList.clear();
    }

    /**
     * Stops every transfer, leaving what they had written; the caller starts them again later.
     */
    public synchronized void pause() {
        for (Transfer transfer : transferList) {
            // The partial file is kept, but a restarted transfer opens it with new
            // FileOutputStream(file), which truncates it, so the download starts over from byte 0.
            transfer.stop(false);
        }
        transferList.clear();
    }

    public synchronized boolean isDownloadRunning() {
        return !transferList.isEmpty();
    }

    /**
     * True once a transfer has started the notification service.
     */
    public synchronized boolean isStarted() {
        return started;
    }

    /**
     * Runs on the executor thread, so it shares the manager's lock with start and cancelAll over
     * the ArrayList; removal matches by identity.
     */
    private synchronized void finished(Transfer transfer) {
        transferList.remove(transfer);
    }

    private class Transfer {
        private final int id;
        private final String url;
        private final File file;
        private final DownloadListener downloadListener;
        private volatile boolean stopped;
        private volatile boolean cancelled;
        private volatile Call call;

        Transfer(int id, String url, File file, DownloadListener downloadListener) {
            this.id = id;
            this.url = url;
            this.file = file;
            this.downloadListener = downloadListener;
        }

        void stop(boolean deleteFile) {
            // cancelled is written before the volatile stopped, so a thread that reads stopped as
            // true also sees the matching cancelled.
            cancelled = deleteFile;
            stopped = true;
            // call is null until run reaches newCall; a stop before that is caught by the check at
            // the start of run or in the write loop.
            Call running = call;
            if (running != null) {
                running.cancel();
            }
            if (deleteFile) {
                // Also deleted here because a queued transfer never reaches run's own cleanup.
                file.delete();
            }
        }

        void run() {
            // A transfer stopped while it was queued ends here, without callbacks.
            if (stopped) {
                return;
            }
            Exception error = null;
            try {
                call = client.newCall(new Request.Builder().url(url).build());
                try (Response response = call.execute()) {
                    ResponseBody body = response.body();
                    // A non-2xx status or a missing body counts as a server error.
                    if (!response.isSuccessful() || body == null) {
                        error = new DownloadErrorException(true, false, false);
                    } else {
                        write(body);
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                error = new DownloadErrorException(false, true, false);
            }
            // Removed before the callbacks, so a listener that checks isDownloadRunning no longer
            // counts this transfer.
            finished(this);
            if (stopped) {
                if (cancelled) {
                    file.delete();
                }
                return;
            }
            if (error != null) {
                // The partial file is deleted before onError.
                file.delete();
                downloadListener.onError(error);
            } else {
                downloadListener.onSuccess();
            }
        }

        private void write(ResponseBody body) throws IOException {
            // -1 when the server sends no length; no progress is reported then.
            long length = body.contentLength();
            long received = 0;
            int progress = -1;
            file.getParentFile().mkdirs();
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (stopped) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    received += read;
                    // onProgress fires only when the whole percentage rises. With a length of
                    // 20000, reads of 8192 bytes give 40, then 81, then 100. received*100 is a
                    // long, so large files don't overflow.
                    if (length > 0 && (int) (received * 100 / length) > progress) {
                        progress = (int) (received * 100 / length);
                        downloadListener.onProgress(progress);
                    }
                }
            }
        }
    }
}
