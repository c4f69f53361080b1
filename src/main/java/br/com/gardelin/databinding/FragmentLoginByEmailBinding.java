/*
 * Binds the views of R.layout.fragment_login_by_email, including the app's CustomEditText and
 * CustomHeader components, to typed final fields. The inflate overloads inflate the layout without
 * letting the inflater attach it, add it to a parent only on request, and then call bind. bind
 * looks up nine children by id in field order and throws a NullPointerException naming the first
 * one that is absent. The root must be a CoordinatorLayout, and it is held both as rootView and as
 * the public root field.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;
import br.com.gardelin.components.CustomEditText;
import br.com.gardelin.components.CustomHeader;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

public final class FragmentLoginByEmailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnForgot;

  /**
   * Typed as plain View, so any class of view under the divider id is accepted; code that needs a
   * subtype must cast it itself.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final CustomEditText emailInput;

  @NonNull
  public final CustomHeader header;

  @NonNull
  public final CustomEditText passwordInput;

  /**
   * Refers to the same CoordinatorLayout as rootView, taken from the cast in bind rather than from
   * an id search.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final NestedScrollView scrollViewLayout;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Eleven arguments, matched by position to the call at the end of bind; a reordering there would
   * silently swap views of the same type, such as btnContinue and btnForgot.
   */
  private FragmentLoginByEmailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull MaterialButton btnContinue,
      @NonNull MaterialButton btnForgot, @NonNull View divider,
      @NonNull CustomEditText emailInput, @NonNull CustomHeader header,
      @NonNull CustomEditText passwordInput, @NonNull CoordinatorLayout root,
      @NonNull NestedScrollView scrollViewLayout, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnContinue = btnContinue;
    this.btnForgot = btnForgot;
    this.divider = divider;
    this.emailInput = emailInput;
    this.header = header;
    this.passwordInput = passwordInput;
    this.root = root;
    this.scrollViewLayout = scrollViewLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginByEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginByEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater keeps its return value the layout root, while parent still
    // provides layout params. If attachToParent is true and parent is null, parent.addView throws
    // a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_login_by_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginByEmailBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set just before each lookup, breaking out leaves it on the view that failed.
    // Example: if email_input is absent, the four earlier checks pass, id is R.id.email_input, and
    // only that view is reported.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btn_forgot;
      MaterialButton btnForgot = ViewBindings.findChildViewById(rootView, id);
      if (btnForgot == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.email_input;
      CustomEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.header;
      CustomHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.password_input;
      CustomEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      // A cast, not a lookup: a root of another type throws ClassCastException here, after the
      // first seven checks but before scroll_view_layout and title.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.scroll_view_layout;
      NestedScrollView scrollViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewLayout == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentLoginByEmailBinding((CoordinatorLayout) rootView, appBar, btnContinue,
          btnForgot, divider, emailInput, header, passwordInput, root, scrollViewLayout, title);
    }
    // getResourceName gives the readable package:type/entry form of the id that stopped the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
