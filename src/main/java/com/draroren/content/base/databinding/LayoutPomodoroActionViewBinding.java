/*
 * Binds the layout_pomodoro_action_view layout: a LinearLayout holding a countdown icon and a
 * countdown text view. inflate is the usual entry and ends in bind. bind finds both children and
 * returns them with the root, so callers can update the timer text and icon through fields.
 */
package com.draroren.content.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draroren.content.base.R;

public final class LayoutPomodoroActionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView countDownTimerIconView;

  @NonNull
  public final AppCompatTextView countDownTimerTextView;

  /**
   * Always the same object that getRoot returns, since bind passes the one view for both.
   */
  @NonNull
  public final LinearLayout root;

  private LayoutPomodoroActionViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView countDownTimerIconView,
      @NonNull AppCompatTextView countDownTimerTextView, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.countDownTimerIconView = countDownTimerIconView;
    this.countDownTimerTextView = countDownTimerTextView;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPomodoroActionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPomodoroActionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate without attaching, then attach by hand, so bind is given the inflated root rather
    // than the parent. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_pomodoro_action_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPomodoroActionViewBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so the error path below can report which of the two views
    // was missing.
    missingId: {
      id = R.id.count_down_timer_icon_view;
      ImageView countDownTimerIconView = ViewBindings.findChildViewById(rootView, id);
      if (countDownTimerIconView == null) {
        break missingId;
      }

      id = R.id.count_down_timer_text_view;
      AppCompatTextView countDownTimerTextView = ViewBindings.findChildViewById(rootView, id);
      if (countDownTimerTextView == null) {
        break missingId;
      }

      // The root needs no lookup: the passed view itself is cast. It cannot be reported as missing
      // here, only fail with ClassCastException if it is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      return new LayoutPomodoroActionViewBinding((LinearLayout) rootView, countDownTimerIconView,
          countDownTimerTextView, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
