/*
 * Shows a book's annotations in a RecyclerView and hands the chosen one back to the reader as the
 * activity result. refresh replaces the annotation, spine and table-of-contents lists together and
 * redraws. Each row's chapter label comes from getChapterTitle, which BookmarkListAdapter uses as
 * well.
 */
package com.draroren.epublib.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draroren.epublib.R;
import com.draroren.epublib.adapters.viewholders.AnnotationViewHolder;
import com.draroren.epublib.model.Annotation;
import com.draroren.epublib.reader.model.ReaderChapterModel;
import com.draroren.epublib.reader.model.ReaderContentModel;
import com.draroren.epublib.ui.BaseReaderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotations of a book: the passage, the note and the chapter it is in. A tap returns the
 * annotation to the reader, which opens its page.
 */
public class AnnotationListAdapter extends RecyclerView.Adapter<AnnotationViewHolder> {

    private final FragmentActivity activity;
    private List<Annotation> annotations = new ArrayList<>();
    private List<ReaderContentModel> contents;
    private List<ReaderChapterModel> chapters;

    public AnnotationListAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * annotations must not be null, since getItemCount reads its size. contents and chapters may
     * be null, which only empties the chapter label.
     */
    public void refresh(List<Annotation> annotations, List<ReaderContentModel> contents, List<ReaderChapterModel> chapters) {
        this.annotations = annotations;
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
        Annotation annotation = annotations.get(position);
        holder.annotation.setText("\"" + annotation.getTitle() + "\"");
        holder.annotationInfo.setText(annotation.getMsg());
        holder.page.setText(getChapterTitle(contents, chapters, annotation.getSpineIndex()));
        // setResult comes before finish so the result is in place when the activity closes; the
        // listener keeps the annotation bound at this position.
        holder.layout.setOnClickListener(v -> {
            activity.setResult(FragmentActivity.RESULT_OK, new Intent().putExtra(BaseReaderActivity.READER_ANNOTATION_SELECTED, annotation));
            activity.finish();
        });
    }

    @Override
    public int getItemCount() {
        return annotations.size();
    }

    /**
     * The title of the first table of contents entry that points into the spine item, or "".
     */
    static String getChapterTitle(List<ReaderContentModel> contents, List<ReaderChapterModel> chapters, int spineIndex) {
        // Null lists or an index outside the spine give an empty label rather than an exception.
        if (contents == null || chapters == null || spineIndex < 0 || spineIndex >= contents.size()) {
            return "";
        }
        String filePath = contents.get(spineIndex).getFilePath();
        for (ReaderChapterModel chapter : chapters) {
            // Only the part before '#' is compared: an entry "text/ch2.xhtml#sec1" matches spine
            // item 2 when that item's path is "text/ch2.xhtml". The first matching entry wins.
            if (chapter.getIndex().split("#")[0].equals(filePath)) {
                return chapter.getTitle();
            }
        }
        return "";
    }
}
