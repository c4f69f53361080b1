/*
 * Exposes the views of the fragment_list_search layout: a RelativeLayout root with a ViewPager and
 * TabLayout, a SwipeRefreshLayout, a network_error RelativeLayout, an icon, two text views and a
 * Button named tryAgain. Each inflate overload ends in bind. bind resolves the eight children in a
 * fixed order and constructs the binding only once every lookup succeeds. The first lookup to
 * return null stops the sequence, and its id is turned into a resource name for the thrown
 * NullPointerException.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import br.com.gardelin.R;

import com.google.android.material.tabs.TabLayout;

public final class FragmentListSearchBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to RelativeLayout after all lookups
   * succeed.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconConnection;

  @NonNull
  public final RelativeLayout networkError;

  @NonNull
  public final ViewPager pages;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView textConnection;

  @NonNull
  public final TextView textConnectionTitle;

  @NonNull
  public final Button tryAgain;

  private FragmentListSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView iconConnection, @NonNull RelativeLayout networkError,
      @NonNull ViewPager pages, @NonNull SwipeRefreshLayout refresh, @NonNull TabLayout tabs,
      @NonNull TextView textConnection, @NonNull TextView textConnectionTitle,
      @NonNull Button tryAgain) {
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
  public static FragmentListSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, so the root gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; parent is consulted only for the root's layout
    // params.
    View root = inflater.inflate(R.layout.fragment_list_search, parent, false);
    // Attaching by hand needs a non-null parent; a null one with attachToParent true fails at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListSearchBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and reports its id below.
    int id;
    // Eight lookups run from icon_connection to try_again; with only try_again missing, seven
    // succeed, id ends at R.id.try_again, and that is the resource the exception names.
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
      // findChildViewById is generic, so its result is cast to the type of the variable it is
      // assigned to; a child with this id but another class would throw ClassCastException here.
      ViewPager pages = ViewBindings.findChildViewById(rootView, id);
      if (pages == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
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
      Button tryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tryAgain == null) {
        break missingId;
      }

      // The root cast comes last, so missing children are reported before a wrongly typed root is.
      return new FragmentListSearchBinding((RelativeLayout) rootView, iconConnection, networkError,
          pages, refresh, tabs, textConnection, textConnectionTitle, tryAgain);
    }
    // Only a break reaches this point, leaving id set to the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
