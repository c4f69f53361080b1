/*
 * onCreate sets the layout from getLayout, finds the WebView and the progress container and sets
 * up the toolbar from EXTRA_TITLE. It then configures the WebView, and only after that loads
 * EXTRA_URL. Subclasses can swap the layout or the WebView setup through the two protected hooks.
 * The page client shows and hides the progress container on each page load.
 */
package br.com.gardelin.initializer.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.com.gardelin.R;

/**
 * Shows a web page of the flavour (help, FAQ, terms, privacy policy...) inside the app, under a
 * toolbar with the page's title. Back goes back in the page's history, then closes the screen.
 * It is opened before login too, so it does not run the checks of the logged-in screens.
 */
public class WebViewActivity extends AppCompatActivity {

    /**
     * Intent extra keys: callers put the page address under EXTRA_URL and the toolbar title under
     * EXTRA_TITLE.
     */
    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";

    protected WebView webView;
    protected View progressContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout returned by an override must still contain the webview, progress container and
        // toolbar ids. Otherwise the lookups below return null and later calls on those views
        // fail.
        setContentView(getLayout());
        webView = findViewById(R.id.webview_webview);
        progressContainer = findViewById(R.id.webview_relativelayout_progress_container);

        initToolbar(getIntent().getStringExtra(EXTRA_TITLE));
        // Configured before loadUrl, so the client is already in place when the first page starts.
        configWebView();

        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without a URL nothing is loaded, and the screen stays empty under the toolbar.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @LayoutRes
    protected int getLayout() {
        return R.layout.activity_webview;
    }

    private void initToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title == null ? "" : title);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.default_tertiary_color));
        setSupportActionBar(toolbar);

        Drawable close = ContextCompat.getDrawable(this, R.drawable.icone_fechar);
        if (close != null) {
            // mutate gives this screen its own drawable state, so the tint does not reach other
            // users of the same icon resource.
            close.mutate();
            close.setColorFilter(ContextCompat.getColor(this, R.color.default_tertiary_color), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(close);
        }
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void configWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressContainer.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
