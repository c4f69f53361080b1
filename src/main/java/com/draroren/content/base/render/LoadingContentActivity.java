/*
 * Checks that a piece of content may be opened, gets its file onto the device and then hands off
 * to a follow-up activity. onCreate reads the extras, runs the static checkContent gate and shows
 * a loading fragment. It then handles a file already on disk, starts a streamable item at once
 * while downloading it, or starts a download and waits. Download events come through an Rx
 * subscription that onStart opens and onStop drops, and onNext routes each one on the UI thread.
 * handleContent decompresses compressed files in the background; preStartContent then shows an
 * optional info fragment or calls startContent directly, and startContent launches onFinishIntent
 * and finishes.
 */
package com.draroren.content.base.render;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.ContextWrapper;
import com.draroren.content.base.R;
import com.draroren.content.base.download.DownloadErrorException;
import com.draroren.content.base.download.DownloadEvent;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentDownloadable;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.BackgroundExecutor;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.content.base.utils.DrarorenToast;

import java.util.Date;

import rx.Subscription;

/**
 * Receives onFinishPreContent from the info fragment shown by preStartContent, which continues to
 * startContent.
 */
public class LoadingContentActivity extends AppCompatActivity implements BasePreContentFragment.OnBasePreContentFinishListener {

    /**
     * Keys read by injectExtras; EXTRA_SHOULD_USE_CHECKPOINT is also copied onto onFinishIntent
     * before it is started.
     */
    public static final String EXTRA_CONTENT_TASK_ID = "contentTaskId";
    public static final String EXTRA_CONTENT_ID = "contentId";
    public static final String EXTRA_SHOULD_USE_CHECKPOINT = "shouldUseCheckPoint";
    public static final String EXTRA_ON_FINISH_INTENT = "onFinishIntent";
    /**
     * Tag shared by showLoadingFragment, setLoadingVisible and onNext to find the same loading
     * fragment.
     */
    private static final String LOADING_FRAGMENT_TAG = "loading_fragment";
    protected ContextInfo contextInfo = ContextInfo.getInstance();
    protected int contentId;
    protected int contentTaskId;
    protected boolean shouldUseCheckPoint;
    protected Intent onFinishIntent;
    protected Content content;
    protected ContentTask contentTask;
    protected Subscription subscription;
    /**
     * True while this screen waits on a download. It blocks back presses when
     * can_interrupt_download is false, and it makes onStart look for a finished file that may have
     * arrived while the subscription was dropped.
     */
    protected boolean isDownloading;
    /**
     * Set once handleContent runs, so a later resubscription in onStart does not mark the screen
     * as downloading again.
     */
    private boolean contentHandled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_base_content);
        super.onCreate(savedInstanceState);
        // On API 26 no orientation is requested here. Elsewhere, tablets with landscape support
        // get an unspecified orientation and every other device gets sensor portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (getResources().getBoolean(R.bool.should_support_landscape) && AppUtils.isTablet(this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
        // Must run before checkContent, which looks up contentTaskId and contentId.
        injectExtras();
        Window window = getWindow();
        AppUtils.setStatusColor(window, ContextInfo.getInstance().getFlavorManager().getNavBgColor(this));
        window.setNavigationBarColor(Color.TRANSPARENT);
        // May finish the activity at once if the gate fails or there is no network.
        checkContent();
    }

    /**
     * Keys that are absent leave the field defaults in place: id 0, flag false, intent null.
     */
    protected void injectExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(EXTRA_CONTENT_ID)) {
                contentId = bundle.getInt(EXTRA_CONTENT_ID);
            }
            if (bundle.containsKey(EXTRA_CONTENT_TASK_ID)) {
                contentTaskId = bundle.getInt(EXTRA_CONTENT_TASK_ID);
            }
            if (bundle.containsKey(EXTRA_SHOULD_USE_CHECKPOINT)) {
                shouldUseCheckPoint = bundle.getBoolean(EXTRA_SHOULD_USE_CHECKPOINT);
            }
            if (bundle.containsKey(EXTRA_ON_FINISH_INTENT)) {
                onFinishIntent = bundle.getParcelable(EXTRA_ON_FINISH_INTENT);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate, so the first subscription is opened here. After a stop,
        // events may have been missed, so a download that was running is checked on disk and
        // handled directly if the file is there; otherwise the subscription is reopened.
        if (isDownloading && ContextInfo.getInstance().getFileManager().isContentExists(content.getId(), ((ContentDownloadable) content).getFilename())) {
            handleContent();
        } else {
            initSubscription();
        }
    }

    public void checkContent() {
        if (ContextInfo.getInstance().getContentManager() != null) {
            // The static gate shows its own toast for most failures, so this branch only finishes.
            if (checkContent(getApplicationContext(), contentTaskId, contentId)) {
                contentTask = (ContentTask) ContextInfo.getInstance().getContentManager().getContentById(contentTaskId);
                content = ContextInfo.getInstance().getContentManager().getContentById(contentId);
                showLoadingFragment();
                // The cast holds because the gate returns true only when contentId resolves to a
                // ContentDownloadable.
                boolean contentDownloaded = ContextInfo.getInstance().getFileManager().isContentExists(content.getId(), ((ContentDownloadable) content).getFilename());
                if (contentDownloaded) {
                    handleContent();
                } else if (((ContentDownloadable) content).isStreamable()) {
                    if (!AppUtils.isNetworkConnected(LoadingContentActivity.this)) {
                        DrarorenToast.showToast(LoadingContentActivity.this, getString(R.string.mycontent_open_error_internet), Toast.LENGTH_LONG);
                        finish();
                        return;
                    }
                    handleContent();
                    ContextInfo.getInstance().getDownloadManager().addItemAndStart(content, contentTask);
                } else {
                    if (!AppUtils.isNetworkConnected(LoadingContentActivity.this)) {
                        DrarorenToast.showToast(LoadingContentActivity.this, getString(R.string.mycontent_open_error_internet), Toast.LENGTH_LONG);
                        finish();
                        return;
                    }
                    ContextInfo.getInstance().getDownloadManager().addItemAndStart(content, contentTask);
                    // The fragment add above is committed asynchronously, so progress 0 is set
                    // through the retrying helper rather than directly.
                    setLoadingVisible();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Checks run in order and the first failure returns false: both ids resolve, the user may open
     * the content, the task has not expired, prerequisites are met when enabled, and the content
     * is a ContentDownloadable. A missing manager, an id that does not resolve or a
     * non-downloadable item fails with no toast.
     */
    public static boolean checkContent(Context context, int contentTaskId, int contentId) {
        if (ContextInfo.getInstance().getContentManager() == null) {
            return false;
        }
        ContentTask contentTask = (ContentTask) ContextInfo.getInstance().getContentManager().getContentById(contentTaskId);
        Content content = ContextInfo.getInstance().getContentManager().getContentById(contentId);
        if (contentTask != null && content != null) {
            if (!ContextInfo.getInstance().getInAppManager().canUserOpenContent(ContextInfo.getInstance().getUserManager().getUser(), content)) {
                DrarorenToast.showToast(context, R.string.content_not_available_default, Toast.LENGTH_SHORT);
                return false;

            }
            // A null expiration date means the task never expires; any date before now blocks it.
            if (contentTask.getExpirationDate() != null && contentTask.getExpirationDate().before(new Date())) {
                DrarorenToast.showToast(context, R.string.content_expired, Toast.LENGTH_SHORT);
                return false;
            }

            // The task's prerequisites are checked before the content's, so the task message wins
            // when both are unmet. A prerequisite at progress 99 blocks, one at 100 passes, and an
            // id that resolves to null is skipped.
            if (context.getResources().getBoolean(R.bool.should_check_prerequisites_contents)) {
                if (contentTask.getPrerequisitesList() != null) {
                    for (Integer prerequisiteId : contentTask.getPrerequisitesList()) {
                        Content prerequisiteContent = ContextInfo.getInstance().getContentManager().getContentById(prerequisiteId);
                        if (prerequisiteContent != null && prerequisiteContent.getProgress() < 100) {
                            DrarorenToast.showToast(context, R.string.content_task_has_prerequisites, Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                }
                if (content.getPrerequisitesList() != null) {
                    for (Integer prerequisiteId : content.getPrerequisitesList()) {
                        Content prerequisiteContent = ContextInfo.getInstance().getContentManager().getContentById(prerequisiteId);
                        if (prerequisiteContent != null && prerequisiteContent.getProgress() < 100) {
                            DrarorenToast.showToast(context, R.string.content_has_prerequisites, Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                }
            }
            return content instanceof ContentDownloadable;
        }
        return false;
    }

    // Retries until the loading fragment has been attached
    protected void setLoadingVisible() {

        // Runs on the UI thread after 200 ms and calls itself again each time the fragment is not
        // yet found by tag.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BaseLoadingContentFragment baseLoadingContentFragment = (BaseLoadingContentFragment) getSupportFragmentManager().findFragmentByTag(LOADING_FRAGMENT_TAG);
                if (baseLoadingContentFragment == null) {
                    setLoadingVisible();
                } else {
                    baseLoadingContentFragment.updateProgress(0);
                }
            }
        }, 200l);
    }

    /**
     * Skipped once the activity is finishing, so repeated error events do not repeat the toast.
     * The stored file is deleted before leaving, and the toast depends on whether the device is
     * online.
     */
    protected void onErrorAction() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    try {
                        contextInfo.getFileManager().deleteContent(content.getId());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!AppUtils.isNetworkConnected(LoadingContentActivity.this))
                                    DrarorenToast.showToast(LoadingContentActivity.this, R.string.mycontent_open_error_internet, Toast.LENGTH_LONG);
                                else
                                    DrarorenToast.showToast(LoadingContentActivity.this, R.string.mycontent_open_error, Toast.LENGTH_LONG);
                            }
                        });
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                    }
                }
            }
        }, 0);
    }

    private void showLoadingFragment() {
        try {
            // The base manager may supply a loading fragment for this content; otherwise a default
            // one tinted with the primary color is used. Exceptions are logged and the screen
            // stays without the fragment.
            BaseLoadingContentFragment baseLoadingContentFragment = ContextInfo.getInstance().getBaseManager().getContentLoadingFragment(content);
            if (baseLoadingContentFragment == null) {
                baseLoadingContentFragment = LoadingContentFragment.newInstance(ContextInfo.getInstance().getFlavorManager().getPrimaryColor(this));
            }
            getSupportFragmentManager().beginTransaction().setCustomAnimations(0, 0).add(R.id.content_wrapper, baseLoadingContentFragment, LOADING_FRAGMENT_TAG).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinishPreContent() {
        startContent();
    }

    private void showPreFragment(Fragment fragment) {
        try {
            // replace drops the loading fragment from the container; the window background is set
            // to the primary color behind the new fragment.
            getSupportFragmentManager().beginTransaction().setCustomAnimations(0, 0).replace(R.id.content_wrapper, fragment).commitAllowingStateLoss();
            getWindow().getDecorView().setBackgroundColor(ContextInfo.getInstance().getFlavorManager().getPrimaryColor(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from checkContent, onStart and onNext. The flags are set before branching so that
     * later lifecycle calls treat the download as over.
     */
    private void handleContent() {
        isDownloading = false;
        contentHandled = true;
        if (content instanceof ContentDownloadable && ((ContentDownloadable) content).isCompressed()) {
            decompressContent();
        } else {
            preStartContent();
        }
    }

    protected void decompressContent() {

        // Work runs off the UI thread. While a sync is running the task resubmits itself instead
        // of decompressing, so extraction waits until syncing stops.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 100l, "") {
            @Override
            public void execute() {
                try {
                    if (ContextInfo.getInstance().getSyncManager().isSyncing()) {
                        decompressContent();
                    } else {
                        // Extracts the downloaded file into the content's extraction folder
                        // according to its file type. Success continues to preStartContent and
                        // failure goes to onErrorAction.
                        contextInfo.getFileManager().decompress(content.getId(), contextInfo.getFileManager().getContentPath(content.getId(), ((ContentDownloadable) content).getFilename()), contextInfo.getFileManager().getContentFolderExtracted(content.getId(), ((ContentDownloadable) content).getFilename()), ((ContentDownloadable) content).getFileType(), new Runnable() {
                            @Override
                            public void run() {
                                preStartContent();
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                onErrorAction();
                            }
                        });
                    }
                } catch (Exception e) {
                    // A thrown exception closes the screen without a toast.
                    e.printStackTrace();
                    finish();
                }
            }
        });
    }

    public void preStartContent() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The base manager may name a fragment class to show before the content; null
                // skips straight to startContent.
                Class clazz = ContextInfo.getInstance().getBaseManager().getContentInfoFragment(content);
                if (clazz != null) {
                    try {
                        Bundle args = new Bundle();
                        args.putParcelable("content", content);
                        // Built through the no-argument constructor. Any failure here shows the
                        // open-error toast and finishes.
                        Fragment fragment = (Fragment) clazz.newInstance();
                        // Uses the fragment's class loader so it can unparcel the content
                        // argument.
                        args.setClassLoader(fragment.getClass().getClassLoader());
                        fragment.setArguments(args);
                        showPreFragment(fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DrarorenToast.showToast(LoadingContentActivity.this, R.string.mycontent_open_error, Toast.LENGTH_LONG);
                        finish();
                    }
                } else {
                    startContent();
                }

            }
        }, 0);
    }

    /**
     * Finishes in every case; with a null onFinishIntent the screen simply closes.
     */
    public void startContent() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (onFinishIntent != null) {
                    onFinishIntent.putExtra(EXTRA_SHOULD_USE_CHECKPOINT, shouldUseCheckPoint);
                    startActivity(onFinishIntent);
                }
                finish();
            }
        }, 0);
    }

    @Override
    public void onBackPressed() {

        // While downloading, back does nothing when interruption is not allowed. Otherwise it
        // either leaves the download running and notifies the base manager, or leaves and cancels
        // the download.
        if (!getResources().getBoolean(R.bool.can_interrupt_download) && isDownloading) {
            return;
        }

        if (getResources().getBoolean(R.bool.can_download_in_background)) {
            onDownloadInBackground();
        } else {
            super.onBackPressed();
            if (ContextInfo.getInstance().getDownloadManager() != null) {
                ContextInfo.getInstance().getDownloadManager().cancelDownload(content);
            }
        }
    }

    public void onDownloadInBackground() {
        // Calls the superclass directly, skipping this class's back handling and its cancel.
        super.onBackPressed();
        ContextInfo.getInstance().getBaseManager().onDownloadRunningBackground(contentTask, content);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the field lets initSubscription open a new subscription in the next onStart.
        // isDownloading is kept so onStart can detect a file that finished meanwhile.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void finish() {
        // Applies the fade transition to every exit, including gate failures during onCreate.
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void attachBaseContext(Context baseContext) {
        // Wraps the base context with the app's chosen locale, so strings and resources use it.
        super.attachBaseContext(ContextWrapper.wrap(baseContext, ContextInfo.getInstance().getAppLocale().getLocale()));
    }

    public void initSubscription() {
        // The guard keeps a second subscription from being added while one is live. Subscribing
        // marks the screen as downloading even before any event arrives, unless the content has
        // already been handled.
        if (ContextInfo.getInstance().getDownloadManager() != null && (subscription == null || subscription.isUnsubscribed())) {
            isDownloading = !contentHandled;
            // Each event is routed through onNext.
            subscription = ContextInfo.getInstance().getDownloadManager().getDownloadEventPublisher().subscribe(this::onNext);
        }
    }

    /**
     * Each event is processed on the UI thread and ignored once finishing. A user-cancel event
     * closes the screen whatever content it names. Other events count only when their content id
     * matches. An error goes to onErrorAction, a finished event to handleContent, and anything
     * else updates the progress bar.
     */
    public void onNext(final DownloadEvent downloadEvent) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    if (downloadEvent != null && downloadEvent.getThrowable() != null && downloadEvent.getThrowable() instanceof DownloadErrorException && ((DownloadErrorException) downloadEvent.getThrowable()).isUserCancelled()) {
                        isDownloading = false;
                        // Skips the override, so the download manager is not asked to cancel a
                        // second time.
                        LoadingContentActivity.super.onBackPressed();
                    } else {
                        if (content != null && downloadEvent != null && (downloadEvent.getContentId() == content.getId())) {
                            if (downloadEvent.isHasError()) {
                                isDownloading = false;
                                onErrorAction();
                            } else if (downloadEvent.isFinished()) {
                                handleContent();
                            } else {
                                // A progress event re-marks the screen as downloading, which
                                // onBackPressed and onStart rely on.
                                isDownloading = true;
                                BaseLoadingContentFragment baseLoadingContentFragment = (BaseLoadingContentFragment) getSupportFragmentManager().findFragmentByTag(LOADING_FRAGMENT_TAG);
                                if (baseLoadingContentFragment != null) {
                                    baseLoadingContentFragment.updateProgress(downloadEvent.getProgress());
                                }
                            }
                        }
                    }
                }
            }
        }, 0);
    }
}
