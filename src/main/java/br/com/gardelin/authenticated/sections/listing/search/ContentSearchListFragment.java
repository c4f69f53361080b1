/*
 * Searches locally stored task contents and shows the matches in a grid. Each text change in
 * SearchListView goes to doSearch, which stores the term, may start a timer that logs a search
 * event, and calls the inherited fetchAndTreatContents. fetchContents queries Realm for TASK
 * records, filtered by the term and section, and wraps them in UserAvailableContent. It tallies
 * free and premium progress and emits the list through a PublishSubject on a posted Handler
 * message. showContents collects each new content task, resubscribes to download events for them,
 * and creates or refreshes the adapter. onNext pushes error and progress updates into the visible
 * item views until onDetach cancels the subscription.
 */
package br.com.gardelin.authenticated.sections.listing.search;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.baseui.BaseActivity;
import br.com.gardelin.authenticated.sections.AbstractListingFragment;
import br.com.gardelin.authenticated.sections.FilteredPage;
import br.com.gardelin.authenticated.sections.listing.content.base.BaseContentListFragment;
import br.com.gardelin.authenticated.sections.listing.content.base.ContentItemDecoration;
import br.com.gardelin.authenticated.sections.listing.content.base.UserAvailableContent;
import br.com.gardelin.authenticated.sections.listing.content.base.UserAvailableContentRecyclerAdapter;
import br.com.gardelin.authenticated.sections.listing.content.base.UserAvailableListItemView;
import br.com.gardelin.authenticated.sections.listing.content.filter.FilterItem;
import br.com.gardelin.initializer.content.ContentTaskMiniBooks;
import br.com.gardelin.initializer.content.MiniBooksContentModel;
import br.com.gardelin.initializer.content.MiniBooksContentRealm;
import br.com.gardelin.initializer.content.MiniBooksContentRealmConverter;
import br.com.gardelin.utils.UiUtils;
import br.com.gardelin.utils.custom.LoggerPolicy;
import br.com.gardelin.utils.custom.TitleUtils;

import com.squareup.otto.Subscribe;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.download.DownloadEvent;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.utils.BackgroundExecutor;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.contentsync.SyncEvent;

import io.realm.Case;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class ContentSearchListFragment extends AbstractListingFragment<Object> {

    /**
     * Current search term. An empty term drops the name filter and shows the initial layout
     * instead of the list.
     */
    private String query = "";
    /**
     * 0 when no search-logging timer is pending, 5000 while one is counting down.
     */
    protected long delay = 0;
    /**
     * The one live download-event subscription. It is replaced in initSubscription and cancelled
     * in onDetach.
     */
    private Subscription subscription = null;
    private RecyclerView recyclerView;
    /**
     * Grows with every new task seen in any result and is not cleared in this class, so download
     * events stay matched for tasks from earlier searches as well.
     */
    private List<ContentTask>  contentTaskList = new ArrayList<>();
    private View initLayout;

    /**
     * Recomputed on every fetch: total, started (progress 1 to 99) and finished (progress 100)
     * counts, kept separately for free and premium items.
     */
    private int premiumStartedCount;
    private int premiumFinishedCount;
    private int premiumCount;
    private int freeItemsCount;
    private int freeItemsStartedCount;
    private int freeItemsFinishedCount;

    private SearchListView searchListView;

    public ContentSearchListFragment() {
        super();
    }

    public static ContentSearchListFragment newInstance() {
        ContentSearchListFragment blankFragment = new ContentSearchListFragment();
        Bundle args = new Bundle();
        // The argument bundle is empty; the fragment takes nothing from its caller.
        blankFragment.setArguments(args);
        return blankFragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_search;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        applyTheme();
        setHasOptionsMenu(false);
        pages.setOffscreenPageLimit(10);

        // Every text change starts a search with the full current text; gaining focus does nothing
        // here.
        searchListView.setSearchTermUpdateListener(new SearchListView.SearchTermUpdateListener() {
            @Override
            public void onSearchTermUpdated(String term) {
                doSearch(term);
            }

            @Override
            public void onReceiveFocus() {
            }
        });

        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // recyclerView is only set once showContents has built the adapter, so before that there
        // is no grid to reconfigure.
        if (this.recyclerView != null) {
            // A new manager rereads contentsPerLine, which can differ per configuration, for
            // example between orientations.
            final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.contentsPerLine));
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Items of view type 1 fill a whole row and all others take one column. For
                    // example, with contentsPerLine 3, a type 1 item takes 3 spans.
                    switch (recyclerView.getAdapter().getItemViewType(position)) {
                        default:
                            return 1;
                        case 1:
                            return getResources().getInteger(R.integer.contentsPerLine);
                    }
                }
            });

            this.recyclerView.setLayoutManager(layoutManager);
        }
    }

    @Override
    protected void injectViews(View root) {
        super.injectViews(root);
        // The search bar comes from the fragment's own layout and is used straight after in
        // onCreateView to register the term listener.
        this.searchListView = (SearchListView) root.findViewById(R.id.search_layout);
        this.initLayout  = root.findViewById(R.id.init_layout);
    }

    private void applyTheme() {
        UiUtils.setStatusBarColor(getActivity().getWindow(), 0, TitleUtils.getStatusBarColor(getContext()));
    }

    @Override
    protected void showContents(List<Object> contents, RecyclerView recyclerView, FilteredPage filteredPage) {
        // Set only when this result brings at least one task not seen before, so the download
        // subscription is rebuilt just for new tasks.
        boolean downloadsFound = false;
        if(contents != null) {
            for(Object objectContent : contents) {
                if(objectContent instanceof  UserAvailableContent) {
                    UserAvailableContent userAvailableContent = (UserAvailableContent)objectContent;
                    ContentTaskMiniBooks contentTask = userAvailableContent.getContentTask();
                    // Deduplicates by equals, so the same task returned by several searches is
                    // added only once.
                    if(contentTask != null && !contentTaskList.contains(contentTask)) {
                        contentTaskList.add(contentTask);
                        downloadsFound = true;
                    }
                }
            }

            if(downloadsFound) {
                initSubscription(contentTaskList);
            }
        }

        // The first result builds the grid and its adapter; later results only refresh the
        // existing adapter's data.
        if (recyclerView.getAdapter() == null) {
            this.recyclerView = recyclerView;
            final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.contentsPerLine));
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Reads the adapter from the parameter view that this layout manager is
                    // attached to.
                    switch (recyclerView.getAdapter().getItemViewType(position)) {
                        default:
                            return 1;
                        case 1:
                            return getResources().getInteger(R.integer.contentsPerLine);
                    }
                }
            });

            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
            recyclerView.setItemViewCacheSize(20);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            // The cast needs the host to be a BaseActivity, whose three colours go to the adapter.
            // The refresh callback reruns the fetch, and filter clicks are ignored.
            recyclerView.setAdapter(new UserAvailableContentRecyclerAdapter(this, contents, ((BaseActivity) getActivity()).getPrimaryColor(), ((BaseActivity) getActivity()).getSecondaryColor(), ((BaseActivity) getActivity()).getTertiaryColor(), () -> {
                fetchAndTreatContents();
            }, new BaseContentListFragment.FilterItemListener() {
                @Override
                public void onFilterItemClickListener(View view, FilterItem filter) {}
            }, sectionId));

            // Decoration height = action bar height + decoration_space_plus. For example, 168 px +
            // 24 px gives 192 px of spacing.
            TypedValue tv = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            int height = getResources().getDimensionPixelSize(tv.resourceId)
                    + getResources().getDimensionPixelSize(R.dimen.decoration_space_plus);
            recyclerView.addItemDecoration(new ContentItemDecoration(height));
        } else {
            ((UserAvailableContentRecyclerAdapter) recyclerView.getAdapter()).refresh(contents);
        }
        // With an empty term the query still returns every task, but the list stays hidden behind
        // the initial layout until something is typed.
        if(query.isEmpty()) {
            initLayout.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        }
        else {
            initLayout.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels any earlier subscription first, so only one listener on the download publisher
     * exists at a time.
     */
    public void initSubscription(List<ContentTask>  contentTaskList) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription =
                ContextInfo.getInstance().getDownloadManager()
                        .getDownloadEventPublisher()
                        .filter(new Func1<DownloadEvent, Boolean>() {
                            @Override
                            public Boolean call(DownloadEvent downloadEvent) {
                                // An event passes if it carries task id 0, or if the list contains
                                // a Content built from its task id.
                                return downloadEvent.getContentTaskId() == 0 || contentTaskList.contains((new Content(downloadEvent.getContentTaskId())));
                            }
                        })
                        .debounce(100, TimeUnit.MILLISECONDS)
                        .observeOn(Schedulers.io())
                        .subscribe(this::onNext);
    }

    /**
     * Event types are told apart in order: an error first, then a positive task id (progress of a
     * known task), and otherwise a lookup of the task by content id.
     */
    private void onNext(final DownloadEvent downloadEvent) {
        // Events that arrive after the fragment is removed from its activity are ignored.
        if (!isAdded()) {
            return;
        }

        // Atualiza estado de erro.
        if (downloadEvent.getThrowable() != null) {
            UiThreadExecutor.runTask("", () -> {
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    // An error is not tied to one item: every visible item view receives -1.
                    if (recyclerView.getChildAt(i) instanceof UserAvailableListItemView) {
                        ((UserAvailableListItemView) recyclerView.getChildAt(i))
                                .handleDownloadInfo(-1);
                    }
                }
            }, 0);
        }
        // Atualiza progresso do download.
        else if (downloadEvent.getContentTaskId() > 0) {
            BackgroundExecutor.execute(() -> {
                try {
                    // The view holder is looked up by item id, so it only works for items whose id
                    // is the task id, and it is null for items that are off screen.
                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForItemId(downloadEvent.getContentTaskId());
                    if (viewHolder != null) {
                        ((UserAvailableListItemView) viewHolder.itemView).handleDownloadInfo(downloadEvent.getProgress());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            });
        }

        // Atualiza estado de estar baixando.
        else {
            UiThreadExecutor.runTask("", () -> {
                // The content manager is called on the UI thread, and the view update is then sent
                // to a background thread.
                final ContentTaskMiniBooks contentTask = (ContentTaskMiniBooks) ContextInfo.getInstance().getContentManager().getContentTaskByContentId(downloadEvent.getContentId());
                if (contentTask != null) {
                    BackgroundExecutor.execute(()-> {
                        try {
                            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForItemId(contentTask.getId());
                            if (viewHolder != null) {
                                ((UserAvailableListItemView) viewHolder.itemView).handleDownloadInfo(contentTask, downloadEvent.getProgress());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    });

                }
            }, 0);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops download events from reaching a fragment that is no longer attached.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected List<FilteredPage<Object>> filters() {
        final List<FilteredPage<Object>> filterItems = new ArrayList<>();
        // A single filter page that accepts every item, so the results are never split into tabs.
        filterItems.add(new FilteredPage<>(
                "Todos",
                "",
                content -> true,
                emptyImageResource(),
                emptyMessage()));
        return filterItems;
    }

    @Override
    protected Observable<List<Object>> fetchContents() {
        return getContentsObservableFromSection();
    }

    public MiniBooksContentModel getContentManager() {
        return (MiniBooksContentModel)ContextInfo.getInstance().getContentManager();
    }

    private Observable<List<Object>> getContentsObservableFromSection() {
        // All six counters restart at zero, so they reflect only the result being built.
        this.premiumCount = 0;
        this.premiumStartedCount = 0;
        this.premiumFinishedCount = 0;

        this.freeItemsCount = 0;
        this.freeItemsStartedCount = 0;
        this.freeItemsFinishedCount = 0;

        PublishSubject<List<Object>> publishSubject = PublishSubject.create();
        try {
            // Only TASK records are searched. The name match is a case-insensitive substring, and
            // sectionId 0 means every section.
            RealmQuery<MiniBooksContentRealm> query = getContentManager().getRealm().where(MiniBooksContentRealm.class).equalTo("type", "TASK");
            if (!TextUtils.isEmpty(this.query)) query.contains("name", this.query, Case.INSENSITIVE);
            if (sectionId != 0) query.equalTo("sectionList.value", sectionId);

            List<ContentTaskMiniBooks> contentTasks = MiniBooksContentRealmConverter.fromRealmList(query.findAll()
            .sort(new String[]{"assignDate", "order"}, new Sort[]{Sort.DESCENDING, Sort.ASCENDING}));
            if (contentTasks==null) {
                // A null conversion result is still emitted, so the subscriber gets null rather
                // than an empty list.
                new Handler().post(() -> publishSubject.onNext(null));
                return publishSubject;
            }

            List<Object> list = new ArrayList<>();
            if (contentTasks!=null) {
                // Walks the sorted tasks backwards and inserts each new element at the front,
                // which keeps the sorted order. When an equal element is already present, it gets
                // this earlier task. For example, [A1, B, A2] with A1 equal to A2 becomes [A2],
                // then [B, A2], and then the A2 element takes task A1.
                for (int i = contentTasks.size() - 1; i >= 0; i--) {
                    ContentTaskMiniBooks ct = contentTasks.get(i);
                    UserAvailableContent list_element = new UserAvailableContent(ct.getTaskId(), contentTasks.get(i), null);
                    int index = list.indexOf(list_element);
                    if (index != -1) {
                        ((UserAvailableContent) list.get(index)).setContentTask(contentTasks.get(i));
                    } else {
                        list.add(0, list_element);
                    }
                }
            }

            // Contagem de itens gratuitos e premium (total, iniciados e concluídos)
            for(Object item : list) {
                if(item instanceof UserAvailableContent) {
                    // A free item with no task counts only toward the total. A premium item is
                    // assumed to always have a task.
                    if(((UserAvailableContent) item).isFreeItem()) {
                        if (((UserAvailableContent) item).getContentTask() != null) {
                            freeItemsCount++;
                            // Progress 100 counts as finished and 1 to 99 as started. Progress 0,
                            // for example, is neither.
                            if(((UserAvailableContent) item).getContentTask().getProgress() == 100)
                                freeItemsFinishedCount++;
                            else if (((UserAvailableContent) item).getContentTask().getProgress() > 0 && ((UserAvailableContent) item).getContentTask().getProgress() < 100)
                                freeItemsStartedCount++;
                        } else {
                            freeItemsCount++;
                        }
                    } else {
                        premiumCount++;
                        if(((UserAvailableContent) item).getContentTask().getProgress() == 100)
                            premiumFinishedCount++;
                        else if (((UserAvailableContent) item).getContentTask().getProgress() > 0 && ((UserAvailableContent) item).getContentTask().getProgress() < 100)
                            premiumStartedCount++;
                    }
                }
            }

            // PublishSubject drops values emitted before anyone subscribes, so the emission is
            // posted to the calling thread's Looper to let the caller subscribe after this method
            // returns.
            new Handler().post(() -> publishSubject.onNext(list));
        }catch (Exception e) {
            e.printStackTrace();
            // The error is also posted, so it reaches a subscriber that attaches after the return.
            new Handler().post(() -> publishSubject.onError(e));
        }
        return publishSubject;
    }

    @Override
    protected boolean shouldPullToRefresh() {
        return false;
    }

    @Override
    protected boolean shouldShowTabs() {
        return false;
    }

    @Override
    protected boolean shouldReloadOnResume() {
        // Results are fetched again on resume and when the fragment becomes visible, so download
        // progress and completion show up in them.
        return true;
    }

    @Override
    protected boolean shouldReloadOnUserVisible() {
        return true;
    }

    @Override
    protected int emptyImageResource() {
        return R.drawable.placeholder_estante_vazia;
    }

    @Override
    protected String emptyMessage() {
        return getString(R.string.default_no_content_found_error);
    }

    @Subscribe
    @Override
    public void onSyncCompleted(SyncEvent event) {
        handleSyncCompleted(event);
    }

    /**
     * Logging is throttled and fetching is not. The first call after an idle period starts one
     * 5-second timer, and later calls only update the term. When the timer ends it logs whatever
     * term is current then. For example, typing "c", "ca" and "cat" within 5 s logs "cat" once,
     * while running three fetches.
     */
    public void doSearch(String query) {
        // Envia o evento de busca com o termo atual após 5 segundos
        if(delay==0){
            delay = 5000;
            new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    delay = 0;
                    // Reads the field when the timer fires, not the term that started it, and
                    // skips the log if the box has since been cleared.
                    if(!ContentSearchListFragment.this.query.isEmpty()) {
                        LoggerPolicy.sendSearchEvent(ContentSearchListFragment.this.query);
                    }
                }
            }.start();
        }
        this.query = query;
        fetchAndTreatContents();
    }
}
