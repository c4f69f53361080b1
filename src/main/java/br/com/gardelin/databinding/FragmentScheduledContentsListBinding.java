/*
 * Binds the views of the fragment_scheduled_contents_list layout to typed final fields, so callers
 * reach them without repeated lookups. Both inflate overloads inflate that layout and pass the
 * root to bind. bind looks up eight required child views by id, in a fixed order, and hands them
 * to the private constructor with the root cast to RelativeLayout. It throws at the first id it
 * cannot find, so any returned instance has every field set.
 */
package br.com.gardelin.databinding;

import android.annotation.SuppressLint;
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

@SuppressLint("NonConstantResourceId, UseCompatLoadingForDrawables")
public final class FragmentScheduledContentsListBinding implements ViewBinding {

  /**
   * Kept private and handed out through getRoot, whose return type narrows ViewBinding's View to
   * RelativeLayout, so callers need no cast.
   */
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

  /**
   * Private, so instances come only from bind, after every argument has been found non-null; the
   * views are stored as given and nothing else is held.
   */
  private FragmentScheduledContentsListBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentScheduledContentsListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout is inflated without a parent's layout params and is left
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduledContentsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent only supplies layout params
    // here, and attaching, when asked for, happens through addView below.
    View root = inflater.inflate(R.layout.fragment_scheduled_contents_list, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduledContentsListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.icon_connection;
      // The lookups run in this order, so when several ids are absent only the earliest is
      // reported: with both pages and tabs missing, the error names pages.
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

      // The cast is reached only after all eight lookups succeed; a root that is not a
      // RelativeLayout throws ClassCastException here instead of the missing-view error.
      return new FragmentScheduledContentsListBinding((RelativeLayout) rootView, iconConnection,
          networkError, pages, refresh, tabs, textConnection, textConnectionTitle, tryAgain);
    }
    // getResourceName turns the numeric id left in "id" into its full name, of the form
    // package:id/entry, so a missing tabs view gives a message ending in id/tabs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
