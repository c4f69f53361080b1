/*
 * Collects the views of the activity_profile_edit layout into final fields, so callers reach each
 * view through a field instead of looking it up. inflate builds the layout under an optional
 * parent and passes the new root to bind. bind finds fourteen children by ID in a fixed order,
 * takes the root itself as one more field, and hands everything to the private constructor. If any
 * child is not found, the first one missing is named in a NullPointerException, and no binding is
 * created.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;
import br.com.gardelin.utils.ProgressBarView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Created only through bind, because the constructor is private.
 */
public final class ActivityProfileEditBinding implements ViewBinding {
  /**
   * The root given to bind, cast to CoordinatorLayout; getRoot returns it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout nameLoginLayout;

  @NonNull
  public final TextInputLayout passwordNewConfirmLayout;

  @NonNull
  public final TextInputLayout profileActualPasswordLayout;

  @NonNull
  public final RelativeLayout profileEditConfirmPasswordLayout;

  /**
   * The four TextInputEditText fields are looked up apart from the TextInputLayout fields, so each
   * input and each wrapper must carry its own ID in the layout.
   */
  @NonNull
  public final TextInputEditText profileEditEdittextActualPassword;

  @NonNull
  public final TextInputEditText profileEditEdittextConfirmPassword;

  @NonNull
  public final TextInputEditText profileEditEdittextNewPassword;

  @NonNull
  public final TextInputEditText profileEditEdittextUserName;

  @NonNull
  public final RelativeLayout profileEditLayout;

  @NonNull
  public final RelativeLayout profileEditNewPasswordLayout;

  @NonNull
  public final ProgressBarView profileEditProgressbar;

  @NonNull
  public final Toolbar profileEditToolbar;

  @NonNull
  public final TextInputLayout profileNewPasswordLayout;

  /**
   * The same object as rootView, since bind fills both from the one root view; getRoot and this
   * field give the same view.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final MaterialButton send;

  /**
   * Only assigns fields; bind has already checked for null every reference it passes.
   */
  private ActivityProfileEditBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout nameLoginLayout,
      @NonNull TextInputLayout passwordNewConfirmLayout,
      @NonNull TextInputLayout profileActualPasswordLayout,
      @NonNull RelativeLayout profileEditConfirmPasswordLayout,
      @NonNull TextInputEditText profileEditEdittextActualPassword,
      @NonNull TextInputEditText profileEditEdittextConfirmPassword,
      @NonNull TextInputEditText profileEditEdittextNewPassword,
      @NonNull TextInputEditText profileEditEdittextUserName,
      @NonNull RelativeLayout profileEditLayout,
      @NonNull RelativeLayout profileEditNewPasswordLayout,
      @NonNull ProgressBarView profileEditProgressbar, @NonNull Toolbar profileEditToolbar,
      @NonNull TextInputLayout profileNewPasswordLayout, @NonNull CoordinatorLayout root,
      @NonNull MaterialButton send) {
    this.rootView = rootView;
    this.nameLoginLayout = nameLoginLayout;
    this.passwordNewConfirmLayout = passwordNewConfirmLayout;
    this.profileActualPasswordLayout = profileActualPasswordLayout;
    this.profileEditConfirmPasswordLayout = profileEditConfirmPasswordLayout;
    this.profileEditEdittextActualPassword = profileEditEdittextActualPassword;
    this.profileEditEdittextConfirmPassword = profileEditEdittextConfirmPassword;
    this.profileEditEdittextNewPassword = profileEditEdittextNewPassword;
    this.profileEditEdittextUserName = profileEditEdittextUserName;
    this.profileEditLayout = profileEditLayout;
    this.profileEditNewPasswordLayout = profileEditNewPasswordLayout;
    this.profileEditProgressbar = profileEditProgressbar;
    this.profileEditToolbar = profileEditToolbar;
    this.profileNewPasswordLayout = profileNewPasswordLayout;
    this.root = root;
    this.send = send;
  }

  /**
   * Typed as CoordinatorLayout rather than View, so callers can use it without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add the returned root to a
    // window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. Parent is passed only so the root gets layout
    // params made for that parent.
    View root = inflater.inflate(R.layout.activity_profile_edit, parent, false);
    // When this is true, parent must be non-null, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on an existing tree whose root is a CoordinatorLayout; the lookups search its
   * descendants, not the root view.
   */
  @NonNull
  public static ActivityProfileEditBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    // Each break below jumps past the return to the exception code, and id keeps the value of the
    // lookup that failed.
    missingId: {
      id = R.id.name_login_layout;
      RelativeLayout nameLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLoginLayout == null) {
        break missingId;
      }

      id = R.id.password_new_confirm_layout;
      TextInputLayout passwordNewConfirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordNewConfirmLayout == null) {
        break missingId;
      }

      id = R.id.profile_actual_password_layout;
      TextInputLayout profileActualPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileActualPasswordLayout == null) {
        break missingId;
      }

      id = R.id.profile_edit_confirm_password_layout;
      RelativeLayout profileEditConfirmPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileEditConfirmPasswordLayout == null) {
        break missingId;
      }

      id = R.id.profile_edit_edittext_actual_password;
      TextInputEditText profileEditEdittextActualPassword = ViewBindings.findChildViewById(rootView, id);
      if (profileEditEdittextActualPassword == null) {
        break missingId;
      }

      id = R.id.profile_edit_edittext_confirm_password;
      TextInputEditText profileEditEdittextConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (profileEditEdittextConfirmPassword == null) {
        break missingId;
      }

      id = R.id.profile_edit_edittext_new_password;
      TextInputEditText profileEditEdittextNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (profileEditEdittextNewPassword == null) {
        break missingId;
      }

      id = R.id.profile_edit_edittext_user_name;
      TextInputEditText profileEditEdittextUserName = ViewBindings.findChildViewById(rootView, id);
      if (profileEditEdittextUserName == null) {
        break missingId;
      }

      id = R.id.profile_edit_layout;
      RelativeLayout profileEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileEditLayout == null) {
        break missingId;
      }

      id = R.id.profile_edit_new_password_layout;
      RelativeLayout profileEditNewPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileEditNewPasswordLayout == null) {
        break missingId;
      }

      id = R.id.profile_edit_progressbar;
      ProgressBarView profileEditProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (profileEditProgressbar == null) {
        break missingId;
      }

      id = R.id.profile_edit_toolbar;
      Toolbar profileEditToolbar = ViewBindings.findChildViewById(rootView, id);
      if (profileEditToolbar == null) {
        break missingId;
      }

      id = R.id.profile_new_password_layout;
      TextInputLayout profileNewPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileNewPasswordLayout == null) {
        break missingId;
      }

      // The root is cast from rootView rather than looked up by ID. This comes between the
      // profile_new_password_layout and send lookups, so a root of the wrong type fails with
      // ClassCastException only after the thirteen earlier lookups pass.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.send;
      MaterialButton send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups found a view.
      return new ActivityProfileEditBinding((CoordinatorLayout) rootView, nameLoginLayout,
          passwordNewConfirmLayout, profileActualPasswordLayout, profileEditConfirmPasswordLayout,
          profileEditEdittextActualPassword, profileEditEdittextConfirmPassword,
          profileEditEdittextNewPassword, profileEditEdittextUserName, profileEditLayout,
          profileEditNewPasswordLayout, profileEditProgressbar, profileEditToolbar,
          profileNewPasswordLayout, root, send);
    }
    // If only send were missing, id would hold R.id.send here and the message would end in
    // br.com.gardelin:id/send.
    String missingId = rootView.getResources().getResourceName(id);
    // Views later in the lookup order than the missing one are not checked, so fixing one missing
    // ID can bring the next one to light.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
