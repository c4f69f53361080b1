/*
 * Lists the values of a single-choice filter and marks the row equal to lastSelectedItem as
 * selected. A tap reports the value to the listener first, then records it and redraws every row,
 * so only the tapped row shows as selected.
 */
package br.com.gardelin.authenticated.sections.listing.content.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;

public class SingleFilterAdapter extends RecyclerView.Adapter<SingleFilterAdapter.ViewHolder> {
    private Context context;
    private String[] items;
    /**
     * Compared with equals on each bind; if no value matches, no row is marked.
     */
    private String lastSelectedItem;
    private OnItemSelectedListener onItemSelectedListener;

    public SingleFilterAdapter(Context context, String[] items, String lastSelectedItem, OnItemSelectedListener onItemSelectedListener) {
        this.context = context;
        this.lastSelectedItem = lastSelectedItem;
        this.items = items;
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String selectedItem);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_single_filter_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(items[position]);
        // Called without a null check, so the listener must be set; it runs before the selection
        // changes and sees the previous value still stored.
        holder.itemView.setOnClickListener(v -> {
            onItemSelectedListener.onItemSelected(items[position]);
            lastSelectedItem = items[position];
            this.notifyDataSetChanged();
        });
        if (lastSelectedItem.equals(items[position]))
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

        ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.item);
        }
    }
}
