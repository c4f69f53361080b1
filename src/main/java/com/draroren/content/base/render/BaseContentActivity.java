package com.draroren.content.base.render;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.ContextWrapper;
import com.draroren.content.base.R;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.pomodoro.PomodoroActionView;
import com.draroren.content.base.utils.UiThreadExecutor;

import java.util.Date;

/**
 * Base of the screens that show a content of a task (the e-book reader, the audio player). It
 * reads the content and its task from the content manager by the ids of its intent, builds the
 * views (injectViews, initViews) and starts the content once created. Closing it stores the
 * checkpoint and progress reached (updateContentInfo) and, when the content was completed, opens
 * the finish screen the base manager names.
 */
public abstract class BaseContentActivity extends AppCompatActivity {

    private static final String MENU_ITEM_FRAGMENT_TAG = "menu_item_fragment";

    protected ContextInfo contextInfo = ContextInfo.getInstance();
    protected int contentId;
    protected int contentTaskId;
    protected boolean shouldUseCheckpoint;
    protected Content content;
    protected ContentTask contentTask;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PomodoroActionView pomodoroActionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectExtras();
        fetchContent();
        injectViews();
        initViews();
    }

    /**
     * The content starts once the subclass has finished its own creation.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        startContent();
    }

    @Override
    protected void attachBaseContext(Context baseContext) {
        super.attachBaseContext(ContextWrapper.wrap(baseContext, ContextInfo.getInstance().getAppLocale().getLocale()));
    }

    /**
     * Reads the ids and the checkpoint flag that LoadingContentActivity and the renderers' intents
     * carry.
     */
    public void injectExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            contentId = bundle.getInt(LoadingContentActivity.EXTRA_CONTENT_ID, contentId);
            contentTaskId = bundle.getInt(LoadingContentActivity.EXTRA_CONTENT_TASK_ID, contentTaskId);
            shouldUseCheckpoint = bundle.getBoolean(LoadingContentActivity.EXTRA_SHOULD_USE_CHECKPOINT, shouldUseCheckpoint);
        }
    }

    /**
     * Loads content and contentTask again from the content manager.
     */
    protected void fetchContent() {
        if (contextInfo.getContentManager() != null) {
            content = contextInfo.getContentManager().getContentById(contentId);
            contentTask = (ContentTask) contextInfo.getContentManager().getContentById(contentTaskId);
        }
    }

    protected void injectViews() {
    }

    protected abstract void initViews();

    public abstract void startContent();

    public abstract void deleteContentFiles();

    /**
     * Percentage of the content consumed so far in this screen.
     */
    public abstract int getActualProgress();

    /**
     * Where the user is in the content, as a percentage, to resume from.
     */
    public abstract int getActualCheckpoint();

    /**
     * Whether stored progress is sent to the server at once.
     */
    protected abstract boolean shouldSendProgress();

    public abstract boolean shouldShowFinishScreen();

    /**
     * Progress is only counted while the content is not completed yet.
     */
    protected boolean shouldCalcProgress() {
        return content != null && content.getProgress() < 100;
    }

    /**
     * Whether the content opens at its stored checkpoint.
     */
    public boolean shouldUseCheckpoint() {
        return shouldUseCheckpoint;
    }

    /**
     * Stores the checkpoint of the current content and, when it grew, its progress (with the
     * points of the task once it reaches 100 and the finish date).
     */
    protected void updateContentInfo() {
        if (content == null || contextInfo.getContentManager() == null) {
            return;
        }
        contextInfo.getContentManager().updateCheckpoint(contentId, getActualCheckpoint(), new Date().getTime());
        if (shouldCalcProgress()) {
            int progress = getActualProgress();
            if (progress > content.getProgress()) {
                boolean finished = progress >= 100;
                contextInfo.getContentManager().updateProgress(contentId, progress,
                        finished && contentTask != null ? contentTask.calculateAndGetPoints(new Date()) : null);
                if (finished) {
                    contextInfo.getContentManager().updateFinishDate(contentId, new Date());
                }
                if (shouldSendProgress() && contextInfo.getSyncManager() != null) {
                    contextInfo.getSyncManager().syncAsync();
                }
            }
        }
    }

    /**
     * The intent that opens the next content of the task, or null when there is none.
     */
    public Intent getNextContentIntent(Content nextContent) {
        if (nextContent == null) {
            return null;
        }
        return nextContent.getRenderer(this, contentTask);
    }

    /**
     * Runs on the main thread after the work already queued, unless the screen is destroyed by
     * then (work in the background may post after onDestroy).
     */
    public void executeRunnable(Runnable runnable) {
        executeRunnable(runnable, 0);
    }

    public void executeRunnable(Runnable runnable, int delay) {
        handler.postDelayed(() -> {
            if (!isDestroyed()) runnable.run();
        }, delay);
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Runs on the UI thread after delay milliseconds, unless the screen is destroyed by then.
     */
    public void executeAsync(Runnable runnable) {
        executeAsync(runnable, 0);
    }

    public void executeAsync(Runnable runnable, int delay) {
        UiThreadExecutor.runTask("", () -> {
            if (!isDestroyed()) runnable.run();
        }, delay);
    }

    /**
     * Shows in the content_wrapper the fragment the base manager gives for the menu item; false
     * when it gives none.
     */
    public boolean showMenuItemFragment(MenuItem menuItem) {
        Fragment fragment = contextInfo.getBaseManager().getMenuItemFragment(contentTask, content, menuItem, this);
        if (fragment == null) {
            return false;
        }
        findViewById(R.id.content_wrapper).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_wrapper, fragment, MENU_ITEM_FRAGMENT_TAG)
                .commitAllowingStateLoss();
        return true;
    }

    public void hideMenuItemFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MENU_ITEM_FRAGMENT_TAG);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Wires the pomodoro timer of the menu, when the menu has one and the base manager shows it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem pomodoroItem = menu.findItem(R.id.action_pomodoro);
        if (pomodoroItem != null && pomodoroItem.getActionView() instanceof PomodoroActionView) {
            pomodoroActionView = (PomodoroActionView) pomodoroItem.getActionView();
            pomodoroActionView.setPomodoroActionViewInterface(this::onPomodoroViewFinished);
            pomodoroActionView.setOnClickListener(v -> pomodoroActionView.playOrPause());
            pomodoroItem.setVisible(contextInfo.getBaseManager().shouldShowPomodoroActionView());
        }
        return super.onCreateOptionsMenu(menu);
    }

    public PomodoroActionView getPomodoroActionView() {
        return pomodoroActionView;
    }

    /**
     * The focus time is over: a sound tells the user.
     */
    protected void onPomodoroViewFinished() {
        MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.pomodoro_finished);
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }
    }

    /**
     * Stores what was reached and, when the content was completed, opens the finish screen: the
     * task's when no content of it is left to do, else the content's.
     */
    @Override
    public void finish() {
        if (content != null && contentTask != null) {
            updateContentInfo();
            if (shouldShowFinishScreen()) {
                Class<?> finishActivity = contentTask.getNextContentToDo(content) == null
                        ? contextInfo.getBaseManager().getContentTaskFinishActivity(contentTask, content)
                        : contextInfo.getBaseManager().getContentFinishActivity(contentTask, content);
                if (finishActivity != null) {
                    Intent intent = new Intent(this, finishActivity);
                    intent.putExtra(LoadingContentActivity.EXTRA_CONTENT_ID, contentId);
                    intent.putExtra(LoadingContentActivity.EXTRA_CONTENT_TASK_ID, contentTaskId);
                    startActivity(intent);
                }
            }
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
