/*
 * Shows the details screen for one minibook, found by the task id passed in the arguments.
 * onCreateView reads the arguments and looks up the views, then init wires the listeners and calls
 * onRefreshListener, which runs fetchInfo. fetchInfo loads the content, starts the cover image
 * load, parses the page and audio counts from the metadata, and sets up the read and listen
 * buttons. When the image load succeeds or fails, the target callbacks reveal the hidden root view
 * and stop both loading indicators. The host must be a ContentDetailsActivity and a BaseActivity
 * that implements OnFragmentShowListener, because the code casts getActivity() to each of these.
 * onResume reloads the content and sends analytics, or runs init again if the user's first access
 * plan was FREEMIUM and no longer is.
 */
package br.com.gardelin.authenticated.sections.listing.details.minibooks;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.gardelin.AppPreferences;
import br.com.gardelin.R;
import br.com.gardelin.authenticated.baseui.BaseActivity;
import br.com.gardelin.authenticated.favorite.FavoriteManager;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContentManager;
import br.com.gardelin.authenticated.sections.listing.details.base.ContentDetailsActivity;
import br.com.gardelin.authenticated.sections.listing.details.base.CoverImageZoomActivity;
import br.com.gardelin.authenticated.sections.listing.details.base.DescriptionZoomActivity;
import br.com.gardelin.initializer.content.ContentTaskMiniBooks;
import br.com.gardelin.initializer.sync.SyncModel;
import br.com.gardelin.utils.AppUtils;
import br.com.gardelin.utils.GardeLinTarget;
import br.com.gardelin.utils.ContentUtils;
import br.com.gardelin.utils.ImageLoader;
import br.com.gardelin.utils.UiUtils;
import br.com.gardelin.utils.custom.LoggerPolicy;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;
import br.com.draroren.contextcategories.model.Category;

import com.google.android.material.button.MaterialButton;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.events.LOGGER_PARAM_VALUES;
import com.draroren.content.base.events.LOGGER_TYPE_VALUES;
import com.draroren.content.base.interfaces.OnFragmentShowListener;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.utils.ExaCustomDialog;
import com.draroren.content.base.utils.ImageUtil;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.content.base.utils.DrarorenToast;
import com.draroren.contentaudio.ContentAudio;
import com.draroren.contextuserb2c.model.AccessPlan;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;
import com.draroren.epublib.ContentEpub;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class MiniBooksContentDetailsFragment extends Fragment {
    public static final int OFFER_SUBSCRIPTION_ACTIVITY_TAG = 59283;
    //ATRIBUTOS
    public static final String TARGET_CONTENT_ID = "contentId";
    /**
     * Bundle keys that newInstance writes and injectExtras reads back; if a key is absent, the
     * matching field keeps its default value.
     */
    public static final String TARGET_TRANSITION_NAME = "transitionName";
    public static final String TARGET_CONTENT_TYPE = "contentType";
    private OnFragmentShowListener onFragmentShowListener;
    private String contentType;
    /**
     * The task fetchInfo looks up by contentId; it stays null until the first fetch. Click
     * handlers read it when they fire, so they always see the latest lookup, and they cast it to
     * ContentTask or ContentTaskMiniBooks.
     */
    private Content userContent;

    /**
     * Callbacks for ImageLoader.loadImageAsync in fetchInfo. Both the success and the failure path
     * make rootView visible again, since fetchInfo hid it, and both stop the loading indicators
     * through hideLoading.
     */
    GardeLinTarget target = new GardeLinTarget() {
        @Override
        protected void onLoad(Drawable drawable) {
            ((ContentDetailsActivity) getActivity()).imageViewCover.setImageBitmap(ImageUtil.blurBitmap(UiUtils.drawableToBitmap(drawable), 0.1f, 2));
            // The host's cover above gets a blurred copy of the loaded bitmap; the thumbnail shows
            // the drawable unchanged.
            imageViewThumb.setImageDrawable(drawable);
            // The cover and its mask fade from transparent to opaque over 1000 ms, while the
            // button container fades in over 100 ms.
            ObjectAnimator fadeInCover = ObjectAnimator.ofFloat(((ContentDetailsActivity) getActivity()).imageViewCover, View.ALPHA, 0f, 1f);
            fadeInCover.setDuration(1000).start();
            ObjectAnimator fadeInMask = ObjectAnimator.ofFloat(((ContentDetailsActivity) getActivity()).imageViewMask, View.ALPHA, 0f, 1f);
            fadeInMask.setDuration(1000).start();
            ((ContentDetailsActivity) getActivity()).imageViewMask.setVisibility(View.VISIBLE);
            ObjectAnimator fadeInThumb = ObjectAnimator.ofFloat(buttonContainer, View.ALPHA, 0f, 1f);
            fadeInThumb.setDuration(100).start();
            // The root view appears only once the image is ready, so text and picture show up
            // together.
            rootView.setVisibility(View.VISIBLE);
            hideLoading();

        }

        @Override
        protected void onLoadFail(Drawable drawable) {
            rootView.setVisibility(View.VISIBLE);
            // On failure the cover keeps whatever it had; the mask is shown only when the saved
            // theme is "LIGHT".
            boolean isLight = new AppPreferences(getContext()).selectedTheme().get().equals("LIGHT");
            if (isLight) {
                ((ContentDetailsActivity) getActivity()).imageViewMask.setVisibility(View.VISIBLE);
            }
            ObjectAnimator fadeInThumb = ObjectAnimator.ofFloat(buttonContainer, View.ALPHA, 0f, 1f);
            fadeInThumb.setDuration(100).start();
            hideLoading();

        }

        // Nothing happens at load start; the placeholder that init set on the thumbnail stays in
        // place until one of the other callbacks runs.
        @Override
        protected void onLoadStart(Drawable drawable) {

        }
    };
    protected View rootView;
    protected ImageView imageViewThumb;
    protected TextView name;
    protected TextView description;
    protected View tag;
    protected View container;
    protected String transitionName;
    protected int contentId;
    protected SwipeRefreshLayout refresh;
    protected View buttonContainer;
    protected View buttonSeparator;
    protected View closeImageView;
    protected AppCompatTextView categories;
    protected AppCompatTextView partners;
    protected MaterialButton epubButton;
    protected MaterialButton audioButton;
    protected AppCompatTextView epubExtraInfo;
    protected AppCompatTextView audioExtraInfo;
    protected View epubExtraInfoLayout;
    protected View audioExtraInfoLayout;
    protected View addFavoriteLayout;
    protected View removeFavoriteLayout;
    protected View shareLayout;
    /**
     * new Handler() binds to the looper of the thread that builds the fragment; onRefreshListener
     * uses it to queue the start of the refresh spinner.
     */
    private Handler handler = new Handler();
    /**
     * The collapsed line count for the description, read from resources in onCreate. The
     * description click handler compares getMaxLines() with this value to tell the collapsed state
     * from the expanded one.
     */
    private int descriptionMaxLines;
    /**
     * Whether the first access plan was FREEMIUM; it is recorded in onCreate and onPause and
     * compared in onResume.
     */
    private boolean lastUserAccessTypeIsFreemium;
    /**
     * Normalized names of the minibook's known categories, rebuilt by init and joined with ":" for
     * every analytics event.
     */
    List<String> categoryNameList = new ArrayList<>();
    /**
     * categoryId and contentCategory stay empty until init finds a category list; they are then
     * sent with the content_open event.
     */
    private String categoryId = "";
    private String contentCategory = "";

    /**
     * The framework recreates fragments through this no-argument constructor, so all input has to
     * come from the arguments Bundle.
     */
    public MiniBooksContentDetailsFragment() {
    }

    //CONSTRUTOR COM PARAMETROS PARA INJETAR NO BUNDLE DE ARGUMENTOS
    public static MiniBooksContentDetailsFragment newInstance(int contentId, String transitionName, String contentType) {
        // The values go into the arguments Bundle rather than into fields, so they survive
        // recreation; injectExtras reads them back.
        MiniBooksContentDetailsFragment fragmentDetails = new MiniBooksContentDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TARGET_CONTENT_ID, contentId);
        bundle.putString(TARGET_TRANSITION_NAME, transitionName);
        bundle.putString(TARGET_CONTENT_TYPE, contentType);
        fragmentDetails.setArguments(bundle);
        return fragmentDetails;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recording the state here gives the first onResume a baseline to compare against.
        lastUserAccessTypeIsFreemium = isFirstAccessPlanFreemium();
        setHasOptionsMenu(true);
        // This must be read before onCreateView, because init uses it to set the collapsed state
        // of the description.
        descriptionMaxLines = getResources().getInteger(R.integer.description_max_lines);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is true only if the plan list was non-empty when it was last recorded. If the
        // user's plan list is now null or empty, or the first plan is no longer FREEMIUM, a full
        // init rebuilds the screen.
        if (lastUserAccessTypeIsFreemium && !isFirstAccessPlanFreemium()) {
            // init sets the listeners again and reaches fetchInfo through onRefreshListener, so
            // the whole screen is rebuilt rather than only reloaded.
            init();
        } else {
            // fetchInfo can leave userContent null and press back, which is why the analytics
            // below are guarded.
            fetchInfo();
            if (userContent != null) {
            // Example: the name "My Book" becomes "my book", then "my-book", and is then passed
            // through AppUtils.removeSpellingSigns.
            String itemName = AppUtils.removeSpellingSigns(userContent.getName().toLowerCase(Locale.getDefault()).replaceAll(" ", "-"));
            // sendAnalyticsEventDetailItemView sends EVENT_SELECT_ITEM and
            // sendAnalyticsEventDetailItemClick sends EVENT_VIEW_ITEM; both use categoryNameList
            // as init last built it.
            sendAnalyticsEventDetailItemView(itemName);
            sendAnalyticsEventDetailItemClick(itemName);
            }
        }

        UiUtils.setStatusBarColor(getActivity().getWindow(), View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION, getResources().getColor(R.color.status_background, null));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The state is taken when the fragment pauses, so onResume detects a plan change that
        // happened while another screen was in front.
        lastUserAccessTypeIsFreemium = isFirstAccessPlanFreemium();
    }

    /** Whether the user's first access plan is FREEMIUM; a null or empty plan list is not. */
    private static boolean isFirstAccessPlanFreemium() {
        // The user object is cast to User to reach its access plans.
        List<AccessPlan> accessPlanList = ((User) ContextInfo.getInstance().getUserManager().getUser()).getAccessPlanList();
        // Example: the plans [FREEMIUM, …] give true; an empty list, a null list, or a different
        // first plan gives false.
        return accessPlanList != null && accessPlanList.size() > 0 && accessPlanList.get(0).getType().equals(ACCESS_TYPE.FREEMIUM);
    }

    //ON CREATE VIEW (RESPONSAVEL PELA APLICACAO DE LAYOUT)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //INFLA O LAYOUT
        View view = inflater.inflate(R.layout.fragment_scheduled_content_details, container, false);
        // The arguments must be read first, because init reaches fetchInfo, which needs contentId.
        injectExtras();
        // The views must be bound before init, because init and fetchInfo use every field set
        // there.
        injectViews(view);
        // init runs before the view is attached, so the work posted through imageViewThumb.post
        // and description.post runs later.
        init();
        return view;
    }

    //INJETA OS ATRIBUTOS DO BUNDLE NOS ATRIBUTOS DA CLASSE
    protected void injectExtras() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without this key, contentId stays 0 and is used for the lookup in fetchInfo as it
            // is.
            if (bundle.containsKey(TARGET_CONTENT_ID))
                contentId = bundle.getInt(TARGET_CONTENT_ID);
            if (bundle.containsKey(TARGET_TRANSITION_NAME))
                transitionName = bundle.getString(TARGET_TRANSITION_NAME);
            if (bundle.containsKey(TARGET_CONTENT_TYPE))
                contentType = bundle.getString(TARGET_CONTENT_TYPE);
        }
    }

    //INJETA OS COMPONENTES DE TELA NO CODIGO
    private void injectViews(View view) {
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        imageViewThumb = (ImageView) view.findViewById(R.id.image_view_thumb);
        name = (TextView) view.findViewById(R.id.name);
        description = (TextView) view.findViewById(R.id.description);
        container = view.findViewById(R.id.container);
        rootView = view.findViewById(R.id.root_view);
        epubButton = (MaterialButton) view.findViewById(R.id.epub_btn);
        audioButton = (MaterialButton) view.findViewById(R.id.audio_btn);
        epubExtraInfo = view.findViewById(R.id.available_scheduled_epub_extra_info);
        audioExtraInfo = view.findViewById(R.id.available_scheduled_audio_extra_info);
        epubExtraInfoLayout = view.findViewById(R.id.available_scheduled_epub_extra_info_layout);
        audioExtraInfoLayout = view.findViewById(R.id.available_scheduled_audio_extra_info_layout);
        buttonSeparator = view.findViewById(R.id.button_separator);
        buttonContainer = view.findViewById(R.id.button_container);
        addFavoriteLayout = view.findViewById(R.id.add_favorite_layout);
        removeFavoriteLayout = view.findViewById(R.id.remove_favorite_layout);
        shareLayout = view.findViewById(R.id.share_layout);
        tag = view.findViewById(R.id.tag);
        partners = (AppCompatTextView) view.findViewById(R.id.partners);
        categories = (AppCompatTextView) view.findViewById(R.id.categories);
        closeImageView = view.findViewById(R.id.close_image_view);
    }

    //INICIA O COMPONENTE DE TELA
    private void init() {
        // The generic placeholder stays until the image target replaces it.
        imageViewThumb.setImageResource(getDrawable());
        // The host is cast to BaseActivity to get the three colors for the spinner.
        refresh.setColorSchemeColors(((BaseActivity) getActivity()).getPrimaryColor(), ((BaseActivity) getActivity()).getSecondaryColor(), ((BaseActivity) getActivity()).getTertiaryColor());
        // The user cannot pull to refresh; the listener below is only run from code.
        refresh.setEnabled(false);
        refresh.setOnRefreshListener(this::onRefreshListener);
        // This runs fetchInfo right away, which fills userContent; the category block further down
        // depends on that.
        onRefreshListener();

        closeImageView.setOnClickListener(view -> {
            requireActivity().onBackPressed();
        });

        // The URL is read from userContent at click time, so after a refetch the zoom shows the
        // current image.
        imageViewThumb.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), CoverImageZoomActivity.class);
            intent.putExtra("imageURL", userContent.getImage());
            startActivity(intent);
        });
        // The description starts collapsed, with a trailing ellipsis after descriptionMaxLines
        // lines.
        description.setEllipsize(TextUtils.TruncateAt.END);
        description.setMaxLines(descriptionMaxLines);
        description.setOnClickListener(v -> {
            // On a tablet in landscape, the full description opens on its own screen instead of
            // expanding in place.
            if (UiUtils.isTablet(v.getContext()) && UiUtils.isLandscapeOrientation(v.getContext())) {
                Intent intent = new Intent(getContext(), DescriptionZoomActivity.class);
                intent.putExtra("itemTitle", userContent.getName());
                // The first replaceAll turns a literal backslash followed by n into <br>, and the
                // second turns real newline characters into <br>, so both forms become HTML line
                // breaks.
                intent.putExtra("itemDescription", userContent.getDescription().replaceAll("\\\\n", "<br>").replaceAll("\n", "<br>").trim());
                startActivity(intent);
            } else if (description.getMaxLines() == descriptionMaxLines) {
                description.setEllipsize(null);
                description.setMaxLines(Integer.MAX_VALUE);
                LoggerPolicy.sendEventSelectContent(getString(R.string.description_expand_text_view), getContext().getString(R.string.details_screen_event_label));

                // The leading space separates the "show less" label from the description; the
                // label is bold and in the primary color over its whole length.
                SpannableString showLess = new SpannableString(" " + getString(R.string.description_collapse_text_view));
                showLess.setSpan(new StyleSpan(Typeface.BOLD), 0, showLess.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                showLess.setSpan(new ForegroundColorSpan(((BaseActivity) requireActivity()).getPrimaryColor()), 0, showLess.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableStringBuilder builder = new SpannableStringBuilder();
                // The text is rebuilt from the description, because handleEllipsis replaced the
                // shown text with a shortened plain copy.
                builder.append(Html.fromHtml(userContent.getDescription().replaceAll("\\\\n", "<br>").replaceAll("\n", "<br>").trim()));
                builder.append(showLess);
                description.setText(builder);
            } else {

                LoggerPolicy.sendEventSelectContent(getString(R.string.description_collapse_text_view), getContext().getString(R.string.details_screen_event_label));
                // Collapsing restores the limits and lets handleEllipsis trim whatever text is
                // shown at that moment, including the "show less" label.
                description.setEllipsize(TextUtils.TruncateAt.END);
                description.setMaxLines(descriptionMaxLines);
                this.handleEllipsis();
            }
        });

        // The partners view is hidden in every case.
        partners.setVisibility(View.GONE);

        if (userContent instanceof ContentTaskMiniBooks
                && ((ContentTaskMiniBooks) userContent).getCategoryList() != null
                && !((ContentTaskMiniBooks) userContent).getCategoryList().isEmpty()) {

            categories.setText("");

            // A new list replaces the old one, so running init again does not add the same names
            // twice.
            categoryNameList = new ArrayList<>();

            for (Integer categoryId : ((ContentTaskMiniBooks) userContent).getCategoryList()) {
                Category category = (Category) ContextInfo.getInstance().getCategoryManager().getCategory(categoryId);
                // Unknown category ids are skipped, so the name list can be shorter than the id
                // list.
                if (category != null)
                    categoryNameList.add(AppUtils.removeSpellingSigns(category.getName().toLowerCase(Locale.getDefault()).replaceAll(" ", "-")));
            }

            // Example: ids [3, 7] where only 3 is known as "Self Help" give the text "self-help",
            // contentCategory "self-help" and categoryId "3:7"; the names also go through
            // removeSpellingSigns.
            categories.setText(TextUtils.join(" | ", categoryNameList));
            contentCategory = TextUtils.join(":", categoryNameList);
            categoryId = TextUtils.join(":", ((ContentTaskMiniBooks) userContent).getCategoryList());
            categories.setVisibility(View.VISIBLE);


        } else {
            categories.setVisibility(View.GONE);
        }

        // If every id was unknown, the text is empty and the view is hidden even though a category
        // list exists.
        if (categories.getText().toString().isEmpty())
            categories.setVisibility(View.GONE);

        // The event logs state "1" before the request is sent. The host loading indicator stays up
        // until the success or error callback calls hideLoading.
        addFavoriteLayout.setOnClickListener(v -> {
            sendFavoriteEvent("1");
            ((ContentDetailsActivity) getActivity()).showLoading();
            ((SyncModel) ContextInfo.getInstance().getSyncManager()).addFavorite(((ContentTask) userContent).getTaskId(), FEATURED_ACTION_TYPE.CONTENT_DETAILS.getValue())
                    .subscribe(onSubscribeAddFavorite(), onError(getString(R.string.error_default)));
        });

        removeFavoriteLayout.setOnClickListener(v -> {
            // Removal needs confirmation first; the positive action does the removal, and the
            // negative action only closes the dialog.
            ExaCustomDialog exaCustomDialog = new ExaCustomDialog(
                    getString(R.string.empty_message_title),
                    getString(R.string.favorite_edition_message_content),
                    null,
                    null,
                    null,
                    null,
                    getString(R.string.favorite_message_button_positive),
                    (Function0<Unit>) () -> {
                        // The event logs state "0" before the remove request is sent.
                        sendFavoriteEvent("0");
                        ((ContentDetailsActivity) getActivity()).showLoading();
                        ((SyncModel) ContextInfo.getInstance().getSyncManager())
                                .removeFavorite(((ContentTask) userContent).getTaskId(),
                                        FEATURED_ACTION_TYPE.CONTENT_DETAILS.getValue())
                                .subscribe(onSubscribeRemoveFavorite(), onError(getString(R.string.error_default)));
                        // The lambda returns null in place of Unit, as the Function0<Unit>
                        // signature requires.
                        return null;
                    },
                    getString(R.string.favorite_message_button_negative),
                    (Function0<Unit>) () -> null,
                    false, true, true);
            exaCustomDialog.show(getChildFragmentManager(), getTag());
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendShareEvent();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.app_name));
                // The share text is the content_share string formatted with the item's name and
                // the app name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getContext().getString(R.string.content_share, ((ContentTask) userContent).getName(), getContext().getString(R.string.app_name)));
                sendIntent.setType("text/plain");

                // The SHARE event carries only the task id. If building the JSON throws a
                // JSONException, the event is skipped without notice.
                UiThreadExecutor.runTask("", () -> {
                    try {
                        JSONObject metadata = new JSONObject();
                        metadata.put("idTaskReference", ((ContentTask) userContent).getTaskId());

                        ContextInfo.getInstance().getEventsManager().trackEvent("SHARE", metadata);
                    } catch (JSONException e) {
                    }
                }, 0);

                // A chooser lets the user pick the app that receives the plain-text share.
                getActivity().startActivity(Intent.createChooser(sendIntent, getContext().getString(R.string.reader_share)));
            }
        });
    }

    private void sendShareEvent() {
        // The share event sends the content id, the fixed type "minibooks", the name, the task id,
        // and the category names and ids, each list joined with ":".
        LoggerPolicy.sendShareEvent(((ContentTask) userContent).getId(),
                "minibooks",
                ((ContentTask) userContent).getName(),
                ((ContentTask) userContent).getTaskId(),
                TextUtils.join(":", categoryNameList),
                joinedCategoryIds());
    }

    /** The minibook's category ids joined with ":", empty when it has no category list. */
    private String joinedCategoryIds() {
        // userContent is cast to ContentTaskMiniBooks. Example: the category list [3, 7] gives
        // "3:7".
        List<Integer> categoryList = ((ContentTaskMiniBooks) userContent).getCategoryList();
        return categoryList != null ? TextUtils.join(":", categoryList) : "";
    }

    private void sendFavoriteEvent(String state) {
        // The name is normalized the same way as in onResume, and state is "1" for add or "0" for
        // remove.
        LoggerPolicy.getFavoriteEventParams("minibooks",
                AppUtils.removeSpellingSigns(userContent.getName().toLowerCase(Locale.getDefault()).replaceAll(" ", "-")), String.valueOf(userContent.getId()),
                TextUtils.join(":", categoryNameList),
                joinedCategoryIds(), state);
    }

    /**
     * A false result only stops the loading, with no toast. On success the toast shows, then the
     * favorite buttons are re-evaluated from FavoriteManager.
     */
    private Action1<Boolean> onSubscribeAddFavorite() {
        return success -> {
            if (!success) {
                hideLoading();
                return;
            }
            DrarorenToast.showToast(getContext(), getContext().getString(R.string.incentive_message_favorite), Toast.LENGTH_LONG);
            hideLoading();
            handleFavoriteLayout();
        };
    }

    /**
     * This mirrors the add callback, with the remove message.
     */
    private Action1<Boolean> onSubscribeRemoveFavorite() {
        return success -> {
            if (!success) {
                hideLoading();
                return;
            }
            DrarorenToast.showToast(getContext(), getContext().getString(R.string.message_remove_favorite), Toast.LENGTH_LONG);
            hideLoading();
            handleFavoriteLayout();
        };
    }

    /**
     * Any error stops both loading indicators and shows a short toast. The message was resolved
     * with getString when the click started the request.
     */
    private Action1<Throwable> onError(final String messageError) {
        return throwable -> {
            hideLoading();
            DrarorenToast.showToast(getActivity(), messageError, Toast.LENGTH_SHORT);
        };
    }

    //ATALHOS DO FRAGMENT (SERA CHAMADO QUANDO ATACH AO NIVEL DO CONTEXTO DA APPLICATION)
    @Override
    public void onAttach(Context context) {
        // Both onAttach overloads need a host that implements OnFragmentShowListener; any other
        // host throws a RuntimeException.
        super.onAttach(context);
        if (context instanceof OnFragmentShowListener)
            onFragmentShowListener = (OnFragmentShowListener) context;
        else
            throw new RuntimeException(context.toString() +
                    " must implement OnFragmentInteractionListener");
    }

    //ATALHOS DO FRAGMENT (SERA CHAMADO QUANDO ATACH AO NIVEL DA ACTIVITY)
    @Override
    public void onAttach(Activity activity) {
        // This older overload takes an Activity and applies the same check as the Context version.
        super.onAttach(activity);
        if (activity instanceof OnFragmentShowListener)
            onFragmentShowListener = (OnFragmentShowListener) activity;
        else
            throw new RuntimeException(activity.toString() +
                    " must implement OnFragmentInteractionListener");
    }

    //ATALHOS DO FRAGMENT (SERA CHAMADO QUANDO SE PEDE O REFRESH DO COMPONENTE)

    protected void onRefreshListener() {
        // The container stays hidden until setInfo shows it again at the end of a successful
        // fetchInfo.
        container.setVisibility(View.GONE);
        // The spinner start is queued rather than done at once. The image target callbacks, or the
        // favorite callbacks, stop it later through hideLoading.
        handler.post(() -> refresh.setRefreshing(true));
        fetchInfo();
    }

    protected void setInfo() {
        // The padding resource is an integer in dp and is converted to pixels for this device.
        int padding = (int) UiUtils.convertDpToPixel(getContext().getResources().getInteger(R.integer.available_scheduled_content_button_padding), getContext());
        // Both buttons get the same shape: the default primary color, a darker shade of it, and
        // the default corner radius.
        UiUtils.setCustomButtonShape(epubButton,
                ContextCompat.getColor(getContext(), R.color.default_primary_color),
                com.draroren.content.base.utils.AppUtils.getDarkenColor(ContextCompat.getColor(getContext(), R.color.default_primary_color)),
                getResources().getInteger(R.integer.default_corner),
                padding);
        UiUtils.setCustomButtonShape(audioButton,
                ContextCompat.getColor(getContext(), R.color.default_primary_color),
                com.draroren.content.base.utils.AppUtils.getDarkenColor(ContextCompat.getColor(getContext(), R.color.default_primary_color)),
                getResources().getInteger(R.integer.default_corner),
                padding);
        container.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        // refresh is checked for null because the view may not be bound yet. The host is then cast
        // to ContentDetailsActivity to stop its own indicator.
        if (refresh != null) refresh.setRefreshing(false);
        ((ContentDetailsActivity) getActivity()).hideLoading();
    }

    //ATALHO PARA BUSCAR AS INFORMACOES DO SUBCONTEUDO
    private void fetchInfo() {
        // The root view stays invisible until a callback of the image target reveals it.
        rootView.setVisibility(View.INVISIBLE);
        // The lookup uses the task id held in contentId; the result replaces userContent each time
        // this runs.
        userContent = ContextInfo.getInstance().getContentManager().getContentByTaskId(contentId);
        // If no content is found, a toast shows and the screen goes back; nothing else is set up.
        if (userContent == null) {
            DrarorenToast.showToast(getActivity(), R.string.error_default, Toast.LENGTH_SHORT);
            getActivity().onBackPressed();
        } else {
            // The owner tag is updated only on a tablet in landscape; elsewhere its visibility is
            // left as it was.
            if (UiUtils.isTablet(getContext()) && UiUtils.isLandscapeOrientation(getContext())) {
                ScheduledContentManager mScheduledContentManager = new ScheduledContentManager();
                // The user counts as owner when ScheduledContentManager has an available scheduled
                // entry for this task id.
                boolean owner = mScheduledContentManager.getScheduledAvailableContentByIdTaskReference(((ContentTask) userContent).getTaskId()) != null;
                if (owner)
                    tag.setVisibility(View.VISIBLE);
                else tag.setVisibility(View.GONE);
            }
            // The load is queued on the thumbnail, so it starts once the view is attached. It uses
            // the generic placeholder while loading and the no-image drawable when there is no
            // image.
            imageViewThumb.post(() -> {
                ImageLoader.loadImageAsync(
                        getContext(),
                        userContent.getImage(),
                        getDrawable(),
                        getNoImageDrawable(),
                        target);
            });

            // An empty name leaves the name view with whatever text it already had.
            if (!TextUtils.isEmpty(userContent.getName())) {
                name.setText(userContent.getName());
            }

            // The metadata holds entries separated by "|", in the form label:number. Example:
            // "AUDIO:600|x:12" gives 10 audio minutes and 12 pages; "x:12|y:90" gives 12 pages and
            // 1 minute.
            int pagesCount = 0, audioMinutesCount = 0;

            try {
                if (((ContentTask) userContent).getMetadata() != null) {
                    // The pipe is escaped because split takes a regular expression.
                    String[] metadataArray = ((ContentTask) userContent).getMetadata().split("\\|");
                    // If the first entry contains AUDIO, its number is the audio value; otherwise
                    // the first entry holds the page count and the second holds the audio value.
                    if (metadataArray[0].contains("AUDIO")) {
                        String minutesString = metadataArray[0].substring(metadataArray[0].indexOf(":") + 1);
                        // The audio value is divided by 60 and floored: 600 gives 10, 90 gives 1,
                        // and 59 gives 0, which hides the audio info.
                        audioMinutesCount = (int) Math.floor(Integer.parseInt(minutesString) / 60f);
                        try {
                            String pageString = metadataArray[1].substring(metadataArray[1].indexOf(":") + 1);
                            pagesCount = (int) Math.floor(Integer.parseInt(pageString));
                        } catch (Exception e) {
                            // second entry is optional
                        }
                    } else {
                        String pageString = metadataArray[0].substring(metadataArray[0].indexOf(":") + 1);
                        pagesCount = (int) Math.floor(Integer.parseInt(pageString));
                        try {
                            String minutesString = metadataArray[1].substring(metadataArray[1].indexOf(":") + 1);
                            audioMinutesCount = (int) Math.floor(Integer.parseInt(minutesString) / 60f);
                        } catch (Exception e) {
                            // second entry is optional
                        }
                    }
                }
            } catch (Exception e) {
                // If the first entry fails to parse, both counts go to 0. Example: "AUDIO" with no
                // colon makes indexOf return -1, so the whole word is parsed and throws.
                pagesCount = 0;
                audioMinutesCount = 0;
            }

            // Each epub or audio part wires its button to open that part. If the list holds two
            // parts of one kind, the last one's listener wins.
            boolean hasEpub = false, hasAudio = false;
            for (Content content : ((ContentTask) userContent).getContentList()) {
                if (content instanceof ContentEpub) {
                    hasEpub = true;
                    epubButton.setOnClickListener(v -> {
                        sendAnalyticsEventOpenItemClick(contentId, AppUtils.removeSpellingSigns(userContent.getName().toLowerCase(Locale.getDefault()).replaceAll(" ", "-")),
                                "minibook", "ler", userContent.getProgress(), contentCategory, categoryId);
                        startUserContent((ContentTask) userContent, content);
                    });
                    // The page count is shown only when it is positive; otherwise its info layout
                    // is hidden.
                    if (pagesCount > 0)
                        this.epubExtraInfo.setText(String.valueOf(pagesCount));
                    else
                        this.epubExtraInfoLayout.setVisibility(View.GONE);
                } else if (content instanceof ContentAudio) {
                    hasAudio = true;
                    audioButton.setOnClickListener(v -> {
                        sendAnalyticsEventOpenItemClick(contentId, AppUtils.removeSpellingSigns(userContent.getName().toLowerCase(Locale.getDefault()).replaceAll(" ", "-")),
                                "minibook", "ouvir", userContent.getProgress(), contentCategory, categoryId);
                        startUserContent((ContentTask) userContent, content);
                    });
                    // The minutes are shown only when positive; otherwise the audio info layout is
                    // hidden.
                    if (audioMinutesCount > 0)
                        this.audioExtraInfo.setText(String.valueOf(audioMinutesCount));
                    else
                        this.audioExtraInfoLayout.setVisibility(View.GONE);
                }
            }
            // The separator is hidden when either kind is missing, so it shows only when both
            // buttons do.
            if (!hasEpub) {
                epubButton.setVisibility(View.GONE);
                epubExtraInfo.setVisibility(View.GONE);
                epubExtraInfoLayout.setVisibility(View.GONE);
                buttonSeparator.setVisibility(View.GONE);
            }
            if (!hasAudio) {
                audioButton.setVisibility(View.GONE);
                audioExtraInfo.setVisibility(View.GONE);
                audioExtraInfoLayout.setVisibility(View.GONE);
                buttonSeparator.setVisibility(View.GONE);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The value 1 is TextView's inter-word justification mode, set only on API levels
                // where the guard allows it.
                description.setJustificationMode(1);
            }

            if (!TextUtils.isEmpty(userContent.getDescription())) {
                // The description goes through the same newline-to-<br> conversion as in the click
                // handler before the HTML is rendered.
                description.setText(Html.fromHtml(userContent.getDescription().replaceAll("\\\\n", "<br>").replaceAll("\n", "<br>").trim()));
                // handleEllipsis measures the text just set, so it has to run after setText.
                this.handleEllipsis();
            }
            // setInfo shows the container again, and handleFavoriteLayout picks which favorite
            // button is visible.
            this.setInfo();
            handleFavoriteLayout();
        }
    }

    private void handleEllipsis() {
        // The work is posted so that it runs after the description has been laid out, when
        // getLayout() can return line data; with no layout, nothing changes.
        description.post(() -> {
            SpannableString showMoreSpannable = new SpannableString("... " + getString(R.string.description_expand_text_view));
            // Style starts at index 4 to skip the three dots and the space; only the "show more"
            // label is bold and colored.
            showMoreSpannable.setSpan(new StyleSpan(Typeface.BOLD), 4, showMoreSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            showMoreSpannable.setSpan(new ForegroundColorSpan(((BaseActivity) requireActivity()).getPrimaryColor()), 4, showMoreSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            Layout textViewLayout = description.getLayout();
            if (textViewLayout != null) {
                int lines = textViewLayout.getLineCount();
                if (lines > 0) {
                    // An ellipsis count above zero on the last line means the TextView cut the
                    // text there.
                    int ellipsisCount = textViewLayout.getEllipsisCount(lines - 1);
                    if (ellipsisCount > 0) {
                        int startOfEllipsizedWord = textViewLayout.getLineStart(lines - 1);
                        // The cut lands before the start of the last visible line, backed off by
                        // the label length plus 4. Example: a last line starting at 200 with a
                        // 14-character label gives 200 - 14 - 4 = 182, and negative results become
                        // 0.
                        int currentDisplayedEndIndex = startOfEllipsizedWord - showMoreSpannable.length() - 4;
                        currentDisplayedEndIndex = currentDisplayedEndIndex < 0 ? 0 : currentDisplayedEndIndex;

                        // toString() drops the spans, so the shortened text loses the HTML
                        // styling.
                        String currentDisplayedText = description.getText().toString().substring(0, currentDisplayedEndIndex);

                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append(currentDisplayedText);
                        builder.append(showMoreSpannable);

                        description.setText(builder);
                    } else {
                        // Text that fits needs no toggle, so the click listener is removed, and
                        // with it the tablet zoom.
                        description.setOnClickListener(null);
                    }
                }
            }
        });
    }

    /**
     * A null part is ignored; any other part opens through ContentUtils.onContentClick with basic
     * activity options.
     */
    private void startUserContent(ContentTask contentTask, Content content) {
        if (content != null) {
            ContentUtils.onContentClick(getContext(), content, contentTask, null, null, ActivityOptionsCompat.makeBasic());
        }
    }

    private void handleFavoriteLayout() {
        if (userContent != null) {
            // The favorite is looked up by the task id as a string. Exactly one of the add and
            // remove layouts ends up visible; with no content, neither changes.
            boolean isFavorite = FavoriteManager.getInstance_(getContext()).getFavorite(String.valueOf(((ContentTask) userContent).getTaskId())) != null;
            if (isFavorite) {
                addFavoriteLayout.setVisibility(View.GONE);
                removeFavoriteLayout.setVisibility(View.VISIBLE);
            } else {
                addFavoriteLayout.setVisibility(View.VISIBLE);
                removeFavoriteLayout.setVisibility(View.GONE);
            }
        }
    }

    private void sendAnalyticsEventDetailItemClick(String name) {
        // TextUtils.join never returns null, so only the empty check matters: with no known
        // categories, the category parameter is left out.
        String categoryName = TextUtils.join(":", categoryNameList);

        if (categoryName != null && !categoryName.isEmpty()) {
            // The list name is the task type enum name in lower case.
            ContextInfo.getInstance().getEventsManager().trackEvent(
                    LOGGER_TYPE_VALUES.EVENT_VIEW_ITEM, Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEM_ID, String.valueOf(contentId)),
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEM_LIST_NAME, ((ContentTaskMiniBooks) userContent).getTaskTypeId().name().toLowerCase(Locale.getDefault())),
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_CONTENT_CATEGORY, categoryName),
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEM_NAME, name));
        } else {
            ContextInfo.getInstance().getEventsManager().trackEvent(
                    LOGGER_TYPE_VALUES.EVENT_VIEW_ITEM, Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEM_ID, String.valueOf(contentId)),
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEM_LIST_NAME, ((ContentTaskMiniBooks) userContent).getTaskTypeId().name().toLowerCase(Locale.getDefault())),
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEM_NAME, name));
        }
    }

    private void sendAnalyticsEventDetailItemView(String name) {
        // This matches the method above but sends EVENT_SELECT_ITEM.
        String categoryName = TextUtils.join(":", categoryNameList);

        if (categoryName != null && !categoryName.isEmpty()) {
            ContextInfo.getInstance().getEventsManager().trackEvent(
                    LOGGER_TYPE_VALUES.EVENT_SELECT_ITEM, Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEM_ID, String.valueOf(contentId)),
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEM_LIST_NAME, ((ContentTaskMiniBooks) userContent).getTaskTypeId().name().toLowerCase(Locale.getDefault())),
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_CONTENT_CATEGORY, categoryName),
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEM_NAME, name));
        } else {
            ContextInfo.getInstance().getEventsManager().trackEvent(
                    LOGGER_TYPE_VALUES.EVENT_SELECT_ITEM, Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEM_ID, String.valueOf(contentId)),
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEM_LIST_NAME, ((ContentTaskMiniBooks) userContent).getTaskTypeId().name().toLowerCase(Locale.getDefault())),
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEM_NAME, name));
        }
    }

    /**
     * Callers pass "minibook" as the type and "ler" or "ouvir" as the consumption method, together
     * with the current progress.
     */
    private void sendAnalyticsEventOpenItemClick(Integer contentId, String contentName, String contentType, String consumptionMethod,
                                                 Integer progress, String contentCategory, String categoryId) {
        String itemId = String.valueOf(contentId);

        try {
            JSONObject metadata = new JSONObject();

            metadata.put("content_type", contentType);
            metadata.put("content_name", contentName);
            metadata.put("content_id", itemId);
            metadata.put("consumption_method", consumptionMethod);
            metadata.put("progress", progress);

            // Category fields are added only when category names exist; categoryId goes with them
            // in that case.
            if ((contentCategory != null) && (!contentCategory.isEmpty())) {
                metadata.put("content_category", contentCategory);
                metadata.put("category_id", categoryId);
            }

            // Any exception while building or sending the event is swallowed, so analytics never
            // interrupts opening the content.
            ContextInfo.getInstance().getEventsManager().trackEvent("content_open", metadata);
        } catch (Exception ignored) {

        }
    }

    //RETORNA O CONTEUDO PADRAO
    private int getDrawable() {
        // The placeholder shown while the cover loads; init also sets it directly on the
        // thumbnail.
        return R.drawable.placeholder_generico;
    }

    /**
     * The drawable ImageLoader uses when there is no image to show.
     */
    private int getNoImageDrawable() {
        return R.drawable.placeholder_sem_imagem_generico;
    }
}
