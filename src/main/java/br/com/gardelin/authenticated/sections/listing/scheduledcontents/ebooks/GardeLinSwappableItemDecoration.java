/*
 * Gives every item of a RecyclerView the same right-hand gap, in pixels, fixed at construction;
 * the other three sides of the offset rectangle are not touched.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.ebooks;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GardeLinSwappableItemDecoration extends RecyclerView.ItemDecoration {

    private final int marginRight;

    public GardeLinSwappableItemDecoration(int marginRight) {
        this.marginRight = marginRight;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.right = marginRight;
    }
}
