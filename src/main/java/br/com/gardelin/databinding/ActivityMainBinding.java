/*
 * Binds the activity_main layout, a CoordinatorLayout root whose tree includes an app bar, a
 * SubtitleCollapsingToolbarLayout, a toolbar, a NestedScrollView, a FrameLayout, a bottom
 * navigation view and the app's ProgressBarView. inflate builds the tree and passes its root to
 * bind. bind resolves seven children by id in a fixed order and throws on the first absent one.
 * The root field differs from the rest: it is the root view itself, so root and getRoot() give the
 * same object.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;
import br.com.gardelin.utils.ProgressBarView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final SubtitleCollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final NestedScrollView layoutWrapper;

  @NonNull
  public final ProgressBarView mainProgressbar;

  /**
   * Same object as rootView, public alongside getRoot(). bind fills it with a cast, not with an id
   * lookup.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final FrameLayout sectionWrapper;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull BottomNavigationView bottomNavigation,
      @NonNull SubtitleCollapsingToolbarLayout collapsingToolbar,
      @NonNull NestedScrollView layoutWrapper, @NonNull ProgressBarView mainProgressbar,
      @NonNull CoordinatorLayout root, @NonNull FrameLayout sectionWrapper,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bottomNavigation = bottomNavigation;
    this.collapsingToolbar = collapsingToolbar;
    this.layoutWrapper = layoutWrapper;
    this.mainProgressbar = mainProgressbar;
    this.root = root;
    this.sectionWrapper = sectionWrapper;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, since the inflater never attaches. A true
    // attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Order matters only for the error. With both bottom_navigation and toolbar absent, id holds
    // bottom_navigation when the block breaks.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      // The layout must declare SubtitleCollapsingToolbarLayout or a subclass under this id, else
      // the assignment throws ClassCastException.
      SubtitleCollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.layout_wrapper;
      NestedScrollView layoutWrapper = ViewBindings.findChildViewById(rootView, id);
      if (layoutWrapper == null) {
        break missingId;
      }

      id = R.id.main_progressbar;
      ProgressBarView mainProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (mainProgressbar == null) {
        break missingId;
      }

      // No id check here: the root is the view passed in, so this step cannot lead to the
      // missing-id path. A root that is not a CoordinatorLayout throws ClassCastException before
      // the remaining lookups run.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.section_wrapper;
      FrameLayout sectionWrapper = ViewBindings.findChildViewById(rootView, id);
      if (sectionWrapper == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast a second time here. Both casts yield the same object, stored in both
      // rootView and root.
      return new ActivityMainBinding((CoordinatorLayout) rootView, appBar, bottomNavigation,
          collapsingToolbar, layoutWrapper, mainProgressbar, root, sectionWrapper, toolbar);
    }
    // Reached only through a break. id names the view that was not found and is resolved to its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
