/*
 * Binds one card in a content list to either a user content task or a free item. It fills in the
 * title, progress, download-status icons and plan badge, and loads a cover image sized by a
 * per-content scale. A tap opens the item through the featured manager, and the overflow button
 * opens a popup menu. For tasks, the menu offers share, start or stop background download, delete
 * local data and favorite toggling; free items only get share. setContent stores the task as a
 * view tag, and the handleDownloadInfo methods read that tag back, so they do nothing until a task
 * has been bound. The downloadStatus and isDownloadStarted fields are written by background
 * runnables and read when the task menu is built.
 */
package br.com.gardelin.authenticated.sections.listing.content.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentActivity;

import br.com.gardelin.CONTENT_ITEM_SCALE;
import br.com.gardelin.R;
import br.com.gardelin.authenticated.favorite.FavoriteManager;
import br.com.gardelin.authenticated.freecontent.FreeItem;
import br.com.gardelin.authenticated.navigation.values.SectionEnum;
import br.com.gardelin.authenticated.sections.listing.content.base.BaseContentListFragment.ContentItemListener;
import br.com.gardelin.initializer.content.ContentTaskMiniBooks;
import br.com.gardelin.initializer.featured.FeaturedModel;
import br.com.gardelin.initializer.sync.SyncModel;
import br.com.gardelin.utils.GardeLinTarget;
import br.com.gardelin.utils.ContentUtils;
import br.com.gardelin.utils.ImageLoader;
import br.com.gardelin.utils.ProgressBarView;
import br.com.gardelin.utils.UiUtils;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;

import com.bumptech.glide.Glide;
import com.draroren.content.base.CONTENT_TASK_TYPE;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.download.DownloadEvent;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentGroup;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.BackgroundExecutor;
import com.draroren.content.base.utils.ExaCustomDialog;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.content.base.utils.DrarorenToast;
import com.draroren.contentaudio.ContentAudio;
import com.draroren.flavor.model.Section;

import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * A card view that inflates its layout into itself. The listener it receives is asked to refetch
 * the list after local data is deleted or a favorite change succeeds.
 */
public class UserAvailableListItemView extends RelativeLayout {

    /**
     * Milliseconds; compared with the gap between SystemClock.elapsedRealtime readings in the root
     * click handler.
     */
    private static final int MIN_TIME_PREVENT_DOUBLE_CLICK = 500;
    /**
     * Starts at 0, so the first tap passes whenever the clock since boot already reads 500 ms or
     * more.
     */
    private long lastClickTime = 0;

    protected ProgressBarView progressBarView;
    protected ViewGroup root;
    protected View bottomLayout;
    protected ImageView image;
    protected ImageView more;
    protected ImageView typeImage;
    protected ProgressBar contentProgressBar;
    protected CardView cardView;
    protected RelativeLayout downloadLayout;
    protected AppCompatTextView textDownloadQueue;
    protected ProgressBar progressBar;
    protected ImageView epubDownloadStatusImage;
    protected ImageView audioDownloadStatusImage;
    protected AppCompatTextView nameTextView;
    protected AppCompatTextView progressTextView;
    protected ImageView badgePlan;

    /**
     * Its onFetchListListener is called after a data removal finishes and after a favorite add or
     * remove succeeds.
     */
    private ContentItemListener contentItemListener;
    /**
     * A random UUID per instance, so each card reports a distinct transition name from
     * getTransitionName.
     */
    private String transitionName;
    /**
     * Passed to the featured manager's openItem when the card is tapped.
     */
    private int sectionId;
    /**
     * Tints the content progress bar's indeterminate drawable in setContent. It must be set before
     * setContent, otherwise the tint is color int 0, which is fully transparent.
     */
    private int primaryColor;
    private int secondaryColor;
    private int tertiaryColor;
    /**
     * Read from the download manager. The task menu shows delete-data when it is not 0 and hides
     * both start and stop when it equals 2.
     */
    private int downloadStatus;
    /**
     * False until the three-argument handleDownloadInfo or the post-delete refresh sets it. When
     * start/stop is allowed, it picks which of the two menu items is shown.
     */
    private boolean isDownloadStarted;

    /**
     * Each constructor stores the listener before init, so the listener is in place before any
     * child view exists.
     */
    public UserAvailableListItemView(Context context, AttributeSet attrs, int defStyleAttr, ContentItemListener listener) {
        super(context, attrs, defStyleAttr);
        contentItemListener = listener;
        init();
    }

    public UserAvailableListItemView(Context context, AttributeSet attrs, ContentItemListener listener) {
        super(context, attrs);
        contentItemListener = listener;
        init();
    }

    public UserAvailableListItemView(Context context, ContentItemListener listener) {
        super(context);
        contentItemListener = listener;
        init();
    }

    /**
     * Inflating with this as the parent attaches the layout as a child of this view, which is why
     * injectViews can then find the children by id.
     */
    private void init() {
        this.transitionName = UUID.randomUUID().toString();
        injectViews(LayoutInflater.from(getContext()).inflate(R.layout.layout_content_item, this));
    }

    /**
     * Looks up each child by id from the inflated tree. An id absent from the layout leaves its
     * field null.
     */
    private void injectViews(View view) {
        root = (ViewGroup) view.findViewById(R.id.root);
        bottomLayout = view.findViewById(R.id.bottom_layout);
        image = (ImageView) view.findViewById(R.id.image);
        more = (ImageView) view.findViewById(R.id.more);
        progressBarView = view.findViewById(R.id.progress_bar_view_container);
        downloadLayout = (RelativeLayout) view.findViewById(R.id.download_layout);
        textDownloadQueue = view.findViewById(R.id.card_item_download_queue);
        typeImage = (ImageView) view.findViewById(R.id.type_image);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        contentProgressBar = (ProgressBar) view.findViewById(R.id.content_progress_bar);
        cardView = (CardView) view.findViewById(R.id.card_image);
        epubDownloadStatusImage = view.findViewById(R.id.epub_download_status_image);
        audioDownloadStatusImage = view.findViewById(R.id.audio_download_status_image);
        badgePlan = view.findViewById(R.id.badge_plan);
        nameTextView = view.findViewById(R.id.name);
        progressTextView = view.findViewById(R.id.progress_text_view);
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public int getTertiaryColor() {
        return tertiaryColor;
    }

    public void setTertiaryColor(int tertiaryColor) {
        this.tertiaryColor = tertiaryColor;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * Takes one of two paths: a bound content task fills progress, icons and the task menu;
     * otherwise the free item fills the title and the free-item menu. Both paths then set the
     * tint, the click handler and the image load. A task with an empty content list returns before
     * anything is set, so the tag, listeners and texts from any earlier binding stay in place.
     */
    public void setContent(final UserAvailableContent content) {
        // Used later inside image.post to turn the measured width into a height and to pick the
        // placeholders.
        final CONTENT_ITEM_SCALE scale = CONTENT_ITEM_SCALE.getEnum(content);
        // Defaults to content details and is switched to audio detail when the task carries audio,
        // as decided in the branches below.
        FEATURED_ACTION_TYPE actionType = FEATURED_ACTION_TYPE.CONTENT_DETAILS;
        final ContentTaskMiniBooks contentTask = content.getContentTask();

        if (contentTask != null) {
            if (contentTask.getContentList().isEmpty()) return;
            // Lets handleDownloadInfo() and handleDownloadInfo(int) retrieve this task later
            // without it being passed in.
            setTag(R.id.TAG_CONTENT_TASK, contentTask);
            // Read synchronously on the calling thread. Later refreshes of this value run on
            // background executors.
            this.downloadStatus = ContextInfo.getInstance().getDownloadManager().getDownloadStatus(contentTask);
            contentProgressBar.setProgress(contentTask.getProgress());
            nameTextView.setText(contentTask.getName());
            // For example, a progress of 42 shows as "42%".
            progressTextView.setText(contentTask.getProgress() + "%");

            more.setOnClickListener(view -> showPopUpMenu(getContext(), view, contentTask, getTransitionName(), getOptionsCompat()));

            // Three cases. MINIBOOK shows the epub and audio icons separately. Any other type
            // except BOOK is treated as audio-only. BOOK shows only the epub icon, enabled by the
            // task's own disk size.
            if (contentTask.getTaskTypeId().equals(CONTENT_TASK_TYPE.MINIBOOK)) {
                if (contentTask.getEpubContent() == null) {
                    epubDownloadStatusImage.setVisibility(View.GONE);
                } else {
                    // Enabled once the epub part occupies any disk space at all; a size of 0
                    // leaves the icon disabled.
                    epubDownloadStatusImage.setEnabled(contentTask.getEpubContent().getDiskSize() > 0);
                }
                if (contentTask.getAudioContent() == null) {
                    audioDownloadStatusImage.setVisibility(View.GONE);
                } else {
                    actionType = FEATURED_ACTION_TYPE.AUDIO_DETAIL;
                    audioDownloadStatusImage.setEnabled(contentTask.getAudioContent().getDiskSize() > 0);
                }
            } else {
                if (!contentTask.getTaskTypeId().equals(CONTENT_TASK_TYPE.BOOK)) {
                    actionType = FEATURED_ACTION_TYPE.AUDIO_DETAIL;
                    epubDownloadStatusImage.setVisibility(View.GONE);
                    boolean isAllAudiosDownloaded = true;

                    // The audio icon is enabled only if every ContentAudio item has a non-zero
                    // disk size, and non-audio items are ignored. For sizes 10, 0, 5 the loop
                    // stops at the second item with false. A task with no audio items keeps true.
                    for (Content taskContent : ContentTask.getItems(contentTask)) {
                        if (taskContent instanceof ContentAudio) {
                            if(taskContent.getDiskSize() == 0) {
                                isAllAudiosDownloaded = false;
                                break;
                            }
                        }
                    }
                    audioDownloadStatusImage.setEnabled(isAllAudiosDownloaded);
                } else {
                    audioDownloadStatusImage.setVisibility(View.GONE);
                    epubDownloadStatusImage.setEnabled(contentTask.getDiskSize() > 0);
                }
            }

            // The badge is shown only when the task's section ids include the business section id.
            if (!contentTask.getSectionList().isEmpty()) {
                if (contentTask.getSectionList().contains(SectionEnum.BUSINESS.getIdSection())) {
                    setUpBadgePlan();
                }
            }

        } else {
            // Free items have no download state: the epub icon is disabled, the audio icon is
            // hidden and progress always reads 0%.
            more.setOnClickListener(view -> showPopUpMenu(getContext(), view, content.getFreeItem(), getTransitionName(), getOptionsCompat()));
            epubDownloadStatusImage.setEnabled(false);
            audioDownloadStatusImage.setVisibility(View.GONE);
            nameTextView.setText(content.getFreeItem().getTitle());
            progressTextView.setText("0%");
            if (!content.getFreeItem().getSectionList().isEmpty()) {
                if (content.getFreeItem().getSectionList().contains(SectionEnum.BUSINESS.getIdSection())) {
                    setUpBadgePlan();
                }
            }
        }
        // SRC_ATOP paints the primary color only where the drawable is already opaque, keeping the
        // spinner's shape.
        contentProgressBar.getIndeterminateDrawable().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
        contentProgressBar.setBackgroundColor(Color.TRANSPARENT);

        // The lambda below needs an effectively final copy, since actionType may have been
        // reassigned above.
        final FEATURED_ACTION_TYPE finalActionType = actionType;
        // Builds a FeaturedItem whose action is the free item's own action when there is one,
        // otherwise the type chosen above. The task id is passed as a string parameter. The item
        // is then opened through the featured manager, cast to FeaturedModel, with this card's
        // section id.
        root.setOnClickListener(view -> {

            // preventing double clicks, using threshold of 500 ms
            if (SystemClock.elapsedRealtime() - lastClickTime < MIN_TIME_PREVENT_DOUBLE_CLICK) {
                return;
            }

            // Updated only on accepted taps. With taps at 1000, 1300 and 1600 ms, the second is
            // dropped (gap 300) and the third passes (gap 600 from 1000).
            lastClickTime = SystemClock.elapsedRealtime();
            FeaturedItem featuredItem = new FeaturedItem("",
                                                         null,
                                                         null,
                                                         (content.getFreeItem() == null) ? finalActionType.getValue() : content.getFreeItem().getAction(),
                                                         null,
                                                         String.valueOf(content.getTaskId()), 0,
                                                         FEATURED_STATUS.FULL);
            ((FeaturedModel)ContextInfo.getInstance().getFeaturedManager()).openItem(getContext(), featuredItem, sectionId);
        });

        // Posting defers the work until after layout, so getWidth returns the measured width. For
        // a width of 300 and a vertical scale of 1.5, the height is 450, with any fraction
        // truncated by the int cast. The min height, max height and layout params are all set so
        // the image keeps that height. A bound task supplies the image; otherwise the free item's
        // URL is used. The target field handles the placeholders.
        image.post(() -> {
            int height = (int) (image.getWidth() * scale.getVerticalScale());
            image.setMinimumHeight(height);
            image.setMaxHeight(height);
            image.getLayoutParams().height = height;
            ImageLoader.loadImageAsync(
                    image.getContext(),
                    (contentTask != null) ? contentTask.getImage() : content.getFreeItem().getImageUrl(),
                    image.getWidth(),
                    height,
                    scale.getPlaceholderLoading(),
                    scale.getPlaceholderNoImage(),
                    target);
        });
    }

    /**
     * Makes the badge visible and loads the business section's image into it with Glide. The
     * section manager's result is cast to Section.
     */
    private void setUpBadgePlan() {
        badgePlan.setVisibility(VISIBLE);
        Section sectionLayout = (Section)ContextInfo.getInstance().getSectionManager().getSection(SectionEnum.BUSINESS.getIdSection());
        Glide.with(this.getContext()).load(sectionLayout.getImage()).into(badgePlan);
    }

    /**
     * Returns the per-instance UUID rather than any transition name stored on the View itself.
     */
    @Override
    public String getTransitionName() {
        return transitionName;
    }

    /**
     * Computes the menu flags on an AsyncTask background executor, because the download manager is
     * queried there. It then posts to this view's handler to build and show the popup on the UI
     * thread.
     */
    private void showPopUpMenu(final Context context, final View view, final ContentTaskMiniBooks contentTask, final String sharedTransitionId, final ActivityOptionsCompat options) {
        AsyncTask.execute(() -> {
            final boolean isDownloadFinishedOrInProgress;
            final boolean enableStartDownload;
            final boolean enableStopDownload;
            final boolean isAllContentAvailable;
            // Any status other than 0 makes the delete-data item visible.
            isDownloadFinishedOrInProgress = downloadStatus != 0;
            isAllContentAvailable = ContextInfo.getInstance().getDownloadManager().isAllContentAvailable(contentTask);

            // Start or stop is offered only when all content is available and the status is not 2;
            // otherwise both are hidden. For example, with everything available, status 1 and
            // isDownloadStarted false, start is shown and stop is hidden.
            if (isAllContentAvailable && (downloadStatus != 2)) {
                if (isDownloadStarted) {
                    enableStartDownload = false;
                    enableStopDownload = true;
                } else {
                    enableStartDownload = true;
                    enableStopDownload = false;
                }
            } else {
                enableStartDownload = false;
                enableStopDownload = false;
            }

            // getHandler returns null while the view is detached from a window; in that case no
            // menu appears.
            if (getHandler() != null) {
                getHandler().post(() -> {
                    // The context is cast to Activity, so this menu requires an Activity context.
                    // Nothing is shown if that activity is finishing by the time the post runs.
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                    PopupMenu popup = new PopupMenu(context, view);
                    popup.getMenuInflater().inflate(R.menu.menu_content_item, popup.getMenu());

                    MenuItem itemStartDownload = popup.getMenu().findItem(R.id.menu_my_content_start_download_background);
                    MenuItem itemStopDownload = popup.getMenu().findItem(R.id.menu_my_content_stop_download_background);
                    MenuItem itemDeleteData = popup.getMenu().findItem(R.id.menu_my_content_remove_content_data);
                    MenuItem favoriteItem = popup.getMenu().findItem(R.id.menu_my_content_add_favorite);
                    MenuItem removeFavoriteItem = popup.getMenu().findItem(R.id.menu_my_content_remove_favorite);

                    // Each item is null-checked, so a menu resource without one of these ids is
                    // tolerated.
                    if (itemStartDownload != null) {
                        itemStartDownload.setVisible(enableStartDownload);
                    }

                    if (itemStopDownload != null) {
                        itemStopDownload.setVisible(enableStopDownload);
                    }

                    if (itemDeleteData != null) {
                        itemDeleteData.setVisible(isDownloadFinishedOrInProgress);
                    }

                    // The favorite is looked up by the task id as a string. Add is shown when no
                    // favorite exists and remove when one does, so exactly one of the two is
                    // visible.
                    if(favoriteItem != null) {
                        favoriteItem.setVisible(FavoriteManager.getInstance_(getContext()).getFavorite(String.valueOf(contentTask.getTaskId())) == null);
                    }
                    if(removeFavoriteItem != null) {
                        removeFavoriteItem.setVisible(FavoriteManager.getInstance_(getContext()).getFavorite(String.valueOf(contentTask.getTaskId())) != null);
                    }

                    // Returns true for every item id, so the click counts as handled even for ids
                    // not listed in the switch.
                    popup.setOnMenuItemClickListener(item -> {
                        switch (item.getItemId()) {
                            case R.id.menu_my_content_item_share:
                                // Sends a plain-text share with the task name and app name, and
                                // records a SHARE event carrying the task id through the UI-thread
                                // executor with no delay. Any exception while building or
                                // launching the chooser is printed, and the menu still closes.
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_SEND);
                                    intent.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.app_name));
                                    intent.putExtra(Intent.EXTRA_TEXT, getContext().getString(R.string.content_share, contentTask.getName(), getContext().getString(R.string.app_name)));
                                    intent.setType("text/plain");

                                    UiThreadExecutor.runTask("", () -> {
                                        try {
                                            JSONObject objCustom = new JSONObject();
                                            objCustom.put("idTaskReference", contentTask.getTaskId());
                                            ContextInfo.getInstance().getEventsManager().trackEvent("SHARE", objCustom);
                                        } catch (JSONException e) { }
                                    }, 0);

                                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.reader_share)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            // Requires a network connection. If the mobile network is connected or
                            // connecting, a confirmation dialog runs startTaskDownload only on
                            // accept; otherwise the download starts directly. If the
                            // ConnectivityManager is null, nothing starts.
                            case R.id.menu_my_content_start_download_background:
                                if (!AppUtils.isNetworkConnected((Activity) getContext())) {
                                    DrarorenToast.showToast(getContext(), R.string.error_no_internet, Toast.LENGTH_SHORT);
                                    break;
                                }

                                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                                if (cm != null) {
                                    // getNetworkInfo is called twice, and the first call's null
                                    // check guards the second.
                                    if ((cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting()) {
                                        UiUtils.showDialog((Activity) getContext(), R.string.menu_start_download_background_3g_title, R.string.menu_start_download_background_3g_msg, R.string.menu_start_download_background_3g_decline, null, R.string.menu_start_download_background_3g_accept, new Runnable() {
                                            @Override
                                            public void run() {
                                                startTaskDownload(contentTask);
                                            }
                                        });
                                    } else {
                                        startTaskDownload(contentTask);
                                    }
                                }
                                break;
                            // Shows the progress overlay, then on a background executor removes
                            // the task from the download manager and deletes the task folder and
                            // every nested content by id. After 1000 ms on the UI thread it
                            // refreshes the status fields and icons, shows a toast, hides the
                            // overlay and asks the listener to refetch. If the view is detached,
                            // the overlay stays up.
                            case R.id.menu_my_content_remove_content_data:
                                progressBarView.showProgressBar();
                                AsyncTask.execute(() -> {
                                    ContextInfo.getInstance().getDownloadManager().removeItem(contentTask);
                                    ContextInfo.getInstance().getFileManager().deleteContent(contentTask.getId());
                                    removeContentData(contentTask.getContentList());
                                    if (getHandler() != null) {
                                        getHandler().postDelayed(() -> {
                                            if (((Activity) getContext()).isFinishing()) {
                                                return;
                                            }
                                            // get(0) relies on the list being non-empty. This menu
                                            // is attached only after setContent's empty-list
                                            // return, so the list had at least one element when it
                                            // was bound.
                                            isDownloadStarted = ContextInfo.getInstance().getDownloadManager().isDownloadActive(contentTask) || ContextInfo.getInstance().getDownloadManager().isDownloadInProgress(contentTask.getContentList().get(0));
                                            downloadStatus = ContextInfo.getInstance().getDownloadManager().getDownloadStatus(contentTask);
                                            DrarorenToast.showToast(getContext(), R.string.menu_delete_data_success, Toast.LENGTH_SHORT);
                                            progressBarView.hideProgressBar();
                                            if (contentTask.getEpubContent() == null) {
                                                epubDownloadStatusImage.setVisibility(View.GONE);
                                            } else {
                                                if (contentTask.getEpubContent().getDiskSize() > 0) {
                                                    epubDownloadStatusImage.setEnabled(true);
                                                } else {
                                                    epubDownloadStatusImage.setEnabled(false);
                                                }
                                            }
                                            if (contentTask.getAudioContent() == null) {
                                                audioDownloadStatusImage.setVisibility(View.GONE);
                                            } else {
                                                if (contentTask.getAudioContent().getDiskSize() > 0) {
                                                    audioDownloadStatusImage.setEnabled(true);
                                                } else {
                                                    audioDownloadStatusImage.setEnabled(false);
                                                }
                                            }
                                            contentItemListener.onFetchListListener();

                                        }, 1000);
                                    }
                                });
                                break;
                            // Only removes the task from the download manager; the status fields
                            // are refreshed by the next handleDownloadInfo call.
                            case R.id.menu_my_content_stop_download_background:
                                ContextInfo.getInstance().getDownloadManager().removeItem(contentTask);
                                break;
                            // Requires a network connection. The overlay stays up until the
                            // success or error action hides it; a success also refetches the list.
                            case R.id.menu_my_content_add_favorite:
                                if (AppUtils.isNetworkConnected((Activity) getContext())) {
                                    progressBarView.showProgressBar();
                                    ((SyncModel)ContextInfo.getInstance().getSyncManager())
                                            .addFavorite(contentTask.getTaskId(), FEATURED_ACTION_TYPE.CONTENT_DETAILS.getValue())
                                            .subscribe(onSubscribeAddFavorite(), onError(getContext().getString(R.string.error_default)));
                                } else {
                                    DrarorenToast.showToast(getContext(), R.string.error_no_internet,Toast.LENGTH_SHORT);
                                }
                                break;
                            // Asks for confirmation first. The positive action shows the overlay
                            // and subscribes to the removal; it returns null because the dialog's
                            // callback expects a return value. Showing the dialog needs a
                            // FragmentActivity context for its fragment manager.
                            case R.id.menu_my_content_remove_favorite:
                                if(AppUtils.isNetworkConnected((Activity) getContext())) {
                                    ExaCustomDialog exaCustomDialog = new ExaCustomDialog(null, getContext().getString(R.string.favorite_edition_message_content), null,
                                            null,
                                            null,
                                            null,
                                            getContext().getString(R.string.favorite_message_button_positive), () -> {
                                        progressBarView.showProgressBar();
                                        ((SyncModel)ContextInfo.getInstance().getSyncManager())
                                                .removeFavorite(contentTask.getTaskId(), FEATURED_ACTION_TYPE.CONTENT_DETAILS.getValue())
                                                .subscribe(onSubscribeRemoveFavorite(), onError(getContext().getString(R.string.error_default)));
                                        return null;
                                    }, getContext().getString(R.string.favorite_message_button_negative), null, false, true, false);
                                    exaCustomDialog.show(((FragmentActivity)context).getSupportFragmentManager(), "tag");
                                } else {
                                    DrarorenToast.showToast(getContext(), R.string.error_no_internet,Toast.LENGTH_SHORT);
                                }
                                break;
                        }
                        return true;
                    });

                    popup.show();
                });
            }
        });
    }

    /**
     * Same background hop and post as the task menu, but with no flags to compute: only share is
     * handled. The same detached-view and finishing-activity checks apply.
     */
    private void showPopUpMenu(final Context context, final View view, final FreeItem freeItem, final String sharedTransitionId, final ActivityOptionsCompat options) {
        AsyncTask.execute(() -> {
            if (getHandler() != null) {
                getHandler().post(() -> {
                    if (((Activity) context).isFinishing()) {
                        return;
                    }
                    PopupMenu popup = new PopupMenu(context, view);
                    popup.getMenuInflater().inflate(R.menu.menu_free_item, popup.getMenu());

                    popup.setOnMenuItemClickListener(item -> {
                        switch (item.getItemId()) {
                            case R.id.menu_my_content_item_share:
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_SEND);
                                    intent.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.app_name));
                                    intent.putExtra(Intent.EXTRA_TEXT, getContext().getString(R.string.content_share, freeItem.getTitle(), getContext().getString(R.string.app_name)));
                                    intent.setType("text/plain");

                                    UiThreadExecutor.runTask("", () -> {
                                        try {
                                            JSONObject objCustom = new JSONObject();
                                            // Parameters are parsed as an int task id. A
                                            // non-numeric value throws NumberFormatException,
                                            // which is swallowed with JSON errors, so the event is
                                            // skipped but the share chooser still opens.
                                            objCustom.put("idTaskReference", Integer.parseInt(freeItem.getParameters()));
                                            ContextInfo.getInstance().getEventsManager().trackEvent("SHARE", objCustom);
                                        } catch (JSONException | NumberFormatException e) { }
                                    }, 0);

                                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.reader_share)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                        return true;
                    });

                    popup.show();
                });
            }
        });
    }

    /**
     * Clears any existing queue entry and posts a reset DownloadEvent at once. Both delays count
     * from this call: the task is re-added at 300 ms and a second event is posted at 1000 ms. If
     * the view is detached, only the removal and the first event happen.
     */
    private void startTaskDownload(ContentTask contentTask) {
        ContextInfo.getInstance().getDownloadManager().removeItem(contentTask);
        ContextInfo.getInstance().getBus().post(new DownloadEvent(0, -1, false, contentTask.getId()));
        if (getHandler() != null) {
            getHandler().postDelayed((Runnable) () -> ContextInfo.getInstance().getDownloadManager().addItem(contentTask), 300L);
            getHandler().postDelayed((Runnable) () -> ContextInfo.getInstance().getBus().post(new DownloadEvent(0, -1, false, contentTask.getId())), 1000L);
        }
    }

    /**
     * Recurses into groups before deleting the group's own id, so nested content is removed at any
     * depth. A null list, including a group's null child list, simply returns.
     */
    private void removeContentData(List<Content> contentList) {
        if (contentList == null) {
            return;
        }

        for (Content content : contentList) {
            if (content instanceof ContentGroup) {
                removeContentData(((ContentGroup) content).getContentList());
            }
            ContextInfo.getInstance().getFileManager().deleteContent(content.getId());
        }
    }

    /**
     * Basic options carry no transition animation.
     */
    public ActivityOptionsCompat getOptionsCompat() {
        return ActivityOptionsCompat.makeBasic();
    }

    /**
     * Refreshes the download overlay using the bound task and the last stored progress, or -1 if
     * none has been stored. downloadStatus is then reloaded on a background executor, so a menu
     * opened immediately afterwards may still read the previous value. isDownloadStarted and the
     * icons are not touched here.
     */
    public void handleDownloadInfo() {
        ContentTaskMiniBooks contentTask = (ContentTaskMiniBooks)getTag(R.id.TAG_CONTENT_TASK);
        if (contentTask == null) {
            return;
        }

        // Unboxes the Integer stored by the three-argument overload.
        int progress = (getTag(R.id.TAG_CONTENT_PROGRESS) != null) ? ((int) getTag(R.id.TAG_CONTENT_PROGRESS)) : -1;
        ContentUtils.handleDownloadInfo(getContext().getApplicationContext(), contentTask, downloadLayout, image, progress, progressBar, textDownloadQueue);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                downloadStatus = ContextInfo.getInstance().getDownloadManager().getDownloadStatus(contentTask);
            }
        });
    }

    /**
     * Does nothing if no task has been bound through setContent; otherwise it delegates with the
     * given progress.
     */
    public void handleDownloadInfo(int progress) {
        ContentTaskMiniBooks contentTask = (ContentTaskMiniBooks)getTag(R.id.TAG_CONTENT_TASK);
        if (contentTask == null) {
            return;
        }
        handleDownloadInfo(contentTask, progress);
    }

    /**
     * Updates the overlay on the calling thread, then on a background executor reloads
     * downloadStatus and isDownloadStarted and recomputes the icons. It uses the same three-way
     * type rule as setContent, posting each view change through the UI-thread executor.
     */
    public void handleDownloadInfo(ContentTaskMiniBooks contentTask, int progress) {
        ContentUtils.handleDownloadInfo(getContext().getApplicationContext(), contentTask, downloadLayout, image, progress, progressBar, textDownloadQueue);

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                downloadStatus = ContextInfo.getInstance().getDownloadManager().getDownloadStatus(contentTask);
                // Uses isTaskDownloadActive, whereas the post-delete refresh combines
                // isDownloadActive with isDownloadInProgress on the first content.
                isDownloadStarted = ContextInfo.getInstance().getDownloadManager().isTaskDownloadActive(contentTask);
                if (contentTask.getTaskTypeId().equals(CONTENT_TASK_TYPE.MINIBOOK)) {
                    if (contentTask.getEpubContent() == null) {
                        UiThreadExecutor.runTask("", () -> epubDownloadStatusImage.setVisibility(View.GONE), 0);
                    } else {
                        UiThreadExecutor.runTask("", () -> epubDownloadStatusImage.setEnabled(contentTask.getEpubContent().getDiskSize() > 0), 0);
                    }

                    if (contentTask.getAudioContent() == null) {
                        UiThreadExecutor.runTask("", () -> audioDownloadStatusImage.setVisibility(View.GONE), 0);
                    } else {
                        UiThreadExecutor.runTask("", () -> audioDownloadStatusImage.setEnabled(contentTask.getAudioContent().getDiskSize() > 0), 0);
                    }
                } else {
                    if (!contentTask.getTaskTypeId().equals(CONTENT_TASK_TYPE.BOOK)) {
                        boolean isAllAudiosDownloaded = true;

                        for (Content taskContent : ContentTask.getItems(contentTask)) {
                            if (taskContent instanceof ContentAudio) {
                                if(taskContent.getDiskSize() == 0) {
                                    isAllAudiosDownloaded = false;
                                    break;
                                }
                            }
                        }

                        // The lambda needs an effectively final copy of the loop result.
                        final boolean finalIsAllAudiosDownloaded = isAllAudiosDownloaded;
                        UiThreadExecutor.runTask("", () -> {
                            epubDownloadStatusImage.setVisibility(View.GONE);
                            audioDownloadStatusImage.setEnabled(finalIsAllAudiosDownloaded);
                        }, 0);
                    } else {
                        UiThreadExecutor.runTask("", () -> {
                            audioDownloadStatusImage.setVisibility(View.GONE);
                            epubDownloadStatusImage.setEnabled(contentTask.getDiskSize() > 0);
                        }, 0);
                    }
                }
            }
        });
        // Runs right away on the calling thread, before the background runnable finishes. The
        // no-argument overload reuses this value.
        setTag(R.id.TAG_CONTENT_PROGRESS, progress);
    }

    /**
     * On true: shows a toast, hides the overlay and refetches the list. On false: only hides the
     * overlay, with no message.
     */
    private Action1<Boolean> onSubscribeAddFavorite() {
        return (Boolean success) -> {
            if(success) {
                DrarorenToast.showToast(getContext(), getContext().getString(R.string.incentive_message_favorite), Toast.LENGTH_LONG);
                progressBarView.hideProgressBar();
                contentItemListener.onFetchListListener();
            } else {
                progressBarView.hideProgressBar();
            }
        };
    }

    /**
     * Mirrors the add handler, but with the removal message.
     */
    private Action1<Boolean> onSubscribeRemoveFavorite() {
        return (Boolean success) -> {
            if(success) {
                DrarorenToast.showToast(getContext(), getContext().getString(R.string.message_remove_favorite), Toast.LENGTH_LONG);
                progressBarView.hideProgressBar();
                contentItemListener.onFetchListListener();
            } else {
                progressBarView.hideProgressBar();
            }
        };
    }

    /**
     * Covers both favorite calls: hides the overlay and shows the given message, whatever the
     * throwable was.
     */
    private Action1<Throwable> onError(final String errorMessage) {
        return throwable -> {
            progressBarView.hideProgressBar();
            DrarorenToast.showToast(getContext(), errorMessage, Toast.LENGTH_SHORT);
        };
    }

    /**
     * Image loader callbacks. Loading and failure show the placeholder tinted with the title label
     * color, and a successful load clears that tint. As a field initializer it exists before the
     * constructors call init.
     */
    GardeLinTarget target = new GardeLinTarget() {
        @Override
        protected void onLoad(Drawable placeHolderDrawable) {
            image.setImageDrawable(placeHolderDrawable);
            image.setColorFilter(null);
        }

        @Override
        protected void onLoadStart(Drawable placeHolderDrawable) {
            image.setImageDrawable(placeHolderDrawable);
            image.setColorFilter(getContext().getColor(R.color.draroren_title_label));
        }

        @Override
        protected void onLoadFail(Drawable placeHolderDrawable) {
            image.setImageDrawable(placeHolderDrawable);
            image.setColorFilter(getContext().getColor(R.color.draroren_title_label));
        }
    };
}
