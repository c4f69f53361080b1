package com.draroren.epublib.adapters;

import androidx.fragment.app.FragmentManager;

import com.draroren.epublib.ui.TabLayoutActivity;

/**
 * The index screen of a fixed-layout book: text cannot be annotated there, so only the table of
 * contents and bookmarks tabs.
 */
public class TabPagerFixedLayoutAdapter extends TabPagerAdapter {

    public TabPagerFixedLayoutAdapter(TabLayoutActivity activity, FragmentManager fragmentManager) {
        super(activity, fragmentManager);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
