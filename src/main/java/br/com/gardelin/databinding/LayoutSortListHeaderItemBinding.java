/*
 * Binds a sort header layout: a LinearLayout root holding a required ImageView, image_sort, and a
 * TextView, text_sort. inflate builds the view tree and hands it to bind. bind looks up each child
 * in turn, stops at the first one missing, and otherwise builds a holder of final references.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class LayoutSortListHeaderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageSort;

  /**
   * The same object as the root view, so getRoot() and sortLayout return one LinearLayout.
   */
  @NonNull
  public final LinearLayout sortLayout;

  @NonNull
  public final TextView textSort;

  private LayoutSortListHeaderItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageSort, @NonNull LinearLayout sortLayout, @NonNull TextView textSort) {
    this.rootView = rootView;
    this.imageSort = imageSort;
    this.sortLayout = sortLayout;
    this.textSort = textSort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSortListHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSortListHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root gets layout params from parent, then adds it only
    // when attachToParent is true; parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_sort_list_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSortListHeaderItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.image_sort;
      ImageView imageSort = ViewBindings.findChildViewById(rootView, id);
      if (imageSort == null) {
        break missingId;
      }

      // Taken from a cast rather than a lookup, because findChildViewById searches only below the
      // root and would never match the root itself.
      LinearLayout sortLayout = (LinearLayout) rootView;

      id = R.id.text_sort;
      TextView textSort = ViewBindings.findChildViewById(rootView, id);
      if (textSort == null) {
        break missingId;
      }

      return new LayoutSortListHeaderItemBinding((LinearLayout) rootView, imageSort, sortLayout,
          textSort);
    }
    // Example: with image_sort present and text_sort absent, id still holds R.id.text_sort after
    // the break, so the message names text_sort.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
