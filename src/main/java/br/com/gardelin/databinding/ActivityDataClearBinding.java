/*
 * Binds the activity_data_clear layout. inflate builds the view tree and passes its root to bind.
 * bind looks up five children by id in a fixed order: app bar, clear-data button, two text views
 * and toolbar. It wraps them with the ConstraintLayout root in a holder whose fields never change.
 * Callers reach the views through the public final fields and the root through getRoot().
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

public final class ActivityDataClearBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot(). It is kept private, so only the typed
   * accessor exposes it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton clearDataButton;

  @NonNull
  public final TextView textViewSubtitle;

  @NonNull
  public final TextView textViewText;

  @NonNull
  public final Toolbar toolbar;

  private ActivityDataClearBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull MaterialButton clearDataButton,
      @NonNull TextView textViewSubtitle, @NonNull TextView textViewText,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.clearDataButton = clearDataButton;
    this.textViewSubtitle = textViewSubtitle;
    this.textViewText = textViewText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDataClearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDataClearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here, since the inflater never attaches. Attaching
    // happens below and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_data_clear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDataClearBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Ids are checked in declaration order, and id is overwritten before each lookup. When several
    // views are missing, the message names the earliest: with both clear_data_button and toolbar
    // absent, it reports clear_data_button.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.clear_data_button;
      MaterialButton clearDataButton = ViewBindings.findChildViewById(rootView, id);
      if (clearDataButton == null) {
        break missingId;
      }

      id = R.id.text_view_subtitle;
      TextView textViewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubtitle == null) {
        break missingId;
      }

      id = R.id.text_view_text;
      TextView textViewText = ViewBindings.findChildViewById(rootView, id);
      if (textViewText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast requires the layout root to be a
      // ConstraintLayout.
      return new ActivityDataClearBinding((ConstraintLayout) rootView, appBar, clearDataButton,
          textViewSubtitle, textViewText, toolbar);
    }
    // getResourceName yields the full package:type/entry name, so the message shows the id as
    // declared rather than its integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
