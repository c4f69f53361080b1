/*
 * Spaces the cards of a horizontal row. The first item gets appMargin on its left, the last gets
 * margin on its left and appMargin on its right, and the rest get margin on their left. Example:
 * with three items, 24 px appMargin and 16 px margin, the left offsets are 24, 16 and 16, and the
 * last card also has 24 on its right.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.minibooks;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MiniBooksAvailableItemDecoration extends RecyclerView.ItemDecoration {
    private final int margin;
    private final int appMargin;

    public MiniBooksAvailableItemDecoration(int appMargin, int margin) {
        this.appMargin = appMargin;
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        final int itemPosition = parent.getChildAdapterPosition(view);

        // A lone item hits this branch only, so it gets the left appMargin but no right margin.
        if (itemPosition == 0) {
            outRect.left = appMargin;
        } else if (itemPosition == state.getItemCount() - 1) {
            outRect.left = margin;
            outRect.right = appMargin;
        } else {
            outRect.left = margin;
        }
    }
}
