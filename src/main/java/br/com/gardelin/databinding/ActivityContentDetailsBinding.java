/*
 * Binds the content details layout to twenty public fields. They cover the app bar and collapsing
 * toolbar; text views for author, name, time, description, contents and a percent value; three
 * images; a platform ProgressBar and a ProgressBarView; several layouts; and the toolbar with its
 * title. The root is a CoordinatorLayout that is also exposed as the root field. Callers inflate
 * the layout or pass an inflated view to bind, which resolves every id in turn and either builds
 * the object through the private constructor or throws naming the first missing id.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;
import br.com.gardelin.utils.ProgressBarView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivityContentDetailsBinding implements ViewBinding {
  /**
   * Same object as the public root field; getRoot returns it typed as CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatTextView author;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatTextView contentDescription;

  @NonNull
  public final AppCompatTextView contentDetailsPercent;

  @NonNull
  public final RelativeLayout contentInfoPanel;

  @NonNull
  public final AppCompatTextView contents;

  @NonNull
  public final ImageView expandedImage;

  @NonNull
  public final ImageView imageViewThumb;

  @NonNull
  public final LinearLayout layoutToolbarHome;

  @NonNull
  public final ImageView mask;

  @NonNull
  public final AppCompatTextView name;

  /**
   * Typed as ProgressBarView, separate from the platform ProgressBar in progressBarTaskProgress.
   * The lookup returns whatever type the receiving variable asks for, so a view of another class
   * under this id fails with a ClassCastException in bind.
   */
  @NonNull
  public final ProgressBarView progressBarLayout;

  @NonNull
  public final ProgressBar progressBarTaskProgress;

  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final AppCompatTextView time;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  @NonNull
  public final RelativeLayout topLayout;

  /**
   * Several parameters share a type: seven AppCompatTextView, three ImageView and two
   * RelativeLayout. The compiler cannot catch two of these swapped, so the call in bind must pass
   * them in exactly this order. Only bind calls this.
   */
  private ActivityContentDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull AppCompatTextView author,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull FrameLayout container,
      @NonNull AppCompatTextView contentDescription,
      @NonNull AppCompatTextView contentDetailsPercent,
      @NonNull RelativeLayout contentInfoPanel, @NonNull AppCompatTextView contents,
      @NonNull ImageView expandedImage, @NonNull ImageView imageViewThumb,
      @NonNull LinearLayout layoutToolbarHome, @NonNull ImageView mask,
      @NonNull AppCompatTextView name, @NonNull ProgressBarView progressBarLayout,
      @NonNull ProgressBar progressBarTaskProgress, @NonNull CoordinatorLayout root,
      @NonNull AppCompatTextView time, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView toolbarTitle, @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.author = author;
    this.collapsingToolbar = collapsingToolbar;
    this.container = container;
    this.contentDescription = contentDescription;
    this.contentDetailsPercent = contentDetailsPercent;
    this.contentInfoPanel = contentInfoPanel;
    this.contents = contents;
    this.expandedImage = expandedImage;
    this.imageViewThumb = imageViewThumb;
    this.layoutToolbarHome = layoutToolbarHome;
    this.mask = mask;
    this.name = name;
    this.progressBarLayout = progressBarLayout;
    this.progressBarTaskProgress = progressBarTaskProgress;
    this.root = root;
    this.time = time;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent but attach is false, and the view is added only when attachToParent
   * is true. That branch needs a non-null parent; the one-argument overload passes null with
   * false.
   */
  @NonNull
  public static ActivityContentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_content_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentDetailsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each of the nineteen lookups, so a break out of this labeled block leaves
    // id at the first view not found. The views after it are not searched.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.author;
      AppCompatTextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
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

      id = R.id.content_description;
      AppCompatTextView contentDescription = ViewBindings.findChildViewById(rootView, id);
      if (contentDescription == null) {
        break missingId;
      }

      id = R.id.content_details_percent;
      AppCompatTextView contentDetailsPercent = ViewBindings.findChildViewById(rootView, id);
      if (contentDetailsPercent == null) {
        break missingId;
      }

      id = R.id.content_info_panel;
      RelativeLayout contentInfoPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentInfoPanel == null) {
        break missingId;
      }

      id = R.id.contents;
      AppCompatTextView contents = ViewBindings.findChildViewById(rootView, id);
      if (contents == null) {
        break missingId;
      }

      id = R.id.expanded_image;
      ImageView expandedImage = ViewBindings.findChildViewById(rootView, id);
      if (expandedImage == null) {
        break missingId;
      }

      id = R.id.image_view_thumb;
      ImageView imageViewThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewThumb == null) {
        break missingId;
      }

      id = R.id.layout_toolbar_home;
      LinearLayout layoutToolbarHome = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbarHome == null) {
        break missingId;
      }

      id = R.id.mask;
      ImageView mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progress_bar_layout;
      ProgressBarView progressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar_task_progress;
      ProgressBar progressBarTaskProgress = ViewBindings.findChildViewById(rootView, id);
      if (progressBarTaskProgress == null) {
        break missingId;
      }

      // Not a lookup: the bound view is cast and stored as root, so a root of another type fails
      // here with ClassCastException rather than the missing-id error.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.time;
      AppCompatTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Every lookup above has succeeded, so all arguments are non-null. rootView is cast again
      // only to match the constructor's parameter type.
      return new ActivityContentDetailsBinding((CoordinatorLayout) rootView, appBar, author,
          collapsingToolbar, container, contentDescription, contentDetailsPercent,
          contentInfoPanel, contents, expandedImage, imageViewThumb, layoutToolbarHome, mask, name,
          progressBarLayout, progressBarTaskProgress, root, time, toolbar, toolbarTitle, topLayout);
    }
    // getResourceName turns the failing id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
