/*
 * Binds the layout_dialog_exceeded_attempts tree: a RelativeLayout root with a Material button and
 * a title text. inflate builds the tree and passes it to bind, which finds the button and then the
 * title by id and throws, naming the first one absent.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

import com.google.android.material.button.MaterialButton;

public final class LayoutDialogExceededAttemptsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The view with id btn_positive must be a MaterialButton or a subclass; another type fails at
   * assignment in bind with ClassCastException.
   */
  @NonNull
  public final MaterialButton btnPositive;

  @NonNull
  public final AppCompatTextView titleTextDialog;

  private LayoutDialogExceededAttemptsBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnPositive, @NonNull AppCompatTextView titleTextDialog) {
    this.rootView = rootView;
    this.btnPositive = btnPositive;
    this.titleTextDialog = titleTextDialog;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogExceededAttemptsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogExceededAttemptsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, comes back; the parent only
    // lends layout parameters. A true attachToParent then adds it, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_dialog_exceeded_attempts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogExceededAttemptsBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is btn_positive, then title_text_dialog. If both are missing the error names
    // btn_positive, because the first break leaves id at that value.
    missingId: {
      id = R.id.btn_positive;
      MaterialButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      id = R.id.title_text_dialog;
      AppCompatTextView titleTextDialog = ViewBindings.findChildViewById(rootView, id);
      if (titleTextDialog == null) {
        break missingId;
      }

      return new LayoutDialogExceededAttemptsBinding((RelativeLayout) rootView, btnPositive,
          titleTextDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
