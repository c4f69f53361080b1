/*
 * Binds an item layout whose ConstraintLayout root holds an image view and a text view, through
 * inflate or bind. Two lookups run, image first and then name, and the first one missing aborts
 * with a NullPointerException that carries its resource name.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class LayoutAuthenticationModesItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final ConstraintLayout root;

  private LayoutAuthenticationModesItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull AppCompatTextView name, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.image = image;
    this.name = name;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAuthenticationModesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAuthenticationModesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached; addView below attaches it only when asked, and then the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.layout_authentication_modes_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAuthenticationModesItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      // The view at this ID must be an AppCompatTextView or a subclass of it, or the assignment
      // throws ClassCastException.
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The public root field is the same object as rootView, obtained by a cast, so getRoot() and
      // root always refer to one view, and this field adds no lookup that could fail.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new LayoutAuthenticationModesItemBinding((ConstraintLayout) rootView, image, name,
          root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
