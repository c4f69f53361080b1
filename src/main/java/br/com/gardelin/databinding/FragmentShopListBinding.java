/*
 * Holds typed references to the children of the fragment_shop_list layout, so callers can use them
 * without their own lookups. The inflate overloads inflate the layout and pass its root to bind,
 * which can also be called directly on a root that is already inflated. bind checks eight child
 * IDs in a fixed order, casts the root to RelativeLayout and fills the final fields through the
 * private constructor. Every returned instance therefore has all its fields set; the first missing
 * ID instead ends in a NullPointerException that names it.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.sections.listing.CustomTabLayout;
import br.com.gardelin.authenticated.sections.listing.CustomViewPager;

public final class FragmentShopListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconConnection;

  @NonNull
  public final RelativeLayout networkError;

  @NonNull
  public final CustomViewPager pages;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final CustomTabLayout tabs;

  @NonNull
  public final TextView textConnection;

  @NonNull
  public final TextView textConnectionTitle;

  @NonNull
  public final AppCompatButton tryAgain;

  private FragmentShopListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView iconConnection, @NonNull RelativeLayout networkError,
      @NonNull CustomViewPager pages, @NonNull SwipeRefreshLayout refresh,
      @NonNull CustomTabLayout tabs, @NonNull TextView textConnection,
      @NonNull TextView textConnectionTitle, @NonNull AppCompatButton tryAgain) {
    this.rootView = rootView;
    this.iconConnection = iconConnection;
    this.networkError = networkError;
    this.pages = pages;
    this.refresh = refresh;
    this.tabs = tabs;
    this.textConnection = textConnection;
    this.textConnectionTitle = textConnectionTitle;
    this.tryAgain = tryAgain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching. This way parent only supplies layout
    // params, and the call returns the inflated view rather than parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_shop_list, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the ID just tried;
    // the code after the block runs only then, since success returns from inside. Example: if
    // icon_connection is found but network_error is not, id is R.id.network_error at the break,
    // and that name is reported.
    missingId: {
      id = R.id.icon_connection;
      ImageView iconConnection = ViewBindings.findChildViewById(rootView, id);
      if (iconConnection == null) {
        break missingId;
      }

      id = R.id.network_error;
      RelativeLayout networkError = ViewBindings.findChildViewById(rootView, id);
      if (networkError == null) {
        break missingId;
      }

      id = R.id.pages;
      CustomViewPager pages = ViewBindings.findChildViewById(rootView, id);
      if (pages == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.tabs;
      CustomTabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.text_connection;
      TextView textConnection = ViewBindings.findChildViewById(rootView, id);
      if (textConnection == null) {
        break missingId;
      }

      id = R.id.text_connection_title;
      TextView textConnectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textConnectionTitle == null) {
        break missingId;
      }

      id = R.id.try_again;
      AppCompatButton tryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tryAgain == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout; this runs only
      // after all eight children are found.
      return new FragmentShopListBinding((RelativeLayout) rootView, iconConnection, networkError,
          pages, refresh, tabs, textConnection, textConnectionTitle, tryAgain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
