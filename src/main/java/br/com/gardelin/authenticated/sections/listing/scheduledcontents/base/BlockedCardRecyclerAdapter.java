/*
 * Horizontal adapter for the cards of one blocked row; it creates a BlockedCardItemView for each
 * position and binds one scheduled content to it. Its own list is filled only by refresh, which
 * ignores null and otherwise replaces the contents and redraws all cards.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.base;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;

import java.util.ArrayList;
import java.util.List;

public class BlockedCardRecyclerAdapter extends RecyclerView.Adapter<BlockedCardRecyclerAdapter.BlockedViewHolder> {

    private static final int MIN_TIME_PREVENT_DOUBLE_CLICK = 500;

    private final Context context;
    private List<ScheduledContent> scheduledContentList;

    /**
     * Shared by all holders of this adapter because they are inner-class instances, so the
     * double-click guard spans every card.
     */
    private long lastClickTime = 0;

    public BlockedCardRecyclerAdapter(final Context context) {
        this.context = context;
        scheduledContentList = new ArrayList<>();
    }

    @Override
    public BlockedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BlockedCardItemView view = new BlockedCardItemView(context);
        return new BlockedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BlockedViewHolder holder, int position) {
        holder.bind(scheduledContentList.get(position));
    }

    @Override
    public int getItemCount() {
        return scheduledContentList.size();
    }

    public Context getContext() {
        return context;
    }

    public void refresh(List<ScheduledContent> scheduledContentList) {
        // A null list leaves the current cards unchanged.
        if (scheduledContentList == null) return;

        this.scheduledContentList.clear();
        this.scheduledContentList.addAll(scheduledContentList);

        notifyDataSetChanged();
    }

    class BlockedViewHolder extends RecyclerView.ViewHolder {

        public BlockedViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(ScheduledContent content) {
            ((ScheduledContentBaseItemView) itemView).setItem(content);

            itemView.setOnClickListener(v -> {
                // A click within 500 ms of the last accepted one is dropped. For example, if a
                // click is accepted at 1000 ms, one at 1300 ms returns early, and one at 1600 ms
                // is accepted and sets the time to 1600.
                if (SystemClock.elapsedRealtime() - lastClickTime < MIN_TIME_PREVENT_DOUBLE_CLICK) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
            });
        }
    }
}
