/*
 * Gives direct fields for the five children of the fragment_fusion_warning_login layout, a
 * ConstraintLayout holding a MaterialButton, two text views and two images. Both inflate overloads
 * hand the inflated view to bind. bind finds the children in a fixed order and constructs the
 * object only after all five are present. The first child that is absent stops the search and is
 * reported by resource name in a NullPointerException.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentFusionWarningLoginBinding implements ViewBinding {
  /**
   * Exposed through getRoot; unlike the children it is not looked up, because it is the view
   * passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton continueBtn;

  @NonNull
  public final TextView expiredTextDescription;

  @NonNull
  public final TextView expiredTextTitle;

  @NonNull
  public final ImageView infoImage;

  @NonNull
  public final ImageView topImageView;

  private FragmentFusionWarningLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton continueBtn, @NonNull TextView expiredTextDescription,
      @NonNull TextView expiredTextTitle, @NonNull ImageView infoImage,
      @NonNull ImageView topImageView) {
    this.rootView = rootView;
    this.continueBtn = continueBtn;
    this.expiredTextDescription = expiredTextDescription;
    this.expiredTextTitle = expiredTextTitle;
    this.infoImage = infoImage;
    this.topImageView = topImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFusionWarningLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root carries no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFusionWarningLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent shape the layout params without adding the
    // view; the addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_fusion_warning_login, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers that attach must
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFusionWarningLoginBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and reports its id below.
    int id;
    // Lookups run in the order continue_btn, expired_text_description, expired_text_title,
    // info_image, top_image_view; if both images were absent, only info_image would be named,
    // since the search stops at the first gap.
    missingId: {
      id = R.id.continue_btn;
      MaterialButton continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.expired_text_description;
      TextView expiredTextDescription = ViewBindings.findChildViewById(rootView, id);
      if (expiredTextDescription == null) {
        break missingId;
      }

      id = R.id.expired_text_title;
      TextView expiredTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (expiredTextTitle == null) {
        break missingId;
      }

      id = R.id.info_image;
      ImageView infoImage = ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      id = R.id.top_image_view;
      ImageView topImageView = ViewBindings.findChildViewById(rootView, id);
      if (topImageView == null) {
        break missingId;
      }

      // The cast runs after the lookups, so a missing child is reported before a root of the wrong
      // type raises a ClassCastException.
      return new FragmentFusionWarningLoginBinding((ConstraintLayout) rootView, continueBtn,
          expiredTextDescription, expiredTextTitle, infoImage, topImageView);
    }
    // Reached only through a break, so id holds the last id assigned, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
