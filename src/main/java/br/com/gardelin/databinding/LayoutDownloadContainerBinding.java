/*
 * Binds the layout_download_container tree, whose RelativeLayout root holds a download queue text
 * and a progress bar. inflate builds the tree, optionally adds it to a parent, and calls bind,
 * which finds the two children by id and throws, naming the first one missing.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class LayoutDownloadContainerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView cardItemDownloadQueue;

  /**
   * This is the same object as rootView: bind casts the root into this field rather than looking
   * up a child.
   */
  @NonNull
  public final RelativeLayout downloadLayout;

  @NonNull
  public final ProgressBar progressBar;

  private LayoutDownloadContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView cardItemDownloadQueue, @NonNull RelativeLayout downloadLayout,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.cardItemDownloadQueue = cardItemDownloadQueue;
    this.downloadLayout = downloadLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDownloadContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDownloadContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root rather than the parent, since attachToRoot is false; attaching is
    // left to addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_download_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDownloadContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_item_download_queue;
      AppCompatTextView cardItemDownloadQueue = ViewBindings.findChildViewById(rootView, id);
      if (cardItemDownloadQueue == null) {
        break missingId;
      }

      // The root cast sits between the two lookups, so a root that is not a RelativeLayout throws
      // ClassCastException after card_item_download_queue is found but before progress_bar is
      // checked.
      RelativeLayout downloadLayout = (RelativeLayout) rootView;

      // id changes to progress_bar only here, so if card_item_download_queue was found and
      // progress_bar is missing, the error names progress_bar.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new LayoutDownloadContainerBinding((RelativeLayout) rootView, cardItemDownloadQueue,
          downloadLayout, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
