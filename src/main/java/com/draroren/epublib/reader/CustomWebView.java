/*
 * A WebView that shows book chapters and turns touches into reader actions. Its touch listener
 * splits each gesture between three handlers: a GestureDetector for taps and image double taps, a
 * page-curl view that takes drags, and the WebView's own handling, which pinch zoom and panning
 * use only in fixed layout. Chapter markup is loaded for display, page counting or text-to-speech,
 * and onPageFinished picks the matching JavaScript call or follow-up URL from the flags those
 * loaders set. Resource requests go through WebResourceInterface. Navigation, layout, selection
 * menus and scroll or scale changes are reported to CustomWebViewInterface.
 */
package com.draroren.epublib.reader;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draroren.epublib.R;
import com.draroren.epublib.view.PageCurlView;

public class CustomWebView extends WebView {

    /**
     * Distance in pixels a touch may move from its down point on either axis before it counts as a
     * drag. For example, a down at x=100 followed by a move to x=135 exceeds it.
     */
    private static final int DELTA_DOWN = 30;
    /**
     * Both this and selectTextSize are set by the long-click listener.
     */
    public boolean textSelected = false;
    public int selectTextSize = 0;
    private CustomWebViewInterface customWebViewInterface;
    private WebResourceInterface webResourceInterface;

    /**
     * Base URL of the markup last loaded. A display load with the same base in reflowable mode
     * skips reloading and only loads finishScrollURL.
     */
    private String baseURL = null;
    /**
     * URL loaded once at the next display-mode finish, then cleared.
     */
    private String finishScrollURL = null;
    /**
     * True from the start of a markup load until a count-mode finish, or until a display finish
     * with no follow-up URL pending.
     */
    private boolean loading = false;
    private boolean countMode = false;
    private boolean ttsMode = false;

    /**
     * One-shot flag: the next confirmed single tap is ignored and the flag is reset.
     */
    private boolean clickDisabled = false;

    private boolean isPageFinished = false;
    private int actualPage;
    private int spineIndex;
    private boolean isScrollAllowed = true;

    private boolean isFixedLayout = false;

    /**
     * Scale recorded at the first touch while it is still zero. A fixed-layout page whose current
     * scale is above it counts as zoomed in, so drags pan it instead of turning the page.
     */
    private float initialScale;
    /**
     * True while a fixed-layout pinch is in progress. It keeps events from the gesture detector
     * until the next down or up.
     */
    private boolean isScaling;

    private float oldXDown;
    private float oldYDown;
    private float oldScale;
    /**
     * True once the current touch has moved past DELTA_DOWN. It blocks long-press selection and
     * sends the drag to the page-curl view.
     */
    private boolean selectionDisabled;

    private float previousScale = 0;

    public CustomWebView(Context context) {
        super(context);
        initializeWebView();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "SetWorldReadable"})
    private void initializeWebView() {
        final CustomWebView webView = this;
        final GestureDetector gestureDetector = new GestureDetector(this.getContext(), gestureListener);

        this.setWebChromeClient(new WebChromeClient());

        // Returning true consumes the long click, so when the press has already become a drag,
        // WebView does not start text selection.
        this.setOnLongClickListener(view -> {
            selectTextSize = 1;
            textSelected = true;
            return selectionDisabled;
        });

        // Returning true from this listener keeps the event from WebView's own onTouchEvent;
        // returning false lets that run afterwards.
        this.setOnTouchListener((v, event) -> {
            if (!isScrollAllowed) {
                // super here is WebView, so with scrolling disabled, events go straight to WebView
                // and skip the gesture detector and the page-curl view.
                return super.onTouchEvent(event);
            }

            if (initialScale == 0) {
                initialScale = getScale();
            }

            // With two or more fingers, only a fixed-layout page may pinch zoom. Reflowable pages
            // swallow the event, so their scale never changes.
            if (event.getPointerCount() > 1) {
                if (isFixedLayout) {
                    isScaling = true;

                    return super.onTouchEvent(event);
                }

                return true;
            }

            // The detector is skipped during a fixed-layout pinch. When it reports the event as
            // handled, nothing below sees it.
            if ((!(isFixedLayout && isScaling) && gestureDetector.onTouchEvent(event))) {
                return true;
            }

            // Each new gesture resets the pinch and drag flags and records where it started.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isScaling = false;
                selectionDisabled = false;

                oldScale = getScale();
                oldXDown = event.getX();
                oldYDown = event.getY();
            }

            // Matches the last finger lifting and the second pointer lifting. ACTION_POINTER_UP
            // (6) plus pointer index 1 shifted left by ACTION_POINTER_ID_SHIFT (8) gives 262.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == (MotionEvent.ACTION_POINTER_UP + (1 << MotionEvent.ACTION_POINTER_ID_SHIFT))) {
                isScaling = false;

                if (Math.abs(event.getX() - oldXDown) > DELTA_DOWN || Math.abs(event.getY() - oldYDown) > DELTA_DOWN) {
                    selectionDisabled = true;
                }
            }

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (Math.abs(event.getX() - oldXDown) > DELTA_DOWN || Math.abs(event.getY() - oldYDown) > DELTA_DOWN) {
                    selectionDisabled = true;
                }
            }

            if (customWebViewInterface != null) {
                // Drags go to the page-curl view to turn pages. On a fixed-layout page zoomed past
                // its initial scale, they fall through so the page can be panned.
                if (customWebViewInterface.getPageCurlView() != null && selectionDisabled && (!isFixedLayout || initialScale >= getScale())) {
                    return customWebViewInterface.getPageCurlView().onTouchEvent(event);
                }
            }

            // Reflowable pages consume only moves, so their content never scrolls by finger, while
            // down and up still reach WebView.
            if (!isFixedLayout) {
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }

            return super.onTouchEvent(event);
        });

        this.setLayerType(LAYER_TYPE_HARDWARE, null);

        // Remote debugging of page content is turned on only for debuggable builds.
        if ((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            CustomWebView.setWebContentsDebuggingEnabled(true);
        }

        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);
        this.setScrollContainer(false);

        // Cache, cookies, history and form data are cleared on every construction. LOAD_NO_CACHE
        // in the settings then keeps resources out of the cache.
        this.clearCache(true);
        CookieSyncManager.createInstance(getContext());
        CookieManager.getInstance().removeAllCookie();
        this.clearHistory();
        this.clearFormData();

        initializeWebViewSettings(this.getSettings());

        // The listener removes itself on the first layout, when width and height are known, and
        // reports them 500 ms later. customWebViewInterface must be set before that first layout,
        // or onInit is never called.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (customWebViewInterface != null) {
                    webView.postDelayed(() -> customWebViewInterface.onInit(webView.getWidth(), webView.getHeight()), 500);
                }
            }
        });

        this.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                final String url = request.getUrl().toString();
                if (webResourceInterface != null) {
                    // A non-null response from the resource interface serves the request from the
                    // book's files; otherwise WebView's default loading applies.
                    final WebResourceResponse webResourceResponse = webResourceInterface.getWebResourceResponseFromFile(url);
                    if (webResourceResponse != null) {
                        return webResourceResponse;
                    }
                }

                return super.shouldInterceptRequest(view, request);
            }

            // Annotation-click URLs are swallowed. Any other URL is decided by the interface, and
            // with no interface set every navigation is blocked. This overload is the string form;
            // the next one takes a WebResourceRequest on API 24 and above.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("onEpubReaderAnnotationClick")) {
                    return true;
                }

                if (customWebViewInterface != null) {
                    return customWebViewInterface.shouldOverrideUrlLoading(url);
                }
                return true;
            }

            @TargetApi(Build.VERSION_CODES.N)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (request.getUrl().toString().contains("onEpubReaderAnnotationClick")) {
                    return true;
                }

                if (customWebViewInterface != null) {
                    return customWebViewInterface.shouldOverrideUrlLoading(request.getUrl().toString());
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hands off to this class's own onPageFinished, which holds the mode handling.
                CustomWebView.this.onPageFinished(url);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                if (customWebViewInterface != null) {
                    customWebViewInterface.onScaleChanged();
                }
            }
        });
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    protected void initializeWebViewSettings(WebSettings settings) {
        // JavaScript is needed for the page-info and page-text calls made after loading.
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);

        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        // Pages may read file and content URIs, but script in a file URL cannot read other file
        // URLs or other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        settings.setDomStorageEnabled(true);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSaveFormData(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setLoadWithOverviewMode(false);
        settings.setUseWideViewPort(false);
        settings.setRenderPriority(WebSettings.RenderPriority.LOW);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setPluginState(WebSettings.PluginState.ON);

        // On API 24 and above, share, web search and process-text entries are removed from the
        // selection menu.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            settings.setDisabledActionModeMenuItems(WebSettings.MENU_ITEM_SHARE | WebSettings.MENU_ITEM_WEB_SEARCH | WebSettings.MENU_ITEM_PROCESS_TEXT);
        }
    }

    /**
     * Count mode asks the page script for page info and ends loading without notifying the
     * interface. TTS mode asks for the page text and leaves both loading and the interface
     * untouched. Display mode loads any pending finishScrollURL, then reports the finish. Count
     * mode is checked first, so it wins when both flags are set.
     */
    public void onPageFinished(String url) {
        isPageFinished = true;

        if (countMode) {
            evaluateJavascript("getAllPagesInfo(" + getActualPage() + ");", null);
            loading = false;
        } else if (isTtsMode()) {
            evaluateJavascript("getAllPagesText(" + getActualPage() + ");", null);
        } else {
            // The pending URL is loaded once and cleared, and loading stays true until a later
            // finish arrives with none pending.
            if (finishScrollURL != null) {
                loadUrl(finishScrollURL);
                finishScrollURL = null;
            } else {
                loading = false;
            }

            if (customWebViewInterface != null) {
                customWebViewInterface.onPageFinished(url, actualPage);
            }
        }
    }

    /**
     * Loads a chapter for display without touching the mode flags. New markup is loaded only when
     * the base URL changes or the page is fixed layout. Otherwise the chapter already shown is
     * kept, isPageFinished is set at once, and only finishScrollURL is loaded. Example: two calls
     * with the same base for a reflowable chapter load the markup once, then only the scroll URL.
     */
    public void loadDataWithBaseURL(String baseUrl, String data, String finishScrollURL, int page) {
        this.isPageFinished = false;
        this.finishScrollURL = finishScrollURL;
        this.setActualPage(page);

        if (baseUrl != null && (this.baseURL == null || !this.baseURL.equals(baseUrl))) {
            this.baseURL = baseUrl;
            loading = true;
            loadDataWithBaseURL(baseUrl, data, "application/xhtml+xml", "UTF8", null);
        } else if (isFixedLayout) {
            this.baseURL = baseUrl;
            loading = true;
            loadDataWithBaseURL(baseUrl, data, "application/xhtml+xml", "UTF8", null);
        } else {
            this.isPageFinished = true;
            loadUrl(finishScrollURL);
        }
    }

    /**
     * Loads a chapter for page counting. It always reloads, turns count mode on and TTS mode off,
     * and records the base URL, so a later display call with the same base skips reloading unless
     * clearURL() runs first.
     */
    public void loadDataWithBaseURL(String baseUrl, String data, int page) {
        this.isPageFinished = false;
        this.setActualPage(page);
        countMode = true;
        ttsMode = false;
        this.baseURL = baseUrl;
        loadDataWithBaseURL(baseUrl, data, "application/xhtml+xml", "UTF8", null);
    }

    /**
     * Loads a chapter for text-to-speech but leaves countMode as it is, so count mode must be off
     * for the TTS branch of onPageFinished to run.
     */
    public void loadDataWithBaseURLForTTS(String baseUrl, String data, int page) {
        this.isPageFinished = false;
        this.setActualPage(page);
        ttsMode = true;
        this.baseURL = baseUrl;
        loadDataWithBaseURL(baseUrl, data, "application/xhtml+xml", "UTF8", null);
    }

    public void setCustomWebViewInterface(CustomWebViewInterface customWebViewInterface) {
        this.customWebViewInterface = customWebViewInterface;
    }

    public boolean isCountMode() {
        return countMode;
    }

    public void setCountMode(boolean countMode) {
        this.countMode = countMode;
    }

    public boolean isTtsMode() {
        return ttsMode;
    }

    public void setTtsMode(boolean ttsMode) {
        this.ttsMode = ttsMode;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public String getBaseURL() {
        return baseURL;
    }

    public String getFinishScrollURL() {
        return finishScrollURL;
    }

    /**
     * Makes the next display load reload its markup even when the base URL is the same.
     */
    public void clearURL() {
        baseURL = null;
    }

    public void setActualPage(int actualPage) {
        this.actualPage = actualPage;
    }

    public int getActualPage() {
        return actualPage;
    }

    public int getSpineIndex() {
        return spineIndex;
    }

    public void setSpineIndex(int spineIndex) {
        this.spineIndex = spineIndex;
    }

    public boolean isClickDisabled() {
        return clickDisabled;
    }

    public void setClickDisabled(boolean clickDisabled) {
        this.clickDisabled = clickDisabled;
    }

    public boolean isPageFinished() {
        return isPageFinished;
    }

    /**
     * Setting this to zero makes the next touch record the current scale again.
     */
    public void setInitialScale(float initialScale) {
        this.initialScale = initialScale;
    }

    public boolean isFixedLayout() {
        return isFixedLayout;
    }

    public void setFixedLayout(boolean fixedLayout) {
        isFixedLayout = fixedLayout;
    }

    public boolean isScrollAllowed() {
        return isScrollAllowed;
    }

    public void setScrollAllowed(boolean scrollAllowed) {
        isScrollAllowed = scrollAllowed;
    }

    @Override
    public ActionMode startActionMode(final ActionMode.Callback callback) {
        ActionMode actionMode = super.startActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode arg0, Menu arg1) {
                return callback.onCreateActionMode(arg0, arg1);
            }

            @Override
            public boolean onPrepareActionMode(ActionMode arg0, Menu arg1) {
                boolean returnValue = callback.onPrepareActionMode(arg0, arg1);

                arg1.clear();

                MenuInflater inflater = new MenuInflater(getContext());
                int menuResource = isFixedLayout ? R.menu.menu_selection_fixed : R.menu.menu_selection;
                inflater.inflate(menuResource, arg1);

                arg0.invalidateContentRect();
                return returnValue;
            }

            @Override
            public boolean onActionItemClicked(ActionMode arg0, MenuItem arg1) {
                return callback.onActionItemClicked(arg0, arg1);
            }

            @Override
            public void onDestroyActionMode(ActionMode arg0) {
                callback.onDestroyActionMode(arg0);
            }
        });
        if (customWebViewInterface != null) {
            actionMode = customWebViewInterface.onStartActionMode(actionMode);
        }
        return actionMode;
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        ActionMode actionMode = super.startActionMode(callback, ActionMode.TYPE_FLOATING);
        if (customWebViewInterface != null) {
            actionMode = customWebViewInterface.onStartActionMode(actionMode);
        }
        return actionMode;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (customWebViewInterface != null) {
            customWebViewInterface.onScrollChanged();
        }
    }

    public void setWebResourceInterface(WebResourceInterface webResourceInterface) {
        this.webResourceInterface = webResourceInterface;
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            HitTestResult hr = CustomWebView.this.getHitTestResult();
            if (hr.getType() == HitTestResult.IMAGE_TYPE) {
                if (customWebViewInterface != null) {
                    customWebViewInterface.shouldOverrideUrlLoading(hr.getExtra());
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // clickDisabled swallows exactly one tap and is then reset.
            if (CustomWebView.this.isClickDisabled()) {
                CustomWebView.this.setClickDisabled(false);
                return false;
            }

            HitTestResult hr = CustomWebView.this.getHitTestResult();
            if (hr == null) {
                return false;
            }
            // Taps on links or linked images are reported as centre taps and not consumed.
            if (hr.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE || hr.getType() == HitTestResult.SRC_ANCHOR_TYPE) {
                if (customWebViewInterface != null) {
                    customWebViewInterface.onTouchCenter();
                }
                return false;
            }

            if (customWebViewInterface != null) {
                // The left and right zones each take 30% of the width in integer pixels. With a
                // width of 1080, width is 324, so x < 324 is left, x > 756 is right, and anything
                // between, edges included, is centre.
                int width = (CustomWebView.this.getWidth() * 30) / 100;

                if (e.getX() < width) {
                    customWebViewInterface.onTouchLeft();
                } else if (e.getX() > CustomWebView.this.getWidth() - width) {
                    customWebViewInterface.onTouchRight();
                } else {
                    customWebViewInterface.onTouchCenter();
                }
            }

            return true;
        }
    };

    /**
     * Callbacks from this view to the reader. A null getPageCurlView() keeps drags inside the
     * WebView.
     */
    public interface CustomWebViewInterface {
        void onInit(int width, int height);

        /**
         * actualPageInChapter is the page passed to the most recent loader call.
         */
        void onPageFinished(String url, int actualPageInChapter);

        void onTouchCenter();

        void onTouchLeft();

        void onTouchRight();

        boolean shouldOverrideUrlLoading(String url);

        ActionMode onStartActionMode(ActionMode actionMode);

        void onScaleChanged();

        void onScrollChanged();

        PageCurlView getPageCurlView();
    }
}
