/*
 * Binds the layout_dialog_swap tree, a ConstraintLayout with an icon, an image, title and message
 * texts, a separator, and negative and positive text actions. inflate creates the tree from the
 * layout resource, adds it to a parent only when attachToParent is true, and calls bind. bind
 * resolves the seven children by id in a fixed order and throws with the first missing id's name,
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

public final class LayoutDialogSwapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView imageDialog;

  @NonNull
  public final AppCompatTextView messageTextDialog;

  /**
   * This is declared as FrameLayout; the typed lookup casts at assignment, so a separator of
   * another view class throws ClassCastException.
   */
  @NonNull
  public final FrameLayout separator;

  @NonNull
  public final AppCompatTextView titleTextDialog;

  @NonNull
  public final AppCompatTextView txtNegative;

  @NonNull
  public final AppCompatTextView txtPositive;

  private LayoutDialogSwapBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull ImageView imageDialog, @NonNull AppCompatTextView messageTextDialog,
      @NonNull FrameLayout separator, @NonNull AppCompatTextView titleTextDialog,
      @NonNull AppCompatTextView txtNegative, @NonNull AppCompatTextView txtPositive) {
    this.rootView = rootView;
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
  public static LayoutDialogSwapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogSwapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the inflated root itself, and a non-null parent
    // only supplies layout parameters. Attachment happens through addView below, so passing true
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.layout_dialog_swap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogSwapBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup and left unchanged by the break, so the message names the view
    // just tried. For example, with icon found and image_dialog missing, it names image_dialog.
    missingId: {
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

      // The root is cast only after all seven lookups succeed; a root other than ConstraintLayout
      // throws ClassCastException here instead of a missing-id error.
      return new LayoutDialogSwapBinding((ConstraintLayout) rootView, icon, imageDialog,
          messageTextDialog, separator, titleTextDialog, txtNegative, txtPositive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
