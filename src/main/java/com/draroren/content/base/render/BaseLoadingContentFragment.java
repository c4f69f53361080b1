package com.draroren.content.base.render;

import androidx.fragment.app.Fragment;

/**
 * The screen LoadingContentActivity shows while a content downloads; the base manager may give
 * its own, else LoadingContentFragment is used.
 */
public abstract class BaseLoadingContentFragment extends Fragment {

    /**
     * Shows how much of the content has downloaded, 0 to 100.
     */
    public abstract void updateProgress(int progress);
}
