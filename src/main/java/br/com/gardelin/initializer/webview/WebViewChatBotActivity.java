package br.com.gardelin.initializer.webview;

import br.com.gardelin.R;

/**
 * The support chat of the flavour (its chatbot page) in a web view. A chat page keeps its
 * conversation in the page's storage, which the plain web view leaves off.
 */
public class WebViewChatBotActivity extends WebViewActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_webview_chat_bot_url;
    }

    @Override
    protected void configWebView() {
        super.configWebView();
        webView.getSettings().setDomStorageEnabled(true);
    }
}
