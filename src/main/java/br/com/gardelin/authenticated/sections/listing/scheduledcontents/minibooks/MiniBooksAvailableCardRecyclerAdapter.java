/*
 * Feeds a horizontal row of content cards from its own list, which refresh replaces wholesale.
 * Each entry is bound to a MiniBooksAvailableCardItemView through the ScheduledContentBaseItemView
 * setItem call. A tap builds a FeaturedItem with the content-details action, the task reference id
 * as a string and a joined authors/publishers line, then passes it to the featured manager
 * together with sectionId. One lastClickTime shared by all holders throttles taps across the whole
 * row.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.minibooks;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.base.ScheduledContentBaseItemView;
import br.com.gardelin.initializer.featured.FeaturedModel;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;

import com.draroren.content.base.ContextInfo;

import java.util.ArrayList;
import java.util.List;

public class MiniBooksAvailableCardRecyclerAdapter extends RecyclerView.Adapter<MiniBooksAvailableCardRecyclerAdapter.AvailableViewHolder> {
    private final Context context;
    private List<ScheduledContent> scheduledContentList;
    /**
     * Shared by every holder of this adapter, so an accepted tap on one card blocks taps on all
     * cards in the row until the window passes.
     */
    private long lastClickTime = 0;
    private final int sectionId;
    /**
     * Window in milliseconds, compared against differences of SystemClock.elapsedRealtime.
     */
    private static final int MIN_TIME_PREVENT_DOUBLE_CLICK = 500;

    public MiniBooksAvailableCardRecyclerAdapter(Context context, int sectionId) {
        this.context = context;
        this.sectionId = sectionId;
        scheduledContentList = new ArrayList<>();
    }

    @NonNull
    @Override
    public AvailableViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int position) {
        // The second parameter is the view type, not a position, and it is ignored because every
        // row uses the same card view.
        return new AvailableViewHolder(new MiniBooksAvailableCardItemView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull final AvailableViewHolder holder, final int position) {
        holder.bind(scheduledContentList.get(position));
    }

    @Override
    public int getItemCount() {
        return scheduledContentList.size();
    }

    class AvailableViewHolder extends RecyclerView.ViewHolder {

        public AvailableViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Runs on each rebind and replaces the click listener, so the lambda always captures the
         * content currently shown by this recycled view.
         */
        public void bind(ScheduledContent scheduledContent) {
            ((ScheduledContentBaseItemView) itemView).setItem(scheduledContent);
            itemView.setOnClickListener(v -> {
                // Example: an accepted tap at 1000 ms makes a tap at 1300 ms return here, while a
                // tap at 1600 ms goes through; ignored taps do not move lastClickTime, so they do
                // not extend the window.
                if (SystemClock.elapsedRealtime() - lastClickTime < MIN_TIME_PREVENT_DOUBLE_CLICK)
                    return;
                lastClickTime = SystemClock.elapsedRealtime();

                // Stays null when both author and publisher lists are null or empty. With authors
                // A and B and publisher P the result is "A | B | P", and with only publisher P it
                // is "P".
                String authors = null;
                if (scheduledContent.getAuthorList() != null && scheduledContent.getAuthorList().size() > 0)
                    authors = TextUtils.join(" | ", scheduledContent.getAuthorList());

                if (scheduledContent.getPublisherList() != null && scheduledContent.getPublisherList().size() > 0)
                    authors = (authors == null ? "" : authors + " | ") + TextUtils.join(" | ", scheduledContent.getPublisherList());

                // Only the task reference id, the joined names, the action value and FULL status
                // come from this card. The other arguments are empty, null or zero.
                FeaturedItem selectedItem = new FeaturedItem("", authors, null, FEATURED_ACTION_TYPE.CONTENT_DETAILS.getValue(),
                        null, String.valueOf(scheduledContent.getIdTaskReference()), 0, FEATURED_STATUS.FULL);
                ((FeaturedModel) ContextInfo.getInstance().getFeaturedManager()).openItem(context, selectedItem, sectionId);
            });
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * A null list leaves the current cards in place, while an empty list clears the row.
     */
    public void refresh(List<ScheduledContent> scheduledContentList) {
        if (scheduledContentList == null) {
            return;
        }
        // Clearing and refilling the adapter's own list means later changes to the caller's list
        // are not shown until the next refresh.
        this.scheduledContentList.clear();
        this.scheduledContentList.addAll(scheduledContentList);
        notifyDataSetChanged();
    }
}
