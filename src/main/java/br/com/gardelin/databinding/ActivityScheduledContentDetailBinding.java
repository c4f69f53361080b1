/*
 * Binds the activity_scheduled_content_detail layout by finding four children of its
 * RelativeLayout root by ID and storing them, together with the root, in final fields. inflate
 * builds the layout and defers to bind. bind stops at the first ID not found and throws with that
 * ID's name.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;
import br.com.gardelin.utils.ProgressBarView;

public final class ActivityScheduledContentDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView imageViewCover;

  @NonNull
  public final View mask;

  @NonNull
  public final ProgressBarView progressBar;

  /**
   * The same object as rootView, since bind casts the one root view into both.
   */
  @NonNull
  public final RelativeLayout root;

  private ActivityScheduledContentDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout container, @NonNull ImageView imageViewCover, @NonNull View mask,
      @NonNull ProgressBarView progressBar, @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.container = container;
    this.imageViewCover = imageViewCover;
    this.mask = mask;
    this.progressBar = progressBar;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScheduledContentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScheduledContentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; parent is used only to make the root's layout params, and
    // attaching happens below if requested.
    View root = inflater.inflate(R.layout.activity_scheduled_content_detail, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScheduledContentDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.image_view_cover;
      ImageView imageViewCover = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCover == null) {
        break missingId;
      }

      id = R.id.mask;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBarView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Taken from rootView by a cast, not by a lookup, so it cannot trigger the missing-view
      // exception; a root that is not a RelativeLayout throws ClassCastException here instead.
      RelativeLayout root = (RelativeLayout) rootView;

      return new ActivityScheduledContentDetailBinding((RelativeLayout) rootView, container,
          imageViewCover, mask, progressBar, root);
    }
    // For example, a layout without mask leaves id at R.id.mask, and the message ends in
    // br.com.gardelin:id/mask.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
