/*
 * Inflates a layout straight into a caller's container and then binds that container, which
 * becomes the binding root. There is no one-argument inflate, because a parent is required. bind
 * finds three required children and returns the holder, or throws NullPointerException naming the
 * first missing id.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class LayoutTopViewBinding implements ViewBinding {
  /**
   * A plain View, because the root is whatever view bind was given, with no cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ConstraintLayout headerView;

  @NonNull
  public final ImageView image;

  private LayoutTopViewBinding(@NonNull View rootView, @NonNull ImageView headerImage,
      @NonNull ConstraintLayout headerView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.headerImage = headerImage;
    this.headerView = headerView;
    this.image = image;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTopViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws even though the parameter is marked non-null, so a null parent fails here with the
    // message parent rather than inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new content to parent, so the binding's root is parent
    // itself and the three children are searched for below it.
    inflater.inflate(R.layout.layout_top_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutTopViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.header_view;
      ConstraintLayout headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      return new LayoutTopViewBinding(rootView, headerImage, headerView, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
