/*
 * Turns the inflated edit-input layout into typed fields. inflate builds the tree detached and
 * hands its root to bind. bind fetches the error, input, input_layout and label children by id and
 * passes them, with the root, to the private constructor. The binding keeps no state beyond these
 * final references, each set once.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the views of layout_edit_input. Every field is non-null because bind throws rather than
 * build a partial binding.
 */
public final class LayoutEditInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView error;

  @NonNull
  public final TextInputEditText input;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final AppCompatTextView label;

  private LayoutEditInputBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView error,
      @NonNull TextInputEditText input, @NonNull TextInputLayout inputLayout,
      @NonNull AppCompatTextView label) {
    this.rootView = rootView;
    this.error = error;
    this.input = input;
    this.inputLayout = inputLayout;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root stays detached and its layout_ attributes are not resolved against
   * any container.
   */
  @NonNull
  public static LayoutEditInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards: with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.layout_edit_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order error, input, input_layout, label. If input and label are both
   * absent, the exception names input, because it is reached first.
   */
  @NonNull
  public static LayoutEditInputBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.error;
      AppCompatTextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.input;
      TextInputEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.label;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root is cast without a check. A root that is not a LinearLayout fails here with
      // ClassCastException rather than with the missing-view exception.
      return new LayoutEditInputBinding((LinearLayout) rootView, error, input, inputLayout, label);
    }
    // getResourceName gives the full package:id/name form, so the message names the exact view
    // that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
