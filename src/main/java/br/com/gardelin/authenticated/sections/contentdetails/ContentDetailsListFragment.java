/*
 * Shows the contents of a single ContentTask as one unfiltered, tab-less list. newInstance stores
 * the section id and the task in the arguments, and injectExtras reads the task back before
 * fetchContents uses its id. On its first call showContents builds the adapter from two maps, one
 * of pending prerequisites and one of running downloads, along with the flavor colors; later calls
 * refresh the same adapter. The event bus handlers for download, media and sync events pass their
 * updates to the adapter on the UI thread. Each refresh method returns without effect until
 * showContents has attached an adapter.
 */
package br.com.gardelin.authenticated.sections.contentdetails;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.sections.AbstractListingFragment;
import br.com.gardelin.authenticated.sections.FilteredPage;
import br.com.gardelin.authenticated.sections.listing.AbstractDetailsActivity;
import br.com.gardelin.initializer.content.MiniBooksContentModel;

import com.squareup.otto.Subscribe;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.download.DownloadEvent;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.utils.MediaEvent;
import com.draroren.contentsync.SyncEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class ContentDetailsListFragment extends AbstractListingFragment<Content> {

    /**
     * Argument key under which newInstance stores the task and injectExtras reads it.
     */
    public static final String TARGET_CONTENT_TASK = "contentTask";

    /**
     * Filled from the arguments; fetchContents dereferences it, so it must be present when loading
     * begins.
     */
    protected ContentTask contentTask;
    private RecyclerView list;

    public static ContentDetailsListFragment newInstance(int sectionId, ContentTask target) {
        ContentDetailsListFragment fragment = new ContentDetailsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("sectionId", sectionId);
        bundle.putParcelable(TARGET_CONTENT_TASK, target);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Assigns contentTask if the argument exists, then lets the base class read its own extras.
     */
    protected void injectExtras() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(TARGET_CONTENT_TASK)) {
                contentTask = bundle.getParcelable(TARGET_CONTENT_TASK);
            }
        }
        super.injectExtras();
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
    protected void showContents(List<Content> contents, RecyclerView list, FilteredPage page) {
        // Keeps the list so the event-driven refresh methods can reach its adapter later.
        this.list = list;

        // The first call creates and configures the adapter; later calls reuse it and, inside an
        // AbstractDetailsActivity, also ask the activity to refresh itself.
        if (list.getAdapter() == null) {
            list.setLayoutManager(new LinearLayoutManager(fragmentListener.getActivity()));
            list.setHasFixedSize(true);

            list.setAdapter(new ContentDetailsRecyclerAdapter(fragmentListener.getActivity(),
                                                              contentTask,
                                                              getContentWithPrerequisites(contents),
                                                              getContentWithProgressActive(contents),
                                                              ContextInfo.getInstance().getFlavorManager().getPrimaryColor(getContext()),
                                                              ContextInfo.getInstance().getFlavorManager().getSecondaryColor(getContext()),
                                                              ContextInfo.getInstance().getFlavorManager().getTertiaryColor(getContext())));
        } else {
            if (fragmentListener.getActivity() instanceof AbstractDetailsActivity) {
                ((AbstractDetailsActivity) fragmentListener.getActivity()).refreshActivity();
            }
            ((ContentDetailsRecyclerAdapter) list.getAdapter()).refresh(getContentWithPrerequisites(contents), getContentWithProgressActive(contents));
        }
    }

    /**
     * Returns early if showContents has not yet attached an adapter.
     */
    public void refreshDownloadStatus(DownloadEvent downloadEvent) {
        if(list == null || list.getAdapter() == null) {
            return;
        }
        ((ContentDetailsRecyclerAdapter) list.getAdapter()).refresh(downloadEvent);
    }

    public void refreshMediaStatus(MediaEvent mediaEvent) {
        if(list == null || list.getAdapter() == null) {
            return;
        }
        ((ContentDetailsRecyclerAdapter) list.getAdapter()).refresh(mediaEvent);
    }

    public void refreshList() {
        if(list == null || list.getAdapter() == null) {
            return;
        }
        // Rebinds every row from the adapter's current data without rebuilding the maps.
        list.getAdapter().notifyDataSetChanged();
    }

    /**
     * Maps each content to its prerequisites that are still below 100 progress; the adapter takes
     * its row order from this map's keys, which is why a LinkedHashMap is used. Content with no
     * prerequisite list maps to null, and ids the manager cannot find are skipped. Example:
     * prerequisites [4, 7], where 4 is at 100 and 7 is at 30, give a list holding only content 7.
     */
    protected Map<Content, List<Content>> getContentWithPrerequisites(List<Content> contents) {
        if (contents == null) {
            return new HashMap<>();
        }

        Map<Content, List<Content>> contentMap = new LinkedHashMap<>();
        for (Content content: contents) {
            List<Content> prerequisites = null;
            if(content.getPrerequisitesList() != null) {
                prerequisites = new ArrayList<>();
                for (Integer prerequisite : content.getPrerequisitesList()) {
                    Content contendWithId = getContentManager().getContentById(prerequisite);
                    if (contendWithId != null && contendWithId.getProgress() < 100) {
                        // Looks the prerequisite up again by its int value to get the item that is
                        // added.
                        prerequisites.add(getContentManager().getContentById(prerequisite.intValue()));
                    }
                }
            }
            contentMap.put(content, prerequisites);
        }

        return contentMap;
    }

    // Maps each content to whether its download is currently in progress
    protected Map<Content, Boolean> getContentWithProgressActive(List<Content> contents) {
        // A null list yields an empty map, and the adapter then shows no rows.
        if (contents == null) {
            return new HashMap<>();
        }

        Map<Content, Boolean> contentProgressMap = new LinkedHashMap<>();
        for (Content content: contents) {
            // Records only the state at this moment; the adapter later updates entries from
            // DownloadEvents.
            contentProgressMap.put(content, ContextInfo.getInstance().getDownloadManager().isDownloadInProgress(content));
        }
        return contentProgressMap;
    }

    @Override
    protected List<FilteredPage<Content>> filters() {
        List<FilteredPage<Content>> pages = new ArrayList<>();
        // A single page whose predicate accepts every item, so nothing is filtered out.
        pages.add(new FilteredPage<>("Todos",
                "",
                item -> true,
                emptyImageResource(),
                emptyMessage()));
        return pages;
    }

    @Override
    protected Observable<List<Content>> fetchContents() {
        // If the content manager does not know the task itself, an empty list is emitted and its
        // child contents are never requested.
        if(ContextInfo.getInstance().getContentManager().getContentById(contentTask.getId()) == null) {
            return Observable.just(new ArrayList<>());
        }
        return getContentManager().getContentsObservableFlatten(contentTask.getId());
    }

    /**
     * Throws ClassCastException if the installed content manager is not a MiniBooksContentModel.
     */
    private MiniBooksContentModel getContentManager() {
        return ((MiniBooksContentModel) ContextInfo.getInstance().getContentManager());
    }

    @Override
    protected String emptyMessage() {
        return getString(R.string.default_count_not_access_error);
    }

    @Override
    protected boolean shouldReloadOnResume() {
        return true;
    }


    /**
     * When a download ends or fails inside ContentDetailsActivity, the options menu is rebuilt;
     * every event is then passed to the adapter on the UI thread, where adapter notifications must
     * run.
     */
    @Subscribe
    public void onDownloadProgressChanged(DownloadEvent downloadEvent) {
        if (isAdded()) {
            if (downloadEvent.isHasError() || downloadEvent.isFinished()) {
                if (isAdded() && getActivity() instanceof ContentDetailsActivity) {
                    getActivity().invalidateOptionsMenu();
                }
            }
            getActivity().runOnUiThread(() -> refreshDownloadStatus(downloadEvent));
        }
    }

    @Subscribe
    public void onMediaStatusChanged(MediaEvent mediaEvent) {
        // Media events are ignored when the host is ContentDetailsActivity.
        if (isAdded() && !(getActivity() instanceof ContentDetailsActivity)) {
            getActivity().runOnUiThread(() -> refreshMediaStatus(mediaEvent));
        }
    }

    @Subscribe
    @Override
    public void onSyncCompleted(SyncEvent event) {
        // Delegates sync handling to the base class; the annotation here registers it with the
        // event bus.
        super.handleSyncCompleted(event);
    }
}
