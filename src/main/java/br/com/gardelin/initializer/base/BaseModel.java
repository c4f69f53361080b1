package br.com.gardelin.initializer.base;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import br.com.gardelin.R;
import br.com.gardelin.utils.DeveloperPayloadPolicy;
import br.com.gardelin.utils.validations.ValidationPolicy;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.interfaces.BaseInterface;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.render.BaseLoadingContentFragment;
import com.draroren.content.base.render.BasePreContentFragment;

import okhttp3.Request;

/**
 * This app's answers to the content module's hooks. Its contents are whole books: they open
 * without an info or finish screen and with the default loading screen, the reader shows the
 * subscription bar of a partly consumable book (its plan's trial or price, where a plan is sold in
 * the app) and the focus timer, and the player has no menu.
 * The server gives short-lived tokens with refresh tokens (JWT); the token travels in the request
 * path, so no header is added to the requests.
 */
public class BaseModel implements BaseInterface<BasePreContentFragment, Activity, Activity> {

    @Override
    public Fragment getMenuItemFragment(ContentTask currentTask, Content currentContent, MenuItem menuItem, Context context) {
        return null;
    }

    @Override
    public String getDeveloperPayload() {
        return DeveloperPayloadPolicy.getDeveloperPayload();
    }

    @Override
    public String getShareMsg(ContentTask contentTask, Content content) {
        Context context = ContextInfo.getInstance().getContext();
        int message = "AUDIO".equals(content.getType()) ? R.string.content_share_audio : R.string.content_share_epub;
        return context.getString(message, content.getName(), context.getString(R.string.app_name));
    }

    @Override
    public void injectExtraHttpHeader(Request.Builder requestBuilder) {
    }

    @Override
    public boolean shouldUseJWTAuthentication() {
        return true;
    }

    @Override
    public void onDownloadResumeWhenAppReopen() {
    }

    @Override
    public BaseLoadingContentFragment getContentLoadingFragment(Content content) {
        return null;
    }

    @Override
    public Class<BasePreContentFragment> getContentInfoFragment(Content content) {
        return null;
    }

    @Override
    public Class<Activity> getContentFinishActivity(ContentTask task, Content content) {
        return null;
    }

    @Override
    public Class<Activity> getContentTaskFinishActivity(ContentTask task, Content lastContent) {
        return null;
    }

    @Override
    public void onContentFinish(Activity activity, ContentTask task, Content content, Runnable onSkip) {
        activity.finish();
    }

    @Override
    public void onClickSound() {
    }

    @Override
    public boolean shouldFindNextContent() {
        return false;
    }

    @Override
    public boolean showSubscriptionLayout() {
        return ValidationPolicy.showSubscriptionButton();
    }

    @Override
    public void customizeSubscriptionLayout(View subscriptionLayout) {
        ValidationPolicy.customizeSubscriptionLayout(subscriptionLayout.getContext(), subscriptionLayout);
    }

    @Override
    public boolean shouldShowPomodoroActionView() {
        return true;
    }

    @Override
    public boolean shouldShowMenu(ContentTask currentTask, Content currentContent) {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Activity activity, Menu menu, ContentTask currentTask, Content currentContent) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(Activity activity, MenuItem item, ContentTask currentTask, Content currentContent) {
        return false;
    }

    @Override
    public void onDownloadRunningBackground(ContentTask currentTask, Content currentContent) {
    }

    @Override
    public boolean shouldAutoSkipToNextContent(ContentTask currentTask, Content currentContent) {
        return false;
    }
}
