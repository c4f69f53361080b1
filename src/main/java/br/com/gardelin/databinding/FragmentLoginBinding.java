/*
 * Holds typed references to the views of R.layout.fragment_login so callers can reach them without
 * their own lookups. Both inflate overloads end in bind, which finds each required child by id and
 * stops at the first one that is absent, reporting it by resource name. When every view is found,
 * bind builds a holder whose final fields all point into one view tree. The root must be a
 * ConstraintLayout, because bind casts it without a check.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCheckBenefit;

  @NonNull
  public final MaterialButton btnEnter;

  @NonNull
  public final LinearLayoutCompat contentLayout;

  @NonNull
  public final ImageView footerImage;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final ImageView imvHelp;

  @NonNull
  public final ScrollView scrollViewLayout;

  /**
   * Private, so an instance only comes from bind, after all seven child lookups have returned
   * non-null.
   */
  private FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnCheckBenefit, @NonNull MaterialButton btnEnter,
      @NonNull LinearLayoutCompat contentLayout, @NonNull ImageView footerImage,
      @NonNull AppCompatTextView footerText, @NonNull ImageView imvHelp,
      @NonNull ScrollView scrollViewLayout) {
    this.rootView = rootView;
    this.btnCheckBenefit = btnCheckBenefit;
    this.btnEnter = btnEnter;
    this.contentLayout = contentLayout;
    this.footerImage = footerImage;
    this.footerText = footerText;
    this.imvHelp = imvHelp;
    this.scrollViewLayout = scrollViewLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root instead of
    // parent, while parent, if given, still supplies the layout params. When attachToParent is
    // true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first view not
    // found. The checks run in field order: with both btn_enter and imv_help absent, only
    // btn_enter is reported.
    missingId: {
      id = R.id.btn_check_benefit;
      MaterialButton btnCheckBenefit = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckBenefit == null) {
        break missingId;
      }

      id = R.id.btn_enter;
      MaterialButton btnEnter = ViewBindings.findChildViewById(rootView, id);
      if (btnEnter == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayoutCompat contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.footer_image;
      ImageView footerImage = ViewBindings.findChildViewById(rootView, id);
      if (footerImage == null) {
        break missingId;
      }

      id = R.id.footer_text;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.imv_help;
      ImageView imvHelp = ViewBindings.findChildViewById(rootView, id);
      if (imvHelp == null) {
        break missingId;
      }

      id = R.id.scroll_view_layout;
      ScrollView scrollViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewLayout == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new FragmentLoginBinding((ConstraintLayout) rootView, btnCheckBenefit, btnEnter,
          contentLayout, footerImage, footerText, imvHelp, scrollViewLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view rather than printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
