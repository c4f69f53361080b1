/*
 * Wraps the layout_content_details_header_item layout, a RelativeLayout root with a single
 * required TextView. inflate builds the tree and calls bind, which finds the TextView or throws a
 * NullPointerException naming its id.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class LayoutContentDetailsHeaderItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView text;

  private LayoutContentDetailsHeaderItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContentDetailsHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the returned root has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContentDetailsHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_content_details_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContentDetailsHeaderItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so the failure path after the block can name it; here R.id.text
    // is the only possible value.
    int id;
    missingId: {
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // ClassCastException results if the bound root is not a RelativeLayout.
      return new LayoutContentDetailsHeaderItemBinding((RelativeLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
