/*
 * Holds typed references to the views of the fragment_content_filtered_list layout: a
 * RelativeLayout root with an empty-state NestedScrollView and its text, a RecyclerView and a
 * placeholder image. Callers either inflate the layout through an inflate overload or wrap an
 * existing view with bind. Both paths end in bind, which resolves every child id and only then
 * calls the private constructor, so any instance it returns has every field set.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class FragmentContentFilteredListBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same cast view here and into root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NestedScrollView empty;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ImageView placeholder;

  /**
   * The same object as rootView, exposed as a public field alongside getRoot.
   */
  @NonNull
  public final RelativeLayout root;

  private FragmentContentFilteredListBinding(@NonNull RelativeLayout rootView,
      @NonNull NestedScrollView empty, @NonNull TextView emptyText, @NonNull RecyclerView list,
      @NonNull ImageView placeholder, @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.empty = empty;
    this.emptyText = emptyText;
    this.list = list;
    this.placeholder = placeholder;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentFilteredListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container, and the caller
    // must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentFilteredListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view; parent is used only to build the
    // root's layout params, and attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_content_filtered_list, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentFilteredListBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and reports its id below.
    int id;
    // If the layout lacks list, for example, empty and empty_text are found first, id then holds
    // R.id.list, and the break leads to an exception naming that resource.
    missingId: {
      id = R.id.empty;
      NestedScrollView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.placeholder;
      ImageView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      // The root needs no lookup because it is rootView itself; a root that is not a
      // RelativeLayout fails here with a ClassCastException.
      RelativeLayout root = (RelativeLayout) rootView;

      return new FragmentContentFilteredListBinding((RelativeLayout) rootView, empty, emptyText,
          list, placeholder, root);
    }
    // getResourceName turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
