/*
 * Shows the available scheduled contents as cards and opens the tapped one. refresh copies a new
 * list into the adapter's own list and rebinds every row. Each bound card gets a click listener
 * that drops rapid repeat taps using the adapter-wide lastClickTime. It then opens a FeaturedItem
 * built from the content's action value and task id through the featured manager, passing only the
 * section id.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.ebooks;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.base.ScheduledContentBaseItemView;
import br.com.gardelin.initializer.featured.FeaturedModel;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_STATUS;

import com.draroren.content.base.ContextInfo;

import java.util.ArrayList;
import java.util.List;

public class GardeLinAvailableCardRecyclerAdapter extends RecyclerView.Adapter<GardeLinAvailableCardRecyclerAdapter.AvailableViewHolder> {

    /**
     * Debounce window in milliseconds against SystemClock.elapsedRealtime, shared by all cards of
     * this adapter through the single lastClickTime field.
     */
    private static final int MIN_TIME_PREVENT_DOUBLE_CLICK = 500;
    private final Context context;
    private List<ScheduledContent> scheduledContentList;
    private final int sectionId;
    private long lastClickTime = 0L;


    public GardeLinAvailableCardRecyclerAdapter(Context context, int sectionId) {
        this.context = context;
        this.scheduledContentList = new ArrayList<>();
        this.sectionId = sectionId;
    }

    @NonNull
    @Override
    public GardeLinAvailableCardRecyclerAdapter.AvailableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // bind casts itemView to ScheduledContentBaseItemView, which GardeLinAvailableCardItemView
        // extends.
        return new AvailableViewHolder(new GardeLinAvailableCardItemView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull GardeLinAvailableCardRecyclerAdapter.AvailableViewHolder holder, int position) {
        holder.bind(scheduledContentList.get(position));
    }

    @Override
    public int getItemCount() {
        return scheduledContentList.size();
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * A null list leaves the current rows in place; otherwise the elements are copied into the
     * adapter's own list and every row is rebound.
     */
    public void refresh(List<ScheduledContent> contentList) {

        if (contentList == null) {
            return;
        }

        this.scheduledContentList.clear();
        this.scheduledContentList.addAll(contentList);
        notifyDataSetChanged();
    }

    class AvailableViewHolder extends RecyclerView.ViewHolder {

        public AvailableViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bind(ScheduledContent scheduledContent) {
            ((ScheduledContentBaseItemView) itemView).setItem(scheduledContent);
            itemView.setOnClickListener(viewClicked -> {

                // With an accepted tap at 2000 ms, a tap at 2450 ms is dropped (450 < 500) and
                // does not move lastClickTime, so a tap at 2500 ms is accepted.
                if (SystemClock.elapsedRealtime() - lastClickTime < MIN_TIME_PREVENT_DOUBLE_CLICK) {
                    return;
                }

                lastClickTime = SystemClock.elapsedRealtime();

                // The task id is passed as a string; the empty first argument, the nulls, the 0
                // and FEATURED_STATUS.FULL are fixed for every card.
                FeaturedItem featuredItem = new FeaturedItem("", null, null, scheduledContent.getAction().getValue()
                        , null, String.valueOf(scheduledContent.getIdTaskReference()), 0, FEATURED_STATUS.FULL);
                ((FeaturedModel) ContextInfo.getInstance().getFeaturedManager()).openItem(context, featuredItem, sectionId);
            });
        }
    }
}
