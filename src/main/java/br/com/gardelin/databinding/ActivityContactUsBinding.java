/*
 * Binds the contact form layout: a message edit field, a progress bar, a send text view and a
 * toolbar, all under a CoordinatorLayout root. Instances come from inflate or bind. bind finds
 * each child by id in field order and builds the object only when all of them are present.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;
import br.com.gardelin.utils.ProgressBarView;

public final class ActivityContactUsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatEditText edittextMsg;

  @NonNull
  public final ProgressBarView progressBar;

  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final AppCompatTextView send;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reached only from bind, after every lookup has returned a view.
   */
  private ActivityContactUsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatEditText edittextMsg, @NonNull ProgressBarView progressBar,
      @NonNull CoordinatorLayout root, @NonNull AppCompatTextView send,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.edittextMsg = edittextMsg;
    this.progressBar = progressBar;
    this.root = root;
    this.send = send;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent for layout params but attach is false. addView runs only when
   * attachToParent is true, so parent may be null only when it is false.
   */
  @NonNull
  public static ActivityContactUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_contact_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactUsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.edittext_msg;
      AppCompatEditText edittextMsg = ViewBindings.findChildViewById(rootView, id);
      if (edittextMsg == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBarView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // root is the bound view cast to CoordinatorLayout, so it is the same object getRoot
      // returns; a root of another type throws ClassCastException here.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.send;
      AppCompatTextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityContactUsBinding((CoordinatorLayout) rootView, edittextMsg, progressBar,
          root, send, toolbar);
    }
    // id still holds the first id whose lookup returned null, and its resource name is put in the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
