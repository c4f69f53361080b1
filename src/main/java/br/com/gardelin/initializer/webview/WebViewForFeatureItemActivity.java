package br.com.gardelin.initializer.webview;

import android.os.Bundle;

import br.com.gardelin.R;

import com.draroren.content.base.ContextInfo;

/**
 * The page a home banner links to (EXTERNAL_LINK). Its opening and its closing are logged, so the
 * banner's visits can be told from its clicks.
 */
public class WebViewForFeatureItemActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ContextInfo.getInstance().getEventsManager().trackEvent(getString(R.string.banner_webview_event_label));
        }
    }

    @Override
    public void finish() {
        ContextInfo.getInstance().getEventsManager().trackEvent(getString(R.string.banner_webview_finish_event_label));
        super.finish();
    }
}
