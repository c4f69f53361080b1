/*
 * RecyclerView adapter for the sort option sheet. It shows each SCHEDULED_CONTENT_LIST_SORT label
 * and marks one row as selected. On a tap it reports the option to the listener and moves the
 * highlight to that row.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontentslist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;

public class ScheduledContentListSortAdapter  extends RecyclerView.Adapter<ScheduledContentListSortAdapter.ViewHolder> {

    private Context context;
    /**
     * Index into items of the highlighted row; callers pass an enum ordinal, which matches the row
     * index when items is SCHEDULED_CONTENT_LIST_SORT.values().
     */
    private int lastSelectedPosition;
    private OnItemSelectedListener onItemSelectedListener;
    private SCHEDULED_CONTENT_LIST_SORT[] items;

    public ScheduledContentListSortAdapter(Context context, SCHEDULED_CONTENT_LIST_SORT[] items, int sortIndex, OnItemSelectedListener onItemSelectedListener) {
        this.context = context;
        this.lastSelectedPosition = sortIndex;
        this.items = items;
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public ScheduledContentListSortAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_scheduled_content_list_sort_item, parent, false);
       ScheduledContentListSortAdapter.ViewHolder viewHolder = new ScheduledContentListSortAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ScheduledContentListSortAdapter.ViewHolder holder, int position) {
        holder.textView.setText(items[position].toString(context));

        // The listener runs first, then the highlight moves and every row is rebound, so the
        // previously selected row loses its selected state.
        holder.itemView.setOnClickListener(v -> {
            onItemSelectedListener.onItemSelected(items[position]);
            lastSelectedPosition = position;
            notifyDataSetChanged();
        });

        // Set on every bind because recycled item views keep the selected state from the row they
        // showed before.
        if(lastSelectedPosition == position)
            holder.itemView.setSelected(true);
        else
            holder.itemView.setSelected(false);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(SCHEDULED_CONTENT_LIST_SORT item);
    }
}
