/*
 * Binds the custom_dialog layout, giving typed access to a close button, title, description, extra
 * text, main image, an inner container and primary and secondary buttons. inflate creates the view
 * tree from the layout resource and passes the root to bind. bind performs eight child lookups in
 * alphabetical id order and then casts the root to ConstraintLayout for the private constructor.
 * Every field is final and set once there, so the binding cannot be pointed at other views
 * afterwards. A missing child stops construction with an exception naming it.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

import com.google.android.material.button.MaterialButton;

public final class CustomDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton dialogCloseButton;

  @NonNull
  public final TextView dialogDescription;

  @NonNull
  public final TextView dialogExtraText;

  /**
   * Also a ConstraintLayout, but found as a child by id, so it is a separate view from rootView,
   * which getRoot returns.
   */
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

  private CustomDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton dialogCloseButton, @NonNull TextView dialogDescription,
      @NonNull TextView dialogExtraText, @NonNull ConstraintLayout dialogMainContainer,
      @NonNull ImageView dialogMainImage, @NonNull MaterialButton dialogPrimaryButton,
      @NonNull MaterialButton dialogSecondaryButton, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogCloseButton = dialogCloseButton;
    this.dialogDescription = dialogDescription;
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
  public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, the inflater uses it only to build the root's layout parameters;
    // attaching, if requested, happens in the next step through addView.
    View root = inflater.inflate(R.layout.custom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Each assignment to id comes before its lookup. For example, if the close button and
    // description exist but dialog_extra_text does not, the third check breaks out with id still
    // set to R.id.dialog_extra_text, and the remaining five lookups never run.
    missingId: {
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

      id = R.id.dialog_extra_text;
      TextView dialogExtraText = ViewBindings.findChildViewById(rootView, id);
      if (dialogExtraText == null) {
        break missingId;
      }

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

      // The cast happens only after all eight children are found, so a non-ConstraintLayout root
      // surfaces as ClassCastException only in an otherwise complete layout.
      return new CustomDialogBinding((ConstraintLayout) rootView, dialogCloseButton,
          dialogDescription, dialogExtraText, dialogMainContainer, dialogMainImage,
          dialogPrimaryButton, dialogSecondaryButton, dialogTitle);
    }
    // The id is turned into its resource name so the exception text identifies the view by name
    // rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
