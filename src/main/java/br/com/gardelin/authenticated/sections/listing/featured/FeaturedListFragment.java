/*
 * Shows the featured blocks of a section in a vertical RecyclerView. fetchContents reads the whole
 * featured list when sectionId is 0, or the list for that section otherwise, and drops every block
 * whose item list is null or empty. showContents sets up the layout manager, view caches and
 * FeaturedRecyclerAdapter only while the RecyclerView has no adapter; after that it only refreshes
 * the adapter's data. onConfigurationChanged clears the adapter kept in the list field, so the
 * next render builds it again from the new screen size. Tabs, pull-to-refresh and reload on resume
 * are all turned off.
 */
package br.com.gardelin.authenticated.sections.listing.featured;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.baseui.BaseActivity;
import br.com.gardelin.authenticated.sections.AbstractListingFragment;
import br.com.gardelin.authenticated.sections.FilteredPage;
import br.com.gardelin.initializer.featured.FeaturedModel;
import br.com.melrario.contextfeatured.model.Featured;

import com.squareup.otto.Subscribe;
import com.draroren.content.base.ContextInfo;
import com.draroren.contentsync.SyncEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;

public class FeaturedListFragment extends AbstractListingFragment<Featured> {
    /**
     * Set by showContents and null until it first runs, which is why onConfigurationChanged checks
     * it before use.
     */
    private RecyclerView list;

    /**
     * The section id travels in the arguments bundle under "sectionId"; 0 selects the full
     * featured list in fetchContents.
     */
    public static FeaturedListFragment newInstance(final int sectionId) {
        final FeaturedListFragment fragment = new FeaturedListFragment();

        final Bundle bundle = new Bundle();
        bundle.putInt("sectionId", sectionId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (list != null) {
            // Without an adapter, the next showContents takes its setup branch again, so the
            // adapter gets the screen width and height of the new configuration.
            list.setAdapter(null);
        }

        renderList();
    }

    @Override
    protected void showContents(final List<Featured> contents,
                                final RecyclerView recyclerView, final FilteredPage filter) {
        list = recyclerView;

        // With no adapter, everything is built here; once one is set, later calls only pass the
        // new contents to its refresh method.
        if (recyclerView.getAdapter() == null) {
            final PreCachingLayoutManager layoutManager = new PreCachingLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            final DisplayMetrics displaymetrics = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // Twice the screen height is passed as extra layout space; for example, a 1920 px tall
            // screen gives 3840.
            final int extraSpace = 2 * displaymetrics.heightPixels;

            layoutManager.setExtraLayoutSpace(extraSpace);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);

            // The same pool goes to the adapter, which passes it on to each CardListView row.
            final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
            recyclerView.setRecycledViewPool(recycledViewPool);
            // Keeps up to 20 off-screen item views before they are returned to the pool.
            recyclerView.setItemViewCacheSize(20);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            final FeaturedRecyclerAdapter adapter =
                    new FeaturedRecyclerAdapter(
                            getContext(), contents,
                            ((BaseActivity) getActivity()).getPrimaryColor(),
                            ((BaseActivity) getActivity()).getSecondaryColor(),
                            ((BaseActivity) getActivity()).getTertiaryColor(),
                            displaymetrics.widthPixels,
                            displaymetrics.heightPixels,
                            recycledViewPool,
                            sectionId);

            recyclerView.setAdapter(adapter);
        } else {
            ((FeaturedRecyclerAdapter)recyclerView.getAdapter()).refresh(contents);
        }
    }

    @Override
    protected List<FilteredPage<Featured>> filters() {
        final List<FilteredPage<Featured>> filterList = new ArrayList<>();
        // A single filter that accepts every item, so there is one page and no tabs to choose
        // from.
        filterList.add(new FilteredPage<>("Todos", "",
                item -> true, emptyImageResource(), emptyMessage()));

        return filterList;
    }

    @Override
    protected Observable<List<Featured>> fetchContents() {
        // 0 means no particular section, so the full featured list is used instead of one
        // section's list.
        if (sectionId == 0) {
            return ((FeaturedModel) ContextInfo.getInstance().getFeaturedManager())
                    .getFeaturedListObservable()
                    .map(contents -> {

                        // Removing through the iterator lets blocks be deleted while looping; the
                        // emitted list itself is changed and then returned.
                        final Iterator<Featured> iterator = contents.iterator();
                        while (iterator.hasNext()){
                            final Featured featured = iterator.next();
                            if (featured.getFeaturedItemList() == null
                                    || featured.getFeaturedItemList().isEmpty()){
                                iterator.remove();
                            }
                        }
                        return contents;
                    });
        } else {
            return ((FeaturedModel) ContextInfo.getInstance().getFeaturedManager())
                    .getFeaturedListObservableFromSection(sectionId)
                    .map(contents -> {

                        // Same pruning as the full-list branch: blocks with no items are removed
                        // before display.
                        final Iterator<Featured> iterator = contents.iterator();
                        while (iterator.hasNext()){
                            final Featured featured = iterator.next();
                            if (featured.getFeaturedItemList() == null
                                    || featured.getFeaturedItemList().isEmpty()){
                                iterator.remove();
                            }
                        }
                        return contents;
                    });
        }
    }

    @Override
    protected String emptyMessage() {
        return getString(R.string.default_no_features_found_error);
    }

    @Subscribe
    @Override
    public void onSyncCompleted(final SyncEvent syncEvent) {
        // Sync results are handed to the base class's shared handling.
        handleSyncCompleted(syncEvent);
    }

    @Override
    protected boolean shouldShowTabs() {
        return false;
    }

    @Override
    protected boolean shouldPullToRefresh() {
        return false;
    }

    @Override
    protected boolean shouldReloadOnResume() {
        return false;
    }
}
