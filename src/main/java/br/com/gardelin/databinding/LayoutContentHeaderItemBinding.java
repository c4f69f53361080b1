/*
 * Binds the layout_content_header_item tree, exposing its link and text children by type. inflate
 * builds the tree from the layout resource and hands it to bind, which finds both children by id
 * in a fixed order and throws, naming the first id it cannot find.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class LayoutContentHeaderItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView link;

  @NonNull
  public final TextView text;

  private LayoutContentHeaderItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView link, @NonNull TextView text) {
    this.rootView = rootView;
    this.link = link;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContentHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContentHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, this returns the inflated root, not the parent. The parent
    // only supplies layout parameters until addView attaches the view when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_content_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContentHeaderItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run link, then text, and id keeps the last one tried, so with both missing the error
    // names link.
    missingId: {
      id = R.id.link;
      AppCompatTextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root cast happens only after both children are found, so a root of another type fails
      // here with ClassCastException rather than a missing-id error.
      return new LayoutContentHeaderItemBinding((RelativeLayout) rootView, link, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
