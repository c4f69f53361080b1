/*
 * Renders one child row of a content's details list: an icon chosen by content type, tinted and
 * framed by progress and by whether child items exist, plus a download indicator and the item's
 * name. The child views are looked up once at construction, and setContent only updates them.
 * setPlaying can afterwards swap the icon for an animated one. The tinting in setContent always
 * runs after the type switch, because it tints whatever drawable the switch left in classImage.
 */
package br.com.gardelin.authenticated.sections.contentdetails;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.sections.listing.BaseListItemView;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentTask;

import java.util.List;

public class ContentDetailsSubItemView extends BaseListItemView {
  protected ViewGroup root;
  protected ImageView classImage;
  protected RelativeLayout classInfoLayout;
  protected TextView contentDescription;
  protected ImageView downloadIcon;
  protected View downloadClick;
  protected ProgressBar progressBar;
  private TextView grade;

  public ContentDetailsSubItemView(final Context context) {
    super(context);
    init();
  }

  public ContentDetailsSubItemView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public ContentDetailsSubItemView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  /**
   * All three constructors end here, so each instance inflates its layout into itself and sets its
   * view references exactly once.
   */
  private void init() {
    View view = inflate(getContext(), R.layout.layout_content_details_sub_item, this);
    injectViews(view);
  }

  private void injectViews(View view) {
    root = (ViewGroup) view.findViewById(R.id.root);
    classInfoLayout = view.findViewById(R.id.class_info_layout);
    classImage = (ImageView) view.findViewById(R.id.class_image);
    contentDescription = view.findViewById(R.id.content_description);
    downloadIcon = (ImageView) view.findViewById(R.id.download_icon);
    downloadClick = view.findViewById(R.id.download_click);
    progressBar = view.findViewById(R.id.progress_bar);
  }

  @Override
  public void setContent(ContentTask pContentTask, Content pContent, List<Content> childList) {
    // A type outside these eight cases sets no image, so the tinting below acts on whatever
    // drawable classImage already holds.
    switch (pContent.getType()) {
      case "AUDIO":
        classImage.setImageResource(R.drawable.icone_detalhes_audio_2);
        break;
      case "VIDEO":
        classImage.setImageResource(R.drawable.icone_detalhes_video);
        break;
      case "EVALUATION":
        classImage.setImageResource(R.drawable.icone_detalhes_quiz);
        break;
      case "POLL":
        classImage.setImageResource(R.drawable.icone_detalhes_enquete);
        break;
      case "HTML":
        classImage.setImageResource(R.drawable.icone_detalhes_html);
        break;
      case "PDF":
        classImage.setImageResource(R.drawable.icone_detalhe_pdf);
        break;
      case "PPT":
        classImage.setImageResource(R.drawable.icone_detalhe_ppt);
        break;
      case "EPUB":
        classImage.setImageResource(R.drawable.icone_detalhes_epub);
        break;
    }

    // There are three styles. Progress below 100 gets a primary-tinted icon on a tertiary fill
    // with a 1px primary border. A finished item with a non-empty childList gets a tertiary icon
    // on the disabled color with no border. A finished item with no children gets a tertiary icon
    // on a primary fill. A null childList counts as no children, and the background must be a
    // GradientDrawable for these casts to succeed.
    if (pContent.getProgress() < 100) {
      Drawable drawable = classImage.getDrawable();
      // mutate gives this view its own drawable state, so the color filter does not spill onto
      // other icons loaded from the same resource.
      drawable.mutate();
      drawable.setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
      classImage.setImageDrawable(drawable);

      ((GradientDrawable)classInfoLayout.getBackground()).setColor(getTertiaryColor());
      ((GradientDrawable)classInfoLayout.getBackground()).setStroke(1, getPrimaryColor());
    } else {

        if (childList != null && !childList.isEmpty()) {
            Drawable drawable = classImage.getDrawable();
            drawable.mutate();
            drawable.setColorFilter(getTertiaryColor(), PorterDuff.Mode.SRC_ATOP);
            classImage.setImageDrawable(drawable);

            ((GradientDrawable)classInfoLayout.getBackground()).setColor(ContextCompat.getColor(getContext(), R.color.colorDisabled));
            ((GradientDrawable)classInfoLayout.getBackground()).setStroke(0, ContextCompat.getColor(getContext(), R.color.colorDisabled));
        } else {
            Drawable drawable = classImage.getDrawable();
            drawable.mutate();
            drawable.setColorFilter(getTertiaryColor(), PorterDuff.Mode.SRC_ATOP);
            classImage.setImageDrawable(drawable);

            ((GradientDrawable)classInfoLayout.getBackground()).setColor(getPrimaryColor());
            ((GradientDrawable)classInfoLayout.getBackground()).setStroke(1, getPrimaryColor());
        }
    }

    // An active download shows only the progress bar. Otherwise a positive disk size picks the
    // downloaded icon, and zero or a negative size picks the not-downloaded one; the click area is
    // shown in both cases.
    if (ContextInfo.getInstance().getDownloadManager().isDownloadActive(pContent)) {
      downloadIcon.setVisibility(GONE);
      downloadClick.setVisibility(GONE);
      progressBar.setVisibility(VISIBLE);
    } else {
      if (pContent.getDiskSize() > 0) {
        downloadIcon.setImageResource(R.drawable.icone_baixado);
        downloadIcon.setVisibility(VISIBLE);
        downloadClick.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
      } else {
        downloadIcon.setImageResource(R.drawable.icone_nao_baixado);
        downloadIcon.setVisibility(VISIBLE);
        downloadClick.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
      }
    }

    contentDescription.setText(pContent.getName());

  }

  /**
   * Replaces the type icon with an animated sequence; the resource must inflate to an
   * AnimationDrawable or the cast fails. The icon stays animated until setContent sets a new
   * image.
   */
  public void setPlaying() {
    classImage.setImageResource(R.drawable.audio_play_sequence);
    AnimationDrawable animationDrawable = (AnimationDrawable) classImage.getDrawable();
    // Each frame is mutated and tinted in the primary color before the animation starts, so the
    // first frame shown already carries the tint.
    for (int i=0; i<animationDrawable.getNumberOfFrames(); i++) {
      Drawable drawable = animationDrawable.getFrame(i);
      drawable.mutate();
      drawable.setColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
    }
    animationDrawable.start();
  }
}
