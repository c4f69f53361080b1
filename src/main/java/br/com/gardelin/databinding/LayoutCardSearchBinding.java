/*
 * Gives typed access to the search row of the layout_card_search layout: an EditText, its icon and
 * a RelativeLayout container, under a LinearLayout root. Inflation always goes through bind, which
 * resolves the three ids in turn. If an id cannot be found, bind fails with a NullPointerException
 * naming the first such id. bind can also be used on its own to wrap a tree inflated elsewhere.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class LayoutCardSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Child RelativeLayout with id R.id.root; getRoot returns the outer LinearLayout instead.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final EditText search;

  @NonNull
  public final ImageView searchIcon;

  private LayoutCardSearchBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout root,
      @NonNull EditText search, @NonNull ImageView searchIcon) {
    this.rootView = rootView;
    this.root = root;
    this.search = search;
    this.searchIcon = searchIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCardSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCardSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's own root is returned, then attaches through
    // addView only when asked. With attachToParent true, a null parent fails at that call.
    View root = inflater.inflate(R.layout.layout_card_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCardSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // search_icon is looked up last, so if root and search_icon are both absent the message
      // names root.
      id = R.id.root;
      RelativeLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.search;
      EditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      return new LayoutCardSearchBinding((LinearLayout) rootView, root, search, searchIcon);
    }
    // The id left in id is converted to its resource name only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
