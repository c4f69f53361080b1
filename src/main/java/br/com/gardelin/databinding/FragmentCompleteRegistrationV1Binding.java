/*
 * Gives typed access to the views of the fragment_complete_registration_v1 layout, whose top view
 * is a CoordinatorLayout. inflate builds the view tree and passes its root to bind. bind resolves
 * each required id under that root one after another. Only once every id is found does it pass
 * them, with the root, to the private constructor. A missing id ends binding with a
 * NullPointerException carrying that id's resource name, so any instance that exists has all
 * fields set. Beyond these final view references it keeps no state.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentCompleteRegistrationV1Binding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. Its static type is CoordinatorLayout, so bind
   * works only when the view it receives is of that type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout completeRegistrationLayout;

  /**
   * Text field for the cpf entry. Like the other TextInputEditText fields, it has a RelativeLayout
   * field with a matching name (here cpfLoginLayout), resolved by its own id. The binding records
   * no parent–child link between the two.
   */
  @NonNull
  public final TextInputEditText cpfEditText;

  @NonNull
  public final RelativeLayout cpfLoginLayout;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final RelativeLayout emailLoginLayout;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextInputEditText nameEditText;

  @NonNull
  public final RelativeLayout nameLoginLayout;

  @NonNull
  public final TextInputEditText passwordConfirmEditText;

  /**
   * passwordConfirmLayout and passwordTextLayout are TextInputLayout fields, separate from the
   * RelativeLayout fields passwordConfirmLoginLayout and passwordLoginLayout. These similar names
   * stand for four different ids, so picking the wrong one compiles but targets another view.
   */
  @NonNull
  public final TextInputLayout passwordConfirmLayout;

  @NonNull
  public final RelativeLayout passwordConfirmLoginLayout;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final RelativeLayout passwordLoginLayout;

  @NonNull
  public final TextInputLayout passwordTextLayout;

  @NonNull
  public final TextInputEditText phoneEditText;

  @NonNull
  public final RelativeLayout phoneLoginLayout;

  /**
   * Typed as AppCompatEditText, unlike the TextInputEditText inputs, so methods specific to
   * TextInputEditText need a cast here.
   */
  @NonNull
  public final AppCompatEditText pinEditText;

  @NonNull
  public final RelativeLayout pinLayout;

  /**
   * resendPin and send are AppCompatTextView fields, not button types. Click handling is set on
   * them as on any other view.
   */
  @NonNull
  public final AppCompatTextView resendPin;

  /**
   * Same object as rootView, exposed publicly. bind sets both from the view it receives.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final NestedScrollView scrollViewLayout;

  @NonNull
  public final AppCompatTextView send;

  @NonNull
  public final LinearLayout termsCheckLayout;

  /**
   * Typed as AppCompatCheckBox, so its checked state is read and changed through the standard
   * CompoundButton methods.
   */
  @NonNull
  public final AppCompatCheckBox termsCheckbox;

  @NonNull
  public final AppCompatTextView termsText;

  @NonNull
  public final AppCompatTextView textSectionSubtitle;

  @NonNull
  public final AppCompatTextView textSectionTitle;

  /**
   * Typed as the appcompat Toolbar rather than android.widget.Toolbar, which is the type
   * setSupportActionBar in AppCompatActivity accepts.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Called only from bind, with every argument already checked non-null. Many parameters share the
   * RelativeLayout and TextInputEditText types, so the call in bind must keep exactly this order.
   * A swap there would compile silently and wire the wrong views into the fields.
   */
  private FragmentCompleteRegistrationV1Binding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull LinearLayout completeRegistrationLayout,
      @NonNull TextInputEditText cpfEditText, @NonNull RelativeLayout cpfLoginLayout,
      @NonNull TextInputEditText emailEditText, @NonNull RelativeLayout emailLoginLayout,
      @NonNull ImageView logo, @NonNull TextInputEditText nameEditText,
      @NonNull RelativeLayout nameLoginLayout,
      @NonNull TextInputEditText passwordConfirmEditText,
      @NonNull TextInputLayout passwordConfirmLayout,
      @NonNull RelativeLayout passwordConfirmLoginLayout,
      @NonNull TextInputEditText passwordEditText, @NonNull RelativeLayout passwordLoginLayout,
      @NonNull TextInputLayout passwordTextLayout, @NonNull TextInputEditText phoneEditText,
      @NonNull RelativeLayout phoneLoginLayout, @NonNull AppCompatEditText pinEditText,
      @NonNull RelativeLayout pinLayout, @NonNull AppCompatTextView resendPin,
      @NonNull CoordinatorLayout root, @NonNull NestedScrollView scrollViewLayout,
      @NonNull AppCompatTextView send, @NonNull LinearLayout termsCheckLayout,
      @NonNull AppCompatCheckBox termsCheckbox, @NonNull AppCompatTextView termsText,
      @NonNull AppCompatTextView textSectionSubtitle, @NonNull AppCompatTextView textSectionTitle,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.completeRegistrationLayout = completeRegistrationLayout;
    this.cpfEditText = cpfEditText;
    this.cpfLoginLayout = cpfLoginLayout;
    this.emailEditText = emailEditText;
    this.emailLoginLayout = emailLoginLayout;
    this.logo = logo;
    this.nameEditText = nameEditText;
    this.nameLoginLayout = nameLoginLayout;
    this.passwordConfirmEditText = passwordConfirmEditText;
    this.passwordConfirmLayout = passwordConfirmLayout;
    this.passwordConfirmLoginLayout = passwordConfirmLoginLayout;
    this.passwordEditText = passwordEditText;
    this.passwordLoginLayout = passwordLoginLayout;
    this.passwordTextLayout = passwordTextLayout;
    this.phoneEditText = phoneEditText;
    this.phoneLoginLayout = phoneLoginLayout;
    this.pinEditText = pinEditText;
    this.pinLayout = pinLayout;
    this.resendPin = resendPin;
    this.root = root;
    this.scrollViewLayout = scrollViewLayout;
    this.send = send;
    this.termsCheckLayout = termsCheckLayout;
    this.termsCheckbox = termsCheckbox;
    this.termsText = termsText;
    this.textSectionSubtitle = textSectionSubtitle;
    this.textSectionTitle = textSectionTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the view given to bind, typed as CoordinatorLayout.
    return rootView;
  }

  @NonNull
  public static FragmentCompleteRegistrationV1Binding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent layout params. The caller must add it to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCompleteRegistrationV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater returns the layout root itself while still using
    // parent to build its layout params. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_complete_registration_v1, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCompleteRegistrationV1Binding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below with its id.
    int id;
    // Lookup order decides which id is reported. For example, with both logo and toolbar missing,
    // the block is left at logo and toolbar is never tried, so the message names logo.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.complete_registration_layout;
      LinearLayout completeRegistrationLayout = ViewBindings.findChildViewById(rootView, id);
      if (completeRegistrationLayout == null) {
        break missingId;
      }

      id = R.id.cpf_edit_text;
      TextInputEditText cpfEditText = ViewBindings.findChildViewById(rootView, id);
      if (cpfEditText == null) {
        break missingId;
      }

      id = R.id.cpf_login_layout;
      RelativeLayout cpfLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (cpfLoginLayout == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.email_login_layout;
      RelativeLayout emailLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLoginLayout == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.name_edit_text;
      TextInputEditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.name_login_layout;
      RelativeLayout nameLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLoginLayout == null) {
        break missingId;
      }

      id = R.id.password_confirm_edit_text;
      TextInputEditText passwordConfirmEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirmEditText == null) {
        break missingId;
      }

      id = R.id.password_confirm_layout;
      TextInputLayout passwordConfirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirmLayout == null) {
        break missingId;
      }

      id = R.id.password_confirm_login_layout;
      RelativeLayout passwordConfirmLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordConfirmLoginLayout == null) {
        break missingId;
      }

      id = R.id.password_edit_text;
      TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.password_login_layout;
      RelativeLayout passwordLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLoginLayout == null) {
        break missingId;
      }

      id = R.id.password_text_layout;
      TextInputLayout passwordTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextLayout == null) {
        break missingId;
      }

      id = R.id.phone_edit_text;
      TextInputEditText phoneEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneEditText == null) {
        break missingId;
      }

      id = R.id.phone_login_layout;
      RelativeLayout phoneLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLoginLayout == null) {
        break missingId;
      }

      id = R.id.pin_edit_text;
      AppCompatEditText pinEditText = ViewBindings.findChildViewById(rootView, id);
      if (pinEditText == null) {
        break missingId;
      }

      id = R.id.pin_layout;
      RelativeLayout pinLayout = ViewBindings.findChildViewById(rootView, id);
      if (pinLayout == null) {
        break missingId;
      }

      id = R.id.resend_pin;
      AppCompatTextView resendPin = ViewBindings.findChildViewById(rootView, id);
      if (resendPin == null) {
        break missingId;
      }

      // The root comes from the argument, not from an id lookup, and is cast only after resend_pin
      // is found. If the argument is not a CoordinatorLayout, this line throws ClassCastException
      // instead of the missing-view error.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.scroll_view_layout;
      NestedScrollView scrollViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewLayout == null) {
        break missingId;
      }

      id = R.id.send;
      AppCompatTextView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.terms_check_layout;
      LinearLayout termsCheckLayout = ViewBindings.findChildViewById(rootView, id);
      if (termsCheckLayout == null) {
        break missingId;
      }

      id = R.id.terms_checkbox;
      AppCompatCheckBox termsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (termsCheckbox == null) {
        break missingId;
      }

      id = R.id.terms_text;
      AppCompatTextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      id = R.id.text_section_subtitle;
      AppCompatTextView textSectionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSectionSubtitle == null) {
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

      // Reached only when no lookup broke out. The argument list mirrors the constructor's
      // parameter order one to one, with rootView cast again for the private field.
      return new FragmentCompleteRegistrationV1Binding((CoordinatorLayout) rootView, appBar,
          completeRegistrationLayout, cpfEditText, cpfLoginLayout, emailEditText,
          emailLoginLayout, logo, nameEditText, nameLoginLayout, passwordConfirmEditText,
          passwordConfirmLayout, passwordConfirmLoginLayout, passwordEditText, passwordLoginLayout,
          passwordTextLayout, phoneEditText, phoneLoginLayout, pinEditText, pinLayout, resendPin,
          root, scrollViewLayout, send, termsCheckLayout, termsCheckbox, termsText,
          textSectionSubtitle, textSectionTitle, toolbar);
    }
    // The numeric id is turned into its resource name, e.g. "br.com.gardelin:id/toolbar", so the
    // message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    // If id has no name in these resources, getResourceName throws Resources.NotFoundException
    // before this message is built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
