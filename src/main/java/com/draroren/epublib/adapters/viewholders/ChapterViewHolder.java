package com.draroren.epublib.adapters.viewholders;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.draroren.epublib.R;

/**
 * Keeps the chapter title view of one list row, found once by id, for the adapter to fill when it
 * binds the row.
 */
public class ChapterViewHolder extends RecyclerView.ViewHolder {
    public final AppCompatTextView mTitle;

    public ChapterViewHolder(View view) {
        super(view);
        mTitle = view.findViewById(R.id.chapter_list_item_title);
    }

}
