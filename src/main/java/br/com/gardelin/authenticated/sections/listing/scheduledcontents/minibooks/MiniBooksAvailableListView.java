/*
 * Row view holding a horizontal RecyclerView of cards for one section. The constructor stores the
 * three colours, inflates the layout and installs a MiniBooksAvailableCardRecyclerAdapter. setItem
 * picks the layout manager by list size: one card is stretched to the full row width, and more
 * cards use a plain horizontal manager with spacing decoration. It then refreshes the adapter.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.minibooks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.base.ScheduledContentBaseRowView;
import br.com.gardelin.utils.UiUtils;

import java.util.List;

public class MiniBooksAvailableListView extends ScheduledContentBaseRowView {

    protected ViewGroup root;
    protected RecyclerView recyclerView;

    public MiniBooksAvailableListView(Context context, int primaryColor, int secondaryColor, int tertiaryColor, int sectionId) {
        super(context);
        setPrimaryColor(primaryColor);
        setSecondaryColor(secondaryColor);
        setTertiaryColor(tertiaryColor);
        init(sectionId);
    }

    private void init(int sectionId) {
        // Inflating with this view as root attaches the layout inside the row, and injectViews
        // must run before recyclerView is touched below.
        injectViews(inflate(getContext(), R.layout.layout_minibook_available_scheduled_content_list, this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Recolours the over-scroll edge effect with the primary colour each time the
                // scroll state changes.
                UiUtils.setEdgeColor(recyclerView, getPrimaryColor());
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new MiniBooksAvailableCardRecyclerAdapter(getContext(), sectionId));
    }

    private void injectViews(View rootView) {
        root = rootView.findViewById(R.id.root);
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @Override
    public void setItem(List<ScheduledContent> scheduledContentList) {
        // Expects a non-null list, because size is read before the adapter's own null check.
        if (scheduledContentList.size() == 1) {
            // A single card fills the whole row width
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
                    // Forcing every child's width to the RecyclerView's width and accepting the
                    // params makes the one card span the row.
                    lp.width = getWidth();
                    return true;
                }
            });
        } else {
            // Brings back the plain horizontal layout if this row was bound before with a single card
            if (recyclerView.getLayoutManager().getClass() != LinearLayoutManager.class) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                // Recycled views may still carry the full-width LayoutParams set by the
                // single-card manager, so the pool is emptied to stop them being reused.
                recyclerView.getRecycledViewPool().clear();
            }
            // The count check stops a rebound row from stacking a second decoration. Any
            // decoration added earlier also stays in place when the row later shows a single card.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new MiniBooksAvailableItemDecoration(getResources().getDimensionPixelSize(R.dimen.dimension_24), getResources().getDimensionPixelSize(R.dimen.dimension_16)));
            }
        }
        ((MiniBooksAvailableCardRecyclerAdapter) recyclerView.getAdapter()).refresh(scheduledContentList);
    }
}
