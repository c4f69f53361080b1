/*
 * List header that turns a list of categories into tabs and reports tab selections. setItem
 * rebuilds every tab from the list, tags each tab with its category and selects the one equal to
 * the listener's current category. Selecting a tab passes its tag back through
 * OnChangeTabListener.
 */
package br.com.gardelin.authenticated.sections.listing.shopitemlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.gardelin.R;
import br.com.draroren.contextcategories.model.Category;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class TabListHeaderItemView extends RelativeLayout {
    protected TabLayout tabLayout;
    private final OnChangeTabListener onChangeTabListener;

    public TabListHeaderItemView(Context context, OnChangeTabListener onChangeTabListener) {
        super(context);
        this.onChangeTabListener = onChangeTabListener;
        init(onChangeTabListener);
    }

    private void init(OnChangeTabListener onChangeTabListener) {
        View root = inflate(getContext(), R.layout.layout_tab_list, this);
        injectViews(root);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag set in setItem is the Category; unselect and reselect are ignored, so
                // tapping the current tab reports nothing.
                onChangeTabListener.OnChangeTabListener((Category) tab.getTag());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void injectViews(View root) {
        tabLayout = root.findViewById(R.id.tab_layout);
    }

    public void setItem(List<Category> categoryList) {
        // Clears the old tabs first so repeated binds do not stack duplicates.
        tabLayout.removeAllTabs();
        Category selectedTab = onChangeTabListener.getSelectedTab();
        for (Category category : categoryList) {
            TabLayout.Tab tab = tabLayout.newTab();
            // The custom view carries the visible label; the tab's own text is set to the same
            // name as well.
            View customView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_tab, null);
            TextView textView = customView.findViewById(R.id.name);
            textView.setText(category.getName());
            tab.setCustomView(customView);
            tab.setText(category.getName());
            tab.setTag(category);
            // Only a category equal to getSelectedTab() is added as selected; with a null or
            // unmatched selection, no tab is passed as selected.
            tabLayout.addTab(tab, selectedTab != null && selectedTab.equals(category));
        }
    }

    public interface OnChangeTabListener {
        void OnChangeTabListener(Category category);

        Category getSelectedTab();
    }
}
