/*
 * Row view that shows scheduled contents as a horizontal, swipeable RecyclerView list. The
 * constructor stores the three colors and then builds the list: it inflates the layout, hooks a
 * scroll listener, and installs a horizontal LinearLayoutManager and a
 * GardeLinSwappableCardRecyclerAdapter of the given type. Each setItem call then picks the layout
 * by item count: one item is stretched to the list's full width, and any other count gets the
 * plain horizontal layout plus a right-margin decoration. It then hands the list to the adapter's
 * refresh.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.ebooks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.base.ScheduledContentBaseRowView;
import br.com.gardelin.utils.UiUtils;

import java.util.List;

public class GardeLinSwappableListView extends ScheduledContentBaseRowView {
    protected ViewGroup root;
    protected RecyclerView recyclerView;

    public GardeLinSwappableListView(Context context,
                                      int type,
                                      int primaryColor,
                                      int secondaryColor,
                                      int tertiaryColor) {
        super(context);
        setPrimaryColor(primaryColor);
        setSecondaryColor(secondaryColor);
        setTertiaryColor(tertiaryColor);
        init(type);
    }

    /**
     * Inflates into this view and sets up a horizontal list whose adapter setItem later casts back
     * to GardeLinSwappableCardRecyclerAdapter.
     */
    private void init(int type) {
        View view = inflate(getContext(), R.layout.layout_swappable_scheduled_content_list, this);
        injectViews(view);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each scroll state change passes the row's primary color, read at that moment, to
                // UiUtils.setEdgeColor.
                UiUtils.setEdgeColor(recyclerView, getPrimaryColor());
            }
        });
        // Tells RecyclerView that adapter changes never change the list's own size, so it need not
        // remeasure itself on each update.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter is created once here, and setItem relies on it being this type when it
        // casts.
        recyclerView.setAdapter(new GardeLinSwappableCardRecyclerAdapter(type, getContext()));
    }

    private void injectViews(View view) {
        root = view.findViewById(R.id.root);
        recyclerView = view.findViewById(R.id.recycler_view);
    }

    @Override
    public void setItem(List<ScheduledContent> scheduledContents) {
        // E.g. a row that showed one item and now gets three: its manager is the anonymous
        // subclass below, whose class is not LinearLayoutManager, so a plain one is installed. An
        // empty list also takes this path, since 0 is not 1.
        if (scheduledContents.size() != 1 && recyclerView.getLayoutManager().getClass() != LinearLayoutManager.class) {
            // Restore the plain layout manager and drop views still carrying the full-width params
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.getRecycledViewPool().clear();
        }
        if (scheduledContents.size() == 1) {
            // A single item fills the whole width of the list
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
                    // Sets each child's width to the list's own width and accepts every params
                    // object, so the lone item spans the whole row.
                    lp.width = this.getWidth();
                    return true;
                }
            });
        } else if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GardeLinSwappableItemDecoration(getResources().getDimensionPixelSize(R.dimen.dimension_24)));
        }

        ((GardeLinSwappableCardRecyclerAdapter) recyclerView.getAdapter()).refresh(scheduledContents);
    }
}
