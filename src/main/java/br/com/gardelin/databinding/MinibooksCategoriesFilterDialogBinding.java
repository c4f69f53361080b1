/*
 * Binds the views of the categories filter dialog layout to typed fields, so callers can reach
 * them without doing their own lookups. A caller either calls inflate, which builds the layout
 * from its resource and then binds it, or calls bind on a root view it already holds. The binding
 * holds the root and six required child views. If any of those views is absent, bind throws an
 * exception naming the missing ID, so no instance ever has a null field.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

import com.google.android.material.button.MaterialButton;

public final class MinibooksCategoriesFilterDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is held as a plain View, so unlike the roots of the other bindings it
   * is never cast to a layout type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView closeImageView;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final MaterialButton sendButton;

  @NonNull
  public final MaterialButton skipTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private MinibooksCategoriesFilterDialogBinding(@NonNull View rootView,
      @NonNull ImageView closeImageView, @NonNull AppCompatTextView descriptionTextView,
      @NonNull LinearLayout layout, @NonNull MaterialButton sendButton,
      @NonNull MaterialButton skipTextView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.closeImageView = closeImageView;
    this.descriptionTextView = descriptionTextView;
    this.layout = layout;
    this.sendButton = sendButton;
    this.skipTextView = skipTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MinibooksCategoriesFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout parameters on the root in the XML are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MinibooksCategoriesFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and adds the view by hand below, while passing parent still lets
    // the inflater build matching layout parameters. When attachToParent is true, parent must be
    // non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.minibooks_categories_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinibooksCategoriesFilterDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this labeled block
    // leaves id holding the view that was missing. The lookups run in order, so if both
    // close_image_view and title_text_view are missing, the report names close_image_view.
    missingId: {
      id = R.id.close_image_view;
      ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      AppCompatTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.send_button;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.skip_text_view;
      MaterialButton skipTextView = ViewBindings.findChildViewById(rootView, id);
      if (skipTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new MinibooksCategoriesFilterDialogBinding(rootView, closeImageView,
          descriptionTextView, layout, sendButton, skipTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
