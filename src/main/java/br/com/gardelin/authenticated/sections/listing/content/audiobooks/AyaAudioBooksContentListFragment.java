/*
 * Audio-book variant of the section content list. It is created for one section id and supplies
 * five filters, one of them categories scoped to that section. While started it is registered on
 * the application event bus, and it reports the type "audiobook" together with its own empty-list
 * text.
 */
package br.com.gardelin.authenticated.sections.listing.content.audiobooks;

import android.os.Bundle;

import br.com.gardelin.GardeLinApplication;
import br.com.gardelin.R;
import br.com.gardelin.authenticated.sections.listing.content.base.BaseContentListFragment;
import br.com.gardelin.authenticated.sections.listing.content.filter.FILTER_VALUES;
import br.com.gardelin.authenticated.sections.listing.content.filter.FilterItem;

import java.util.ArrayList;
import java.util.List;

public class AyaAudioBooksContentListFragment extends BaseContentListFragment {
    List<FilterItem> filterItemList = new ArrayList<>();

    public static AyaAudioBooksContentListFragment newInstance(int sectionId) {
        AyaAudioBooksContentListFragment fragment = new AyaAudioBooksContentListFragment();
        Bundle bundle = new Bundle();
        // The section id is stored under this argument key; initFilterItemList uses the inherited
        // sectionId to build the categories filter.
        bundle.putInt("sectionId", sectionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initFilterItemList() {
        FILTER_VALUES filterValues = new FILTER_VALUES();
        // A new list on each call, so repeated initialisation replaces the filters instead of
        // appending duplicates.
        filterItemList = new ArrayList<>();
        filterItemList.add(filterValues.SORT_FILTER);
        filterItemList.add(filterValues.STATUS_FILTER);
        filterItemList.add(filterValues.FAVORITE_FILTER);
        filterItemList.add(filterValues.categoriesFilterBySection(sectionId));
        filterItemList.add(filterValues.DOWNLOADED_FILTER);
    }

    @Override
    protected List<FilterItem> getFilterItemList() {
        return filterItemList;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop ties the bus subscription to the
        // started state.
        GardeLinApplication.getInstance().getBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GardeLinApplication.getInstance().getBus().unregister(this);
    }

    @Override
    public int getEmptyText() {
        return R.string.empty_audio_books_contents_filter;
    }

    @Override
    public String getType() {
        return "audiobook";
    }

    @Override
    public boolean shouldHandleFreeItems() {
        return false;
    }
}
