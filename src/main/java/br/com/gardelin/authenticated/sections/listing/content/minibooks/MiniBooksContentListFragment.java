/*
 * Lists mini-book content by plugging a fixed filter set, an empty-state text and the content type
 * "minibook" into BaseContentListFragment. The base class calls initFilterItemList to build the
 * filters and getFilterItemList to read them back. While the fragment is started, it is registered
 * on the application event bus.
 */
package br.com.gardelin.authenticated.sections.listing.content.minibooks;

import android.os.Bundle;

import br.com.gardelin.GardeLinApplication;
import br.com.gardelin.R;
import br.com.gardelin.authenticated.sections.listing.content.base.BaseContentListFragment;
import br.com.gardelin.authenticated.sections.listing.content.filter.FILTER_VALUES;
import br.com.gardelin.authenticated.sections.listing.content.filter.FilterItem;

import java.util.ArrayList;
import java.util.List;

public class MiniBooksContentListFragment extends BaseContentListFragment {

    List<FilterItem> filterItemList = new ArrayList<>();

    /**
     * Stores the section id under the "sectionId" argument key, and the base class builds the
     * section-specific category filter from it.
     */
    public static MiniBooksContentListFragment newInstance(int sectionId) {
        MiniBooksContentListFragment fragment = new MiniBooksContentListFragment();

        Bundle args = new Bundle();
        args.putInt("sectionId", sectionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initFilterItemList() {
        FILTER_VALUES filter_values = new FILTER_VALUES();
        // A fresh list is built on each call, so calling this again replaces the filters instead
        // of adding a second copy of each one.
        filterItemList = new ArrayList<>();
        filterItemList.add(filter_values.SORT_FILTER);
        filterItemList.add(filter_values.STATUS_FILTER);
        filterItemList.add(filter_values.FAVORITE_FILTER);
        // Uses the inherited sectionId, so the category filter only offers categories for this
        // section.
        filterItemList.add(filter_values.categoriesFilterBySection(sectionId));
        filterItemList.add(filter_values.DOWNLOADED_FILTER);
    }

    @Override
    protected List<FilterItem> getFilterItemList() {
        return filterItemList;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps each registration balanced while the
        // fragment is visible.
        GardeLinApplication.getInstance().getBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GardeLinApplication.getInstance().getBus().unregister(this);
    }


    @Override
    public int getEmptyText() {
        return R.string.empty_mini_books_contents_filter;
    }

    @Override
    public String getType() {
        return "minibook";
    }

    @Override
    public boolean shouldHandleFreeItems() {
        // Returning false tells the base list not to give free items special handling in this
        // section.
        return false;
    }
}
