/*
 * Binds the two children of the layout_multi_filter_item layout, a TextView and an ImageView, to
 * final fields of an immutable object whose root is a ConstraintLayout. Inflation goes through
 * bind, which throws a NullPointerException naming the first of the two ids it cannot find.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class LayoutMultiFilterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView subjectItemTitle;

  @NonNull
  public final ImageView subjectSelectedImage;

  private LayoutMultiFilterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView subjectItemTitle, @NonNull ImageView subjectSelectedImage) {
    this.rootView = rootView;
    this.subjectItemTitle = subjectItemTitle;
    this.subjectSelectedImage = subjectSelectedImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMultiFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMultiFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root itself is returned and later cast in bind. The
    // addView below needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_multi_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMultiFilterItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order decides which id is reported: if both views are missing, subject_item_title is
    // named because its check runs first.
    missingId: {
      id = R.id.subject_item_title;
      TextView subjectItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (subjectItemTitle == null) {
        break missingId;
      }

      id = R.id.subject_selected_image;
      ImageView subjectSelectedImage = ViewBindings.findChildViewById(rootView, id);
      if (subjectSelectedImage == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new LayoutMultiFilterItemBinding((ConstraintLayout) rootView, subjectItemTitle,
          subjectSelectedImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
