/*
 * Binds the layout_dialog_alert layout: a ConstraintLayout root with positive and negative
 * buttons, title, message and extra text views, and an image. inflate builds the tree and bind
 * finds all six children, so a caller can set texts, the image and click handlers through fields
 * that are never null. A layout lacking any of them makes bind throw instead of returning a
 * partial binding.
 */
package com.draroren.content.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draroren.content.base.R;

public final class LayoutDialogAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNegative;

  @NonNull
  public final Button btnPositive;

  @NonNull
  public final AppCompatTextView extraTextDialog;

  @NonNull
  public final ImageView imageDialog;

  @NonNull
  public final AppCompatTextView messageTextDialog;

  @NonNull
  public final AppCompatTextView titleTextDialog;

  /**
   * Private, so the only way to get a binding is through bind's checked lookups.
   */
  private LayoutDialogAlertBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNegative,
      @NonNull Button btnPositive, @NonNull AppCompatTextView extraTextDialog,
      @NonNull ImageView imageDialog, @NonNull AppCompatTextView messageTextDialog,
      @NonNull AppCompatTextView titleTextDialog) {
    this.rootView = rootView;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.extraTextDialog = extraTextDialog;
    this.imageDialog = imageDialog;
    this.messageTextDialog = messageTextDialog;
    this.titleTextDialog = titleTextDialog;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params that fit the
    // parent. addView below performs the attach, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_dialog_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogAlertBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go in a fixed order, btn_negative through title_text_dialog. The first missing one
    // breaks out with id still set to it.
    missingId: {
      id = R.id.btn_negative;
      Button btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btn_positive;
      Button btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.extra_text_dialog;
      AppCompatTextView extraTextDialog = ViewBindings.findChildViewById(rootView, id);
      if (extraTextDialog == null) {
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

      id = R.id.title_text_dialog;
      AppCompatTextView titleTextDialog = ViewBindings.findChildViewById(rootView, id);
      if (titleTextDialog == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException if the root is a different type.
      return new LayoutDialogAlertBinding((ConstraintLayout) rootView, btnNegative, btnPositive,
          extraTextDialog, imageDialog, messageTextDialog, titleTextDialog);
    }
    // The message carries the resource name of the missing id rather than its number, which points
    // straight at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
