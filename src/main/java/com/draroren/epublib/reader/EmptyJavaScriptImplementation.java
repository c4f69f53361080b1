/*
 * Implements every JavaScript callback as a no-op, for places where page-script events are to be
 * ignored. Each callback discards its arguments, and the only value returned anywhere is false
 * from isFixedLayout.
 */
package com.draroren.epublib.reader;

public class EmptyJavaScriptImplementation implements JavaScriptCallback.JavascriptCallbackInterface {

    @Override
    public void onLoad() {
    }

    @Override
    public void onDoubleTap(String imgSrc) {
    }

    @Override
    public void onMediaPlaying(boolean isMediaPlaying) {
    }

    @Override
    public void onAnnotationClick(int idx) {
    }

    @Override
    public void setCurrentPage(int page) {
    }

    @Override
    public void onSelectionText(String selectionText, boolean clipReceived) {
    }

    /**
     * Reports every book as reflowable, never fixed layout.
     */
    @Override
    public boolean isFixedLayout() {
        return false;
    }

    @Override
    public void onPageCount(int spineIndex, int pageCount, String[] idRefArray) {
    }

    /**
     * Page text and page counts are dropped, so nothing built on this receives page data.
     */
    @Override
    public void onPageText(int page, int pageCount, String[] textArray) {

    }

    @Override
    public void onPageScroll() {

    }

    @Override
    public void onGetSelectionSize(int size) {
    }

    @Override
    public void onMediaRequest(String str, int pageNum) {

    }

    @Override
    public void onSearch(int searchMax) {
    }

    @Override
    public void onGetVisibleText(String str) {
    }

    @Override
    public void setLayerType(boolean isAnimated) {
    }

    @Override
    public void onGetTextWithIndex(String text, String index, int spineIndex, boolean partial) {
    }

}
