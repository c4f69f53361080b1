package com.draroren.epublib.view;

import android.content.Context;

/**
 * The divider line between the rows of the reader's lists (the theme's list divider), for
 * RecyclerView.VERTICAL (1) or HORIZONTAL (0) lists.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
