/*
 * Shows a featured row as a title over a horizontal list of standard cards, set up for many such
 * rows. Its pre-caching layout manager and a recycled view pool passed in by the caller shape how
 * cards are laid out and reused. setItem fills the title and hands the row's type and items to the
 * CardRecyclerAdapter.
 */
package br.com.gardelin.authenticated.sections.listing.featured;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.utils.UiUtils;
import br.com.melrario.contextfeatured.model.Featured;

public class CardListView extends FeaturedBaseRowView {
    protected ViewGroup root;
    protected TextView name;
    protected RecyclerView recyclerView;

    public CardListView(@NonNull Context context, int horizontalSpace, RecyclerView.RecycledViewPool viewPool, int sectionID) {
        super(context);
        init(horizontalSpace, viewPool, sectionID);
    }

    private void init(int horizontalSpace, RecyclerView.RecycledViewPool viewPool, int sectionID) {
        injectViews(inflate(getContext(), R.layout.layout_card_list, this));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                UiUtils.setEdgeColor(recyclerView, getPrimaryColor());
            }
        });

        /*
         * Pre-caching layout manager
         */
        PreCachingLayoutManager layoutManager = new PreCachingLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // Prefetches 4 items for when this row sits inside another scrolling list. The
        // horizontalSpace value goes to the pre-caching manager as extra layout space.
        layoutManager.setInitialPrefetchItemCount(4);
        layoutManager.setExtraLayoutSpace(horizontalSpace);

        recyclerView.setLayoutManager(layoutManager);
        // Because the pool comes from the caller, rows built with the same pool recycle card views
        // among themselves instead of each keeping its own.
        recyclerView.setRecycledViewPool(viewPool);
        recyclerView.setAdapter(new CardRecyclerAdapter(
                getContext(),
                getPrimaryColor(),
                getSecondaryColor(),
                getTertiaryColor(),
                sectionID));
        // With nested scrolling off, this row doesn't pass its scrolling to a parent. Up to 20
        // off-screen cards are kept for reuse without rebinding.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    }

    private void injectViews(View root) {
        this.root = root.findViewById(R.id.root);
        this.name = root.findViewById(R.id.name);
        this.recyclerView = root.findViewById(R.id.recycler_view);
    }

    @Override
    public void setItem(Featured item) {
        this.name.setText(item.getTitle());

        ((CardRecyclerAdapter)recyclerView.getAdapter()).setType(item.getType());
        ((CardRecyclerAdapter)recyclerView.getAdapter()).refresh(item.getFeaturedItemList());
    }
}
