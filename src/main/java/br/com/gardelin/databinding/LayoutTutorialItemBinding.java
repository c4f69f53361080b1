/*
 * Binds a tutorial page layout: a ConstraintLayout root with eleven required children. They are a
 * title and a description, a logo, a tutorial image, a background view and six guidelines. inflate
 * builds the tree and hands it to bind, which looks the children up one by one in field order. It
 * builds the holder only when all are present, so every public field is non-null once a binding
 * exists.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class LayoutTutorialItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The guidelines are required as well: removing one from the layout makes bind throw, even
   * though nothing in this class reads them.
   */
  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final TextView description;

  @NonNull
  public final Guideline imageBoundsIndicatorGuideline;

  @NonNull
  public final Guideline imageIndicatorGuideline;

  @NonNull
  public final Guideline imageInitIndicatorGuideline;

  @NonNull
  public final AppCompatImageView imageViewLogo;

  @NonNull
  public final Guideline logoIndicatorGuideline;

  @NonNull
  public final TextView title;

  @NonNull
  public final Guideline titleGuideline;

  @NonNull
  public final ImageView tutorialImage;

  /**
   * Typed as plain View, so any widget class carrying this id passes the lookup.
   */
  @NonNull
  public final View userPlanIndicatorBackground;

  private LayoutTutorialItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline bottomGuideline, @NonNull TextView description,
      @NonNull Guideline imageBoundsIndicatorGuideline,
      @NonNull Guideline imageIndicatorGuideline,
      @NonNull Guideline imageInitIndicatorGuideline,
      @NonNull AppCompatImageView imageViewLogo, @NonNull Guideline logoIndicatorGuideline,
      @NonNull TextView title, @NonNull Guideline titleGuideline, @NonNull ImageView tutorialImage,
      @NonNull View userPlanIndicatorBackground) {
    this.rootView = rootView;
    this.bottomGuideline = bottomGuideline;
    this.description = description;
    this.imageBoundsIndicatorGuideline = imageBoundsIndicatorGuideline;
    this.imageIndicatorGuideline = imageIndicatorGuideline;
    this.imageInitIndicatorGuideline = imageInitIndicatorGuideline;
    this.imageViewLogo = imageViewLogo;
    this.logoIndicatorGuideline = logoIndicatorGuideline;
    this.title = title;
    this.titleGuideline = titleGuideline;
    this.tutorialImage = tutorialImage;
    this.userPlanIndicatorBackground = userPlanIndicatorBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the caller must add getRoot() to a container.
   */
  @NonNull
  public static LayoutTutorialItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTutorialItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent for layout params only; the explicit addView runs when attachToParent is true
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_tutorial_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of the lookups decides which id is reported. With description and title both absent,
   * the break at description comes first, so only description appears in the message.
   */
  @NonNull
  public static LayoutTutorialItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bottom_guideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.image_bounds_indicator_guideline;
      Guideline imageBoundsIndicatorGuideline = ViewBindings.findChildViewById(rootView, id);
      if (imageBoundsIndicatorGuideline == null) {
        break missingId;
      }

      id = R.id.image_indicator_guideline;
      Guideline imageIndicatorGuideline = ViewBindings.findChildViewById(rootView, id);
      if (imageIndicatorGuideline == null) {
        break missingId;
      }

      id = R.id.image_init_indicator_guideline;
      Guideline imageInitIndicatorGuideline = ViewBindings.findChildViewById(rootView, id);
      if (imageInitIndicatorGuideline == null) {
        break missingId;
      }

      // AppCompatImageView here but plain ImageView for tutorial_image; each result is cast to its
      // declared type, so a widget of another class in the layout throws ClassCastException.
      id = R.id.image_view_logo;
      AppCompatImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      id = R.id.logo_indicator_guideline;
      Guideline logoIndicatorGuideline = ViewBindings.findChildViewById(rootView, id);
      if (logoIndicatorGuideline == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_guideline;
      Guideline titleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (titleGuideline == null) {
        break missingId;
      }

      id = R.id.tutorial_image;
      ImageView tutorialImage = ViewBindings.findChildViewById(rootView, id);
      if (tutorialImage == null) {
        break missingId;
      }

      id = R.id.user_plan_indicator_background;
      View userPlanIndicatorBackground = ViewBindings.findChildViewById(rootView, id);
      if (userPlanIndicatorBackground == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; a different root type throws ClassCastException
      // here, after all lookups have passed.
      return new LayoutTutorialItemBinding((ConstraintLayout) rootView, bottomGuideline,
          description, imageBoundsIndicatorGuideline, imageIndicatorGuideline,
          imageInitIndicatorGuideline, imageViewLogo, logoIndicatorGuideline, title,
          titleGuideline, tutorialImage, userPlanIndicatorBackground);
    }
    // getResourceName turns the int id back into its package:type/entry form, so the exception
    // names the view by an entry such as id/tutorial_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
