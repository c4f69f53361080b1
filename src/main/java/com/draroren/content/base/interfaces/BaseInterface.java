/*
 * Declares the hooks a host app supplies to drive the content flow. These hooks cover which
 * fragments and activities to show, extra HTTP headers and JWT use, and sound on click. They also
 * cover subscription layout tweaks, the action bar menu, and what happens when content finishes or
 * a download keeps running. Three type parameters fix the concrete screen classes, and
 * InfoFragment must extend BasePreContentFragment. Most hooks take the current ContentTask and
 * Content, so an implementation can answer per item.
 */
package com.draroren.content.base.interfaces;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.render.BaseLoadingContentFragment;
import com.draroren.content.base.render.BasePreContentFragment;

import okhttp3.Request;

public interface BaseInterface<InfoFragment extends BasePreContentFragment, FinishActivity, TaskFinishActivity> {
    /**
     * The menu item is passed through, so one implementation can map several menu entries to
     * different fragments.
     */
    Fragment getMenuItemFragment(ContentTask currentTask, Content currentContent, MenuItem menuItem, Context context);

    String getDeveloperPayload();

    String getShareMsg(ContentTask contentTask, Content content);

    /**
     * Receives the OkHttp Request.Builder itself, so any header added to it is part of the request
     * the caller builds from it.
     */
    void injectExtraHttpHeader(Request.Builder requestBuilder);

    boolean shouldUseJWTAuthentication();

    void onDownloadResumeWhenAppReopen();

    BaseLoadingContentFragment getContentLoadingFragment(Content content);

    /**
     * Returns classes, not instances, so the caller creates the screen. Finishing a single content
     * and finishing a whole task each get their own activity type.
     */
    Class<InfoFragment> getContentInfoFragment(Content content);

    Class<FinishActivity> getContentFinishActivity(ContentTask task, Content content);

    Class<TaskFinishActivity> getContentTaskFinishActivity(ContentTask task, Content lastContent);

    /**
     * Runs with the activity and both models, and gets a Runnable the implementation may call.
     */
    void onContentFinish(Activity activity, ContentTask task, Content content, Runnable onSkip);

    void onClickSound();

    boolean shouldFindNextContent();

    boolean showSubscriptionLayout();

    void customizeSubscriptionLayout(View subscriptionLayout);

    // Pomodoro
    boolean shouldShowPomodoroActionView();

    // Actionbar content icons
    boolean shouldShowMenu(ContentTask currentTask, Content currentContent);

    /**
     * Shaped like the Activity menu callbacks, with an extra first argument carrying the activity,
     * plus the current task and content.
     */
    boolean onCreateOptionsMenu(Activity activity, Menu menu, ContentTask currentTask, Content currentContent);

    boolean onOptionsItemSelected(Activity activity, MenuItem item, ContentTask currentTask, Content currentContent);

    void onDownloadRunningBackground(ContentTask currentTask, Content currentContent);

    boolean shouldAutoSkipToNextContent(ContentTask currentTask, Content currentContent);
}
