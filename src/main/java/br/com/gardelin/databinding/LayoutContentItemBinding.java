/*
 * Binds the layout_content_item tree, a RelativeLayout root whose descendants hold a cover image,
 * a name, download status images, a plan badge, a menu view and two progress displays. inflate
 * creates the tree from the layout resource and may attach it to a parent before calling bind.
 * bind looks up eleven children by id in declaration order. The binding is built only when every
 * lookup succeeds; the first id that comes back null is turned into its resource name for the
 * thrown exception.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;
import br.com.gardelin.utils.BottomCropImage;
import br.com.gardelin.utils.ProgressBarView;

public final class LayoutContentItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView audioDownloadStatusImage;

  @NonNull
  public final ImageView badgePlan;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final CardView cardImage;

  @NonNull
  public final ProgressBar contentProgressBar;

  @NonNull
  public final ImageView epubDownloadStatusImage;

  /**
   * This is typed as the app's BottomCropImage, so the view with id image must be that class or a
   * subclass; the generic lookup casts at assignment and a mismatch throws ClassCastException. The
   * same holds for progressBarViewContainer and ProgressBarView.
   */
  @NonNull
  public final BottomCropImage image;

  @NonNull
  public final AppCompatImageView more;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final ProgressBarView progressBarViewContainer;

  @NonNull
  public final AppCompatTextView progressTextView;

  /**
   * This is not a child: bind assigns the root view itself, so root and getRoot() refer to the
   * same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout root;

  private LayoutContentItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView audioDownloadStatusImage, @NonNull ImageView badgePlan,
      @NonNull RelativeLayout bottomLayout, @NonNull CardView cardImage,
      @NonNull ProgressBar contentProgressBar, @NonNull ImageView epubDownloadStatusImage,
      @NonNull BottomCropImage image, @NonNull AppCompatImageView more,
      @NonNull AppCompatTextView name, @NonNull ProgressBarView progressBarViewContainer,
      @NonNull AppCompatTextView progressTextView, @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.audioDownloadStatusImage = audioDownloadStatusImage;
    this.badgePlan = badgePlan;
    this.bottomLayout = bottomLayout;
    this.cardImage = cardImage;
    this.contentProgressBar = contentProgressBar;
    this.epubDownloadStatusImage = epubDownloadStatusImage;
    this.image = image;
    this.more = more;
    this.name = name;
    this.progressBarViewContainer = progressBarViewContainer;
    this.progressTextView = progressTextView;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated root instead of the parent, while
    // still using the parent's layout parameters. The explicit addView then attaches it only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_content_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContentItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before looking it up, so the break path can resolve exactly which
    // view is missing. For example, if the first ten views exist but progress_text_view does not,
    // id holds that id and the message names it.
    missingId: {
      id = R.id.audio_download_status_image;
      ImageView audioDownloadStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (audioDownloadStatusImage == null) {
        break missingId;
      }

      id = R.id.badge_plan;
      ImageView badgePlan = ViewBindings.findChildViewById(rootView, id);
      if (badgePlan == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.card_image;
      CardView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.content_progress_bar;
      ProgressBar contentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (contentProgressBar == null) {
        break missingId;
      }

      id = R.id.epub_download_status_image;
      ImageView epubDownloadStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (epubDownloadStatusImage == null) {
        break missingId;
      }

      id = R.id.image;
      BottomCropImage image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.more;
      AppCompatImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progress_bar_view_container;
      ProgressBarView progressBarViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressBarViewContainer == null) {
        break missingId;
      }

      id = R.id.progress_text_view;
      AppCompatTextView progressTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressTextView == null) {
        break missingId;
      }

      // The cast comes only after all lookups pass, so a root that is not a RelativeLayout reports
      // ClassCastException instead of a missing id.
      RelativeLayout root = (RelativeLayout) rootView;

      return new LayoutContentItemBinding((RelativeLayout) rootView, audioDownloadStatusImage,
          badgePlan, bottomLayout, cardImage, contentProgressBar, epubDownloadStatusImage, image,
          more, name, progressBarViewContainer, progressTextView, root);
    }
    // This is reached only through a break from the block above. getResourceName turns the numeric
    // id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
