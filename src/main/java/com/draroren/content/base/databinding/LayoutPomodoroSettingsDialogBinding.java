/*
 * Binds the layout_pomodoro_settings_dialog layout: a LinearLayout containing a disclaimer
 * TextView and a NumberPicker. inflate creates the tree and bind finds both children. It hands
 * back a binding whose fields are non-null, or throws when either view is absent.
 */
package com.draroren.content.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draroren.content.base.R;

public final class LayoutPomodoroSettingsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same resource id appears in exa_custom_dialog, but each binding looks it up only under its
   * own root.
   */
  @NonNull
  public final TextView dialogExtraImageDisclaimerText;

  @NonNull
  public final NumberPicker numberPicker;

  private LayoutPomodoroSettingsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogExtraImageDisclaimerText, @NonNull NumberPicker numberPicker) {
    this.rootView = rootView;
    this.dialogExtraImageDisclaimerText = dialogExtraImageDisclaimerText;
    this.numberPicker = numberPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPomodoroSettingsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPomodoroSettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned root is this layout's own. addView attaches
    // it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_pomodoro_settings_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPomodoroSettingsDialogBinding bind(@NonNull View rootView) {
    int id;
    // Checks the disclaimer text and then the number picker. The first null one breaks out with id
    // left pointing at it.
    missingId: {
      id = R.id.dialog_extra_image_disclaimer_text;
      TextView dialogExtraImageDisclaimerText = ViewBindings.findChildViewById(rootView, id);
      if (dialogExtraImageDisclaimerText == null) {
        break missingId;
      }

      id = R.id.number_picker;
      NumberPicker numberPicker = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker == null) {
        break missingId;
      }

      return new LayoutPomodoroSettingsDialogBinding((LinearLayout) rootView,
          dialogExtraImageDisclaimerText, numberPicker);
    }
    // getResourceName gives the readable name of the failing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
