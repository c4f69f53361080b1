/*
 * Binds the exa_custom_dialog layout, whose ConstraintLayout root holds a title, description, two
 * extra texts, a main image, close, primary and secondary buttons, a nested ConstraintLayout and a
 * FrameLayout wrapper. Either inflate form builds the tree and passes it to bind. bind resolves
 * all ten child views into final fields, or throws if any is absent. Callers then reach each
 * widget through the binding rather than looking ids up themselves.
 */
package com.draroren.content.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.draroren.content.base.R;

public final class ExaCustomDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout customViewWrapper;

  @NonNull
  public final ImageButton dialogCloseButton;

  @NonNull
  public final TextView dialogDescription;

  @NonNull
  public final TextView dialogExtraImageDisclaimerText;

  @NonNull
  public final TextView dialogExtraText;

  @NonNull
  public final ConstraintLayout dialogMainContainer;

  @NonNull
  public final ImageView dialogMainImage;

  @NonNull
  public final MaterialButton dialogPrimaryButton;

  @NonNull
  public final MaterialButton dialogSecondaryButton;

  @NonNull
  public final TextView dialogTitle;

  /**
   * Private, so every instance comes from bind, which has already checked that each view is
   * non-null.
   */
  private ExaCustomDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout customViewWrapper, @NonNull ImageButton dialogCloseButton,
      @NonNull TextView dialogDescription, @NonNull TextView dialogExtraImageDisclaimerText,
      @NonNull TextView dialogExtraText, @NonNull ConstraintLayout dialogMainContainer,
      @NonNull ImageView dialogMainImage, @NonNull MaterialButton dialogPrimaryButton,
      @NonNull MaterialButton dialogSecondaryButton, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.customViewWrapper = customViewWrapper;
    this.dialogCloseButton = dialogCloseButton;
    this.dialogDescription = dialogDescription;
    this.dialogExtraImageDisclaimerText = dialogExtraImageDisclaimerText;
    this.dialogExtraText = dialogExtraText;
    this.dialogMainContainer = dialogMainContainer;
    this.dialogMainImage = dialogMainImage;
    this.dialogPrimaryButton = dialogPrimaryButton;
    this.dialogSecondaryButton = dialogSecondaryButton;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExaCustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing, so the root's layout_ attributes are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExaCustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching happens below instead. This means
    // bind receives the layout's own root rather than the parent, while parent still supplies
    // layout params.
    View root = inflater.inflate(R.layout.exa_custom_dialog, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExaCustomDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup. Breaking out therefore leaves id naming the first
    // missing view, in the listed order from custom_view_wrapper to dialog_title.
    missingId: {
      id = R.id.custom_view_wrapper;
      FrameLayout customViewWrapper = ViewBindings.findChildViewById(rootView, id);
      if (customViewWrapper == null) {
        break missingId;
      }

      id = R.id.dialog_close_button;
      ImageButton dialogCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogCloseButton == null) {
        break missingId;
      }

      id = R.id.dialog_description;
      TextView dialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (dialogDescription == null) {
        break missingId;
      }

      id = R.id.dialog_extra_image_disclaimer_text;
      TextView dialogExtraImageDisclaimerText = ViewBindings.findChildViewById(rootView, id);
      if (dialogExtraImageDisclaimerText == null) {
        break missingId;
      }

      id = R.id.dialog_extra_text;
      TextView dialogExtraText = ViewBindings.findChildViewById(rootView, id);
      if (dialogExtraText == null) {
        break missingId;
      }

      // dialog_main_container is a ConstraintLayout beneath the root and is bound like any other
      // child.
      id = R.id.dialog_main_container;
      ConstraintLayout dialogMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogMainContainer == null) {
        break missingId;
      }

      id = R.id.dialog_main_image;
      ImageView dialogMainImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMainImage == null) {
        break missingId;
      }

      id = R.id.dialog_primary_button;
      MaterialButton dialogPrimaryButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogPrimaryButton == null) {
        break missingId;
      }

      id = R.id.dialog_secondary_button;
      MaterialButton dialogSecondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogSecondaryButton == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ExaCustomDialogBinding((ConstraintLayout) rootView, customViewWrapper, dialogCloseButton, dialogDescription, dialogExtraImageDisclaimerText, dialogExtraText, dialogMainContainer, dialogMainImage, dialogPrimaryButton, dialogSecondaryButton, dialogTitle);
    }
    // Resolves the failed id to its full resource name for the message. The NullPointerException
    // signals that the inflated layout lacks a view this binding requires.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
