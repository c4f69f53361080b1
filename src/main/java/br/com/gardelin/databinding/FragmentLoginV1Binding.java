/*
 * Wraps the views of the fragment_login_v1 layout in one object so callers use typed fields
 * instead of repeated lookups. Both inflate overloads inflate the layout and hand its root to
 * bind, and bind can also be called on a view that is already inflated. bind builds an instance
 * only when all seven required children are found, so every public field is non-null once the
 * object exists.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;
import br.com.gardelin.utils.BottomCropImage;

public final class FragmentLoginV1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomCropImage bottomImage;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final RelativeLayout freeLayout;

  @NonNull
  public final RelativeLayout logInLayout;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final RelativeLayout signInLayout;

  @NonNull
  public final ImageView tutorialImage;

  private FragmentLoginV1Binding(@NonNull RelativeLayout rootView, @NonNull BottomCropImage bottomImage,
      @NonNull LinearLayout bottomLayout, @NonNull RelativeLayout freeLayout,
      @NonNull RelativeLayout logInLayout, @NonNull ImageView logo,
      @NonNull RelativeLayout signInLayout, @NonNull ImageView tutorialImage) {
    this.rootView = rootView;
    this.bottomImage = bottomImage;
    this.bottomLayout = bottomLayout;
    this.freeLayout = freeLayout;
    this.logInLayout = logInLayout;
    this.logo = logo;
    this.signInLayout = signInLayout;
    this.tutorialImage = tutorialImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginV1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach: passing parent only lets it build layout params for
    // the root, and the returned view is always the layout's own root, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_login_v1, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly and
    // a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginV1Binding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break out of this labeled block leaves id
    // holding the first view not found; lookups run in this fixed order and only that first
    // absence is reported.
    missingId: {
      id = R.id.bottom_image;
      // The lookup's result is typed by this assignment, so a view with this id but of another
      // class throws ClassCastException instead of reaching the null check.
      BottomCropImage bottomImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomImage == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.free_layout;
      RelativeLayout freeLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeLayout == null) {
        break missingId;
      }

      id = R.id.log_in_layout;
      RelativeLayout logInLayout = ViewBindings.findChildViewById(rootView, id);
      if (logInLayout == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.sign_in_layout;
      RelativeLayout signInLayout = ViewBindings.findChildViewById(rootView, id);
      if (signInLayout == null) {
        break missingId;
      }

      id = R.id.tutorial_image;
      ImageView tutorialImage = ViewBindings.findChildViewById(rootView, id);
      if (tutorialImage == null) {
        break missingId;
      }

      // The bound root must itself be a RelativeLayout or this cast throws ClassCastException.
      return new FragmentLoginV1Binding((RelativeLayout) rootView, bottomImage, bottomLayout,
          freeLayout, logInLayout, logo, signInLayout, tutorialImage);
    }
    // Reached only through a break; if logo is the first missing view, id still holds R.id.logo
    // and the message ends with its full resource name, of the form package:id/logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
