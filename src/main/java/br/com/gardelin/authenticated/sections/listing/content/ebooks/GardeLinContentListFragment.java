/*
 * Lists book content on top of BaseContentListFragment by supplying its filters, its empty-state
 * text, the type "book", and a flag that turns on free items. initFilterItemList builds the five
 * filters and getFilterItemList returns them, so until the first call builds them the getter
 * returns the empty list set at construction. The fragment is registered on the application bus
 * only between onStart and onStop.
 */
package br.com.gardelin.authenticated.sections.listing.content.ebooks;

import android.os.Bundle;

import br.com.gardelin.GardeLinApplication;
import br.com.gardelin.R;
import br.com.gardelin.authenticated.sections.listing.content.base.BaseContentListFragment;
import br.com.gardelin.authenticated.sections.listing.content.filter.FILTER_VALUES;
import br.com.gardelin.authenticated.sections.listing.content.filter.FilterItem;

import java.util.ArrayList;
import java.util.List;

public class GardeLinContentListFragment extends BaseContentListFragment {

    List<FilterItem> filterItemList = new ArrayList<>();

    public static GardeLinContentListFragment newInstance(int sectionId) {
        GardeLinContentListFragment fragment = new GardeLinContentListFragment();
        Bundle args = new Bundle();
        // The section id goes in the arguments bundle, so it survives fragment recreation.
        args.putInt("sectionId", sectionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initFilterItemList() {
        FILTER_VALUES values = new FILTER_VALUES();

        // A new FILTER_VALUES and a new list on each call, so selections from an earlier build do
        // not carry over.
        this.filterItemList = new ArrayList<>();
        this.filterItemList.add(values.SORT_FILTER);
        this.filterItemList.add(values.STATUS_FILTER);
        this.filterItemList.add(values.FAVORITE_FILTER);
        // Category choices come from the user's categories for this fragment's section.
        this.filterItemList.add(values.categoriesFilterBySection(this.sectionId));
        this.filterItemList.add(values.DOWNLOADED_FILTER);
    }

    @Override
    protected List<FilterItem> getFilterItemList() {
        return filterItemList;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so bus events reach the fragment only while it is
        // started.
        GardeLinApplication.getInstance().getBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GardeLinApplication.getInstance().getBus().unregister(this);
    }

    @Override
    public int getEmptyText() {
        return R.string.empty_aya_books_contents_filter;
    }

    @Override
    public String getType() {
        return "book";
    }

    @Override
    public boolean shouldHandleFreeItems() {
        return true;
    }
}
