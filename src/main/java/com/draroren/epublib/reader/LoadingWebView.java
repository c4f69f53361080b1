/*
 * Loads XHTML into a CustomWebView and, when a load finishes, asks the page script for information
 * on all pages, or in TTS mode for the text of all pages, passing the current page index. In TTS
 * mode the ttsCalled flag limits the text request to one per setActualPage.
 */
package com.draroren.epublib.reader;

import android.content.Context;
import android.util.AttributeSet;

public class LoadingWebView extends CustomWebView {

    private boolean ttsCalled = false;

    public LoadingWebView(Context context) {
        super(context);
    }

    public LoadingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, int actualPageIndex) {
        this.setActualPage(actualPageIndex);
        // Each load through this method leaves TTS mode, so its finished load requests page info
        // rather than text.
        setTtsMode(false);
        this.loadDataWithBaseURL(baseUrl, data, "application/xhtml+xml", "UTF8", null);
    }

    @Override
    public void setActualPage(int actualPage) {
        ttsCalled = false;
        super.setActualPage(actualPage);
    }

    @Override
    public void onPageFinished(String url) {
        if (isTtsMode()) {
            // A repeated finish event in TTS mode returns here until setActualPage clears the
            // flag.
            if (ttsCalled) {
                return;
            }
            ttsCalled = true;
            evaluateJavascript("getAllPagesText(" + getActualPage() + ");", null);
        } else {
            evaluateJavascript("getAllPagesInfo(" + getActualPage() + ");", null);
        }
    }

}
