/*
 * Feeds the payment wall list with one row per key, in the order of the key list. Each row is
 * bound with all the in-app items stored under its key, plus three colors fixed when the adapter
 * is built.
 */
package br.com.gardelin.authenticated.paymentwall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draroren.contextinapp.model.InAppItem;

import java.util.List;
import java.util.Map;

public class PaymentWallInAppRecyclerAdapter extends RecyclerView.Adapter<PaymentWallInAppRecyclerAdapter.InAppViewHolder> {


    /**
     * keys fixes the row order and count, and values maps each key to the items shown in that row.
     * Both are the caller's own collections, not copies.
     */
    private List<String> keys;
    private Map<String, List<InAppItem>> values;
    private final Context context;
    private final int primaryColor, secondaryColor, tertiaryColor;


    public PaymentWallInAppRecyclerAdapter(Context context, List<String> keys, Map<String, List<InAppItem>> values, int primaryColor, int secondaryColor, int tertiaryColor) {
        this.context = context;
        this.keys = keys;
        this.values = values;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
    }

    @Override
    public InAppViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new InAppViewHolder(new InAppListItemView(context));
    }

    @Override
    public void onBindViewHolder(InAppViewHolder holder, int position) {
        // A key missing from values binds a null item list.
        holder.bind(values.get(keys.get(position)));
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Clears and refills the collections given to the constructor in place, so the caller's list
     * and map change too, then redraws every row.
     */
    public void refresh(List<String> keys, Map<String, List<InAppItem>> values) {
        this.keys.clear();
        this.keys.addAll(keys);
        this.values.clear();
        this.values.putAll(values);
        notifyDataSetChanged();
    }

    class InAppViewHolder extends RecyclerView.ViewHolder {


        public InAppViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Casts the row view to InAppBaseListItemView and applies the colors before setting the
         * items.
         */
        public void bind(List<InAppItem> item) {
            ((InAppBaseListItemView)itemView).setPrimaryColor(primaryColor);
            ((InAppBaseListItemView)itemView).setSecondaryColor(secondaryColor);
            ((InAppBaseListItemView)itemView).setTertiaryColor(tertiaryColor);
            ((InAppBaseListItemView)itemView).setItem(item);
        }
    }
}
