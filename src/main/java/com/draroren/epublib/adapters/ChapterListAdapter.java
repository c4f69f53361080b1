/*
 * Lists the chapters of a book and turns a tap into the hosting activity's result.
 * onBindViewHolder gives each row its chapter's title and a click listener. The listener puts the
 * chapter's index under BaseReaderActivity.READER_CHAPTER_SELECTED, sets RESULT_OK and finishes
 * the activity, so the choice goes back to the screen that started it for a result. refresh swaps
 * in a new list and redraws every row.
 */
package com.draroren.epublib.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draroren.epublib.R;
import com.draroren.epublib.adapters.viewholders.ChapterViewHolder;
import com.draroren.epublib.reader.model.ReaderChapterModel;
import com.draroren.epublib.ui.BaseReaderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The table of contents of a book. A tap returns the entry's target to the reader, which opens it.
 */
public class ChapterListAdapter extends RecyclerView.Adapter<ChapterViewHolder> {

    private final FragmentActivity activity;
    private List<ReaderChapterModel> chapters;

    public ChapterListAdapter(FragmentActivity activity) {
        this(activity, new ArrayList<>());
    }

    public ChapterListAdapter(FragmentActivity activity, List<ReaderChapterModel> chapters) {
        this.activity = activity;
        // A null list becomes an empty one, so getItemCount can count rows before refresh is first
        // called.
        this.chapters = chapters != null ? chapters : new ArrayList<>();
    }

    public void refresh(List<ReaderChapterModel> chapters) {
        // The given list is kept itself, not copied, and every row is redrawn because nothing
        // tells which entries changed.
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChapterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_epub_chapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChapterViewHolder holder, int position) {
        ReaderChapterModel chapter = chapters.get(position);
        holder.mTitle.setText(chapter.getTitle());
        // A recycled row gets a new listener on each bind, so a tap sends the chapter the row
        // shows now.
        holder.itemView.setOnClickListener(v -> {
            activity.setResult(FragmentActivity.RESULT_OK, new Intent().putExtra(BaseReaderActivity.READER_CHAPTER_SELECTED, chapter.getIndex()));
            activity.finish();
        });
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }
}
