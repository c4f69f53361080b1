/*
 * Loads pages of free items for the current section, query and sort order from the repository and
 * turns each FreeItem into a FeaturedItem. The results are sorted locally with the chosen
 * SHOP_LIST_SORT comparator, and that sort option is placed at the front of the list as a header
 * object. Changing the sort resets paging and fetches again. doSearch resets paging and reloads,
 * and a timer logs at most one search event per five-second window.
 */
package br.com.gardelin.authenticated.sections.listing.freeitemlist;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.freecontent.FreeItem;
import br.com.gardelin.authenticated.repository.Repository;
import br.com.gardelin.authenticated.search.SearchListFragment;
import br.com.gardelin.authenticated.sections.listing.featured.SHOP_LIST_SORT;
import br.com.gardelin.utils.custom.LoggerPolicy;
import br.com.melrario.contextfeatured.model.FeaturedItem;

import com.squareup.otto.Subscribe;
import com.draroren.content.base.ContextInfo;
import com.draroren.contentsync.SyncEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * A fragment that contains the list of free items
 */

public class FreeItemListFragment extends SearchListFragment {
    /**
     * The server's sort parameter, which is the sort id minus one: RECENT (id 1) gives 0, and NAME
     * (id 2) gives 1.
     */
    protected int sortOrder = getSortOrderParameter(SHOP_LIST_SORT.RECENT.getSortId());

    public static FreeItemListFragment newInstance(final int sectionId) {
        final FreeItemListFragment fragment = new FreeItemListFragment();

        final Bundle bundle = new Bundle();
        bundle.putInt("sectionId", sectionId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstances) {
        super.onCreate(savedInstances);
    }

    @Override
    public void onChangeSortOrder(final SHOP_LIST_SORT sort) {
        // Picking the sort already in use does nothing; shopListSort must be non-null here.
        if (this.shopListSort.equals(sort)) {
            return;
        }

        // Returns to the first page and shows the spinner before fetching with the new sort
        // parameter.
        currentPage = PAGE_START;
        refresh.setRefreshing(true);
        this.shopListSort = sort;
        sortOrder = getSortOrderParameter(sort.getSortId());
        fetchAndTreatContents();
    }

    @Override
    protected List<Object> getFeaturedItemWithHeader(final List<FeaturedItem> featuredItems) {
        // For null, an empty list is returned. The given list is sorted in place, and the sort
        // header is added only when there are items: three items give [sort, a, b, c], and none
        // give [].
        if (featuredItems == null) return new ArrayList<>();
        final List<Object> contents = new ArrayList<>();
        Collections.sort(featuredItems, getShopListSort().getFeaturedItemComparator());
        contents.addAll(featuredItems);
        if (!contents.isEmpty()){
            contents.add(0, getShopListSort());
        }
        return contents;
    }

    @Override
    protected Observable<List<FeaturedItem>> fetchContents() {
        final PublishSubject<List<FeaturedItem>> publishContents = PublishSubject.create();

        networkError.setVisibility(View.GONE);
        tryAgain.setVisibility(View.VISIBLE);

        // Queries of one or two characters fail with "MINQUERYEXCEPTION" before any request; for
        // example, "ab" fails, while "abc" or an empty query go ahead.
        if (!TextUtils.isEmpty(query) && query.length() < 3) {
            return Observable.error(new Exception("MINQUERYEXCEPTION"));
        }
        refresh.setEnabled(true);
        // The spinner is started only if a load is not already marked as in progress.
        if (!isLoading) {
            refresh.setRefreshing(true);
        }

        // The repository result is converted, then pushed through the subject; request errors are
        // forwarded to it as well.
        Repository.with()
                .forFreeItems()
                .getFreeItemList(ContextInfo.getInstance().getUserManager().getUser().getToken(),
                        currentPage, sectionId, query, sortOrder)
                .subscribe(freeItems -> {
                    final List<FeaturedItem> featuredItems = new ArrayList<>();
                    for (final FreeItem freeItem :freeItems) {
                        // The third constructor argument is left null, since FreeItem supplies no
                        // value for it.
                        final FeaturedItem featuredItem = new FeaturedItem(
                                freeItem.getTitle(),
                                freeItem.getSubTitle(),
                                null,
                                freeItem.getAction(),
                                freeItem.getImageUrl(),
                                freeItem.getParameters(),
                                freeItem.getContents(),
                                freeItem.getStatus());
                        featuredItems.add(featuredItem);
                    }

                    publishContents.onNext(featuredItems);
                }, publishContents::onError);

        return  publishContents;
    }

    @Override
    protected String emptyMessage() {
        return getString(R.string.default_search_empty);
    }

    @Override
    public void doSearch(final String q) {
        // A delay of 0 means no timer is running. The first search starts a five-second timer, and
        // when it ends it logs whatever query is current then, so only the last query of a burst
        // is logged.
        if (delay == 0L) {
            delay = 5000;
            (new CountDownTimer(5000, 1000) {
                public void onTick(final long millisUntilFinished) {
                }

                public void onFinish() {
                    delay = 0L;
                    if (FreeItemListFragment.this.query != null &&
                            !FreeItemListFragment.this.query.isEmpty()) {
                        LoggerPolicy.sendSearchEvent(FreeItemListFragment.this.query);
                    }
                }
            }).start();
        }

        // Each new search starts again from the first page before reloading the list.
        isLastPage = true;
        currentPage = PAGE_START;
        query = q;
        loadList();
    }

    @Subscribe
    @Override
    public void onSyncCompleted(final SyncEvent syncEvent) {
        handleSyncCompleted(syncEvent);
    }

    private int getSortOrderParameter(final int sortId) {
        // Converts a SHOP_LIST_SORT id into the zero-based order value sent with the request.
        return sortId - 1;
    }

    @Override
    protected int emptyImageResource() {
        return R.drawable.placeholder_busca;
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
