/*
 * Lists every given sort order as a text row and marks one row selected. A tap reports the chosen
 * order to the listener, moves the selection to that row and redraws all rows so the old highlight
 * clears.
 */
package br.com.gardelin.authenticated.sections.listing.shopitemlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.sections.listing.featured.SHOP_LIST_SORT;

public class ShopListSortAdapter extends RecyclerView.Adapter<ShopListSortAdapter.ViewHolder> {
    private final SHOP_LIST_SORT[] items;
    /**
     * Index into items of the highlighted row; the caller passes it in and each tap updates it.
     */
    private int lastSelectedPosition;
    private Context ctx;
    private OnItemSelectedListener onItemSelectedListener;

    public interface OnItemSelectedListener {
        void onItemSelected(SHOP_LIST_SORT item);
    }

    public ShopListSortAdapter(Context context, SHOP_LIST_SORT[] dataList, int selectedPosition, OnItemSelectedListener listener) {
        this.ctx = context;
        this.lastSelectedPosition = selectedPosition;
        this.items = dataList;
        this.onItemSelectedListener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView textView;

        ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.item);
        }
    }

    @NonNull
    @Override
    public ShopListSortAdapter.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_single_filter_item, parent, false);
        return new ShopListSortAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopListSortAdapter.ViewHolder holder, int position) {
        holder.textView.setText(items[position].toString(ctx));
        holder.itemView.setOnClickListener(view -> {
            // The listener runs before the selection moves, so during the call the adapter still
            // highlights the previous row.
            onItemSelectedListener.onItemSelected(items[position]);
            lastSelectedPosition = position;
            notifyDataSetChanged();
        });
        // Both branches are needed because holders are recycled and would otherwise keep the
        // selected state of the row they showed before.
        if (lastSelectedPosition == position) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
