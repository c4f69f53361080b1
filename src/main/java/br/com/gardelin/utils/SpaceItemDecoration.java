/*
 * Adds bottom spacing under the last RecyclerView item and pulls the item right after a banner
 * header up by the header's top margin. Measuring the header records its position and sets a flag,
 * and measuring the next adapter position consumes that flag, so the header must be measured
 * before that item.
 */
package br.com.gardelin.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import br.com.gardelin.authenticated.sections.listing.featured.BannerHeaderListView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {



    /**
     * Bottom gap in pixels for the last item.
     */
    private int space;
    /**
     * Carries state between calls: set when the banner header is measured and cleared when the
     * item directly below it is measured.
     */
    private boolean shouldHandleBannerHeaderItem;
    private int bannerHeaderPosition = RecyclerView.NO_POSITION;
    /**
     * Distance in pixels the item below the header is shifted up.
     */
    private int bannerHeaderMarginTop;


    public SpaceItemDecoration(int space, int bannerHeaderMarginTop) {
        this.space = space;
        this.bannerHeaderMarginTop = bannerHeaderMarginTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        if (view instanceof BannerHeaderListView) {
            shouldHandleBannerHeaderItem = true;
            bannerHeaderPosition = position;
            // The header's own offsets are left unchanged.
            return;
        }


        if (position == state.getItemCount() - 1) {
            outRect.bottom = space;
            outRect.top = 0;
        }

        if (shouldHandleBannerHeaderItem && bannerHeaderPosition != RecyclerView.NO_POSITION
                && position == bannerHeaderPosition + 1) {
            // A negative top overlaps the item above; for example a header at 0 with margin 24
            // gives item 1 a top of -24. This runs after the last-item block, so it overrides that
            // top of 0.
            outRect.top = - bannerHeaderMarginTop;
            shouldHandleBannerHeaderItem = false;
        }
    }
}
