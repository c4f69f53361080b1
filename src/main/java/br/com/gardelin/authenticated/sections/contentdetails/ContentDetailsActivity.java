/*
 * Shows the detail screen for one content task, whose id comes from the intent extras.
 * refreshActivity looks the task up in the content manager, fills in its name, item count,
 * description and progress, and closes the screen if the lookup fails. The header loads a blurred
 * background and a sharp thumbnail through the image target, and a list fragment shows the task's
 * items. Collapsing the app bar switches the title and icon tints, and records the state in
 * isCollapsed for onPrepareOptionsMenu. Menu visibility is worked out on a background thread and
 * posted back through getHandler(). Menu actions start or stop the background download, delete
 * local files, remove the content through the sync model, or share it, and most of them need
 * contentTask to be loaded already.
 */
package br.com.gardelin.authenticated.sections.contentdetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RotateDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.sections.listing.AbstractDetailsActivity;
import br.com.gardelin.initializer.sync.SyncModel;
import br.com.gardelin.utils.GardeLinTarget;
import br.com.gardelin.utils.ContentUtils;
import br.com.gardelin.utils.ProgressBarView;
import br.com.gardelin.utils.UiUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.otto.Subscribe;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.download.DownloadEvent;
import com.draroren.content.base.interfaces.OnFragmentShowListener;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentGroup;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.ColorTransparentUtils;
import com.draroren.content.base.utils.ImageUtil;
import com.draroren.content.base.utils.DrarorenToast;
import com.draroren.contentsync.SyncEvent;

import java.util.List;

import rx.functions.Action1;

public class ContentDetailsActivity extends AbstractDetailsActivity implements OnFragmentShowListener {

    /**
     * Key for the integer id that refreshActivity looks up. Without it contentTaskId stays 0.
     */
    public static final String TARGET_CONTENT_TASK_ID = "contentTaskId";
    /**
     * Key for a flag that, when true, makes onCreateOptionsMenu return without inflating any menu.
     */
    public static final String TARGET_PLAYER_RUNNING = "isPlayerRunning";
    protected AppBarLayout appBarLayout;
    protected AppCompatTextView progressText;
    protected FrameLayout container;
    protected ImageView expandedImage;
    protected ImageView imageViewThumb;
    protected ImageView mask;
    protected ViewGroup root;
    protected AppCompatTextView contents;
    protected int contentTaskId;
    protected AppCompatTextView contentDescription;
    protected View contentDescriptionContainer;
    protected AppCompatTextView author;
    protected AppCompatTextView name;
    protected AppCompatTextView toolbarTitle;
    protected Toolbar toolbar;
    protected AppCompatTextView progressTextPercent;
    protected ProgressBar progressBarTaskProgress;
    protected CollapsingToolbarLayout collapsingToolbarLayout;
    protected ProgressBarView progressBarLayout;
    /**
     * Set only by refreshActivity from contentTaskId, and null before that. The click, menu and
     * download handlers all dereference it without checking.
     */
    private ContentTask contentTask;
    protected boolean isPlayerRunning;
    /**
     * True once the app bar has last reached full collapse. It flips only on a change of state, so
     * invalidateOptionsMenu is not called on every scroll offset.
     */
    private boolean isCollapsed = false;

    /**
     * injectViews does not assign this or progressBg. refreshActivity styles them only when
     * progressBg is non-null, so progressBg, progress and progressText must be set together.
     */
    protected ProgressBar progress;
    protected View progressBg;

    /**
     * Both onLoad and onLoadFail resume the postponed enter transition. Without that, the
     * shared-element animation would wait on an image that never arrives.
     */
    GardeLinTarget target = new GardeLinTarget() {
        @Override
        protected void onLoad(Drawable image) {
            // The expanded header gets a blurred bitmap copy, while the thumbnail keeps the
            // unblurred drawable.
            Bitmap blurredBitmap = ImageUtil.blurBitmap(UiUtils.drawableToBitmap(image), 0.1f, 2);
            expandedImage.setImageBitmap(blurredBitmap);
            imageViewThumb.setImageDrawable(image);
            supportStartPostponedEnterTransition();
        }

        @Override
        protected void onLoadStart(Drawable image) {

        }

        @Override
        protected void onLoadFail(Drawable image) {
            supportStartPostponedEnterTransition();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and init runs before super.onCreate, so views and extras are in place
        // when the superclass's creation logic runs.
        setContentView(R.layout.activity_content_details);
        init();
        super.onCreate(savedInstanceState);
    }

    private void init() {
        injectViews();
        injectExtras();
        // The thumbnail and the info panel both open the same info screen.
        imageViewThumb.setOnClickListener(view -> openDetailsPage());
        contentDescriptionContainer.setOnClickListener(view -> openDetailsPage());
    }

    private void injectViews() {
        root = (ViewGroup) findViewById(R.id.root);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        toolbarTitle = (AppCompatTextView) findViewById(R.id.toolbar_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        expandedImage = (ImageView) findViewById(R.id.expanded_image);
        mask = (ImageView) findViewById(R.id.mask);
        container = (FrameLayout) findViewById(R.id.container);
        contents = (AppCompatTextView) findViewById(R.id.contents);
        contentDescription = (AppCompatTextView) findViewById(R.id.content_description);
        author = (AppCompatTextView) findViewById(R.id.author);
        name = (AppCompatTextView) findViewById(R.id.name);
        progressBarTaskProgress = (ProgressBar) findViewById(R.id.progress_bar_task_progress);
        imageViewThumb = (ImageView) findViewById(R.id.image_view_thumb);
        progressTextPercent = (AppCompatTextView) findViewById(R.id.content_details_percent);
        contentDescriptionContainer = findViewById(R.id.content_info_panel);
        progressBarLayout = (ProgressBarView) findViewById(R.id.progress_bar_layout);

        // This only gives pressed feedback: a translucent black background on down, and the
        // secondary color again on up or cancel. Returning false lets the event go on, so the
        // click listener from init still fires.
        contentDescriptionContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        contentDescriptionContainer.setBackgroundColor(Color.parseColor(ColorTransparentUtils.getTransparentColor(Color.BLACK, 30)));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        contentDescriptionContainer.setBackgroundColor(getSecondaryColor());
                        break;
                }
                return false;
            }
        });

        // Same pressed feedback for the thumbnail, done with a color filter that is cleared on up
        // or cancel.
        imageViewThumb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imageViewThumb.setColorFilter(Color.parseColor(ColorTransparentUtils.getTransparentColor(Color.BLACK, 30)));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        imageViewThumb.clearColorFilter();
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void injectExtras() {
        // Both keys are optional. A missing bundle or key leaves contentTaskId at 0 and
        // isPlayerRunning false. The superclass's extras are read after these.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            if (args.containsKey(TARGET_CONTENT_TASK_ID)) {
                contentTaskId = args.getInt(TARGET_CONTENT_TASK_ID);
            }

            if (args.containsKey(TARGET_PLAYER_RUNNING)) {
                isPlayerRunning = args.getBoolean(TARGET_PLAYER_RUNNING);
            }
        }
        super.injectExtras();
    }

    /**
     * Needs contentTask to be loaded. A count above 1 uses the plural string with the number, for
     * example 3 gives details_contents formatted with 3. Counts of 0 and 1 both use the singular
     * string.
     */
    protected void setInfo() {
        name.setText(contentTask.getName());
        int count = ContentUtils.countItems(contentTask);
        if (count > 1) {
            contents.setText(getString(R.string.details_contents, count));
        } else {
            contents.setText(getString(R.string.details_content));
        }
        contentDescription.setText(Html.fromHtml(contentTask.getDescription()));
        progressBarTaskProgress.setProgress(contentTask.getProgress());
        // A progress of 40 shows as "40% / 100%".
        progressTextPercent.setText("" + contentTask.getProgress() + "% / 100%");
    }

    @Override
    public void initCompleted() {
        // Skipped while finishing, which covers the case where refreshActivity found no task.
        if (!isFinishing()) {
            super.initCompleted();
            appBarLayout.addOnOffsetChangedListener(new  AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                    // The offset is 0 when fully expanded and minus the scroll range when fully
                    // collapsed. For example, with a range of 300 only i = -300 counts as
                    // collapsed. Offsets in between change nothing, so the last title and tint
                    // stay.
                    if (Math.abs(i) == appBarLayout.getTotalScrollRange()) {
                        if (!isCollapsed) {
                            isCollapsed = true;
                            invalidateOptionsMenu();
                        }
                        // contentTask can be null here, so the app name is the fallback title.
                        if (contentTask != null) {
                            toolbarTitle.setText(contentTask.getName());
                        } else {
                            toolbarTitle.setText(getString(R.string.app_name));
                        }
                        toolbarTitle.setTextColor(getNavTintColor());
                        if (toolbar.getNavigationIcon() != null) {
                            toolbar.getNavigationIcon().setColorFilter(getNavTintColor(), PorterDuff.Mode.SRC_ATOP);
                        }
                    } else if (i == 0) {
                        if (isCollapsed) {
                            isCollapsed = false;
                            invalidateOptionsMenu();
                        }
                        toolbarTitle.setText(R.string.details_audio_title);
                        toolbarTitle.setTextColor(Color.WHITE);
                        if (toolbar.getNavigationIcon() != null) {
                            toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void loadFragment() {
        // Transition names are set first. The mask gets "mask" plus the name, so the two views
        // never share one transition name.
        if (!isFinishing()) {
            if (transitionName != null) {
                expandedImage.setTransitionName(transitionName);
                mask.setTransitionName("mask" + transitionName);
            }
            // This must run before the rest: it loads contentTask. If the lookup fails it calls
            // finish(), and contentTask stays null so the postponed transition is released in the
            // else branch below.
            refreshActivity();

            collapsingToolbarLayout.setContentScrimColor(getNavBgColor());
            toolbarTitle.setText(R.string.details_audio_title);
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icone_fechar);
            // mutate() gives this drawable its own state, so the white filter does not tint other
            // users of the same resource.
            drawable.mutate();
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(drawable);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(view -> onBackPressed());

            if (contentTask != null) {
                // The thumbnail's current width and height are passed along with the image, and
                // the target receives the result.
                loadBg(contentTask.getImage(), imageViewThumb.getWidth(), imageViewThumb.getHeight());
            } else {
                supportStartPostponedEnterTransition();
            }
        }
    }

    @Override
    protected View getTransitionView() {
        return imageViewThumb;
    }

    @Override
    protected ImageView getImageView() {
        return expandedImage;
    }

    @Override
    protected ImageView getMaskView() {
        return mask;
    }

    @Override
    public Fragment getContentFragment() {
        // Built from whatever contentTask holds at this moment, so it depends on refreshActivity
        // having run.
        return ContentDetailsListFragment.newInstance(0, contentTask);
    }

    @Override
    public GardeLinTarget getTarget() {
        return target;
    }

    @Override
    public void refreshActivity() {
        // The task is fetched again on every call, so repeated refreshes pick up new progress
        // values.
        contentTask = (ContentTask) ContextInfo.getInstance().getContentManager().getContentById(contentTaskId);
        // Without a task, nothing below can be filled in, so the screen shows an error toast and
        // closes.
        if (contentTask == null) {
            DrarorenToast.showToast(getActivity(), R.string.default_count_not_access_error, Toast.LENGTH_SHORT);
            finish();
            return;
        }
        setInfo();

        if (progressBg != null) {
            GradientDrawable bg = (GradientDrawable) progressBg.getBackground();
            RotateDrawable rotateDrawable = (RotateDrawable) progress.getProgressDrawable();
            GradientDrawable gradientDrawable = (GradientDrawable) rotateDrawable.getDrawable();
            gradientDrawable.setColor(getPrimaryColor());
            // The colors swap at completion. Below 100, the text is primary on a tertiary
            // background; at 100, the text is tertiary on a primary background.
            if (contentTask.getProgress() < 100) {
                progressText.setTextColor(primaryColor);
                bg.setColor(tertiaryColor);
            } else {
                progressText.setTextColor(tertiaryColor);
                bg.setColor(primaryColor);
            }
            progressText.setText(contentTask.getProgress() + "%");
            progress.setProgress(contentTask.getProgress());
        }

        if (progressTextPercent != null) {
            progressTextPercent.setText("" + contentTask.getProgress() + "% / 100%");
        }

    }

    private void openDetailsPage() {
        // The info screen gets the image, name and description as plain extras rather than the
        // task id.
        Intent intent = new Intent(this, ContentInfoActivity.class);
        intent.putExtra("contentTaskImage", contentTask.getImage());
        intent.putExtra("contentTaskName", contentTask.getName());
        intent.putExtra("contentTaskDescription", contentTask.getDescription());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        try {
            // Every icon gets the nav tint when the bar is collapsed, and white over the expanded
            // image. An exception, such as from an item with no icon, is logged and ends the loop,
            // leaving later items untinted.
            int size = menu.size();
            for (int i = 0; i < size; i++) {
                MenuItem item = menu.getItem(i);
                item.getIcon().setColorFilter(isCollapsed ? navTintColor : Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // While the player runs, the menu stays empty but is still shown.
        if (isPlayerRunning) return true;
        getMenuInflater().inflate(R.menu.menu_details, menu);

        // The download manager is queried off the main thread, so the menu is returned before
        // these answers come in. Each visibility change is posted back through getHandler() and
        // skipped once the activity is finishing.
        AsyncTask.execute(() -> {
            // The download counts as active if the whole task is active or if its first content
            // item is downloading.
            boolean taskDownloadActive = (ContextInfo.getInstance().getDownloadManager().isTaskDownloadActive(contentTask) || ContextInfo.getInstance().getDownloadManager().isDownloadInProgress(contentTask.getContentList().get(0)));

            final MenuItem menuItemBackgroundStart = menu.findItem(R.id.menu_start_download_background);
            final MenuItem menuItemBackgroundStop = menu.findItem(R.id.menu_stop_download_background);
            final MenuItem menuItemRemoveContentData = menu.findItem(R.id.menu_remove_content_data);

            int downloadStatus = ContextInfo.getInstance().getDownloadManager().getDownloadStatus(contentTask);
            if (!isFinishing()) {
                // The remove-data item shows for any download status other than 0.
                getHandler().post(() -> menuItemRemoveContentData.setVisible(downloadStatus != 0));
            }

            // If all content is available: status 2 hides both the start and stop items, an active
            // download shows only stop, and an idle one shows only start. If not all content is
            // available, both are hidden.
            if (ContextInfo.getInstance().getDownloadManager().isAllContentAvailable(contentTask)) {
                if (downloadStatus == 2) {
                    if (!isFinishing()) {
                        getHandler().post(() -> {
                            menuItemBackgroundStart.setVisible(false);
                            menuItemBackgroundStop.setVisible(false);
                        });
                    }
                } else {
                    if (taskDownloadActive) {
                        if (!isFinishing()) {
                            getHandler().post(() -> {
                                menuItemBackgroundStart.setVisible(false);
                                menuItemBackgroundStop.setVisible(true);
                            });

                        }
                    } else {
                        if (!isFinishing()) {
                            getHandler().post(() -> {
                                menuItemBackgroundStart.setVisible(true);
                                menuItemBackgroundStop.setVisible(false);
                            });
                        }
                    }
                }
            } else {
                if (!isFinishing()) {
                    getHandler().post(() -> {
                        menuItemBackgroundStart.setVisible(false);
                        menuItemBackgroundStop.setVisible(false);
                    });
                }
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_remove_content: {
                // Removal needs the network. The local download is dropped at once, the server
                // removal result goes to onSubscribeRemoveContent or onError, and the loading view
                // stays up until one of them runs.
                if (AppUtils.isNetworkConnected(this)) {
                    showLoading();
                    ContextInfo.getInstance().getDownloadManager().removeItem(contentTask);
                    ((SyncModel) ContextInfo.getInstance().getSyncManager()).removeContent(contentTask.getTaskId())
                            .subscribe(onSubscribeRemoveContent(), onError());
                } else {
                    DrarorenToast.showToast(this, R.string.error_no_internet, Toast.LENGTH_SHORT);
                }
                return true;
            }
            case R.id.menu_remove_content_data: {
                showLoading();
                // The download is cancelled first. Then the files are deleted for the task id and,
                // recursively, for every content item, before the delayed refresh 500 ms later
                // updates the list and menu and hides the loading view.
                ContextInfo.getInstance().getDownloadManager().removeItem(contentTask);
                ContextInfo.getInstance().getFileManager().deleteContent(contentTaskId);
                removeContentData(contentTask.getContentList());
                getHandler().postDelayed(() -> {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                    if (fragment != null && fragment instanceof ContentDetailsListFragment) {
                        ContentDetailsListFragment fragment1 = (ContentDetailsListFragment) fragment;
                        fragment1.refreshList();
                    }
                    invalidateOptionsMenu();
                    hideLoading();
                    DrarorenToast.showToast(this, R.string.menu_delete_data_success, Toast.LENGTH_SHORT);
                }, 500);
                return true;
            }
            case R.id.menu_share: {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    // The type is judged by the first content item only. AUDIO shares the task
                    // name; any other type shares the first item's name. Any exception is logged.
                    if (isContentTypeAudio(contentTask)) {
                        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.content_share_audio, contentTask.getName(), getString(R.string.app_name)));
                    } else {
                        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.content_share_epub, contentTask.getContentList().get(0).getName(), getString(R.string.app_name)));
                    }
                    intent.setType("text/plain");
                    startActivity(Intent.createChooser(intent, getString(R.string.reader_share)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike the other cases, this one breaks, so the result comes from
                // super.onOptionsItemSelected.
                break;
            }
            case R.id.menu_start_download_background: {
                if (AppUtils.isNetworkConnected(this)) {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    // If the connectivity service is null, the tap does nothing beyond returning
                    // true.
                    if (cm != null) {
                        // A connected or connecting mobile network counts as mobile data.
                        boolean haveConnected3G = (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting());

                        // Ask for confirmation before downloading over mobile data
                        if (haveConnected3G) {
                            // Accepting the dialog calls startTaskDownload. The decline button has
                            // a null listener, so it only closes the dialog.
                            UiUtils.showDialog(this, R.string.menu_start_download_background_3g_title,
                                    R.string.menu_start_download_background_3g_msg,
                                    R.string.menu_start_download_background_3g_decline,
                                    null,
                                    R.string.menu_start_download_background_3g_accept,
                                    this::startTaskDownload);
                        } else {
                            startTaskDownload();
                        }
                    }

                } else {
                    DrarorenToast.showToast(this, R.string.error_no_internet, Toast.LENGTH_SHORT);
                }

                return true;
            }
            case R.id.menu_stop_download_background: {
                // Stopping removes the task from the download manager, then rebuilds the menu so
                // start shows again, and refreshes the list's item states.
                ContextInfo.getInstance().getDownloadManager().removeItem(contentTask);
                invalidateOptionsMenu();
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
                if (fragment != null && fragment instanceof ContentDetailsListFragment) {
                    ContentDetailsListFragment fragment1 = (ContentDetailsListFragment) fragment;
                    fragment1.refreshList();
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    protected void showLoading() {
        progressBarLayout.showProgressBar();
    }

    protected void hideLoading() {
        progressBarLayout.hideProgressBar();
    }

    private void startTaskDownload() {
        ContextInfo.getInstance().getDownloadManager().removeItem(contentTask);
        getHandler().postDelayed(() -> ContextInfo.getInstance().getDownloadManager().addItem(contentTask), 300);
        ContextInfo.getInstance().getDownloadManager().addItem(contentTask);
        // After 600 ms, a DownloadEvent for this task id is posted on the event bus. The menu is
        // then rebuilt and the list refreshed to show the queued download.
        getHandler().postDelayed(() -> {
            ContextInfo.getInstance().getBus().post(new DownloadEvent(0, 0, false, contentTask.getId()));
            invalidateOptionsMenu();
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment != null && fragment instanceof ContentDetailsListFragment) {
                ContentDetailsListFragment fragment1 = (ContentDetailsListFragment) fragment;
                fragment1.refreshList();
            }
        }, 600);
    }

    /**
     * The depth-first delete handles nested groups: a group's children are deleted before the
     * group itself. For example, group G holding A and B deletes A, then B, then G. A null list is
     * ignored.
     */
    private void removeContentData(List<Content> contentList) {
        if (contentList != null) {
            for (Content content : contentList) {
                if (content instanceof ContentGroup) {
                    removeContentData(((ContentGroup) content).getContentList());
                }
                ContextInfo.getInstance().getFileManager().deleteContent(content.getId());
            }
        }
    }

    private Action1<Boolean> onSubscribeRemoveContent() {
        // Local files are deleted whatever the server answered. The screen closes only when the
        // result is true; false hides the loading view and stays open.
        return r -> {
            ContextInfo.getInstance().getFileManager().deleteContent(contentTask.getId());
            removeContentData(contentTask.getContentList());
            if (!getActivity().isFinishing()) {
                hideLoading();
                if (r) {
                    finish();
                }
            }
        };
    }

    private Action1<Throwable> onError() {
        // On failure only a toast is shown and the loading view hidden. Local files are left in
        // place.
        return throwable -> {
            if (!getActivity().isFinishing()) {
                DrarorenToast.showToast(getActivity(), R.string.default_remove_error, Toast.LENGTH_SHORT);
                hideLoading();
            }
        };
    }

    @Override
    public void finish() {
        // Every exit gets the fade, including the failed lookup in refreshActivity and a
        // successful removal.
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Subscribe
    public void onSyncCompleted(SyncEvent event) {
        if (!isFinishing() && event.isOk()) {
            checkSync();
        }
    }

    private boolean isContentTypeAudio(ContentTask contentTask) {
        // The comparison is exact and case-sensitive, and only the first content item's type is
        // checked.
        return contentTask.getContentList().get(0).getType().equals("AUDIO");
    }

    @Override
    protected int getPlaceHolder() {
        return R.drawable.placeholder_conexao_branco;
    }
}
