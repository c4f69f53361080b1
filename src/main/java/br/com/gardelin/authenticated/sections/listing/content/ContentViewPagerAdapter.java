/*
 * Serves a fixed list of prebuilt tab fragments, with their titles, to a ViewPager by position.
 * The titles list is parallel to the fragments list, so it needs an entry for every page.
 */
package br.com.gardelin.authenticated.sections.listing.content;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.gardelin.authenticated.sections.listing.content.base.BaseContentListFragment;

import java.util.List;

public class ContentViewPagerAdapter extends FragmentStatePagerAdapter {

    private final List<BaseContentListFragment> fragments;
    private final List<String> fragmentTitle;

    public ContentViewPagerAdapter(FragmentManager supportFragmentManager,
                                   List<BaseContentListFragment> fragment,
                                   List<String> fragmentTitle) {
        super(supportFragmentManager);
        this.fragments = fragment;
        this.fragmentTitle = fragmentTitle;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws if the title list is shorter than the fragments list.
        return fragmentTitle.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) { }

    /**
     * Refreshes every held fragment, including pages not currently shown;
     * ContentFragment.renderList calls this on each search term change.
     */
    public void renderList() {
        for (BaseContentListFragment fragment : fragments) {
            fragment.refreshUI();
        }
    }
}
