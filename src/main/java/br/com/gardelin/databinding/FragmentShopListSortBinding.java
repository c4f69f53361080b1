/*
 * Binds the fragment_shop_list_sort layout: its root LinearLayout, exposed both through getRoot()
 * and the bottomSheet field, plus a required RecyclerView named list. The inflate overloads
 * inflate the layout and hand the root to bind, which checks for list and then builds the instance
 * or throws NullPointerException naming the missing ID.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class FragmentShopListSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final RecyclerView list;

  private FragmentShopListSortBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopListSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopListSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated view, not parent, comes back and is bound. When
    // attaching, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_shop_list_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopListSortBinding bind(@NonNull View rootView) {
    // The root layout itself is the bottom sheet.
    LinearLayout bottomSheet = (LinearLayout) rootView;

    // The cast above already throws ClassCastException for a root that is not a LinearLayout. list
    // is the only child checked, because findChildViewById searches below rootView and cannot
    // return the root itself.
    int id;
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new FragmentShopListSortBinding((LinearLayout) rootView, bottomSheet, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
