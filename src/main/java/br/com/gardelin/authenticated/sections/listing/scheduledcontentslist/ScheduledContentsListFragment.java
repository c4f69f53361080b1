/*
 * Shows a paginated grid of scheduled contents for one group, optionally narrowed to one category,
 * with a sort header above the cards. fetchAndTreatContents asks the repository for the contents
 * of currentPage. showContents copies the result and removes pagination marker items from the
 * copy, which tells whether more pages follow. On the UI thread it then builds the adapter or
 * appends to it. The scroll listener's loadMoreItems raises currentPage and fetches again through
 * loadMore. itemList is the same list object the adapter holds, and shownContents keeps every
 * loaded content so onChangeSortOrder can sort them again.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontentslist;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.baseui.BaseActivity;
import br.com.gardelin.authenticated.baseui.PaginationScrollListener;
import br.com.gardelin.authenticated.repository.Repository;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.authenticated.sections.AbstractListingFragment;
import br.com.gardelin.authenticated.sections.FilteredPage;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;

import com.squareup.otto.Subscribe;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.contentsync.SyncEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import rx.Observable;

public class ScheduledContentsListFragment
        extends AbstractListingFragment<ScheduledContent>
        implements ScheduledContentListSortFragment.OnChangeSortOrderListener<SCHEDULED_CONTENT_LIST_SORT>
{

    /**
     * These argument keys are read by injectExtras, where a missing group id closes the activity
     * and a missing category id leaves categoryId at 0.
     */
    public static final String TARGET_CATEGORY_ID = "categoryId";
    public static final String TARGET_GROUP_ID = "groupId";
    /**
     * A value of 0 means no category filter, and fetchContents then passes null instead of a
     * one-element list.
     */
    private int categoryId;
    /**
     * This is the same list object handed to the adapter, so clearing it here also clears the
     * adapter's rows, without any notification.
     */
    private List<Object> itemList;
    /**
     * Both flags are read by the scroll listener: isLoading blocks a second request while one is
     * running, and isLastPage stays true unless the latest response held a pagination marker.
     */
    private boolean isLoading = false;
    private boolean isLastPage = true;
    private RecyclerView list;
    /**
     * Holds the latest page with its pagination markers removed. It is null between loadMore and
     * the next showContents, so the new response gets copied.
     */
    private List<ScheduledContent> contents;
    /**
     * Every content shown so far, across pages, in display order.
     */
    private final List<ScheduledContent> shownContents = new ArrayList<>();
    private int groupId;
    private SCHEDULED_CONTENT_LIST_SORT scheduledContentListSort;


    /**
     * Stays null until the first showContents run on the UI thread, and that run uses the null to
     * know the grid still has to be built.
     */
    private ScheduledContentsListRecyclerAdapter adapter = null;

    public static ScheduledContentsListFragment newInstance(final int categoryId, final int groupId) {
        final ScheduledContentsListFragment fragment = new ScheduledContentsListFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt(TARGET_CATEGORY_ID, categoryId);
        bundle.putInt(TARGET_GROUP_ID, groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The spinner colours come from the host activity, which must be a BaseActivity or the
        // cast throws.
        refresh.setColorSchemeColors(((BaseActivity) getActivity()).getPrimaryColor(), ((BaseActivity) getActivity()).getSecondaryColor(), ((BaseActivity) getActivity()).getTertiaryColor());
        scheduledContentListSort = SCHEDULED_CONTENT_LIST_SORT.RECENT;

        return rootView;
    }

    @Override
    protected void injectViews(final View contentView) {
        super.injectViews(contentView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Detaching the adapter and dropping the reference lets the next showContents store the
        // RecyclerView it is given; since the adapter already exists, it is only attached again.
        if (list != null) {
            list.setAdapter(null);
        }
        list = null;
        renderList();
    }

    @Override
    protected void injectExtras() {
        Bundle extas = getArguments();
        if (extas != null) {
            if (extas.containsKey(TARGET_CATEGORY_ID)) {
                categoryId = extas.getInt(TARGET_CATEGORY_ID);
            }
            if (extas.containsKey(TARGET_GROUP_ID)) {
                groupId = extas.getInt(TARGET_GROUP_ID);
            } else {
                // The group id is required, so without it the host activity is closed.
                getActivity().finish();
            }
        } else {
            getActivity().finish();
        }
        super.injectExtras();
    }

    /**
     * Each item is rebuilt through the full constructor into a new list, so the removals done by
     * setLastPage change only the copy and never the caller's list.
     */
    public static List<ScheduledContent> cloneList(List<ScheduledContent> list) {
        List<ScheduledContent> clonedList = new ArrayList<>(list.size());
        for (ScheduledContent item : list) {
            clonedList.add(new ScheduledContent(item.getName(), item.getImage(), item.getDate(), item.getAuthorList(), item.getPublisherList(), item.getDescription(), item.getAction(), item.getStatus(), item.getIdTaskReference(), item.getBannerImage(), item.getAccessPlan(), item.getListId(), item.getSectionList(), item.getGroupId(), item.getParameters()));
        }
        return clonedList;
    }

    @Override
    protected void showContents(final List<ScheduledContent> content, final RecyclerView list, final FilteredPage page) {

        // The response is copied only while contents is null, which is at the first load and after
        // loadMore.
        if (contents == null) {
            contents = cloneList(content);
        }

        // This must run before the adapter work, so markers never reach the grid and isLastPage is
        // known when the footer is decided.
        setLastPage();

        if (this.list == null) {
            this.list = list;
        }

        // The adapter and views are touched only inside this task, which is handed to the UI
        // thread executor.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The first call builds the grid, adapter and scroll listener; later calls
                // update the existing adapter and attach it again if it was detached.
                if (adapter == null) {
                    itemList = getItemWithHeader(contents);
                    // With contentsPerLine at 2, for example, the header and the footer each span
                    // 2 columns and each card spans 1.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.contentsPerLine));
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                        @Override
                        public int getSpanSize(int position) {

                            // Only content cards share a line; header and footer take the whole line
                            if (adapter.getItemViewType(position) != 0) {
                                return getResources().getInteger(R.integer.contentsPerLine);
                            }
                            return 1;
                        }
                    });
                    // The adapter gets itemList itself, so itemList.clear and adapter.addAll act
                    // on one list. The fragment is passed as the listener for sort changes.
                    adapter = new ScheduledContentsListRecyclerAdapter(fragmentListener.getActivity(), itemList, getChildFragmentManager(), ScheduledContentsListFragment.this);
                    list.setLayoutManager(gridLayoutManager);
                    list.setHasFixedSize(true);
                    list.setAdapter(adapter);
                    list.addOnScrollListener(new PaginationScrollListener(gridLayoutManager) {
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
                            // isLoading is set first so the listener asks for no further page
                            // until setupInfiniteScroll or onError clears it.
                            isLoading = true;
                            currentPage++;
                            loadMore();
                        }
                    });

                    // Even on the first build, setupInfiniteScroll rewrites itemList, so the
                    // header and the footer are added the same way on every path.
                    setupInfiniteScroll();
                } else {
                    if (list.getAdapter() != adapter) {
                        list.setAdapter(adapter);
                    }
                    setupInfiniteScroll();
                }
                refresh.setRefreshing(false);
            }
        }, 0L);
    }

    private void setupInfiniteScroll() {
        // The first page replaces every row. For example, 3 contents with more pages to come give
        // [header, c1, c2, c3, footer], and shownContents is reset to those 3.
        if (currentPage == PAGE_START) {
            if (isLoading) {
                isLoading = false;
            }

            itemList.clear();
            adapter.addAll(getItemWithHeader(contents));
            shownContents.clear();
            shownContents.addAll(contents);

            if (!isLastPage) {
                adapter.addLoadingFooter();
            }
        } else {
            // On a later page the footer is removed first, so the new cards land before a new
            // footer. With 3 more cards the rows become [header, 6 cards, footer].
            adapter.removeLoadingFooter();
            isLoading = false;
            adapter.addAll(contents);
            shownContents.addAll(contents);
            if (!isLastPage) {
                adapter.addLoadingFooter();
            }
        }
    }

    /**
     * Removes every item whose action is PAGINATION from contents and, if any existed, records
     * that more pages follow. Otherwise isLastPage keeps its earlier value.
     */
    private void setLastPage() {
        Iterator<ScheduledContent> iterator = contents.iterator();
        while (iterator.hasNext()) {
            ScheduledContent item = iterator.next();
            if (FEATURED_ACTION_TYPE.PAGINATION.equals(item.getAction())) {
                isLastPage = false;
                iterator.remove();
            }
        }
    }

    /**
     * Clearing contents lets showContents copy the next response. Resetting isLastPage to true
     * means only a marker in that response opens pagination again.
     */
    private void loadMore() {
        contents = null;
        isLastPage = true;
        fetchAndTreatContents();
    }

    /**
     * A null list gives an empty list. The sort header is added only when there is at least one
     * content, so an empty page shows no header.
     */
    protected List<Object> getItemWithHeader(final List<ScheduledContent> contents) {
        if (contents == null) {
            return new ArrayList<>();
        }
        List<Object> itemListWithSort = new ArrayList<>();
        itemListWithSort.addAll(contents);
        if (!itemListWithSort.isEmpty()) {
            itemListWithSort.add(0, scheduledContentListSort);
        }
        return itemListWithSort;
    }

    @Override
    protected List<FilteredPage<ScheduledContent>> filters() {
        final List<FilteredPage<ScheduledContent>> filters = new ArrayList<>();
        // A single filter that accepts every item.
        filters.add(new FilteredPage<ScheduledContent>("Todos", "", (it) -> true, emptyImageResource(), emptyMessage()));
        return filters;
    }

    @Override
    protected Observable<List<ScheduledContent>> fetchContents() {
        // The error flag is cleared before each request, which rebinds the last row.
        if (adapter != null) {
            adapter.setHasError(false);
        }
        final List<Integer> categoryIdList = categoryId != 0 ? Collections.singletonList(categoryId) : null;
        // The request needs a logged-in user, whose token is sent along with the page, the
        // optional category list and the group id.
        return Repository.with().forScheduledContents().getScheduledContentList(ContextInfo.getInstance().getUserManager().getUser().getToken(), currentPage, categoryIdList, groupId);
    }

    @Override
    protected int emptyImageResource() {
        return 0;
    }

    @Override
    protected String emptyMessage() {
        // While more pages remain, an empty message is returned.
        if (isLastPage) {
            return getString(R.string.default_no_scheduled_content_found);
        } else {
            return "";
        }
    }

    /**
     * This method is called when a sync is completed.
     *
     * @param event the sync event.
     */
    @Override
    @Subscribe
    public void onSyncCompleted(final SyncEvent event) {
        handleSyncCompleted(event);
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
    protected boolean shouldPullToRefresh() {
        return false;
    }

    @Override
    protected void onError(Throwable throwable) {
        // Failures after the first page keep the rows already loaded. currentPage goes back by one
        // only if the adapter's error flag was not already set, so a failing page 3 leaves it at
        // 2. Resetting isLoading lets the listener ask again. Failures on the first page go to the
        // base handling.
        if (currentPage > 1) {
            if (adapter != null) {
                if (!adapter.hasError()) {
                    currentPage--;
                }
                adapter.setHasError(true);
            }
            isLoading = false;
        } else {
            super.onError(throwable);
        }
    }

    @Override
    protected void fetchAndTreatContents() {
        // Nothing is fetched while the fragment has no activity.
        if (getActivity() == null) {
            return;
        }
        // The request is subscribed on the UI thread, with the base class's success and error
        // handlers.
        getActivity().runOnUiThread(() -> fetchContents().subscribe(onSubscribe(), onError()));
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_scheduled_contents_list;
    }

    /**
     * Choosing the current order again does nothing. Otherwise every content shown so far is
     * sorted and the list is rebuilt from it under the new header, keeping any loading footer.
     */
    @Override
    public void onChangeSortOrder(SCHEDULED_CONTENT_LIST_SORT scheduledContentListSort) {
        if (this.scheduledContentListSort.equals(scheduledContentListSort))
            return;

        this.scheduledContentListSort = scheduledContentListSort;
        // The sort is done in place, using the comparator supplied by the chosen order.
        Collections.sort(shownContents, scheduledContentListSort.getScheduledContentItemComparator());
        List<Object> rows = getItemWithHeader(shownContents);
        // A loading footer makes itemList one row longer than the rebuilt rows. For example, 10
        // shown contents give 11 rows, and with a footer itemList holds 12.
        boolean hasFooter = itemList.size() > rows.size();

        itemList.clear();
        adapter.addAll(rows);
        if (hasFooter) {
            adapter.addLoadingFooter();
        }
        adapter.notifyDataSetChanged();
    }
}
