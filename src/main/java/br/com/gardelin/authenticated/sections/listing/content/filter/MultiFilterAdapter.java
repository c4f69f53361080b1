/*
 * Lists every value of a multi-choice filter with a check image and keeps the chosen values in
 * lastSelectedItems, matched by equals. A tap on the row, or on its text when the optional
 * listener does not claim it, toggles the value. The listener's checkbox callback can veto the
 * toggle by returning true; otherwise the row's selected state, its image and the list change
 * together. The hosting fragment reads the live list through getLastSelectedItems when the user
 * confirms.
 */
package br.com.gardelin.authenticated.sections.listing.content.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiFilterAdapter<T> extends RecyclerView.Adapter<MultiFilterAdapter.ViewHolder> {
    private Context context;
    private T[] items;
    /**
     * Starts as a copy of the values passed in; duplicates there are kept, but toggling never adds
     * a value already present.
     */
    private List<T> lastSelectedItems = null;
    private MultiFilterListener multiFilterListener;

    public interface MultiFilterListener<T>{
        boolean onCheckBoxItemClickListener(T item);
        boolean onTextItemClickListener(T item);
    }

    public MultiFilterAdapter(Context context, T[] items, T[] lastSelectedItems) {
        onCreate(context, items, lastSelectedItems, null);
    }

    public MultiFilterAdapter(Context context, T[] items, T[] lastSelectedItems, @Nullable MultiFilterListener multiFilterListener) {
        onCreate(context, items, lastSelectedItems, multiFilterListener);
    }

    private void onCreate(Context context, T[] items, T[] lastSelectedItems, @Nullable MultiFilterListener multiFilterListener) {
        this.context = context;
        this.lastSelectedItems = new ArrayList<>();
        this.multiFilterListener = multiFilterListener;
        if (lastSelectedItems != null)
            this.lastSelectedItems.addAll(Arrays.asList(lastSelectedItems));
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_multi_filter_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(items[position].toString());
        // The text has its own handler so the listener can claim a text tap by returning true; a
        // false return, or no listener, falls back to the same toggle the row uses.
        holder.textView.setOnClickListener(v -> {
            if (multiFilterListener == null || !multiFilterListener.onTextItemClickListener(items[position]))
                onClick(holder, position);
        });
        holder.itemView.setOnClickListener(v -> {
            onClick(holder, position);
        });
        // Each bind takes selection from the list, not from the recycled view's earlier state.
        if (lastSelectedItems.contains(items[position])) {
            holder.itemView.setSelected(true);
            holder.checkBox.setImageResource(R.drawable.subject_select_item_selected);
        } else {
            holder.itemView.setSelected(false);
            holder.checkBox.setImageResource(R.drawable.subject_select_item_unselected);
        }
    }

    /**
     * Replaces the selection, not the values shown; null is ignored and leaves the current
     * selection.
     */
    public void refresh(T[] items2) {
        if (items2 == null)
            return;

        lastSelectedItems.clear();
        lastSelectedItems.addAll(Arrays.asList(items2));
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    /**
     * Returns the adapter's own list, not a copy, so later taps keep changing what a caller holds.
     */
    public List<T> getLastSelectedItems() {
        return lastSelectedItems;
    }

    /**
     * Example: with nothing chosen, a tap selects the row, shows the selected image and appends
     * the value. A second tap clears the flag, swaps the image back and removes the value. The
     * full redraw then re-runs onBindViewHolder, which reads the list again.
     */
    private void onClick(ViewHolder holder, int position) {
        if (multiFilterListener == null || !multiFilterListener.onCheckBoxItemClickListener(items[position])) {
            holder.itemView.setSelected(!holder.itemView.isSelected());
            holder.checkBox.setImageResource(!holder.itemView.isSelected() ? R.drawable.subject_select_item_unselected : R.drawable.subject_select_item_selected);
            if (holder.itemView.isSelected()) {
                if (!lastSelectedItems.contains(items[position]))
                    lastSelectedItems.add(items[position]);
            } else if (lastSelectedItems.contains(items[position]))
                lastSelectedItems.remove(items[position]);
            this.notifyDataSetChanged();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView textView;
        ImageView checkBox;

        ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.subject_item_title);
            checkBox = view.findViewById(R.id.subject_selected_image);
        }
    }
}
