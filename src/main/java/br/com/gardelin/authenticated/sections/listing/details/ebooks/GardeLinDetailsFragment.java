/*
 * Builds the detail screen for one ebook or audiobook. It fetches the shop record for the task id
 * it was given, then fills in the cover, title, authors, categories, size and description, and
 * sets up the main button and the swap, share and favourite options. Creation runs injectExtras,
 * injectViews and init; init wires every listener and starts onRefreshListener, whose fetch ends
 * in onSubscribe, which stores contentShop, starts the cover load into target and calls
 * loadUserContent and setInfo. Most branches turn on two fields: userContent, the user's library
 * copy read from the content manager, and contentShop, the shop record with its allowed action.
 * Add, swap and favourite calls report back through Action1 factories that reload state and hide
 * the host's loading overlay, while the progress of a swap is kept in SwapPolicy.
 */
package br.com.gardelin.authenticated.sections.listing.details.ebooks;

import android.accounts.NetworkErrorException;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.text.LineBreaker;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.gardelin.AppPreferences;
import br.com.gardelin.R;
import br.com.gardelin.authenticated.baseui.BaseActivity;
import br.com.gardelin.authenticated.baseui.MainActivity;
import br.com.gardelin.authenticated.favorite.FavoriteManager;
import br.com.gardelin.authenticated.freecontent.FreeItem;
import br.com.gardelin.authenticated.freecontent.FreeItemManager;
import br.com.gardelin.authenticated.navigation.values.SectionEnum;
import br.com.gardelin.authenticated.paymentwall.PaymentWallActivity;
import br.com.gardelin.authenticated.repository.Repository;
import br.com.gardelin.authenticated.scheduledcontent.SCHEDULED_CONTENT_STATUS;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.authenticated.sections.listing.details.base.ContentDetailsActivity;
import br.com.gardelin.authenticated.sections.listing.details.base.CoverImageZoomActivity;
import br.com.gardelin.authenticated.sections.listing.details.base.DescriptionZoomActivity;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.base.ScheduledContentUserCardRecyclerAdapter;
import br.com.gardelin.authenticated.shop.CONTENT_ACTION_TYPE;
import br.com.gardelin.authenticated.shop.ContentShop;
import br.com.gardelin.authenticated.swap.SwapActivity;
import br.com.gardelin.authenticated.swap.SwapDialog;
import br.com.gardelin.authenticated.swap.SwapPolicy;
import br.com.gardelin.initializer.content.ContentTaskMiniBooks;
import br.com.gardelin.initializer.content.MiniBooksContentModel;
import br.com.gardelin.initializer.content.MiniBooksContentRealm;
import br.com.gardelin.initializer.content.MiniBooksContentRealmConverter;
import br.com.gardelin.initializer.inapp.InAppModel;
import br.com.gardelin.initializer.sync.SyncModel;
import br.com.gardelin.initializer.user.UserModel;
import br.com.gardelin.utils.GardeLinTarget;
import br.com.gardelin.utils.ContentUtils;
import br.com.gardelin.utils.CustomTypefaceSpan;
import br.com.gardelin.utils.ImageLoader;
import br.com.gardelin.utils.UiUtils;
import br.com.gardelin.utils.custom.LoggerPolicy;
import br.com.gardelin.utils.validations.ValidationPolicy;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;
import br.com.draroren.contextcategories.model.Category;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.draroren.content.base.CONTENT_TASK_TYPE;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.events.LOGGER_PARAM_VALUES;
import com.draroren.content.base.events.LOGGER_TYPE_VALUES;
import com.draroren.content.base.interfaces.OnFragmentShowListener;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentGroup;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.ExaCustomDialog;
import com.draroren.content.base.utils.ImageUtil;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.content.base.utils.DrarorenToast;
import com.draroren.contextinapp.InAppManager;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextuserb2c.model.AccessPlan;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;
import com.draroren.flavor.model.Section;

import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * Handlers cast getActivity() to ContentDetailsActivity or BaseActivity throughout, so the
 * fragment expects a host of those types; onAttach also rejects any host that does not implement
 * OnFragmentShowListener.
 */
public class GardeLinDetailsFragment extends Fragment {

    /**
     * Argument keys shared by newInstance and injectExtras; the section id is stored under a
     * literal key rather than a constant, so both sides must spell it the same way.
     */
    public static final String TARGET_CONTENT_ID = "contentId";
    public static final String TARGET_TRANSITION_NAME = "transitionName";
    public static final String TARGET_CONTENT_TYPE = "contentType";
    public static final String TARGET_CONTENT_ACCESS_PLAN = "contentAccessPlan";
    public static final String TARGET_SCHEDULED_CONTENT_GROUP_ID = "scheduledContentGroupId";

    protected View container;
    private View bottomOptionsLayout;
    /**
     * The swipe gesture is disabled in init; the widget serves only as a spinner, turned on by
     * onRefreshListener and off by hideLoading.
     */
    protected SwipeRefreshLayout refresh;
    /**
     * Retry panel shown by showNetworkError when a fetch fails with NetworkErrorException; its
     * tryAgain button reruns onRefreshListener.
     */
    protected RelativeLayout networkError;
    protected Button tryAgain;

    protected ImageView imageViewThumb;
    protected TextView name;
    protected TextView partners;
    protected AppCompatTextView categories;
    protected ImageView badgePlan;
    protected TextView description;
    protected AppCompatButton trialButton;
    protected AppCompatButton send;

    protected AppCompatButton swapButton;
    protected ImageView tag;
    protected View buttonContainer;
    protected View closeImageView;

    protected String transitionName;
    /**
     * Task id of the book, used to look up the library copy with getContentByTaskId and to request
     * shop details, add, swap and analytics.
     */
    protected int contentId;
    /**
     * Featured action type value from the arguments; it is compared with AUDIO_DETAIL to choose
     * audio or epub strings, so it must be set before init runs.
     */
    private String contentType;
    private int accessPlanId;
    /**
     * Section the book was opened from; it selects recommendations in showConcludedLayout, is
     * passed to SwapActivity and decides the business badge.
     */
    private int sectionId;
    /**
     * Null when newInstance received no group id, because the key is then not written.
     */
    protected Integer scheduledContentGroupId;
    protected View shareLayout;
    protected View swapLayout;
    protected View swapDateLayout;
    protected View sizeLayout;
    protected AppCompatTextView sizeTitleTextView;
    protected AppCompatTextView sizeSubTitleTextView;
    protected AppCompatTextView swapTextView;
    protected AppCompatTextView swapDateTextView;

    protected View addFavoriteLayout;
    protected View removeFavoriteLayout;

    private TextView contentConcluded, contentConcludedDisclaimer;
    private MaterialButton shareContentConcludedButton;
    private RecyclerView conclusionRecomendedRecyclerView;
    private AppCompatTextView conclusionRecomendedRecyclerViewTitle;

    List<String> categoryNameList = new ArrayList<>();
    List<String> categoryNameListEvents = new ArrayList<>();
    /**
     * Main-thread handler used to post the refresh spinner and the delayed orientation lock after
     * a swap.
     */
    private Handler handler = new Handler();
    /**
     * Shop record of the book, null until the first onSubscribe; the share, zoom, description and
     * send handlers read it and so expect that first load to have finished.
     */
    private ContentShop contentShop;
    private OnFragmentShowListener onFragmentShowListener;
    /**
     * When true, onSubscribe taps the send button itself once the screen is filled.
     */
    private boolean autoOpen;
    /**
     * Snapshot of whether the user's first access plan is FREEMIUM, taken in onCreate and onPause;
     * onResume compares it with the current plan to notice an upgrade made on another screen.
     */
    private boolean lastUserAccessTypeIsFreemium;
    /**
     * The user's library copy of this book, or null when it is not in the library; loadUserContent
     * refreshes it after every add or swap.
     */
    private Content userContent;
    /**
     * Request codes for startActivityForResult, told apart in onActivityResult.
     */
    public static final int OFFER_SUBSCRIPTION_ACTIVITY_TAG = 59283;
    public static final int SHOW_SWAP_ACTIVITY_TAG = 59289;
    /**
     * Values for the content_open event sent by the send button: itemName and the category strings
     * are filled by onSubscribe, while the type, consumption method and progress are filled by
     * loadUserContent.
     */
    private String itemName = "";
    private String contentTypeValue = "";
    private String consumptionMethod = "";
    private Integer progress = 0;
    private String contentCategory = "";
    private String categoryId = "";
    /**
     * Collapsed description line count read from resources; the description click also compares
     * getMaxLines against it to tell collapsed from expanded.
     */
    private int descriptionMaxLines;
    private List<ScheduledContent> recomendedContents;

    /**
     * Packs the arguments into one Bundle. scheduledContentGroupId is written only when non-null,
     * so for a missing group injectExtras leaves the field null rather than 0.
     */
    public static GardeLinDetailsFragment newInstance(int contentId, String transitionName, String type, int sectionId, int accessPlanId, Integer scheduledContentGroupId){
        GardeLinDetailsFragment fragment = new GardeLinDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TARGET_CONTENT_ID, contentId);
        bundle.putString(TARGET_TRANSITION_NAME, transitionName);
        fragment.setArguments(bundle);
        bundle.putString(TARGET_CONTENT_TYPE, type);
        bundle.putInt("sectionId", sectionId);
        bundle.putInt(TARGET_CONTENT_ACCESS_PLAN, accessPlanId);

        if(scheduledContentGroupId != null){
            bundle.putInt(TARGET_SCHEDULED_CONTENT_GROUP_ID, scheduledContentGroupId);
        }

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The null and size checks come first and && stops at the first false, so get(0) is
        // reached only when the user has at least one access plan.
        lastUserAccessTypeIsFreemium = (((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlanList() != null &&
                 ((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlanList().size() > 0 &&
                (((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlanList().get(0)).getType().equals(ACCESS_TYPE.FREEMIUM));

        setHasOptionsMenu(true);
        descriptionMaxLines = getResources().getInteger(R.integer.description_max_lines);

    }

    @Override
    public void onResume() {
        super.onResume();
        // An upgrade away from FREEMIUM since the last pause runs init again, rebuilding the trial
        // button, actions and shop record. Otherwise only the library copy is reloaded, which
        // refreshes the button texts after reading or swapping elsewhere. get(0) is evaluated only
        // when the snapshot was true, which means the plan list was non-empty at pause.
        if (lastUserAccessTypeIsFreemium &&
                !(((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlanList().get(0)).getType().equals(ACCESS_TYPE.FREEMIUM)) {
            init();
        } else {
            loadUserContent();
        }
        UiUtils.setStatusBarColor(getActivity().getWindow(), 512, getResources().getColor(R.color.status_background, null));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Taken on pause so that onResume can compare the plan before and after the user leaves
        // the screen.
        lastUserAccessTypeIsFreemium = (((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlanList() != null &&
                ((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlanList().size() > 0 &&
                (((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlanList().get(0)).getType().equals(ACCESS_TYPE.FREEMIUM));
    }

    @Override
    public void onStop() {

        // A book can only be finished once it is in the library, so nothing is checked when
        // userContent is null.
        if(userContent!=null) {
            // The stored content is looked up again by id instead of using userContent. This way
            // the finished flag comes from the content manager's current copy (none once the book
            // has left the library, as after a login as another user).
            ContentTask storedTask = (ContentTask) ContextInfo.getInstance().getContentManager().getContentById(userContent.getId());
            Content userContentToCheck = storedTask == null ? null : storedTask.getContentList().get(0);
            // For a finished book, asks the content manager to store a progress of 0 when the
            // screen stops.
            if ((userContentToCheck != null) && (((Content) userContentToCheck).isFinished()))
                ContextInfo.getInstance().getContentManager().updateProgress(userContentToCheck.getId(), 0, null);
        }

        super.onStop();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_swap_details, container, false);
        // Arguments must be read before init, which calls isContentTypeAudio and uses sectionId,
        // and views must be bound before init touches them.
        injectExtras();
        injectViews(view);
        init();
        return view;
    }

    protected void injectExtras(){
        Bundle bundle = getArguments();
        // With no arguments every field keeps its default: 0 for ids, and null for strings and for
        // the group id.
        if (bundle != null) {
            // Each key is read only when present, so a missing key never overwrites a value
            // already in the field.
            if (bundle.containsKey(TARGET_CONTENT_ID)) {
                contentId = bundle.getInt(TARGET_CONTENT_ID);
            }
            if (bundle.containsKey(TARGET_TRANSITION_NAME)) {
                transitionName = bundle.getString(TARGET_TRANSITION_NAME);
            }
            if (bundle.containsKey(TARGET_CONTENT_TYPE)) {
                contentType = bundle.getString(TARGET_CONTENT_TYPE);
            }
            if (bundle.containsKey("sectionId")) {
                sectionId = bundle.getInt("sectionId");
            }
            if (bundle.containsKey(TARGET_CONTENT_ACCESS_PLAN)) {
                accessPlanId = bundle.getInt(TARGET_CONTENT_ACCESS_PLAN);
            }
            if (bundle.containsKey(TARGET_SCHEDULED_CONTENT_GROUP_ID)) {
                scheduledContentGroupId = bundle.getInt(TARGET_SCHEDULED_CONTENT_GROUP_ID);
            }
        }
    }

    private void injectViews(View view) {
        // All views come from fragment_swap_details; the later methods expect these fields to be
        // set, so this runs for each created view before init.
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        send = view.findViewById(R.id.send_button);

        swapButton = view.findViewById(R.id.swap_button);
        trialButton = view.findViewById(R.id.trial_btn);

        imageViewThumb = (ImageView) view.findViewById(R.id.image_view_thumb);
        name = (TextView) view.findViewById(R.id.name);
        partners = (TextView) view.findViewById(R.id.partners);
        categories = (AppCompatTextView) view.findViewById(R.id.categories);
        badgePlan = (ImageView) view.findViewById(R.id.badge_plan);
        description = (TextView) view.findViewById(R.id.description);

        networkError = (RelativeLayout) view.findViewById(R.id.network_error);
        tryAgain = (Button) view.findViewById(R.id.try_again);

        container = view.findViewById(R.id.container);

        shareLayout = view.findViewById(R.id.share_layout);
        swapLayout = view.findViewById(R.id.swap_layout);
        swapDateLayout = view.findViewById(R.id.swap_date_layout);
        sizeLayout = view.findViewById(R.id.size_layout);
        sizeTitleTextView = view.findViewById(R.id.size_title_text_view);
        sizeSubTitleTextView = view.findViewById(R.id.size_subtitle_text_view);

        swapTextView = view.findViewById(R.id.swap_text_view);
        swapDateTextView = view.findViewById(R.id.swap_date_text_view);

        buttonContainer = view.findViewById(R.id.button_container);
        closeImageView = view.findViewById(R.id.close_image_view);

        tag = (ImageView) view.findViewById(R.id.tag);

        addFavoriteLayout = view.findViewById(R.id.add_favorite_layout);
        removeFavoriteLayout = view.findViewById(R.id.remove_favorite_layout);
        contentConcluded = view.findViewById(R.id.concluded);
        contentConcludedDisclaimer = view.findViewById(R.id.concluded_disclaimer);
        shareContentConcludedButton = view.findViewById(R.id.shareButton);
        bottomOptionsLayout = view.findViewById(R.id.bottom_options_layout);

        conclusionRecomendedRecyclerView = view.findViewById(R.id.concluded_recomendation_recycler_view);
        conclusionRecomendedRecyclerViewTitle = view.findViewById(R.id.concluded_next_content_list_title);
    }

    public MiniBooksContentModel getContentManager(){
        // Casts the shared content manager to MiniBooksContentModel so that its Realm can be
        // queried directly.
        return ((MiniBooksContentModel)ContextInfo.getInstance().getContentManager());
    }

    private void showConcludedLayout(){
        // Runs only for a finished library book and only while attached, since it queries Realm
        // and changes many views.
        if (userContent == null || !userContent.isFinished()) return;

        if(getActivity() == null) return;

        // Loads every TASK row that lists this section, newest assignDate first; the rows are
        // converted to ContentTask objects before filtering.
        final RealmResults realmSectionContent = getContentManager().getRealm().where(MiniBooksContentRealm.class).equalTo("type", "TASK").
                equalTo("sectionList.value", sectionId).
                findAll().sort("assignDate", Sort.DESCENDING);

        List sectionContent = MiniBooksContentRealmConverter.fromRealmList(realmSectionContent);

        List<FreeItem> freeItems = new FreeItemManager().getFreeItemListBySectionId(sectionId);
        List<ScheduledContent> recomendedContents = new ArrayList<>();
        // The parameters string of each free item is parsed as an integer task id; a string that
        // is not a number makes Integer.valueOf throw.
        List<Integer> freeItemProductId = Observable.from(freeItems).map(item -> Integer.valueOf(item.getParameters())).toList().toBlocking().single();
        // Counts accepted recommendations, and the loop stops after five. Example: eight section
        // tasks, of which two are free and one is this book, leave five, so all five are shown;
        // with twelve eligible tasks only the five newest are kept.
        int recomendedNumber = 0;
        for (ContentTask content: (List<ContentTask>) sectionContent) {
            if(recomendedNumber >= 5) break;
            // Re-reads this book from the content manager by id on each row and compares the id of
            // the row's first content with it.
            Content userContentToCheck = ((ContentTask) ContextInfo.getInstance().getContentManager().getContentById(((Content) userContent).getId())).getContentList().get(0);
            if(freeItemProductId.contains(content.getTaskId()) || ((Content) content.getContentList().get(0)).getId() == userContentToCheck.getId()) {
                // free items and the concluded content itself are not recommended
            } else {
                recomendedNumber++;

                FEATURED_ACTION_TYPE contentType = FEATURED_ACTION_TYPE.CONTENT_DETAILS;

                // Audiobook tasks open the audio detail screen; every other task type opens the
                // regular content details screen.
                if(content.getTaskTypeId()==CONTENT_TASK_TYPE.AUDIOBOOK){
                    contentType = FEATURED_ACTION_TYPE.AUDIO_DETAIL;
                }
                // Wraps the task as a USER_CONTENT card carrying its name, image, assign date,
                // description, task id, access plan and sections.
                ScheduledContent scheduledContent = new ScheduledContent(content.getName(), content.getImage(), content.getAssignDate(),null, null, content.getDescription(),contentType,SCHEDULED_CONTENT_STATUS.USER_CONTENT, content.getTaskId(),null,content.getAccessPlan(),0,content.getSectionList(),0,"" );
                recomendedContents.add(scheduledContent);
            }
        }

        // The concluded layout replaces the normal one only when at least one recommendation
        // exists; with none, the screen keeps its usual buttons and description.
        if(recomendedNumber!=0) {
            conclusionRecomendedRecyclerView.setVisibility(View.VISIBLE);
            conclusionRecomendedRecyclerViewTitle.setVisibility(View.VISIBLE);
            ((ScheduledContentUserCardRecyclerAdapter) conclusionRecomendedRecyclerView.getAdapter()).refresh(recomendedContents);
            contentConcluded.setVisibility(View.VISIBLE);
            contentConcludedDisclaimer.setVisibility(View.VISIBLE);
            shareContentConcludedButton.setVisibility(View.VISIBLE);
            // Author, category, badge, buttons, description and bottom options are hidden so the
            // concluded message, share button and recommendations take the space.
            partners.setVisibility(View.GONE);
            categories.setVisibility(View.GONE);
            badgePlan.setVisibility(View.GONE);
            send.setVisibility(View.GONE);
            swapButton.setVisibility(View.GONE);
            trialButton.setVisibility(View.GONE);
            description.setVisibility(View.GONE);
            bottomOptionsLayout.setVisibility(View.GONE);
        }
    }

    private void init(){
        // Shows the placeholder until onSubscribe starts the real cover load.
        imageViewThumb.setImageResource(getDrawable(isContentTypeAudio()));

        // Spinner colours come from the host's theme colours; because the swipe gesture is
        // disabled, refreshing happens only from code or the retry button.
        refresh.setColorSchemeColors(((BaseActivity) getActivity()).getPrimaryColor(),
                ((BaseActivity) getActivity()).getSecondaryColor(),
                ((BaseActivity) getActivity()).getTertiaryColor());
        refresh.setEnabled(false);
        refresh.setOnRefreshListener(this::onRefreshListener);

        // Starts the first fetch at once; the listeners below are attached after this call
        // returns.
        onRefreshListener();

        // The close icon behaves like the back button.
        closeImageView.setOnClickListener(view -> requireActivity().onBackPressed());

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A book already in the library opens directly after content_open is logged; the
                // name becomes a slug by lowercasing, replacing spaces with hyphens and applying
                // removeSpellingSigns.
                if(userContent != null) {
                    sendAnalyticsEventOpenItemClick(contentId,
                            br.com.gardelin.utils.AppUtils.removeSpellingSigns(itemName.toLowerCase(Locale.getDefault()).replaceAll(" ", "-")),
                            contentTypeValue,
                            consumptionMethod,
                            progress,
                            contentCategory,
                            categoryId);
                    ((ContentDetailsActivity)getActivity()).hideLoading();
                    startUserContent();
                }else if(AppUtils.isNetworkConnected(getContext())){
                    switch (contentShop.getAction()) {
                        // Opens the payment wall; its result arrives in onActivityResult under
                        // OFFER_SUBSCRIPTION_ACTIVITY_TAG, which either restarts at MainActivity
                        // or hides the loading overlay.
                        case OFFERS_SUBSCRIPTION:
                            ((ContentDetailsActivity)getActivity()).showLoading();
                            Intent intent = InAppModel.getPaymentWallActivity(getContext(), null);
                            startActivityForResult(intent, OFFER_SUBSCRIPTION_ACTIVITY_TAG);
                            break;
                        // The shop's action params hold the message text shown in the dialog.
                        case SHOW_MESSAGE:
                            UiUtils.showDialog(getActivity(),
                                    getString(R.string.error_content_not_started),
                                    contentShop.getActionParams(),
                                    getString(R.string.ok), null, 0);
                            break;
                        case SWAP:
                            // Records this shop record as the book being swapped away only when no
                            // earlier screen has set one, so the first book of a swap flow stays
                            // the before entry for sendAnalyticsEventSwap.
                            if (SwapPolicy.getContentShopBefore() == null)
                                SwapPolicy.setContentShopBefore(contentShop);

                            // A free book is simply added. Otherwise SwapActivity opens with this
                            // section, and SwapPolicy is told which scheduled status, task and
                            // group started the swap.
                            if (contentShop != null && contentShop.isFree()) {
                                addContent();
                            } else {
                                Intent nonSwapLessIntent = new Intent(getActivity(), SwapActivity.class);
                                nonSwapLessIntent.putExtra("sectionId", sectionId);
                                SwapPolicy.setActiveSwappableType(((ContentDetailsActivity)getActivity()).getExtraScheduledContent(), contentId, scheduledContentGroupId);

                                startActivityForResult(nonSwapLessIntent, SHOW_SWAP_ACTIVITY_TAG);
                            }
                            break;
                        case DEFAULT_ACTION:
                            // Free books are added at once. Otherwise, if the host has no
                            // scheduled status and SwapPolicy holds a swappable type, this book is
                            // swapped in, with a confirmation only for AVAILABLE_SWAPPABLE. If the
                            // host's status is AVAILABLE_SWAPPABLE, the user confirms an add;
                            // anything else adds directly.
                            if (contentShop != null && contentShop.isFree()) {
                                addContent();
                            } else {
                                if(((ContentDetailsActivity) getActivity()).getExtraScheduledContent() == null && SwapPolicy.getSwappableType() != null) {
                                    if (SwapPolicy.getSwappableType().equals(SCHEDULED_CONTENT_STATUS.AVAILABLE_SWAPPABLE)) {
                                        // The confirm action runs swap; declining passes no
                                        // action, so nothing happens.
                                        SwapDialog.showDialog(getActivity(),
                                                getString(R.string.swap_confirm_title),
                                                getString(R.string.swap_confirm_msg),
                                                null, null, getString(R.string.swap_confirm_action_msg),
                                                () -> {
                                                    swap();
                                                }, getString(R.string.swap_confirm_action_decline_msg), null);
                                    } else {
                                        swap();
                                    }
                                } else if (((ContentDetailsActivity)getActivity()).getExtraScheduledContent() == SCHEDULED_CONTENT_STATUS.AVAILABLE_SWAPPABLE) {
                                    // The confirm action runs addContent; declining leaves
                                    // everything unchanged.
                                    SwapDialog.showDialog(getActivity(),
                                            getString(R.string.add_content_confirm_title),
                                            getString(R.string.add_content_confirm_msg),
                                            null, null, getString(R.string.add_content_confirm_action_msg),
                                            () -> {
                                                addContent();
                                            }, getString(R.string.add_content_confirm_action_decline_msg), null);
                                } else {
                                    addContent();
                                }
                            }
                            break;
                    }
                }
            }
        });

        // Retry reruns the whole fetch and hides the error panel again.
        tryAgain.setOnClickListener(view -> onRefreshListener());

        imageViewThumb.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), CoverImageZoomActivity.class);
            // The zoom screen gets the shop image URL, not the drawable already loaded.
            intent.putExtra("imageURL", contentShop.getImage());
            startActivity(intent);
        });

        // Opens SwapActivity for this section after telling SwapPolicy the host's scheduled
        // status, this task and its group; the result comes back under SHOW_SWAP_ACTIVITY_TAG,
        // which only hides the loading overlay.
        swapLayout.setOnClickListener(view -> {
            Intent swapIntent = new Intent(getActivity(), SwapActivity.class);
            swapIntent.putExtra("sectionId", sectionId);
            SwapPolicy.setActiveSwappableType(((ContentDetailsActivity)getActivity()).getExtraScheduledContent(), contentId, scheduledContentGroupId);

            startActivityForResult(swapIntent, SHOW_SWAP_ACTIVITY_TAG);
        });

        swapButton.setOnClickListener(view -> {
            // Unlike the swap layout, the button also stores this record as the before entry when
            // none is set, as the SWAP action does.
            if(SwapPolicy.getContentShopBefore() == null)
                SwapPolicy.setContentShopBefore(contentShop);
            Intent swapIntent = new Intent(getActivity(), SwapActivity.class);
            swapIntent.putExtra("sectionId", sectionId);
            SwapPolicy.setActiveSwappableType(((ContentDetailsActivity)getActivity()).getExtraScheduledContent(), contentId, scheduledContentGroupId);

            startActivityForResult(swapIntent, SHOW_SWAP_ACTIVITY_TAG);
        });

        shareLayout.setOnClickListener(view -> {
            // The share event uses the library copy's data when present and otherwise the shop
            // record with an id of 0; category names are sent as slugs joined by a colon, and ids
            // are joined the same way, so ids 3 and 7 give 3:7.
            if(userContent != null) {
            LoggerPolicy.sendShareEvent(((ContentTask) userContent).getId(),
                    getContentType(true),
                    ((ContentTask) userContent).getName(),
                    ((ContentTask) userContent).getTaskId(),
                    TextUtils.join(":", getCategoryNameList(((ContentTaskMiniBooks) userContent).getCategoryList())),
                    TextUtils.join(":", ((ContentTaskMiniBooks) userContent).getCategoryList()));
        }else if(contentShop != null){
                LoggerPolicy.sendShareEvent(0,
                        getContentType(true),
                        contentShop.getName(),
                        contentShop.getTaskReferenceId(),
                        TextUtils.join(":", getCategoryNameList(contentShop.getCategoriesList())),
                        TextUtils.join(":", contentShop.getCategoriesList()));
            }

            // Builds a plain-text ACTION_SEND chooser whose message names the book from
            // contentShop and uses the audio or epub text, with the _to_swap variants when the
            // book is not in the library. Any exception is printed and dropped, so a failed share
            // leaves the screen as it was.
            try {
                Intent shareIntent = new Intent();

                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));

                if(userContent != null){
                    if (contentType.equals(FEATURED_ACTION_TYPE.AUDIO_DETAIL.toString())) {
                        shareIntent.putExtra("android.intent.extra.TEXT",
                                getString(R.string.content_share_audio, contentShop.getName(), getString(R.string.app_name)));
                    } else {
                        shareIntent.putExtra("android.intent.extra.TEXT",
                                getString(R.string.content_share_epub, contentShop.getName(), getString(R.string.app_name)));
                    }
                } else {
                    if (contentType.equals(FEATURED_ACTION_TYPE.AUDIO_DETAIL.toString())) {
                        shareIntent.putExtra("android.intent.extra.TEXT",
                                getString(R.string.content_share_audio_to_swap, contentShop.getName(), getString(R.string.app_name)));
                    } else {
                        shareIntent.putExtra("android.intent.extra.TEXT",
                                getString(R.string.content_share_epub_to_swap, contentShop.getName(), getString(R.string.app_name)));
                    }
                }

                shareIntent.setType("text/plain");

                startActivity(Intent.createChooser(shareIntent, getString(R.string.reader_share)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // The description starts collapsed, ellipsized at the end after descriptionMaxLines lines.
        description.setEllipsize(TextUtils.TruncateAt.END);
        description.setMaxLines(descriptionMaxLines);

        description.setOnClickListener(view -> {

            // On a landscape tablet the full description opens in DescriptionZoomActivity instead
            // of expanding in place; both literal backslash-n pairs and real newlines in the HTML
            // become <br> before trimming.
            if(UiUtils.isTablet(view.getContext()) && UiUtils.isLandscapeOrientation(view.getContext())){
                Intent zoomIntent = new Intent(getContext(), DescriptionZoomActivity.class);
                zoomIntent.putExtra("itemTitle", contentShop.getName());
                zoomIntent.putExtra("itemDescription", contentShop.getDescription().replaceAll("\\\\n", "<br>").replaceAll("\n", "<br>").trim());
                startActivity(zoomIntent);
            }else {

                // getMaxLines equal to the collapsed count means the text is collapsed. Expanding
                // removes the ellipsis and the line limit, then shows the whole HTML description
                // followed by a space and the bold collapse label in the primary colour.
                if (description.getMaxLines() == descriptionMaxLines) {
                    description.setEllipsize(null);
                    description.setMaxLines(Integer.MAX_VALUE);
                    LoggerPolicy.sendEventSelectContent(getString(R.string.description_expand_text_view), getContext().getString(R.string.details_screen_event_label));

                    SpannableString spannableString = new SpannableString(" " + getString(R.string.description_collapse_text_view));
                    spannableString.setSpan(
                            new StyleSpan(Typeface.BOLD),
                            0,
                            spannableString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    spannableString.setSpan(
                            new ForegroundColorSpan(
                                    ((BaseActivity) requireActivity()).getPrimaryColor()
                            ),
                            0,
                            spannableString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    SpannableStringBuilder spannableStringBuiler = new SpannableStringBuilder();
                    // Converts the same line breaks to <br> as the zoom screen does, then renders
                    // the HTML with Html.fromHtml.
                    spannableStringBuiler.append(Html.fromHtml(contentShop.getDescription().replaceAll("\\\\n", "<br>").replaceAll("\n", "<br>").trim()));

                    spannableStringBuiler.append(spannableString);
                    description.setText(spannableStringBuiler);

                } else {
                    // Collapsing restores the ellipsis and the line limit; handleEllipsis then
                    // replaces the plain ellipsis with the expand label once the text is laid out.
                    LoggerPolicy.sendEventSelectContent(getString(R.string.description_collapse_text_view), getContext().getString(R.string.details_screen_event_label));

                    description.setEllipsize(TextUtils.TruncateAt.END);
                    description.setMaxLines(descriptionMaxLines);
                    handleEllipsis();
                }
            }
        });
        // The trial button is offered only to users whose first access plan is FREEMIUM and only
        // when the in-app list has items; otherwise it is made invisible with zero height so it
        // takes no room.
        if((((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlanList().get(0)).getType().equals(ACCESS_TYPE.FREEMIUM) && ContextInfo.getInstance().getInAppManager().getInAppList()!=null && ContextInfo.getInstance().getInAppManager().getInAppList().size()>0){

            trialButton.setVisibility(View.VISIBLE);
            // Starts from the manager's trial item but switches to the first active item whose
            // store, lowercased, equals google.
            InAppItem inAppTrial = ((InAppManager) ContextInfo.getInstance().getInAppManager()).getInAppTrial();
            List<InAppItem> inAppList = ((InAppManager) ContextInfo.getInstance().getInAppManager()).getInAppActiveList();

            for (InAppItem inAppItem : inAppList){
                if (inAppItem.getStore().toLowerCase().equals("google")){
                    inAppTrial = inAppItem;
                    break;
                }
            }

            // With a trial period above 0 and trials enabled in preferences, the label is the
            // start text, the period in upper case and the end text; otherwise the middle part
            // shows the item's price. Sizes are 15, 16 and 14 dp, with the middle part bold and
            // the end part in the light font.
            if((inAppTrial != null) && ValidationPolicy.showSubscriptionButton()) {
                if (new AppPreferences(getContext()).isTrialEnabled().get() && inAppTrial != null && inAppTrial.getTrialPeriod() > 0) {

                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    SpannableString textStart = new SpannableString(getString(R.string.trial_text_enabled_start));
                    textStart.setSpan(new AbsoluteSizeSpan(15, true), 0, textStart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableString textMiddle = new SpannableString(getString(R.string.trial_text_enabled_middle, inAppTrial.getTrialPeriod()).toUpperCase());
                    textMiddle.setSpan(new AbsoluteSizeSpan(16,true), 0, textMiddle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textMiddle.setSpan(new StyleSpan(Typeface.BOLD), 0, textMiddle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableString textEnd = new SpannableString(getString(R.string.trial_text_enabled_end));
                    textEnd.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(getContext(), R.font.light)), 0, textEnd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textEnd.setSpan(new AbsoluteSizeSpan(14,true), 0, textEnd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    builder.append(textStart);
                    builder.append(textMiddle);
                    builder.append(textEnd);
                    trialButton.setText(builder);
                } else {
                    SpannableStringBuilder builder = new SpannableStringBuilder();

                    SpannableString textStart = new SpannableString(getString(R.string.trial_text_disabled_start));
                    textStart.setSpan(new AbsoluteSizeSpan(15, true), 0, textStart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableString textMiddle = new SpannableString(getString(R.string.trial_text_disabled_middle, ((InAppManager) ContextInfo.getInstance().getInAppManager()).getPriceAsString(inAppTrial)).toUpperCase());
                    textMiddle.setSpan(new AbsoluteSizeSpan(16,true), 0, textMiddle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textMiddle.setSpan(new StyleSpan(Typeface.BOLD), 0, textMiddle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableString textEnd = new SpannableString(getString(R.string.trial_text_disabled_end));
                    textEnd.setSpan(new CustomTypefaceSpan("", ResourcesCompat.getFont(getContext(), R.font.light)), 0, textEnd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textEnd.setSpan(new AbsoluteSizeSpan(14,true), 0, textEnd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    builder.append(textStart);
                    builder.append(textMiddle);
                    builder.append(textEnd);
                    trialButton.setText(builder);

                }
                // Opens PaymentWallActivity with free_consume set to false; the result uses the
                // same request code as the subscription offer.
                trialButton.setOnClickListener(view -> {
                    Intent intent = new Intent(getContext(), PaymentWallActivity.class);
                    intent.putExtra("free_consume", false);
                    startActivityForResult(intent, OFFER_SUBSCRIPTION_ACTIVITY_TAG);
                });
            } else {
                trialButton.setVisibility(View.INVISIBLE);
                // Zero height together with INVISIBLE lets the surrounding layout close the gap
                // where the button was.
                trialButton.getLayoutParams().height = 0;
            }
        } else {
            trialButton.setVisibility(View.INVISIBLE);
            trialButton.getLayoutParams().height = 0;
        }

        // Shows the host's loading overlay, logs a favourite event marked 1 and asks the sync
        // manager to add the favourite; onSubscribeAddFavorite or onError hides the overlay again.
        // Library copies use their task id and shop records their task reference id.
        addFavoriteLayout.setOnClickListener(view -> {
            ((ContentDetailsActivity )getActivity()).showLoading();
            if(userContent != null) {
                sendFavoriteEvent("1", userContent.getName().toLowerCase(Locale.getDefault()).replaceAll(" ", "-"), userContent.getId(),
                        TextUtils.join(":", getCategoryNameList(((ContentTaskMiniBooks) userContent).getCategoryList())),
                        TextUtils.join(":", ((ContentTaskMiniBooks) userContent).getCategoryList()));
                ((SyncModel) ContextInfo.getInstance().getSyncManager())
                        .addFavorite(((ContentTask) userContent).getTaskId(), FEATURED_ACTION_TYPE.CONTENT_DETAILS.getValue())
                        .subscribe(onSubscribeAddFavorite(), onError(getString(R.string.error_default)));
            } else if(contentShop != null) {
                sendFavoriteEvent("1", contentShop.getName().toLowerCase(Locale.getDefault()).replaceAll(" ", "-"), contentShop.getTaskReferenceId(),
                        TextUtils.join(":", getCategoryNameList(contentShop.getCategoriesList())),
                        TextUtils.join(":", contentShop.getCategoriesList()));
                ((SyncModel) ContextInfo.getInstance().getSyncManager())
                        .addFavorite(contentShop.getTaskReferenceId(), FEATURED_ACTION_TYPE.CONTENT_DETAILS.getValue())
                        .subscribe(onSubscribeAddFavorite(), onError(getString(R.string.error_default)));
            }
        });

        // Asks for confirmation first. Only the positive action logs a favourite event marked 0,
        // removes the favourite and shows the overlay; the negative action does nothing.
        removeFavoriteLayout.setOnClickListener(view -> {
            String contentTypeMsg = getContentType(false);

            ExaCustomDialog confirmRemovingDialog = new ExaCustomDialog(getString(R.string.empty_message_title), getString(R.string.favorite_message_content,contentTypeMsg), null, null, null,
                null, getString(R.string.favorite_message_button_positive), new Function0<Unit>() {
                @Override
                public Unit invoke() {

                    if (userContent != null) {
                        sendFavoriteEvent("0", userContent.getName().toLowerCase(Locale.getDefault()).replaceAll(" ", "-"), userContent.getId(),
                                TextUtils.join(":", getCategoryNameList(((ContentTaskMiniBooks) userContent).getCategoryList())),
                                TextUtils.join(":", ((ContentTaskMiniBooks) userContent).getCategoryList()));
                        ((SyncModel) ContextInfo.getInstance().getSyncManager())
                                .removeFavorite(((ContentTask) userContent).getTaskId(), FEATURED_ACTION_TYPE.CONTENT_DETAILS.getValue())
                                .subscribe(onSubscribeRemoveFavorite(), onError(getString(R.string.error_default)));
                    } else if (contentShop != null) {
                        sendFavoriteEvent("0", contentShop.getName().toLowerCase(Locale.getDefault()).replaceAll(" ", "-"), contentShop.getTaskReferenceId(),
                                TextUtils.join(":", getCategoryNameList(contentShop.getCategoriesList())),
                                TextUtils.join(":", contentShop.getCategoriesList()));
                        ((SyncModel) ContextInfo.getInstance().getSyncManager())
                                .removeFavorite(contentShop.getTaskReferenceId(), FEATURED_ACTION_TYPE.CONTENT_DETAILS.getValue())
                                .subscribe(onSubscribeRemoveFavorite(), onError(getString(R.string.error_default)));
                    }
                    ((ContentDetailsActivity )getActivity()).showLoading();

                    return null;
                }
            }, getString(R.string.favorite_message_button_negative), new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    return null;
                }
            }, false, true, true);

            confirmRemovingDialog.show(getChildFragmentManager(), getTag());
        });

        // Horizontal list used for recommendations once a book is finished; the adapter is created
        // here so showConcludedLayout can refresh it with new cards.
        conclusionRecomendedRecyclerView.setHasFixedSize(true);
        conclusionRecomendedRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        conclusionRecomendedRecyclerView.setAdapter(new ScheduledContentUserCardRecyclerAdapter(getContext(),sectionId));
    }

    /**
     * Passes the content type, slugged name, id and category strings to LoggerPolicy; callers pass
     * 1 when adding a favourite and 0 when removing one.
     */
    private void sendFavoriteEvent(String isRemove, String contentName, Integer contentId, String categoryNames, String categoryIds) {
            LoggerPolicy.getFavoriteEventParams(getContentType(true),
                    br.com.gardelin.utils.AppUtils.removeSpellingSigns(contentName),
                    String.valueOf(contentId),
                    categoryNames,
                    categoryIds,
                    isRemove);
    }

    /**
     * Plural forms go into analytics and share events, singular ones into the removal confirmation
     * text.
     */
    private String getContentType(boolean isMultiple) {
        if (isMultiple) {
            return isContentTypeAudio() ? "audiobooks" : "ebooks";

        }else{
            return isContentTypeAudio() ? "audiobook" : "ebook";
        }
    }

    /**
     * Maps category ids to slugs through the category manager, skipping ids with no category.
     * Example: Science Fiction becomes science-fiction before removeSpellingSigns runs.
     */
    private List<String> getCategoryNameList(List<Integer> categoryList) {
        List<String> list = new ArrayList<>();
        for (Integer catId : categoryList) {
            Category category = (Category) ContextInfo.getInstance().getCategoryManager().getCategory(catId);
            if (category != null) {
                list.add(br.com.gardelin.utils.AppUtils.removeSpellingSigns(category.getName().toLowerCase(Locale.getDefault()).replaceAll(" ", "-")));
            }
        }
        return list;
    }

    /**
     * false means the sync call did not succeed, and only the overlay is hidden; true shows a
     * toast, hides the overlay and redraws the favourite options from FavoriteManager.
     */
    private Action1<Boolean> onSubscribeAddFavorite() {
        return result -> {
            if (!result) {
                ((ContentDetailsActivity) getActivity()).hideLoading();
                return;
            }
            DrarorenToast.showToast(getContext(), getContext().getString(R.string.incentive_message_favorite), 1);
            ((ContentDetailsActivity )getActivity()).hideLoading();
            handleFavoriteLayout();
        };

    }

    /**
     * Same flow as onSubscribeAddFavorite, with the removal message.
     */
    private Action1<Boolean> onSubscribeRemoveFavorite() {
        return result -> {
            if (!result) {
                ((ContentDetailsActivity )getActivity()).hideLoading();
                return;
            }
            DrarorenToast.showToast(getContext(), getContext().getString(R.string.message_remove_favorite), 1);

            ((ContentDetailsActivity )getActivity()).hideLoading();
            handleFavoriteLayout();
        };
    }

    /**
     * The first swap in a flow stores this record as the after entry and sends the swap event;
     * later calls reuse it. The sync call swaps the task held in SwapPolicy for this contentId
     * within SwapPolicy's group.
     */
    private void swap(){
        if(SwapPolicy.getContentShopAfter() == null) {
            SwapPolicy.setContentShopAfter(contentShop);
            sendAnalyticsEventSwap();
        }
        ((ContentDetailsActivity)getActivity()).showLoading();
        ((SyncModel)ContextInfo.getInstance().getSyncManager()).swapContent(SwapPolicy.getSwappableTaskId(), contentId, SwapPolicy.getSwappableGroupId())
                .subscribe(onSubscribeSwapContent(), onError(getString(R.string.default_swap_error)));
    }

    /**
     * On success the library copy is reloaded, so the buttons switch to start or continue; the
     * dialog text depends on whether the swappable type is AVAILABLE_SWAPPABLE. Orientation is
     * locked 100 ms after the dialog opens, and the dialog action unlocks it, clears SwapPolicy's
     * active type and opens MainActivity.
     */
    private Action1<Boolean> onSubscribeSwapContent() {
        return result -> {
            if (!result) {
                ((ContentDetailsActivity)getActivity()).hideLoading();
                return;
            }

            loadUserContent();

            SwapDialog.showDialog(getActivity(), getString(SwapPolicy.getSwappableType().equals(SCHEDULED_CONTENT_STATUS.AVAILABLE_SWAPPABLE) ? R.string.available_swap_dialog_msg : R.string.swap_dialog_msg), contentShop.getName(), imageViewThumb.getDrawable(),  ContextCompat.getDrawable(getContext(),R.drawable.check_troca)  , getString(R.string.swap_dialog_action_msg),
                    () -> {
                        ((ContentDetailsActivity)getActivity()).unlockOrientationChange();
                        SwapPolicy.setActiveSwappableType(null, 0, null);
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                    }, null, null);

            ((ContentDetailsActivity)requireActivity()).hideLoading();
            handler.postDelayed(() -> {
                ((ContentDetailsActivity)getActivity()).lockOrientationChange();
            }, 100L);
        };
    }

    /**
     * A book already in the library opens at once after the host's extra info is cleared;
     * otherwise the sync manager adds contentId, and onSubscribeAddContent opens it.
     */
    private void addContent(){
        if (userContent != null) {
            ((ContentDetailsActivity)getActivity()).setExtraInfo(null);
            loadUserContent();
            startUserContent();
            ((ContentDetailsActivity)getActivity()).hideLoading();
        } else {
            ((ContentDetailsActivity)getActivity()).showLoading();
            ((SyncModel) ContextInfo.getInstance().getSyncManager())
                    .addContent(contentId)
                    .subscribe(onSubscribeAddContent(), onError(getString(R.string.error_default)));
        }
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Requires the host to implement OnFragmentShowListener and throws a RuntimeException
        // otherwise.
        if (context instanceof OnFragmentShowListener) {
            onFragmentShowListener = (OnFragmentShowListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Older attach callback that takes an Activity; it applies the same check.
        if (activity instanceof OnFragmentShowListener) {
            onFragmentShowListener = (OnFragmentShowListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Walks the content tree. The first nested group decides the result at once, without looking
     * at later siblings, and a leaf whose consumable portion is not 100 marks a trial. Example:
     * leaves 100 then 30 give true; a single leaf of 100 gives false; a group holding only 100
     * followed by a leaf of 30 gives false because the group returns first. A null group or list
     * gives false.
     */
    private boolean isContentTaskTrial(ContentGroup contentGroup){
        if(contentGroup != null) {
            if(contentGroup.getContentList() != null) {

                for (Content content : contentGroup.getContentList()) {
                    if (content instanceof ContentGroup) {
                        return isContentTaskTrial((ContentGroup) content);
                    } else {
                        if (content.getConsumablePortion() != 100) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public void loadUserContent() {

        // Reads the library copy by task id, then sets the button texts and visibility from it, or
        // from the shop record when the book is not in the library.
        userContent  = ContextInfo.getInstance().getContentManager().getContentByTaskId(contentId);

        if (userContent != null) {
            // A book in the library never needs the trial button; contentTypeValue and
            // consumptionMethod set below feed the content_open event.
            trialButton.setVisibility(View.INVISIBLE);
            trialButton.getLayoutParams().height = 0;

            if (contentType.equals(FEATURED_ACTION_TYPE.AUDIO_DETAIL.getValue())) {
                contentTypeValue = "audiobook";
                consumptionMethod = "ouvir";
            } else {
                contentTypeValue = "ebook";
                consumptionMethod = "ler";
            }

            progress = userContent.getProgress();

            // Trial books show start or continue trial text and no swap button; progress 0 gives
            // the start text, and any other value gives the continue text.
            if (isContentTaskTrial((ContentGroup) userContent)) {
                if (userContent.getProgress() == 0) {
                    send.setText(contentType.equals(FEATURED_ACTION_TYPE.AUDIO_DETAIL.getValue()) ? R.string.start_audio_trial_content : R.string.start_epub_trial_content);
                } else {
                    send.setText(contentType.equals(FEATURED_ACTION_TYPE.AUDIO_DETAIL.getValue()) ? R.string.continue_audio_trial_content : R.string.continue_epub_trial_content);
                }
                swapButton.setVisibility(View.INVISIBLE);
                swapButton.getLayoutParams().height = 0;
            } else if (userContent.getProgress() == 0) {
                // An unstarted book reached with host status AVAILABLE_SWAPPABLE shows the swap
                // button so it can still be exchanged; otherwise the swap button collapses.
                if(((ContentDetailsActivity)getActivity()).getExtraScheduledContent()!=null && ((ContentDetailsActivity)getActivity()).getExtraScheduledContent().equals(SCHEDULED_CONTENT_STATUS.AVAILABLE_SWAPPABLE)){
                    trialButton.setVisibility(View.INVISIBLE);
                    trialButton.getLayoutParams().height = 0;
                    swapButton.setText(contentType.equals(FEATURED_ACTION_TYPE.AUDIO_DETAIL.getValue()) ? R.string.swap_audio_content : R.string.swap_epub_content);
                    swapButton.setVisibility(View.VISIBLE);
                }else {
                    swapButton.setVisibility(View.INVISIBLE);
                    swapButton.getLayoutParams().height = 0;
                }
                send.setText(contentType.equals(FEATURED_ACTION_TYPE.AUDIO_DETAIL.getValue()) ? R.string.start_audio_content : R.string.start_epub_content);

            } else {
                send.setText(contentType.equals(FEATURED_ACTION_TYPE.AUDIO_DETAIL.getValue()) ? R.string.continue_audio_content : R.string.continue_epub_content);

                swapButton.setVisibility(View.INVISIBLE);
                swapButton.getLayoutParams().height = 0;
            }

            handleFavoriteLayout();

            // Books that list the business section get the business badge.
            if (!((ContentTaskMiniBooks) userContent).getSectionList().isEmpty() &&
                    ((ContentTaskMiniBooks) userContent).getSectionList().contains(SectionEnum.BUSINESS.getIdSection())) {
                setBadgePlanBusiness();
            }

        } else if (contentShop!= null) {
            // Not in the library: isFree is checked first, so a free book shows the free start
            // text whatever its action. OFFERS_SUBSCRIPTION hides send completely; SWAP shows swap
            // text; action params TRIAL and BLOCKED give the trial and subscribe texts; anything
            // else gets the start-swap text. The swap button collapses in every case.
            if (contentShop.isFree()) {
                trialButton.setVisibility(View.INVISIBLE);
                trialButton.getLayoutParams().height = 0;
                send.setText(contentType.equals(FEATURED_ACTION_TYPE.AUDIO_DETAIL.getValue()) ? R.string.start_audio_content_free : R.string.start_epub_content_free);
                swapButton.setVisibility(View.INVISIBLE);
                swapButton.getLayoutParams().height = 0;
            }else if (contentShop.getAction() == CONTENT_ACTION_TYPE.OFFERS_SUBSCRIPTION){
                send.setVisibility(View.INVISIBLE);
                send.getLayoutParams().height = 0;
                swapButton.setVisibility(View.INVISIBLE);
                swapButton.getLayoutParams().height = 0;
            }else if(contentShop.getAction() == CONTENT_ACTION_TYPE.SWAP){

                send.setText(contentType.equals(FEATURED_ACTION_TYPE.AUDIO_DETAIL.getValue()) ? R.string.swap_audio_content : R.string.swap_epub_content);
                swapButton.setVisibility(View.INVISIBLE);
                swapButton.getLayoutParams().height = 0;
            }else if (contentShop.getActionParams().equals("TRIAL")) {
                // Mostrar opcao de teste
                send.setText(contentType.equals(FEATURED_ACTION_TYPE.AUDIO_DETAIL.getValue()) ? R.string.start_swap_audio_trial_content : R.string.start_swap_epub_trial_content);
                swapButton.setVisibility(View.INVISIBLE);
                swapButton.getLayoutParams().height = 0;
            } else if (contentShop.getActionParams().equals("BLOCKED")) {
                send.setText(contentType.equals(FEATURED_ACTION_TYPE.AUDIO_DETAIL.getValue()) ? R.string.subscribe_audio_content : R.string.subscribe_epub_content);
                swapButton.setVisibility(View.INVISIBLE);
                swapButton.getLayoutParams().height = 0;
            } else {
                send.setText(contentType.equals(FEATURED_ACTION_TYPE.AUDIO_DETAIL.getValue()) ? R.string.start_swap_audio_content : R.string.start_swap_epub_content);

                swapButton.setVisibility(View.INVISIBLE);
                swapButton.getLayoutParams().height = 0;
            }
            // Here the badge depends on the section the screen was opened from.
            if (sectionId == SectionEnum.BUSINESS.getIdSection()) {
                setBadgePlanBusiness();
            }
        }else{
            // Neither copy is known yet, for example before the first fetch returns; only the swap
            // button collapses.
            swapButton.setVisibility(View.INVISIBLE);
            swapButton.getLayoutParams().height = 0;
        }

        // Both run on every reload, so the swap dates and the concluded layout follow the latest
        // library state.
        handleAddToContentLayoutVisibility();
        showConcludedLayout();
    }

    protected void onRefreshListener() {

        // Hides the content and error panels while fetching; the spinner is posted so it starts on
        // a later turn of the main loop.
        container.setVisibility(View.GONE);
        networkError.setVisibility(View.GONE);

        handler.post(() -> refresh.setRefreshing(true));
        fetchInfo();
    }

    public void fetchInfo(){
        // Failures go to onError with the default message. The favourite options are set from the
        // current state right away and again when the record arrives.
        fetchContent().subscribe(onSubscribe(), onError(getString(R.string.default_error)));
        handleFavoriteLayout();
    }

    protected void setInfo() {

        // Paints the three buttons with the primary colour and a darker pressed colour, then
        // reveals the container in a circle from its centre. Example: a 1080 by 1920 container
        // grows from 540,960 to a radius of 1920, which is larger than the half-diagonal of about
        // 1101, so every corner is covered.
        UiUtils.setCustomButtonShape(send,((BaseActivity) getActivity()).getPrimaryColor(), AppUtils.getDarkenColor(((BaseActivity) getActivity()).getPrimaryColor()), getResources().getInteger(R.integer.default_corner));
        UiUtils.setCustomButtonShape(trialButton,((BaseActivity) getActivity()).getPrimaryColor(), AppUtils.getDarkenColor(((BaseActivity) getActivity()).getPrimaryColor()), getResources().getInteger(R.integer.default_corner));
        UiUtils.setCustomButtonShape(swapButton,((BaseActivity) getActivity()).getPrimaryColor(), AppUtils.getDarkenColor(((BaseActivity) getActivity()).getPrimaryColor()), getResources().getInteger(R.integer.default_corner));

        int cX = container.getWidth() / 2;
        int cY = container.getHeight() / 2;
        int finalRadius = Math.max(container.getWidth(), container.getHeight());
        Animator anim = ViewAnimationUtils.createCircularReveal(container, cX, cY, 0, finalRadius);
        container.setVisibility(View.VISIBLE);
        anim.start();
    }

    protected void hideLoading() {
        // Stops only the swipe spinner; the host's overlay is hidden through
        // ContentDetailsActivity's own hideLoading.
        if (refresh != null)
            refresh.setRefreshing(false);
    }

    private Action1<ContentShop> onSubscribe() {
        return contentShop -> {

            // A null record stops here with a toast, and the content panel stays hidden.
            if (contentShop == null) {
                hideLoading();
                DrarorenToast.showToast(getActivity(), R.string.default_error, 0);
                return;
            }

            // Stored for the click handlers and also handed to the host.
            this.contentShop = contentShop;

            ((ContentDetailsActivity) getActivity()).setContentShop(contentShop);

            handleFavoriteLayout();

            // Posted so the thumb has been measured. When it has grown to its max height it gets
            // new params with wrap width, that height and horizontal centring; the cover then
            // loads with the placeholder and no-image drawables into target.
            imageViewThumb.post(() -> {
                if (imageViewThumb.getHeight() == imageViewThumb.getMaxHeight()) {
                    View image = getActivity().findViewById(R.id.image_view_thumb);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, imageViewThumb.getHeight());
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    image.setLayoutParams(layoutParams);
                    imageViewThumb.invalidate();
                    image.postInvalidate();
                }

                ImageLoader.loadImageAsync(getContext(), contentShop.getImage(),
                        getDrawable(isContentTypeAudio()), getNoImageDrawable(isContentTypeAudio()), target);
            });
            name.setText(contentShop.getName());

            // itemName later becomes the content_name slug of content_open.
            itemName = contentShop.getName();

            // Partners shows authors and publishers on separate lines, each list joined with a
            // bar. Example: authors A and B with publisher P give A | B, a newline, then P; with
            // neither list the view is hidden.
            partners.setText("");

            if(contentShop.getAuthorsList() != null && contentShop.getAuthorsList().size() > 0){
                partners.setText(TextUtils.join(" | ", contentShop.getAuthorsList()));
            }

            if(contentShop.getPublishersList() != null && contentShop.getPublishersList().size() > 0){
                if(partners.getText().toString().isEmpty()){
                    partners.setText(TextUtils.join(" | ", contentShop.getPublishersList()));
                }else{
                    partners.setText(partners.getText() + "\n" + TextUtils.join(" | ", contentShop.getPublishersList()));
                }
            }

            if(partners.getText().toString().isEmpty()){
                partners.setVisibility(View.GONE);
            }

            // Category names go on screen joined by a bar, their slugs go into contentCategory
            // joined by a colon, and the raw ids go into categoryId. Example: ids 3 and 7 give
            // categoryId 3:7. The lists are cleared first so a refetch does not repeat names.
            if(contentShop.getCategoriesList() != null && contentShop.getCategoriesList().size() > 0) {
                categories.setText("");
                categoryNameList.clear();
                categoryNameListEvents.clear();
                for (Integer categoryID : contentShop.getCategoriesList()) {
                    Category category = (Category) ContextInfo.getInstance().getCategoryManager().getCategory(categoryID);
                    if (category != null) {
                        categoryNameList.add(category.getName());
                        categoryNameListEvents.add(br.com.gardelin.utils.AppUtils.removeSpellingSigns(category.getName().toLowerCase(Locale.getDefault()).replaceAll(" ", "-")));
                    }
                }
                categories.setText(TextUtils.join(" | ", categoryNameList));
                contentCategory = TextUtils.join(":", categoryNameListEvents);
                categoryId = TextUtils.join(":", contentShop.getCategoriesList());
                categories.setVisibility(View.VISIBLE);
            }else{
                categories.setVisibility(View.GONE);
            }

            // Ids that match no known category leave the text empty, which also hides the view.
            if(categories.getText().toString().isEmpty()){
                categories.setVisibility(View.GONE);
            }

            if (sectionId == SectionEnum.BUSINESS.getIdSection()) {
                setBadgePlanBusiness();
            }

            // A positive size is treated as seconds for audio and shown through formatSeconds, and
            // is passed as is into the epub size text; with no size the ISBN is shown if present,
            // and otherwise the block is hidden.
            if (contentShop.getSize() != null && contentShop.getSize() > 0) {
                sizeLayout.setVisibility(View.VISIBLE);
                if (contentType.equals(FEATURED_ACTION_TYPE.AUDIO_DETAIL.getValue())) {
                    sizeTitleTextView.setText(getString(R.string.size_audio_description, formatSeconds(contentShop.getSize())));
                    sizeSubTitleTextView.setText(R.string.size_audio_subtilte);
                } else {
                    sizeTitleTextView.setText(getString(R.string.size_epub_description, contentShop.getSize()));
                    sizeSubTitleTextView.setText(R.string.size_epub_subtitle);
                }
            } else if (contentShop.getIsbn() != null) {
                sizeLayout.setVisibility(View.VISIBLE);
                sizeTitleTextView.setText(R.string.swap_details_isbn);
                sizeSubTitleTextView.setText(contentShop.getIsbn());
            } else {
                sizeLayout.setVisibility(View.GONE);
            }

            // Inter-word justification exists only from API 29 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                description.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
            }

            // Button state depends on contentShop, so loadUserContent runs after it is stored;
            // setInfo then reveals the filled screen.
            loadUserContent();

            setInfo();

            if (autoOpen)
                send.performClick();

            // The slug is the lowercased name with spaces turned into hyphens, passed through
            // removeSpellingSigns.
            String contentSlug = br.com.gardelin.utils.AppUtils.removeSpellingSigns(contentShop.getName().toLowerCase(Locale.getDefault()).replaceAll(" ", "-"));
            sendAnalyticsEventDetailItemView(contentSlug);
            sendAnalyticsEventDetailItemClick(contentSlug);
        };
    }

    private void setBadgePlanBusiness() {
        badgePlan.setVisibility(View.VISIBLE);
        // Loads the business section's image into the badge with Glide.
        Section section = ((Section) ContextInfo.getInstance().getSectionManager().getSection(SectionEnum.BUSINESS.getIdSection()));
        Glide.with(requireContext())
                .load(section.getImage())
                .into(badgePlan);
    }

    private void handleEllipsis() {
        // Runs after the description is laid out. If the last visible line is ellipsized, the text
        // is cut short and the expand label appended; a description that fits loses its click
        // listener and therefore cannot be expanded.
        description.post(() -> {
            // The first four characters are the three dots and a space, so the bold and colour
            // spans start at index 4 and cover only the label.
            SpannableString spannableString = new SpannableString("... " + getString(R.string.description_expand_text_view));
            spannableString.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    4,
                    spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            spannableString.setSpan(
                    new ForegroundColorSpan(
                            ((BaseActivity) requireActivity()).getPrimaryColor()
                    ),
                    4,
                    spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            // Triggers a pre-draw pass so that getLayout and the ellipsis count reflect the
            // current text and max lines.
            description.onPreDraw();
            Layout layout = description.getLayout();
            if(layout != null) {
                int start = 0;
                int lineEndIndex;
                int lines = layout.getLineCount();
                if (lines > 0) {
                    int ellipsisCount = layout.getEllipsisCount(lines - 1);
                    if (ellipsisCount > 0) {
                        int ellipsisStart = layout.getLineStart(lines - 1);

                        // The cut point is the start of the last visible line, minus the label
                        // length, minus 4, clamped to 0. Example: if the last line starts at 300
                        // and the label with its prefix is 14 long, the first 282 characters are
                        // kept. The kept text comes from toString, so it carries no HTML styling.
                        lineEndIndex = ellipsisStart - spannableString.length() - start - 4;
                        if (lineEndIndex < start)
                            lineEndIndex = start;

                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append(description.getText().toString().substring(0, lineEndIndex));
                        builder.append(spannableString);
                        description.setText(builder);
                    } else {
                        description.setOnClickListener(null);
                    }
                }
            }
        });
    }

    private void handleAddToContentLayoutVisibility() {
        // Decides whether the swap date block shows. Started library books never show it.
        // Unstarted books with host status AVAILABLE_SWAPPABLE show the host date, with the
        // current date minus seven days as the month. Shop records whose action is not SWAP hide
        // it. Otherwise a host date shows that date with the month of the following day. Showing
        // the block hides the share option.
        if (userContent!=null && userContent.getProgress() > 0) {
            swapLayout.setVisibility(View.GONE);
            swapDateLayout.setVisibility(View.GONE);
        } else if (userContent!=null &&
                ((ContentDetailsActivity)getActivity()).getExtraScheduledContent()!=null &&
                ((ContentDetailsActivity)getActivity()).getExtraScheduledContent().equals(SCHEDULED_CONTENT_STATUS.AVAILABLE_SWAPPABLE)) {

            Date date = getDateFromString(((ContentDetailsActivity)getActivity()).getExtraInfo());
            swapTextView.setText(getString(R.string.shop_details_swap_to_content, getMonthAndDayFormatAsString(date)));

            // Example: on the 3rd of a month, going seven days back lands in the previous month,
            // so that month's name is shown.
            Calendar finalDate = Calendar.getInstance();
            finalDate.add(Calendar.DAY_OF_YEAR, -7);

            swapDateTextView.setText(getMonthFormatAsString(finalDate.getTime()));

            swapLayout.setVisibility(View.VISIBLE);
            swapDateLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
        } else if (contentShop != null && contentShop.getAction() != CONTENT_ACTION_TYPE.SWAP) {
            swapLayout.setVisibility(View.GONE);
            swapDateLayout.setVisibility(View.GONE);
        } else if (((ContentDetailsActivity)getActivity()).getExtraInfo() != null) {
            Date date = getDateFromString(((ContentDetailsActivity)getActivity()).getExtraInfo());
            swapTextView.setText(getString(R.string.shop_details_swap_to_content, getMonthAndDayFormatAsString(date)));

            // Example: a host date on the last day of a month moves one day forward, so the next
            // month is shown.
            Calendar finalDate = Calendar.getInstance();
            finalDate.setTime(date);
            finalDate.add(Calendar.DAY_OF_YEAR, 1);

            swapDateTextView.setText(getMonthFormatAsString(finalDate.getTime()));

            swapLayout.setVisibility(View.VISIBLE);
            swapDateLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
        } else {
            swapLayout.setVisibility(View.GONE);
            swapDateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Parses dd/MM/yyyy in the app locale; any failure, including a null string, returns null.
     */
    public static Date getDateFromString(String dateString) {
        try {
            return new SimpleDateFormat("dd/MM/yyyy", new Locale(ContextInfo.getInstance().getAppLocale().getLanguage(),ContextInfo.getInstance().getAppLocale().getCountry())).parse(dateString);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Formats the date as full month name and year in the app locale with the first letter
     * upper-cased; any failure returns null.
     */
    public static String getMonthFormatAsString(Date date){
        try {
            return StringUtils.capitalize(new SimpleDateFormat("MMMM yyyy", new Locale(ContextInfo.getInstance().getAppLocale().getLanguage(),ContextInfo.getInstance().getAppLocale().getCountry())).format(date));

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Formats as dd/MM/yyyy in the app locale; capitalize changes only the first character, so
     * digits stay as they are. Failures return null.
     */
    public static String getMonthAndDayFormatAsString(Date date){
        try {
            return StringUtils.capitalize(new SimpleDateFormat("dd/MM/yyyy", new Locale(ContextInfo.getInstance().getAppLocale().getLanguage(),ContextInfo.getInstance().getAppLocale().getCountry())).format(date));

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Integer division happens before Math.floor. Example: 3725 seconds leave 125 seconds after
     * whole hours, which is 2 minutes, with 1 hour, giving 01h02m; values of 100 hours or more
     * print every digit, so 360000 gives 100h00m.
     */
    public String formatSeconds(int seconds) {
        int min = (int) Math.floor(seconds % 3600 / 60);
        int hour = (int) Math.floor(seconds / 3600);

        return (hour < 10 ? "0" : "") + hour + "h" + (min < 10 ? "0" : "") + min + "m";
    }

    private boolean isContentTypeAudio(){
        // Compares with the toString of AUDIO_DETAIL, so contentType must be set.
        return contentType.equals(FEATURED_ACTION_TYPE.AUDIO_DETAIL.toString());
    }

    private int getDrawable(boolean isAudio){
        // Both branches return the same placeholder drawable.
        if(isAudio){
            return R.drawable.placeholder_generico;
        }else{
            return R.drawable.placeholder_generico;
        }
    }

    private int getNoImageDrawable(boolean isAudio){
        // Both branches return the same no-image drawable.
        if(isAudio){
            return R.drawable.placeholder_sem_imagem_generico;
        }else{
            return R.drawable.placeholder_sem_imagem_generico;
        }
    }

    private void showNetworkError() {

        // Does nothing once detached; otherwise it hands the work to UiThreadExecutor, which
        // styles the retry button with the primary colours and swaps the content for the error
        // panel.
        if (getActivity() != null) {

            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {

                    UiUtils.setCustomButtonShape(tryAgain, ((BaseActivity) getActivity()).getPrimaryColor(), AppUtils.getDarkenColor(((BaseActivity) getActivity()).getPrimaryColor()), getResources().getInteger(R.integer.default_corner));

                    container.setVisibility(View.GONE);
                    networkError.setVisibility(View.VISIBLE);
                }
            }, 0);
        }
    }

    private Action1<Throwable> onError(String error) {
        // Each call site passes its own message. The handler is ignored once the fragment is
        // detached. The toast appears only when no throwable is given, a NetworkErrorException
        // shows the retry panel, and both the spinner and the host overlay are hidden.
        return throwable -> {
            if (isAdded()) {
                hideLoading();

                if (throwable == null)
                    DrarorenToast.showToast(getActivity(), error, 0);

                if (throwable instanceof NetworkErrorException) {
                    showNetworkError();
                }

                ((ContentDetailsActivity )getActivity()).hideLoading();
            }
        };
    }

    protected Observable<ContentShop> fetchContent() {
        // Passes the repository result on through a PublishSubject. On failure, a library copy of
        // type ContentTaskMiniBooks is turned into a local ContentShop with DEFAULT_ACTION, built
        // from its task id, name, description, image and categories, so the screen can still fill
        // without the network; any other failure goes to the subscriber's onError.
        PublishSubject<ContentShop> publishSubject = PublishSubject.create();

        Repository.with().forShop().getContentDetails(
                ((User) ContextInfo.getInstance().getUserManager().getUser()).getToken(),
                contentId).subscribe(
                        contentShop -> {
                            publishSubject.onNext(contentShop);
                        }, e -> {
                    if(userContent != null && userContent instanceof ContentTaskMiniBooks) {
                        publishSubject.onNext(new ContentShop(((ContentTaskMiniBooks) userContent).getTaskId(),
                                userContent.getName(),
                                userContent.getDescription(),
                                userContent.getImage(),
                                ((ContentTaskMiniBooks) userContent).getCategoryList(),
                                0,
                                CONTENT_ACTION_TYPE.DEFAULT_ACTION,
                                null,
                                null,
                                null,
                                null,
                                0,
                                false,
                                null));
                    } else {
                        publishSubject.onError(e);
                    }
                });
        return publishSubject;
    }

    private Action1<Boolean> onSubscribeAddContent() {
        return result -> {
            // On success the library copy is reloaded, now holding the added book, and opened; on
            // false only the overlay is hidden.
            if (!result) {
                ((ContentDetailsActivity) getActivity()).hideLoading();
                return;
            }

            loadUserContent();
            startUserContent();

            ((ContentDetailsActivity) getActivity()).hideLoading();
        };
    }

    private void startUserContent() {
        // Opens the library book through ContentUtils with the transition name and the host's
        // activity options; does nothing when the book is not in the library.
        if(userContent!=null) {
            ContentUtils.onContentClick(getContext(), null, userContent instanceof ContentTask ? (ContentTask) userContent : null, null, transitionName,
                    ((ContentDetailsActivity) getActivity()).getOptionsCompat());
        }
    }

    /**
     * Receives the cover load started in onSubscribe; both outcomes reveal the buttons, fill in
     * the description and stop the spinner.
     */
    GardeLinTarget target = new GardeLinTarget() {
        @Override
        protected void onLoad(Drawable drawable) {

            //windows background
            Bitmap originalBitmap = UiUtils.drawableToBitmap(drawable);
            // The blurred copy becomes the host's background cover, which fades in with the mask
            // over one second while the buttons fade in over 100 ms.
            Bitmap blurredBitmap = ImageUtil.blurBitmap(originalBitmap, 0.1f, 2);
            ((ContentDetailsActivity) getActivity()).imageViewCover.setImageBitmap(blurredBitmap);

            //Thumb
            imageViewThumb.setImageDrawable(drawable);
            ObjectAnimator animationImageCover = ObjectAnimator.ofFloat(((ContentDetailsActivity) getActivity()).imageViewCover, View.ALPHA, 0, 1);
            animationImageCover.setDuration(1000L);
            animationImageCover.start();

            ObjectAnimator animationImageMask = ObjectAnimator.ofFloat(((ContentDetailsActivity) getActivity()).imageViewMask, View.ALPHA, 0, 1);
            animationImageMask.setDuration(1000L);
            animationImageMask.start();
            ((ContentDetailsActivity) getActivity()).imageViewMask.setVisibility(View.VISIBLE);

            ObjectAnimator animationContainer = ObjectAnimator.ofFloat(buttonContainer, View.ALPHA, 0, 1);
            animationContainer.setDuration(100L);
            animationContainer.start();
            buttonContainer.setVisibility(View.VISIBLE);

            // Each listener removes itself on its first call, so the button shape and the plan tag
            // are applied once per load after send has a size. The tag uses the tablet drawable on
            // tablets in landscape and the regular one otherwise, and it is hidden when the plan
            // has none.
            send.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    send.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    UiUtils.setCustomButtonShape(send, ((BaseActivity) getActivity()).getPrimaryColor(), AppUtils.getDarkenColor(((BaseActivity) getActivity()).getPrimaryColor()), getResources().getInteger(R.integer.default_corner));
                    if(UiUtils.isTablet(getContext()) && UiUtils.isLandscapeOrientation(getContext())){
                        Drawable drawable = ((UserModel) ContextInfo.getInstance().getUserManager()).getAccessPlanDrawableTablet(accessPlanId);
                        if(drawable != null) {
                            tag.setVisibility(View.VISIBLE);
                            tag.setImageDrawable(drawable);
                        }else{
                            tag.setVisibility(View.GONE);
                        }
                    }else {
                        Drawable drawable = ((UserModel) ContextInfo.getInstance().getUserManager()).getAccessPlanDrawable(accessPlanId);
                        if (drawable != null) {
                            tag.setVisibility(View.VISIBLE);
                            tag.setImageDrawable(drawable);
                        } else {
                            tag.setVisibility(View.GONE);
                        }
                    }
                }
            });

            trialButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    trialButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    UiUtils.setCustomButtonShape(trialButton, ((BaseActivity) getActivity()).getPrimaryColor(), AppUtils.getDarkenColor(((BaseActivity) getActivity()).getPrimaryColor()), getResources().getInteger(R.integer.default_corner));
                }
            });

            // The description is set only at this point, after the cover, and handleEllipsis then
            // fits the expand label.
            if(!TextUtils.isEmpty(contentShop.getDescription())) {
                description.setText(Html.fromHtml(contentShop.getDescription().replaceAll("\\\\n", "<br>").replaceAll("\n", "<br>").trim()));
                handleEllipsis();
            }

            hideLoading();
        }

        @Override
        protected void onLoadFail(Drawable drawable) {
            //Thumb
            imageViewThumb.setImageDrawable(drawable);
            ObjectAnimator animationContainer = ObjectAnimator.ofFloat(buttonContainer, View.ALPHA, 0, 1);
            animationContainer.setDuration(100L);
            animationContainer.start();
            if(new AppPreferences(getContext()).selectedTheme().get().equals("LIGHT")) {
                ((ContentDetailsActivity) getActivity()).imageViewMask.setVisibility(View.VISIBLE);
            }
            buttonContainer.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(contentShop.getDescription())) {
                description.setText(Html.fromHtml(contentShop.getDescription().replaceAll("\\\\n", "<br>").replaceAll("\n", "<br>").trim()));
                handleEllipsis();
            }
            hideLoading();

        }

        @Override
        protected void onLoadStart(Drawable drawable) {

        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A successful subscription restarts the app at MainActivity in a new task, clearing the
        // old one; a cancelled payment and any other request, such as the swap screen, only hide
        // the host's overlay.
        if (requestCode == OFFER_SUBSCRIPTION_ACTIVITY_TAG) {
            if (resultCode == Activity.RESULT_OK) {
                Intent redirectHome = new Intent(getContext(), MainActivity.class);
                redirectHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(redirectHome);
            } else {
                ((ContentDetailsActivity)getActivity()).hideLoading();
            }

        } else {
            ((ContentDetailsActivity)getActivity()).hideLoading();
        }
    }

    private void handleFavoriteLayout(){
         // Library copies are checked in FavoriteManager by task id and free shop records by task
         // reference id; any other shop record shows neither favourite option.
         if (userContent != null){
            toggleFavoriteLayout(FavoriteManager.getInstance_(getContext()).getFavorite(String.valueOf(((ContentTask) userContent).getTaskId())) != null);
         }else if (contentShop != null && contentShop.isFree()){
             toggleFavoriteLayout(FavoriteManager.getInstance_(getContext()).getFavorite(String.valueOf(contentShop.getTaskReferenceId())) != null);
         }else{
             addFavoriteLayout.setVisibility(View.GONE);
             removeFavoriteLayout.setVisibility(View.GONE);
         }
    }

    private void toggleFavoriteLayout(boolean isFavorite){
        // Exactly one of the two options is visible: remove when the book is a favourite, add
        // otherwise.
        if(isFavorite){
            addFavoriteLayout.setVisibility(View.GONE);
            removeFavoriteLayout.setVisibility(View.VISIBLE);
        }else{
            addFavoriteLayout.setVisibility(View.VISIBLE);
            removeFavoriteLayout.setVisibility(View.GONE);
        }
    }

    private void sendAnalyticsEventOpenItemClick(Integer contentId, String contentName, String contentType, String consumptionMethod, Integer progress, String contentCategory, String categoryId){
        // Category fields are added only when category slugs exist; any JSON or tracking exception
        // is dropped, so the tap still opens the book.
        String contentIdString = String.valueOf(contentId);
        String categoryNames = TextUtils.join(":", categoryNameListEvents);
        try {
            JSONObject params = new JSONObject();
            params.put("content_type", contentType)
                    .put("content_name", contentName)
                    .put("content_id", contentIdString)
                    .put("consumption_method", consumptionMethod)
                    .put("progress", progress);
            if (categoryNames != null && !categoryNames.isEmpty())
                params.put("content_category", contentCategory)
                        .put("category_id", categoryId);
            ContextInfo.getInstance().getEventsManager().trackEvent("content_open", params);
        } catch (Exception e) {
        }
    }

    private void sendAnalyticsEventDetailItemClick(String contentName) {
        // Sends EVENT_VIEW_ITEM with the id, the library copy's task type name in lower case as
        // the list name, and the slug; the category pair is included only when slugs exist.
        String categoryNames = TextUtils.join(":", categoryNameListEvents);
        if (categoryNames == null || categoryNames.isEmpty())
        ContextInfo.getInstance().getEventsManager().trackEvent(LOGGER_TYPE_VALUES.EVENT_VIEW_ITEM,
                Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEM_ID, String.valueOf(contentId)),
                Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEM_LIST_NAME, ((ContentTaskMiniBooks) userContent).getTaskTypeId().name().toLowerCase(Locale.getDefault())),
                Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEM_NAME, contentName));
        else
            ContextInfo.getInstance().getEventsManager().trackEvent(LOGGER_TYPE_VALUES.EVENT_VIEW_ITEM,
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEM_ID, String.valueOf(contentId)),
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEM_LIST_NAME, ((ContentTaskMiniBooks) userContent).getTaskTypeId().name().toLowerCase(Locale.getDefault())),
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_CONTENT_CATEGORY, categoryNames),
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEM_NAME, contentName));
    }

    private void sendAnalyticsEventDetailItemView(String contentName) {
        // Same shape as sendAnalyticsEventDetailItemClick, but it sends EVENT_SELECT_ITEM.
        String categoryNames = TextUtils.join(":", categoryNameListEvents);
        if (categoryNames == null || categoryNames.isEmpty())
            ContextInfo.getInstance().getEventsManager().trackEvent(LOGGER_TYPE_VALUES.EVENT_SELECT_ITEM,
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEM_ID, String.valueOf(contentId)),
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEM_LIST_NAME, ((ContentTaskMiniBooks) userContent).getTaskTypeId().name().toLowerCase(Locale.getDefault())),
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEM_NAME, contentName));
        else
            ContextInfo.getInstance().getEventsManager().trackEvent(LOGGER_TYPE_VALUES.EVENT_SELECT_ITEM,
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEM_ID, String.valueOf(contentId)),
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEM_LIST_NAME, ((ContentTaskMiniBooks) userContent).getTaskTypeId().name().toLowerCase(Locale.getDefault())),
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_CONTENT_CATEGORY, categoryNames),
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEM_NAME, contentName));
    }

    private void sendAnalyticsEventSwap() {
        // Reports the book swapped away and the book swapped in, taken from SwapPolicy's before
        // and after records, as slugs, ids and category strings; both types use this screen's
        // type. Any exception while building or sending the event drops it.
        JSONObject params = new JSONObject();
        try {
            params.put("content_type_before",
                    getContentType(true))
                    .put("content_name_before",
                            br.com.gardelin.utils.AppUtils.removeSpellingSigns(SwapPolicy.getContentShopBefore().getName()
                                    .toLowerCase(Locale.getDefault())
                                    .replaceAll(" ", "-")))
                    .put("content_id_before",
                            SwapPolicy.getContentShopBefore().getTaskReferenceId())
                    .put("content_category_before",
                            TextUtils.join(":", getCategoryNameList(SwapPolicy.getContentShopBefore().getCategoriesList())))
                    .put("category_id_before",
                            TextUtils.join(":", SwapPolicy.getContentShopBefore().getCategoriesList()))
                    .put("content_type_after",
                            getContentType(true))
                    .put("content_name_after",
                            br.com.gardelin.utils.AppUtils.removeSpellingSigns(SwapPolicy.getContentShopAfter().getName()
                                    .toLowerCase(Locale.getDefault())
                                    .replaceAll(" ", "-")))
                    .put("content_id_after",
                            SwapPolicy.getContentShopAfter().getTaskReferenceId())
                    .put("content_category_after",
                            TextUtils.join(":", getCategoryNameList(SwapPolicy.getContentShopAfter().getCategoriesList())))
                    .put("category_id_after",
                            TextUtils.join(":", SwapPolicy.getContentShopAfter().getCategoriesList()));

            LoggerPolicy.sendAnalyticsEventSwap(params);

        }catch (Exception e){

        }
    }
}
