/*
 * Binds the progress bar layout, which holds a single required ProgressBar inside a RelativeLayout
 * root. bind checks that one child directly, without a labeled block, and exposes the root under
 * two names.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class ViewProgressBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBarView;

  /**
   * Refers to the same object as rootView, not to a separate child, because bind assigns the root
   * to it.
   */
  @NonNull
  public final RelativeLayout webviewRelativelayoutProgressContainer;

  private ViewProgressBarBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressBarView,
      @NonNull RelativeLayout webviewRelativelayoutProgressContainer) {
    this.rootView = rootView;
    this.progressBarView = progressBarView;
    this.webviewRelativelayoutProgressContainer = webviewRelativelayoutProgressContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate forms, attaching is done by addView, which needs parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProgressBarBinding bind(@NonNull View rootView) {
    // This is the only lookup. A missing progress bar throws with its resource name, since no
    // other ID needs tracking.
    ProgressBar progressBarView = ViewBindings.findChildViewById(rootView, R.id.progress_bar_view);
    if (progressBarView == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.progress_bar_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root itself serves as the container, so no lookup happens for it, and the cast requires
    // the root to be a RelativeLayout.
    RelativeLayout webviewRelativelayoutProgressContainer = (RelativeLayout) rootView;

    return new ViewProgressBarBinding((RelativeLayout) rootView, progressBarView,
        webviewRelativelayoutProgressContainer);
  }
}
