/*
 * Binds a terms screen layout: a ConstraintLayout root holding three text views, a logo, a send
 * button and a nested ConstraintLayout with the id root. The text views are the title, the
 * description and the accept text. inflate creates the tree and bind checks all six children in
 * order. bind returns the holder, or throws NullPointerException naming the first absent id.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class LayoutTutorialTermsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView acceptTextView;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final ImageView logo;

  /**
   * Found below the root by the id root; it is a separate view from rootView, and getRoot()
   * returns the outer one.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatButton sendButton;

  @NonNull
  public final AppCompatTextView title;

  private LayoutTutorialTermsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView acceptTextView, @NonNull AppCompatTextView description,
      @NonNull ImageView logo, @NonNull ConstraintLayout root,
      @NonNull AppCompatButton sendButton, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.acceptTextView = acceptTextView;
    this.description = description;
    this.logo = logo;
    this.root = root;
    this.sendButton = sendButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTutorialTermsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTutorialTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent only for layout params; attachToParent true calls parent.addView,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_tutorial_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTutorialTermsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.accept_text_view;
      AppCompatTextView acceptTextView = ViewBindings.findChildViewById(rootView, id);
      if (acceptTextView == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // Needs a descendant with the id root. findChildViewById skips rootView, so the outer
      // ConstraintLayout cannot stand in for it.
      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.send_button;
      AppCompatButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Control reaches here only when all six required views were found; the root cast still
      // throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new LayoutTutorialTermsBinding((ConstraintLayout) rootView, acceptTextView,
          description, logo, root, sendButton, title);
    }
    // Example: with logo absent, id still holds R.id.logo after the break, so the message names
    // logo, and root, send_button and title are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
