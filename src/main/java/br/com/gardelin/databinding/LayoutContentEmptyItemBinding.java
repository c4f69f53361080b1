/*
 * Binds the layout_content_empty_item tree to typed view references. inflate builds the tree from
 * that layout resource, optionally adds it to a parent, and passes it to bind, which looks up each
 * required child by id. A binding is created only once every child is found; otherwise bind throws
 * with the missing id's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class LayoutContentEmptyItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is not a child lookup: bind stores the root view itself here, so empty and getRoot()
   * return the same object.
   */
  @NonNull
  public final RelativeLayout empty;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ImageView placeholder;

  private LayoutContentEmptyItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout empty, @NonNull TextView emptyText,
      @NonNull ImageView placeholder) {
    this.rootView = rootView;
    this.empty = empty;
    this.emptyText = emptyText;
    this.placeholder = placeholder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContentEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContentEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the new root rather than the parent, while the
    // parent still supplies layout parameters. addView below attaches it only on request, so a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_content_empty_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContentEmptyItemBinding bind(@NonNull View rootView) {
    RelativeLayout empty = (RelativeLayout) rootView;

    int id;
    // id tracks the lookup in progress, so a break reports that one. If empty_text is found but
    // placeholder is not, the message names placeholder.
    missingId: {
      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.placeholder;
      ImageView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      return new LayoutContentEmptyItemBinding((RelativeLayout) rootView, empty, emptyText,
          placeholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
