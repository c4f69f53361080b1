/*
 * Binds the fragment_login_by_phone_fixed layout to typed fields for its phone entry, PIN entry,
 * help texts, app bar and toolbar. The inflate methods produce the view tree and always finish in
 * bind. bind resolves the twelve required children one by one, and then the private constructor
 * stores them together with the root. If any child is absent, bind throws a NullPointerException
 * that names the first missing id, so a binding either holds every view or is never created. The
 * root appears twice, as the value returned by getRoot and as the public root field.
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

public final class FragmentLoginByPhoneFixedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView accessProblemPhone;

  @NonNull
  public final AppCompatTextView accessProblemPin;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final AppCompatEditText phoneEditText;

  @NonNull
  public final RelativeLayout phoneLoginLayout;

  @NonNull
  public final RelativeLayout phonePinLoginLayout;

  @NonNull
  public final AppCompatEditText pinEditText;

  @NonNull
  public final AppCompatTextView resendPin;

  /**
   * The same object as rootView: bind does not look it up by id, it reuses the cast root.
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
   * Only bind calls this, and it does so after every lookup has found a non-null view.
   */
  private FragmentLoginByPhoneFixedBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView accessProblemPhone, @NonNull AppCompatTextView accessProblemPin,
      @NonNull AppBarLayout appBar, @NonNull ImageView logo,
      @NonNull AppCompatEditText phoneEditText, @NonNull RelativeLayout phoneLoginLayout,
      @NonNull RelativeLayout phonePinLoginLayout, @NonNull AppCompatEditText pinEditText,
      @NonNull AppCompatTextView resendPin, @NonNull RelativeLayout root,
      @NonNull AppCompatTextView send, @NonNull AppCompatTextView textSectionTitle,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.accessProblemPhone = accessProblemPhone;
    this.accessProblemPin = accessProblemPin;
    this.appBar = appBar;
    this.logo = logo;
    this.phoneEditText = phoneEditText;
    this.phoneLoginLayout = phoneLoginLayout;
    this.phonePinLoginLayout = phonePinLoginLayout;
    this.pinEditText = pinEditText;
    this.resendPin = resendPin;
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
  public static FragmentLoginByPhoneFixedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so layout_ attributes on the layout's root are not applied until
    // a caller adds the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginByPhoneFixedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so that fitting layout params are created. Attaching is done
    // separately so that the value passed on is the inflated root and not the parent.
    View root = inflater.inflate(R.layout.fragment_login_by_phone_fixed, parent, false);
    if (attachToParent) {
      // When attachToParent is true, a null parent makes this call throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginByPhoneFixedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in order, and id is overwritten before each one. A break therefore leaves id
    // naming the first view that was not found. For example, if pinEditText and send are both
    // missing, the message names pin_edit_text.
    missingId: {
      id = R.id.access_problem_phone;
      // The result is null when no view beneath rootView carries the id. A view with the id but of
      // a different type fails with ClassCastException at this assignment instead.
      AppCompatTextView accessProblemPhone = ViewBindings.findChildViewById(rootView, id);
      if (accessProblemPhone == null) {
        break missingId;
      }

      id = R.id.access_problem_pin;
      AppCompatTextView accessProblemPin = ViewBindings.findChildViewById(rootView, id);
      if (accessProblemPin == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.phone_edit_text;
      AppCompatEditText phoneEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneEditText == null) {
        break missingId;
      }

      id = R.id.phone_login_layout;
      RelativeLayout phoneLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLoginLayout == null) {
        break missingId;
      }

      id = R.id.phone_pin_login_layout;
      RelativeLayout phonePinLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (phonePinLoginLayout == null) {
        break missingId;
      }

      id = R.id.pin_edit_text;
      AppCompatEditText pinEditText = ViewBindings.findChildViewById(rootView, id);
      if (pinEditText == null) {
        break missingId;
      }

      id = R.id.resend_pin;
      AppCompatTextView resendPin = ViewBindings.findChildViewById(rootView, id);
      if (resendPin == null) {
        break missingId;
      }

      // This line has no id and no null check, so it cannot trigger the break. A root that is not
      // a RelativeLayout throws ClassCastException here, ahead of the last three lookups.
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

      // Reached only after all twelve children were found.
      return new FragmentLoginByPhoneFixedBinding((RelativeLayout) rootView, accessProblemPhone,
          accessProblemPin, appBar, logo, phoneEditText, phoneLoginLayout, phonePinLoginLayout,
          pinEditText, resendPin, root, send, textSectionTitle, toolbar);
    }
    // getResourceName renders the missing id as package:type/name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
