/*
 * Bridges script calls from a web view page to Java by forwarding each exposed method's arguments
 * to the JavascriptCallbackInterface given at construction. Most methods pass their values
 * straight through. The content width and text methods first turn a numeric string into an int,
 * and the audio and video requests tag the URL with a media type constant. isFixedLayout is the
 * only method whose result goes back to the calling script, and log writes script messages to the
 * debug log instead of forwarding.
 */
package com.draroren.epublib.reader;

import android.util.Log;
import android.webkit.JavascriptInterface;

public class JavaScriptCallback {

    /**
     * Sent as the mediaType argument of onMediaRequest, so receivers can tell a video request from
     * an audio one.
     */
    public static final int MEDIA_VIDEO = 1;
    public static final int MEDIA_AUDIO = 2;

    /**
     * Set once in the constructor; every exposed method except log calls into it.
     */
    private final JavascriptCallbackInterface javascriptCallbackInterface;

    public JavaScriptCallback(JavascriptCallbackInterface javascriptCallbackInterface) {
        this.javascriptCallbackInterface = javascriptCallbackInterface;
    }

    //web view page was scrolled
    @JavascriptInterface
    public void onPageScroll() {
        javascriptCallbackInterface.onPageScroll();
    }

    //web view page content width
    @JavascriptInterface
    public void getContentWidth(String value, int position, String[] annotations) {
        try {
            // The width arrives as a string that may carry a fraction, so "1234.7" parses to
            // 1234.7 and intValue truncates it to 1234; a null or non-numeric string throws, is
            // caught and printed, and onPageCount is then not called.
            Double v = Double.parseDouble(value);
            javascriptCallbackInterface.onPageCount(v.intValue(), position, annotations);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //web view page content text
    @JavascriptInterface
    public void getContentText(String value, int position, String[] annotations) {
        try {
            // Same parsing as the width: the value is truncated toward zero, and unparsable input
            // skips onPageText.
            Double v = Double.parseDouble(value);
            javascriptCallbackInterface.onPageText(v.intValue(), position, annotations);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //search result
    @JavascriptInterface
    public void getSearchResult(int newCurrentPage) {
        javascriptCallbackInterface.onSearch(newCurrentPage);
    }

    @JavascriptInterface
    public void mediaIsPlaying(boolean playing) {
        javascriptCallbackInterface.onMediaPlaying(playing);
    }

    @JavascriptInterface
    public void playAudio(String url) {
        javascriptCallbackInterface.onMediaRequest(url, MEDIA_AUDIO);
    }

    @JavascriptInterface
    public void playVideo(String url) {
        javascriptCallbackInterface.onMediaRequest(url, MEDIA_VIDEO);
    }

    @JavascriptInterface
    public void log(String msg) {
        // Concatenating with an empty string turns a null message into the text "null" before it
        // is logged.
        Log.d("TAG", "" + msg);
    }

    @JavascriptInterface
    public void onSelectionText(String text, boolean annotate) {
        javascriptCallbackInterface.onSelectionText(text, annotate);
    }

    @JavascriptInterface
    public void onGetSelectionSize(int size) {
        javascriptCallbackInterface.onGetSelectionSize(size);
    }

    @JavascriptInterface
    public void onGetTextWithIndex(String text, String indexList, int page, boolean play) {
        // Arguments go through by position, so indexList lands in the interface's text parameter
        // and page in mode.
        javascriptCallbackInterface.onGetTextWithIndex(text, indexList, page, play);
    }

    @JavascriptInterface
    public void onGetVisibleText(String text) {
        javascriptCallbackInterface.onGetVisibleText(text);
    }

    @JavascriptInterface
    public boolean isFixedLayout() {
        // The boolean is returned to the script that called it.
        return javascriptCallbackInterface.isFixedLayout();
    }

    @JavascriptInterface
    public void setLayerType(boolean forceHardware) {
        javascriptCallbackInterface.setLayerType(forceHardware);
    }

    @JavascriptInterface
    public void onLoad() {
        javascriptCallbackInterface.onLoad();
    }

    @JavascriptInterface
    public void onAnnotationClick(int index) {
        javascriptCallbackInterface.onAnnotationClick(index);
    }

    @JavascriptInterface
    public void setCurrentPage(int page) {
        javascriptCallbackInterface.setCurrentPage(page);
    }

    @JavascriptInterface
    public void onDoubleTap(String content) {
        javascriptCallbackInterface.onDoubleTap(content);
    }

    /**
     * A callback interface used by JavaScriptCallback to return values from JavaScript
     */
    public interface JavascriptCallbackInterface {

        void onPageScroll();

        void onPageCount(int pageSegmentsCount, int position, String[] annotations);

        void onPageText(int pageSegmentsCount, int position, String[] annotations);

        void onSearch(int currentPage);

        void onMediaPlaying(boolean playing);

        void onMediaRequest(String url, int mediaType);

        void onSelectionText(String text, boolean annotate);

        void onGetSelectionSize(int size);

        void onGetVisibleText(String text);

        void onGetTextWithIndex(String previousText, String text, int mode, boolean play);

        boolean isFixedLayout();

        void setLayerType(boolean forceHardware);

        void onLoad();

        void onAnnotationClick(int position);

        void setCurrentPage(int page);

        void onDoubleTap(String highlightId);

    }

}
