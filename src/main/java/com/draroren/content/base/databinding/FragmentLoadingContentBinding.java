/*
 * Binds the fragment_loading_content layout: a RelativeLayout with a download container, title,
 * message and percent texts, and a ProgressBar. inflate creates the tree and bind pulls out the
 * five child views, returning an object whose fields are all non-null. A missing view stops
 * binding with an exception that names it.
 */
package com.draroren.content.base.databinding;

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

import com.draroren.content.base.R;

public final class FragmentLoadingContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout containerDownload;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final AppCompatTextView percent;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatTextView title;

  private FragmentLoadingContentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout containerDownload, @NonNull AppCompatTextView message,
      @NonNull AppCompatTextView percent, @NonNull ProgressBar progress,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.containerDownload = containerDownload;
    this.message = message;
    this.percent = percent;
    this.progress = progress;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoadingContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoadingContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView means bind always gets this layout's
    // root. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_loading_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoadingContentBinding bind(@NonNull View rootView) {
    int id;
    // On any failed lookup, control leaves this block with id set to that view's resource. The
    // checks run container_download, message, percent, progress, title, and the first absent one
    // is reported.
    missingId: {
      id = R.id.container_download;
      RelativeLayout containerDownload = ViewBindings.findChildViewById(rootView, id);
      if (containerDownload == null) {
        break missingId;
      }

      id = R.id.message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.percent;
      AppCompatTextView percent = ViewBindings.findChildViewById(rootView, id);
      if (percent == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a RelativeLayout.
      return new FragmentLoadingContentBinding((RelativeLayout) rootView, containerDownload,
          message, percent, progress, title);
    }
    // For example, if only percent were absent, id would hold R.id.percent and the message would
    // end with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
