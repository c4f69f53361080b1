/*
 * Binds the content info layout, whose root is a RelativeLayout rather than the CoordinatorLayout
 * of the other layouts here. Its fields hold the category, name and description text views, a
 * content container, a cover image, the toolbar and its title. Both inflate overloads end in bind,
 * which checks seven ids one by one and builds the object, or throws naming the first absent id.
 * The root field and getRoot refer to the same view.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class ActivityContentInfoBinding implements ViewBinding {
  /**
   * Declared as RelativeLayout, so getRoot returns that type and bind casts the given view to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView contentCategory;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final AppCompatTextView contentDescription;

  @NonNull
  public final AppCompatTextView contentName;

  @NonNull
  public final ImageView imageViewCover;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  /**
   * contentCategory, contentDescription, contentName and toolbarTitle share one type, so only
   * their position ties each to its field; bind passes them in this order.
   */
  private ActivityContentInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView contentCategory, @NonNull LinearLayout contentContainer,
      @NonNull AppCompatTextView contentDescription, @NonNull AppCompatTextView contentName,
      @NonNull ImageView imageViewCover, @NonNull RelativeLayout root, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView toolbarTitle) {
    this.rootView = rootView;
    this.contentCategory = contentCategory;
    this.contentContainer = contentContainer;
    this.contentDescription = contentDescription;
    this.contentName = contentName;
    this.imageViewCover = imageViewCover;
    this.root = root;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout params during inflation. The view is attached by addView and
   * only when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static ActivityContentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_content_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContentInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id at the first missing view and skips the
    // lookups after it.
    missingId: {
      id = R.id.content_category;
      AppCompatTextView contentCategory = ViewBindings.findChildViewById(rootView, id);
      if (contentCategory == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.content_description;
      AppCompatTextView contentDescription = ViewBindings.findChildViewById(rootView, id);
      if (contentDescription == null) {
        break missingId;
      }

      id = R.id.content_name;
      AppCompatTextView contentName = ViewBindings.findChildViewById(rootView, id);
      if (contentName == null) {
        break missingId;
      }

      id = R.id.image_view_cover;
      ImageView imageViewCover = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCover == null) {
        break missingId;
      }

      // Cast rather than found by id: a root that is not a RelativeLayout throws
      // ClassCastException here, before the toolbar lookups.
      RelativeLayout root = (RelativeLayout) rootView;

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

      return new ActivityContentInfoBinding((RelativeLayout) rootView, contentCategory,
          contentContainer, contentDescription, contentName, imageViewCover, root, toolbar,
          toolbarTitle);
    }
    // Turns the failing id into its full resource name for the message, so the object is never
    // built with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
