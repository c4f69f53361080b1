/*
 * Gives typed access to the twelve descendant views of a layout whose root is a CardView. inflate
 * creates the tree from the layout resource and passes it to bind. bind looks up each descendant
 * by ID in one fixed order and constructs the binding only after all twelve are found. Any absent
 * view stops the sequence and raises a NullPointerException carrying that view's resource name. A
 * layout edit that drops or renames one of these IDs therefore fails at bind time, not later
 * during use.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class LayoutAccessPlanItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView planIdentifierType;

  /**
   * This field is typed as AppCompatTextView, unlike its plain TextView siblings. The generic
   * lookup casts to this type, so the view at this ID must be compatible or bind throws
   * ClassCastException.
   */
  @NonNull
  public final AppCompatTextView planIdentifierValue;

  @NonNull
  public final TextView planItemDetailsLabel;

  @NonNull
  public final TextView planItemPaymentLabel;

  @NonNull
  public final TextView planItemPaymentLabelFreemium;

  @NonNull
  public final ImageView planItemPaymentOperator;

  @NonNull
  public final ImageView planItemPaymentOperatorFreemium;

  @NonNull
  public final TextView planItemPriceLabel;

  @NonNull
  public final TextView planItemPriceValue;

  @NonNull
  public final TextView planItemRenewalDate;

  @NonNull
  public final TextView planItemRenewalLabel;

  @NonNull
  public final TextView planItemTitle;

  /**
   * The constructor is private, so instances come only from bind, which guarantees that every
   * argument was found; the constructor itself checks nothing.
   */
  private LayoutAccessPlanItemBinding(@NonNull CardView rootView,
      @NonNull TextView planIdentifierType, @NonNull AppCompatTextView planIdentifierValue,
      @NonNull TextView planItemDetailsLabel, @NonNull TextView planItemPaymentLabel,
      @NonNull TextView planItemPaymentLabelFreemium, @NonNull ImageView planItemPaymentOperator,
      @NonNull ImageView planItemPaymentOperatorFreemium, @NonNull TextView planItemPriceLabel,
      @NonNull TextView planItemPriceValue, @NonNull TextView planItemRenewalDate,
      @NonNull TextView planItemRenewalLabel, @NonNull TextView planItemTitle) {
    this.rootView = rootView;
    this.planIdentifierType = planIdentifierType;
    this.planIdentifierValue = planIdentifierValue;
    this.planItemDetailsLabel = planItemDetailsLabel;
    this.planItemPaymentLabel = planItemPaymentLabel;
    this.planItemPaymentLabelFreemium = planItemPaymentLabelFreemium;
    this.planItemPaymentOperator = planItemPaymentOperator;
    this.planItemPaymentOperatorFreemium = planItemPaymentOperatorFreemium;
    this.planItemPriceLabel = planItemPriceLabel;
    this.planItemPriceValue = planItemPriceValue;
    this.planItemRenewalDate = planItemRenewalDate;
    this.planItemRenewalLabel = planItemRenewalLabel;
    this.planItemTitle = planItemTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAccessPlanItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This convenience overload passes no parent, so the root receives no container layout
    // parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAccessPlanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is inflated detached and added
    // below, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_access_plan_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAccessPlanItemBinding bind(@NonNull View rootView) {
    // id is declared outside the block so that its last value survives the break and can be
    // reported.
    int id;
    missingId: {
      // The lookups run in alphabetical order of ID; the first one that returns null decides the
      // reported ID, even if later views are also missing.
      id = R.id.plan_identifier_type;
      TextView planIdentifierType = ViewBindings.findChildViewById(rootView, id);
      if (planIdentifierType == null) {
        break missingId;
      }

      id = R.id.plan_identifier_value;
      AppCompatTextView planIdentifierValue = ViewBindings.findChildViewById(rootView, id);
      if (planIdentifierValue == null) {
        break missingId;
      }

      id = R.id.plan_item_details_label;
      TextView planItemDetailsLabel = ViewBindings.findChildViewById(rootView, id);
      if (planItemDetailsLabel == null) {
        break missingId;
      }

      id = R.id.plan_item_payment_label;
      TextView planItemPaymentLabel = ViewBindings.findChildViewById(rootView, id);
      if (planItemPaymentLabel == null) {
        break missingId;
      }

      id = R.id.plan_item_payment_label_freemium;
      TextView planItemPaymentLabelFreemium = ViewBindings.findChildViewById(rootView, id);
      if (planItemPaymentLabelFreemium == null) {
        break missingId;
      }

      id = R.id.plan_item_payment_operator;
      ImageView planItemPaymentOperator = ViewBindings.findChildViewById(rootView, id);
      if (planItemPaymentOperator == null) {
        break missingId;
      }

      id = R.id.plan_item_payment_operator_freemium;
      ImageView planItemPaymentOperatorFreemium = ViewBindings.findChildViewById(rootView, id);
      if (planItemPaymentOperatorFreemium == null) {
        break missingId;
      }

      id = R.id.plan_item_price_label;
      TextView planItemPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (planItemPriceLabel == null) {
        break missingId;
      }

      id = R.id.plan_item_price_value;
      TextView planItemPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (planItemPriceValue == null) {
        break missingId;
      }

      id = R.id.plan_item_renewal_date;
      TextView planItemRenewalDate = ViewBindings.findChildViewById(rootView, id);
      if (planItemRenewalDate == null) {
        break missingId;
      }

      id = R.id.plan_item_renewal_label;
      TextView planItemRenewalLabel = ViewBindings.findChildViewById(rootView, id);
      if (planItemRenewalLabel == null) {
        break missingId;
      }

      id = R.id.plan_item_title;
      TextView planItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (planItemTitle == null) {
        break missingId;
      }

      // The root is cast to CardView to match the return type of getRoot; any other root type
      // throws ClassCastException.
      return new LayoutAccessPlanItemBinding((CardView) rootView, planIdentifierType,
          planIdentifierValue, planItemDetailsLabel, planItemPaymentLabel,
          planItemPaymentLabelFreemium, planItemPaymentOperator, planItemPaymentOperatorFreemium,
          planItemPriceLabel, planItemPriceValue, planItemRenewalDate, planItemRenewalLabel,
          planItemTitle);
    }
    // Example: if only plan_item_price_value is missing, the first eight lookups succeed. The
    // ninth breaks out with id set to that ID, and the message ends with its qualified resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
