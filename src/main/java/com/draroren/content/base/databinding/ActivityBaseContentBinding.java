/*
 * Binds the activity_base_content layout. inflate builds the view tree and hands it to bind. bind
 * finds the content_wrapper FrameLayout and pairs it with the RelativeLayout root, so callers
 * reach both through fields instead of repeated lookups.
 */
package com.draroren.content.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draroren.content.base.R;

public final class ActivityBaseContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout contentWrapper;

  @NonNull
  public final RelativeLayout root;

  private ActivityBaseContentBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout contentWrapper, @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.contentWrapper = contentWrapper;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_base_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseContentBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the resource that was
    // not found.
    missingId: {
      id = R.id.content_wrapper;
      FrameLayout contentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (contentWrapper == null) {
        break missingId;
      }

      // This is the same RelativeLayout as rootView. The cast throws ClassCastException if the
      // layout's top view is another type.
      RelativeLayout root = (RelativeLayout) rootView;

      return new ActivityBaseContentBinding((RelativeLayout) rootView, contentWrapper, root);
    }
    // Turns the numeric id into its resource name, so the exception names the view that is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
