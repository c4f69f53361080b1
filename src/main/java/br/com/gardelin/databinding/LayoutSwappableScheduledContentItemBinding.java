/*
 * Binds a swappable scheduled content card: a RelativeLayout root with thirteen required child
 * views and three optional ones. inflate produces the view tree and passes it to bind. bind
 * resolves the children in field order and leaves name, trialBtn and userPlan null when they are
 * absent. It then returns the filled holder, or throws NullPointerException naming the first
 * required id it could not find.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;
import br.com.gardelin.utils.BottomCropImage;

import com.google.android.material.button.MaterialButton;

public final class LayoutSwappableScheduledContentItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final CardView cardImage;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final BottomCropImage image;

  /**
   * May be null: bind stores whatever the lookup for R.id.name returns and never checks it, so
   * callers must test it before use.
   */
  @Nullable
  public final AppCompatTextView name;

  @NonNull
  public final ImageView planItemPaymentOperator;

  /**
   * A CardView child carrying the id root; it is a separate view from rootView, the RelativeLayout
   * that getRoot() returns.
   */
  @NonNull
  public final CardView root;

  @NonNull
  public final RelativeLayout subLayout;

  @NonNull
  public final MaterialButton swapBtn;

  @NonNull
  public final AppCompatTextView swapText;

  @NonNull
  public final ImageView tag;

  /**
   * Null when the layout has no trial_btn view; callers must check.
   */
  @Nullable
  public final MaterialButton trialBtn;

  /**
   * Null when no user_plan view exists below the root.
   */
  @Nullable
  public final CardView userPlan;

  @NonNull
  public final AppCompatTextView userPlanDescription;

  /**
   * Typed only as View, so any widget with this id passes the lookup, and callers must cast to use
   * anything more specific.
   */
  @NonNull
  public final View userPlanLayout;

  @NonNull
  public final AppCompatTextView userPlanTitle;

  private LayoutSwappableScheduledContentItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull CardView cardImage,
      @NonNull ConstraintLayout cardLayout, @NonNull BottomCropImage image,
      @Nullable AppCompatTextView name, @NonNull ImageView planItemPaymentOperator,
      @NonNull CardView root, @NonNull RelativeLayout subLayout, @NonNull MaterialButton swapBtn,
      @NonNull AppCompatTextView swapText, @NonNull ImageView tag,
      @Nullable MaterialButton trialBtn, @Nullable CardView userPlan,
      @NonNull AppCompatTextView userPlanDescription, @NonNull View userPlanLayout,
      @NonNull AppCompatTextView userPlanTitle) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.cardImage = cardImage;
    this.cardLayout = cardLayout;
    this.image = image;
    this.name = name;
    this.planItemPaymentOperator = planItemPaymentOperator;
    this.root = root;
    this.subLayout = subLayout;
    this.swapBtn = swapBtn;
    this.swapText = swapText;
    this.tag = tag;
    this.trialBtn = trialBtn;
    this.userPlan = userPlan;
    this.userPlanDescription = userPlanDescription;
    this.userPlanLayout = userPlanLayout;
    this.userPlanTitle = userPlanTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSwappableScheduledContentItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSwappableScheduledContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This local root is the inflated view, not the root field. parent supplies layout params and
    // is added to only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_swappable_scheduled_content_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every required lookup runs before construction, so a binding never holds a null required view;
   * the three optional fields are the only ones that can be null.
   */
  @NonNull
  public static LayoutSwappableScheduledContentItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing;
    // name, trialBtn and userPlan are optional.
    int id;
    missingId: {
      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.card_image;
      CardView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.card_layout;
      ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.image;
      BottomCropImage image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Looked up with the id passed directly, so id keeps the previous required id and an absent
      // name never reaches the error path.
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, R.id.name);

      id = R.id.plan_item_payment_operator;
      ImageView planItemPaymentOperator = ViewBindings.findChildViewById(rootView, id);
      if (planItemPaymentOperator == null) {
        break missingId;
      }

      id = R.id.root;
      CardView root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.sub_layout;
      RelativeLayout subLayout = ViewBindings.findChildViewById(rootView, id);
      if (subLayout == null) {
        break missingId;
      }

      id = R.id.swap_btn;
      MaterialButton swapBtn = ViewBindings.findChildViewById(rootView, id);
      if (swapBtn == null) {
        break missingId;
      }

      id = R.id.swap_text;
      AppCompatTextView swapText = ViewBindings.findChildViewById(rootView, id);
      if (swapText == null) {
        break missingId;
      }

      id = R.id.tag;
      ImageView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      // Optional like name: a null result is kept and binding goes on.
      MaterialButton trialBtn = ViewBindings.findChildViewById(rootView, R.id.trial_btn);

      CardView userPlan = ViewBindings.findChildViewById(rootView, R.id.user_plan);

      id = R.id.user_plan_description;
      AppCompatTextView userPlanDescription = ViewBindings.findChildViewById(rootView, id);
      if (userPlanDescription == null) {
        break missingId;
      }

      id = R.id.user_plan_layout;
      View userPlanLayout = ViewBindings.findChildViewById(rootView, id);
      if (userPlanLayout == null) {
        break missingId;
      }

      id = R.id.user_plan_title;
      AppCompatTextView userPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (userPlanTitle == null) {
        break missingId;
      }

      // The cast needs rootView to be a RelativeLayout; any other root type throws
      // ClassCastException instead of the missing-view error.
      return new LayoutSwappableScheduledContentItemBinding((RelativeLayout) rootView, bottomLayout,
          cardImage, cardLayout, image, name, planItemPaymentOperator, root, subLayout, swapBtn,
          swapText, tag, trialBtn, userPlan, userPlanDescription, userPlanLayout, userPlanTitle);
    }
    // Only the first missing required view is reported. If both swap_btn and tag are absent, the
    // break at swap_btn ends the checks, so the message names swap_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
