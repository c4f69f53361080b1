/*
 * Holds direct references to the views of the fragment_complete_registration layout, so callers
 * reach them through typed final fields instead of repeated lookups. Either inflate overload
 * inflates the layout and passes its root to bind. A caller can also call bind on a view it has
 * already inflated. bind looks up each required child by id in a fixed order and passes them all
 * to the private constructor. The first id that cannot be found stops binding with a
 * NullPointerException naming that id, so a returned instance has every field non-null.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;
import br.com.gardelin.components.CustomEditText;
import br.com.gardelin.components.CustomHeader;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

public final class FragmentCompleteRegistrationBinding implements ViewBinding {
  /**
   * The inflated layout root, returned by getRoot. bind casts the view it is given to
   * ConstraintLayout, so a layout whose top view has another type fails with a ClassCastException,
   * not the missing-view error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final MaterialButton btnPinConfirm;

  @NonNull
  public final MaterialButton btnPinResend;

  @NonNull
  public final ConstraintLayout completeRegistrationLayout;

  @NonNull
  public final CustomEditText emailInput;

  @NonNull
  public final CustomHeader header;

  @NonNull
  public final CustomEditText nameInput;

  @NonNull
  public final CustomEditText passwordConfirmInput;

  @NonNull
  public final CustomEditText passwordInput;

  @NonNull
  public final CustomEditText pinInput;

  @NonNull
  public final ConstraintLayout pinRequestLayout;

  @NonNull
  public final AppCompatTextView pinTitle;

  /**
   * Same object as rootView. bind fills both from the one view passed in, so either reaches the
   * layout's top ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final NestedScrollView scrollViewLayout;

  @NonNull
  public final CheckBox termsCheckbox;

  @NonNull
  public final ConstraintLayout termsLayout;

  @NonNull
  public final AppCompatTextView termsText;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is known to be
   * non-null. Many parameter types repeat, so the argument order in bind must match exactly.
   * Swapping two CustomEditText or two ConstraintLayout arguments would compile but bind the wrong
   * views.
   */
  private FragmentCompleteRegistrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull MaterialButton btnContinue,
      @NonNull MaterialButton btnPinConfirm, @NonNull MaterialButton btnPinResend,
      @NonNull ConstraintLayout completeRegistrationLayout, @NonNull CustomEditText emailInput,
      @NonNull CustomHeader header, @NonNull CustomEditText nameInput,
      @NonNull CustomEditText passwordConfirmInput, @NonNull CustomEditText passwordInput,
      @NonNull CustomEditText pinInput, @NonNull ConstraintLayout pinRequestLayout,
      @NonNull AppCompatTextView pinTitle, @NonNull ConstraintLayout root,
      @NonNull NestedScrollView scrollViewLayout, @NonNull CheckBox termsCheckbox,
      @NonNull ConstraintLayout termsLayout, @NonNull AppCompatTextView termsText,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnContinue = btnContinue;
    this.btnPinConfirm = btnPinConfirm;
    this.btnPinResend = btnPinResend;
    this.completeRegistrationLayout = completeRegistrationLayout;
    this.emailInput = emailInput;
    this.header = header;
    this.nameInput = nameInput;
    this.passwordConfirmInput = passwordConfirmInput;
    this.passwordInput = passwordInput;
    this.pinInput = pinInput;
    this.pinRequestLayout = pinRequestLayout;
    this.pinTitle = pinTitle;
    this.root = root;
    this.scrollViewLayout = scrollViewLayout;
    this.termsCheckbox = termsCheckbox;
    this.termsLayout = termsLayout;
    this.termsText = termsText;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was passed to bind, typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentCompleteRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without a parent's layout params and left detached. The
    // caller must add it to a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompleteRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true. Passing the parent still lets
    // the inflater build matching layout params. Attaching by hand below keeps the returned view
    // as the layout root, rather than the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.fragment_complete_registration, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompleteRegistrationBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // Ids are checked in this order, so when several views are missing only the first is reported.
    // For example, if both btn_continue and title are absent, id still holds R.id.btn_continue
    // when the block is left, and title is never tried.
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

      id = R.id.btn_pin_confirm;
      MaterialButton btnPinConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnPinConfirm == null) {
        break missingId;
      }

      id = R.id.btn_pin_resend;
      MaterialButton btnPinResend = ViewBindings.findChildViewById(rootView, id);
      if (btnPinResend == null) {
        break missingId;
      }

      id = R.id.complete_registration_layout;
      ConstraintLayout completeRegistrationLayout = ViewBindings.findChildViewById(rootView, id);
      if (completeRegistrationLayout == null) {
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

      id = R.id.name_input;
      CustomEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.password_confirm_input;
      CustomEditText passwordConfirmInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirmInput == null) {
        break missingId;
      }

      id = R.id.password_input;
      CustomEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.pin_input;
      CustomEditText pinInput = ViewBindings.findChildViewById(rootView, id);
      if (pinInput == null) {
        break missingId;
      }

      id = R.id.pin_request_layout;
      ConstraintLayout pinRequestLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinRequestLayout == null) {
        break missingId;
      }

      id = R.id.pin_title;
      AppCompatTextView pinTitle = ViewBindings.findChildViewById(rootView, id);
      if (pinTitle == null) {
        break missingId;
      }

      // The root is not looked up by id; the given view itself is cast. This line runs only after
      // app_bar through pin_title were all found. If the view is not a ConstraintLayout, it throws
      // ClassCastException instead of the missing-view message.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.scroll_view_layout;
      NestedScrollView scrollViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewLayout == null) {
        break missingId;
      }

      id = R.id.terms_checkbox;
      CheckBox termsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (termsCheckbox == null) {
        break missingId;
      }

      id = R.id.terms_layout;
      ConstraintLayout termsLayout = ViewBindings.findChildViewById(rootView, id);
      if (termsLayout == null) {
        break missingId;
      }

      id = R.id.terms_text;
      AppCompatTextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the block. rootView is cast again for the private
      // field, so rootView and root reference the same object.
      return new FragmentCompleteRegistrationBinding((ConstraintLayout) rootView, appBar,
          btnContinue, btnPinConfirm, btnPinResend, completeRegistrationLayout, emailInput, header,
          nameInput, passwordConfirmInput, passwordInput, pinInput, pinRequestLayout, pinTitle,
          root, scrollViewLayout, termsCheckbox, termsLayout, termsText, title);
    }
    // The numeric id is turned into its resource name, e.g. "br.com.gardelin:id/title", so the
    // message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName throws Resources.NotFoundException if id has no name in these resources, and
    // that exception then replaces this one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
