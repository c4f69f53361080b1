/*
 * Binds the layout_dialog_categories_selection tree, a ConstraintLayout holding a title, message,
 * extra text, two images, a separator, and negative and positive text actions. inflate builds the
 * tree from the layout resource, attaches it to a parent only on request, and passes it to bind.
 * bind checks the eight children by id in a fixed order and throws, naming the first one missing,
 * so every child field of a returned binding is non-null.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class LayoutDialogCategoriesSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView extraTextDialog;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView imageDialog;

  @NonNull
  public final AppCompatTextView messageTextDialog;

  /**
   * This is typed as FrameLayout, so the view with id separator must be a FrameLayout; the generic
   * lookup casts at assignment and a mismatch throws ClassCastException.
   */
  @NonNull
  public final FrameLayout separator;

  @NonNull
  public final AppCompatTextView titleTextDialog;

  @NonNull
  public final AppCompatTextView txtNegative;

  @NonNull
  public final AppCompatTextView txtPositive;

  private LayoutDialogCategoriesSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView extraTextDialog, @NonNull ImageView icon,
      @NonNull ImageView imageDialog, @NonNull AppCompatTextView messageTextDialog,
      @NonNull FrameLayout separator, @NonNull AppCompatTextView titleTextDialog,
      @NonNull AppCompatTextView txtNegative, @NonNull AppCompatTextView txtPositive) {
    this.rootView = rootView;
    this.extraTextDialog = extraTextDialog;
    this.icon = icon;
    this.imageDialog = imageDialog;
    this.messageTextDialog = messageTextDialog;
    this.separator = separator;
    this.titleTextDialog = titleTextDialog;
    this.txtNegative = txtNegative;
    this.txtPositive = txtPositive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogCategoriesSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogCategoriesSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the dialog root itself, with layout parameters
    // taken from the parent if one is given. addView below attaches it only when attachToParent is
    // true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_dialog_categories_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogCategoriesSelectionBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on a break it names the view just tried. With
    // extra_text_dialog and icon present but image_dialog absent, the message names image_dialog.
    missingId: {
      id = R.id.extra_text_dialog;
      AppCompatTextView extraTextDialog = ViewBindings.findChildViewById(rootView, id);
      if (extraTextDialog == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.image_dialog;
      ImageView imageDialog = ViewBindings.findChildViewById(rootView, id);
      if (imageDialog == null) {
        break missingId;
      }

      id = R.id.message_text_dialog;
      AppCompatTextView messageTextDialog = ViewBindings.findChildViewById(rootView, id);
      if (messageTextDialog == null) {
        break missingId;
      }

      id = R.id.separator;
      FrameLayout separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.title_text_dialog;
      AppCompatTextView titleTextDialog = ViewBindings.findChildViewById(rootView, id);
      if (titleTextDialog == null) {
        break missingId;
      }

      id = R.id.txt_negative;
      AppCompatTextView txtNegative = ViewBindings.findChildViewById(rootView, id);
      if (txtNegative == null) {
        break missingId;
      }

      id = R.id.txt_positive;
      AppCompatTextView txtPositive = ViewBindings.findChildViewById(rootView, id);
      if (txtPositive == null) {
        break missingId;
      }

      // The root cast comes last, after all eight children are found; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new LayoutDialogCategoriesSelectionBinding((ConstraintLayout) rootView,
          extraTextDialog, icon, imageDialog, messageTextDialog, separator, titleTextDialog,
          txtNegative, txtPositive);
    }
    // This is reached only by a break; getResourceName converts the stored id to its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
