/*
 * Top-level adapter of the listing: the base class holds the status order, the child map, the
 * section id and the colours, and this class only picks a row view per status. Banner uses
 * BaseBannerListView, available and subscription share MiniBooksAvailableListView, user content
 * uses ScheduledContentUserContentListView, and blocked uses MiniBooksBlockedListView. Each row is
 * wrapped in a ScheduledContentViewHolder with the three colours.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.minibooks;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;

import br.com.gardelin.authenticated.scheduledcontent.SCHEDULED_CONTENT_STATUS;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.base.BaseBannerListView;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.base.BaseScheduledContentsRecyclerAdapter;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.base.ScheduledContentUserContentListView;

import java.util.List;

public class MiniBooksScheduledContentsRecyclerAdapter extends BaseScheduledContentsRecyclerAdapter {

    public MiniBooksScheduledContentsRecyclerAdapter(int sectionId, Context context, List<SCHEDULED_CONTENT_STATUS> scheduledContentBaseGroupList, SimpleArrayMap<SCHEDULED_CONTENT_STATUS, List<ScheduledContent>> scheduledContentChildListMap, int primaryColor, int secondaryColor, int tertiaryColor) {
        super(sectionId, context, scheduledContentBaseGroupList, scheduledContentChildListMap, primaryColor, secondaryColor, tertiaryColor);
    }

    @NonNull
    @Override
    public ScheduledContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is used as an index into SCHEDULED_CONTENT_STATUS.values, so it must fall
        // within that array, or the lookup throws ArrayIndexOutOfBoundsException.
        switch (SCHEDULED_CONTENT_STATUS.values[viewType]) {
            case BANNER:
                return new ScheduledContentViewHolder(new BaseBannerListView(getContext(), getPrimaryColor(), getSecondaryColor(), getTertiaryColor()), getPrimaryColor(), getSecondaryColor(), getTertiaryColor());
            case AVAILABLE:
            case SUBSCRIPTION:
                // Available and subscription rows share the same card row view and differ only in
                // the contents bound to them.
                return new ScheduledContentViewHolder(new MiniBooksAvailableListView(getContext(), getPrimaryColor(), getSecondaryColor(), getTertiaryColor(), getSectionId()), getPrimaryColor(), getSecondaryColor(), getTertiaryColor());
            case USER_CONTENT:
                return new ScheduledContentViewHolder(new ScheduledContentUserContentListView(getContext(), getPrimaryColor(), getSecondaryColor(), getTertiaryColor(), getSectionId()), getPrimaryColor(), getSecondaryColor(), getTertiaryColor());
            case BLOCKED:
                return new ScheduledContentViewHolder(new MiniBooksBlockedListView(getContext(), getPrimaryColor(), getSecondaryColor(), getTertiaryColor(), getSectionId()), getPrimaryColor(), getSecondaryColor(), getTertiaryColor());
            // getMapFromList only emits the five statuses handled above.
            default:
                return null;
        }
    }
}
