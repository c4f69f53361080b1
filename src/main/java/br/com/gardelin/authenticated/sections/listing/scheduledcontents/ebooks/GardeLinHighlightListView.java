/*
 * A list row that shows scheduled items as horizontally scrolling cards through
 * GardeLinHighlightCardRecyclerAdapter. The constructor stores the three colors before inflating,
 * so the scroll listener can tint the edge glow with the primary color. setItem sorts the items by
 * status and picks a layout. A lone card is stretched to the full row width, while several cards
 * get spacing between them. The list is then handed to the adapter.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.ebooks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.base.ScheduledContentBaseRowView;
import br.com.gardelin.utils.UiUtils;

import java.util.Collections;
import java.util.List;

public class GardeLinHighlightListView extends ScheduledContentBaseRowView {

    protected RecyclerView recyclerView;
    protected ViewGroup root;

    public GardeLinHighlightListView(Context context, int sectionId, int primaryColor, int secondaryColor, int tertiaryColor) {
        super(context);
        setPrimaryColor(primaryColor);
        setSecondaryColor(secondaryColor);
        setTertiaryColor(tertiaryColor);
        // Colors are set first because init installs the listener that reads the primary color.
        init(sectionId);
    }

    private void init(int sectionId) {
        View v = inflate(getContext(), R.layout.layout_highlight_scheduled_content_list, this);
        injectViews(v);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reapplies the primary color to the scroll edge on every scroll state change.
                UiUtils.setEdgeColor(recyclerView, getPrimaryColor());
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        GardeLinHighlightCardRecyclerAdapter adapter = new GardeLinHighlightCardRecyclerAdapter(sectionId, getContext());
        recyclerView.setAdapter(adapter);
    }

    private void injectViews(View v) {
        root = (ViewGroup) v.findViewById(R.id.root);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
    }

    @Override
    public void setItem(List<ScheduledContent> item) {
        // Sorts the caller's own list in place by status ordinal, so cards of one status sit
        // together in enum order.
        Collections.sort(item, (a, b) -> Integer.compare(a.getStatus().ordinal(), b.getStatus().ordinal()));
        if (item.size() == 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false){
                @Override
                public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
                    // Sets each child's width to the RecyclerView's width, so a single card fills
                    // the row. Returning true accepts the changed params as they are.
                    lp.width = getWidth();
                    return true;
                }
            });
        } else {
            // Brings back the plain horizontal layout if this row was bound before with a single card
            if (recyclerView.getLayoutManager().getClass() != LinearLayoutManager.class) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                // Clears recycled views, as they may still carry the full-row width from the
                // single-card layout.
                recyclerView.getRecycledViewPool().clear();
            }
            // The spacing decoration is added only once, so repeated binds don't stack extra
            // spacing.
            if (recyclerView.getItemDecorationCount() == 0)
                recyclerView.addItemDecoration(new GardeLinSwappableItemDecoration(getResources().getDimensionPixelSize(R.dimen.dimension_24)));
        }
        ((GardeLinHighlightCardRecyclerAdapter) recyclerView.getAdapter()).refresh(item);

    }
}
