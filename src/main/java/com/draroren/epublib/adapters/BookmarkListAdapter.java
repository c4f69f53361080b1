/*
 * Lists a book's bookmarks the way AnnotationListAdapter lists annotations, reusing its row layout
 * and view holder. Each row shows the chapter title in the main text, hides the note line, and
 * shows a page number worked out from the mark's spine position. A tap returns the Mark as the
 * activity result and closes the screen.
 */
package com.draroren.epublib.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draroren.epublib.R;
import com.draroren.epublib.adapters.viewholders.AnnotationViewHolder;
import com.draroren.epublib.model.Mark;
import com.draroren.epublib.reader.model.ReaderChapterModel;
import com.draroren.epublib.reader.model.ReaderContentModel;
import com.draroren.epublib.ui.BaseReaderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookmarks of a book: the chapter and the page of each. A tap returns the bookmark to the
 * reader, which opens its page.
 */
public class BookmarkListAdapter extends RecyclerView.Adapter<AnnotationViewHolder> {

    private final FragmentActivity activity;
    private List<Mark> marks = new ArrayList<>();
    private List<ReaderContentModel> contents;
    private List<ReaderChapterModel> chapters;

    public BookmarkListAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * marks must not be null, since getItemCount reads its size; contents and chapters may be
     * null.
     */
    public void refresh(List<Mark> marks, List<ReaderContentModel> contents, List<ReaderChapterModel> chapters) {
        this.marks = marks;
        this.contents = contents;
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AnnotationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AnnotationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_epub_annotation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AnnotationViewHolder holder, int position) {
        Mark mark = marks.get(position);
        // The chapter title takes the main text line that holds the quoted passage for
        // annotations.
        holder.annotation.setText(AnnotationListAdapter.getChapterTitle(contents, chapters, mark.getSpineIndex()));
        // The shared layout's note line is hidden for bookmarks.
        holder.annotationInfo.setVisibility(View.GONE);
        if (contents != null && mark.getSpineIndex() < contents.size()) {
            // The page the reader opens for the bookmark, counted from 1.
            ReaderContentModel content = contents.get(mark.getSpineIndex());
            // The ceiling is taken before adding 1. With startPage 10, totalOfPages 20 and
            // spineProgress 33, 10 + 20 × 33 / 100 = 16.6 rounds up to 17, and adding 1 gives page
            // 18.
            int page = (int) Math.ceil(content.getStartPage() + content.getTotalOfPages() * mark.getSpineProgress() / 100F) + 1;
            holder.page.setText(activity.getString(R.string.reader_list_page, page));
        } else {
            // Cleared explicitly, because a recycled holder would otherwise keep a previous row's
            // page.
            holder.page.setText("");
        }
        // setResult precedes finish so the reader receives the chosen mark when this screen
        // closes.
        holder.layout.setOnClickListener(v -> {
            activity.setResult(FragmentActivity.RESULT_OK, new Intent().putExtra(BaseReaderActivity.READER_BOOKMARK_SELECTED, mark));
            activity.finish();
        });
    }

    @Override
    public int getItemCount() {
        return marks.size();
    }
}
