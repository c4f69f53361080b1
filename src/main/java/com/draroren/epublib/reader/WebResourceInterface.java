package com.draroren.epublib.reader;

import android.webkit.WebResourceResponse;

/**
 * Serves the files a reader web view requests (images, styles, media of the book).
 */
public interface WebResourceInterface {

    /**
     * Null lets the web view load the url itself.
     */
    WebResourceResponse getWebResourceResponseFromFile(String url);
}
