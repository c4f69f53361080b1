/*
 * Binds the layout_pagination_item layout: a LinearLayout root holding an ImageView, a
 * RelativeLayout and a ProgressBar, each kept in a final field. The inflate overloads build the
 * tree and hand it to bind. bind finds all three children by id, treats each as required, and
 * constructs the binding.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class LayoutPaginationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final RelativeLayout errorLayout;

  @NonNull
  public final ProgressBar progressBar;

  private LayoutPaginationItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView errorIcon, @NonNull RelativeLayout errorLayout,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.errorIcon = errorIcon;
    this.errorLayout = errorLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPaginationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view detached; the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPaginationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the result is the layout root, not parent. attachToParent
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_pagination_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPaginationItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break out of this block means a required lookup returned null, and id then holds the
    // failed id. For example, it is R.id.error_layout when error_icon was found but error_layout
    // was not.
    missingId: {
      id = R.id.error_icon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.error_layout;
      RelativeLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new LayoutPaginationItemBinding((LinearLayout) rootView, errorIcon, errorLayout,
          progressBar);
    }
    // Turns the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
