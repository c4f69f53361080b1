/*
 * Runs the e-book reading screen: book content is rendered in several web views and paged with a
 * curl animation. After theme and brightness are applied, loadBook parses the book on a background
 * thread. It then either restores cached page counts for each spine item or measures them by
 * loading items one by one into an off-screen web view, and only when every item is measured does
 * it set totalPages and end loading. pageIndex is a single zero-based position across the whole
 * book, shared by the seek bar, the curl callbacks, search, bookmarks and speech, and
 * getContentFromPage maps it to a spine item and that item's first page. Page counts, search hits
 * and speech text come back through JavaScript bridges registered as "HTMLOUT", which feed
 * handlePageCount, the match list with its PublishSubject, and a semaphore.
 */
package com.draroren.epublib.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceResponse;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.preference.PreferenceManager;

import br.com.draroren.contextcategories.model.Category;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.render.BaseContentActivity;
import com.draroren.content.base.utils.AnalyticsEventUtils;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.BackgroundExecutor;
import com.draroren.content.base.utils.ExaCustomDialog;
import com.draroren.content.base.utils.ImageLoader;
import com.draroren.content.base.utils.ImageUtil;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.content.base.utils.DrarorenToast;
import com.draroren.epublib.ContentEpub;
import com.draroren.epublib.EpubPreferences;
import com.draroren.epublib.R;
import com.draroren.epublib.Utils;
import com.draroren.epublib.epub.objects.ResourceResponse;
import com.draroren.epublib.model.Annotation;
import com.draroren.epublib.model.AnnotationManager;
import com.draroren.epublib.model.BookData;
import com.draroren.epublib.model.BookDataManager;
import com.draroren.epublib.model.Mark;
import com.draroren.epublib.model.MarkManager;
import com.draroren.epublib.reader.CustomWebView;
import com.draroren.epublib.reader.EmptyJavaScriptImplementation;
import com.draroren.epublib.reader.EmptyWebViewImplementation;
import com.draroren.epublib.reader.JavaScriptCallback;
import com.draroren.epublib.reader.LoadingWebView;
import com.draroren.epublib.reader.ReaderManager;
import com.draroren.epublib.reader.ReaderUtil;
import com.draroren.epublib.reader.SearchingWebView;
import com.draroren.epublib.reader.WebResourceInterface;
import com.draroren.epublib.reader.model.ReaderBookModel;
import com.draroren.epublib.reader.model.ReaderChapterModel;
import com.draroren.epublib.reader.model.ReaderContentModel;
import com.draroren.epublib.view.MultipleColorSeekBar;
import com.draroren.epublib.view.PageCurlView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Semaphore;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;

/**
 * injectViews must run before initViews and initializeViews, because both dereference the view
 * fields it fills. initializeViews finishes by calling loadBook, so every web view callback is
 * registered before the first page or count load starts. Subclasses supply the book location, the
 * saved page, the readable page limit, annotation screens and speech playback through the abstract
 * methods at the end.
 */
public abstract class BaseReaderActivity extends BaseContentActivity implements WebResourceInterface {

    /**
     * Request codes for the annotation, edit-layout, media and table-of-contents screens.
     * onActivityResult branches on them, so each value has to stay distinct from the others.
     */
    private final static int READER_ADD_ANNOTATION_REQUEST = 25287;

    /**
     * Extra keys in the table-of-contents result. onActivityResult checks the chapter key first,
     * then the annotation key, then the bookmark key, and if none is present it just reloads the
     * current page.
     */
    public final static String READER_ANNOTATION_SELECTED = "READER_ANNOTATION_SELECTION";

    public final static String READER_BOOKMARK_SELECTED = "READER_BOOKMARK_SELECTED";

    public final static String READER_CHAPTER_SELECTED = "READER_CHAPTER_SELECTED";

    private final static int READER_EDIT_LAYOUT = 2491;

    private final static int READER_MEDIA_REQUEST = 25286;

    private final static int READER_TAB_LAYOUT = 58299;

    protected ImageView closeSearch;

    protected ImageView nextSearch;

    /**
     * Set when the user declines the finish dialog while on the final page of a fully loaded book.
     * It makes shouldShowFinishScreen return false for the close that follows.
     */
    protected boolean isOnLastPage;

    /**
     * Set just before saveProgress when the user confirms finishing, so the subclass's save can
     * tell a finished read from an ordinary exit.
     */
    protected boolean isReadEnded;

    protected ImageView previousSearch;

    /**
     * Holds the confirm-finish action when delegateUserFinishContent is called while the activity
     * is not resumed, because no dialog is shown in that state.
     */
    protected Runnable onAppResumeRunnable;

    /**
     * Non-null while a text-selection menu is open. The tap zones ignore page turns and toolbar
     * toggles until onActionModeFinished clears it 500 ms after the menu closes.
     */
    private ActionMode actionMode;

    private AnnotationManager annotationManager;

    private AppCompatTextView bookChapterMenu;

    private BookDataManager bookDataManager;

    private AppCompatTextView bookName;

    private AppCompatTextView bookPages;

    private AppCompatTextView bookPagesMenu;

    private AppCompatTextView bookPagesMenuPercent;

    private View bottomToolbar;

    private CardView cardViewCover;

    private CountDownTimer countDownTimer;

    private ImageView imageViewCover;

    /**
     * False while loadBook is counting pages. onPagesPartialReady sets it so the saved page is
     * displayed only once, either early when the priority items are counted or at the end.
     */
    private boolean initialized;

    /**
     * Set by onBackPressed so that leaving with back never triggers the finish screen, even at
     * 100% progress.
     */
    private boolean isBackPressed;

    /**
     * True from the start of a search until hideSearch or the last item is scanned. While it is
     * set, showActions leaves the system bars and bottom bar hidden.
     */
    private boolean isBookSearching;

    /**
     * Mirrors the resume state. reloadPage, showActions and delegateUserFinishContent do nothing
     * visible while it is false.
     */
    private boolean isResumed;

    /**
     * Off-screen view that measures the pages of items other than the current one, and that
     * extracts page text for speech.
     */
    private LoadingWebView loadingPageWebView;

    private ProgressBar mainProgressBar;

    private MarkManager markManager;

    private MenuItem markMenuItem;

    /**
     * The view showing the current page. The previous and next views hold neighbouring pages that
     * are revealed while the curl animation moves.
     */
    private CustomWebView middlePageWebView;

    private CustomWebView nextPageWebView;

    private boolean isOnSpeechMode;

    /**
     * Trimmed query from the last search. It is reused for every item scanned and is escaped into
     * the goToSearch script.
     */
    private String searchValue;

    /**
     * Dedicated view that loads items one at a time with the query and reports how many matches
     * each contains.
     */
    private SearchingWebView searchingWebView;

    private MultipleColorSeekBar seekBar;

    /**
     * Bookmark position. It is the spine item holding pageIndex, recomputed in showMarkMenu and
     * also used by handleAnnotation to choose which annotations to highlight.
     */
    private int spineIndex;

    /**
     * Integer percentage through the current item, truncated by integer division in showMarkMenu.
     * It is stored with bookmarks together with spineIndex.
     */
    private float spineProgress;

    private Subscription searchSubscription;

    private Toolbar toolbar;

    private CustomWebView previousPageWebView;

    private PageCurlView pageCurlView;

    private AppCompatTextView searchResultTextView;

    private boolean searchHasFound;

    private ProgressBar progressBar;

    private ProgressBar progressBarSearching;

    private View rootViewBackground;

    private ReaderBookModel readerBookModel;

    /**
     * Readable page limit set by subclasses. Zero means no limit, so getAllowedTotalPages falls
     * back to totalPages.
     */
    private int allowedTotalPages;

    /**
     * Zero-based page across the whole book. It is read and changed from the UI thread, the
     * background executor and the speech thread.
     */
    private int pageIndex;

    /**
     * Sum of all item page counts. It stays 0 until onPagesReady, which is why labels show "-" and
     * the percentage shows 0 while loading.
     */
    private int totalPages;

    /**
     * Index into matchIndexesList of the hit currently shown. It is reset to 0 when the first hits
     * arrive.
     */
    private int searchIndex;

    private View searchLayout;

    private File bookFile;

    /**
     * A new subject is created for each search. handleSearch pushes the growing match list into
     * it, or an error when the whole book has no match.
     */
    private PublishSubject<List<Pair<Integer, Integer>>> searchObservable;

    /**
     * True from the start of loadBook until reloadBook. Menus, annotations, bookmarks and the seek
     * bar refuse input while it is set, and page clamping uses only the items counted so far.
     */
    private boolean isBookLoading;

    /**
     * Search hits as pairs of (spine index, match ordinal within that item). Each subscriber
     * receives this same list instance.
     */
    private List<Pair<Integer, Integer>> matchIndexesList;

    /**
     * True while getTextForTTS is collecting text. Clearing it makes the collecting thread stop at
     * its next check.
     */
    private boolean isTTSLoading;

    /**
     * Starts with no permits. getTextForTTS blocks on it once for each item it asks to have
     * extracted, and handlePageTTSText releases one permit when that item's text arrives.
     */
    private final Semaphore ttsSemaphore = new Semaphore(0, true);

    private View ttsLayout;

    private View trialLayout;

    /**
     * Ignores seek bar touches while the book loads. Otherwise the first touch cancels the
     * auto-hide timer and removes this listener, so showActions reinstalls it each time the bars
     * appear. Returning false lets the SeekBar handle the drag itself.
     */
    View.OnTouchListener seekBarTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (isBookLoading) {
                return true;
            }
            BackgroundExecutor.execute(() -> countDownTimer.cancel());
            seekBar.setOnTouchListener(null);
            return false;
        }
    };

    /**
     * Picasso target that places the loaded cover into the loading card. It is kept in a field
     * because Picasso holds targets only weakly. A failed or pending load leaves the card without
     * a bitmap.
     */
    Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            imageViewCover.setImageBitmap(bitmap);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * Resets the page counters and sets orientation and the layout before super.onCreate. After
     * super.onCreate it creates the data managers, starts the cover load, and applies the theme
     * and the saved brightness.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // These fields are reset here rather than at declaration, so every later reader starts
        // from page 0 with no total and no allowed limit.
        pageIndex = 0;
        allowedTotalPages = 0;
        totalPages = 0;
        isBookLoading = false;
        matchIndexesList = new ArrayList<>();
        isTTSLoading = false;

        setContentView(R.layout.activity_reader);

        // Free rotation is allowed only on tablets when the landscape resource flag is on; every
        // other device stays in sensor portrait. lock and unlock apply the same test.
        if (getResources().getBoolean(R.bool.should_support_landscape) && AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // One-time migration. The first launch with this preference unset wipes every cached page
        // count, then records the flag so later launches skip the wipe.
        if (!new EpubPreferences(this).hasTTSFixUpdate().get()) {
            new BookDataManager().clearDatabase();
            new EpubPreferences(this).edit()
                    .hasTTSFixUpdate().put(true)
                    .apply();
        }

        // The fade transition is set before the base activity is created.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        super.onCreate(savedInstanceState);

        bookDataManager = new BookDataManager();
        markManager = new MarkManager();
        annotationManager = new AnnotationManager();
        showLoadingInfo();
        applyEpubTheme();
        initializeReaderBrightness();
    }

    /**
     * isResumed gates page reloads, toolbar display and the finish dialog, so it is set only after
     * the base resume completes.
     */
    @Override
    public void onResume() {
        super.onResume();

        isResumed = true;
    }

    public AnnotationManager getAnnotationManager() {

        return annotationManager;
    }

    /**
     * Draws behind the system bars. It then installs an insets listener that shifts the web views,
     * labels and toolbars away from display cutouts and system bars, and tints the navigation bar.
     */
    private void applyEpubTheme() {

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Without the light-status flag, the window lays out fullscreen and under the navigation
        // bar. With the flag, it is kept, and on API 26 and above a light navigation bar is also
        // requested.
        if ((getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == 0) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
        }

        //Adjust actionbar to notch
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.toolbar), (v, insets) -> {

            // Cutout margins apply only when the window reports a display cutout. On other devices
            // only the toolbar, bottom bar and trial banner offsets below are set.
            if (insets.getDisplayCutout() != null) {

                //Add notch update
                if (!new EpubPreferences(this).hasNotchUpdate().get()) {
                    new BookDataManager().clearDatabase();
                    new EpubPreferences(this).edit()
                            .hasNotchUpdate().put(true)
                            .apply();
                }

                // This is the same one-time wipe of cached page counts as in onCreate, guarded by
                // two separate preference flags. It can run only on devices that report a cutout.
                if (!new EpubPreferences(this).hasRatioFixUpdate().get()) {
                    new BookDataManager().clearDatabase();
                    new EpubPreferences(this).edit()
                            .hasRatioFixUpdate().put(true)
                            .apply();
                }

                //Adjust notch to page counting web view
                ((ViewGroup.MarginLayoutParams) findViewById(R.id.loading_page_web_view).getLayoutParams()).setMargins(
                        insets.getDisplayCutout().getSafeInsetLeft(),
                        insets.getDisplayCutout().getSafeInsetTop(),
                        insets.getDisplayCutout().getSafeInsetRight(),
                        insets.getDisplayCutout().getSafeInsetBottom());

                //Adjust notch to search web view
                ((ViewGroup.MarginLayoutParams) findViewById(R.id.searching_page_web_view).getLayoutParams()).setMargins(
                        insets.getDisplayCutout().getSafeInsetLeft(),
                        insets.getDisplayCutout().getSafeInsetTop(),
                        insets.getDisplayCutout().getSafeInsetRight(),
                        insets.getDisplayCutout().getSafeInsetBottom());

                //Adjust notch to web view container
                ((ViewGroup.MarginLayoutParams) findViewById(R.id.content_wrapper).getLayoutParams()).setMargins(
                        insets.getDisplayCutout().getSafeInsetLeft(),
                        insets.getDisplayCutout().getSafeInsetTop(),
                        insets.getDisplayCutout().getSafeInsetRight(),
                        insets.getDisplayCutout().getSafeInsetBottom());

                //Adjust notch to web view
                ((ViewGroup.MarginLayoutParams) findViewById(R.id.next_page_web_view).getLayoutParams()).setMargins(
                        insets.getDisplayCutout().getSafeInsetLeft(),
                        insets.getDisplayCutout().getSafeInsetTop(),
                        insets.getDisplayCutout().getSafeInsetRight(),
                        insets.getDisplayCutout().getSafeInsetBottom());

                //Adjust notch to web view
                ((ViewGroup.MarginLayoutParams) findViewById(R.id.middle_page_web_view).getLayoutParams()).setMargins(
                        insets.getDisplayCutout().getSafeInsetLeft(),
                        insets.getDisplayCutout().getSafeInsetTop(),
                        insets.getDisplayCutout().getSafeInsetRight(),
                        insets.getDisplayCutout().getSafeInsetBottom());

                //Adjust notch to web view
                ((ViewGroup.MarginLayoutParams) findViewById(R.id.previous_page_web_view).getLayoutParams()).setMargins(
                        insets.getDisplayCutout().getSafeInsetLeft(),
                        insets.getDisplayCutout().getSafeInsetTop(),
                        insets.getDisplayCutout().getSafeInsetRight(),
                        insets.getDisplayCutout().getSafeInsetBottom());

                ((ViewGroup.MarginLayoutParams) findViewById(R.id.book_name_text_view).getLayoutParams()).setMargins(
                        (int) (getResources().getDimension(R.dimen.book_pages_margin) + insets.getDisplayCutout().getSafeInsetLeft()),
                        insets.getDisplayCutout().getSafeInsetTop(),
                        (int) (getResources().getDimension(R.dimen.book_pages_margin) + insets.getDisplayCutout().getSafeInsetRight()),
                        insets.getDisplayCutout().getSafeInsetBottom());

                ((ViewGroup.MarginLayoutParams) findViewById(R.id.book_pages_text_view).getLayoutParams()).setMargins(
                        (int) (getResources().getDimension(R.dimen.book_pages_margin) + insets.getDisplayCutout().getSafeInsetLeft()),
                        insets.getDisplayCutout().getSafeInsetTop(),
                        (int) (getResources().getDimension(R.dimen.book_pages_margin) + insets.getDisplayCutout().getSafeInsetRight()),
                        insets.getDisplayCutout().getSafeInsetBottom());
            }

            ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).topMargin = insets.getSystemWindowInsetTop();

            // The toolbar moves below the status bar through its top margin and is padded sideways
            // by the system insets, so its icons avoid side bars.
            toolbar.setPadding(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), 0);

            ((ViewGroup.MarginLayoutParams) bottomToolbar.getLayoutParams()).bottomMargin = insets.getSystemWindowInsetBottom();

            // The bottom bar sits above the navigation bar and gets the same side padding. The
            // trial banner is then placed directly under the toolbar, at toolbar height plus the
            // top inset.
            bottomToolbar.setPadding(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), 0);

            ((ViewGroup.MarginLayoutParams) trialLayout.getLayoutParams()).topMargin = ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).height + insets.getSystemWindowInsetTop();

            return insets;
        });

        // The navigation bar colour comes from the flavour manager, the same source used to colour
        // both toolbars.
        AppUtils.setNavigationColor(getWindow(), ContextInfo.getInstance().getFlavorManager().getNavBgColor(this));
    }

    public ReaderBookModel getReaderBookModel() {

        return readerBookModel;
    }

    public int getSpineIndex() {

        return spineIndex;
    }

    /**
     * Example: with allowedTotalPages 0 and totalPages 240 the result is 240; with
     * allowedTotalPages 30 the result is 30.
     */
    public int getAllowedTotalPages() {

        return allowedTotalPages == 0 ? totalPages : allowedTotalPages;
    }

    public void setAllowedTotalPages(int totalPages) {

        allowedTotalPages = totalPages;
    }

    public int getTotalPages() {

        return totalPages;
    }

    public int getPageIndex() {

        return pageIndex;
    }

    /**
     * Clamps a requested page into the readable range, and negative input becomes 0. While
     * loading, the ceiling is the sum of pages of items whose isLoaded is true. For example,
     * counted items of 10 and 12 pages cap index 40 at 21. After loading, the ceiling is
     * getAllowedTotalPages minus one. When nothing is counted yet the result is -1.
     */
    protected int getPageIndex(int index) {

        if (index < 0) {
            index = 0;
        } else {
            if (isBookLoading) {
                int totalPages = 0;
                for (int i = 0; i < readerBookModel.getContents().size(); i++) {
                    if (readerBookModel.getContents().get(i).isLoaded()) {
                        totalPages += readerBookModel.getContents().get(i).getTotalOfPages();
                    }
                }
                if (index > totalPages - 1) {
                    index = totalPages - 1;
                }
            } else if (index > getAllowedTotalPages() - 1) {
                index = getAllowedTotalPages() - 1;
            }
        }

        return index;
    }

    public void setSpineIndex(int spineIndex) {

        this.spineIndex = spineIndex;
    }

    public void setSpineProgress(float spineProgress) {

        this.spineProgress = spineProgress;
    }

    public void setPageIndex(int pageIndex) {

        this.pageIndex = pageIndex;
    }

    public boolean isBookLoading() {

        return isBookLoading;
    }

    public float getSpineProgress() {

        return spineProgress;
    }

    /**
     * Binds every view field by id. The web view fields stay non-null until onDestroy destroys and
     * nulls them.
     */
    @Override
    protected void injectViews() {

        loadingPageWebView = findViewById(R.id.loading_page_web_view);
        searchingWebView = findViewById(R.id.searching_page_web_view);
        middlePageWebView = findViewById(R.id.middle_page_web_view);
        previousPageWebView = findViewById(R.id.previous_page_web_view);
        nextPageWebView = findViewById(R.id.next_page_web_view);
        pageCurlView = findViewById(R.id.page_curl_view);
        cardViewCover = findViewById(R.id.card_image);
        imageViewCover = findViewById(R.id.cover_image);
        rootViewBackground = findViewById(R.id.root_background);
        progressBar = findViewById(R.id.progress_bar);
        mainProgressBar = findViewById(R.id.main_progress_bar);
        toolbar = findViewById(R.id.toolbar);
        bookName = findViewById(R.id.book_name_text_view);
        bookPages = findViewById(R.id.book_pages_text_view);
        bottomToolbar = findViewById(R.id.bottom_toolbar);
        bookPagesMenu = findViewById(R.id.pages_menu_text_view);
        bookPagesMenuPercent = findViewById(R.id.pages_menu_percent);
        seekBar = findViewById(R.id.seek_bar_pages);
        bookChapterMenu = findViewById(R.id.book_content_text_view);
        searchLayout = findViewById(R.id.search_layout);
        searchResultTextView = findViewById(R.id.search_result);
        progressBarSearching = findViewById(R.id.progress_bar_searching);
        previousSearch = findViewById(R.id.previous_search);
        closeSearch = findViewById(R.id.close_search);
        nextSearch = findViewById(R.id.next_search);
        ttsLayout = findViewById(R.id.tts_layout);
        trialLayout = findViewById(R.id.trial_layout);
    }

    /**
     * Wires the toolbars, the auto-hide timer, the seek bar and the search navigation buttons. The
     * web views themselves are wired later in initializeViews.
     */
    @Override
    protected void initViews() {

        initializeActionBar();
        initializeBottomBar();

        // Auto-hide timer. When the configured timeout elapses it hides the toolbars. showActions
        // restarts it, and seek bar touches, menu opening and option clicks cancel it.
        countDownTimer = new CountDownTimer(getResources().getInteger(R.integer.epub_timeout), 1000) {
            public void onTick(long millisUntilFinished) {
                // not in use
            }

            public void onFinish() {
                hideActions();
            }
        };

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // An analytics progress event is sent on every change, including the setProgress calls
            // from onUpdatePage. Only user drags move pageIndex, clamped to the last allowed page.
            // For example, dragging to 50 with 30 allowed pages snaps the bar back to 29.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                //Adds usecase and reading mode
                AnalyticsEventUtils.INSTANCE.sendAnalyticsEventProgress(progress, getAllowedTotalPages(), AppUtils.removeSpellingSigns(contentTask.getTaskTypeId().getTaskType(BaseReaderActivity.this).toLowerCase(Locale.getDefault()).replaceAll(" ", "-")), AppUtils.removeSpellingSigns(contentTask.getName().toLowerCase(Locale.getDefault()).replaceAll(" ", "-")), String.valueOf(contentTask.getTaskId()), TextUtils.join(":", getCategoryNames()), TextUtils.join(":", contentTask.getCategoryList()), "ler");

                if (fromUser) {
                    if (progress > getAllowedTotalPages() - 1) {
                        seekBar.setProgress(getAllowedTotalPages() - 1);
                        pageIndex = getAllowedTotalPages() - 1;
                    } else {
                        pageIndex = progress;
                    }

                    onUpdatePage();
                }
            }

            // On release, the auto-hide timer restarts and the page under the thumb is loaded,
            // because onProgressChanged only updated the labels.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                countDownTimer.start();
                reloadPage(seekBar.getProgress());
                onUpdatePage();
            }
        });

        previousSearch.setOnClickListener(v -> onPreviousPageSearched());

        // Closing search clears all three views. The current page is reloaded only when nothing
        // was found, because a search with hits has already loaded a hit page into the middle
        // view.
        closeSearch.setOnClickListener(v -> {
            previousPageWebView.clearURL();
            middlePageWebView.clearURL();
            nextPageWebView.clearURL();
            hideSearch();
            if (matchIndexesList.size() == 0) {
                onUpdatePage();
                reloadPage(pageIndex);
            }
        });

        nextSearch.setOnClickListener(v -> onNextPageSearched());

        // The trial banner is configured and made clickable only when the subscription layout is
        // enabled.
        initializePaymentWallBar();
    }

    /**
     * Converts the task's category ids into lower-case, hyphenated names with spelling signs
     * removed, for analytics. Ids unknown to the category manager are skipped. For example,
     * "Sample Name" becomes "sample-name" before removeSpellingSigns runs.
     */
    private List<String> getCategoryNames() {

        List<String> categoryNames = new ArrayList<>();

        for (Integer i : contentTask.getCategoryList()) {
            Category category = (Category) ContextInfo.getInstance().getCategoryManager().getCategory(i);
            if (category != null) {
                categoryNames.add(AppUtils.removeSpellingSigns(category.getName().toLowerCase(Locale.getDefault()).replaceAll(" ", "-")));
            }
        }

        return categoryNames;
    }

    /**
     * Tapping the banner hands control to the subclass's locked-page handling.
     */
    private void initializePaymentWallBar() {

        if (ContextInfo.getInstance().getBaseManager().showSubscriptionLayout()) {
            ContextInfo.getInstance().getBaseManager().customizeSubscriptionLayout(trialLayout);
            trialLayout.setOnClickListener((v) -> onNotAllowedPages());
        }
    }

    /**
     * Entry point once content is ready. It wires the web views and starts loading, then shows the
     * bars so the auto-hide timer begins.
     */
    @Override
    public void startContent() {

        initializeViews();
        showActions();
    }

    /**
     * Tints the close and overflow icons, then installs the toolbar as the action bar and hides it
     * at start. The navigation button closes the reader through close.
     */
    private void initializeActionBar() {

        toolbar.setBackgroundColor(ContextInfo.getInstance().getFlavorManager().getNavBgColor(this));

        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.icone_fechar);

        if (upArrow != null) {
            // mutate keeps the tint from spreading to other users of the same drawable resource.
            upArrow.mutate();
            ImageUtil.setColorFilter(upArrow, ContextInfo.getInstance().getFlavorManager().getNavTintColor(this));
            toolbar.setNavigationIcon(upArrow);
        }

        toolbar.getOverflowIcon().setColorFilter(ContextInfo.getInstance().getFlavorManager().getNavTintColor(this), PorterDuff.Mode.SRC_ATOP);

        AppUtils.setOverflowButtonColor(this, ContextInfo.getInstance().getFlavorManager().getNavTintColor(this));

        // The action bar must be installed before it is hidden and configured, since
        // getSupportActionBar returns it from here on.
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).hide();

        toolbar.setNavigationOnClickListener((v) -> close());

        supportInvalidateOptionsMenu();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    /**
     * Colours the bottom bar and its labels. The seek bar gets a placeholder range of 100 until
     * reloadBook sets the real page range.
     */
    private void initializeBottomBar() {

        bottomToolbar.setBackgroundColor(ContextInfo.getInstance().getFlavorManager().getNavBgColor(this));

        bookPagesMenu.setTextColor(ContextInfo.getInstance().getFlavorManager().getNavTintColor(this));

        bookPagesMenuPercent.setTextColor(ContextInfo.getInstance().getFlavorManager().getNavTintColor(this));

        bookChapterMenu.setTextColor(ContextInfo.getInstance().getFlavorManager().getNavTintColor(this));

        seekBar.colorize(AppUtils.getSeekBaseColor(this), AppUtils.getSeekBlockedColor(this), AppUtils.getSeekThumbColor(this), AppUtils.getSeekEndColor(this));

        // Placeholder limit before any page count exists. reloadBook replaces it with totalPages
        // and the allowed limit.
        seekBar.setProgressLimit(100, 0);

        seekBar.setMax(100);
    }

    /**
     * Registers touch, resource and JavaScript callbacks on all five web views and on the curl
     * view, then calls loadBook. It must run after injectViews, and loadBook must not start before
     * these bridges exist, or count callbacks would be lost.
     */
    protected void initializeViews() {

        ImageUtil.setColorFilter(progressBar.getIndeterminateDrawable(), ContextInfo.getInstance().getFlavorManager().getPrimaryColor(this));
        ImageUtil.setColorFilter(mainProgressBar.getIndeterminateDrawable(), ContextInfo.getInstance().getFlavorManager().getPrimaryColor(this));
        ImageUtil.setColorFilter(progressBarSearching.getIndeterminateDrawable(), ContextInfo.getInstance().getFlavorManager().getPrimaryColor(this));
        progressBar.setBackgroundColor(Color.TRANSPARENT);
        mainProgressBar.setBackgroundColor(Color.TRANSPARENT);
        // Base directory for every page URL built from bookFile.toURI plus an item's file path.
        bookFile = new File(getBookFolder());

        // Touches on the neighbour views are consumed. They only bring the middle view back once
        // it has finished loading.
        nextPageWebView.setOnTouchListener((v, event) -> {

            if (!middlePageWebView.isLoading()) {
                middlePageWebView.setVisibility(View.VISIBLE);
            }

            return true;
        });

        initializeTTSView(ttsLayout);

        // Routes resource requests from all five views to getWebResourceResponseFromFile, so pages
        // read their assets from the book.
        previousPageWebView.setWebResourceInterface(this);

        nextPageWebView.setWebResourceInterface(this);

        loadingPageWebView.setWebResourceInterface(this);

        middlePageWebView.setWebResourceInterface(this);

        searchingWebView.setWebResourceInterface(this);

        previousPageWebView.setOnTouchListener((v, event) -> {

            if (!middlePageWebView.isLoading()) {
                middlePageWebView.setVisibility(View.VISIBLE);
            }

            return true;
        });

        // Each view gets its own bridge under the same "HTMLOUT" name. The neighbour views get the
        // empty implementation, so their scripts trigger nothing here.
        previousPageWebView.addJavascriptInterface(new JavaScriptCallback(new EmptyJavaScriptImplementation()), "HTMLOUT");
        nextPageWebView.addJavascriptInterface(new JavaScriptCallback(new EmptyJavaScriptImplementation()), "HTMLOUT");
        // The counting view reports page counts and extracted text.
        // loadingPageWebView.getActualPage() is passed to handlePageCount as the spine index of
        // the item just measured.
        loadingPageWebView.addJavascriptInterface(new JavaScriptCallback(new EmptyJavaScriptImplementation() {

            @Override
            public void onPageCount(int pageCount, int spineIndex, String[] pageText) {
                handlePageCount(pageCount, loadingPageWebView.getActualPage());
            }

            @Override
            public void onPageText(int count, int spineIndex, String[] pageText) {
                handlePageTTSText(count, spineIndex, pageText);
            }

            @Override
            public boolean isFixedLayout() {
                return readerBookModel.getBook().isFixedLayout();
            }
        }), "HTMLOUT");
        // Receives the match count for the item the searching view has just loaded, and drives the
        // item-by-item scan.
        searchingWebView.addJavascriptInterface(new JavaScriptCallback(new EmptyJavaScriptImplementation() {

            @Override
            public void onSearch(int size) {
                handleSearch(searchingWebView.getActualPage(), size);
            }

            // Appends one pair per match, then either scans the next item or ends the search. The
            // end publishes the full list, or an error when nothing matched at all. Partial lists
            // are published after each later item once any hit exists, so the first hit appears
            // before the scan ends. For example, 3 matches in item 2 add (2,0), (2,1) and (2,2).
            synchronized void handleSearch(int currentPage, int size) {
                synchronized (this) {
                    BackgroundExecutor.execute(() -> {

                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                matchIndexesList.add(Pair.create(currentPage, i));
                            }
                        }

                        int contentToLoad;

                        if (currentPage < readerBookModel.getContents().size() - 1) {
                            contentToLoad = currentPage + 1;
                        } else {
                            contentToLoad = -1;
                        }

                        // Only the final item can raise the no-result error, so the subscriber
                        // never sees an error after it has received hits.
                        if (contentToLoad == -1) {
                            isBookSearching = false;
                            if (matchIndexesList.size() > 0) {
                                searchObservable.onNext(matchIndexesList);
                            } else {
                                searchObservable.onError(new Throwable());
                            }
                        } else {
                            if (matchIndexesList.size() > 0) {
                                searchObservable.onNext(matchIndexesList);
                            }

                            // The next item is loaded through the UI thread because web views are
                            // driven from it, while this block runs on the background executor.
                            UiThreadExecutor.runTask("", () -> searchPages(contentToLoad), 0L);
                        }
                    });
                }
            }
        }), "HTMLOUT");

        // Connects the middle view's touch, selection and load events to the reader.
        middlePageWebView.setCustomWebViewInterface(new EmptyWebViewImplementation() {

            // Replaces the system selection menu with the reader's own menu, using a reduced menu
            // for fixed-layout books.
            @Override
            public ActionMode onStartActionMode(ActionMode mode) {

                actionMode = mode;

                Menu menu = mode.getMenu();

                menu.clear();

                new MenuInflater(BaseReaderActivity.this).inflate((readerBookModel.getBook().isFixedLayout()) ? R.menu.menu_selection_fixed : R.menu.menu_selection, menu);

                actionMode.invalidateContentRect();

                return mode;
            }

            // Tap zones: the centre toggles the bars, and right and left turn pages. While the
            // search bar is showing, any tap closes search instead. While a selection menu is
            // open, all taps are ignored.
            @Override
            public void onTouchCenter() {

                if (actionMode == null) {
                    if (isOnSearchMode()) {
                        hideSearch();
                    } else {
                        changeActions();
                    }
                }
            }

            @Override
            public void onTouchRight() {

                if (actionMode == null) {
                    if (isOnSearchMode()) {
                        hideSearch();
                    } else {
                        onNextPage();
                    }
                }
            }

            @Override
            public void onTouchLeft() {

                if (actionMode == null) {
                    if (isOnSearchMode()) {
                        hideSearch();
                    } else {
                        onPreviousPage();
                    }
                }
            }

            @Override
            public PageCurlView getPageCurlView() {

                return pageCurlView;
            }

            @Override
            public boolean shouldOverrideUrlLoading(String url) {

                return BaseReaderActivity.this.shouldOverrideUrlLoading(url);
            }

            // Only fixed-layout pages finish loading here; reflowable pages finish in
            // onPageScroll. The loading flag clears, only the middle view is shown, and the cover
            // card fades if still visible.
            @Override
            public void onPageFinished(String url, int page) {
                super.onPageFinished(url, page);
                if (readerBookModel.getBook().isFixedLayout()) {

                    executeAsync(() -> {

                        ViewCompat.setTranslationZ(progressBar, 0);

                        countDownTimer.start();

                        middlePageWebView.setLoading(false);

                        if (cardViewCover.getVisibility() == View.VISIBLE) {
                            hideLoadingInfo();
                        }

                        previousPageWebView.setVisibility(View.INVISIBLE);
                        nextPageWebView.setVisibility(View.INVISIBLE);
                        middlePageWebView.setVisibility(View.VISIBLE);

                        onPageScrollFinished();

                    }, 0);

                    // Scrolling is re-enabled 350 ms after the page is shown, undoing the
                    // setScrollAllowed(false) applied in reloadPage for fixed layouts.
                    executeAsync(() -> {
                        middlePageWebView.setVisibility(View.VISIBLE);
                        middlePageWebView.setScrollAllowed(true);
                    }, 350);
                }
            }
        });

        // Bridge for scripts running on the current page: page count, speech text, relative page
        // moves, annotation taps, media, selection results and image double taps.
        middlePageWebView.addJavascriptInterface(new JavaScriptCallback(new EmptyJavaScriptImplementation() {

            // The first count pass loads the current item into this view. Its count turns count
            // mode off and lowers the background and progress bar that loadBook raised over the
            // cover.
            @Override
            public void onPageCount(int pageCount, int spineIndex, String[] pageText) {

                middlePageWebView.setCountMode(false);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewCompat.setTranslationZ(rootViewBackground, 0);
                        ViewCompat.setTranslationZ(progressBar, 0);
                    }
                });

                handlePageCount(pageCount, middlePageWebView.getActualPage());
            }

            @Override
            public void onPageText(int count, int spineIndex, String[] pageText) {
                handlePageTTSText(count, spineIndex, pageText);
            }

            // The value is an offset from the script, added to pageIndex. An actualPage of 0
            // leaves the position unchanged, and -1 steps back one page.
            @Override
            public void setCurrentPage(int actualPage) {

                pageIndex += actualPage;

                onUpdatePage();
            }

            @Override
            public void onAnnotationClick(int annotationId) {

                onEditAnnotation(annotationId);
            }

            // Each time page content loads, the stored annotations for the current spine item are
            // highlighted again.
            @Override
            public void onLoad() {

                handleAnnotation();
            }

            @Override
            public boolean isFixedLayout() {
                return readerBookModel.getBook().isFixedLayout();
            }

            // Switches the middle view between hardware and software layers on request from the
            // page. Any error while switching is ignored.
            @Override
            public void setLayerType(boolean hardware) {

                try {
                    if (hardware) {
                        middlePageWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    } else {
                        middlePageWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }
                } catch (Exception ignored) {
                }
            }

            // Media plays outside the web view. Type 1 opens the video player and type 2 the audio
            // player; other types do nothing. A file missing on disk is first extracted from the
            // book, but only when its path lies inside the book folder. Any failure reloads the
            // current page.
            @Override
            public void onMediaRequest(String src, int mediatype) {

                middlePageWebView.setClickDisabled(true);

                if (mediatype == 1) {
                    showProgressBar();
                }

                BackgroundExecutor.execute(() -> {

                    try {
                        File mediaFile = new File(src.replace("file://", "").replaceAll("//", "/"));
                        if (!mediaFile.exists()) {
                            String bookFolder = getBookFolder();
                            // Both checks must pass. The URL text must contain the folder, and the
                            // canonical path must resolve inside it, so a path whose ".." segments
                            // lead outside the folder is refused.
                            if (!src.contains(bookFolder) || !isInsideFolder(mediaFile, bookFolder)) {
                                return;
                            }
                            mediaFile.getParentFile().mkdirs();
                            mediaFile.createNewFile();

                            String filePath = src.substring(src.indexOf(bookFolder) + bookFolder.length());

                            try {
                                Utils.copyInputStreamToFile(readerBookModel.getBook().fetch(filePath).getData(), mediaFile);
                            } catch (Exception e) {
                                mediaFile.delete();
                                throw e;
                            }
                        }

                        // Type 1 also showed the progress bar earlier and disabled clicks on the
                        // middle view before extraction began.
                        if (mediatype == 1) {
                            onRequestMediaVideo(mediaFile.getAbsolutePath());
                        } else if (mediatype == 2) {
                            onRequestMediaAudio(mediaFile.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        reloadPage(pageIndex);
                    }
                });
            }

            // Starts the player from the UI thread, because this method is reached from the
            // background executor.
            void onRequestMediaVideo(String src) {

                UiThreadExecutor.runTask("", () -> {
                    Intent intent = new Intent(BaseReaderActivity.this, VideoPlayerActivity.class);

                    intent.putExtra("FILE_PATH", src);

                    intent.putExtra("BOOK_TITLE", readerBookModel.getBook().getTitle());

                    startActivityForResult(intent, READER_MEDIA_REQUEST);
                }, 0L);
            }

            void onRequestMediaAudio(String src) {

                UiThreadExecutor.runTask("", () -> {
                    Intent intent = new Intent(BaseReaderActivity.this, AudioPlayerActivity.class);

                    intent.putExtra("FILE_PATH", src);

                    startActivityForResult(intent, READER_MEDIA_REQUEST);

                    // The system bars are hidden again 200 ms after the audio player is started.
                    UiThreadExecutor.runTask("", () -> hideSystemUI(), 200L);
                }, 0L);
            }

            @Override
            public void onMediaPlaying(boolean mediaPlaying) {

                middlePageWebView.setClickDisabled(true);
            }

            // Offers to install the dictionary app when no activity accepts the lookup intent.
            private void showNoDictionaryAppDialog() {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BaseReaderActivity.this, R.style.BaseAppDialogTheme);
                alertDialogBuilder
                        .setMessage(R.string.dictionary_app_missing_message)
                        .setTitle(R.string.dictionary_app_missing_title)
                        .setPositiveButton(R.string.dictionary_app_missing_confirm,
                                (dialog, id) -> {
                                    dialog.dismiss();
                                    openStore("livio.pack.lang.pt_BR");
                                })
                        .setNegativeButton(R.string.dictionary_app_missing_back,
                                (dialog, id) -> dialog.dismiss())
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .create()
                        .show();
            }

            // Tries the store app's URI first and falls back to the store's web page when no app
            // handles it.
            private void openStore(String packageName) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
            }

            // Sends the selection as a search query to one specific dictionary package. The
            // install prompt is shown when no activity matches.
            @Override
            public void onSelectionText(String text, boolean shouldAnnotate) {

                Intent intent = new Intent(Intent.ACTION_SEARCH);
                intent.setPackage("livio.pack.lang.pt_BR");
                intent.putExtra(SearchManager.QUERY, text);
                if (Utils.isIntentAvailable(BaseReaderActivity.this, intent)) {
                    startActivity(intent);
                } else {
                    showNoDictionaryAppDialog();
                }
            }

            @Override
            public void onGetSelectionSize(int size) {

                middlePageWebView.selectTextSize = size;
            }

            // Known status codes reject the selection with a message and clear textSelected; any
            // other status proceeds. A proceeding selection becomes an annotation request, or a
            // dictionary lookup when shouldAnnotate is false.
            @Override
            public void onGetTextWithIndex(String status, String text, int type, boolean shouldAnnotate) {
                if (!TextUtils.isEmpty(status) && status.equals("SIZE_ERROR")) {
                    DrarorenToast.showToast(BaseReaderActivity.this, getString(R.string.min_annotation_length_msg), Toast.LENGTH_LONG);
                    middlePageWebView.textSelected = false;
                } else if (!TextUtils.isEmpty(status) && status.equals("1_WORD_ALLOWED")) {
                    DrarorenToast.showToast(BaseReaderActivity.this, getString(R.string.multiple_annotation_words_msg), Toast.LENGTH_LONG);
                    middlePageWebView.textSelected = false;
                } else if (!TextUtils.isEmpty(status) && status.equals("ALREADY_SELECTED")) {
                    DrarorenToast.showToast(BaseReaderActivity.this, getString(R.string.already_annotation_created_msg), Toast.LENGTH_LONG);
                    middlePageWebView.textSelected = false;
                } else if (!TextUtils.isEmpty(status) && status.equals("NOT_FOUND")) {
                    DrarorenToast.showToast(BaseReaderActivity.this, getString(R.string.error_annotation_creating_msg), Toast.LENGTH_LONG);
                    middlePageWebView.textSelected = false;
                } else {
                    // Annotation requests are ignored while the book is loading, because page
                    // positions may still shift.
                    if (shouldAnnotate) {
                        if (!isBookLoading) {
                            onAnnotationRequest(text, type);
                            middlePageWebView.textSelected = false;
                        }
                    } else {
                        onSelectionText(text, false);
                    }
                }
            }

            private void onAnnotationRequest(String text, int type) {

                if (!TextUtils.isEmpty(text)) {
                    onAddAnnotation(text, type);
                }
            }

            // Reflowable pages end loading here. The loading flag clears and the middle view fades
            // in: over 500 ms on first display while the cover card is still up, and over 100 ms
            // otherwise.
            @Override
            public void onPageScroll() {

                if (!readerBookModel.getBook().isFixedLayout()) {

                    executeAsync(() -> {

                        ViewCompat.setTranslationZ(progressBar, 0);

                        countDownTimer.start();

                        middlePageWebView.setLoading(false);

                        // The cover card is visible only until the first page is shown, so this
                        // branch runs once per book load.
                        if (cardViewCover.getVisibility() == View.VISIBLE) {
                            hideLoadingInfo();
                            middlePageWebView.setVisibility(View.VISIBLE);
                            ObjectAnimator showAnimator = ObjectAnimator.ofFloat(middlePageWebView, View.ALPHA, 0.0f, 1.0f).setDuration(500);
                            showAnimator.start();

                        } else {
                            middlePageWebView.setVisibility(View.VISIBLE);
                            ObjectAnimator showAnimator = ObjectAnimator.ofFloat(middlePageWebView, View.ALPHA, 0.0f, 1.0f).setDuration(100);
                            showAnimator.start();
                        }

                        // 200 ms later the neighbours are hidden. On API 28 and above they are
                        // re-rendered for the pages on either side, ready for the next curl.
                        executeAsync(() -> {

                            middlePageWebView.setVisibility(View.VISIBLE);
                            previousPageWebView.setVisibility(View.INVISIBLE);
                            nextPageWebView.setVisibility(View.INVISIBLE);

                            // Below API 28 the neighbour views are not pre-rendered here.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                reloadPage(previousPageWebView, pageIndex - 1);
                                reloadPage(nextPageWebView, pageIndex + 1);
                            }

                            onPageScrollFinished();

                        }, 200);

                    }, 0);
                }
            }

            // Decodes the tapped image off the UI thread, stores it with createImageFromBitmap,
            // and opens the zoom screen with that path. Errors are ignored, and once decoding is
            // attempted the main progress bar is hidden.
            @Override
            public void onDoubleTap(String src) {

                try {
                    Intent intent = new Intent(BaseReaderActivity.this, ImageZoomActivity.class);
                    ResourceResponse res = readerBookModel.getBook().fetch(src);
                    if (res != null) {
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    byte[] byteArray = Utils.readBytes(res.getData());
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

                                    UiThreadExecutor.runTask("", () -> {
                                        intent.putExtra("imageBytePath", Utils.createImageFromBitmap(getApplicationContext(), bitmap));

                                        startActivity(intent);
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    }, 0L);
                                } catch (Exception ignored) {
                                } finally {
                                    UiThreadExecutor.runTask("", () -> mainProgressBar.setVisibility(View.GONE), 0L);
                                }
                            }
                        });
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onGetVisibleText(String text) {
            }
        }), "HTMLOUT");

        // The curl view drives page turns. onStartMovement supplies a bitmap of the current page,
        // onMoving steps pageIndex and reveals a neighbour, onFinishMovement loads the new page,
        // and onCancelMovement undoes the step.
        pageCurlView.setPageCurlInterface(new PageCurlView.PageCurlInterface() {

            // Returning null refuses the move, so an uncounted next item or page 0 never starts a
            // curl.
            @Override
            public Bitmap onStartMovement(int direction) {

                if (isMoveNotAllowed(direction)) {
                    return null;
                }

                hideActions();
                hideSearch();

                middlePageWebView.buildDrawingCache();
                return getScreenshot(middlePageWebView.getDrawingCache(), middlePageWebView.getLeft(), middlePageWebView.getTop());
            }

            // Direction 1 is forward and is refused when the next page maps to no item, or to an
            // item not counted yet. Any other direction is backward and is refused on page 0.
            private boolean isMoveNotAllowed(int direction) {

                boolean isMoveNotAllowed = false;

                if (direction == 1) {
                    Pair<Integer, ReaderContentModel> contentPage = getContentFromPage(pageIndex + 1);

                    if (contentPage == null || (!contentPage.second.isLoaded())) {
                        isMoveNotAllowed = true;
                    }
                } else {
                    if (pageIndex - 1 < 0) {
                        isMoveNotAllowed = true;
                    }
                }

                return isMoveNotAllowed;
            }

            // Copies the view's drawing cache onto a larger, initially transparent bitmap, offset
            // by the view's left and top, with extra height for the title line. For example, a
            // 1080x1800 cache at (0,60) with a 40 px title and 10 px margin gives a 1080x1910
            // bitmap.
            private Bitmap getScreenshot(Bitmap bitmap, int left, int top) {

                Bitmap screenshot = Bitmap.createBitmap(bitmap.getWidth() + left, bitmap.getHeight() + top + bookName.getHeight() + ((ViewGroup.MarginLayoutParams) bookName.getLayoutParams()).bottomMargin, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(screenshot);

                canvas.drawBitmap(bitmap, left, top, null);

                return screenshot;
            }

            // If loading has finished and the new page is beyond the allowed limit, the position
            // resets to page 0 and the subclass handles the locked page. Otherwise the labels
            // update and the new page loads in the middle view.
            @Override
            public void onFinishMovement(int direction) {

                if (!isBookLoading && pageIndex >= getAllowedTotalPages()) {
                    pageIndex = 0;
                    onNotAllowedPages();
                } else {

                    onUpdatePage();

                    middlePageWebView.destroyDrawingCache();

                    reloadPage(middlePageWebView, pageIndex);

                }
            }

            // Reverses the step that onMoving applied, because pageIndex was already changed when
            // the move began.
            @Override
            public void onCancelMovement(int direction) {

                if (direction == 1) {
                    pageIndex--;
                } else {
                    pageIndex++;
                }

                middlePageWebView.setVisibility(View.VISIBLE);

                if (readerBookModel.getBook().isFixedLayout()) {
                    nextPageWebView.setVisibility(View.VISIBLE);
                    previousPageWebView.setVisibility(View.VISIBLE);
                }
            }

            // Moving forward from the last page of a loaded book asks the user to confirm
            // finishing instead of turning the page.
            @Override
            public void onMoving(int direction) {

                // Example: with totalPages 120, the finish prompt appears at pageIndex 119, moving
                // forward.
                if (!isBookLoading && pageIndex + 1 == totalPages && direction == 1) {
                    delegateUserFinishContent();
                } else {

                    if (isMoveNotAllowed(direction)) {
                        return;
                    }

                    middlePageWebView.setVisibility(View.INVISIBLE);

                    if (direction == 1) {
                        if (readerBookModel.getBook().isFixedLayout()) {
                            if (nextPageWebView.isPageFinished()) {
                                nextPageWebView.setVisibility(View.VISIBLE);
                            } else {
                                nextPageWebView.setVisibility(View.INVISIBLE);
                            }

                            previousPageWebView.setVisibility(View.INVISIBLE);
                        }

                        pageIndex++;
                    } else {
                        if (readerBookModel.getBook().isFixedLayout()) {
                            if (previousPageWebView.isPageFinished()) {
                                previousPageWebView.setVisibility(View.VISIBLE);
                            } else {
                                previousPageWebView.setVisibility(View.INVISIBLE);
                            }

                            nextPageWebView.setVisibility(View.INVISIBLE);
                        }

                        pageIndex--;
                    }

                    middlePageWebView.setVisibility(View.INVISIBLE);
                }

            }
        });

        // Loading starts only after every bridge and callback above is registered.
        loadBook();
    }

    /**
     * Handles link taps. A link to a spine item jumps to that item's first page, an image inside
     * the book folder opens the zoom screen, and anything else goes to a browser. It returns false
     * for an image outside the folder or when no browser accepts the link, and true otherwise.
     */
    public boolean shouldOverrideUrlLoading(String url) {

        try {
            for (int i = 0; i < readerBookModel.getContents().size(); i++) {

                url = ReaderUtil.getFixedPath(url);

                // Matching is by substring in item order, so the first item whose path occurs in
                // the URL wins.
                if (url.contains(readerBookModel.getContents().get(i).getFilePath())) {
                    pageIndex = readerBookModel.getContents().get(i).getStartPage();
                    pageIndex = getPageIndex(pageIndex);
                    showProgressBar();
                    reloadPage(pageIndex);
                    onUpdatePage();

                    return true;
                }
            }

            // Image URLs must contain the book folder, because the relative path for fetch is cut
            // from just after it.
            if (ReaderUtil.isImageURL(url)) {
                Intent intent = new Intent(this, ImageZoomActivity.class);
                String bookFolder = getBookFolder();
                if (!url.contains(bookFolder)) {
                    return false;
                }
                mainProgressBar.setVisibility(View.VISIBLE);
                String filePath = url.substring(url.indexOf(bookFolder) + bookFolder.length());
                ResourceResponse res = readerBookModel.getBook().fetch(filePath);
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            byte[] byteArray = Utils.readBytes(res.getData());
                            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

                            UiThreadExecutor.runTask("", () -> {

                                intent.putExtra("imageBytePath", Utils.createImageFromBitmap(getApplicationContext(), bitmap));

                                startActivity(intent);
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            }, 0L);
                        } catch (Exception ignored) {
                        } finally {
                            UiThreadExecutor.runTask("", () -> mainProgressBar.setVisibility(View.GONE), 0L);
                        }
                    }
                });

            } else {

                // Other links open in one specific browser package as a new task. Without that
                // browser installed, the method returns false.
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage("com.android.chrome");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {

                    return false;
                }
            }
        } catch (Exception e) {
            // Any other error is logged, and the link still counts as handled.
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Serves book resources to the web views. URLs that do not contain the book folder get null.
     * For the rest, mime type and encoding come from the book, and the data is replaced by the
     * extracted file on disk when one exists. The response allows any origin.
     */
    @Override
    public WebResourceResponse getWebResourceResponseFromFile(String src) {

        String bookFolder = getBookFolder();
        if (!src.contains(bookFolder)) {
            return null;
        }

        String filePath = src.substring(src.indexOf(bookFolder) + bookFolder.length());

        ResourceResponse res = readerBookModel.getBook().fetch(filePath);
        if (res != null) {
            // Files extracted earlier, such as media written by onMediaRequest, are read from disk
            // instead of from the book.
            File f = new File(bookFolder + filePath);
            if (f.exists()) {
                try {
                    res.setData(new FileInputStream(f));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        if (res == null) {
            return null;
        } else {
            Map<String, String> headers = new HashMap<>();
            headers.put("Access-Control-Allow-Origin", "*");
            // Every resource is answered with status 200 and the book's stated mime type and
            // encoding.
            return new WebResourceResponse(res.getMimeType(), res.getEnconding(), 200, "OK", headers, res.getData());
        }
    }

    /**
     * Passed to ReaderManager as the file reader. A decode failure surfaces as
     * FileNotDecodedException, which loadBook handles; null bytes give null. The bytes become text
     * with the platform default charset.
     */
    public String readFileData(File file) throws FileNotDecodedException {

        byte[] decodedBytes = ReaderUtil.readBytesFromFile(file);

        if (decodedBytes != null) {
            return new String(decodedBytes);
        } else {
            return null;
        }
    }

    /**
     * Freezes rotation during page counting on devices that allow rotation, and unlock restores
     * free rotation. On portrait-only devices both do nothing.
     */
    protected void lock() {

        if (getResources().getBoolean(R.bool.should_support_landscape) && AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
    }

    protected void unlock() {

        if (getResources().getBoolean(R.bool.should_support_landscape) && AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Runs on the background executor. The first call parses the book; later calls, after layout
     * changes or rotation, keep the parsed model and reset its page counts. The current item and
     * its neighbours are marked priority for counting. Cached counts that match the current
     * orientation, margin, line height, text size and font skip counting entirely.
     */
    protected void loadBook() {

        BackgroundExecutor.execute(() -> {

            isBookLoading = true;

            lock();

            supportInvalidateOptionsMenu();

            initialized = false;

            // Only the first load parses the book file; reloads keep readerBookModel.
            if (readerBookModel == null) {
                try {
                    readerBookModel = new ReaderManager(getApplicationContext(), this::readFileData).getBookObject(getBookFile());
                    middlePageWebView.setFixedLayout(readerBookModel.getBook().isFixedLayout());
                } catch (FileNotDecodedException e) {
                    contextInfo.getFileManager().deleteContent(content.getId(), null);

                    getHandler().postDelayed(() -> {
                        contextInfo.getSecurityManager().resetPublicKey();

                        contextInfo.getSecurityManager().initialize();

                        contextInfo.getSecurityManager().isSavingPublicKey().observe(this, new Observer<Boolean>() {
                            @Override
                            public void onChanged(Boolean b) {
                                if (!b) {
                                    startActivity(content.getRenderer(BaseReaderActivity.this, contentTask));
                                    finish();
                                }
                            }
                        });
                    }, 1000);

                    return;
                } catch (Exception e) {
                    finish();
                    return;
                }

                // Subclass hook that runs once, right after the first parse.
                initializeProgressValues();
            } else {
                // Reload path. It finds the item holding the current page before the counts are
                // cleared, because getContentFromPage depends on those counts.
                try {
                    spineIndex = getContentFromPage(pageIndex).first;
                    readerBookModel.resetPageCount();
                    pageIndex = spineIndex;
                    middlePageWebView.setFixedLayout(readerBookModel.getBook().isFixedLayout());
                } catch (Exception ignored) {
                }
            }

            // Any path that failed to produce a model ends the activity before the contents are
            // used.
            if (readerBookModel == null) {
                finish();
                return;
            }

            // Example: at spineIndex 0, items 0, 1 and 2 are prioritised; at 5, items 4, 5 and 6.
            // getSpineIndex clamps these, so a one-item book marks item 0 three times.
            if (spineIndex == 0) {
                readerBookModel.getContents().get(getSpineIndex(0)).setPriority(true);

                readerBookModel.getContents().get(getSpineIndex(1)).setPriority(true);

                readerBookModel.getContents().get(getSpineIndex(2)).setPriority(true);
            } else {
                readerBookModel.getContents().get(getSpineIndex(spineIndex - 1)).setPriority(true);

                readerBookModel.getContents().get(getSpineIndex(spineIndex)).setPriority(true);

                readerBookModel.getContents().get(getSpineIndex(spineIndex + 1)).setPriority(true);
            }

            // Clears any old pages from all three views and shows the title, on the UI thread.
            executeRunnable(() -> {
                previousPageWebView.clearURL();
                middlePageWebView.clearURL();
                nextPageWebView.clearURL();

                bookName.setText(readerBookModel.getBook().getTitle());
            });

            // Posting to the counting view runs the cache lookup and the first load on the UI
            // thread.
            loadingPageWebView.post(() -> {

                List<BookData> bookDataList = bookDataManager.getBookDataList(contentId, AppUtils.getOrientation(getApplicationContext()), ReaderUtil.getMargin(getApplicationContext()), ReaderUtil.getLineHeight(getApplicationContext()), ReaderUtil.getTextSize(getApplicationContext()), ReaderUtil.getFamilyFont(getApplicationContext()));
                // With no cache for these settings, the background and progress bar are raised
                // above the cover card, and counting starts in the middle view.
                if (bookDataList == null || bookDataList.isEmpty()) {

                    ViewCompat.setTranslationZ(rootViewBackground, cardViewCover.getTranslationZ());
                    ViewCompat.setTranslationZ(progressBar, cardViewCover.getTranslationZ() + 50);

                    countPages(middlePageWebView);
                } else {
                    try {
                        // Cached counts and text are applied by spine index. If any entry fails,
                        // for example with an index beyond this book's contents, counts and status
                        // are reset and pages are counted from scratch.
                        for (BookData bookData : bookDataList) {
                            ReaderContentModel singleContent = readerBookModel.getContents().get(bookData.getSpineIndex());
                            readerBookModel.setContentPageSize(singleContent.getIndex(), bookData.getTotalPages());

                            if (bookData.getPageText() != null) {
                                readerBookModel.setContentPageText(singleContent.getIndex(), bookData.getPageText());
                            }
                        }

                        ViewCompat.setTranslationZ(progressBar, cardViewCover.getTranslationZ() + 50);

                        onPagesReady();
                    } catch (Exception e) {
                        readerBookModel.resetPageCount();
                        readerBookModel.resetPageStatus();

                        ViewCompat.setTranslationZ(rootViewBackground, cardViewCover.getTranslationZ());
                        ViewCompat.setTranslationZ(progressBar, cardViewCover.getTranslationZ() + 50);

                        countPages(middlePageWebView);
                    }
                }
            });
        });
    }

    /**
     * Loads the item chosen by getContentToLoad into the given view, passing the spine index in
     * the page argument. The view's count callback reaches handlePageCount, which calls countPages
     * again until getContentToLoad returns -1.
     */
    protected void countPages(CustomWebView webView) {

        synchronized (this) {
            BackgroundExecutor.execute(() -> {
                int contentToLoad = readerBookModel.getContentToLoad();

                ReaderContentModel content = readerBookModel.getContents().get(contentToLoad);

                executeAsync(() -> {
                    webView.setVisibility(View.VISIBLE);

                    // The base URL is the item's real path under bookFile, so relative links and
                    // images in the page resolve inside the book folder.
                    webView.loadDataWithBaseURL(bookFile.toURI().toString() + "/" + content.getFilePath(), ReaderUtil.prepareContentForCurrentState(getApplicationContext(), content, webView, readerBookModel.getBook().isFixedLayout()), contentToLoad);

                });
            });
        }

    }

    /**
     * Loads one item with the query into the searching view. Its onSearch callback continues the
     * scan with the following item.
     */
    protected void searchPages(int contentToLoad) {

        synchronized (this) {
            BackgroundExecutor.execute(() -> {

                ReaderContentModel content = readerBookModel.getContents().get(contentToLoad);

                executeAsync(() -> searchingWebView.loadDataWithBaseURL(bookFile.toURI().toString() + "/" + content.getFilePath(), ReaderUtil.prepareContentForCurrentState(getApplicationContext(), content, searchingWebView, readerBookModel.getBook().isFixedLayout()), contentToLoad, searchValue));
            });
        }
    }

    /**
     * Stores one item's extracted text and marks it loaded, then releases one semaphore permit.
     * That wakes getTextForTTS, which is waiting after requesting this item.
     */
    private void handlePageTTSText(int count, int spineIndex, String[] pageText) {

        synchronized (this) {
            BackgroundExecutor.execute(() -> {

                ReaderContentModel currentContentModel = readerBookModel.getContents().get(spineIndex);

                currentContentModel.setPageText(pageText);
                currentContentModel.setIsTextLoaded(true);

                ttsSemaphore.release();

            });
        }
    }

    /**
     * Records the count for the item just measured. If that item lies before the one holding the
     * current page, pageIndex is shifted by its count to stay on the same content. For example,
     * with pageIndex 3 in item 4, counting item 1 at 12 pages moves pageIndex to 15.
     */
    private void handlePageCount(int count, int spineIndex) {

        synchronized (this) {
            BackgroundExecutor.execute(() -> {

                Pair<Integer, ReaderContentModel> actualContentModel = getContentFromPage(pageIndex);

                // A null lookup, which happens when no pages are counted yet, leaves pageIndex
                // unchanged.
                if (actualContentModel != null && spineIndex < actualContentModel.first) {
                    pageIndex += count;
                }

                ReaderContentModel currentContentModel = readerBookModel.getContents().get(spineIndex);

                readerBookModel.setContentPageSize(currentContentModel.getIndex(), count);

                int contentToLoad = readerBookModel.getContentToLoad();

                // -1 means every item is counted, so the counts are cached under the current
                // layout settings and loading completes. Otherwise counting continues in the
                // off-screen view.
                if (contentToLoad == -1) {
                    bookDataManager.addBookData(readerBookModel.getContents(), contentId, AppUtils.getOrientation(getApplicationContext()), ReaderUtil.getMargin(getApplicationContext()), ReaderUtil.getLineHeight(getApplicationContext()), ReaderUtil.getTextSize(getApplicationContext()), ReaderUtil.getFamilyFont(getApplicationContext()));

                    onPagesReady();
                } else {

                    // The first time the next item to count is not a priority item, the priority
                    // items are done, so the saved page is shown early while the rest is still
                    // counted.
                    if (!initialized && !readerBookModel.getContents().get(contentToLoad).isPriority()) {
                        onPagesPartialReady(false);
                    }

                    countPages(loadingPageWebView);
                }
            });
        }
    }

    /**
     * Like countPages, but uses the speech loading call for one given item, so the callback
     * reports page text instead of a page count.
     */
    protected void countTTSPages(CustomWebView webView, int spineIndex) {

        synchronized (this) {
            BackgroundExecutor.execute(() -> {

                ReaderContentModel content = readerBookModel.getContents().get(spineIndex);

                executeAsync(() -> {
                    webView.setVisibility(View.VISIBLE);

                    webView.loadDataWithBaseURLForTTS(bookFile.toURI().toString() + "/" + content.getFilePath(), ReaderUtil.prepareContentForCurrentState(getApplicationContext(), content, webView, readerBookModel.getBook().isFixedLayout()), spineIndex);
                });
            });
        }
    }

    /**
     * Shows the saved page once. With forcePageCount, when all items are counted, a saved page at
     * or beyond the total is pulled back one page. For example, a saved page 120 in a 120-page
     * book becomes 119.
     */
    private void onPagesPartialReady(boolean forcePageCount) {

        executeRunnable(() -> {
            initialized = true;
            pageIndex = loadCurrentPage();
            if (forcePageCount && pageIndex >= getTotalPages()) {
                pageIndex--;
            }
            reloadPage(pageIndex);
            onUpdatePage();
        });
    }

    /**
     * Final step of loading: shows the first page if that has not happened yet, fixes totalPages
     * and the allowed limit, ends loading and applies the reading-mode colours.
     */
    private void onPagesReady() {

        if (!initialized) {
            onPagesPartialReady(true);
        }

        totalPages = readerBookModel.getBookSize();

        setAllowedTotalPages();

        reloadBook(false);

        initializeReaderModeColors();
    }

    /**
     * Ends loading and unlocks rotation. The seek bar gets the real range with the allowed part
     * marked, and the menus and labels are refreshed. The page is reloaded only on request.
     */
    protected void reloadBook(boolean shouldReloadPage) {

        isBookLoading = false;

        unlock();

        // Example: with totalPages 200 and 50 allowed, the bar spans 0 to 199 and marks pages from
        // 50 on as blocked.
        seekBar.setProgressLimit(totalPages, getAllowedTotalPages());

        if (shouldReloadPage) {
            reloadPage(pageIndex);
        }

        executeRunnable(() -> {
            seekBar.setMax(totalPages - 1);
            loadingPageWebView.setVisibility(View.GONE);

            supportInvalidateOptionsMenu();

            onUpdatePage();
        });

    }

    /**
     * Ignored while paused. Otherwise it hides all three views until the new page reports that it
     * has finished.
     */
    protected void reloadPage(int index) {

        if (isResumed) {

            runOnUiThread(() -> {
                middlePageWebView.setVisibility(View.INVISIBLE);
                nextPageWebView.setVisibility(View.INVISIBLE);
                previousPageWebView.setVisibility(View.INVISIBLE);
            });

            reloadPage(middlePageWebView, index);
        }
    }

    /**
     * Clamps the page, finds its item, renders the item and scrolls to the page's offset within
     * it. For example, page 37 in an item starting at 30 runs pageScroll(7). Fixed-layout views
     * are fully reset to a blank page first. Any error finishes the activity.
     */
    private void reloadPage(CustomWebView webView, int index) {

        executeRunnable(() -> {
            try {
                // The neighbours are hidden here, so for fixed layouts only onMoving reveals them
                // again.
                if (readerBookModel.getBook().isFixedLayout()) {
                    webView.clearURL();
                    webView.clearView();
                    webView.clearHistory();
                    webView.clearCache(false);
                    webView.setInitialScale(0);
                    webView.setFixedLayout(true);
                    webView.setScrollAllowed(false);
                    nextPageWebView.setVisibility(View.GONE);
                    previousPageWebView.setVisibility(View.GONE);

                    webView.freeMemory();

                    webView.loadUrl("about:blank");
                }

                webView.setLoading(true);

                int page = getPageIndex(index);

                Pair<Integer, ReaderContentModel> content = getContentFromPage(page);

                String url = bookFile.toURI().toString() + "/" + content.second.getFilePath();

                String html = ReaderUtil.prepareContentForCurrentState(getApplicationContext(), content.second, webView, readerBookModel.getBook().isFixedLayout());

                // The offset is relative to the item, because each load renders a single item
                // rather than the whole book.
                String anchor = "javascript:pageScroll(" + (page - content.second.getStartPage()) + ")";

                webView.setActualPage(page);
                webView.setSpineIndex(content.first);
                webView.loadDataWithBaseURL(url, html, anchor, page);
            } catch (Exception e) {
                Log.e("TAG", "Error Finding Page " + e.getMessage());
                finish();
            }
        });

    }

    /**
     * Opens the item holding the page and moves to a named anchor. The anchor keeps its "#" and is
     * escaped for the single-quoted script argument.
     */
    private void reloadPageAndGoToAnchor(CustomWebView webView, int index, String anchor) {

        try {
            webView.setLoading(true);

            index = getPageIndex(index);

            Pair<Integer, ReaderContentModel> content = getContentFromPage(index);

            String url = bookFile.toURI().toString() + "/" + content.second.getFilePath();

            String html = ReaderUtil.prepareContentForCurrentState(getApplicationContext(), content.second, webView, readerBookModel.getBook().isFixedLayout());

            // Without escaping, a quote in the anchor would end the script string early.
            String anchorJavaScript = "javascript:moveToAnchor('" + escapeJavaScriptString(anchor) + "')";

            webView.loadDataWithBaseURL(url, html, anchorJavaScript, index);
        } catch (Exception e) {
            Log.e("TAG", "Error Finding Page " + e.getMessage());
            finish();
        }

    }

    protected void reloadPageAndHighlight(int page, int annotationId, String annotationText) {

        runOnUiThread(() -> {
            middlePageWebView.setVisibility(View.INVISIBLE);
            nextPageWebView.setVisibility(View.INVISIBLE);
            previousPageWebView.setVisibility(View.INVISIBLE);
        });

        reloadPageAndHighlight(middlePageWebView, page, annotationId, annotationText);
    }

    /**
     * Opens the item holding the page and scrolls to an annotation's highlight. Errors finish the
     * activity, as in reloadPage.
     */
    private void reloadPageAndHighlight(CustomWebView webView, int index, int annotationId, String annotationText) {

        try {
            webView.setLoading(true);

            index = getPageIndex(index);

            Pair<Integer, ReaderContentModel> content = getContentFromPage(index);

            String url = bookFile.toURI().toString() + "/" + content.second.getFilePath();

            String html = ReaderUtil.prepareContentForCurrentState(getApplicationContext(), content.second, webView, readerBookModel.getBook().isFixedLayout());

            // The annotation text is escaped before it is embedded, for the same reason as the
            // anchor.
            String anchor = "javascript:goToHighlight(" + annotationId + ", '" + escapeJavaScriptString(annotationText) + "')";

            webView.loadDataWithBaseURL(url, html, anchor, index);
        } catch (Exception e) {
            Log.e("TAG", "Error Finding Page " + e.getMessage());
            finish();
        }

    }

    /**
     * Compares canonical paths, so ".." segments and links are resolved before the prefix test.
     */
    private static boolean isInsideFolder(File file, String folder) throws IOException {

        String basePath = new File(folder).getCanonicalPath();
        String filePath = file.getCanonicalPath();

        // The trailing separator keeps a sibling folder sharing the prefix from matching. For
        // example, "/a/book2/x" is not inside "/a/book".
        return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    // Escapes a value to be placed inside a single-quoted JavaScript string
    private static String escapeJavaScriptString(String value) {

        // A null value stays null, which string concatenation then embeds as the text null.
        if (value == null) {
            return null;
        }

        // Backslashes are escaped first, so the backslashes added for quotes and newlines are not
        // doubled. For example, it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Walks the cumulative page counts. For example, items of 10, 0 and 8 pages put page 9 in item
     * 0 and page 10 in item 2. An index past the end recurses down one page at a time until it
     * lands on the last counted page.
     */
    protected Pair<Integer, ReaderContentModel> getContentFromPage(int index) {

        int currentCount = 0;

        for (int i = 0; i < readerBookModel.getContents().size(); i++) {
            currentCount += readerBookModel.getContents().get(i).getTotalOfPages();
            if (index < currentCount) {
                return new Pair<>(i, readerBookModel.getContents().get(i));
            }
        }

        //returning the content of the last page.
        if (index == 0) {
            // With no pages counted at all, the recursion reaches 0 and returns null. Callers such
            // as isMoveNotAllowed and handlePageCount check for that.
            return null;
        }

        return getContentFromPage(index - 1);
    }

    /**
     * Returns the item's first page paired with the item, or null when the index is outside the
     * contents.
     */
    protected Pair<Integer, ReaderContentModel> getPageFromContent(int contentIndex) {

        for (int i = 0; i < readerBookModel.getContents().size(); i++) {
            if (i == contentIndex) {
                return new Pair<>(readerBookModel.getContents().get(i).getStartPage(), readerBookModel.getContents().get(i));
            }
        }

        return null;
    }

    /**
     * Clamps to the contents range. For example, with 5 items, -1 becomes 0 and 7 becomes 4.
     */
    private int getSpineIndex(int spineIndex) {

        if (spineIndex < 0) {
            spineIndex = 0;
        } else if (spineIndex > readerBookModel.getContents().size() - 1) {
            spineIndex = readerBookModel.getContents().size() - 1;
        }

        return spineIndex;
    }

    /**
     * Removes this content's files, including the book file named by the ContentEpub filename.
     */
    @Override
    public void deleteContentFiles() {

        contextInfo.getFileManager().deleteContent(content.getId(), ((ContentEpub) content).getFilename());
    }

    /**
     * True only when the reader was not left with back, progress has reached 100, and the user did
     * not decline finishing on the last page.
     */
    @Override
    public boolean shouldShowFinishScreen() {

        return !isBackPressed && getActualProgress() >= 100 && !isOnLastPage;
    }

    /**
     * The content image is preferred; the task image is the fallback.
     */
    private void showLoadingInfo() {

        ImageLoader.loadImageAsync(this, content.getImage() != null ? content.getImage() : contentTask.getImage(), target);
    }

    /**
     * Fades the cover card over 500 ms and removes it from layout at the end, which also stops the
     * first-display branches in onPageScroll and onPageFinished from running again.
     */
    private void hideLoadingInfo() {

        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(cardViewCover, View.ALPHA, 1.0f, 0.0f).setDuration(500);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                cardViewCover.setVisibility(View.GONE);
            }
        });
        hideAnimator.start();
    }

    /**
     * A stored value of -1 follows the system brightness. Any other stored value switches to the
     * entry of the brightness option array selected by ReaderUtil.getScreenBrightness.
     */
    protected void initializeReaderBrightness() {

        int currentBrightness = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("SCREEN_BRIGHTNESS", -1);

        WindowManager.LayoutParams lp = getWindow().getAttributes();

        // Only the presence of a stored value is tested here; the index actually used comes from
        // ReaderUtil.
        if (currentBrightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            currentBrightness = ReaderUtil.getScreenBrightness(getApplicationContext());
            lp.screenBrightness = Float.parseFloat(getResources().getStringArray(R.array.screen_brightness_options)[currentBrightness]);
        }

        getWindow().setAttributes(lp);
    }

    /**
     * Mode 0, and every fixed-layout book, get the default white page with tertiary-grey labels.
     * Mode 1 uses a black background with white labels, and mode 2 a second fixed palette. Any
     * other non-zero mode changes nothing.
     */
    protected void initializeReaderModeColors() {

        int readingMode = ReaderUtil.getReaderMode(getApplicationContext());

        // A null model counts as not fixed-layout, so the modes also apply before the book is
        // parsed.
        if (readingMode != 0 && (readerBookModel == null || !readerBookModel.getBook().isFixedLayout())) {
            if (readingMode == 1) {
                rootViewBackground.setBackgroundColor(Color.parseColor("#000000"));
                bookPages.setTextColor(Color.parseColor("#FFFFFF"));
                pageCurlView.setCurlEdgeColor(Color.parseColor("#383838"));
                bookName.setTextColor(Color.parseColor("#FFFFFF"));
                middlePageWebView.setBackgroundColor(Color.parseColor("#000000"));
                previousPageWebView.setBackgroundColor(Color.parseColor("#000000"));
                nextPageWebView.setBackgroundColor(Color.parseColor("#000000"));
            } else if (readingMode == 2) {
                rootViewBackground.setBackgroundColor(Color.parseColor("#FBF0D9"));
                bookPages.setTextColor(Color.parseColor("#5F4B32"));
                pageCurlView.setCurlEdgeColor(Color.parseColor("#DAD7C6"));
                bookName.setTextColor(Color.parseColor("#5F4B32"));
                middlePageWebView.setBackgroundColor(Color.parseColor("#FBF0D9"));
                previousPageWebView.setBackgroundColor(Color.parseColor("#FBF0D9"));
                nextPageWebView.setBackgroundColor(Color.parseColor("#FBF0D9"));
            }
        } else {
            rootViewBackground.setBackgroundColor(Color.parseColor("#FFFFFF"));
            bookPages.setTextColor(ContextCompat.getColor(this, android.R.color.tertiary_text_light));
            bookName.setTextColor(ContextCompat.getColor(this, android.R.color.tertiary_text_light));
            pageCurlView.setCurlEdgeColor(Color.parseColor("#dbd9d9"));
            middlePageWebView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            previousPageWebView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            nextPageWebView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Toggles based on whether the action bar is showing; the bottom bar and banner follow it.
     */
    public void changeActions() {

        if (Objects.requireNonNull(getSupportActionBar()).isShowing()) {
            hideActions();
        } else {
            showActions();
        }
    }

    /**
     * Hides the action bar immediately. The bottom bar and trial banner fade out over 200 ms when
     * each is enabled, and the system bars are hidden.
     */
    public void hideActions() {

        Objects.requireNonNull(getSupportActionBar()).hide();

        if (getResources().getBoolean(R.bool.reader_should_show_bottom_bar)) {
            ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(bottomToolbar, "alpha", 1f, 0f);
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    bottomToolbar.setVisibility(View.GONE);
                }
            });
            hideAnimator.setDuration(200);
            hideAnimator.start();
        }

        // The banner is faded whenever the subscription layout is enabled, even if showActions
        // never made it visible.
        if (ContextInfo.getInstance().getBaseManager().showSubscriptionLayout()) {
            ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(trialLayout, "alpha", 1f, 0f);
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    trialLayout.setVisibility(View.GONE);
                }
            });
            hideAnimator.setDuration(200);
            hideAnimator.start();
        }

        hideSystemUI();
    }

    /**
     * Does nothing while paused. It reinstalls the seek bar listener and restarts the auto-hide
     * timer, then shows the action bar.
     */
    public void showActions() {

        if (isResumed) {
            seekBar.setOnTouchListener(seekBarTouchListener);

            countDownTimer.cancel();
            countDownTimer.start();

            Objects.requireNonNull(getSupportActionBar()).show();

            // The trial banner appears only for partly consumable content.
            if (content.getConsumablePortion() < 100 && ContextInfo.getInstance().getBaseManager().showSubscriptionLayout()) {
                trialLayout.setVisibility(View.VISIBLE);
                ObjectAnimator showAnimator = ObjectAnimator.ofFloat(trialLayout, "alpha", 0f, 1f);
                showAnimator.setDuration(200);
                showAnimator.start();
            }

            // During a search the system bars and bottom bar stay hidden, leaving room for the
            // search bar.
            if (!isBookSearching) {
                showSystemUI();

                if (getResources().getBoolean(R.bool.reader_should_show_bottom_bar)) {
                    bottomToolbar.setVisibility(View.VISIBLE);
                    ObjectAnimator showAnimator = ObjectAnimator.ofFloat(bottomToolbar, "alpha", 0f, 1f);
                    showAnimator.setDuration(200);
                    showAnimator.start();

                    bottomToolbar.getLayoutParams();
                }
            }
        }
    }

    /**
     * Re-applies the insets and, on the next loop, reloads the book. The reload uses cached counts
     * for the new orientation when present and counts otherwise.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        if(!isFinishing()) {

            ViewCompat.requestApplyInsets(findViewById(R.id.toolbar));

            // Posted, so the new configuration's layout is in place before pages are counted.
            executeAsync(() -> {
                showProgressBar();
                loadBook();
                initializePaymentWallBar();
            });

            showActions();
        }
    }

    /**
     * Restores the system bars, keeping the light-status flag when set; during a search it hides
     * them instead.
     */
    private void showSystemUI() {

        if (!isBookSearching) {
            if ((getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == 0) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                }
            }
        } else {
            hideSystemUI();
        }
    }

    /**
     * Switches to immersive-sticky fullscreen. The light-status flag is kept when already set, and
     * on API 26 and above a light navigation bar is also requested.
     */
    private void hideSystemUI() {

        int orientation = AppUtils.getOrientation(getApplicationContext());

        // The orientation comes from AppUtils, not from the current configuration.
        if ((orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) && !isBookSearching) {
            View decorView = getWindow().getDecorView();

            if ((decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == 0) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                } else {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            }
        } else {
            if ((getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == 0) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            }
        }
    }

    /**
     * The search bar being visible is what marks search mode for the tap zones.
     */
    private boolean isOnSearchMode() {

        return searchLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Same path as the back button, plus a click sound.
     */
    protected void close() {

        onBackPressed();
        ContextInfo.getInstance().getBaseManager().onClickSound();
    }

    /**
     * Recomputes the bookmark position from pageIndex and sets the bookmark icon and title to
     * match. The icon is greyed while loading.
     */
    private void showMarkMenu() {

        Pair<Integer, ReaderContentModel> markedContent = getContentFromPage(pageIndex);

        try {
            if (markedContent != null && markedContent.second.getTotalOfPages() > 0) {
                spineIndex = markedContent.first;

                // Integer division happens before the float assignment. For example, page 45 in a
                // 20-page item starting at 40 gives 100*5/20 = 25, and 1 of 3 pages gives 33.
                spineProgress = 100 * (pageIndex - markedContent.second.getStartPage()) / markedContent.second.getTotalOfPages();
            }
        } catch (Exception ignored) {
        }

        // Bookmarks are matched by content, spine index and percentage, so two pages in the same
        // percentage of an item share a bookmark.
        if (markManager.isMarked(contentId, spineIndex, spineProgress)) {
            markMenuItem.setIcon(R.drawable.reader_menu_bookmark_filled);
            markMenuItem.setTitle(getString(R.string.reader_menu_bookmark_option_remove));
        } else {
            markMenuItem.setIcon(R.drawable.reader_menu_bookmark);
            markMenuItem.setTitle(getString(R.string.reader_menu_bookmark_option));
        }

        // The icon is tinted as disabled while loading, matching onOptionsItemSelected, which
        // refuses bookmarks then.
        if (isBookLoading) {
            ImageUtil.setColorFilter(markMenuItem.getIcon(), ContextCompat.getColor(this, R.color.colorDisabled));
        } else {
            ImageUtil.setColorFilter(markMenuItem.getIcon(), ContextInfo.getInstance().getFlavorManager().getNavTintColor(this));
        }
    }

    /**
     * Updates the page labels, percentage, seek bar and bookmark icon on the UI thread, then looks
     * up the chapter title off it and reports content info.
     */
    protected void onUpdatePage() {

        executeRunnable(() -> {
            showMarkMenu();
            bookPages.setVisibility(View.VISIBLE);
            // Page numbers are shown one-based; the total shows "-" while loading.
            bookPages.setText(getString(R.string.reader_page_count, pageIndex + 1, isBookLoading ? "-" : String.valueOf(totalPages)));
            bookPagesMenu.setText(getString(R.string.reader_page_count, pageIndex + 1, !isBookLoading ? String.valueOf(totalPages) : "-"));

            // Avoids a percentage computed against a zero total before loading finishes.
            if (totalPages == 0) {
                bookPagesMenuPercent.setText("0% - ");
            } else {
                bookPagesMenuPercent.setText(getActualProgress() + "% - ");
            }

            seekBar.setProgress(pageIndex);

            BackgroundExecutor.execute(() -> {
                try {
                    ReaderContentModel currentContent = getContentFromPage(pageIndex).second;

                    boolean foundChapter = false;

                    // The first chapter whose index list contains the item's index or file path
                    // wins. Without a match, or on any error, the chapter label is cleared.
                    for (ReaderChapterModel chapter : readerBookModel.getChapters()) {

                        if (chapter.getIndex().contains(currentContent.getIndex()) || chapter.getIndex().contains(currentContent.getFilePath())) {

                            foundChapter = true;

                            executeAsync(() -> bookChapterMenu.setText(chapter.getTitle()));

                            break;

                        }

                    }

                    if (!foundChapter) {
                        executeAsync(() -> bookChapterMenu.setText(""));
                    }
                } catch (Exception ignored) {
                    executeAsync(() -> bookChapterMenu.setText(""));
                }
            });

            updateContentInfo();
        });
    }

    /**
     * Greys every icon while loading and uses the nav tint otherwise. Items with order above 5 get
     * an image span over the first three characters of their title and a primary-coloured title,
     * so those titles need at least three characters.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getIcon() != null) {
                if (isBookLoading) {
                    ImageUtil.setColorFilter(menu.getItem(i).getIcon(), ContextCompat.getColor(this, R.color.colorDisabled));
                } else {
                    ImageUtil.setColorFilter(menu.getItem(i).getIcon(), ContextInfo.getInstance().getFlavorManager().getNavTintColor(this));
                }
            }

            // Titles with an icon are rewritten as spans on each prepare, so the tint stays in
            // step with the loading state.
            if (menu.getItem(i).getTitle() != null && menu.getItem(i).getOrder() > 5) {
                SpannableString icon = new SpannableString(menu.getItem(i).getTitle());

                Drawable drawable = menu.getItem(i).getIcon();

                if (drawable != null) {
                    drawable.mutate();
                    ImageUtil.setColorFilter(drawable, ContextCompat.getColor(getApplicationContext(), R.color.reader_primary));
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    ImageSpan imageSpan;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_CENTER);
                    } else {
                        imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                    }

                    // Android 10 and above can centre image spans; earlier versions align them to
                    // the baseline.
                    icon.setSpan(imageSpan, 0, 3, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                icon.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getApplicationContext(), R.color.reader_primary)), 0, icon.length(), 0);

                menu.getItem(i).setTitle(icon);
            }
        }

        return true;
    }

    /**
     * Cancels the auto-hide timer, then dispatches by item id. Index, bookmark, edit, speech,
     * finish and any unhandled item are refused with a toast while loading; share and home work
     * anyway.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The timer is cancelled even when the action is then refused, so the bars stay until
        // another action restarts it.
        countDownTimer.cancel();

        // Opens the table-of-contents screen with the contents, chapters, title and layout type.
        // Its result arrives in onActivityResult under READER_TAB_LAYOUT.
        if (item.getItemId() == R.id.action_index) {
            if (isBookLoading) {
                DrarorenToast.showToast(this, R.string.reader_loading_media, Toast.LENGTH_SHORT);

                return false;
            }
            Intent intent = new Intent(this, TabLayoutActivity.class);

            intent.putExtra("CONTENT_ID", content.getId());

            intent.putExtra("CONTENT_MODEL_LIST", (ArrayList) getReaderBookModel().getContents());

            intent.putExtra("BOOK_TITLE", getReaderBookModel().getBook().getTitle());

            intent.putExtra("CHAPTER_LIST", new ArrayList<>(getReaderBookModel().getChapters()));

            intent.putExtra("FIXED_LAYOUT", readerBookModel.getBook().isFixedLayout());

            startActivityForResult(intent, READER_TAB_LAYOUT);
            return true;
        } else if (item.getItemId() == R.id.action_mark) {

            if (isBookLoading) {
                DrarorenToast.showToast(this, R.string.reader_loading_media, Toast.LENGTH_SHORT);
                return false;
            }

            // The toggle uses the spineIndex and spineProgress that showMarkMenu computed at the
            // last page update.
            if (markManager.isMarked(contentId, spineIndex, spineProgress)) {
                markManager.removeMark(new Mark(contentId, spineIndex, spineProgress));
            } else {
                ContextInfo.getInstance().getEventsManager().trackEvent("CONTENT_EPUB_BOOKMARK");
                markManager.addMark(new Mark(contentId, spineIndex, spineProgress));
            }

            showMarkMenu();

            return true;
        } else if (item.getItemId() == R.id.action_edit || item.getItemId() == R.id.action_edit_menu) {

            if (isBookLoading) {
                DrarorenToast.showToast(this, R.string.reader_loading_media, Toast.LENGTH_SHORT);
                return false;
            }

            startActivityForResult(new Intent(this, EditLayoutActivity.class), READER_EDIT_LAYOUT);

            return true;
        } else if (item.getItemId() == R.id.action_tts || item.getItemId() == R.id.action_tts_menu) {
            if (isBookLoading) {
                DrarorenToast.showToast(this, R.string.reader_loading_media, Toast.LENGTH_SHORT);
                return false;
            }

            // Speech starts 200 ms later on the UI thread.
            UiThreadExecutor.runTask("", this::showTTS, 200L);

            return true;
        } else if (item.getItemId() == R.id.action_end) {
            if (isBookLoading) {
                DrarorenToast.showToast(this, R.string.reader_loading_media, Toast.LENGTH_SHORT);
                return false;
            }

            //Makes user confirm the view finish
            UiThreadExecutor.runTask("", this::delegateUserFinishContent, 200L);

            return true;

        } else if (item.getItemId() == R.id.action_share) {
            // Shares a text message built from the task name and the app name, then records a
            // share event with the task id.
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);

            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));

            sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.content_share_epub, contentTask.getName(), getString(R.string.app_name)));

            sharingIntent.setType("text/plain");

            startActivity(Intent.createChooser(sharingIntent, getString(R.string.reader_share)));

            UiThreadExecutor.runTask("", () -> {
                try {
                    JSONObject customVars = new JSONObject();
                    customVars.put("idTaskReference", contentTask.getTaskId());

                    ContextInfo.getInstance().getEventsManager().trackEvent("SHARE", customVars);
                } catch (JSONException ignored) {
                }
            }, 0L);

            // The share event is tracked in a posted task after the chooser has been started.
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();

            return true;
        } else if (isBookLoading) {
            DrarorenToast.showToast(this, R.string.reader_loading_media, Toast.LENGTH_SHORT);
            return false;

        } else {

            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Hides or restores every item except the search item while search is expanded. Items turned
     * off by resource flags or pomodoro settings are left alone, and for fixed-layout books no
     * item is changed.
     */
    private void setItemsVisibility(Menu menu, MenuItem exception, boolean visible) {

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);

            if (item != exception && (item.getItemId() != R.id.action_index || (getResources().getBoolean(R.bool.reader_menu_should_show_index))) && (item.getItemId() != R.id.action_mark || (getResources().getBoolean(R.bool.reader_menu_should_show_bookmark))) && (item.getItemId() != R.id.action_pomodoro || ContextInfo.getInstance().getBaseManager().shouldShowPomodoroActionView()) && (item.getItemId() != R.id.action_tts || (getResources().getBoolean(R.bool.reader_menu_should_show_tts))) && !(readerBookModel != null && readerBookModel.getBook() != null && readerBookModel.getBook().isFixedLayout())) {
                if (!(item.getItemId() == R.id.action_edit && !getResources().getBoolean(R.bool.reader_menu_should_show_edit)) || (readerBookModel != null && readerBookModel.getBook() != null && readerBookModel.getBook().isFixedLayout())) {
                    item.setVisible(visible);
                }
            }
        }

    }

    /**
     * Inflates the reader menu and adjusts it for the book. Fixed-layout books lose edit, search
     * and speech. The finish action is hidden when the content is only partly consumable or
     * already at 100% progress.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_reader, menu);

        super.onCreateOptionsMenu(menu);

        if (readerBookModel != null && readerBookModel.getBook() != null && readerBookModel.getBook().isFixedLayout()) {
            menu.findItem(R.id.action_edit).setVisible(false);
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_tts).setVisible(false);
        }

        // Both conditions hide the same finish item, independently.
        if (content.getConsumablePortion() < 100) {
            menu.findItem(R.id.action_end).setVisible(false);
        }

        if (content.getProgress() >= 100) {
            menu.findItem(R.id.action_end).setVisible(false);
        }

        MenuItem searchMenuItem = menu.findItem(R.id.action_search);

        markMenuItem = menu.findItem(R.id.action_mark);

        // Refuses to expand search while loading. On expand, the other items are hidden and the
        // collapse arrow is tinted.
        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                if (isBookLoading) {
                    return false;
                }
                Toolbar toolbar = findViewById(R.id.toolbar);
                try {
                    // The collapse icon is reached through a private Toolbar field by reflection.
                    // Any failure leaves it untinted.
                    Field f = toolbar.getClass().getDeclaredField("mCollapseIcon");
                    f.setAccessible(true);
                    Drawable d = (Drawable) f.get(toolbar);
                    if (d != null) {
                        d.setTint(ContextInfo.getInstance().getFlavorManager().getNavTintColor(BaseReaderActivity.this));
                    }
                } catch (Exception ignored) {
                }

                setItemsVisibility(menu, searchMenuItem, false);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {

                setItemsVisibility(menu, searchMenuItem, true);

                return true;
            }
        });

        // Attaches the activity's searchable configuration when the search service is available.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = (SearchView) searchMenuItem.getActionView();

        if (null != searchManager) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }

        searchView.setQueryHint(new SpannableString(getString(R.string.reader_search_title)));

        // Styles the inner SearchView parts by their appcompat ids. Failures are logged, and the
        // menu still builds.
        try {
            EditText searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
            searchEditText.setTextColor(ContextInfo.getInstance().getFlavorManager().getNavTintColor(this));
            searchEditText.setHintTextColor(AppUtils.getDarkenColor(ContextInfo.getInstance().getFlavorManager().getNavTintColor(this)));
            ImageUtil.setCursorColor(searchEditText, AppUtils.getDarkenColor(ContextInfo.getInstance().getFlavorManager().getNavTintColor(this)));

            ImageUtil.setColorFilter(((ImageView) searchView.findViewById(androidx.appcompat.R.id.search_close_btn)).getDrawable(), ContextInfo.getInstance().getFlavorManager().getNavTintColor(this));

            ImageUtil.setColorFilter(((ImageView) searchView.findViewById(androidx.appcompat.R.id.search_voice_btn)).getDrawable(), ContextInfo.getInstance().getFlavorManager().getNavTintColor(this));

            ImageUtil.setColorFilter(((ImageView) searchView.findViewById(androidx.appcompat.R.id.search_mag_icon)).getDrawable(), ContextInfo.getInstance().getFlavorManager().getNavTintColor(this));

            ImageUtil.setColorFilter(ContextCompat.getDrawable(this, R.drawable.icone_fechar), ContextInfo.getInstance().getFlavorManager().getNavTintColor(this));

            ImageUtil.setColorFilter(ContextCompat.getDrawable(this, R.drawable.icone_busca_pequeno), ContextInfo.getInstance().getFlavorManager().getNavTintColor(this));

            ImageUtil.setColorFilter(searchView.findViewById(androidx.appcompat.R.id.search_plate).getBackground(), ContextInfo.getInstance().getFlavorManager().getNavTintColor(this));

            Toolbar toolbar = findViewById(R.id.toolbar);
            Field f = toolbar.getClass().getDeclaredField("mCollapseIcon");
            f.setAccessible(true);
            Drawable d = (Drawable) f.get(toolbar);
            if (d != null) {
                d.setTint(ContextInfo.getInstance().getFlavorManager().getNavTintColor(this));
            }

            // The hint is three spaces with the search icon spanning all of them, so no hint text
            // is shown.
            SpannableStringBuilder headerSpannableString = new SpannableStringBuilder("   ");
            Drawable searchIcon = ContextCompat.getDrawable(this, R.drawable.icone_busca_pequeno);

            ImageUtil.setColorFilter(searchIcon, ContextInfo.getInstance().getFlavorManager().getNavTintColor(this));
            searchIcon.setBounds(0, 0, searchIcon.getIntrinsicWidth(), searchIcon.getIntrinsicHeight());

            ImageSpan imageSpan = new ImageSpan(searchIcon, ImageSpan.ALIGN_BOTTOM);
            headerSpannableString.setSpan(imageSpan, 0, 3, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

            searchEditText.setHint(headerSpannableString);

            final int[] attrs = new int[]{android.R.attr.actionBarSize};
            final TypedArray ta = obtainStyledAttributes(new TypedValue().resourceId, attrs);
            ta.getDimensionPixelSize(0, -1);

            ta.recycle();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The navigation icon must exist by now; requireNonNull throws otherwise.
        ImageUtil.setColorFilter(Objects.requireNonNull(toolbar.getNavigationIcon()), ContextInfo.getInstance().getFlavorManager().getNavTintColor(this));

        setupSearchListeners(searchMenuItem, searchView);

        return true;
    }

    /**
     * Opening the action bar menu cancels the auto-hide timer, so the bars stay while the user
     * picks an item.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {

        if (featureId == AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR && menu != null) {
            countDownTimer.cancel();
        }

        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Losing focus collapses the search item. A submitted query starts a search and collapses the
     * field.
     */
    private void setupSearchListeners(MenuItem menuItem, SearchView searchView) {

        searchView.setOnQueryTextFocusChangeListener((view, hasToCollapse) -> {

            if (!hasToCollapse) {
                MenuItemCompat.collapseActionView(menuItem);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // The length test runs before trimming, so "  a " passes and searches for "a".
                if (query.length() < 3) {
                    DrarorenToast.showToast(BaseReaderActivity.this, R.string.reader_search_min, Toast.LENGTH_SHORT);

                    return false;
                }

                onSearchButtonClick(query.trim());
                MenuItemCompat.collapseActionView(menuItem);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    /**
     * Runs 300 ms after the result arrives. Table-of-contents results go by chapter, annotation or
     * bookmark extra in that order, and a cancelled result hides the bars. The media and
     * annotation screens reload the page, and the edit screen reloads the book with new layout
     * settings.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent i) {

        super.onActivityResult(requestCode, resultCode, i);

        // The delay lets the reader resume first, since reloadPage does nothing while paused.
        executeRunnable(() -> {
            if (requestCode == READER_TAB_LAYOUT) {
                if (resultCode == RESULT_OK) {
                    // The three checks are nested, so a result with none of the extras reloads the
                    // current page and refreshes the menu.
                    if (i == null || i.getExtras() == null || (!i.getExtras().containsKey(READER_CHAPTER_SELECTED))) {
                        if (i == null || i.getExtras() == null || (!i.getExtras().containsKey(READER_ANNOTATION_SELECTED))) {
                            if (i == null || i.getExtras() == null || (!i.getExtras().containsKey(READER_BOOKMARK_SELECTED))) {
                                runOnUiThread(() -> {
                                    getMiddlePageWebView().clearURL();
                                    reloadPage(getPageIndex());
                                    supportInvalidateOptionsMenu();
                                });
                            } else {
                                final Mark mark = (Mark) i.getExtras().get(READER_BOOKMARK_SELECTED);

                                if (mark != null) {
                                    // Example: an item starting at page 40 with 20 pages and a
                                    // mark at 25 gives ceil(40 + 20*25/100) = 45.
                                    setPageIndex((int) Math.ceil(getPageFromContent(mark.getSpineIndex()).first + getReaderBookModel().getContents().get(mark.getSpineIndex()).getTotalOfPages() * mark.getSpineProgress() / 100F));
                                }

                                runOnUiThread(() -> {
                                    reloadPage(getPageIndex());
                                    onUpdatePage();
                                });
                            }
                        } else {
                            final Annotation annotation = (Annotation) i.getExtras().get(READER_ANNOTATION_SELECTED);

                            if (annotation != null) {
                                // An annotation opens at its item's first page; goToHighlight then
                                // scrolls to the highlight within the item.
                                setPageIndex((int) Math.ceil(getPageFromContent(annotation.getSpineIndex()).first));
                            }

                            runOnUiThread(() -> {
                                if (annotation != null) {
                                    reloadPageAndHighlight(getPageIndex(), annotation.getId(), annotation.getTitle());
                                }
                                onUpdatePage();
                            });
                        }
                    } else {
                        // The part before "#" must equal an item path exactly; with no match,
                        // pageIndex stays unchanged. For example, "text/ch3.xhtml#sec2" opens the
                        // first page of ch3 and then moves to "#sec2".
                        String filePath = ReaderUtil.getFixedPath(Objects.requireNonNull(i.getStringExtra(READER_CHAPTER_SELECTED)));
                        for (int j = 0; j < readerBookModel.getContents().size(); j++) {
                            if (readerBookModel.getContents().get(j).getFilePath().equals(filePath.split("#")[0])) {
                                pageIndex = readerBookModel.getContents().get(j).getStartPage();
                                pageIndex = getPageIndex(pageIndex);
                                break;
                            }
                        }

                        // The anchor keeps its leading "#".
                        String anchor = null;
                        if (filePath.contains("#")) {
                            anchor = filePath.substring(filePath.lastIndexOf("#"));
                        }

                        showProgressBar();
                        if (anchor != null) {
                            reloadPageAndGoToAnchor(middlePageWebView, pageIndex, anchor);
                        } else {
                            reloadPage(pageIndex);
                        }
                        saveProgress();
                        onUpdatePage();

                        countDownTimer.start();
                    }
                } else {
                    // Any non-OK result from the table of contents only hides the bars.
                    hideActions();
                }
            } else if (requestCode == READER_MEDIA_REQUEST || requestCode == READER_ADD_ANNOTATION_REQUEST) {
                reloadPage(pageIndex);
                countDownTimer.start();
                onUpdatePage();
            } else if (requestCode == READER_EDIT_LAYOUT) {
                showProgressBar();
                initializeReaderModeColors();
                initializeReaderBrightness();
                loadBook();
            }
        }, 300);
    }

    /**
     * Hides the three page views and the page number until a page finishes loading.
     */
    protected void showProgressBar() {

        executeRunnable(() -> {
            middlePageWebView.setVisibility(View.INVISIBLE);
            nextPageWebView.setVisibility(View.INVISIBLE);
            previousPageWebView.setVisibility(View.INVISIBLE);

            bookPages.setVisibility(View.GONE);
        });
    }

    @Override
    protected boolean shouldSendProgress() {
        return true;
    }

    /**
     * No progress is calculated while loading, because totalPages is not known yet.
     */
    @Override
    protected boolean shouldCalcProgress() {
        if (isBookLoading) {
            return false;
        }
        return super.shouldCalcProgress();
    }

    /**
     * The page is one-based over the total. For example, pageIndex 49 of 200 pages gives 25.
     */
    protected synchronized float getCurrentProgress() {
        try {
            return ((pageIndex + 1f) * 100) / getTotalPages();
        } catch (Exception e) {
            return 0F;
        }
    }

    public boolean isOnSpeechMode() {
        return isOnSpeechMode;
    }

    /**
     * Asks the page script for the selection; the result comes back through onGetTextWithIndex.
     * The dictionary item requests a lookup and the annotation item requests an annotation. The
     * action mode closes 500 ms later.
     */
    public boolean onContextualMenuItemClicked(MenuItem item) {

        if (isBookLoading) {
            DrarorenToast.showToast(this, R.string.reader_loading_media, Toast.LENGTH_SHORT);
            return true;
        }

        if (item.getItemId() == R.id.dictionary) {
            ReaderUtil.getSelectionText(middlePageWebView, false);
        } else if (item.getItemId() == R.id.annotation) {
            ReaderUtil.getSelectionText(middlePageWebView, true);
        }

        // Delayed, so the script can read the selection before the menu closes and clears it.
        UiThreadExecutor.runTask("", () -> {
            if (actionMode != null) {
                actionMode.finish();
            }
        }, 500L);

        return true;
    }

    /**
     * actionMode is cleared 500 ms late, so a tap right after the selection closes is still
     * ignored by the tap zones.
     */
    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);

        executeRunnable(() -> actionMode = null, 500);
    }

    /**
     * Starts a whole-book search from item 0. It clears old hits, shows the search bar and
     * subscribes to results. The first non-empty list jumps to hit 0.
     */
    protected void onSearchButtonClick(String searchValue) {

        clearSearchLists();
        this.searchValue = searchValue;

        isBookSearching = true;

        showProgressBar();

        hideActions();

        searchLayout.setVisibility(View.VISIBLE);
        progressBarSearching.setVisibility(View.VISIBLE);

        searchHasFound = false;

        searchResultTextView.setText(R.string.wait_for_searching);

        // A new subject per search, so results from an earlier subscription never reach this one.
        searchObservable = PublishSubject.create();
        // Each emission is the shared match list, so the label count grows as the scan proceeds.
        // The searching flag tells a partial list from the final one.
        searchSubscription = searchObservable.subscribe(matchIndexesList -> {
            if (isBookSearching) {
                onUpdateSearchLabel();

                if (!searchHasFound) {
                    if (matchIndexesList.size() > 0) {
                        searchHasFound = true;
                        showSearch();
                    }
                }
            } else {
                if (!searchHasFound) {
                    if (matchIndexesList.size() > 0) {
                        onUpdateSearchLabel();
                        searchHasFound = true;
                        showSearch();
                    }
                }
                UiThreadExecutor.runTask("", () -> progressBarSearching.setVisibility(View.GONE), 0L);
            }

        }, throwable -> {
            // No match anywhere: a toast is shown, search closes, and the current page returns.
            showOnSearchNoResult();
            hideSearch();
            onUpdatePage();
            reloadPage(pageIndex);
        });

        searchPages(0);
    }

    /**
     * Jumps to the first hit on the UI thread.
     */
    private void showSearch() {

        UiThreadExecutor.runTask("", () -> {
            searchIndex = 0;
            reloadSearchPage();
        }, 0L);
    }

    /**
     * Loads the item holding the current hit at its first page, and goToSearch scrolls to the
     * match ordinal. A hit beyond the allowed pages triggers onNotAllowedPages instead.
     */
    private void reloadSearchPage() {

        executeRunnable(() -> {
            try {
                middlePageWebView.setLoading(true);

                // The pair's first value is the spine item, and its second is the match ordinal
                // within that item.
                ReaderContentModel content = readerBookModel.getContents().get(matchIndexesList.get(searchIndex).first);

                pageIndex = content.getStartPage();

                // pageIndex is already set to the item's first page before this check.
                if (pageIndex >= getAllowedTotalPages()) {
                    onNotAllowedPages();
                    return;
                }

                String url = bookFile.toURI().toString() + "/" + content.getFilePath();

                String html = ReaderUtil.prepareContentForCurrentState(getApplicationContext(), content, middlePageWebView, readerBookModel.getBook().isFixedLayout());

                // The query is escaped into the script, like anchors and highlights.
                String anchor = "javascript:goToSearch(" + matchIndexesList.get(searchIndex).second + ", '" +
                        escapeJavaScriptString(searchValue) + "')";

                onUpdatePage();

                onUpdateSearchLabel();

                middlePageWebView.loadDataWithBaseURL(url, html, anchor, pageIndex);

            } catch (Exception e) {
                Log.e("TAG", "Error Finding Page " + e.getMessage());
                finish();
            }
        });

    }

    /**
     * Stops receiving results, clears the searching flag, hides the search bar and removes the
     * highlights from the middle view.
     */
    private void hideSearch() {

        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }

        isBookSearching = false;

        UiThreadExecutor.runTask("", () -> {
            searchLayout.setVisibility(View.GONE);

            ReaderUtil.removeHighlight(middlePageWebView);
        }, 0L);
    }

    /**
     * Shows the bar and a counter of the current hit against the total. For example, the second of
     * 7 hits shows 2 and 7.
     */
    private void onUpdateSearchLabel() {

        UiThreadExecutor.runTask("", () -> {
            searchLayout.setVisibility(View.VISIBLE);

            // searchIndex is zero-based, so 1 is added for display.
            searchResultTextView.setText((searchIndex + 1) + " de " + matchIndexesList.size());
        }, 0L);
    }

    /**
     * Replaces the list with a new instance, so later searches do not reuse the list handed to
     * earlier subscribers.
     */
    private void clearSearchLists() {

        matchIndexesList.clear();
        matchIndexesList = new ArrayList<>();
    }

    /**
     * The toast is posted to the UI thread, because it is called from the subject's error
     * callback.
     */
    protected void showOnSearchNoResult() {

        executeAsync(() -> DrarorenToast.showToast(getApplicationContext(), R.string.reader_search_no_results, Toast.LENGTH_SHORT));
    }

    /**
     * A tap only turns when a further page exists. The curl view then calls onMoving and
     * onFinishMovement as for a swipe.
     */
    protected void onNextPage() {

        if (pageIndex < totalPages - 1) {
            pageCurlView.onPageClick(2);
        }
    }

    protected void onPreviousPage() {

        if (pageIndex > 0) {
            pageCurlView.onPageClick(1);
        }
    }

    /**
     * Steps to the next hit. At the last hit a toast says no more results, or no results when the
     * list is empty.
     */
    protected void onNextPageSearched() {

        if (searchIndex < matchIndexesList.size() - 1) {
            searchIndex++;
            reloadSearchPage();
        } else {
            DrarorenToast.showToast(this, matchIndexesList.size() == 0 ? R.string.reader_search_no_results : R.string.reader_search_no_more_results, Toast.LENGTH_SHORT);
        }
    }

    protected void onPreviousPageSearched() {

        if (searchIndex > 0) {
            searchIndex--;
            reloadSearchPage();
        }
    }

    /**
     * Refused for fixed-layout books. A zero media volume gives a warning but speech still starts.
     */
    private void showTTS() {

        if (readerBookModel.getBook().isFixedLayout()) {
            DrarorenToast.showToast(this, R.string.epub_no_audio_support_fixed_layout, Toast.LENGTH_SHORT);
            return;
        }

        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Only the music stream is checked.
        if (audio != null && audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            DrarorenToast.showToast(this, R.string.epub_volume_up_msg, Toast.LENGTH_SHORT);
        }

        hideActions();

        ttsLayout.setVisibility(View.VISIBLE);

        isOnSpeechMode = true;

        ContextInfo.getInstance().getEventsManager().trackEvent("CONTENT_EPUB_TTS");

        onTTSSpeechStart();
    }

    /**
     * True when every item before the one holding the last allowed page already has text. For
     * example, a limit falling in item 5 checks items 0 to 4.
     */
    private boolean isTTSTextLoaded() {
        for (int i = 0; i < getContentFromPage(getAllowedTotalPages()).first; i++) {
            if (!readerBookModel.getContents().get(i).isIsTextLoaded()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Collects page text on a new thread and publishes the growing map after each item. It goes
     * first from the item holding the previous page to the end, then wraps to the items before it.
     * Items without text are extracted in the counting view while the thread waits on the
     * semaphore. Collection stops at the allowed page limit, and the stream completes only if
     * extraction was needed.
     */
    protected synchronized Observable<Map<Integer, String>> getTextForTTS() {

        isTTSLoading = true;

        PublishSubject<Map<Integer, String>> publishSubject = PublishSubject.create();

        new Thread(() -> {

            Map<Integer, String> pagesContent = new HashMap<>();

            // Starts one page back, so the item holding the previous page is included; at page 0
            // it starts at page 0.
            Pair<Integer, ReaderContentModel> firstContent = getContentFromPage(getPageIndex() > 0 ? getPageIndex() - 1 : getPageIndex());
            int startPage = firstContent.second.getStartPage();
            int contentIndex = firstContent.first;
            // Computed once at start. When all text was already loaded, onCompleted is never sent.
            boolean isContentLoaded = isTTSTextLoaded();

            contentLoop:
            for (int i = contentIndex; i < readerBookModel.getContents().size(); i++) {

                if (isTTSLoading) {

                    if (!readerBookModel.getContents().get(i).isIsTextLoaded()) {
                        try {

                            countTTSPages(loadingPageWebView, i);
                            // Blocks until handlePageTTSText releases a permit. onDestroy clears
                            // the flag and releases one, so a waiting thread wakes and leaves.
                            ttsSemaphore.acquire();

                            if (!isTTSLoading) {
                                break;
                            }
                        } catch (InterruptedException e) {
                            hideTTS();
                            return;
                        }
                    }

                    // An item with no text still gets an empty string for each of its pages, so
                    // the page keys stay continuous.
                    if (readerBookModel.getContents().get(i).getPageText() != null) {

                        for (int j = 0; j < readerBookModel.getContents().get(i).getTotalOfPages(); j++) {

                            if (readerBookModel.getContents().get(i).getPageText().length > j && (!TextUtils.isEmpty(readerBookModel.getContents().get(i).getPageText()[j]))) {
                                // Keys are global page numbers. For example, an item starting at
                                // 40 with 3 pages fills keys 40, 41 and 42.
                                pagesContent.put(startPage, readerBookModel.getContents().get(i).getPageText()[j]);
                            } else {
                                pagesContent.put(startPage, "");
                            }

                            startPage++;

                            // Stops at the allowed limit. For example, with 30 allowed pages, key
                            // 29 is the last filled before publishing and leaving both loops.
                            if (startPage >= getAllowedTotalPages()) {

                                publishSubject.onNext(pagesContent);

                                break contentLoop;
                            }
                        }

                        publishSubject.onNext(pagesContent);
                    } else {
                        for (int j = 0; j < readerBookModel.getContents().get(i).getTotalOfPages(); j++) {
                            pagesContent.put(startPage, "");
                            startPage++;
                        }
                        publishSubject.onNext(pagesContent);
                    }
                } else {
                    if (!isContentLoaded) {
                        publishSubject.onCompleted();
                    }

                    return;
                }
            }

            // The wrap-around pass refills from page 0 up to the starting item, using the same
            // rules.
            int currentPage = 0;

            for (int i = 0; i < contentIndex; i++) {

                if (isTTSLoading) {

                    if (!readerBookModel.getContents().get(i).isIsTextLoaded()) {
                        try {

                            countTTSPages(loadingPageWebView, i);
                            ttsSemaphore.acquire();

                            if (!isTTSLoading) {
                                break;
                            }

                        } catch (InterruptedException e) {
                            hideTTS();
                            return;
                        }
                    }

                    if (readerBookModel.getContents().get(i).getPageText() != null) {

                        for (int j = 0; j < readerBookModel.getContents().get(i).getTotalOfPages(); j++) {

                            if (readerBookModel.getContents().get(i).getPageText().length > j && (!TextUtils.isEmpty(readerBookModel.getContents().get(i).getPageText()[j]))) {
                                pagesContent.put(currentPage, readerBookModel.getContents().get(i).getPageText()[j]);
                            } else {
                                pagesContent.put(currentPage, "");
                            }

                            currentPage++;

                            // The same page limit applies in the wrap-around pass, and it also
                            // ends collection.
                            if (currentPage >= getAllowedTotalPages()) {

                                publishSubject.onNext(pagesContent);

                                isTTSLoading = false;

                                break;
                            }
                        }

                        publishSubject.onNext(pagesContent);
                    } else {
                        for (int j = 0; j < readerBookModel.getContents().get(i).getTotalOfPages(); j++) {
                            pagesContent.put(currentPage, "");
                            currentPage++;
                        }
                        publishSubject.onNext(pagesContent);
                    }

                } else {
                    break;
                }
            }

            isTTSLoading = false;

            // The completion signal is sent only when text had to be extracted, matching the check
            // at the start.
            if (!isContentLoaded) {
                publishSubject.onCompleted();
            }

        }).start();

        return publishSubject;
    }

    /**
     * Subclasses build the speech controls inside the given layout. It is called from
     * initializeViews before any page loads.
     */
    protected abstract void initializeTTSView(View ttsLayout);

    public BookDataManager getBookDataManager() {
        return bookDataManager;
    }

    /**
     * Leaves speech mode and hides its views. If text was still being collected, the current page
     * is reloaded. Collection is then stopped, the subclass is told, and rotation is unlocked.
     */
    protected void hideTTS() {

        isOnSpeechMode = false;

        ttsLayout.setVisibility(View.GONE);
        loadingPageWebView.setVisibility(View.GONE);

        // Tested before isTTSLoading is cleared below, so the reload happens only while collection
        // was still running.
        if (isTTSLoading()) {
            reloadPage(getPageIndex());
            onUpdatePage();
        }

        isTTSLoading = false;

        onTTSSpeechStop();

        unlock();
    }

    /**
     * Cleared after the base pause, so later reloads and dialogs wait for the next resume.
     */
    @Override
    public void onPause() {

        super.onPause();

        isResumed = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        //skip the base class behavior
    }

    /**
     * Exposes the current-page view, for example so subclasses can run scripts on it.
     */
    public CustomWebView getMiddlePageWebView() {

        return middlePageWebView;
    }

    /**
     * Highlights the annotations stored for spineIndex, which showMarkMenu updates on every page
     * change. Nothing is drawn when the list is null or empty.
     */
    public void handleAnnotation() {
        runOnUiThread(() -> {

            List<Annotation> annotationList = annotationManager.getAnnotationListFromSpineIndex(contentId, spineIndex);

            if (annotationList != null && !annotationList.isEmpty()) {

                ReaderUtil.highlightAnnotationList(middlePageWebView, annotationList);
            }
        });
    }

    /**
     * Called once after the first parse of the book, before any page count.
     */
    public abstract void initializeProgressValues();

    /**
     * Called when the user reaches a page beyond the allowed limit by curl, search or banner tap.
     */
    public abstract void onNotAllowedPages();

    /**
     * Receives non-empty selected text and its type when the user asks to annotate.
     */
    public abstract void onAddAnnotation(String text, int type);

    /**
     * Called with the id of a highlight tapped in the page.
     */
    public abstract void onEditAnnotation(int annotationId);

    /**
     * Supplies the page first shown after loading. onPagesPartialReady pulls it back one page when
     * it is past the end.
     */
    public abstract int loadCurrentPage();

    /**
     * Called once all pages are counted, so it can compute the limit from totalPages.
     */
    public abstract void setAllowedTotalPages();

    /**
     * Called each time a page finishes showing, after the loading UI is cleared.
     */
    protected abstract void onPageScrollFinished();

    /**
     * Called when speech mode opens; getTextForTTS supplies the page text.
     */
    public abstract void onTTSSpeechStart();

    public abstract void onTTSSpeechStop();

    /**
     * Called on chapter jumps and when finishing.
     */
    public abstract void saveProgress();

    /**
     * Path of the book file parsed in loadBook.
     */
    public abstract String getBookFile();

    /**
     * Folder prefix that every resource URL must contain; also the base of bookFile.
     */
    public abstract String getBookFolder();

    public boolean isAppResumed() {

        return isResumed;
    }

    public boolean isTTSLoading() {

        return isTTSLoading;
    }

    /**
     * Shows the confirm-finish dialog while resumed. While paused, the positive action is stored
     * in onAppResumeRunnable instead.
     */
    public void delegateUserFinishContent() {

        if (isAppResumed()) {
            String positive = getString(R.string.yes);
            String negative = getString(R.string.no);

            ExaCustomDialog dialog = new ExaCustomDialog(null, getString(R.string.epub_finish_description), null, null, null, null, positive, () -> {
                onFinishDialogPositiveClick();
                return null;
            }, negative, () -> {
                onFinishDialogNegativeClick();
                return null;
            }, false, true, true);

            dialog.show(getSupportFragmentManager(), getClass().getName());
        } else {
            // The stored action confirms finishing without asking.
            onAppResumeRunnable = this::onFinishDialogPositiveClick;
        }
    }

    /**
     * Sends the finished-content analytics event with the yes answer, marks the read ended, saves
     * progress and closes.
     */
    protected void onFinishDialogPositiveClick() {

        //Add use case on positive click
        AnalyticsEventUtils.INSTANCE.sendAnalyticsEventFinishedContent(contentTask.getTaskTypeId().getTaskType(BaseReaderActivity.this).toLowerCase(Locale.getDefault()), AppUtils.removeSpellingSigns(contentTask.getName().toLowerCase(Locale.getDefault()).replaceAll(" ", "-")), String.valueOf(contentTask.getTaskId()), TextUtils.join(":", getCategoryNames()), TextUtils.join(":", contentTask.getCategoryList()), "ler", AppUtils.removeSpellingSigns(getString(R.string.yes).toLowerCase(Locale.getDefault()).replaceAll(" ", "-")));
        // Set before saveProgress, so the save sees the finished state.
        isReadEnded = true;
        saveProgress();
        finish();
    }

    /**
     * Sends the event with the no answer. The reader closes only when it is on the final page with
     * loading done.
     */
    protected void onFinishDialogNegativeClick() {

        //Add use case on negative click
        AnalyticsEventUtils.INSTANCE.sendAnalyticsEventFinishedContent(contentTask.getTaskTypeId().getTaskType(BaseReaderActivity.this).toLowerCase(Locale.getDefault()), AppUtils.removeSpellingSigns(contentTask.getName().toLowerCase(Locale.getDefault()).replaceAll(" ", "-")), String.valueOf(contentTask.getTaskId()), TextUtils.join(":", getCategoryNames()), TextUtils.join(":", contentTask.getCategoryList()), "ler", AppUtils.removeSpellingSigns(getString(R.string.no).toLowerCase(Locale.getDefault()).replaceAll(" ", "-")));

        // Example: with totalPages 120, only pageIndex 119 closes.
        if (!isBookLoading && pageIndex + 1 == totalPages) {
            isOnLastPage = true;

            finish();
        }
    }

    /**
     * Marks the exit as back, so shouldShowFinishScreen is false, then finishes without calling
     * the base behaviour.
     */
    @Override
    public void onBackPressed() {

        isBackPressed = true;

        finish();
    }

    /**
     * Stops speech collection and destroys and nulls every web view after the base teardown.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        isTTSLoading = false;
        // Releases one permit, so a speech thread blocked in getTextForTTS wakes, sees the cleared
        // flag and exits.
        ttsSemaphore.release();

        if (loadingPageWebView != null) {
            loadingPageWebView.destroy();
            loadingPageWebView = null;
        }

        if (searchingWebView != null) {
            searchingWebView.destroy();
            searchingWebView = null;
        }

        if (middlePageWebView != null) {
            middlePageWebView.destroy();
            middlePageWebView = null;
        }

        if (previousPageWebView != null) {
            previousPageWebView.destroy();
            previousPageWebView = null;
        }

        if (nextPageWebView != null) {
            nextPageWebView.destroy();
            nextPageWebView = null;
        }
    }

    /**
     * Finish message built from the book title; it needs a parsed book.
     */
    protected String getDialogFinishMessage() {

        return getString(R.string.finish_epub_msg, readerBookModel.getBook().getTitle());
    }

    protected String getDialogFinishTitle() {

        return getString(R.string.epub_finish_title);
    }
}
