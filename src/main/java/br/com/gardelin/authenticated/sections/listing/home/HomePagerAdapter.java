/*
 * Feeds a fixed list of prebuilt page fragments to a ViewPager and styles the matching tabs.
 * Titles come from a second list indexed like the pages. getTabView creates each tab's custom view
 * and saves the label's original colours. setOnSelectView tints the label of the selected tab, and
 * setUnSelectView relies on the saved colours to restore it.
 */
package br.com.gardelin.authenticated.sections.listing.home;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.Lifecycle;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.base.BaseScheduledContentsFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class HomePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The caller builds these pages, and getItem returns them as they are rather than creating new
     * fragments.
     */
    private final List<BaseScheduledContentsFragment> fragments;
    /**
     * Needs an entry for every page index, because getPageTitle and getTabView index it directly.
     */
    private final List<String> fragmentTitle;

    public HomePagerAdapter(FragmentManager fm, Lifecycle lifecycle, List<BaseScheduledContentsFragment> fragments, List<String> fragmentTitle) {
        super(fm);
        this.fragments = fragments;
        this.fragmentTitle = fragmentTitle;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentTitle.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * An empty body skips the superclass's removal and state saving, so pages that leave the
     * offscreen range stay in the fragment manager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // no op
    }

    public View getTabView(Context context, int position) {
        // Inflated without a parent, so the layout root's own layout params are not applied.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_home_tab, null);
        TextView tv = (TextView) v.findViewById(R.id.name);
        // Labels are shown in upper case, while getPageTitle returns the title unchanged.
        tv.setText(fragmentTitle.get(position).toUpperCase());
        // Keeps the layout's own text colors so an unselected tab can return to them.
        tv.setTag(R.id.name, tv.getTextColors());
        return v;
    }

    /**
     * Does nothing when the position has no tab or the tab has no custom view. Otherwise the label
     * looked up by R.id.name takes the tertiary colour.
     */
    public void setOnSelectView(Context context, TabLayout tabLayout, int position) {
        TabLayout.Tab tabSelected = tabLayout.getTabAt(position);
        if (tabSelected == null) {
            return;
        }
        View selected =  tabSelected.getCustomView();

        if(selected == null) return;

        AppCompatTextView tvName = selected.findViewById(R.id.name);

        tvName.setTextColor(ContextCompat.getColor(context, R.color.default_tertiary_color));
    }

    public void setUnSelectView(Context context, TabLayout tabLayout, int position){
        TabLayout.Tab tabNotSelected = tabLayout.getTabAt(position);
        if (tabNotSelected == null) {
            return;
        }
        View notSelected = tabNotSelected.getCustomView();

        if(notSelected == null) return;

        AppCompatTextView tvName = notSelected.findViewById(R.id.name);
        Object defaultColors = tvName.getTag(R.id.name);
        // Only a ColorStateList saved by getTabView is restored. A label without that tag keeps
        // its current colour.
        if (defaultColors instanceof ColorStateList) {
            tvName.setTextColor((ColorStateList) defaultColors);
        }
    }

}
