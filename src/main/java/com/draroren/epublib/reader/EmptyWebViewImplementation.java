package com.draroren.epublib.reader;

import android.view.ActionMode;

import com.draroren.epublib.view.PageCurlView;

/**
 * No-op implementation of every web view callback. Extend it to override only the callbacks
 * needed; the action mode is kept as it is and no url loading is taken over.
 */
public abstract class EmptyWebViewImplementation implements CustomWebView.CustomWebViewInterface {

    @Override
    public void onInit(int width, int height) {
    }

    @Override
    public void onPageFinished(String url, int actualPageInChapter) {
    }

    @Override
    public void onTouchCenter() {
    }

    @Override
    public void onTouchLeft() {
    }

    @Override
    public void onTouchRight() {
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        return false;
    }

    @Override
    public ActionMode onStartActionMode(ActionMode actionMode) {
        return actionMode;
    }

    @Override
    public void onScaleChanged() {
    }

    @Override
    public void onScrollChanged() {
    }

    @Override
    public PageCurlView getPageCurlView() {
        return null;
    }
}
