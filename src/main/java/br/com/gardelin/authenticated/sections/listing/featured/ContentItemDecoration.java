/*
 * Spaces items in a list by adding the given gap below each one, the last included, and nothing on
 * the other sides. With space 8, three items get 24 pixels of gaps in total.
 */
package br.com.gardelin.authenticated.sections.listing.featured;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ContentItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public ContentItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.left = 0;
        outRect.top = 0;
        outRect.right = 0;

        outRect.bottom = space;
    }
}
