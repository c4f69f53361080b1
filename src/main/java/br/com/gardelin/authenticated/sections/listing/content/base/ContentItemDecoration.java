/*
 * Gives only the last adapter item the bottom space passed in, which BaseContentListFragment sets
 * to the action bar height plus a margin; outRect is left unchanged for all other items.
 */
package br.com.gardelin.authenticated.sections.listing.content.base;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ContentItemDecoration extends RecyclerView.ItemDecoration {
    private int lastItemSpace;

    public ContentItemDecoration(int lastItemSpace) {
        this.lastItemSpace = lastItemSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 10 items, for example, only position 9 gets the space.
        if(parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.bottom = lastItemSpace;
        }
    }
}
