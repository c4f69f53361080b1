/*
 * Binds the twelve required child views of the fragment_search layout to public final fields, with
 * the RelativeLayout root reachable through getRoot. Either inflate overload inflates the layout
 * without attaching it, optionally adds it to a parent, and passes the root to bind. bind finds
 * each view by id in a fixed order and builds the instance only when all twelve are present;
 * otherwise it throws, naming the first missing id. An instance holds only these references and
 * does no work after it is built.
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
import br.com.gardelin.authenticated.sections.listing.search.SearchListView;

@SuppressLint("NonConstantResourceId, UseCompatLoadingForDrawables")
public final class FragmentSearchBinding implements ViewBinding {

  /**
   * Private; getRoot returns it typed as RelativeLayout, the type bind casts the root to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconConnection;

  @NonNull
  public final ImageView iconInit;

  @NonNull
  public final RelativeLayout initLayout;

  @NonNull
  public final RelativeLayout networkError;

  @NonNull
  public final CustomViewPager pages;

  @NonNull
  public final SwipeRefreshLayout refresh;

  /**
   * A project view type, SearchListView; bind's lookup succeeds only if the view under
   * search_layout can be assigned to this type.
   */
  @NonNull
  public final SearchListView searchLayout;

  @NonNull
  public final CustomTabLayout tabs;

  @NonNull
  public final TextView textConnection;

  @NonNull
  public final TextView textConnectionTitle;

  @NonNull
  public final TextView textInitTitle;

  @NonNull
  public final AppCompatButton tryAgain;

  /**
   * Three parameters share TextView, two share ImageView and two share RelativeLayout, so two
   * same-typed arguments passed in the wrong order in bind would compile and bind the wrong views.
   */
  private FragmentSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView iconConnection, @NonNull ImageView iconInit,
      @NonNull RelativeLayout initLayout, @NonNull RelativeLayout networkError,
      @NonNull CustomViewPager pages, @NonNull SwipeRefreshLayout refresh,
      @NonNull SearchListView searchLayout, @NonNull CustomTabLayout tabs,
      @NonNull TextView textConnection, @NonNull TextView textConnectionTitle,
      @NonNull TextView textInitTitle, @NonNull AppCompatButton tryAgain) {
    this.rootView = rootView;
    this.iconConnection = iconConnection;
    this.iconInit = iconInit;
    this.initLayout = initLayout;
    this.networkError = networkError;
    this.pages = pages;
    this.refresh = refresh;
    this.searchLayout = searchLayout;
    this.tabs = tabs;
    this.textConnection = textConnection;
    this.textConnectionTitle = textConnectionTitle;
    this.textInitTitle = textInitTitle;
    this.tryAgain = tryAgain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no parent layout params until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; the parent, when given, only shapes the root's
    // layout params, and the flag is honoured by addView below.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.icon_connection;
      // Each lookup assigns "id" before searching, so the value left there at a break is the id
      // that was not found. With init_layout and tabs both absent, init_layout is reported, since
      // it is checked earlier.
      ImageView iconConnection = ViewBindings.findChildViewById(rootView, id);
      if (iconConnection == null) {
        break missingId;
      }

      id = R.id.icon_init;
      ImageView iconInit = ViewBindings.findChildViewById(rootView, id);
      if (iconInit == null) {
        break missingId;
      }

      id = R.id.init_layout;
      RelativeLayout initLayout = ViewBindings.findChildViewById(rootView, id);
      if (initLayout == null) {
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

      id = R.id.search_layout;
      SearchListView searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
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

      id = R.id.text_init_title;
      TextView textInitTitle = ViewBindings.findChildViewById(rootView, id);
      if (textInitTitle == null) {
        break missingId;
      }

      id = R.id.try_again;
      AppCompatButton tryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tryAgain == null) {
        break missingId;
      }

      // Every one of the twelve lookups has succeeded by this point. The root itself is never
      // looked up, only cast, so a root that is not a RelativeLayout fails here with
      // ClassCastException.
      return new FragmentSearchBinding((RelativeLayout) rootView, iconConnection, iconInit,
          initLayout, networkError, pages, refresh, searchLayout, tabs, textConnection,
          textConnectionTitle, textInitTitle, tryAgain);
    }
    // The numeric id becomes a name of the form package:id/entry, so a missing try_again view
    // yields a message ending in id/try_again.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
