/*
 * Shows one featured row as a title above a horizontally scrolling list of large cards. The
 * constructor inflates the card-list layout, binds its views and wires the horizontal list to a
 * BigCardRecyclerAdapter. setItem then pushes a Featured entry's title, type and item list into
 * that adapter.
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

public class BigCardListView extends FeaturedBaseRowView {
    protected ViewGroup root;
    protected TextView name;
    protected RecyclerView recyclerView;

    public BigCardListView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        injectViews(inflate(getContext(), R.layout.layout_card_list, this));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Re-applies the primary colour to the list's edge effect on every scroll state
                // change.
                UiUtils.setEdgeColor(recyclerView, getPrimaryColor());
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The colours and section id are read once here and kept by the adapter in final fields,
        // so later changes to this view's values don't reach the cards.
        recyclerView.setAdapter(new BigCardRecyclerAdapter(
                getContext(),
                getPrimaryColor(),
                getSecondaryColor(),
                getTertiaryColor(),
                getSectionId()));
    }

    private void injectViews(View root) {
        this.root = root.findViewById(R.id.root);
        this.name = root.findViewById(R.id.name);
        this.recyclerView = root.findViewById(R.id.recycler_view);
    }

    /**
     * The type is set before refresh because refresh calls notifyDataSetChanged, and rebinding
     * asks the adapter for a view type taken from that type.
     */
    @Override
    public void setItem(Featured item) {
        this.name.setText(item.getTitle());

        ((BigCardRecyclerAdapter)recyclerView.getAdapter()).setType(item.getType());
        ((BigCardRecyclerAdapter)recyclerView.getAdapter()).refresh(item.getFeaturedItemList());
    }
}
