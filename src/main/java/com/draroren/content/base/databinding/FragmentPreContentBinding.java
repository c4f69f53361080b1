/*
 * Binds the fragment_pre_content layout, which exposes no child views. The binding only carries
 * its RelativeLayout root for callers to place or inspect.
 */
package com.draroren.content.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.draroren.content.base.R;

public final class FragmentPreContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private FragmentPreContentBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pre_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreContentBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only guard against a null view
    // before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's top view is not a RelativeLayout.
    return new FragmentPreContentBinding((RelativeLayout) rootView);
  }
}
