/*
 * Builds a listing screen of scheduled contents grouped by status, with featured banner items
 * placed ahead of them. fetchContents zips the section's scheduled contents with featured entries
 * into one list, which the base listing class then passes to showContents. showContents asks the
 * subclass to group that list into ordered status keys plus a status-to-items map. It then either
 * creates the subclass adapter on first use or refreshes the existing one in place. The recycler
 * view is kept in a field so a configuration change can drop its adapter and render again.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.base;

import android.content.res.Configuration;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.baseui.BaseActivity;
import br.com.gardelin.authenticated.scheduledcontent.SCHEDULED_CONTENT_STATUS;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContentManager;
import br.com.gardelin.authenticated.sections.AbstractListingFragment;
import br.com.gardelin.authenticated.sections.FilteredPage;
import br.com.gardelin.initializer.content.MiniBooksContentModel;
import br.com.gardelin.utils.UiUtils;
import br.com.melrario.contextfeatured.model.Featured;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;

import com.squareup.otto.Subscribe;
import com.draroren.content.base.ContextInfo;
import com.draroren.contentsync.SyncEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func2;

public abstract class BaseScheduledContentsFragment extends AbstractListingFragment<ScheduledContent> {

    /**
     * Recycler view last passed to showContents; it is null until the first render, so a
     * configuration change before then only calls renderList.
     */
    private RecyclerView list;

    @Override
    protected int getLayout() {
        return R.layout.fragment_list_with_navigation;
    }

    @Override
    protected boolean shouldShowTabs() {
        return false;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Detaching the adapter makes the next showContents take its first-time branch, which
        // rebuilds the layout manager and adapter for the new configuration instead of refreshing
        // the old ones.
        if (list != null) {
            list.setAdapter(null);
        }
        renderList();
    }

    @Override
    protected void showContents(List<ScheduledContent> contents, final RecyclerView recyclerView, FilteredPage currentPage) {
        this.list = recyclerView;
         Pair<List<SCHEDULED_CONTENT_STATUS>, SimpleArrayMap<SCHEDULED_CONTENT_STATUS, List<ScheduledContent>>> map = getMapFromList(contents);

        // A null adapter marks the first render on this view; later renders only swap data, so the
        // existing adapter and its views are reused.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(fragmentListener.getActivity()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(true);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Recolors the list's overscroll edge with the host activity's primary color
                    // on every scroll; the cast requires the host to be a BaseActivity.
                    UiUtils.setEdgeColor(recyclerView, ((BaseActivity) getActivity()).getPrimaryColor());
                }
            });
            recyclerView.setAdapter(getAdapter(map));
        } else {
            ((BaseScheduledContentsRecyclerAdapter) recyclerView.getAdapter()).refresh(map.first, map.second);
        }

    }

    @Override
    protected boolean shouldPullToRefresh() {
        return false;
    }

    @Override
    protected boolean shouldReloadOnResume() {
        return true;
    }

    @Override
    protected String emptyMessage() {
        return "";
    }

    @Override
    protected int emptyImageResource() {
        return 0;
    }

    @Override
    protected List<FilteredPage<ScheduledContent>> filters() {
        List<FilteredPage<ScheduledContent>> filteredPages = new ArrayList<>();
        // One page whose predicate accepts every item, so all grouping by status is left to
        // getMapFromList.
        filteredPages.add(new FilteredPage<>("Todos", "", content -> true, emptyImageResource(), emptyMessage()));
        return filteredPages;
    }

    /**
     * Subclasses return the display order of statuses in first and the items per status in second;
     * the adapter expects every listed status to be a key of the map.
     */
    public abstract Pair<List<SCHEDULED_CONTENT_STATUS>, SimpleArrayMap<SCHEDULED_CONTENT_STATUS, List<ScheduledContent>>> getMapFromList(List<ScheduledContent> contents);

    public abstract <T extends BaseScheduledContentsRecyclerAdapter> T getAdapter(Pair<List<SCHEDULED_CONTENT_STATUS>, SimpleArrayMap<SCHEDULED_CONTENT_STATUS, List<ScheduledContent>>> map);


    public MiniBooksContentModel getContentManager(){
        return (MiniBooksContentModel) ContextInfo.getInstance().getContentManager();
    }

    @Override
    protected Observable<List<ScheduledContent>> fetchContents() {
        // zip combines the two sources pairwise and emits once both have emitted; the featured
        // source is a single list computed up front.
        return Observable.zip(new ScheduledContentManager().getScheduledContentListObservable(this.sectionId),
                getFeaturedListObservable(),
                new Func2<List<ScheduledContent>, List<Featured>, List<ScheduledContent>>() {
                    @Override
                    public List<ScheduledContent> call(List<ScheduledContent> contents, List<Featured> featuredList) {
                        // Banners are added first, so they come before every scheduled content in
                        // the combined list.
                        List<ScheduledContent> list = new ArrayList<>();
                        list.addAll(getBannerScheduledContent(featuredList));
                        list.addAll(contents);
                        return list;
                    }
                });
    }


    private Observable<List<Featured>> getFeaturedListObservable() {
        List<Featured> featuredList = new ArrayList<>();
        // Reads the featured list synchronously when fetchContents is called, not on subscription,
        // because Observable.just wraps a value that already exists; the empty list created above
        // is replaced at once.
        featuredList = ContextInfo.getInstance().getFeaturedManager().getFeaturedListFromSection(341);
        return Observable.just(featuredList);
    }

    private List<ScheduledContent> getBannerScheduledContent(List<Featured> featuredList) {
        List<ScheduledContent> list = new ArrayList<>();
        for (Featured featured : featuredList) {
            // Only featured entries whose type value equals the BANNER constant's name are kept,
            // and each of their items becomes one content.
            if (featured.getType().getValue().equals(SCHEDULED_CONTENT_STATUS.BANNER.name())) {
                for (FeaturedItem featuredItem : featured.getFeaturedItemList()) {
                    // Builds a BANNER-status content from the item. Its title, image URL (passed
                    // twice), normalized title and parameters are copied, and the action is mapped
                    // to FEATURED_ACTION_TYPE. The featured entry's section list is attached, and
                    // the remaining fields are null or zero.
                    list.add(new ScheduledContent(featuredItem.getTitle(), featuredItem.getImageUrl(), null, null, null, featuredItem.getNormalizedTitle()
                            , FEATURED_ACTION_TYPE.getEnum(featuredItem.getAction()), SCHEDULED_CONTENT_STATUS.BANNER, 0, featuredItem.getImageUrl(), 0, 0,
                            featured.getSectionList(), 0, featuredItem.getParameters()));
                }
            }
        }
        return list;
    }

    @Subscribe
    @Override
    public void onSyncCompleted(SyncEvent event) {
        // Delegates sync handling to the base listing class; the annotation registers this method
        // with the Otto event bus.
        handleSyncCompleted(event);
    }
}
