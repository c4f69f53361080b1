/*
 * Binds an item layout with a RelativeLayout root to fifteen descendant views: nested cards and
 * layouts, a button, images, a progress bar and text views. inflate builds the tree and passes it
 * to bind. bind looks up every descendant by ID in a fixed order and constructs the binding only
 * once all of them are found. The first absent ID ends the lookups and is reported by resource
 * name in a NullPointerException. A layout that lacks any one of these views cannot be bound at
 * all.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

public final class LayoutGardeLinAvailableScheduledContentItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final CardView cardImage;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final MaterialButton continueBtn;

  /**
   * The field is declared as BottomCropImage, so the view at this ID must be that class or a
   * subclass of it, or bind throws ClassCastException.
   */
  @NonNull
  public final BottomCropImage image;

  @NonNull
  public final ImageView planItemPaymentOperator;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * getRoot() returns the RelativeLayout passed to bind, but this root field is a CardView found
   * among the descendants by ID. A CardView cannot be that RelativeLayout, so the two fields
   * always hold different views.
   */
  @NonNull
  public final CardView root;

  @NonNull
  public final RelativeLayout subLayout;

  @NonNull
  public final ImageView tag;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final CardView userPlan;

  @NonNull
  public final AppCompatTextView userPlanDescription;

  @NonNull
  public final ConstraintLayout userPlanLayout;

  @NonNull
  public final AppCompatTextView userPlanTitle;

  /**
   * The sixteen parameters follow the order of the fields. Only bind can call this constructor, so
   * each argument is known to be non-null.
   */
  private LayoutGardeLinAvailableScheduledContentItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull CardView cardImage,
      @NonNull ConstraintLayout cardLayout, @NonNull MaterialButton continueBtn,
      @NonNull BottomCropImage image, @NonNull ImageView planItemPaymentOperator,
      @NonNull ProgressBar progressBar, @NonNull CardView root, @NonNull RelativeLayout subLayout,
      @NonNull ImageView tag, @NonNull AppCompatTextView titleText, @NonNull CardView userPlan,
      @NonNull AppCompatTextView userPlanDescription, @NonNull ConstraintLayout userPlanLayout,
      @NonNull AppCompatTextView userPlanTitle) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.cardImage = cardImage;
    this.cardLayout = cardLayout;
    this.continueBtn = continueBtn;
    this.image = image;
    this.planItemPaymentOperator = planItemPaymentOperator;
    this.progressBar = progressBar;
    this.root = root;
    this.subLayout = subLayout;
    this.tag = tag;
    this.titleText = titleText;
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
  public static LayoutGardeLinAvailableScheduledContentItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, no container layout parameters are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGardeLinAvailableScheduledContentItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout parameters; attaching is left to addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_aya_books_available_scheduled_content_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGardeLinAvailableScheduledContentItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookups go in alphabetical order of ID. The label lets any failed lookup skip the rest
    // and land at the error code with id still set to the failing ID.
    missingId: {
      id = R.id.bottom_layout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.continue_btn;
      MaterialButton continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      // R.id.image is also used by another item layout, but the lookup is limited to this
      // rootView's tree, so only this tree's view can be returned.
      id = R.id.image;
      BottomCropImage image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.plan_item_payment_operator;
      ImageView planItemPaymentOperator = ViewBindings.findChildViewById(rootView, id);
      if (planItemPaymentOperator == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      id = R.id.tag;
      ImageView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.user_plan;
      CardView userPlan = ViewBindings.findChildViewById(rootView, id);
      if (userPlan == null) {
        break missingId;
      }

      id = R.id.user_plan_description;
      AppCompatTextView userPlanDescription = ViewBindings.findChildViewById(rootView, id);
      if (userPlanDescription == null) {
        break missingId;
      }

      id = R.id.user_plan_layout;
      ConstraintLayout userPlanLayout = ViewBindings.findChildViewById(rootView, id);
      if (userPlanLayout == null) {
        break missingId;
      }

      id = R.id.user_plan_title;
      AppCompatTextView userPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (userPlanTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout to match getRoot(); any other root type throws
      // ClassCastException.
      return new LayoutGardeLinAvailableScheduledContentItemBinding((RelativeLayout) rootView, bottomLayout,
          cardImage, cardLayout, continueBtn, image, planItemPaymentOperator, progressBar, root,
          subLayout, tag, titleText, userPlan, userPlanDescription, userPlanLayout, userPlanTitle);
    }
    // Example: if tag is missing, the first nine lookups succeed. The tenth breaks out with id
    // equal to R.id.tag, and the message carries that ID's qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
