package br.com.gardelin.authenticated.paymentwall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.melrario.contextfeatured.model.values.FEATURED_CASE_TYPE;

import com.draroren.contextinapp.model.InAppItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds a vertical list of purchasable in-app items into a RecyclerView, one InAppItemView per
 * row. Each row is created with the adapter's context and, at bind time, receives the three
 * colours fixed at construction followed by its item; refresh replaces the whole list contents in
 * place and redraws all rows.
 */
public class InAppItemRecyclerAdapter extends RecyclerView.Adapter<InAppItemRecyclerAdapter.InAppItemViewHolder> {

    private final Context context;
    private final int primaryColor;
    private final int secondaryColor;
    private final int tertiaryColor;
    /**
     * List that refresh mutates in place; with the first constructor it starts empty.
     */
    private List<InAppItem> inAppItemList;
    private FEATURED_CASE_TYPE type;

    public InAppItemRecyclerAdapter(Context context, int primaryColor, int secondaryColor, int tertiaryColor) {
        this.context = context;
        this.inAppItemList = new ArrayList<>();
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
    }

    /**
     * Keeps the passed list itself, so later refresh calls clear and refill the caller's list.
     */
    public InAppItemRecyclerAdapter(Context context, List<InAppItem> inAppItems, int primaryColor, int secondaryColor, int tertiaryColor) {
        this.context = context;
        this.inAppItemList = inAppItems;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
        this.type = type;
    }

    @Override
    public InAppItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        InAppItemView item;
        item = new InAppItemView(context);
        return new InAppItemViewHolder(item);
    }

    @Override
    public void onBindViewHolder(InAppItemViewHolder holder, int position) {
        holder.bind(inAppItemList.get(position));
    }

    @Override
    public int getItemCount() {
        return inAppItemList.size();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Clears, then copies, then notifyDataSetChanged redraws every row instead of computing a
     * diff; a null argument throws from addAll after the list has already been cleared.
     */
    public void refresh(List<InAppItem> inAppItems) {
        inAppItemList.clear();
        inAppItemList.addAll(inAppItems);
        notifyDataSetChanged();
    }

    class InAppItemViewHolder extends RecyclerView.ViewHolder {
        public InAppItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Colours are reapplied on each bind because a recycled row view can be rebound to any
         * position; they are set before setItem.
         */
        public void bind(InAppItem item) {
            ((InAppBaseItemView) itemView).setPrimaryColor(primaryColor);
            ((InAppBaseItemView) itemView).setSecondaryColor(secondaryColor);
            ((InAppBaseItemView) itemView).setTertiaryColor(tertiaryColor);
            ((InAppBaseItemView) itemView).setItem(item);
        }
    }
}
