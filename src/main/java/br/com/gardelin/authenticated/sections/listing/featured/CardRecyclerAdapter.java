/*
 * Binds a list of featured items to card views and opens the tapped item. Colours and section id
 * are fixed at construction, while the item list and case type can change later through refresh
 * and setType. Each holder's bind pushes the colours into its FeaturedBaseItemView before the
 * item. It then sets a click listener that passes a shared double-tap guard before asking the
 * featured manager to open the item.
 */
package br.com.gardelin.authenticated.sections.listing.featured;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.initializer.featured.FeaturedModel;
import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_CASE_TYPE;

import com.draroren.content.base.ContextInfo;

import java.util.ArrayList;
import java.util.List;

public class CardRecyclerAdapter extends RecyclerView.Adapter<CardRecyclerAdapter.FeaturesViewHolder> {

    /**
     * Shared by every card in this adapter, so the guard spans the whole row: a tap at 1000 ms
     * opens, one at 1300 ms is dropped, and one at 1600 ms opens again. Dropped taps don't move
     * this timestamp.
     */
    private long lastClickTime = 0;
    private static final int MIN_TIME_PREVENT_DOUBLE_CLICK = 500;

    // Adapter
    private final Context context;
    private final int primaryColor;
    private final int secondaryColor;
    private final int tertiaryColor;
    private final int sectionId;
    private List<FeaturedItem> featuresList;
    /**
     * Stays null after the first constructor until setType is called, and getItemViewType reads
     * its ordinal, so it must be set before items are laid out.
     */
    private FEATURED_CASE_TYPE type;

    public CardRecyclerAdapter(Context context, int primaryColor, int secondaryColor, int tertiaryColor, int sectionID) {
        this.context = context;
        this.featuresList = new ArrayList<>();

        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;

        this.sectionId = sectionID;
    }

    public CardRecyclerAdapter(Context context, FEATURED_CASE_TYPE type, @NonNull List<FeaturedItem> featuresList, int primaryColor, int secondaryColor, int tertiaryColor, int sectionID) {
        this.context = context;
        this.featuresList = featuresList;

        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
        this.type = type;

        this.sectionId = sectionID;
    }

    public void setType(FEATURED_CASE_TYPE type) {
        this.type = type;
    }

    @NonNull
    @Override
    public FeaturesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored and every holder gets a CardItemView; BigCardRecyclerAdapter
        // overrides this to build its own card.
        return new FeaturesViewHolder(new CardItemView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull FeaturesViewHolder holder, int position) {
        holder.bind(featuresList.get(position));
    }

    @Override
    public int getItemViewType (int position) {
        return type.ordinal();
    }

    @Override
    public int getItemCount() {
        return featuresList.size();
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Clears and refills the held list in place rather than replacing it, then rebinds everything.
     * An empty list leaves the row with no cards.
     */
    public void refresh(List<FeaturedItem> featuresList) {
        this.featuresList.clear();
        this.featuresList.addAll(featuresList);
        notifyDataSetChanged();
    }

    class FeaturesViewHolder extends RecyclerView.ViewHolder {
        public FeaturesViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(FeaturedItem item) {
            ((FeaturedBaseItemView)itemView).setPrimaryColor(primaryColor);
            ((FeaturedBaseItemView)itemView).setSecondaryColor(secondaryColor);
            ((FeaturedBaseItemView)itemView).setTertiaryColor(tertiaryColor);

            ((FeaturedBaseItemView)itemView).setItem(item);

            itemView.setOnClickListener(v -> {
                // mis-clicking prevention, using threshold of 500 ms
                if (SystemClock.elapsedRealtime() - lastClickTime < MIN_TIME_PREVENT_DOUBLE_CLICK){
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                ((FeaturedModel)ContextInfo.getInstance().getFeaturedManager()).openItem(context, item, sectionId);
            });
        }
    }
}
