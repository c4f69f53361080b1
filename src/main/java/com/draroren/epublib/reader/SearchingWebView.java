package com.draroren.epublib.reader;

import android.content.Context;
import android.util.AttributeSet;

import org.json.JSONObject;

/**
 * Searches the spine items of a book, one at a time, out of sight: once an item is loaded, its
 * page script counts the occurrences of the text and sends the count to the view's
 * JavaScriptCallback (onSearch). getActualPage() is the item being searched.
 */
public class SearchingWebView extends CustomWebView {

    private String searchValue;

    public SearchingWebView(Context context) {
        super(context);
    }

    public SearchingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, int contentIndex, String searchValue) {
        this.searchValue = searchValue;
        setCountMode(false);
        setTtsMode(false);
        setActualPage(contentIndex);
        loadDataWithBaseURL(baseUrl, data, "application/xhtml+xml", "UTF8", null);
    }

    @Override
    public void onPageFinished(String url) {
        if (searchValue != null) {
            evaluateJavascript("countSearchResults(" + JSONObject.quote(searchValue) + ");", null);
        }
    }
}
