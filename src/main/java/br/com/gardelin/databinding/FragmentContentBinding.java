/*
 * Binds the views of the fragment_content layout under a ConstraintLayout root: a progress view, a
 * search list view, two separators, a tab layout and a view pager. inflate produces the tree and
 * calls bind. bind finds each child by id in order and builds the instance only when all of them
 * are present. Otherwise it throws a NullPointerException naming the first missing id.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.sections.listing.CustomTabLayout;
import br.com.gardelin.authenticated.sections.listing.CustomViewPager;
import br.com.gardelin.authenticated.sections.listing.search.SearchListView;
import br.com.gardelin.utils.ProgressBarView;

public final class FragmentContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBarView progressBarViewContainer;

  /**
   * Same object as rootView, filled from the view passed to bind.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SearchListView searchLayout;

  @NonNull
  public final FrameLayout separator1;

  @NonNull
  public final FrameLayout separator2;

  @NonNull
  public final CustomTabLayout tabLayout;

  /**
   * The tab layout and view pager are kept as separate references; this binding does not connect
   * them to each other.
   */
  @NonNull
  public final CustomViewPager viewPager;

  private FragmentContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBarView progressBarViewContainer, @NonNull ConstraintLayout root,
      @NonNull SearchListView searchLayout, @NonNull FrameLayout separator1,
      @NonNull FrameLayout separator2, @NonNull CustomTabLayout tabLayout,
      @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.progressBarViewContainer = progressBarViewContainer;
    this.root = root;
    this.searchLayout = searchLayout;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is created without a parent, so it has no parent layout params and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params. Attaching happens below when attachToParent is
    // true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.progress_bar_view_container;
      ProgressBarView progressBarViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressBarViewContainer == null) {
        break missingId;
      }

      // A cast of the passed view, not a lookup. It runs only after progress_bar_view_container is
      // found, and throws ClassCastException if the view is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.search_layout;
      SearchListView searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.separator1;
      FrameLayout separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.separator2;
      FrameLayout separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      CustomTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentContentBinding((ConstraintLayout) rootView, progressBarViewContainer,
          root, searchLayout, separator1, separator2, tabLayout, viewPager);
    }
    // Example: if separator2 is absent, id still holds R.id.separator2 when the block is left, and
    // the message ends with that id's resource name. If the id has no name, getResourceName throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
