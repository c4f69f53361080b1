/*
 * Runs a search for one section and shows the results in a grid. Only e-book and audio items are
 * kept, grouped under a sort-order header row. Pages are loaded by a scroll listener, and
 * pagination marker items in each response decide whether another page exists. The first result
 * list for a query is cached in contents and served again by fetchContents, so a sort change
 * rebuilds the list from that cache. doSearch clears the cache, and it also sends an analytics
 * search event at most once per five-second window.
 */
package br.com.gardelin.authenticated.search;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.baseui.BaseActivity;
import br.com.gardelin.authenticated.baseui.PaginationScrollListener;
import br.com.gardelin.authenticated.repository.Repository;
import br.com.gardelin.authenticated.sections.AbstractListingFragment;
import br.com.gardelin.authenticated.sections.FilteredPage;
import br.com.gardelin.authenticated.sections.listing.featured.SHOP_LIST_SORT;
import br.com.gardelin.authenticated.sections.listing.shopitemlist.ShopListSortFragment;
import br.com.gardelin.utils.UiUtils;
import br.com.gardelin.utils.custom.LoggerPolicy;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;

import com.squareup.otto.Subscribe;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.contentsync.SyncEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import rx.Observable;

public class SearchListFragment extends AbstractListingFragment<FeaturedItem> implements ShopListSortFragment.OnChangeSortOrderListener {

    public static final String TARGET_QUERY = "query";

    protected String query;

    /**
     * Zero means no logging timer is running; doSearch sets it to 5000 while a timer is pending.
     */
    protected long delay = 0;
    /**
     * A cached copy of the first result list for the current query, with pagination markers
     * removed; when it is null, the next fetch goes to the repository.
     */
    protected List<FeaturedItem> contents;
    private List<Object> itemList;
    protected OnFragmentListener onFragmentListener;
    protected SHOP_LIST_SORT shopListSort;

    protected boolean isLoading = false;
    /**
     * Starts true and only turns false when a response contains a PAGINATION marker; loadMore
     * resets it to true before each fetch.
     */
    protected boolean isLastPage = true;
    private SearchListRecyclerAdapter adapter = null;

    /**
     * Puts the query and section id into the arguments; injectExtras reads the query back, and the
     * section id goes through the same key that SearchActivity uses.
     */
    public static SearchListFragment newInstance(String query, int sectionId) {
        SearchListFragment fragment = new SearchListFragment();
        Bundle args = new Bundle();
        args.putString(TARGET_QUERY, query);
        args.putInt(SearchActivity.TARGET_SECTION_ID, sectionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Arguments are read only after the base view exists, and the sort order is reset to
        // RECENT each time the view is recreated.
        injectExtras();
        refresh.setColorSchemeColors(((BaseActivity) getActivity()).getPrimaryColor(), ((BaseActivity) getActivity()).getSecondaryColor(), ((BaseActivity) getActivity()).getTertiaryColor());

        shopListSort = SHOP_LIST_SORT.RECENT;

        // The item-count callback is wired only when the host activity implements
        // OnFragmentListener; otherwise counts are not reported.
        if (requireActivity() instanceof OnFragmentListener) {
            this.onFragmentListener = (OnFragmentListener) requireActivity();
        }

        return view;
    }

    @Override
    protected void injectExtras() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(TARGET_QUERY)) {
                query = bundle.getString(TARGET_QUERY);
            }
        }
        super.injectExtras();
    }

    @Override
    protected List<FilteredPage<FeaturedItem>> filters() {
        List<FilteredPage<FeaturedItem>> filters = new ArrayList<>();
        filters.add(new FilteredPage<>("Todos", "", content -> true, emptyImageResource(),emptyMessage()));
        return filters;
    }

    @Override
    protected void showContents(List<FeaturedItem> items, RecyclerView recyclerView, FilteredPage page) {
        // The cache is filled only once per query and is cloned, so later changes to items do not
        // alter it.
        if (contents == null) {
            contents = SearchListFragment.cloneList(items);
        }

        // Pagination markers must be removed from both lists before anything reaches the adapter.
        setLastPage(items);

        // Pages after the first are appended to the existing adapter. A first page, or the very
        // first result, rebuilds the layout manager and adapter.
        if (adapter != null && currentPage != PAGE_START) {
            setupInfiniteScroll(items, (GridLayoutManagerWrapper) recyclerView.getLayoutManager());
        }else{
            // The list is cloned before grouping because getFeaturedItemWithHeader sorts its input
            // in place.
            itemList = getFeaturedItemWithHeader(SearchListFragment.cloneList(items));

            final GridLayoutManagerWrapper gridLayoutManager = new GridLayoutManagerWrapper(getActivity(), getResources().getInteger(R.integer.contentsPerLine));
            // The lookup reads the adapter field only at layout time, and the adapter is assigned
            // below before setAdapter, so it is never read while null.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // View type 0 takes a single cell, every other type fills the whole line
                    switch (adapter.getItemViewType(position)) {
                        case 0:
                            return 1;
                        default:return getResources().getInteger(R.integer.contentsPerLine);
                    }
                }
            });

            adapter = new SearchListRecyclerAdapter(fragmentListener.getActivity(),
                    itemList,
                    ((BaseActivity) getActivity()).getPrimaryColor(),
                    ((BaseActivity) getActivity()).getSecondaryColor(),
                    ((BaseActivity) getActivity()).getTertiaryColor(),
                    this,
                    getChildFragmentManager(),
                    sectionId);

            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setHasFixedSize(true);
            RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
            recyclerView.setNestedScrollingEnabled(true);
            recyclerView.setRecycledViewPool(viewPool);
            recyclerView.setItemViewCacheSize(150);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            recyclerView.setAdapter(adapter);

            // On reaching the end, the listener sets isLoading, advances currentPage and fetches.
            // The two checks stop it from firing again while a load is in flight or after the last
            // page.
            recyclerView.addOnScrollListener(new PaginationScrollListener(gridLayoutManager) {
                @Override
                public boolean isLoading() {
                    return isLoading;
                }

                @Override
                public boolean isLastPage() {
                    return isLastPage;
                }

                @Override
                public void loadMoreItems() {
                    isLoading = true;
                    currentPage += 1;
                    loadMore();
                }
            });

            setupInfiniteScroll(items, gridLayoutManager);
        }

        // Pull-to-refresh is disabled once results are shown; fetchContents turns it back on to
        // show the spinner.
        refresh.setEnabled(false);
        refresh.setRefreshing(false);

        if(onFragmentListener != null){
            // Reports this page's size after the markers are removed, including items that the
            // grouping drops.
            onFragmentListener.onItemsFetched(items.size(), query);
        }
    }

    /**
     * On the first page it clears itemList and adds the grouped list with its header. On later
     * pages it removes the loading footer and appends the new items as they are, without grouping
     * or a header. Either way the footer is re-added only when more pages exist and
     * shouldAddLoadingFooter agrees.
     */
    private void setupInfiniteScroll(List<FeaturedItem> items, GridLayoutManagerWrapper layoutManager) {
        if (currentPage == PAGE_START) {
            if (isLoading) isLoading = false;

            itemList.clear();
            if (!items.isEmpty()) {

                adapter.addAll(getFeaturedItemWithHeader(items));
                if (!isLastPage) {
                    if (shouldAddLoadingFooter(items, layoutManager))
                        adapter.addLoadingFooter();
                }
            }
        } else {
            adapter.removeLoadingFooter();
            isLoading = false;

            if (!items.isEmpty()) {
                adapter.addAll(items);

                if (!isLastPage) {
                    if (shouldAddLoadingFooter(items, layoutManager))
                        adapter.addLoadingFooter();
                }
            }
        }
    }

    /**
     * Decides whether a loading footer row should follow the items. Every page after the first
     * gets one. A first page gets one only if its size reaches the last fully visible position
     * plus one row.
     */
    private boolean shouldAddLoadingFooter(List<FeaturedItem> items, GridLayoutManagerWrapper layoutManager) {
        Integer itensPorLinha = requireContext().getResources().getInteger(R.integer.contentsPerLine);
        Integer layout = layoutManager.findLastCompletelyVisibleItemPosition();

        // With 3 per line and position 8 fully visible, 12 items give 12 ≥ 11, so true, and 10
        // items give false. With nothing fully visible the position is -1, so 2 items are enough.
        return items.size() >= layout + itensPorLinha || currentPage > PAGE_START;
    }

    /**
     * Strips every PAGINATION action from the cache and from this page; finding one in either list
     * marks that another page exists.
     */
    private void setLastPage(List<FeaturedItem> items) {
        for (Iterator<FeaturedItem> iterator = contents.iterator(); iterator.hasNext(); ) {
            FeaturedItem item = iterator.next();
            if (item.getAction().equals(FEATURED_ACTION_TYPE.PAGINATION.getValue())) {
                isLastPage = false;
                iterator.remove();
            }
        }
        for (Iterator<FeaturedItem> iterator = items.iterator(); iterator.hasNext(); ) {
            FeaturedItem item = iterator.next();
            if (item.getAction().equals(FEATURED_ACTION_TYPE.PAGINATION.getValue())) {
                if (isLastPage) {
                    isLastPage = false;
                }
                iterator.remove();
            }
        }
    }

    /**
     * Resets the flag first so that only markers in the new response can reopen pagination.
     */
    private void loadMore() {
        isLastPage = true;
        fetchAndTreatContents();
    }

    /**
     * Builds new FeaturedItem objects field by field into a new list, so removing entries from the
     * copy leaves the original list unchanged; null gives null.
     */
    public static List<FeaturedItem> cloneList(List<FeaturedItem> items) {
        if (items == null) {
            return null;
        }

        List<FeaturedItem> clonedList = new ArrayList<>(items.size());
        for (FeaturedItem object : items) {
            clonedList.add(new FeaturedItem(object.getTitle(),
                    object.getSubTitle(),
                    object.getTag(),
                    object.getAction(),
                    object.getImageUrl(),
                    object.getParameters(),
                    object.getContents(),
                    object.getStatus()));
        }
        return clonedList;
    }

    /**
     * Keeps only AUDIO_DETAIL and EPUB_DETAIL items, with e-books first and audio second, each in
     * sort order, and puts the sort enum at index 0 as a header row. For example, a sorted list
     * [audio A, epub B, other C, epub D] becomes [sort, B, D, A]. No kept items means an empty
     * list with no header.
     */
    protected List<Object> getFeaturedItemWithHeader(List<FeaturedItem> featuredItems) {

        if (featuredItems == null) return new ArrayList<>();

        List<Object> objectList = new ArrayList<>();
        List<Object> epubList = new ArrayList<>();
        List<Object> audioList = new ArrayList<>();

        // This sorts the caller's list in place.
        Collections.sort(featuredItems, shopListSort.getFeaturedItemComparator());

        for (FeaturedItem featuredItem : featuredItems) {
            if (featuredItem.getAction().equals(FEATURED_ACTION_TYPE.AUDIO_DETAIL.toString())) {
                audioList.add(featuredItem);
            } else if (featuredItem.getAction().equals(FEATURED_ACTION_TYPE.EPUB_DETAIL.toString())) {
                epubList.add(featuredItem);
            }
        }

        if (!epubList.isEmpty()){
            objectList.addAll(epubList);
        }
        if (!audioList.isEmpty()){
            objectList.addAll(audioList);
        }

        if (!objectList.isEmpty()){
            objectList.add(0, shopListSort);
        }

        return objectList;
    }

    /**
     * Choosing the sort that is already active does nothing. Otherwise the list goes back to the
     * first page and is fetched again under the new order.
     */
    @Override
    public void onChangeSortOrder(SHOP_LIST_SORT shopListSort) {
        if (this.shopListSort.equals(shopListSort)) return;
        currentPage = PAGE_START;
        refresh.setRefreshing(true);
        this.shopListSort = shopListSort;
        fetchAndTreatContents();
    }

    @Override
    protected Observable<List<FeaturedItem>> fetchContents() {
        refresh.setEnabled(true);
        refresh.setRefreshing(true);
        networkError.setVisibility(View.GONE);
        tryAgain.setVisibility(View.VISIBLE);

        // Queries that are null, empty or shorter than three characters fail with a marker
        // message, which handleError recognises.
        if (TextUtils.isEmpty(query) || query.length() < 3) {
            return Observable.error(new Exception("MINQUERYEXCEPTION"));
        } else {
            // Failures while building or sending the tracking event are swallowed, so the search
            // still runs.
            try {
                JSONObject jsonObject = new JSONObject()
                        .put("query", query);

                ContextInfo.getInstance().getEventsManager().trackEvent("SEARCH", jsonObject);
            } catch (Exception e) {

            }

            // While a result list is cached it is emitted directly and the repository is skipped.
            if (contents != null) return Observable.just(contents);

            return Repository.with().forShop().getContentDetailsFromSearch(ContextInfo.getInstance().getUserManager().getUser().getToken(), query, sectionId);
        }
    }

    /**
     * Returns true only for the minimum-length error, after showing its own empty state with no
     * retry button; it returns false for any other error.
     */
    @Override
    public boolean handleError(Throwable error) {
        if (Objects.equals(error.getMessage(), "MINQUERYEXCEPTION")) {
            iconConnection.setImageResource(R.drawable.icone_estante_semlivros_assinante);
            textTitle.setText(R.string.default_min_search_error_title);
            textConnection.setText(R.string.default_min_search_error);
            UiUtils.setCustomButtonShape(tryAgain, ContextInfo.getInstance().getFlavorManager().getPrimaryColor(getContext()), AppUtils.getDarkenColor(ContextInfo.getInstance().getFlavorManager().getPrimaryColor(getContext())), 2);
            networkError.setVisibility(View.VISIBLE);
            pages.setVisibility(View.GONE);
            tryAgain.setVisibility(View.GONE);

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected String emptyMessage() {
        return getString(R.string.default_search_empty);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_list_search;
    }

    @Override
    protected boolean shouldPullToRefresh() {
        return false;
    }

    @Override
    protected boolean shouldReloadOnResume() {
        return false;
    }

    @Override
    protected boolean shouldShowTabs() {
        return false;
    }

    @Override
    protected int emptyImageResource() {
        return R.drawable.placeholder_busca;
    }

    /**
     * Stores the new query, drops the cache and reloads the list.
     */
    public void doSearch(String query) {
        // Only the first call in a window starts the five-second timer, and later calls just
        // update the query.
        if (delay == 0) {
            delay = 5000L;
            new CountDownTimer(delay, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    delay = 0;
                    // Logs whichever query is current when the timer ends. For example, typing
                    // "a", "ab" and "abc" within five seconds sends one event for "abc".
                    if (!SearchListFragment.this.query.isEmpty())
                        LoggerPolicy.sendSearchEvent(SearchListFragment.this.query);
                }
            }.start();
        }

        this.query = query;

        contents = null;
        loadList();
    }


    public SHOP_LIST_SORT getShopListSort() {
        return shopListSort;
    }

    public List<FeaturedItem> getContents() {
        return contents;
    }

    @Override
    @Subscribe
    public void onSyncCompleted(SyncEvent syncEvent) {
        handleSyncCompleted(syncEvent);
    }

    /**
     * Implemented by the host activity to receive the size of each fetched page together with its
     * query.
     */
    public interface OnFragmentListener {
        public void onItemsFetched(Integer total, String query);
    }
}
