/*
 * Maps each scheduled-content status, used as a RecyclerView view type, to the list view that
 * renders that group, and wraps it in the base adapter's ScheduledContentViewHolder. The
 * constructor only forwards the section id, context, group order, per-status content map and three
 * colors to BaseScheduledContentsRecyclerAdapter. The base adapter's getters then feed every view
 * and holder created here. Several statuses share one view: both blocked variants use the blocked
 * list, and swappable and subscription groups both use the swappable list.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.ebooks;

import android.content.Context;
import android.view.ViewGroup;

import androidx.collection.SimpleArrayMap;

import br.com.gardelin.authenticated.scheduledcontent.SCHEDULED_CONTENT_STATUS;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.base.BaseBannerListView;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.base.BaseScheduledContentsRecyclerAdapter;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.base.ScheduledContentUserContentListView;

import java.util.List;

public class GardeLinScheduledContentsRecyclerAdapter extends BaseScheduledContentsRecyclerAdapter {

    public GardeLinScheduledContentsRecyclerAdapter(int sectionId, Context context, List<SCHEDULED_CONTENT_STATUS> groupIdList, SimpleArrayMap<SCHEDULED_CONTENT_STATUS, List<ScheduledContent>> scheduledContentMap, int primaryColor, int secondaryColor, int tertiaryColor){
        super(sectionId, context, groupIdList, scheduledContentMap, primaryColor, secondaryColor, tertiaryColor);
    }

    @Override
    public ScheduledContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ScheduledContentViewHolder contentViewHolder = null;
        // viewType is used directly as an index into SCHEDULED_CONTENT_STATUS.values, so the view
        // types the base adapter reports must be positions in that array. A value outside it
        // throws ArrayIndexOutOfBoundsException before any case runs.
        switch (SCHEDULED_CONTENT_STATUS.values[viewType]) {
            case HIGHLIGHT:{
                // The same three colors go both to the new list view and to the holder built
                // around it, so each group row gets its own list view instance.
                contentViewHolder = new BaseScheduledContentsRecyclerAdapter.ScheduledContentViewHolder(new GardeLinHighlightListView(getContext(), getSectionId(), getPrimaryColor(), getSecondaryColor(), getTertiaryColor()), getPrimaryColor(), getSecondaryColor(), getTertiaryColor());
                break;
            }
            case AVAILABLE:{
                // Constructor argument order differs between views. The available, blocked, free
                // and user-content views take the section id last, while the highlight and
                // swappable views take it second. Swapping them would still compile because the
                // section id and the colors are all ints.
                contentViewHolder = new BaseScheduledContentsRecyclerAdapter.ScheduledContentViewHolder(new GardeLinAvailableListView(getContext(), getPrimaryColor(), getSecondaryColor(), getTertiaryColor(), getSectionId()), getPrimaryColor(), getSecondaryColor(), getTertiaryColor());
                break;
            }
            case AVAILABLE_SWAPPABLE:{
                contentViewHolder = new BaseScheduledContentsRecyclerAdapter.ScheduledContentViewHolder(new GardeLinAvailableSwappableListView(getContext(), getSectionId(), getPrimaryColor(), getSecondaryColor(), getTertiaryColor()), getPrimaryColor(), getSecondaryColor(), getTertiaryColor());
                break;
            }
            // BLOCKED and BLOCKED_AUX fall through to one case and render with the same view.
            case BLOCKED:
            case BLOCKED_AUX:{
                contentViewHolder = new BaseScheduledContentsRecyclerAdapter.ScheduledContentViewHolder(new GardeLinBlockedListView(getContext(), getPrimaryColor(), getSecondaryColor(), getTertiaryColor(), getSectionId()), getPrimaryColor(), getSecondaryColor(), getTertiaryColor());
                break;
            }
            // SUBSCRIPTION groups reuse the swappable list view, so a change to
            // GardeLinSwappableListView affects both statuses.
            case SWAPPABLE:
            case SUBSCRIPTION:{
                contentViewHolder = new BaseScheduledContentsRecyclerAdapter.ScheduledContentViewHolder(new GardeLinSwappableListView(getContext(), getSectionId(), getPrimaryColor(), getSecondaryColor(), getTertiaryColor()), getPrimaryColor(), getSecondaryColor(), getTertiaryColor());
                break;
            }
            // User content uses the shared base list view rather than a GardeLin-specific one.
            case USER_CONTENT:{
                contentViewHolder = new BaseScheduledContentsRecyclerAdapter.ScheduledContentViewHolder(new ScheduledContentUserContentListView(getContext(), getPrimaryColor(), getSecondaryColor(), getTertiaryColor(), getSectionId()), getPrimaryColor(), getSecondaryColor(), getTertiaryColor());
                break;
            }
            case FREE:{
                contentViewHolder = new BaseScheduledContentsRecyclerAdapter.ScheduledContentViewHolder(new GardeLinFreeListView(getContext(), getPrimaryColor(), getSecondaryColor(), getTertiaryColor(), getSectionId()), getPrimaryColor(), getSecondaryColor(), getTertiaryColor());
                break;
            }
            // The banner view receives only the context and colors, with no section id.
            case BANNER:{
                contentViewHolder = new BaseScheduledContentsRecyclerAdapter.ScheduledContentViewHolder(new BaseBannerListView(getContext(), getPrimaryColor(), getSecondaryColor(), getTertiaryColor()), getPrimaryColor(), getSecondaryColor(), getTertiaryColor());
                break;
            }
        }

        return contentViewHolder;
    }

}
