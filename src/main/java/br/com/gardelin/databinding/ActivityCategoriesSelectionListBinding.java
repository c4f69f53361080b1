/*
 * Binds the views of the categories selection list layout, whose root is a CoordinatorLayout, to
 * typed final fields. A caller either inflates the layout through one of the inflate overloads or
 * passes an already inflated view to bind, and both paths end in bind. bind looks up ten required
 * children by id, takes the root view itself as the eleventh, and hands them all to the private
 * constructor. The object only holds references to views that already exist, and each field is set
 * once.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;

public final class ActivityCategoriesSelectionListBinding implements ViewBinding {
  /**
   * Kept private and returned from getRoot; it is the same object as the public root field,
   * because bind casts the one passed view for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final NestedScrollView errorLayout;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final MaterialButton filterBtn;

  @NonNull
  public final ImageView placeholder;

  @NonNull
  public final ProgressBarView progressBar;

  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Button tryAgainBtn;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so no argument arrives
   * as null.
   */
  private ActivityCategoriesSelectionListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull FrameLayout container, @NonNull NestedScrollView errorLayout,
      @NonNull TextView errorText, @NonNull MaterialButton filterBtn,
      @NonNull ImageView placeholder, @NonNull ProgressBarView progressBar,
      @NonNull CoordinatorLayout root, @NonNull Toolbar toolbar, @NonNull Button tryAgainBtn) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.container = container;
    this.errorLayout = errorLayout;
    this.errorText = errorText;
    this.filterBtn = filterBtn;
    this.placeholder = placeholder;
    this.progressBar = progressBar;
    this.root = root;
    this.toolbar = toolbar;
    this.tryAgainBtn = tryAgainBtn;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCategoriesSelectionListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent so the root can take layout params suited to it, but attach is always
   * false and the view is added by hand only when attachToParent is true; so parent may be null
   * only while attachToParent is false. The one-argument overload passes null and false.
   */
  @NonNull
  public static ActivityCategoriesSelectionListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_categories_selection_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the required ids in a fixed order inside the labeled block missingId. id is assigned
   * before each lookup, so a break leaves it holding the first id that was not found, and the ids
   * after it are never checked.
   */
  @NonNull
  public static ActivityCategoriesSelectionListBinding bind(@NonNull View rootView) {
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

      id = R.id.error_layout;
      NestedScrollView errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.filter_btn;
      MaterialButton filterBtn = ViewBindings.findChildViewById(rootView, id);
      if (filterBtn == null) {
        break missingId;
      }

      id = R.id.placeholder;
      ImageView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBarView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root field is the passed view itself rather than a lookup, so a view that is not a
      // CoordinatorLayout fails here with a ClassCastException instead of the missing-id error.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.try_again_btn;
      Button tryAgainBtn = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainBtn == null) {
        break missingId;
      }

      return new ActivityCategoriesSelectionListBinding((CoordinatorLayout) rootView, appBar,
          collapsingToolbar, container, errorLayout, errorText, filterBtn, placeholder, progressBar,
          root, toolbar, tryAgainBtn);
    }
    // getResourceName gives the id's full package:type/name form for the message, and the method
    // throws rather than return a partly bound object.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
