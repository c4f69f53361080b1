/*
 * Keeps a queue of download items ordered by descending priority, saves part of it as JSON in
 * preferences, and downloads the item at the head one at a time. The public add and remove methods
 * hand their work to a background executor, where the fair single-permit semaphore guards the
 * shared list. Items are inserted by priority, and then the loop is started, or restarted when a
 * new item lands at the front. Each pass of download() takes the head item, resolves its URL
 * through the repository when needed, and transfers it to a temporary file. It then moves or
 * unzips the result, removes the item and calls itself for the next one. Progress, completion,
 * cancel and error events go to a PublishSubject and, when a resource flag allows, to the shared
 * bus; a throttled notification mirrors the progress, and a network callback restarts the loop
 * when connectivity returns.
 */
package com.draroren.content.base.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.R;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentDownloadable;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.model.ContentUrl;
import com.draroren.content.base.model.DecompressZip;
import com.draroren.content.base.repository.Repository;
import com.draroren.content.base.repository.services.SERVICES_ERROR;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.content.base.service.DownloadNotificationService;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.BackgroundExecutor;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.content.base.values.SHOW_PUSH_NOTIFICATION;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * Process-wide singleton; most state below is read and written from background threads, UI-thread
 * tasks and network callbacks.
 */
public class DownloadManager {

    /**
     * Priorities at or above this value count as user-requested; the notification filters compare
     * against 100. Each addItemAndStart uses and then raises highestPriorityValue, so the first
     * call gets 100 and the next gets 101, and each later request outranks earlier ones.
     */
    private static final int INITIAL_HIGH_PRIORITY = 100;
    /**
     * Milliseconds to wait before retrying after a failed transfer or when mobile data is blocked
     * for the head item.
     */
    private static final int DELAY_TO_RESTART_DOWNLOAD = 5000;
    /**
     * One id for both notify and cancel, so there is only one download notification at a time.
     */
    private static final int DOWNLOAD_NOTIFICATION_ID = 1597897;
    /**
     * Action sent to DownloadNotificationService by hideNotification to stop the foreground
     * service.
     */
    private static final String ACTION_STOP_FOREGROUND_SERVICE = "ACTION_STOP_FOREGROUND_SERVICE";
    
    public static final String TAG = DownloadManager.class.getSimpleName();

    protected Context context;

    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully built instance.
     */
    private static volatile DownloadManager instance;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the singleton; delayed
     * restarts from executeRunnable run there.
     */
    private Handler handler = new Handler();

    /**
     * Created lazily by getExecutorService as a single-thread pool, so hide and update
     * notification work runs in submission order.
     */
    private ExecutorService executorService;

    private ImprovedDownloadManager downloadManager;

    private DownloadPreferences downloadPreferences;

    private NotificationManager notifyManager;
    
    private PublishSubject<DownloadEvent> downloadEventPublisher;

    /**
     * Priority-ordered queue whose index 0 is the item being downloaded. It can be null when
     * nothing was persisted, because Gson returns null for an empty JSON string. Most mutations
     * happen while downloadSemaphore is held.
     */
    private List<DownloadItem> downloadItemList;

    private int highestPriorityValue = INITIAL_HIGH_PRIORITY;
    /**
     * Starts one below INITIAL_HIGH_PRIORITY and is lowered by each addItemBehind (99, 98, ...),
     * so those items queue behind user-requested ones.
     */
    private int lowestPriorityValue = 99;
    /**
     * Count of items finished since the last hideNotification; it becomes the "n" of the "n/total"
     * notification text.
     */
    private int downloadingItems = 0;
    /**
     * Highest progress reported for the current item; only larger values are forwarded, so the
     * notification never moves backwards.
     */
    private int downloadingItemsProgress = 0;

    /**
     * Guard that keeps startDownload from launching a second loop; failures, pauses and cancels
     * clear it.
     */
    private boolean isDownloading;
    /**
     * One permit with fair ordering, used as a mutex across the many background threads that touch
     * downloadItemList. The synchronized methods only cover posting the work, not the work itself.
     */
    private final Semaphore downloadSemaphore = new Semaphore(1, true);

    /**
     * Cover image cached by its path, so repeated progress updates for the same task do not reload
     * it through Picasso.
     */
    private Bitmap previousCoverBitmap;
    private String previousCoverPath;

    private List<ContentTask> contentTaskListForNotifiers;

    /**
     * Milliseconds that must pass between two notification updates; updates inside this window are
     * dropped.
     */
    private static final int MIN_TIME_PREVENT_NOTIFICATION_UPDATE = 1000;
    private long lastNotificationUpdateTime = 0;

    /**
     * Last task whose notification was shown, reused while its contents keep downloading.
     */
    private ContentTask runningContentTask = null;

    /**
     * Double-checked locking: the outer check avoids locking once the instance exists, and the
     * inner check stops two threads that both saw null from building two instances.
     */
    public static DownloadManager getInstance(Context appContext) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null)
                    instance = new DownloadManager(appContext);
            }
        }
        return instance;
    }

    private DownloadManager(Context context) {
        // Stores the application context, so the singleton does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
        notifyManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        init();
    }

    /**
     * Order matters: the publisher must exist before the network callback can call startDownload
     * and emit events. On API 24 and up the default-network callback is used; older versions
     * register a request for any network with internet capability.
     */
    private void init() {
        downloadPreferences = new DownloadPreferences(context);
        downloadEventPublisher = PublishSubject.create();
        setupDownloadManager();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cm.registerDefaultNetworkCallback(networkCallback);
            } else {
                cm.registerNetworkCallback(
                        new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
            ,networkCallback);
            }
        }
    }

    /**
     * Posts to the handler's looper after delay milliseconds; both retry paths in download() pass
     * DELAY_TO_RESTART_DOWNLOAD.
     */
    private void executeRunnable(Runnable runnable, int delay) {
        if (handler != null) {
            handler.postDelayed(runnable, delay);
        }
    }

    private void setupDownloadManager() {

        // Builds the preferences again and then reloads the persisted queue, so the list reflects
        // what was saved before the process restarted.
        downloadPreferences = new DownloadPreferences(context);
        downloadManager = new ImprovedDownloadManager(context);

        downloadItemList = getItemsToDownload();
    }

    private List<DownloadItem> getItemsToDownload() {
        Gson gson = new Gson();
        Type type = new TypeToken<List<DownloadItem>>() {
        }.getType();
        // An empty stored value deserializes to null, which is why callers check downloadItemList
        // for null.
        return gson.fromJson(downloadPreferences.itemsToDownload().getOr(""), type);
    }

    public List<DownloadItem> getDownloadItemList() {
        return downloadItemList;
    }

    public void setItemsToDownloadAhead(int itemsToDownloadAhead) {
        downloadPreferences.itemsToDownloadAhead().put(itemsToDownloadAhead);
    }

    public void setItemsToDownloadAheadUsing3G(int itemsToDownloadAlheadUsing3G) {
        downloadPreferences.itemsToDownloadAheadUsing3G().put(itemsToDownloadAlheadUsing3G);
    }

    /**
     * The limit depends on the current connection: the mobile limit while mobile data is
     * connected, the regular one otherwise.
     */
    public int getItemsToDownloadAhead() {
        if (AppUtils.isMobileNetworkConnected(context)) {
            return downloadPreferences.itemsToDownloadAheadUsing3G().get();
        } else {
            return downloadPreferences.itemsToDownloadAhead().get();
        }
    }

    public void setShowPushNotifications(SHOW_PUSH_NOTIFICATION showPushNotifications){
        // Stored as the ordinal, so reordering the enum constants changes the meaning of values
        // already saved.
        downloadPreferences.showPushNotifications().put(showPushNotifications.ordinal());
    }

    public SHOW_PUSH_NOTIFICATION getShowPushNotifications(){
        return SHOW_PUSH_NOTIFICATION.values[downloadPreferences.showPushNotifications().get()];
    }

    public void setShouldDownloadUsing3G(boolean shouldDownloadUsing3G) {
        downloadPreferences.shouldDownloadUsing3G().put(shouldDownloadUsing3G);
    }

    public boolean isShouldDownloadUsing3G() {
        return downloadPreferences.shouldDownloadUsing3G().get();
    }

    /**
     * Persists only priority-0 items, which are the whole-task downloads from
     * addItem(ContentTask); higher-priority items live only in memory. For example, a queue with
     * priorities [101, 1, 0, 0] saves two items.
     */
    private void setItemsToDownload(List<DownloadItem> downloadItemList, boolean notifyListeners) {
        Gson gson = new Gson();
        List<DownloadItem> assetsList = new ArrayList<>();
        for (DownloadItem downloadItem : downloadItemList) {
            if (downloadItem.getPriority() == 0) {
                assetsList.add(downloadItem);
            }
        }

        String json = gson.toJson(assetsList);
        downloadPreferences.itemsToDownload().put(json);
        if(notifyListeners) {
            notifyListeners();
        }
    }

    /**
     * Inserts a DownloadItem in priority order and then starts the loop or restarts it.
     */
    private void addItem(DownloadItem downloadItem, boolean notifyListeners) {

        // Items of priority 0 or 1 (task and look-ahead items) are dropped while on mobile data
        // unless the user allowed downloads on 3G.
        if ((downloadItem.getPriority() <= 1 && AppUtils.isMobileNetworkConnected(context)) &&
                !downloadPreferences.shouldDownloadUsing3G().get()) {
            return;
        }

        if (downloadItemList == null) {
            downloadItemList = new ArrayList<>();
        }

        // A duplicate is found through DownloadItem equality. If the queued copy has lower
        // priority, it is removed and the new one inserted again; otherwise the loop is only
        // started.
        int downloadSelectIndex = downloadItemList.indexOf(downloadItem);
        if (downloadSelectIndex == -1) {
            boolean added = false;
            int index = 0;
            // The item goes before the first item of strictly lower priority, so items of equal
            // priority keep their arrival order. For example, with priorities [101, 2, 0] a new
            // priority-2 item lands at index 2.
            for (int i = 0; i < downloadItemList.size(); i++) {
                if (downloadItemList.get(i).getPriority() < downloadItem.getPriority()) {
                    downloadItemList.add(i, downloadItem);
                    added = true;
                    index = i;
                    break;
                }
            }
            if (!added) {
                downloadItemList.add(downloadItem);
                // Appending never gives index 0. For an empty list the item becomes the head with
                // index 1, and the startDownload below begins it if the loop is idle.
                index = downloadItemList.size();
            }
            setItemsToDownload(downloadItemList, notifyListeners);
            if (index == 0) {
                // The new item went to the front of the queue: restart so it downloads first
                restartDownload();
            } else {
                startDownload();
            }
        } else {
            DownloadItem actualDownloadItem = downloadItemList.get(downloadSelectIndex);
            // A higher-priority request for an item already queued moves it up by removing it and
            // running the insertion again with the new priority.
            if (actualDownloadItem.getPriority() < downloadItem.getPriority()) {
                downloadItemList.remove(downloadSelectIndex);
                addItem(downloadItem, notifyListeners);
            } else {
                if (!isDownloading) {
                    startDownload();
                }
            }
        }
    }

    /**
     * Content already on disk (disk size above zero) is skipped, so finished files are not queued
     * again.
     */
    private synchronized void addItem(ContentDownloadable contentDownloadable, int priority, int contentTaskId,
                                      boolean notifyListeners) {
        if (contentDownloadable.getDiskSize() > 0) {
            return;
        }

        addItem(new DownloadItem(contentDownloadable.getId(), priority,
                contentDownloadable.getFilename(), contentTaskId), notifyListeners);
    }

    /**
     * Queues the opened content at the next high priority unless the head item already belongs to
     * this task. Then it queues the following contents of the task at priority 1 as look-ahead,
     * limited by getItemsToDownloadAhead. The post-increment means this call uses the current
     * value and the next call gets one more.
     */
    public synchronized void addItemAndStart(Content currentContent, ContentTask contentTask) {
        BackgroundExecutor.execute(() -> {
            try {
                // An interrupted acquire is ignored and the work goes ahead.
                downloadSemaphore.acquire();
            } catch (InterruptedException ignored) {
            }

            if (currentContent instanceof ContentDownloadable) {
                if (!isTaskDownloadInProgress(contentTask)) {
                    addItem((ContentDownloadable) currentContent, highestPriorityValue++,
                            0, false);
                }
                addItem(
                        contentTask,
                        getItemsToDownloadAhead(), 1,
                        currentContent, false);
            }
            downloadSemaphore.release();
        });
    }

    /**
     * Queues only the look-ahead contents after currentContent at priority 1; the content itself
     * is not queued.
     */
    public synchronized void addItemAhead(final Content currentContent, final ContentTask contentTask) {
        BackgroundExecutor.execute(() -> {
            try {
                downloadSemaphore.acquire();
            } catch (InterruptedException ignored) {
            }
            if (currentContent instanceof ContentDownloadable) {
                addItem(contentTask, getItemsToDownloadAhead(), 1, currentContent, false);
            }
            downloadSemaphore.release();
        });
    }

    /**
     * Queues the content below every user-requested item, then adds the look-ahead contents of its
     * task at priority 1.
     */
    public synchronized void addItemBehind(final Content currentContent, final ContentTask contentTask) {
        BackgroundExecutor.execute(() -> {
            try {
                downloadSemaphore.acquire();
            } catch (InterruptedException ignored) {
            }
            if (currentContent instanceof ContentDownloadable) {
                addItem((ContentDownloadable) currentContent, lowestPriorityValue--, 0,
                        true);
                addItem(contentTask, getItemsToDownloadAhead(), 1, currentContent, false);
            }
            downloadSemaphore.release();
        });
    }

    /**
     * Null filenames are ignored before the semaphore is taken. The asset gets the current highest
     * priority without raising it, so it ties with the latest user request and goes after it.
     */
    public synchronized void addAsset(String assetFilename) {
        BackgroundExecutor.execute(() -> {
            if (assetFilename != null) {
                try {
                    downloadSemaphore.acquire();
                } catch (InterruptedException ignored) {
                }
                addItem(new DownloadItem(assetFilename, highestPriorityValue, true), true);
                downloadSemaphore.release();
            }
        });
    }

    /**
     * Queues a plain URL at the current highest priority; the DownloadItem is built with false
     * where addAsset passes true.
     */
    public synchronized void addItem(String url) {
        BackgroundExecutor.execute(() -> {
            if (url != null) {
                try {
                    downloadSemaphore.acquire();
                } catch (InterruptedException ignored) {
                }
                addItem(new DownloadItem(url, highestPriorityValue, false), true);
                downloadSemaphore.release();
            }
        });
    }

    /**
     * Same as addItem(String), but the DownloadItem also carries unzipPath.
     */
    public synchronized void addItem(String url, String unzipPath) {
        BackgroundExecutor.execute(() -> {
            if (url != null) {
                try {
                    downloadSemaphore.acquire();
                } catch (InterruptedException ignored) {
                }
                addItem(new DownloadItem(url, unzipPath, highestPriorityValue), true);
                downloadSemaphore.release();
            }
        });
    }

    /**
     * Fixed priority 2 sits above look-ahead (1) and whole-task (0) items and below the 98-101
     * range used for user requests.
     */
    public synchronized void addItem(final Content content) {
        BackgroundExecutor.execute(() -> {
            try {
                downloadSemaphore.acquire();
            } catch (InterruptedException ignored) {
            }

            if (content instanceof ContentDownloadable) {
                addItem((ContentDownloadable) content,
                        2, 0, true);
            }
            downloadSemaphore.release();
        });
    }

    /**
     * Queues the whole task at priority 0 with its contentTaskId set, which makes these items
     * persistable and lets checkIfDownloadActive see them as part of a task download.
     */
    public synchronized void addItem(final ContentTask contentTask) {
        BackgroundExecutor.execute(() -> {
            try {
                downloadSemaphore.acquire();
            } catch (InterruptedException ignored) {
            }

            if (contentTask != null && contentTask.getContentList() != null) {
                addItem(contentTask, ContentTask.getItemsCount(contentTask), 0, null, true);
            }
            downloadSemaphore.release();
        });
    }

    /**
     * Walks the task from the content after fromContent, or from the first content when
     * fromContent is null, and queues up to taskSize downloadable items.
     */
    private synchronized void addItem(final ContentTask contentTask, int taskSize, int priority,
                                      Content fromContent, boolean notifyListeners) {
        if (contentTask == null || contentTask.getContentList() == null) {
            return;
        }

        Content contentToDownload = fromContent;
        while (taskSize > 0) {
            if (contentToDownload == null) {
                // The task's own first and next methods decide the order of the walk; a null
                // result ends it.
                contentToDownload = contentTask.getFirstContentToDownload();
            } else {
                contentToDownload = contentTask.getNextContentToDownload(contentToDownload);
            }
            if (contentToDownload == null) {
                return;
            }
            // Non-downloadable content is passed over without lowering taskSize.
            if (!(contentToDownload instanceof ContentDownloadable)) {
                continue;
            }

            int taskId;
            // Only the notifying path tags items with the task id; look-ahead items get 0 and so
            // do not count as part of a task download.
            if (notifyListeners) {
                taskId = contentTask.getId();
            } else {
                taskId = 0;
            }
            addItem((ContentDownloadable) contentToDownload, priority, taskId, false);
            // The walk stops right after queuing the first content whose consumable portion is not
            // 100. Only fully consumable items use up taskSize. For example, with taskSize 3 and
            // portions A=100, B=100, C=50, the method queues A, B and C and then stops.
            if (contentToDownload.getConsumablePortion() != 100) {
                break;
            } else {
                taskSize--;
            }
        }
        
        // Reached only after a break or after taskSize is used up; the early return when the walk
        // runs out of content skips this notification.
        notifyListeners();
    }

    // Indica si todo el contenido de la tarea está completo
    public boolean isAllContentAvailable(ContentTask contentTask) {
        // Only the consumable portion is checked, not the disk size; if the task yields no
        // contents the answer is true.
        for (Content content : ContentTask.getItems(contentTask)) {
            if (content.getConsumablePortion() != 100) {
                return false;
            }
        }
        return true;
    }

    // 2: todo descargado, 1: descarga parcial, 0: nada descargado
    public int getDownloadStatus(ContentTask contentTask) {

        // A content counts as available only when it is on disk and is not the item at the head of
        // an active download. The loop stops once both kinds have been seen. For example, one file
        // on disk out of three gives 1.
        boolean isContentAvailable = false, isContentNotAvailable = false;
        for (Content content : ContentTask.getItems(contentTask)) {
            if (isContentAvailable && isContentNotAvailable) {
                break;
            }
            // Goes through the shared instance from ContextInfo rather than this, which is the
            // same object when ContextInfo holds this singleton.
            if (content.getDiskSize() > 0 && !ContextInfo.getInstance().getDownloadManager().isDownloadInProgress(content)) {
                isContentAvailable = true;
            } else {
                isContentNotAvailable = true;
            }
        }
        if (isContentAvailable && !isContentNotAvailable) {
            return 2;
        } else if (isContentAvailable) {
            return 1;
        } else {
            return 0;
        }
    }

    public synchronized void removeItem(ContentTask contentTask) {
        List<ContentTask> contentList = new ArrayList<>();
        contentList.add(contentTask);
        removeItem(contentList);
    }

    /**
     * Removes every queued content of each task and emits a "Download Cancelado" event for each
     * one with the task id. If a removed item was at the head, the running transfer is cancelled
     * and the notification hidden. The queue is persisted after each task, and the loop restarts
     * once at the end if the head was touched.
     */
    public synchronized void removeItem(List<ContentTask> taskList) {
        BackgroundExecutor.execute(() -> {
            try {
                downloadSemaphore.acquire();
            } catch (InterruptedException ignored) {
            }
            if (downloadItemList != null && !downloadItemList.isEmpty() && taskList != null) {

                boolean shouldRestart = false;

                for (ContentTask contentTask : taskList) {
                    List<Content> contentList = ContentTask.getItemsToDownload(contentTask);

                    for (Content actualContent : contentList) {

                        // The queued item is looked up through a DownloadItem built from the
                        // content id alone.
                        int index = downloadItemList.indexOf(new DownloadItem(actualContent.getId()));
                        if (index == 0) {
                            downloadManager.cancelAll();
                            shouldRestart = true;
                            hideNotification();
                        }
                        if (index != -1) {
                            downloadItemList.remove(index);
                            if (context.getResources().getBoolean(R.bool.should_use_bus_on_download_manager)){
                                ContextInfo.getInstance().getBus().post(new DownloadEvent(actualContent.getId(), new Throwable("Download Cancelado"), contentTask.getId()));
                            }
                            downloadEventPublisher.onNext(new DownloadEvent(actualContent.getId(), new Throwable("Download Cancelado"), contentTask.getId()));
                        }
                    }
                    setItemsToDownload(downloadItemList, true);
                }
                if (shouldRestart) {
                    restartDownload();
                }
            }

            downloadSemaphore.release();
        });
    }

    /**
     * Removes a single content and reports its cancel with task id 0. It restarts the loop in
     * every case, even when the removed item was not the head, so the current transfer starts
     * over.
     */
    public synchronized void remove(Content content) {
        if (content != null) {
            BackgroundExecutor.execute(() -> {
                try {
                    downloadSemaphore.acquire();
                } catch (InterruptedException ignored) {
                }
                int index = downloadItemList != null ? downloadItemList.indexOf(new DownloadItem(content.getId())) : -1;
                if (index != -1) {
                    downloadItemList.remove(index);
                    if (context.getResources().getBoolean(R.bool.should_use_bus_on_download_manager)){
                        ContextInfo.getInstance().getBus().post(new DownloadEvent(content.getId(), new Throwable("Download Cancelado"), 0));
                    }
                    downloadEventPublisher.onNext(new DownloadEvent(content.getId(), new Throwable("Download Cancelado"), 0));
                }
                // Persists even when nothing was removed, which also notifies listeners of the
                // current queue.
                if (downloadItemList != null) {
                    setItemsToDownload(downloadItemList, true);
                }
                restartDownload();
                downloadSemaphore.release();
            });
        }
    }

    /**
     * False as soon as any content not on disk is either not queued or queued without a task id.
     * Otherwise it is true only if at least one content is still missing. A task whose files are
     * all on disk leaves isOffline true and returns false.
     */
    private boolean checkIfDownloadActive(ContentTask contentTask) {
        if (downloadItemList == null) {
            return false;
        }
        boolean isOffline = true;
        for (Content content : ContentTask.getItems(contentTask)) {
            int index = downloadItemList.indexOf(new DownloadItem(content.getId()));
            if ((content.getDiskSize() == 0) && (index == -1 || downloadItemList.get(index).getContentTaskId() == 0)) {
                return false;
            } else if (content.getDiskSize() == 0) {
                isOffline = false;
            }
        }
        return !isOffline;
    }

    /**
     * True when the content is queued anywhere and the loop is running, not only when it is the
     * item being fetched.
     */
    public boolean isDownloadActive(Content content) {
        return downloadItemList != null &&
                downloadItemList.contains(new DownloadItem(content.getId())) &&
                isDownloading;
    }

    /**
     * Compares only the head item, because the head is the one being transferred.
     */
    public boolean isDownloadInProgress(Content content) {
        return this.isDownloading && this.downloadItemList != null &&
                !this.downloadItemList.isEmpty() && this.downloadItemList.get(0).getContentId() == content.getId();
    }

    /**
     * Clearing isDownloading before startDownload is needed, or the guard there would return at
     * once. The head stays in the list, so the next pass picks it up again, which is how a newly
     * inserted front item takes over.
     */
    public void restartDownload() {
        downloadManager.cancelAll();
        isDownloading = false;
        hideNotification();
        startDownload();
    }

    /**
     * With no network nothing happens and isDownloading stays false; the network callback calls
     * this again when a network becomes available.
     */
    public synchronized void startDownload() {
        if (AppUtils.isNetworkConnected(context.getApplicationContext())) {
            if (isDownloading) {
                return;
            }
            isDownloading = true;
            download();
        }
    }

    /**
     * Each pass runs on a new thread, handles the head item and, on success, calls itself for the
     * next one. isDownloading stays true across passes, and the loop ends only when the queue is
     * empty or a failure clears the flag.
     */
    private synchronized void download() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    downloadSemaphore.acquire();
                } catch (InterruptedException ignored) {
                }
                if (downloadItemList == null || downloadItemList.isEmpty()) {
                    isDownloading = false;
                    hideNotification();
                    downloadSemaphore.release();
                    return;
                }

                // The head is only read here; it leaves the list when its transfer completes, so a
                // failure or a restart retries the same item.
                final DownloadItem downloadItem = downloadItemList.get(0);
                notifyListeners();
                showNotification(downloadItem, 0);
                // The permit is released before the network work, so adds and removes can go on
                // during the transfer.
                downloadSemaphore.release();
                downloadEventPublisher.onNext(new DownloadEvent(downloadItem.getContentId(), 0, false, downloadItem.getContentTaskId()));

                // Same mobile-data rule as addItem: a blocked head item is not removed. The loop
                // stops and tries again in 5 s, for example once Wi-Fi is back.
                if ((downloadItem.getPriority() <= 1 && AppUtils.isMobileNetworkConnected(context)) &&
                        (!downloadPreferences.shouldDownloadUsing3G().get())) {
                    isDownloading = false;
                    hideNotification();
                    executeRunnable(() -> startDownload(), DELAY_TO_RESTART_DOWNLOAD);
                } else {
                    downloadContent(downloadItem)
                            .subscribe(integer -> {
                                // Values not above the last one are dropped. For example, progress
                                // events 10, 10, 8, 25 reach the notification and listeners only
                                // as 10 and 25.
                                if (integer > downloadingItemsProgress) {
                                    downloadingItemsProgress = integer;
                                    showNotification(downloadItem, integer);
                                    if (context.getResources().getBoolean(R.bool.should_use_bus_on_download_manager)){
                                        ContextInfo.getInstance().getBus().post(new DownloadEvent(downloadItem.getContentId(), integer, false, downloadItem.getContentTaskId()));
                                    }
                                    downloadEventPublisher.onNext(new DownloadEvent(downloadItem.getContentId(), integer, false, downloadItem.getContentTaskId()));
                                }
                            }, error -> {
                                // The item stays at the head. Every queued item gets the error
                                // event, and the loop tries again after the delay.
                                isDownloading = false;
                                if (context.getResources().getBoolean(R.bool.should_use_bus_on_download_manager)){
                                    ContextInfo.getInstance().getBus().post(new DownloadEvent(downloadItem.getContentId(), error, downloadItem.getContentTaskId()));
                                }
                                notifyErrorForListeners(error);
                                hideNotification();
                                executeRunnable(() -> startDownload(), DELAY_TO_RESTART_DOWNLOAD);
                            }, () -> {
                                try {
                                    downloadSemaphore.acquire();
                                } catch (InterruptedException ignored) {
                                }

                                // Removal goes through equality, so an item already removed by a
                                // cancel does not throw. It persists without notifying, because
                                // the completion event follows.
                                if (downloadItemList.contains(downloadItem)) {
                                    downloadItemList.remove(downloadItem);
                                    setItemsToDownload(downloadItemList, false);
                                }

                                downloadingItems++;
                                downloadingItemsProgress = 0;

                                if (context.getResources().getBoolean(R.bool.should_use_bus_on_download_manager)){
                                    ContextInfo.getInstance().getBus().post(new DownloadEvent(downloadItem.getContentId(), 100, true, downloadItem.getContentTaskId()));
                                }
                                downloadEventPublisher.onNext(new DownloadEvent(downloadItem.getContentId(), 100, true, downloadItem.getContentTaskId()));

                                downloadSemaphore.release();
                                // Calls download() rather than startDownload, because
                                // isDownloading is still true and the guard would block the next
                                // pass.
                                download();
                            });
                }
            }
        }).start();
    }

    /**
     * Returns the subject before any work happens, so callers must subscribe right away or they
     * will miss the result. It emits at most one URL and is never completed here; a null
     * ContentUrl gives no emission at all.
     */
    public synchronized Observable<String> getUrl(int contentId) {
        PublishSubject<String> subject = PublishSubject.create();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!AppUtils.isNetworkConnected(context.getApplicationContext())) {
                        // Offline is reported as onError(null) on the UI thread, without trying
                        // the request.
                        UiThreadExecutor.runTask("", () -> subject.onError(null),
                                0L);
                    }else{
                        Repository.with().forBase().getUrl(ContextInfo.getInstance().getUserManager().getUser().getToken(),
                                contentId, ContextInfo.getInstance().getSecurityManager().getDeviceId())
                            .subscribe(contentUrl -> {
                                if (contentUrl != null) {
                                    subject.onNext(contentUrl.getUrl());
                                }
                            }, throwable -> {
                                if (throwable instanceof ServicesErrorException) {
                                    // After a missing public key, the server keys are refreshed
                                    // and the URL request runs once more; any failure of that
                                    // second try goes straight to the subject.
                                    if (((ServicesErrorException) throwable).getErrorDetail().equals(SERVICES_ERROR.PUBLIC_KEY_NOT_FOUND)) {
                                        ContextInfo.getInstance().getSecurityManager().refreshServerKeys()
                                            .subscribe(aBoolean -> {
                                                Repository.with().forBase().getUrl(ContextInfo.getInstance().getUserManager().getUser().getToken(),
                                                        contentId, ContextInfo.getInstance().getSecurityManager().getDeviceId())
                                                    .subscribe(contentUrl -> {
                                                        if (contentUrl != null) {
                                                            subject.onNext(contentUrl.getUrl());
                                                        }
                                                    }, subject::onError);
                                            }, subject::onError);
                                    } else {
                                        subject.onError(throwable);
                                    }
                                } else {
                                    subject.onError(throwable);
                                }
                            });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    subject.onError(null);
                }
            }
        });
        return subject;
    }


    /**
     * Regular content first resolves its URL through the repository. The sentinel ids
     * ITEM_CONTENT_ID and ASSETS_CONTENT_ID already carry a URL and go straight to the transfer. A
     * null item or no network reports onError(null) on the UI thread.
     */
    public synchronized Observable<Integer> downloadContent(DownloadItem downloadItem) {
        PublishSubject<Integer> subject = PublishSubject.create();
        try {
            if (downloadItem != null &&
                    AppUtils.isNetworkConnected(context.getApplicationContext())) {
                if (downloadItem.getContentId() != DownloadItem.ITEM_CONTENT_ID
                        && downloadItem.getContentId() != DownloadItem.ASSETS_CONTENT_ID) {
                    Repository.with().forBase().getUrl(ContextInfo.getInstance().getUserManager().getUser().getToken(),
                            downloadItem.getContentId(), ContextInfo.getInstance().getSecurityManager().getDeviceId())
                            .subscribe(onGetUrlSubscribe(subject, downloadItem), onGetUrlError(subject, downloadItem, true));
                } else {
                    download(downloadItem)
                            .doOnCompleted(subject::onCompleted)
                            .onErrorReturn(throwable -> {
                                if (!AppUtils.isNetworkConnected(context.getApplicationContext())) {
                                    subject.onError(new Exception(context.getString(R.string.mycontent_open_error_internet)));
                                } else {
                                    subject.onError(new Exception(context.getString(R.string.mycontent_open_error)));
                                }
                                return null;
                            })
                            .subscribe(subject::onNext);
                }
            } else {
                UiThreadExecutor.runTask("", () -> subject.onError(null),
                        0L);
            }
        } catch (Exception e) {
            e.printStackTrace();
            subject.onError(null);
        }
        return subject;
    }

    /**
     * Builds the success handler for URL resolution; it also serves the single retry made by
     * onGetUrlError.
     */
    private Action1<ContentUrl> onGetUrlSubscribe(PublishSubject<Integer> subject, DownloadItem downloadItem){
        return contentUrl -> {
            // If the loop was stopped while the URL was being fetched, the URL is ignored and no
            // transfer starts.
            if(!isDownloading){
                return;
            }
            if (contentUrl != null) {
                // For example, ".../book_files" becomes ".../book.epub" before the transfer.
                downloadItem.setUrl(contentUrl.getUrl().replace("_files",".epub"));
                download(downloadItem)
                        .doOnCompleted(subject::onCompleted)
                        .onErrorReturn(throwable -> {
                            if (!AppUtils.isNetworkConnected(context.getApplicationContext())) {
                                subject.onError(new Exception(context.getString(R.string.mycontent_open_error_internet)));
                            } else {
                                subject.onError(new Exception(context.getString(R.string.mycontent_open_error)));
                            }
                            return null;
                        })
                        .subscribe(subject::onNext);
            };
        };
    }

    /**
     * The retry flag allows exactly one key refresh. The first failure with PUBLIC_KEY_NOT_FOUND
     * refreshes the keys and asks again with retry false, so a second failure of any kind goes to
     * the subject.
     */
    private Action1<Throwable> onGetUrlError(PublishSubject<Integer> subject, DownloadItem downloadItem, boolean retry){
        return throwable -> {
            if(retry){
                if (throwable instanceof ServicesErrorException) {
                    if (((ServicesErrorException) throwable).getErrorDetail().equals(SERVICES_ERROR.PUBLIC_KEY_NOT_FOUND)) {
                        ContextInfo.getInstance().getSecurityManager().refreshServerKeys()
                                .subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean aBoolean) {
                                        Repository.with().forBase().getUrl(ContextInfo.getInstance().getUserManager().getUser().getToken(),
                                                downloadItem.getContentId(), ContextInfo.getInstance().getSecurityManager().getDeviceId())
                                                .subscribe(onGetUrlSubscribe(subject, downloadItem), onGetUrlError(subject, downloadItem, false));
                                    }
                                }, subject::onError);
                    } else {
                        subject.onError(throwable);
                    }
                } else {
                    subject.onError(throwable);
                }
            }else{
                subject.onError(throwable);
            }
        };
    }

    /**
     * Transfers into "<target>.tmp" on a background thread and moves the file into place only on
     * success, so a partial download never appears under the final name.
     */
    private synchronized Observable<Integer> download(final DownloadItem downloadItem) {
        PublishSubject<Integer> subject = PublishSubject.create();
        BackgroundExecutor.execute(() -> {
            try {

                final File tmpFile = new File(downloadItem.getFile().getAbsoluteFile() + ".tmp");
                tmpFile.deleteOnExit();

                String downloadUrl = downloadItem.getUrl();
                // The extension is taken from the last '.' of the URL. A URL with no dot makes
                // substring throw, and the catch below reports onError(null).
                String extension = downloadUrl.substring(downloadItem.getUrl().lastIndexOf("."));
                // HLS playlists are fetched as a zip archive instead. For example, "v/clip.m3u8"
                // becomes "v/clip.zip", and the item is marked to unzip into the content's folder.
                if (extension.toLowerCase().equals(".m3u8")) {
                    downloadUrl = downloadUrl.replace(extension, ".zip");
                    downloadItem.setShouldUnzip(true);
                    downloadItem.setUnzipPath(ContextInfo.getInstance().getFileManager().getFolderPath(downloadItem.getContentId()));
                    downloadItem.setFile(new File(downloadItem.getFile().getAbsolutePath().replace(".m3u8", ".zip")));
                }
                final SHOW_PUSH_NOTIFICATION showPushNotification = getShowPushNotifications();
                // NONE hides every transfer, HIGH_PRIORITY shows only items of priority 100 or
                // more, and LOW_PRIORITY shows only those below 100; showNotification applies the
                // same rule.
                final boolean showNotification = !(showPushNotification.equals(SHOW_PUSH_NOTIFICATION.NONE) ||
                        (showPushNotification.equals(SHOW_PUSH_NOTIFICATION.HIGH_PRIORITY) && downloadItem.getPriority() < 100) ||
                        (showPushNotification.equals(SHOW_PUSH_NOTIFICATION.LOW_PRIORITY) && downloadItem.getPriority() >= 100));
                downloadItem.setDownloadId(downloadManager.start(downloadUrl, tmpFile.getParent(),
                        tmpFile.getName(), downloadItem.getContentId(), new DownloadListener() {

                            @Override
                            public void onProgress(int progress) {
                                subject.onNext(progress);
                            }

                            @Override
                            public void onSuccess() {
                                try {
                                    // A regular item whose content is no longer known to the
                                    // content manager is thrown away: the temporary file is
                                    // deleted and the stream completes without saving anything.
                                    if ((downloadItem.getContentId() != DownloadItem.ASSETS_CONTENT_ID &&
                                            downloadItem.getContentId() != DownloadItem.ITEM_CONTENT_ID
                                            && ContextInfo.getInstance().getContentManager().getContentById(downloadItem.getContentId()) == null
                                    )) {
                                        deleteFile(tmpFile);
                                        subject.onCompleted();
                                        return;
                                    }

                                    // mkdirs on the target path also creates the file name as a
                                    // directory; the delete below removes that empty directory and
                                    // leaves the parent folders for the rename.
                                    downloadItem.getFile().mkdirs();
                                    if (downloadItem.getFile().exists()) {
                                        downloadItem.getFile().delete();
                                    }

                                    tmpFile.renameTo(downloadItem.getFile());
                                    // Removes the temporary file if it is still there, for example
                                    // when the rename did not succeed.
                                    deleteFile(tmpFile);
                                    if (downloadItem.isShouldUnzip()) {
                                        // Archives are extracted to the unzip path and then
                                        // deleted, so only the extracted files remain.
                                        DecompressZip decompressZip = new DecompressZip(downloadItem.getFile().getAbsolutePath(), downloadItem.getUnzipPath());
                                        decompressZip.unzip(null);
                                        downloadItem.getFile().delete();
                                    }
                                    subject.onCompleted();
                                } catch (Exception e) {
                                    onError(e);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                // A server-side error deletes the stored content; any other
                                // DownloadErrorException pauses the underlying downloader. Either
                                // way the subject gets a localized error.
                                if (e instanceof DownloadErrorException) {
                                    if (((DownloadErrorException) e).isServerError()) {
                                        ContextInfo.getInstance().getFileManager().deleteContent(downloadItem.getContentId());
                                    } else {
                                        downloadManager.pause();
                                    }
                                }
                                if (!AppUtils.isNetworkConnected(context.getApplicationContext())) {
                                    subject.onError(new Exception(context.getString(R.string.mycontent_open_error_internet)));
                                } else {
                                    subject.onError(new Exception(context.getString(R.string.mycontent_open_error)));
                                }
                            }
                        }, showNotification));
            } catch (Exception e) {
                e.printStackTrace();
                subject.onError(null);
            }
        });
        return subject;
    }

    /**
     * Deletes on a background task and swallows any failure; a null file is ignored.
     */
    protected void deleteFile(File tmpFile) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    if (tmpFile != null)
                        tmpFile.delete();
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * Stops the transfer but keeps the queue, so a later startDownload or network callback resumes
     * from the same head item.
     */
    public void stopDownload() {
        BackgroundExecutor.execute(() -> {
            downloadManager.cancelAll();
            isDownloading = false;
            hideNotification();
        });
    }

    public boolean pauseDownload() {
        // Reports whether a download was running before the pause.
        boolean paused = isDownloading;
        downloadManager.pause();
        isDownloading = false;
        hideNotification();
        return paused;
    }

    /**
     * Runs on its own thread because cancelAll sleeps and then waits for the semaphore.
     */
    public void cancelAllDownload() {
        new Thread(() -> {
            cancelAll();
        }).start();
    }

    /**
     * Cancels the transfer, waits 500 ms, and then takes the permit. Every queued item gets a
     * cancel error, and a global event with id -1 follows. The persisted queue and the in-memory
     * list are cleared by a task that runs 200 ms later, after the permit has been released.
     */
    private void cancelAll() {
        downloadManager.cancelAll();
        isDownloading = false;
        try {
            Thread.sleep(500);
            downloadSemaphore.acquire();
        } catch (InterruptedException ignored) {
        }
        notifyErrorForListeners(new DownloadErrorException(false, false, true));
        downloadEventPublisher.onNext(new DownloadEvent(-1, new DownloadErrorException(false, false, true), -1));
        BackgroundExecutor.execute(() -> {
            downloadPreferences.itemsToDownload().put("");
            downloadItemList = new ArrayList<>();
            hideNotification();
        },200L);

        downloadSemaphore.release();
    }

    public void cancelDownload(Content content) {
        BackgroundExecutor.execute(() -> {
            // Acts only while a transfer is running; otherwise the content stays queued.
            if (downloadManager.isDownloadRunning()){
                remove(content);
                restartDownload();
            }
        });
    }

    /**
     * Shuts down the notification executor, which getExecutorService recreates on next use, and
     * clears both the persisted and the in-memory queue. Later add methods then start from a fresh
     * list.
     */
    public void clearDatabase() {
        stopDownload();
        getExecutorService().shutdown();
        downloadPreferences.itemsToDownload().put(null);
        downloadItemList = null;
        runningContentTask = null;
    }

    /**
     * Goes through the single-thread executor, so it runs after any notification update submitted
     * earlier. It then resets the counters and cancels the notification on the UI thread, and asks
     * the foreground service to stop only if the downloader reports it was started.
     */
    protected synchronized void hideNotification() {
        Runnable runnable = () -> {
            UiThreadExecutor.runTask("", () -> {
                downloadingItems = 0;
                downloadingItemsProgress = 0;
                notifyManager.cancel(DOWNLOAD_NOTIFICATION_ID);
                try {
                    if (context != null) {
                        if (downloadManager.isStarted()) {
                            Intent stopIntent = new Intent(context, DownloadNotificationService.class);
                            stopIntent.setAction(ACTION_STOP_FOREGROUND_SERVICE);
                            ContextCompat.startForegroundService(context, stopIntent);
                        }
                    }
                } catch (Exception e) {
                    Log.e(com.draroren.content.base.download.DownloadManager.TAG, e.getMessage());
                }
            },0L);
        };
        getExecutorService().execute(runnable);
    }

    /**
     * Updates less than 1000 ms after the last shown one are dropped. For example, updates at 0 s,
     * 0.4 s and 1.1 s show only the first and the last. The task of the item is reused from
     * runningContentTask when it contains the content; otherwise it is looked up on the UI thread
     * and cached.
     */
    protected synchronized void showNotification(DownloadItem actualDownloadItem, int progress) {

        BackgroundExecutor.execute(() -> {
            if (SystemClock.elapsedRealtime() - lastNotificationUpdateTime < MIN_TIME_PREVENT_NOTIFICATION_UPDATE) return;
            lastNotificationUpdateTime = SystemClock.elapsedRealtime();
            final SHOW_PUSH_NOTIFICATION showPushNotification = getShowPushNotifications();
            if (showPushNotification.equals(SHOW_PUSH_NOTIFICATION.NONE) ||
                    (showPushNotification.equals(SHOW_PUSH_NOTIFICATION.HIGH_PRIORITY) && actualDownloadItem.getPriority() < 100) ||
                    (showPushNotification.equals(SHOW_PUSH_NOTIFICATION.LOW_PRIORITY) && actualDownloadItem.getPriority() >= 100)) {
                return;
            }
            final ContentTask runningContentTask = this.runningContentTask;
            if (runningContentTask != null &&
                    containsContent(runningContentTask, actualDownloadItem.getContentId())) {
                updateNotification(this.runningContentTask, actualDownloadItem, progress);
            } else {
                UiThreadExecutor.runTask("", () -> {
                    ContentTask contentTask = ContextInfo.getInstance().getContentManager()
                            .getContentTaskByContentId(actualDownloadItem.getContentId());
                    if (contentTask == null) return;
                    this.runningContentTask = contentTask;
                    updateNotification(contentTask, actualDownloadItem, progress);
                },0L);
            }
        });
    }

    /**
     * Linear scan over the task's items comparing content ids.
     */
    private static boolean containsContent(ContentTask contentTask, int contentId) {
        for (Content content : ContentTask.getItems(contentTask)) {
            if (content.getId() == contentId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when AppUtils reports less than 200 of available memory. The notification is
     * built on a background thread and posted on the UI thread.
     */
    private void updateNotification(ContentTask contentTask, DownloadItem actualDownloadItem, int progress) {
        long freeMemory = AppUtils.getAvailableMemory(context);
        if (freeMemory < 200) return;

        Runnable runnable = () -> {
            BackgroundExecutor.execute(() -> {
                if (!downloadManager.isDownloadRunning()) {
                    return;
                }
                String title = contentTask.getName();
                // Total is items finished so far plus items still queued. For example, 2 done and
                // 4 queued shows "3/6"; an item of priority 100 or more forces a total of 1, which
                // shows its percent instead, such as "45%".
                int total = downloadingItems + (downloadItemList != null ? downloadItemList.size() : 1);
                total = actualDownloadItem.getPriority() >= 100 ? 1 : total;

                String indexTotalStatus = total > 1 ? downloadingItems + 1 + "/" + total : progress + "%";

                try {
                    // The cover is fetched only when the image path differs from the cached one; a
                    // failed load keeps the previous bitmap.
                    previousCoverBitmap = TextUtils.isEmpty(previousCoverPath) || !previousCoverPath.equals(contentTask.getImage()) ? Picasso.get().load(contentTask.getImage()).get() : previousCoverBitmap;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                previousCoverPath = contentTask.getImage();

                Notification notification = DownloadNotificationHelper.createNotification(context, title, indexTotalStatus, progress, previousCoverBitmap);
                UiThreadExecutor.runTask("", () -> {
                    // Checked again on the UI thread, because the transfer may end while the
                    // notification is being built, and posting it then would leave a stale
                    // notification.
                    if (!downloadManager.isDownloadRunning()) {
                        return;
                    }
                    notifyManager.notify(DOWNLOAD_NOTIFICATION_ID, notification);
                },0L);
            });
        };
        getExecutorService().execute(runnable);
    }

    /**
     * Exposes the hot subject; subscribers receive only events emitted after they subscribe.
     */
    public Observable<DownloadEvent> getDownloadEventPublisher() {
        return downloadEventPublisher;
    }

    /**
     * Sends a progress -1 event to mark items as queued. Items without a task get one event each,
     * while task items send one event per task id, carried by the first queued item of that task.
     * The bus, when enabled, gets an event for every item.
     */
    private void notifyListeners() {
        if (downloadItemList == null) {
            return;
        }
        List<Integer> contentTaskList = new ArrayList<>();
        for (DownloadItem downloadItem : downloadItemList) {
            if (context.getResources().getBoolean(R.bool.should_use_bus_on_download_manager)){
                ContextInfo.getInstance().getBus().post(new DownloadEvent(downloadItem.getContentId(), -1, false,downloadItem.getContentTaskId()));
            }
            if (downloadItem.getContentTaskId() == 0){
                downloadEventPublisher.onNext(new DownloadEvent(downloadItem.getContentId(), -1, false,downloadItem.getContentTaskId()));
            }else if (!contentTaskList.contains(downloadItem.getContentTaskId())){
                contentTaskList.add(downloadItem.getContentTaskId());
                downloadEventPublisher.onNext(new DownloadEvent(downloadItem.getContentId(), -1, false,downloadItem.getContentTaskId()));
            }
        }
    }

    /**
     * Reports the same error against every queued item, so each listener sees its own content
     * fail.
     */
    private void notifyErrorForListeners(Throwable throwable) {
        if (downloadItemList != null) {
            for (DownloadItem downloadItem : downloadItemList) {
                downloadEventPublisher.onNext(new DownloadEvent(downloadItem.getContentId(), throwable, downloadItem.getContentTaskId()));
            }
        }
    }

    /**
     * True only while the loop runs, every content of the task not yet on disk is queued, and at
     * least one such content exists.
     */
    public boolean isTaskDownloadActive(ContentTask contentTask) {
        if (!this.isDownloading || this.downloadItemList == null ||
                this.downloadItemList.isEmpty() || contentTask.getContentList() == null) {
            return false;
        }

        boolean isComplete = true;
        List<Content> itemToDownloadList = ContentTask.getItemsToDownload(contentTask);
        for (Content content : itemToDownloadList) {
            if (content.getDiskSize() == 0 && !this.downloadItemList.contains(new DownloadItem(content.getId()))) {
                return false;
            }
            if (content.getDiskSize() == 0) {
                isComplete = false;
            }
        }
        return !isComplete;
    }

    /**
     * True when the head item, the one being transferred, belongs to the task.
     */
    public boolean isTaskDownloadInProgress(ContentTask contentTask) {
        if (!this.isDownloading || this.downloadItemList == null ||
                this.downloadItemList.isEmpty() || contentTask.getContentList() == null) {
            return false;
        }

        List<Content> itemToDownloadList = ContentTask.getItemsToDownload(contentTask);
        for (Content content : itemToDownloadList) {
            if (this.downloadItemList.get(0).equals(new DownloadItem(content.getId()))) {
                return true;
            }
        }
        return false;
    }

    public int getTaskDownloadSize() {
        if (!this.isDownloading || this.downloadItemList == null || this.downloadItemList.isEmpty()) {
            return 0;
        }
        return this.downloadItemList.size();
    }

    /**
     * Returns the 1-based queue position of the first task content found queued, checked in task
     * order rather than queue order; 0 means none is queued or the loop is idle.
     */
    public int getTaskDownloadIndex(ContentTask contentTask) {
        if (!this.isDownloading || this.downloadItemList == null || this.downloadItemList.isEmpty() || contentTask.getContentList() == null) {
            return 0;
        }

        List<Content> itemToDownloadList = ContentTask.getItemsToDownload(contentTask);
        for (Content content : itemToDownloadList) {
            int index = this.downloadItemList.indexOf(new DownloadItem(content.getId()));
            if (index != -1) {
                return index + 1;
            }
        }
        return 0;
    }

    /**
     * One thread with an unbounded queue keeps notification work in order. A new pool replaces a
     * shut-down one, such as after clearDatabase.
     */
    private ExecutorService getExecutorService() {
        if (executorService == null || executorService.isShutdown()) {
            executorService = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        }
        return executorService;
    }

    /**
     * A newly available network restarts the loop; startDownload's guard makes this harmless while
     * a download is already running.
     */
    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            startDownload();
        }

        @Override
        public void onLost(Network network) {

        }
    };

    public boolean isDownloading() {
        return isDownloading;
    }
}
