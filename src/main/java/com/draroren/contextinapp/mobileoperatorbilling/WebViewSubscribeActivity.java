package com.draroren.contextinapp.mobileoperatorbilling;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the operator's subscription page ("url" extra, titled by the "title" extra). When the
 * page leads to an address that carries a "token" query parameter, the operator is done: the
 * activity finishes with RESULT_OK and that token (possibly empty) as the "token" extra, which
 * MobileOperatorBilling.onActivityResult reads. Leaving before that gives RESULT_CANCELED.
 */
public class WebViewSubscribeActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        setResult(Activity.RESULT_CANCELED);

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return onPageAddress(request.getUrl());
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * True (and finished) when the address is the operator's return with a token.
     */
    private boolean onPageAddress(Uri uri) {
        if (uri.isHierarchical() && uri.getQueryParameterNames().contains("token")) {
            Intent data = new Intent();
            data.putExtra("token", uri.getQueryParameter("token"));
            setResult(Activity.RESULT_OK, data);
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
