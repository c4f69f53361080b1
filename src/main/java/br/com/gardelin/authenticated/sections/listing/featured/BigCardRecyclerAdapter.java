/*
 * Adapter for the large-card row that reuses all of CardRecyclerAdapter's list, type, binding and
 * click handling, and only swaps the card view built for each holder.
 */
package br.com.gardelin.authenticated.sections.listing.featured;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import br.com.melrario.contextfeatured.model.FeaturedItem;
import br.com.melrario.contextfeatured.model.values.FEATURED_CASE_TYPE;

import java.util.List;

public class BigCardRecyclerAdapter extends CardRecyclerAdapter {

    public BigCardRecyclerAdapter(Context context, int primaryColor, int secondaryColor, int tertiaryColor, int sectionID) {
        super(context, primaryColor, secondaryColor, tertiaryColor, sectionID);
    }

    public BigCardRecyclerAdapter(Context context, FEATURED_CASE_TYPE type, List<FeaturedItem> featuresList, int primaryColor, int secondaryColor, int tertiaryColor, int sectionID) {
        super(context, type, featuresList, primaryColor, secondaryColor, tertiaryColor, sectionID);
    }

    /**
     * Every holder gets a BigCardItemView whatever viewType says. Since the holder is an inner
     * class of the base adapter, it binds with this adapter's colours, section id and click timer.
     */
    @NonNull
    @Override
    public FeaturesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FeaturesViewHolder(new BigCardItemView(getContext()));
    }
}
