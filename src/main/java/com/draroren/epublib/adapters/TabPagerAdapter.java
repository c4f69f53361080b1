/*
 * Supplies the tabs of the reader's index screen. getItem builds a new fragment for a position,
 * and getPageTitle finds that tab's title in TITLES by the same position, so the order of TITLES
 * and of the switch cases must agree. getCount is the length of TITLES; a subclass that returns
 * less keeps only the first tabs.
 */
package com.draroren.epublib.adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.draroren.epublib.R;
import com.draroren.epublib.ui.TabLayoutActivity;
import com.draroren.epublib.ui.fragment.AnnotationFragment;
import com.draroren.epublib.ui.fragment.BookmarkFragment;
import com.draroren.epublib.ui.fragment.ChaptersFragment;

/**
 * The tabs of the reader's index screen: table of contents, bookmarks and annotations.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private static final int[] TITLES = {R.string.reader_tab_chapters, R.string.reader_tab_bookmarks, R.string.reader_tab_annotations};

    private final Context context;

    public TabPagerAdapter(TabLayoutActivity activity, FragmentManager fragmentManager) {
        // Only the visible tab's fragment is resumed; the others stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = activity;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return ChaptersFragment.newInstance();
            case 1:
                return BookmarkFragment.newInstance();
            default:
                return AnnotationFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(TITLES[position]);
    }
}
