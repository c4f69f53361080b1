/*
 * Spaces cards in a horizontal list: each item gets the given gap on its left, and only the last
 * one also gets it on its right. With space 16 and three items, every gap and both outer edges are
 * 16 wide.
 */
package br.com.gardelin.authenticated.sections.listing.featured;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CardItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public CardItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = space;
        outRect.top = 0;
        outRect.bottom = 0;

        // Add right margin only for the last item
        if(parent.getChildAdapterPosition(view) == state.getItemCount()-1) {
            outRect.right = space;
        } else {
            outRect.right = 0;
        }
    }
}
