/*
 * Renders one content row of the details list. The adapter first hands it the flavor colors and
 * then calls setContent, which sets the row's parts one after another: the type icon and label,
 * the color of the order index, the download indicator, the description or name, and either a
 * grade or a progress bar. All three constructors inflate the same layout and cache its child
 * views in the fields, and both setContent and setPlaying depend on those fields. setPlaying is
 * called after setContent, so its animated icon and index color replace what setContent applied.
 */
package br.com.gardelin.authenticated.sections.contentdetails;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.sections.listing.BaseListItemView;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentTask;

import java.util.List;

/**
 * The color getters used below come from BaseListItemView; the adapter sets primary, secondary and
 * tertiary colors on the view before each setContent call, so those values are current when
 * setContent reads them.
 */
public class ContentDetailsItemView extends BaseListItemView {

    protected ViewGroup root;

    protected ConstraintLayout classInfoLayout;
    protected TextView classIndex;
    protected TextView contentDescription;
    protected TextView contentName;

    protected View downloadClick;
    protected ImageView downloadIcon;
    protected ProgressBar progressBar;

    protected ImageView typeImage;
    protected TextView type;

    protected View progressLayout;
    protected ProgressBar progressIcon;
    protected TextView progress;

    protected View gradeLayout;
    protected ImageView gradeIcon;
    protected TextView grade;


    public ContentDetailsItemView(Context context) {
        super(context);
        init();
    }

    public ContentDetailsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ContentDetailsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated layout to this view, so the view returned
        // is this view and the lookups below search its new children.
        View view = inflate(getContext(), R.layout.layout_content_details_item, this);
        injectViews(view);
    }

    private void injectViews(View view) {
        root = view.findViewById(R.id.root);
        classInfoLayout = view.findViewById(R.id.class_info_layout);
        classIndex = view.findViewById(R.id.class_index);
        contentDescription = view.findViewById(R.id.content_description);
        contentName = view.findViewById(R.id.content_name);

        downloadIcon = view.findViewById(R.id.download_icon);
        downloadClick = view.findViewById(R.id.download_click);
        progressBar = view.findViewById(R.id.progress_bar);

        typeImage = view.findViewById(R.id.type_image);
        type = view.findViewById(R.id.type);

        progressLayout = view.findViewById(R.id.progress_layout);
        progressIcon = view.findViewById(R.id.progress_icon);
        progress = view.findViewById(R.id.progress);

        gradeLayout = view.findViewById(R.id.grade_layout);
        gradeIcon = view.findViewById(R.id.grade_icon);
        grade = view.findViewById(R.id.grade);

    }

    @Override
    public void setContent(ContentTask contentTask, Content content, List<Content> prerequisites) {
        // A type string that matches no case leaves the icon and label untouched, so a recycled
        // row keeps whatever it showed for its previous content.
        switch (content.getType()) {
            case "PDF":
                typeImage.setImageResource(R.drawable.icone_detalhe_pdf);
                type.setText(R.string.type_pdf);
                break;
            case "EPUB":
                typeImage.setImageResource(R.drawable.icone_detalhes_epub);
                type.setText(R.string.type_epub);
                break;
            case "HTML":
                typeImage.setImageResource(R.drawable.icone_detalhes_html);
                type.setText(R.string.type_html);
                break;
            case "POLL":
                typeImage.setImageResource(R.drawable.icone_detalhes_enquete);
                type.setText(R.string.type_poll);
                break;
            case "AUDIO":
                typeImage.setImageResource(R.drawable.icone_detalhes_audio_2);
                type.setText(R.string.type_audio);
                break;
            case "VIDEO":
                typeImage.setImageResource(R.drawable.icone_detalhes_video);
                type.setText(R.string.type_video);
                break;
            case "EVALUATION":
                typeImage.setImageResource(R.drawable.icone_detalhes_quiz);
                type.setText(R.string.type_evaluation);
                break;
            case "PPT":
                typeImage.setImageResource(R.drawable.icone_detalhe_ppt);
                type.setText(R.string.type_ppt);
                break;

        }

        // The index stays tertiary-colored unless progress reaches 100 and no prerequisites are
        // pending; only then does it turn white.
        if (content.getProgress() < 100) {
            classIndex.setTextColor(getTertiaryColor());
        } else {
            if (prerequisites == null || prerequisites.isEmpty()) {
                classIndex.setTextColor(Color.WHITE);
            } else {
                classIndex.setTextColor(getTertiaryColor());
            }

        }

        // The download indicator has three states, checked in order: a running download shows only
        // the spinner, a positive disk size shows the downloaded icon, and anything else shows the
        // not-downloaded icon.
        if(ContextInfo.getInstance().getDownloadManager().isDownloadInProgress(content)) {
            downloadIcon.setVisibility(GONE);
            downloadClick.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
        } else if (content.getDiskSize() > 0) {
            downloadIcon.setImageResource(R.drawable.ic_download);
            downloadIcon.setVisibility(VISIBLE);
            downloadClick.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
        } else {
            downloadIcon.setImageResource(R.drawable.ic_not_download);
            downloadIcon.setVisibility(VISIBLE);
            downloadClick.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
        }

        // Pads the order to at least two digits, so order 3 shows "03" and order 12 shows "12".
        classIndex.setText(String.format("%02d", content.getOrder()));

        // A description is preferred over the name, and an empty description counts as missing, so
        // the name is shown instead.
        if (content.getDescription() != null && !content.getDescription().isEmpty()) {
            contentDescription.setText(content.getDescription());
            contentDescription.setVisibility(VISIBLE);
            contentName.setVisibility(GONE);
        } else {
            contentName.setText(content.getName());
            contentName.setVisibility(VISIBLE);
            contentDescription.setVisibility(GONE);
        }

        ((LayerDrawable)progressIcon.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress)
                .setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);

        // Evaluations show a grade in place of the percentage progress; the progress bar was
        // tinted with the primary color just above in either case.
        if(content.getType().equals("EVALUATION")) {
            progressLayout.setVisibility(GONE);
            gradeLayout.setVisibility(VISIBLE);

            if (content.hasScore()) {
                // The stored score is divided by ten and printed as a double, so 85 shows "8.5"
                // and 80 shows "8.0".
                double score = content.getScore()/10.0;
                grade.setText(String.valueOf(score));
                gradeIcon.getDrawable().setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
            } else {
                // Evaluations without a score show a placeholder and a gray icon instead of the
                // primary color.
                grade.setText("--");
                gradeIcon.getDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.grayLineOpaque), PorterDuff.Mode.SRC_ATOP);
            }

        } else {
            // Non-evaluation rows still set the hidden grade icon back to gray, so a reused row
            // does not carry over the primary tint from an earlier evaluation.
            gradeIcon.getDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.grayLineOpaque), PorterDuff.Mode.SRC_ATOP);
            progressLayout.setVisibility(VISIBLE);
            gradeLayout.setVisibility(GONE);

            // The same progress value drives the bar and the label, so 45 fills the bar to 45 and
            // shows "45%".
            progressIcon.setProgress(content.getProgress());
            progress.setText(content.getProgress() + "%");
        }

    }

    public void setPlaying() {
        // The cast below requires this resource to be an animation drawable; it replaces the
        // static type icon that setContent chose.
        typeImage.setImageResource(R.drawable.audio_play_sequence);

        AnimationDrawable audioPlaying = (AnimationDrawable) typeImage.getDrawable();
        audioPlaying.setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_ATOP );
        // The frames are tinted with the primary color before the animation starts.
        audioPlaying.start();

        // The index is recolored from a fixed color resource, not from the flavor primary color
        // that tints the icon.
        classIndex.setTextColor(ContextCompat.getColor(getContext(), R.color.draroren_primary_color));
    }

}
