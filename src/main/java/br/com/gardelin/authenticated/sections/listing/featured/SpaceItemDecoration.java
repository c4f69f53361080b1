/*
 * Sets item offsets: the last item gets bottom space, and the item that follows a
 * BannerHeaderListView is pulled up by a negative top offset. A flag carries state from the
 * header's call to the next item's call, so it depends on the header being measured just before
 * that item.
 */
package br.com.gardelin.authenticated.sections.listing.featured;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int bannerHeaderMarginTop;

    private boolean shouldHandleBannerHeaderItem;

    public SpaceItemDecoration(final int space, final int bannerHeaderMarginTop) {
        this.space = space;
        this.bannerHeaderMarginTop = bannerHeaderMarginTop;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view,
                               final RecyclerView parent, final RecyclerView.State state) {
        final int pos = parent.getChildAdapterPosition(view);

        // The header itself gets no offset; it only marks the next item for the pull-up.
        if (view instanceof BannerHeaderListView){
            shouldHandleBannerHeaderItem = true;
            return;
        }

        if (pos == state.getItemCount() - 1) {
            outRect.bottom = space;
            outRect.top = 0;
        }

        if (shouldHandleBannerHeaderItem){
            // For example, with bannerHeaderMarginTop 40, the top offset becomes -40, and the item
            // overlaps the header by 40 px.
            outRect.top = -bannerHeaderMarginTop;
            shouldHandleBannerHeaderItem = false;
        }
    }
}
