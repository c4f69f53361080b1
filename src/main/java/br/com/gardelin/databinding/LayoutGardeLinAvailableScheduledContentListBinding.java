/*
 * Binds a layout with a LinearLayout root to a text view, a RecyclerView and an inner
 * LinearLayout, through inflate or bind. bind looks up the three descendants by ID in the order
 * name, recycler_view, root. It throws a NullPointerException naming the first one that is absent,
 * and builds the binding only when all three are found.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class LayoutGardeLinAvailableScheduledContentListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This field is found by the ID root through a lookup rather than taken from rootView by a cast.
   * Unlike the root fields that are cast from the root view, it can be missing and make bind fail.
   */
  @NonNull
  public final LinearLayout root;

  private LayoutGardeLinAvailableScheduledContentListBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView name, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.name = name;
    this.recyclerView = recyclerView;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGardeLinAvailableScheduledContentListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent is passed, so the root gets no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGardeLinAvailableScheduledContentListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root; the addView below does, and a true attachToParent with a
    // null parent fails there.
    View root = inflater.inflate(R.layout.layout_aya_books_available_scheduled_content_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGardeLinAvailableScheduledContentListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout, matching the return type of
      // getRoot().
      return new LayoutGardeLinAvailableScheduledContentListBinding((LinearLayout) rootView, name,
          recyclerView, root);
    }
    // Example: if recycler_view is absent, name is found first, the second lookup breaks out, and
    // the message gives that RecyclerView's qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
