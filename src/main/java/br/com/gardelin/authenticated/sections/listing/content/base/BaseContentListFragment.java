/*
 * Lists a section's content tasks, and optionally its free items, in a grid RecyclerView, and
 * keeps the item views in step with download progress. Each refresh runs fetchAndTreatContents.
 * Refreshes come on resume, after a successful sync, after a filter choice or from the adapter's
 * callback. The refresh queries Realm for the section's tasks, merges and filters them in
 * getFilteredItems, and hands the list to showContents through onSubscribe. showContents builds
 * the adapter on first use and records each task shown in contentTaskList, which scopes the
 * download-event subscription. Download events update the matching item views, and a finished
 * download triggers another refresh.
 */
package br.com.gardelin.authenticated.sections.listing.content.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.baseui.BaseActivity;
import br.com.gardelin.authenticated.freecontent.FreeItem;
import br.com.gardelin.authenticated.freecontent.FreeItemManager;
import br.com.gardelin.authenticated.navigation.values.SectionEnum;
import br.com.gardelin.authenticated.sections.listing.content.ContentFragment;
import br.com.gardelin.authenticated.sections.listing.content.filter.FilterItem;
import br.com.gardelin.initializer.content.ContentTaskMiniBooks;
import br.com.gardelin.initializer.content.MiniBooksContentModel;
import br.com.gardelin.initializer.content.MiniBooksContentRealm;
import br.com.gardelin.initializer.content.MiniBooksContentRealmConverter;
import br.com.gardelin.utils.AppUtils;
import br.com.gardelin.utils.UiUtils;
import br.com.gardelin.utils.custom.LoggerPolicy;
import br.com.gardelin.utils.custom.TitleUtils;

import com.squareup.otto.Subscribe;
import com.draroren.content.base.CONTENT_TASK_TYPE;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.download.DownloadEvent;
import com.draroren.content.base.interfaces.OnFragmentShowListener;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.utils.BackgroundExecutor;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.content.base.utils.DrarorenToast;
import com.draroren.contentsync.SyncEvent;

import io.realm.Case;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

@SuppressWarnings("unchecked")
public abstract class BaseContentListFragment extends Fragment {
    /**
     * Argument key holding the section id that injectExtras reads; ContentHeaderItemView also
     * passes it to the activities it starts.
     */
    public static final String TARGET_SECTION_ID = "sectionId";
    protected OnFragmentShowListener fragmentListener;
    /**
     * Stays 0 when the arguments lack TARGET_SECTION_ID; it drives the Realm query, the free-item
     * lookup and the adapter.
     */
    protected int sectionId;
    /**
     * Current download-event subscription; initSubscription replaces it and onDetach cancels it.
     */
    private Subscription subscription = null;
    protected Toolbar toolbar;
    private RecyclerView recyclerView;
    /**
     * Bound to the looper of the thread that creates the fragment; used to delay sync-triggered
     * refreshes.
     */
    private Handler handler = new Handler();
    /**
     * Every task seen so far by showContents; it only grows, and the download-event filter reads
     * it.
     */
    private List<ContentTaskMiniBooks> contentTaskList = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and sectionId are set before the theme and the subclass filter list, so both are
        // available when initFilterItemList runs.
        View rootView = inflater.inflate(getLayout(), container, false);
        injectViews(rootView);
        injectExtras();
        applyTheme();
        initFilterItemList();
        return rootView;
    }

    protected void injectExtras() {
        Bundle arguments = getArguments();
        if(arguments != null && arguments.containsKey(TARGET_SECTION_ID)) {
            this.sectionId = arguments.getInt(TARGET_SECTION_ID);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the list from Realm, so changes made while paused appear.
        refreshUI();
    }


    protected void onSubscribe(List < Object > contents) {
        if(getActivity() == null){
            return;
        }
        // Results can arrive after the fragment is detached or while its activity is closing; they
        // are dropped then, since showContents needs the activity and its resources.
        if(!isAdded() || getActivity().isFinishing())
            return;
        // A null list is reported as a connection error instead of being rendered.
        if (contents == null) {
            DrarorenToast.showToast(getActivity(), connectionErrorMessage(), Toast.LENGTH_SHORT);
        } else {
            showContents(contents, recyclerView);
        }
    }

    protected Action1 < List < Object >> onSubscribe() {
        // Adapts onSubscribe to the RxJava callback type that fetchAndTreatContents subscribes
        // with.
        return this::onSubscribe;
    }

    protected String connectionErrorMessage() {
        return getString(R.string.error_no_internet);
    }

    public interface FilterItemListener {
        void onFilterItemClickListener(final View view, final FilterItem filterItem);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (recyclerView != null) {
            // contentsPerLine may differ by configuration, so a new layout manager with the
            // current span count replaces the old one.
            final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.contentsPerLine));

            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Filter, header and empty items take the whole row
                    switch (recyclerView.getAdapter().getItemViewType(position)) {
                        case 1:
                        case 2:
                        case 3:
                            // With 3 per line, for example, a header takes all 3 spans and a
                            // content card takes 1.
                            return getResources().getInteger(R.integer.contentsPerLine);
                        default:
                            return 1;
                    }
                }
            });

            recyclerView.setLayoutManager(layoutManager);
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement OnFragmentShowListener; any other host fails at attach with
            // a message naming it.
            fragmentListener = (OnFragmentShowListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentShowListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Same cast and failure message for the Activity overload.
            fragmentListener = (OnFragmentShowListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentShowListener");
        }
    }

    protected void injectViews(final View rootView) {
        toolbar = rootView.findViewById(R.id.toolbar);
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    private void applyTheme() {
        // Colours the status bar with the value TitleUtils gives for this context; this needs an
        // attached activity.
        UiUtils.setStatusBarColor(getActivity().getWindow(), 0, TitleUtils.getStatusBarColor(getContext()));
    }

    public interface ContentItemListener {
        void onFetchListListener();
    }


    protected void showContents(final List<Object> contents, RecyclerView recycler) {
        // Runs off the UI thread and collects tasks not yet in contentTaskList. Only if any were
        // new does it rebuild the download subscription over the whole list, so repeat refreshes
        // with the same tasks keep the existing subscription.
        BackgroundExecutor.execute(() -> {
            boolean add = false;
            if(contents != null) {
                for(Object contentHolder: contents) {
                    if(contentHolder instanceof UserAvailableContent) {
                        final ContentTaskMiniBooks contentTask = ((UserAvailableContent) contentHolder).getContentTask();
                        // Free-item entries carry no task and are skipped.
                        if(contentTask == null) continue;
                        if(!contentTaskList.contains(contentTask)) {
                            contentTaskList.add(contentTask);
                            add = true;
                        }
                    }
                }
            }

            if(add) {
                initSubscription(contentTaskList);
            }
        });
        // The adapter is set up once; later calls only hand the new list to the existing adapter.
        if (recycler.getAdapter() == null) {
            this.recyclerView = recycler;

            recycler.setHasFixedSize(true);
            final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.contentsPerLine));

            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Filter, header and empty items take the whole row
                    switch (recycler.getAdapter().getItemViewType(position)) {
                        case 1:
                        case 2:
                        case 3:
                            return getResources().getInteger(R.integer.contentsPerLine);
                        default:
                            return 1;
                    }
                }
            });

            recycler.setLayoutManager(layoutManager);
            RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
            recycler.setNestedScrollingEnabled(true);
            recycler.setRecycledViewPool(viewPool);
            // Keeps up to 20 off-screen item views ready for reuse without rebinding.
            recycler.setItemViewCacheSize(20);
            recycler.setDrawingCacheEnabled(true);
            recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            // Obtenha a altura da barra de navegação definida com os valores de layout da plataforma
            TypedValue tv = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            int actionBarHeight = getResources().getDimensionPixelSize(tv.resourceId);
            int margin = getResources().getDimensionPixelSize(R.dimen.decoration_space_plus);
            // The last item's bottom space is the theme's action bar height plus
            // decoration_space_plus, applied by ContentItemDecoration.
            int navigationHeight = actionBarHeight + margin;

            recycler.addItemDecoration(new ContentItemDecoration(navigationHeight));

            recycler.addOnScrollListener(new CustomScrollListener());

            // The adapter starts empty. Its refresh callback reloads the whole list. A filter item
            // click opens that item's chooser; on a choice it copies the selection and name back
            // and refetches.
            final UserAvailableContentRecyclerAdapter adapter = new UserAvailableContentRecyclerAdapter(this,
                    new ArrayList<>(),
                    ((BaseActivity) getActivity()).getPrimaryColor(),
                    ((BaseActivity) getActivity()).getSecondaryColor(),
                    ((BaseActivity) getActivity()).getTertiaryColor(),
                    () -> refreshUI()
                    , (view, item) -> {
                item.select(((BaseActivity)getContext()).getSupportFragmentManager(), item1 -> {
                    item.setSelectedItem(item1.getSelectedItem());
                    item.setName(item1.getName());
                    fetchAndTreatContents();
                });
            }, sectionId);
            recycler.setAdapter(adapter);

            // The first list is applied after 500 ms, and the parent ContentFragment's progress
            // bar is hidden at the same moment.
            recycler.postDelayed(() -> {
                ((UserAvailableContentRecyclerAdapter) recycler.getAdapter()).refresh(contents);
                if (getParentFragment() != null)
                    ((ContentFragment) getParentFragment()).hideProgressBar();
            }, 500);
        } else
            ((UserAvailableContentRecyclerAdapter) recycler.getAdapter()).refresh(contents);
    }

    /**
     * Reports the visible items as one analytics list event. Each task or free item becomes a JSON
     * param with id, slug, categories and list, and all ids are joined with ':'.
     */
    public void sendAnalyticsEventList() throws JSONException {
        if(recyclerView == null) return;
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if(layoutManager == null) return;

        int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();
        // The loop end is exclusive, so for types other than "minibook" this bump includes the
        // last visible position; for "minibook" that position is left out.
        if(!getType().equals("minibook")) lastVisibleIndex++;

        UserAvailableContentRecyclerAdapter adapter = (UserAvailableContentRecyclerAdapter) recyclerView.getAdapter();
        if(adapter == null) return;

        JSONArray jsonArray = new JSONArray();
        List<String> taskIdParam = new ArrayList<>();
        List<String> listNameParam = new ArrayList<>();

        for (int i = firstVisibleIndex; i < lastVisibleIndex; i++) {
            Object o = adapter.getItems().get(i);
            // A null entry ends the method without sending anything.
            if(o == null) return;
            if(o instanceof UserAvailableContent) {
                UserAvailableContent content = (UserAvailableContent) o;
                ContentTaskMiniBooks contentTask = content.getContentTask();
                if(contentTask != null) {
                    ContentTask currentTask = content.getContentTask();
                    if(currentTask != null) {
                        String idParam = String.valueOf(currentTask.getId());
                        taskIdParam.add(idParam);
                        // Slug: the lower-cased name with spaces turned into hyphens, then passed
                        // through removeSpellingSigns.
                        String slugParam = AppUtils.removeSpellingSigns(currentTask.getName().toLowerCase(Locale.getDefault()).replaceAll(" ", "-"));
                        String categoryParam = TextUtils.join(":", LoggerPolicy.getCategoryNameList(currentTask.getCategoryList()));
                        // LoggerPolicy derives the list name from the position among the adapter
                        // items. When it is non-empty it is slugged and appended to the type, e.g.
                        // type "minibook" and list "Novos Livros" give "minibook:novos-livros".
                        String listName = LoggerPolicy.getListName(i, adapter.getItems());
                        String listParam = getType();
                        String listParamName = "";
                        if(!listName.isEmpty() && listName != null) {
                            listParamName = AppUtils.removeSpellingSigns(listName.toLowerCase(Locale.getDefault()).replaceAll(" ", "-"));
                            listParam = getType() + ":" + listParamName;
                        }
                        // Each list name is kept once, in first-seen order, for the event's
                        // category.
                        if(!listParamName.isEmpty() && !listNameParam.contains(listParamName)) listNameParam.add(listParamName);
                        jsonArray.put(LoggerPolicy.prepareItemParam(idParam, slugParam, categoryParam, listParam));
                    }
                } else {
                    // Entries without a task are free items; their id comes from getParameters and
                    // they carry no categories.
                    FreeItem freeItem = content.getFreeItem();
                    if(freeItem != null) {
                        String idParam = freeItem.getParameters();
                        taskIdParam.add(idParam);
                        String slugParam = AppUtils.removeSpellingSigns(freeItem.getTitle().toLowerCase(Locale.getDefault()).replaceAll(" ", "-"));
                        String listName = LoggerPolicy.getListName(i, adapter.getItems());
                        String listParamName = "";
                        String listParam = getType();
                        if(!listName.isEmpty() && listName != null) {
                            listParamName = AppUtils.removeSpellingSigns(listName.toLowerCase(Locale.getDefault()).replaceAll(" ", "-"));
                            listParam = getType() + ":" + listParamName;
                        }
                        if(!listParamName.isEmpty() && !listNameParam.contains(listParamName)) listNameParam.add(listParamName);
                        jsonArray.put(LoggerPolicy.prepareItemParam(idParam, slugParam, "", listParam));
                    }
                }

            }
        }
        if(jsonArray.length() > 0) {
            String categoryNameParam = getType();
            // For example, type "minibook" with lists "novos" and "lidos" gives
            // "minibook:novos:lidos".
            if(!listNameParam.isEmpty()) categoryNameParam += ":" + TextUtils.join(":", listNameParam);
            LoggerPolicy.sendAnalyticsEventViewList(categoryNameParam, TextUtils.join(":", taskIdParam), jsonArray);
        }
    }

    /**
     * Re-subscribes to the shared download event stream, cancelling any earlier subscription first
     * so only one is live.
     */
    public void initSubscription(List<ContentTaskMiniBooks> taskIdParam) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // Bursts are debounced to the last event of each 100 ms quiet window and delivered on an
        // io thread, so onNext does not run on the UI thread.
        subscription = ContextInfo.getInstance().getDownloadManager().getDownloadEventPublisher()
                .filter(downloadEvent -> {
                    // Events with task id 0 always pass; onNext resolves them by content id
                    // instead.
                    if(downloadEvent.getContentTaskId() == 0) return true;
                    // Other events pass only if a Content built from the event's task id is
                    // contained in the list, which depends on Content equality.
                    return taskIdParam.contains(new Content(downloadEvent.getContentTaskId()));
                })
                .debounce(100, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(this::onNext);
    }

    private void onNext(DownloadEvent downloadEvent) {
        // Events arriving after detach are ignored.
        if (!isAdded()) return;
        // On an error, every visible list item view is reset with progress -1 on the UI thread.
        if (downloadEvent.getThrowable() != null) {
            UiThreadExecutor.runTask("", () -> {
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    if (recyclerView.getChildAt(i) instanceof UserAvailableListItemView) {
                        ((UserAvailableListItemView) recyclerView.getChildAt(i)).handleDownloadInfo(-1);
                    }
                }
            }, 0);
        } else {
            // An event with a task id updates only that task's holder, found by its item id.
            if (downloadEvent.getContentTaskId() > 0) {
                BackgroundExecutor.execute(() -> {
                    try {
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForItemId(downloadEvent.getContentTaskId());
                        if (holder != null) {
                            ((UserAvailableListItemView) holder.itemView).handleDownloadInfo(downloadEvent.getProgress());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });
            } else {
                // Otherwise the task is looked up by content id on the UI thread, and its holder
                // is then updated with both the task and the progress.
                UiThreadExecutor.runTask("", () -> {
                    final ContentTaskMiniBooks contentTask = (ContentTaskMiniBooks) ContextInfo.getInstance().getContentManager().getContentTaskByContentId(downloadEvent.getContentId());
                    if (contentTask != null) {
                        BackgroundExecutor.execute(() -> {
                            try {
                                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForItemId(contentTask.getId());
                                if (holder != null) {
                                    ((UserAvailableListItemView) holder.itemView).handleDownloadInfo(contentTask, downloadEvent.getProgress());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        });
                    }
                }, 0);
            }

            // A finished download reloads the whole list.
            if (downloadEvent.isFinished()) {
                refreshUI();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops download updates once the fragment leaves its activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    protected abstract void initFilterItemList();

    protected abstract List<FilterItem> getFilterItemList();

    /**
     * Subclasses may override this to supply another source; the default queries the section in
     * Realm.
     */
    protected Observable<List<Object>> fetchContents() {
        return getContentsObservableFromSection();
    }

    public MiniBooksContentModel getContentManager() {
        return (MiniBooksContentModel) ContextInfo.getInstance().getContentManager();
    }

    private Observable<List<Object>> getContentsObservableFromSection() {
        // A PublishSubject keeps no value for late subscribers, so each emission is posted to the
        // current looper. fetchAndTreatContents subscribes when this returns, before the posted
        // call runs.
        PublishSubject < List < Object >> publishSubject = PublishSubject.create();
        try {
            // Load the local task contents of this section
            RealmQuery<MiniBooksContentRealm> query =  getContentManager().getRealm().where(MiniBooksContentRealm.class)
                    .equalTo("type", "TASK")
                    .equalTo("sectionList.value", sectionId);

            // Requires the parent fragment to be a ContentFragment. Non-empty search text narrows
            // the tasks to names containing it, ignoring case.
            if(! TextUtils.isEmpty(((ContentFragment) getParentFragment()).getQuery())) {
                query.contains("name", ((ContentFragment) getParentFragment()).getQuery(), Case.INSENSITIVE);
            }

            // Newest assignDate first, with ties broken by ascending order.
            RealmResults<MiniBooksContentRealm> contentsRealm = query.findAll().sort(new String[]{ "assignDate", "order"}, new Sort[]{Sort.DESCENDING, Sort.ASCENDING});

            final List<ContentTaskMiniBooks> contentTasks = MiniBooksContentRealmConverter.fromRealmList(contentsRealm);
            new Handler().post(() -> publishSubject.onNext(getFilteredItems(contentTasks)));
        } catch (Exception e) {
            e.printStackTrace();
            new Handler().post(() -> publishSubject.onError(e));
        }

        return publishSubject;
    }

    /**
     * Builds the adapter's mixed list: the filter list at index 0, String headers,
     * UserAvailableContent entries, and an empty-text resource id when nothing else remains.
     */
    private List<Object> getFilteredItems(List<ContentTaskMiniBooks> contentTasks) {
        List<Object> contentList = new ArrayList<>();
        if(shouldHandleFreeItems()) {
            List<FreeItem> freeItems = new FreeItemManager().getFreeItemListBySectionId(sectionId);
            if(freeItems != null) {
                for(FreeItem freeItem: freeItems) {
                    // Free items are kept when there is no search text or when their title
                    // contains it, ignoring case; the id is parsed from getParameters as an int.
                    if(TextUtils.isEmpty(((ContentFragment) getParentFragment()).getQuery()) || freeItem.getTitle().toLowerCase().contains(((ContentFragment) getParentFragment()).getQuery().toLowerCase())) {
                        contentList.add(new UserAvailableContent(Integer.parseInt(freeItem.getParameters()), null, freeItem));
                    }
                }
            }
        }

        int newContentHeaderIndex = 0;
        boolean hasMiniBooks = false, hasAudioBooks = false;
        // Tasks are inserted from the front in query order, so they come before free items. A task
        // that UserAvailableContent equality matches to an existing entry is attached to it
        // instead. For example, free F1, F2 and tasks T1, T2 give [T1, T2, F1, F2].
        for (int i = 0; i < contentTasks.size(); i++) {
            // These flags record whether any task is a minibook or an audiobook, for the header
            // choice below.
            if(!hasMiniBooks) hasMiniBooks = contentTasks.get(i).getTaskTypeId().equals(CONTENT_TASK_TYPE.MINIBOOK);
            if(!hasAudioBooks) hasAudioBooks = contentTasks.get(i).getTaskTypeId().equals(CONTENT_TASK_TYPE.AUDIOBOOK);
            UserAvailableContent content = new UserAvailableContent(contentTasks.get(i).getTaskId(), contentTasks.get(i), null);
            int contentIndex = contentList.indexOf(content);
            if(contentIndex != -1)
                ((UserAvailableContent) contentList.get(contentIndex)).setContentTask(contentTasks.get(i));
            else
                contentList.add(newContentHeaderIndex++, content);
        }

        // Each subclass filter narrows the previous result, in list order.
        for (FilterItem filterItem : getFilterItemList()) {
            contentList = filterItem.filter(contentList);
        }

        int freeItemHeaderIndex = -1;
        int premiumItemHeaderIndex = -1;
        // The scan stops at the first header insertion. If a premium entry is seen while no free
        // entry has been, a minibook or audiobook flag gives it a scheduled-content header at
        // once. For example, [T1, F1] with neither flag goes on to i = 1 and becomes [premium, T1,
        // free, F1]; the +1 covers the shift from the first insert.
        for(int i = 0; i < contentList.size(); i++) {
            if(freeItemHeaderIndex == -1 && contentList.get(i) instanceof UserAvailableContent && ((UserAvailableContent) contentList.get(i)).isFreeItem()) {
                freeItemHeaderIndex = i;
            } else if(premiumItemHeaderIndex == -1 && contentList.get(i) instanceof UserAvailableContent && !((UserAvailableContent) contentList.get(i)).isFreeItem()) {
                premiumItemHeaderIndex = i;
            }

            if(premiumItemHeaderIndex != -1 && freeItemHeaderIndex != -1) {
                contentList.add(premiumItemHeaderIndex, getString(R.string.user_available_header_premium));
                contentList.add((freeItemHeaderIndex + 1), getString(R.string.user_available_content_header_free_items));
                break;
            } else if(premiumItemHeaderIndex != -1 && hasMiniBooks){
                contentList.add(premiumItemHeaderIndex, getContext().getString(R.string.user_content_scheduled_content_name, getContext().getString(SectionEnum.MINIBOOKS.getNameSection())));
                break;
            } else if(premiumItemHeaderIndex != -1 && hasAudioBooks){
                contentList.add(premiumItemHeaderIndex, getContext().getString(R.string.user_content_scheduled_content_name, getContext().getString(SectionEnum.AUDIOBOOKS.getNameSection())));
                break;
            }
        }
        // The filter list goes first, so a list with no items has size 1 below.
        contentList.add(0, getFilterItemList());

        if(contentList.size() == 1){
            // When nothing is left after filtering, the empty-text resource id is added as an
            // Integer entry.
            contentList.add(1, getEmptyText());
        }

        return contentList;
    }

    public abstract int getEmptyText();

    public abstract boolean shouldHandleFreeItems();

    public abstract String getType();

    /**
     * Called by the Otto bus for each posted SyncEvent once this fragment is registered with it.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onSyncCompleted(final SyncEvent syncEvent) {
        handleSyncCompleted(syncEvent);
    }

    public Handler getHandler() {
        return handler;
    }

    protected void handleSyncCompleted(final SyncEvent syncEvent) {
        if(getActivity() != null) {
            // The refresh waits 100 ms, then runs only if the fragment is still added and the sync
            // succeeded.
            getHandler().postDelayed(() -> {
                if(!isAdded()) return;
                if(syncEvent.isOk()){
                    refreshUI();
                }
            }, 100);
        }
    }

    public void refreshUI() {
        fetchAndTreatContents();
    }

    protected void fetchAndTreatContents() {
        if(getActivity() == null) return;
        // The Realm query and its handler posts run on the UI thread, and the result arrives
        // through onSubscribe.
        getActivity().runOnUiThread(() -> fetchContents().subscribe(onSubscribe()));
    }

    /**
     * Subclasses may override the layout; injectViews looks up toolbar and recycler_view in it.
     */
    protected int getLayout() {
        return R.layout.fragment_contents;
    }
}
