/*
 * Binds the layout_content_filter tree, whose root is itself a RecyclerView with no required
 * children, so bind needs no id lookups and has no missing-view path.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import br.com.gardelin.R;

public final class LayoutContentFilterBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * This is the same object as rootView, since bind casts the root into both fields.
   */
  @NonNull
  public final RecyclerView filterRecyclerView;

  private LayoutContentFilterBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView filterRecyclerView) {
    this.rootView = rootView;
    this.filterRecyclerView = filterRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContentFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_content_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContentFilterBinding bind(@NonNull View rootView) {
    // Without this guard the casts below accept null and the binding would hold null references;
    // here a null view throws NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This throws ClassCastException if the layout root is any other view type.
    RecyclerView filterRecyclerView = (RecyclerView) rootView;

    return new LayoutContentFilterBinding((RecyclerView) rootView, filterRecyclerView);
  }
}
