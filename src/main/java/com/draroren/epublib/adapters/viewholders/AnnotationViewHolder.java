/*
 * Holds the four views of one annotation row, looked up once by id when the holder is created, so
 * binding code can set the card, annotation text, info text and page label directly.
 */
package com.draroren.epublib.adapters.viewholders;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.draroren.epublib.R;

public class AnnotationViewHolder extends RecyclerView.ViewHolder {
    public final CardView layout;
    public final AppCompatTextView annotation;
    public final AppCompatTextView annotationInfo;
    public final AppCompatTextView page;

    public AnnotationViewHolder(View view) {
        super(view);
        layout = view.findViewById(R.id.root_layout);
        annotation = view.findViewById(R.id.annotation_text_view);
        annotationInfo = view.findViewById(R.id.annotation_info_text_view);
        page = view.findViewById(R.id.page_text_view);
    }
}
