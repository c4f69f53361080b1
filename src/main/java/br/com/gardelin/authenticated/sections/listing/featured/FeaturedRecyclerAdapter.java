/*
 * Turns each Featured block into a row view chosen by its type. getItemViewType returns the
 * ordinal of the block's FEATURED_CASE_TYPE, and onCreateViewHolder maps that number back to the
 * type to build a BannerListView, CategoryCardListView or BannerHeaderListView, or a CardListView
 * for any other type. The colors and section id given at construction are copied into every
 * holder, which pushes them into its row on each bind before handing over the item. refresh
 * replaces the list's contents in place and redraws every row.
 */
package br.com.gardelin.authenticated.sections.listing.featured;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.melrario.contextfeatured.model.Featured;
import br.com.melrario.contextfeatured.model.values.FEATURED_CASE_TYPE;

import java.util.List;

/**
 * A class that supports the adapter for a recycler view
 */
public class FeaturedRecyclerAdapter extends RecyclerView.Adapter<FeaturedRecyclerAdapter.FeaturedViewHolder> {
    /**
     * Kept by reference, not copied; refresh clears and refills this same list, so it must be a
     * mutable list.
     */
    private List<Featured> featuredItemList;
    private final Context context;
    private final int primaryColor;
    private final int secondaryColor;
    private final int tertiaryColor;
    /**
     * Screen width in pixels, passed to BannerHeaderListView and CardListView when they are
     * created.
     */
    private final int activityWidth;
    private final int activityHeight;
    private final RecyclerView.RecycledViewPool recycledViewPool;
    private final int sectionId;

    public FeaturedRecyclerAdapter(final Context context,
                                   final List<Featured> featuredItemList,
                                   final int primaryColor,
                                   final int secondaryColor,
                                   final int tertiaryColor,
                                   final int activityWidth,
                                   final int activityHeight,
                                   final RecyclerView.RecycledViewPool recycledViewPool,
                                   final int sectionId) {
        this.context = context;
        this.featuredItemList = featuredItemList;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.tertiaryColor = tertiaryColor;
        this.activityWidth = activityWidth;
        this.activityHeight = activityHeight;
        this.recycledViewPool = recycledViewPool;
        this.sectionId = sectionId;
        // With stable ids off, notifyDataSetChanged in refresh rebinds every position.
        setHasStableIds(false);
    }

    @Override
    public FeaturedViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        // i is the view type from getItemViewType, the ordinal of the item's FEATURED_CASE_TYPE,
        // looked up again in the values array.
        final FEATURED_CASE_TYPE type = FEATURED_CASE_TYPE.values[i];
        switch (type){
            case BANNER:
                return new FeaturedViewHolder(
                    new BannerListView(context),
                    primaryColor,
                    secondaryColor,
                    tertiaryColor, sectionId);
            case CATEGORY_CARD:
                return new FeaturedViewHolder(
                        new CategoryCardListView(context),
                        primaryColor,
                        secondaryColor,
                        tertiaryColor, sectionId);
            case BANNER_HEADER:
                return new FeaturedViewHolder(
                        new BannerHeaderListView(context, activityWidth, primaryColor, secondaryColor, tertiaryColor),
                        primaryColor,
                        secondaryColor,
                        tertiaryColor, sectionId);
        }
        // Any type not matched above falls through to a CardListView, the only row that gets the
        // shared view pool.
        return new FeaturedViewHolder(
                new CardListView(context, activityWidth, recycledViewPool, sectionId),
                primaryColor,
                secondaryColor,
                tertiaryColor, sectionId);
    }

    @Override
    public void onBindViewHolder(final FeaturedViewHolder holder, final int position) {
        holder.bind(featuredItemList.get(position));
    }

    @Override
    public int getItemCount() { return featuredItemList.size(); }

    @Override
    public int getItemViewType(final int position) {
        // The view type is the ordinal, so onCreateViewHolder can turn it back into the enum
        // constant.
        return featuredItemList.get(position).getType().ordinal();
    }

    /**
     * Clears the held list and adds the new items, then redraws all rows, since no finer change
     * events are sent.
     */
    public void refresh(final List<Featured> featuredList) {
        featuredItemList.clear();
        featuredItemList.addAll(featuredList);
        notifyDataSetChanged();
    }

    /**
     * A class that represents the ViewHolder to be used in the recycler view for each Featured
     */
    public static class FeaturedViewHolder extends RecyclerView.ViewHolder {
        private final int primaryColor;
        private final int secondaryColor;
        private final int tertiaryColor;
        private final int sectionId;

        public int getPrimaryColor() { return primaryColor; }

        public int getSecondaryColor() { return secondaryColor; }

        public int getTertiaryColor() { return tertiaryColor; }

        public FeaturedViewHolder(final View itemView,
                                  final int primaryColor,
                                  final int secondaryColor,
                                  final int tertiaryColor,
                                  final int sectionId) {

            super(itemView);
            this.primaryColor = primaryColor;
            this.secondaryColor = secondaryColor;
            this.tertiaryColor = tertiaryColor;
            this.sectionId = sectionId;
        }

        /**
         * itemView is cast to FeaturedBaseRowView, so each row view created by the adapter has to
         * be one. Colors and the section id are set before setItem, so they are already in place
         * when the row gets its item.
         */
        public void bind(final Featured featured) {
            ((FeaturedBaseRowView) itemView).setPrimaryColor(primaryColor);
            ((FeaturedBaseRowView) itemView).setSecondaryColor(secondaryColor);
            ((FeaturedBaseRowView) itemView).setTertiaryColor(tertiaryColor);
            ((FeaturedBaseRowView) itemView).setSectionId(sectionId);
            ((FeaturedBaseRowView) itemView).setItem(featured);
        }
    }
}
