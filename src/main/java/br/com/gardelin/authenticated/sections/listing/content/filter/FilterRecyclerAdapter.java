/*
 * Shows a list of FilterItem chips in a RecyclerView. refresh replaces the adapter's own list,
 * each holder gets a new FilterItemView, and bind pushes the three colours and then the item into
 * it. Taps go to the fragment's FilterItemListener with the tapped view and item, after a shared
 * guard drops repeated taps.
 */
package br.com.gardelin.authenticated.sections.listing.content.filter;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.authenticated.sections.listing.content.base.BaseContentListFragment;

import java.util.ArrayList;
import java.util.List;

public class FilterRecyclerAdapter extends RecyclerView.Adapter<FilterRecyclerAdapter.FilterViewHolder> {
    private static final int MIN_TIME_PREVENT_DOUBLE_CLICK = 500;

    /**
     * Shared by every holder, so the guard spans the whole list. After an accepted tap at 1000 ms,
     * a tap on any chip at 1300 ms is ignored (300 < 500) and one at 1600 ms passes. Ignored taps
     * do not move this mark.
     */
    private long lastClickTime = 0;

    private final Context context;
    private List<FilterItem> filterItemList;
    private final int primaryColor;
    private final int secondaryColor;
    private final int tertiaryColor;
    private final BaseContentListFragment.FilterItemListener filterItemListener;

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterViewHolder(new FilterItemView(context));
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        holder.bind(filterItemList.get(position));
    }

    @Override
    public int getItemCount() {
        return filterItemList.size();
    }

    public FilterRecyclerAdapter(@NonNull Context context, int primaryColor, int secondaryColor, int tertiaryColor, @NonNull BaseContentListFragment.FilterItemListener filterItemListener) {
        this.context = context;
        this.filterItemList = new ArrayList<>();
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
        this.filterItemListener = filterItemListener;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Null keeps the current list. The items are copied into the adapter's own list, so later
     * changes to the caller's list do not show until refresh runs again; the elements themselves
     * are shared.
     */
    public void refresh(@Nullable List<FilterItem> filterItemList) {
        if (filterItemList == null)
            return;

        this.filterItemList.clear();
        this.filterItemList.addAll(new ArrayList<>(filterItemList));
        this.notifyDataSetChanged();
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {
        public FilterViewHolder(final View itemView) {
            super(itemView);
        }

        /**
         * Colours go in before setItem, since FilterItemView reads the primary colour while
         * styling a selected chip.
         */
        public void bind(final FilterItem item) {
            ((FilterBaseItemView) itemView).setPrimaryColor(primaryColor);
            ((FilterBaseItemView) itemView).setSecondaryColor(secondaryColor);
            ((FilterBaseItemView) itemView).setTertiaryColor(tertiaryColor);
            ((FilterBaseItemView) itemView).setItem(item);

            itemView.setOnClickListener(v -> {
                if (SystemClock.elapsedRealtime() - lastClickTime < MIN_TIME_PREVENT_DOUBLE_CLICK) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                filterItemListener.onFilterItemClickListener(itemView, item);
            });
        }
    }
}
