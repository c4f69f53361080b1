/*
 * Binds the progress item layout to a progress bar field and a container field, through inflate or
 * bind. Only the progress bar is looked up by ID. The container is the root view itself, so the
 * progress bar's ID is the only one whose absence can make bind fail.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class ItemProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBarView;

  @NonNull
  public final ConstraintLayout webviewRelativelayoutProgressContainer;

  private ItemProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBarView,
      @NonNull ConstraintLayout webviewRelativelayoutProgressContainer) {
    this.rootView = rootView;
    this.progressBarView = progressBarView;
    this.webviewRelativelayoutProgressContainer = webviewRelativelayoutProgressContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_progress, parent, false);
    // Attaching needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the progress bar is absent, control leaves the block with this ID set, and the
      // exception below names it.
      id = R.id.progress_bar_view;
      ProgressBar progressBarView = ViewBindings.findChildViewById(rootView, id);
      if (progressBarView == null) {
        break missingId;
      }

      // The container field is the same object as the root, taken by a cast rather than a lookup,
      // so it can never reach the missing-ID path.
      ConstraintLayout webviewRelativelayoutProgressContainer = (ConstraintLayout) rootView;

      return new ItemProgressBinding((ConstraintLayout) rootView, progressBarView,
          webviewRelativelayoutProgressContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
