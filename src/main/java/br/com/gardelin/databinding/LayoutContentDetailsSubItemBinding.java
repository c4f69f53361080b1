/*
 * Gives typed access to eight child views of the layout_content_details_sub_item layout, under a
 * RelativeLayout root. They are a class image, two nested info containers, a description text, a
 * download click area with its icon, a panel and a ProgressBar. The inflate overloads inflate the
 * layout and pass the root to bind. bind searches for each id in field order and builds the
 * binding only if all eight are found. A missing view ends bind with a NullPointerException naming
 * its id, so callers never receive a partly filled binding.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class LayoutContentDetailsSubItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView classImage;

  /**
   * A RelativeLayout here, while the details item binding types its classInfoLayout as a
   * ConstraintLayout, so code handling both must not assume one type.
   */
  @NonNull
  public final RelativeLayout classInfoLayout;

  @NonNull
  public final FrameLayout classInfoParentLayout;

  @NonNull
  public final TextView contentDescription;

  /**
   * A plain View; the download icon is held separately as an ImageView field.
   */
  @NonNull
  public final View downloadClick;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final RelativeLayout panel;

  @NonNull
  public final ProgressBar progressBar;

  private LayoutContentDetailsSubItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView classImage, @NonNull RelativeLayout classInfoLayout,
      @NonNull FrameLayout classInfoParentLayout, @NonNull TextView contentDescription,
      @NonNull View downloadClick, @NonNull ImageView downloadIcon, @NonNull RelativeLayout panel,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.classImage = classImage;
    this.classInfoLayout = classInfoLayout;
    this.classInfoParentLayout = classInfoParentLayout;
    this.contentDescription = contentDescription;
    this.downloadClick = downloadClick;
    this.downloadIcon = downloadIcon;
    this.panel = panel;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContentDetailsSubItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContentDetailsSubItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false; a given parent only informs the layout params, and the
    // addView below attaches when asked.
    View root = inflater.inflate(R.layout.layout_content_details_sub_item, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContentDetailsSubItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // With class_image present and class_info_layout missing, id holds R.id.class_info_layout
      // when the block is left.
      id = R.id.class_image;
      ImageView classImage = ViewBindings.findChildViewById(rootView, id);
      if (classImage == null) {
        break missingId;
      }

      id = R.id.class_info_layout;
      RelativeLayout classInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (classInfoLayout == null) {
        break missingId;
      }

      id = R.id.class_info_parent_layout;
      FrameLayout classInfoParentLayout = ViewBindings.findChildViewById(rootView, id);
      if (classInfoParentLayout == null) {
        break missingId;
      }

      id = R.id.content_description;
      TextView contentDescription = ViewBindings.findChildViewById(rootView, id);
      if (contentDescription == null) {
        break missingId;
      }

      id = R.id.download_click;
      View downloadClick = ViewBindings.findChildViewById(rootView, id);
      if (downloadClick == null) {
        break missingId;
      }

      id = R.id.download_icon;
      ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
        break missingId;
      }

      id = R.id.panel;
      RelativeLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, and it runs only
      // after all eight lookups have succeeded.
      return new LayoutContentDetailsSubItemBinding((RelativeLayout) rootView, classImage,
          classInfoLayout, classInfoParentLayout, contentDescription, downloadClick, downloadIcon,
          panel, progressBar);
    }
    // The resource name is looked up only on this failure path, using whichever id was last
    // assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
