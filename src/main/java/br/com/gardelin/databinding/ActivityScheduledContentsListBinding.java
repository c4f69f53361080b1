/*
 * Binds the activity_scheduled_contents_list layout: a CoordinatorLayout root holding an app bar,
 * a collapsing toolbar, a toolbar and a FrameLayout container. bind finds those four by ID in a
 * fixed order and stores them in final fields together with the root. inflate builds the layout
 * first and then calls bind, so both paths give the same checks.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivityScheduledContentsListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FrameLayout container;

  /**
   * The same object as rootView: bind casts the root view once and uses it for both.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final Toolbar toolbar;

  private ActivityScheduledContentsListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull FrameLayout container, @NonNull CoordinatorLayout root, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.container = container;
    this.root = root;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScheduledContentsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScheduledContentsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent is passed only so the root gets suitable layout params,
    // and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_scheduled_contents_list, parent, false);
    // Needs a non-null parent when true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScheduledContentsListBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Taken from rootView by a cast between the container and toolbar lookups; a root of another
      // type throws ClassCastException here, after the first three lookups have passed.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityScheduledContentsListBinding((CoordinatorLayout) rootView, appBar,
          collapsingToolbar, container, root, toolbar);
    }
    // For example, if toolbar is missing, id is still R.id.toolbar, and the message ends in
    // br.com.gardelin:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
