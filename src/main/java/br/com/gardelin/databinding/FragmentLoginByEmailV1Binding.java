/*
 * Maps the views of R.layout.fragment_login_by_email_v1 onto typed final fields for callers. An
 * instance comes from bind, either directly or through an inflate overload that inflates the
 * layout, attaches it to a parent only when asked, and then binds it. bind checks twelve children
 * by id in a fixed order and throws a NullPointerException naming the first one that is absent.
 * The root is never looked up: it must be a RelativeLayout and is kept both as rootView and as the
 * public root field.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

import com.google.android.material.appbar.AppBarLayout;

public final class FragmentLoginByEmailV1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView accessProblemEmail;

  @NonNull
  public final AppCompatTextView accessProblemPassword;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatEditText emailEditText;

  @NonNull
  public final RelativeLayout emailLoginLayout;

  @NonNull
  public final RelativeLayout emailPasswordLoginLayout;

  @NonNull
  public final AppCompatTextView forgotPassword;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final AppCompatEditText passwordEditText;

  /**
   * Same RelativeLayout as rootView; it comes from a cast in bind, so its presence is never
   * checked by id.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AppCompatTextView send;

  @NonNull
  public final AppCompatTextView textSectionTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Fourteen arguments, matched by position to the call in bind. Several share a type, such as the
   * two edit texts or the five text views, so swapping them in either place would compile but bind
   * the wrong views.
   */
  private FragmentLoginByEmailV1Binding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView accessProblemEmail,
      @NonNull AppCompatTextView accessProblemPassword, @NonNull AppBarLayout appBar,
      @NonNull AppCompatEditText emailEditText, @NonNull RelativeLayout emailLoginLayout,
      @NonNull RelativeLayout emailPasswordLoginLayout,
      @NonNull AppCompatTextView forgotPassword, @NonNull ImageView logo,
      @NonNull AppCompatEditText passwordEditText, @NonNull RelativeLayout root,
      @NonNull AppCompatTextView send, @NonNull AppCompatTextView textSectionTitle,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.accessProblemEmail = accessProblemEmail;
    this.accessProblemPassword = accessProblemPassword;
    this.appBar = appBar;
    this.emailEditText = emailEditText;
    this.emailLoginLayout = emailLoginLayout;
    this.emailPasswordLoginLayout = emailPasswordLoginLayout;
    this.forgotPassword = forgotPassword;
    this.logo = logo;
    this.passwordEditText = passwordEditText;
    this.root = root;
    this.send = send;
    this.textSectionTitle = textSectionTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginByEmailV1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view gets no layout params from a container and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginByEmailV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root instead of parent, and parent
    // still shapes the layout params. Attachment happens by hand afterwards and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login_by_email_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginByEmailV1Binding bind(@NonNull View rootView) {
    int id;
    // Each assignment to id comes before its search, so a break leaves id on the first absent
    // view. Example: with email_edit_text and toolbar both absent, the three checks before
    // email_edit_text pass and only email_edit_text is reported.
    missingId: {
      id = R.id.access_problem_email;
      AppCompatTextView accessProblemEmail = ViewBindings.findChildViewById(rootView, id);
      if (accessProblemEmail == null) {
        break missingId;
      }

      id = R.id.access_problem_password;
      AppCompatTextView accessProblemPassword = ViewBindings.findChildViewById(rootView, id);
      if (accessProblemPassword == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      AppCompatEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.email_login_layout;
      RelativeLayout emailLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLoginLayout == null) {
        break missingId;
      }

      id = R.id.email_password_login_layout;
      RelativeLayout emailPasswordLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailPasswordLoginLayout == null) {
        break missingId;
      }

      id = R.id.forgot_password;
      AppCompatTextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.password_edit_text;
      AppCompatEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      // The root is cast without a null check; a root of another type throws ClassCastException
      // here, before send, text_section_title and toolbar are looked up.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.send;
      AppCompatTextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.text_section_title;
      AppCompatTextView textSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSectionTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned views. rootView and root are the same
      // object, passed in under two names.
      return new FragmentLoginByEmailV1Binding((RelativeLayout) rootView, accessProblemEmail,
          accessProblemPassword, appBar, emailEditText, emailLoginLayout,
          emailPasswordLoginLayout, forgotPassword, logo, passwordEditText, root, send,
          textSectionTitle, toolbar);
    }
    // Converts the failing numeric id into its resource name so the exception message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
