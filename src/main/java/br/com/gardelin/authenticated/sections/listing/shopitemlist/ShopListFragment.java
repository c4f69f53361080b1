/*
 * Shows a paged, sortable grid of featured items whose source depends on the parent card's action
 * type. Category and content lists fetch pages by category id, a filter card fetches by its filter
 * string, and a NONE card fetches by section and then reuses a cached copy. showContents builds
 * the adapter on its first call, then either appends a page in place of the last entry or replaces
 * the whole list. Changing the sort or tab cancels the running subscription, resets actualPage to
 * 1 and refetches. Scrolling to a trailing PAGINATION item raises actualPage and loads the next
 * page, with isLoading blocking duplicate requests.
 */
package br.com.gardelin.authenticated.sections.listing.shopitemlist;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.baseui.BaseActivity;
import br.com.gardelin.authenticated.repository.Repository;
import br.com.gardelin.authenticated.sections.AbstractListingFragment;
import br.com.gardelin.authenticated.sections.FilteredPage;
import br.com.gardelin.authenticated.sections.listing.featured.SHOP_LIST_SORT;
import br.com.gardelin.utils.UiUtils;
import br.com.gardelin.utils.custom.TitleUtils;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;
import br.com.draroren.contextcategories.model.Category;

import com.squareup.otto.Subscribe;
import com.draroren.content.base.CONTENT_TASK_TYPE;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.interfaces.OnFragmentShowListener;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.contentsync.SyncEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;

public class ShopListFragment extends AbstractListingFragment<FeaturedItem> implements ShopListSortFragment.OnChangeSortOrderListener, TabListHeaderItemView.OnChangeTabListener {

    public static final String TARGET_FEATURED_ITEM = "featuredItem";

    /**
     * Card being listed, taken from the arguments; its action picks the fetch path and its
     * parameters hold a category id, a filter or a section id.
     */
    protected FeaturedItem featuredItem;
    /**
     * Copy of the first list delivered; for NONE cards fetchContents returns it instead of
     * refetching. It is cleared by loadMore and tab changes, and by sort changes unless the card
     * is NONE.
     */
    private List<FeaturedItem> contents;

    /**
     * Adapter's backing list, holding Object because header entries (the tab list, the sort value)
     * precede the FeaturedItems.
     */
    private List<Object> itemList;
    private SHOP_LIST_SORT shopListSort;
    private RecyclerView list;
    /**
     * Selected tab, null until the tabs are built or the first tab callback arrives.
     */
    private Category actualSubCategory;

    private OnFragmentShowListener onFragmentShowListener;
    /**
     * One-based page number sent to the category fetch.
     */
    private int actualPage = 1;
    /**
     * Set when the scroll listener starts a page load, cleared in showContents or onError.
     */
    private boolean isLoading;

    /**
     * Latest fetch, kept so sort and tab changes can cancel it.
     */
    private Subscription subscription;

    public static ShopListFragment newInstance(FeaturedItem featuredItem, int sectionId) {
        ShopListFragment fragment = new ShopListFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(TARGET_FEATURED_ITEM, featuredItem);
        bundle.putInt(ShopListActivity.TARGET_SECTION_ID, sectionId);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Casts the host to BaseActivity, so this fragment needs that activity type.
        refresh.setColorSchemeColors(((BaseActivity) getActivity()).getPrimaryColor(),
                ((BaseActivity) getActivity()).getSecondaryColor(),
                ((BaseActivity) getActivity()).getTertiaryColor());

        // The sort goes back to RECENT each time the view is recreated.
        shopListSort = SHOP_LIST_SORT.RECENT;

        UiUtils.setStatusBarColor(getActivity().getWindow(), Color.TRANSPARENT, TitleUtils.getStatusBarColor(requireContext()));

        return v;
    }

    @Override
    protected void injectViews(View contentView) {
        super.injectViews(contentView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // With the adapter removed, a later showContents on this RecyclerView takes the build
        // branch again and reads contentsPerLine for the new configuration.
        if (list != null) {
            list.setAdapter(null);
        }
        list = null;
        renderList();
    }

    @Override
    protected void injectExtras() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without a featured item there is nothing to list, so the host activity is finished;
            // super.injectExtras still runs.
            if (bundle.containsKey(TARGET_FEATURED_ITEM)) {
                featuredItem = bundle.getParcelable(TARGET_FEATURED_ITEM);
            } else {
                getActivity().finish();
            }
        } else {
            getActivity().finish();
        }

        super.injectExtras();
    }

    @Override
    protected void showContents(List<FeaturedItem> contents, RecyclerView list, FilteredPage filter) {
        // Only the first delivered list is cached, as an independent list of new FeaturedItem
        // objects.
        if (this.contents == null) this.contents = cloneList(contents);
        if (this.list == null) this.list = list;

        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (list.getAdapter() == null) {
                    itemList = getFeaturedItemWithHeader(contents);

                    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.contentsPerLine));
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // View type 0 is a content cell taking one span; any other type
                            // (headers, pagination) fills the row. With contentsPerLine 3, a row
                            // holds three cells, or one header spanning 3.
                            if (list.getAdapter().getItemViewType(position) != 0) {
                                return getResources().getInteger(R.integer.contentsPerLine);
                            }

                            return 1;
                        }
                    });
                    list.setLayoutManager(layoutManager);
                    list.setHasFixedSize(true);

                    list.setAdapter(new ShopListRecyclerAdapter<>(fragmentListener.getActivity(),
                            itemList,
                            ((BaseActivity) getActivity()).getPrimaryColor(),
                            ((BaseActivity) getActivity()).getSecondaryColor(),
                            ((BaseActivity) getActivity()).getTertiaryColor(),
                            getChildFragmentManager(),
                            ShopListFragment.this,
                            ShopListFragment.this,
                            sectionId));

                    list.addOnScrollListener(new RecyclerView.OnScrollListener() {

                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                        }

                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            if (!isLoading && itemList != null && !itemList.isEmpty()) {
                                // The next page loads only when the last entry is a PAGINATION
                                // item and it is fully visible.
                                if (itemList.get(itemList.size() - 1) instanceof FeaturedItem && ((FeaturedItem) itemList.get(itemList.size() - 1)).getAction().equals("PAGINATION")) {
                                    if (mLayoutManager != null && mLayoutManager.findLastCompletelyVisibleItemPosition() == itemList.size() - 1) {
                                        isLoading = true;
                                        loadMore();
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // Appending a page: the last entry is dropped and the new page goes in its
                    // place. With 22 entries, index 21 is removed, scrollPosition is 21, and
                    // contents.size() rows are inserted from 21, unsorted and without headers.
                    if (actualPage > 1) {
                        itemList.remove(itemList.size() - 1);
                        int scrollPosition = itemList.size();
                        list.getAdapter().notifyItemRemoved(scrollPosition);

                        itemList.addAll(contents);
                        list.getAdapter().notifyItemRangeInserted(scrollPosition, contents.size());
                    } else {
                        // Page 1 rebuilds everything, headers and sorting included.
                        itemList.clear();
                        itemList.addAll(getFeaturedItemWithHeader(contents));
                        list.getAdapter().notifyDataSetChanged();
                    }
                }
                isLoading = false;
                // The pull-to-refresh spinner is switched off once any page has been shown.
                refresh.setEnabled(false);
                refresh.setRefreshing(false);
            }
        }, 0);
    }

    /**
     * Copies field by field into new FeaturedItem objects; the argument must not be null.
     */
    public static List<FeaturedItem> cloneList(List<FeaturedItem> cloned) {
        List<FeaturedItem> clonedList = new ArrayList<>(cloned.size());
        for (FeaturedItem item : cloned) {
            clonedList.add(new FeaturedItem(item.getTitle(), item.getSubTitle(), item.getTag(), item.getAction(), item.getImageUrl(),
                    item.getParameters(), item.getContents(), item.getStatus()));
        }
        return clonedList;
    }

    private void loadMore() {
        actualPage++;
        // Clearing contents keeps the NONE branch of fetchContents from returning the cached list
        // instead of fetching.
        contents = null;
        fetchAndTreatContents();
    }

    /**
     * Returns [tabs, sort value, items...]; the tabs are present only for CATEGORY_LIST cards with
     * subcategories, and the sort value only when items exist. Null input gives an empty list.
     */
    protected List<Object> getFeaturedItemWithHeader(List<FeaturedItem> featuredItems) {
        if (featuredItems == null) return new ArrayList<Object>();

        List<Object> featuredItemList = new ArrayList<Object>();

        //only sort if card does not have action
        if (FEATURED_ACTION_TYPE.getEnum(featuredItem.getAction()).equals(FEATURED_ACTION_TYPE.NONE)) {
            // Sorts the given list in place with the current comparator, and only for NONE cards.
            Collections.sort(featuredItems, shopListSort.getFeaturedItemComparator());
        }

        featuredItemList.addAll(featuredItems);

        if (!featuredItemList.isEmpty()) {
            featuredItemList.add(0, shopListSort);
        }
        if (FEATURED_ACTION_TYPE.getEnum(featuredItem.getAction()).equals(FEATURED_ACTION_TYPE.CATEGORY_LIST)) {
            // The card parameters must parse as an int category id, or parseInt throws.
            Category category = (Category) ContextInfo.getInstance().getCategoryManager().getCategory(Integer.parseInt(featuredItem.getParameters()));
            List<Category> tabs = category.getSubCategories();
            if (!tabs.isEmpty()) {
                // Adds a root tab carrying the parent category's id, so selecting it fetches the
                // whole category.
                tabs.add(0, new Category(category.getId(), getString(R.string.categories_default_root_name), null, null, 0, false, null, null));

                // The root tab is the default only when no tab has been chosen yet.
                if (actualSubCategory == null) {
                    actualSubCategory = tabs.get(0);
                }

                // Moves the refresh spinner down to sit below the tab header.
                refresh.setProgressViewOffset(false, getResources().getDimensionPixelSize(R.dimen.refresh_category_margin_top)
                        , getResources().getDimensionPixelSize(R.dimen.refresh_category_margin_top));

                featuredItemList.add(0, tabs);
            }
        }

        return featuredItemList;
    }

    @Override
    protected List<FilteredPage<FeaturedItem>> filters() {
        List<FilteredPage<FeaturedItem>> filteredPages = new ArrayList<>();

        // A single filter that accepts every item.
        filteredPages.add(new FilteredPage<FeaturedItem>("Todos",
                "",
                item -> true,
                R.drawable.placeholder_estante_vazia,
                emptyMessage()));


        return filteredPages;
    }

    @Override
    protected Observable<List<FeaturedItem>> fetchContents() {
        // The spinner shows only for the first page; later pages rely on the pagination item.
        if (actualPage == 1) {
            refresh.setEnabled(true);
            refresh.setRefreshing(true);
        }
        // Clears any earlier page error before each fetch; list is non-null only after
        // showContents has run.
        if (list != null) {
            ((ShopListRecyclerAdapter) list.getAdapter()).setHasError(false);
        }

        switch (FEATURED_ACTION_TYPE.getEnum(featuredItem.getAction())) {
            case CATEGORY_LIST:
            case CONTENT_LIST:
                // Uses BOOK when the section's action is "ebook_list" and AUDIOBOOK otherwise,
                // passed as the enum ordinal.
                int contentType = ContextInfo.getInstance().getSectionManager().getSection(sectionId).getAction().equals("ebook_list") ? CONTENT_TASK_TYPE.BOOK.ordinal() : CONTENT_TASK_TYPE.AUDIOBOOK.ordinal();
                // With no tab selected, the card parameters give the category id.
                if (actualSubCategory == null) {
                    return Repository.with().forShop().getContentDetailsFromCategory(ContextInfo.getInstance().getUserManager().getUser().getToken(), Integer.parseInt(featuredItem.getParameters()), actualPage, shopListSort.getSortId(), contentType);
                } else {
                    Category category = (Category) ContextInfo.getInstance().getCategoryManager().getCategory(actualSubCategory.getId());
                    return Repository.with().forShop().getContentDetailsFromCategory(ContextInfo.getInstance().getUserManager().getUser().getToken(), category.getId(), actualPage, shopListSort.getSortId(), contentType);
                }
            case CONTENT_FILTER:
                // The filter fetch takes neither page nor sort.
                return Repository.with().forShop().getContentDetailsFromFilter(ContextInfo.getInstance().getUserManager().getUser().getToken(), featuredItem.getParameters());
            case NONE:
                // Returning the cached list lets a sort change on a NONE card re-sort it locally
                // without a request.
                if (contents != null) return Observable.just(contents);

                return Repository.with().forShop().getContentDetailsFromSection(ContextInfo.getInstance().getUserManager().getUser().getToken(), Integer.parseInt(featuredItem.getParameters()));

            default:
                // Any other action type fails through the error path.
                return Observable.error(new Exception("Failed to handle type"));
        }
    }

    @Override
    protected String emptyMessage() {
        return getString(R.string.default_no_content_found);
    }

    @Override
    protected boolean shouldShowTabs() {
        return false;
    }

    @Override
    protected boolean shouldPullToRefresh() {
        return false;
    }

    @Subscribe
    @Override
    public void onSyncCompleted(SyncEvent event) {
        this.handleSyncCompleted(event);
    }

    @Override
    protected boolean shouldReloadOnResume() {
        return false;
    }

    @Override
    public void onChangeSortOrder(SHOP_LIST_SORT shopListSort) {
        // Picking the current sort again does nothing.
        if (this.shopListSort.equals(shopListSort)) return;

        // Cancelling stops a pending reply for the previous sort from landing in the list.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();

        refresh.setRefreshing(true);
        this.shopListSort = shopListSort;
        actualPage = 1;
        // NONE cards keep their cache so the new comparator is applied to the same items; other
        // types refetch from the server.
        if (!FEATURED_ACTION_TYPE.getEnum(featuredItem.getAction()).equals(FEATURED_ACTION_TYPE.NONE))
            contents = null;

        // Records the chosen sort as an analytics event; any exception is ignored.
        UiThreadExecutor.runTask("", () -> {
            try {
                JSONObject params = new JSONObject();
                params.put("type", shopListSort.toString());

                ContextInfo.getInstance().getEventsManager().trackEvent("CATEGORY_LIST_FILTER", params);
            } catch (Exception e) {
            }
        }, 0);

        fetchAndTreatContents();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_shop_list;
    }

    @Override
    protected void onError(Throwable throwable) {
        // For later pages the error goes to the adapter instead of the default handler. The page
        // counter is rolled back only when no error is flagged yet, so a failed page 3 returns
        // actualPage to 2 and the next load asks for 3 again.
        if (actualPage > 1) {
            if (!((ShopListRecyclerAdapter) list.getAdapter()).hasError()) {
                actualPage--;
            }
            isLoading = false;
            ((ShopListRecyclerAdapter) list.getAdapter()).setHasError(true);
        } else {
            super.onError(throwable);
        }
    }

    @Override
    protected void fetchAndTreatContents() {
        // Does nothing once the fragment has left its activity.
        if (getActivity() == null) return;

        // The subscription is created and stored on the UI thread, so it can be cancelled from the
        // sort and tab handlers.
        getActivity().runOnUiThread(() ->
                subscription = fetchContents()
                        .subscribe(onSubscribe(), onError()));

    }

    @Override
    public void OnChangeTabListener(Category category) {
        // The first callback with no selection adopts the category, and the equality check below
        // then ends the call.
        if (actualSubCategory == null) {
            actualSubCategory = category;
        }
        if (actualSubCategory.equals(category)) return;

        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();

        this.actualSubCategory = category;

        refresh.setRefreshing(true);
        actualPage = 1;
        contents = null;
        // The fetch is posted half a second later on the list's handler.
        list.postDelayed(() -> fetchAndTreatContents(), 500);
        logClick(category.getId());
    }

    public void logClick(int idCategory) {
        try {
            JSONObject params = new JSONObject();
            params.put("idCategory", idCategory);

            ContextInfo.getInstance().getEventsManager().trackEvent("CATEGORY_LIST", params);
        } catch (JSONException e) {}
    }

    @Override
    public Category getSelectedTab() {
        return actualSubCategory;
    }
}
