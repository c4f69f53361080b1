/*
 * Binds a tab list layout whose LinearLayout root holds a required CustomTabLayout, tab_layout.
 * inflate builds the tree and calls bind, which checks that one child and returns the holder. The
 * holder exposes the root both through getRoot() and through the root field.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.sections.listing.CustomTabLayout;

public final class LayoutTabListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView; bind takes it from a cast, not from a lookup.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final CustomTabLayout tabLayout;

  private LayoutTabListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root,
      @NonNull CustomTabLayout tabLayout) {
    this.rootView = rootView;
    this.root = root;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTabListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTabListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params, but attached only by the explicit addView when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_tab_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTabListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast runs before the tab_layout check, so a root that is not a LinearLayout throws
      // ClassCastException even when the tab view is present.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tab_layout;
      CustomTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new LayoutTabListBinding((LinearLayout) rootView, root, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
