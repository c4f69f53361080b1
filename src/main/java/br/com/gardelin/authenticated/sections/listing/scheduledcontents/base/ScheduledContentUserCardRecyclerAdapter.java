/*
 * Shows a list of scheduled contents as cards and opens the tapped one. refresh copies a new list
 * into the adapter's own list and rebinds every row. Each bound card gets a click listener that
 * uses the adapter-wide lastClickTime to drop rapid repeat taps. It then builds a FeaturedItem
 * from the content's action value and task id and opens it through the featured manager, passing
 * the section and group ids.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.base;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.authenticated.sections.listing.details.base.ContentDetailsActivity;
import br.com.gardelin.initializer.featured.FeaturedModel;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;

import com.draroren.content.base.ContextInfo;

import java.util.ArrayList;
import java.util.List;

public class ScheduledContentUserCardRecyclerAdapter extends RecyclerView.Adapter<ScheduledContentUserCardRecyclerAdapter.BestSellerViewHolder> {

    /**
     * Debounce window in milliseconds, measured against SystemClock.elapsedRealtime; lastClickTime
     * is one field for the whole adapter, so a tap on any card counts against taps on every other
     * card.
     */
    private static final int MIN_TIME_PREVENT_DOUBLE_CLICK = 500;
    private final Context context;
    private List<ScheduledContent> scheduledContentList;
    private final int sectionId;
    private long lastClickTime = 0L;


    public ScheduledContentUserCardRecyclerAdapter(Context context, int sectionId) {
        this.context = context;
        this.scheduledContentList = new ArrayList<>();
        this.sectionId = sectionId;
    }

    @NonNull
    @Override
    public ScheduledContentUserCardRecyclerAdapter.BestSellerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view must be a ScheduledContentBaseItemView, because bind casts itemView to that
        // type before calling setItem.
        return new BestSellerViewHolder(new ScheduledContentUserCardItemView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduledContentUserCardRecyclerAdapter.BestSellerViewHolder holder, int position) {
        holder.bind(scheduledContentList.get(position));
    }

    @Override
    public int getItemCount() {
        return scheduledContentList.size();
    }

    public Context getContext() {
        return this.context;
    }

    public void refresh(List<ScheduledContent> contentList) {

        // A null list is ignored and the current rows stay; otherwise the elements are copied into
        // the adapter's own list, so later changes to the caller's list do not reach the adapter
        // until refresh is called again.
        if (contentList == null) {
            return;
        }

        this.scheduledContentList.clear();
        this.scheduledContentList.addAll(contentList);
        notifyDataSetChanged();
    }

    class BestSellerViewHolder extends RecyclerView.ViewHolder {

        public BestSellerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(ScheduledContent scheduledContent) {
            ((ScheduledContentBaseItemView) itemView).setItem(scheduledContent);
            itemView.setOnClickListener(viewClicked -> {

                // Only accepted taps update lastClickTime: with an accepted tap at 1000 ms, a tap
                // at 1300 ms is dropped (300 < 500) and one at 1600 ms is accepted (600 is not
                // below 500).
                if (SystemClock.elapsedRealtime() - lastClickTime < MIN_TIME_PREVENT_DOUBLE_CLICK) {
                    return;
                }

                lastClickTime = SystemClock.elapsedRealtime();

                FeaturedItem featuredItem = new FeaturedItem("", null, null, scheduledContent.getAction().getValue()
                        , null, String.valueOf(scheduledContent.getIdTaskReference()), 0, FEATURED_STATUS.FULL);
                ((FeaturedModel) ContextInfo.getInstance().getFeaturedManager()).openItem(context, featuredItem, sectionId, scheduledContent.getGroupId());
                // After the item has been opened, a hosting ContentDetailsActivity is finished;
                // any other context is left open.
                if(ScheduledContentUserCardRecyclerAdapter.this.getContext() instanceof ContentDetailsActivity){
                    ((ContentDetailsActivity)ScheduledContentUserCardRecyclerAdapter.this.getContext()).finish();
                }
            });
        }
    }
}
