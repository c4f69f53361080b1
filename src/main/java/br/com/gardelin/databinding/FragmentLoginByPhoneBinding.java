/*
 * Inflates or wraps the phone-login layout and exposes its child views as final fields, so callers
 * reach each view without repeated lookups. Both inflate overloads build the view tree from the
 * layout resource and pass its root to bind. bind finds every required child by id in a fixed
 * order and calls the private constructor only after all of them are found. A missing child stops
 * binding with a NullPointerException naming that id, so any instance that is returned holds no
 * null field. The root view is returned by getRoot and is also stored a second time in root.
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

public final class FragmentLoginByPhoneBinding implements ViewBinding {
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
   * This is the same object as rootView, not a separate child view, because bind takes it from the
   * cast root rather than from an id lookup.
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
   * The constructor is private, so bind is the only way to get an instance, and every argument has
   * already passed its null check.
   */
  private FragmentLoginByPhoneBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentLoginByPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not turn the layout_ attributes on the layout's root into
    // layout params. The view picks up params only when a caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginByPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit it. Attaching stays false,
    // and is done by hand below, because inflating with attach set to true would return the parent
    // instead of the inflated root that bind needs.
    View root = inflater.inflate(R.layout.fragment_login_by_phone, parent, false);
    if (attachToParent) {
      // Precondition: parent must not be null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginByPhoneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The checks run in a fixed order, so when several views are missing only the first one is
    // reported. For example, with both logo and toolbar absent, id ends as R.id.logo and the
    // message names logo.
    missingId: {
      id = R.id.access_problem_phone;
      // Each lookup searches beneath rootView for the id and gives null when nothing matches. A
      // view of another type under the same id would instead throw ClassCastException at this
      // assignment.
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

      // This is a cast, not an id lookup, so it never breaks out of the block. If rootView is not
      // a RelativeLayout it throws ClassCastException here, before send, textSectionTitle and
      // toolbar are checked.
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

      // Reached only when all twelve lookups found their view.
      return new FragmentLoginByPhoneBinding((RelativeLayout) rootView, accessProblemPhone,
          accessProblemPin, appBar, logo, phoneEditText, phoneLoginLayout, phonePinLoginLayout,
          pinEditText, resendPin, root, send, textSectionTitle, toolbar);
    }
    // id still holds the last value assigned before the break, which is the missing view.
    // getResourceName turns it into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
