/*
 * Binds the fragment_check_benefit layout, exposing an app bar, a collapsing image, a scroll view,
 * a registration section, three CustomEditText inputs, a CustomHeader, labels and an enter button.
 * inflate builds the tree and delegates to bind, which looks up twelve children by id in
 * alphabetical order. The root is also exposed as the public field root, taken from the root view
 * itself, not looked up. Fields are final and set once by the private constructor, which bind
 * calls only after every lookup succeeds. A missing child ends bind with an exception naming it.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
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

public final class FragmentCheckBenefitBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds the same CoordinatorLayout object as rootView, so root and getRoot() return one view,
   * the first as a public field.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final MaterialButton btnEnter;

  @NonNull
  public final AppCompatImageView collapsingView;

  @NonNull
  public final LinearLayout completeRegistrationLayout;

  @NonNull
  public final CustomEditText cpfCnpjInput;

  @NonNull
  public final CustomHeader header;

  @NonNull
  public final CustomEditText phoneInput;

  @NonNull
  public final NestedScrollView scrollViewLayout;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView vehicleIdentifierDisclaimer;

  @NonNull
  public final CustomEditText vehicleIdentifierInput;

  @NonNull
  public final AppCompatTextView vehicleIdentifierLabel;

  /**
   * Parameters follow alphabetical id order with root between phoneInput and scrollViewLayout,
   * unlike the field order above; bind passes its arguments in this same order.
   */
  private FragmentCheckBenefitBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull MaterialButton btnEnter,
      @NonNull AppCompatImageView collapsingView,
      @NonNull LinearLayout completeRegistrationLayout, @NonNull CustomEditText cpfCnpjInput,
      @NonNull CustomHeader header, @NonNull CustomEditText phoneInput,
      @NonNull CoordinatorLayout root, @NonNull NestedScrollView scrollViewLayout,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView vehicleIdentifierDisclaimer,
      @NonNull CustomEditText vehicleIdentifierInput,
      @NonNull AppCompatTextView vehicleIdentifierLabel) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.btnEnter = btnEnter;
    this.collapsingView = collapsingView;
    this.completeRegistrationLayout = completeRegistrationLayout;
    this.cpfCnpjInput = cpfCnpjInput;
    this.header = header;
    this.phoneInput = phoneInput;
    this.root = root;
    this.scrollViewLayout = scrollViewLayout;
    this.title = title;
    this.vehicleIdentifierDisclaimer = vehicleIdentifierDisclaimer;
    this.vehicleIdentifierInput = vehicleIdentifierInput;
    this.vehicleIdentifierLabel = vehicleIdentifierLabel;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckBenefitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckBenefitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the parent, if given, only shapes the root's layout
    // parameters before any addView below.
    View root = inflater.inflate(R.layout.fragment_check_benefit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckBenefitBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Twelve lookups run in order; id is reassigned before each, so a break leaves it at the
    // failing view.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.btn_enter;
      MaterialButton btnEnter = ViewBindings.findChildViewById(rootView, id);
      if (btnEnter == null) {
        break missingId;
      }

      id = R.id.collapsing_view;
      AppCompatImageView collapsingView = ViewBindings.findChildViewById(rootView, id);
      if (collapsingView == null) {
        break missingId;
      }

      id = R.id.complete_registration_layout;
      LinearLayout completeRegistrationLayout = ViewBindings.findChildViewById(rootView, id);
      if (completeRegistrationLayout == null) {
        break missingId;
      }

      id = R.id.cpf_cnpj_input;
      CustomEditText cpfCnpjInput = ViewBindings.findChildViewById(rootView, id);
      if (cpfCnpjInput == null) {
        break missingId;
      }

      id = R.id.header;
      CustomHeader header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.phone_input;
      CustomEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      // root needs no lookup because it is the root view itself, so it cannot fail and leaves id
      // unchanged. The cast here throws ClassCastException before the last five lookups run if the
      // root is not a CoordinatorLayout.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.scroll_view_layout;
      NestedScrollView scrollViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewLayout == null) {
        break missingId;
      }

      // For example, if every view up to the scroll view exists but title does not, the break
      // leaves id as R.id.title, and the last three views are never looked up.
      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.vehicle_identifier_disclaimer;
      AppCompatTextView vehicleIdentifierDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (vehicleIdentifierDisclaimer == null) {
        break missingId;
      }

      id = R.id.vehicle_identifier_input;
      CustomEditText vehicleIdentifierInput = ViewBindings.findChildViewById(rootView, id);
      if (vehicleIdentifierInput == null) {
        break missingId;
      }

      id = R.id.vehicle_identifier_label;
      AppCompatTextView vehicleIdentifierLabel = ViewBindings.findChildViewById(rootView, id);
      if (vehicleIdentifierLabel == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, and root from the earlier cast fills
      // the public field; both name the same object.
      return new FragmentCheckBenefitBinding((CoordinatorLayout) rootView, appBar, btnEnter,
          collapsingView, completeRegistrationLayout, cpfCnpjInput, header, phoneInput, root,
          scrollViewLayout, title, vehicleIdentifierDisclaimer, vehicleIdentifierInput,
          vehicleIdentifierLabel);
    }
    // getResourceName converts the failing id to its package:type/entry form for the message; the
    // exception type is NullPointerException, not a lookup-specific one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
