/*
 * Shows an external login page in a WebView once a user session exists, and turns the token that
 * page hands back into a stored, synced login. onCreateView checks every second until the user
 * manager reports a logged-in user, then init sets up the WebView and loads the login method's
 * action param with the current user token appended. The page returns a token in one of two ways:
 * it navigates to a URL containing "validacao-login" with a non-empty token query parameter, or it
 * calls JavaScriptCallback. onLoginSuccess stores the token and runs a sync. Only when the sync
 * reports true is the listener told onLoginSuccess; failures at either step go to the hosting
 * StartActivity's onError.
 */
package br.com.gardelin.initializer.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import br.com.gardelin.R;
import br.com.gardelin.utils.custom.StartActivity;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.utils.DrarorenToast;
import com.draroren.flavor.model.AuthenticationMethods;

import rx.functions.Action1;

public class LoginByExternalUrlFragment extends BaseFragment {
    /**
     * Name under which JavaScriptCallback is exposed to page scripts, so the page calls it as
     * Android.userCallback(token, message).
     */
    protected static final String JAVASCRIPT_INTERFACE_NAME = "Android";

    private OnFragmentListener onFragmentInteractionListener;
    private WebView          webView;
    protected ImageView      backButton;
    /**
     * Kept in a field so the polling lambda can post itself again by reference.
     */
    private Runnable         runnableInit;

    /**
     * Filled from arguments by injectExtras; it gives the URL prefix for the page and is handed
     * back to the listener on success.
     */
    private AuthenticationMethods authenticationMethods;

    /**
     * Set true on the first finished page, so hideProgressBar runs once for this fragment instance
     * and not on every later page load.
     */
    private boolean forceShowLoading = false;

    public LoginByExternalUrlFragment() {
    }

    public interface OnFragmentListener {
        void onLoginFragmentStarted();
        void onLoginSuccess(AuthenticationMethods loginMethod);
        void showProgressBar();
        void hideProgressBar();
    }

    /**
     * The login method goes under "targetLoginOption", the key injectExtras reads back.
     */
    public static LoginByExternalUrlFragment newInstance(AuthenticationMethods loginMethod) {
        LoginByExternalUrlFragment fragment = new LoginByExternalUrlFragment();
        Bundle args = new Bundle();
        args.putParcelable("targetLoginOption", loginMethod);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View               view    = inflater.inflate(getLayoutResource(), container, false);
        final Handler      handler = new Handler();
        final LoginByExternalUrlFragment loginFragment = this;

        injectViews(view);
        injectExtras();

        // Wait until a user is logged in before loading the login page
        handler.post(runnableInit = () -> {
            // The runnable is posted, so its first check runs after onCreateView has returned and
            // getView() already yields the inflated view; a null view means the view was
            // destroyed, and the checking stops.
            if (getView() == null) return;
            if (ContextInfo.getInstance().getUserManager().isUserLoggedIn()) {
                loginFragment.init();
            } else {
                // Retries every 1000 ms, with no retry limit, until a user is logged in.
                handler.postDelayed(runnableInit, 1000);
            }
        });

        return view;
    }

    /**
     * Plain concatenation with no separator, so the action param must already end where the token
     * belongs; a prefix ending in "token=" plus token "abc" gives "...token=abc". It needs a
     * logged-in user, which the polling in onCreateView waits for.
     */
    protected String getWebviewUrl() {
        return authenticationMethods.getActionParam() + ContextInfo.getInstance().getUserManager().getUser().getToken();
    }

    protected void injectViews(View view) {
        webView = view.findViewById(R.id.webview_login_webview);
        backButton = view.findViewById(R.id.back_button);
    }

    /**
     * When the key is absent, authenticationMethods keeps its previous value; newInstance always
     * supplies it.
     */
    protected void injectExtras() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("targetLoginOption")) {
                authenticationMethods = args.getParcelable("targetLoginOption");
            }
        }
    }

    /**
     * Runs only after the polling sees a logged-in user. The clients and the JavaScript interface
     * are set up before loadUrl, so the first page load already uses them.
     */
    protected void init() {
        if (onFragmentInteractionListener != null) onFragmentInteractionListener.showProgressBar();

        backButton.setOnClickListener(view -> getActivity().onBackPressed());
        backButton.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);

        // Remote debugging of WebView contents is switched on only when the app is built
        // debuggable.
        if ((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError e) {
                // When handleError returns true, a toast has already been shown; the WebView is
                // hidden and the fragment's own onBackPressed runs, which goes back in WebView
                // history if it can.
                if (handleError(e.getErrorCode(), webView)) {
                    webView.setVisibility(View.GONE);
                    LoginByExternalUrlFragment.this.onBackPressed();
                } else {
                    super.onReceivedError(view, request, e);
                }
            }

            // Returns true when the error was shown to the user and the page should be closed
            public boolean handleError(int errorCode, WebView webview) {
                // Timeout, bad URL, SSL handshake and host lookup errors show a toast and return
                // true. The other listed codes only log and return false, so default handling
                // applies, and unlisted codes log nothing. Example: ERROR_CONNECT logs "Failed to
                // connect to the server" and returns false.
                String errorMessage = null;

                if (errorCode == WebViewClient.ERROR_AUTHENTICATION) {
                    errorMessage = "User authentication failed on server";
                } else if(errorCode == ERROR_TIMEOUT) {
                    DrarorenToast.showToast(webview.getContext(), R.string.error_default, Toast.LENGTH_LONG);
                    return true;
                } else if(errorCode == ERROR_TOO_MANY_REQUESTS) {
                    errorMessage = "Too many requests during this load";
                } else if(errorCode == ERROR_UNKNOWN) {
                    errorMessage = "Generic error";
                } else if (errorCode == ERROR_BAD_URL) {
                    DrarorenToast.showToast(webview.getContext(), R.string.error_default, Toast.LENGTH_LONG);
                    return true;
                } else if (errorCode == ERROR_CONNECT) {
                    errorMessage = "Failed to connect to the server";
                } else if (errorCode == ERROR_FAILED_SSL_HANDSHAKE) {
                    DrarorenToast.showToast(webview.getContext(), R.string.error_default, Toast.LENGTH_LONG);
                    return true;
                } else if (errorCode == ERROR_HOST_LOOKUP) {
                    DrarorenToast.showToast(webview.getContext(), R.string.error_default, Toast.LENGTH_LONG);
                    return true;
                } else if (errorCode == ERROR_PROXY_AUTHENTICATION) {
                    errorMessage = "User authentication failed on proxy";
                } else if(errorCode == ERROR_REDIRECT_LOOP) {
                    errorMessage = "Too many redirects";
                } else if(errorCode == ERROR_UNSUPPORTED_AUTH_SCHEME) {
                    errorMessage = "Unsupported authentication scheme (not basic or digest)";
                } else if (errorCode == ERROR_UNSUPPORTED_SCHEME) {
                    errorMessage = "unsupported scheme";
                } else if (errorCode == ERROR_FILE) {
                    errorMessage = "Generic file error";
                } else if(errorCode == ERROR_FILE_NOT_FOUND) {
                    errorMessage = "File not found";
                } else if (errorCode == ERROR_IO) {
                    errorMessage = "The server failed to communicate. Try again later.";
                }

                if (errorMessage != null) {
                    Log.d("TAG", "ERROR " + errorMessage + " ---- " + errorCode);
                }

                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (isAdded() && !forceShowLoading) {
                    forceShowLoading = true;
                    onFragmentInteractionListener.hideProgressBar();
                }
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // This overload applies from API 24; older devices use the String overload below
                // with the same check. A URL containing "validacao-login" with token=abc calls
                // onLoginSuccess("abc") and returns true, so the WebView does not load it; with no
                // token or an empty one, the page loads normally.
                String baseUrl = request.getUrl().toString();
                if (baseUrl.contains("validacao-login") && !TextUtils.isEmpty(request.getUrl().getQueryParameter("token"))) {
                    onLoginSuccess(request.getUrl().getQueryParameter("token"));
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                Uri uri = Uri.parse(urlNewString);

                if (urlNewString.contains("validacao-login") && !TextUtils.isEmpty(uri.getQueryParameter("token"))) {
                    onLoginSuccess(uri.getQueryParameter("token"));
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, urlNewString);
                }
            }
        });

        // JavaScript must be on for the page to reach JavaScriptCallback. Cache, cookies, history
        // and form data are cleared before loading, so each login starts without state from an
        // earlier session.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        addJavascriptInterface();

        // CookieSyncManager is created before CookieManager is used, as older platform versions
        // required.
        CookieSyncManager.createInstance(getActivity());
        CookieManager.getInstance().removeAllCookie();

        webView.clearHistory();
        webView.clearFormData();
        webView.loadUrl(getWebviewUrl());
    }

    protected void addJavascriptInterface() {
        webView.addJavascriptInterface(new JavaScriptCallback(), JAVASCRIPT_INTERFACE_NAME);
    }

    /**
     * The platform calls these methods from page JavaScript on a WebView background thread, not
     * the UI thread, so UI work is forwarded through runOnUiThread or webView.post.
     */
    public class JavaScriptCallback {
        @JavascriptInterface
        public void userCallback(String token, String message) {
            // An empty token takes the error path with the page's message; any other token is
            // treated as a successful login.
            if (token.isEmpty()) {
                onLoginError(message);
            } else {
                onLoginSuccess(token);
            }
        }

        @JavascriptInterface
        public void userNotClientCallback() {
            // Posted to the WebView because the WebView may only be touched on the UI thread.
            webView.post(() -> onBackPressed());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Returns early when the listener is already set, for example by onAttach(Activity), so
        // this path does not call onLoginFragmentStarted a second time.
        if (onFragmentInteractionListener != null) return;
        if (context instanceof OnFragmentListener) {
            onFragmentInteractionListener = (OnFragmentListener) context;
            onFragmentInteractionListener.onLoginFragmentStarted();
        } else {
            // Fails fast when the host does not implement OnFragmentListener.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentListener) {
            onFragmentInteractionListener = (OnFragmentListener) activity;
            onFragmentInteractionListener.onLoginFragmentStarted();
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * The chain runs in order: show progress, store the token through setUserToken, run a sync in
     * onTokenUpdate, and run the runnable in onSyncSubscribe only when the sync emits true. Errors
     * at each stage go to StartActivity.onError with the default login error text, so the host
     * must be a StartActivity.
     */
    private void onLoginSuccess(final String token) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onFragmentInteractionListener.showProgressBar();
                ContextInfo.getInstance().getUserManager().setUserToken(token, null, null)
                        .subscribe(onTokenUpdate(() -> {
                            if (onFragmentInteractionListener != null)
                                onFragmentInteractionListener.onLoginSuccess(authenticationMethods);
                        }), error -> {
                            ((StartActivity) getActivity()).onError((Throwable) error, getString(R.string.default_login_error));
                        });
            }
        });
    }

    /**
     * Reports the page's message to the host, then reloads the login page on the UI thread with
     * the same URL that getWebviewUrl builds, after clearing cache, cookies, history and form data
     * again.
     */
    private void onLoginError(final String message) {
        ((StartActivity) getActivity()).onError(new Throwable(message), message);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.clearCache(true);
                CookieManager.getInstance().removeAllCookie();

                webView.clearHistory();
                webView.clearFormData();
                webView.loadUrl(authenticationMethods.getActionParam() + ContextInfo.getInstance().getUserManager().getUser().getToken());
            }
        });
    }

    /**
     * The boolean emitted by setUserToken is ignored; any emission starts the sync.
     */
    private Action1<Boolean> onTokenUpdate(Runnable runnable) {
        return aBoolean -> {
            ContextInfo.getInstance().getSyncManager().sync()
                       .subscribe(onSyncSubscribe(runnable), error -> {
                           ((StartActivity) getActivity()).onError(error, getString(R.string.default_login_error));
                       });
        };
    }

    /**
     * true with a runnable runs it; true with a null runnable does nothing; false reports an error
     * with a null throwable.
     */
    private Action1<Boolean> onSyncSubscribe(Runnable runnable) {
        return synced -> {
            if (synced && runnable != null)
                runnable.run();
            else if (!synced)
                ((StartActivity) getActivity()).onError(null, getString(R.string.default_login_error));
        };
    }

    @Override
    public boolean onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (onFragmentInteractionListener != null) {
            onFragmentInteractionListener.hideProgressBar();
        }
        return false;
    }

    @Override
    public void onDetach() {
        // Cleared so that callbacks arriving after detach, such as a finished sync, skip the
        // listener through their null checks.
        onFragmentInteractionListener = null;
        super.onDetach();
    }

    protected int getLayoutResource() {
        return R.layout.fragment_login_by_external_url;
    }

    private void tryInit() {

    }
}
