/*
 * Holds typed references to the views of the layout_minibooks_available_scheduled_content_item
 * layout, so callers can reach them without repeated lookups. Either inflate overload turns the
 * layout resource into a view tree and hands it to bind. bind can also be called directly on a
 * tree built elsewhere. It looks up each child by id and passes them all to the private
 * constructor. Six of the child views are optional and may be null. Every other lookup is
 * required, and the first required id missing in bind's order ends binding with a
 * NullPointerException naming that id. The resulting object holds only final references and keeps
 * no other state.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public final class LayoutMinibooksAvailableScheduledContentItemBinding implements ViewBinding {
  /**
   * The top-level view of the bound tree, cast to RelativeLayout in bind. It is what getRoot
   * returns, and it is a different view from the public root field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton audioBtn;

  @NonNull
  public final AppCompatTextView availableScheduledAudioExtraInfo;

  /**
   * Nullable because bind does not check this lookup, so the layout may lack the view and the
   * field then holds null; callers must test it before use. The same holds for
   * availableScheduledNameExtraInfo, name, partners, separator and userPlan.
   */
  @Nullable
  public final AppCompatTextView availableScheduledAudioExtraInfoLabel;

  @NonNull
  public final LinearLayout availableScheduledAudioExtraInfoLayout;

  @NonNull
  public final AppCompatTextView availableScheduledEpubExtraInfo;

  @NonNull
  public final AppCompatTextView availableScheduledEpubExtraInfoLabel;

  @NonNull
  public final LinearLayout availableScheduledEpubExtraInfoLayout;

  @Nullable
  public final AppCompatTextView availableScheduledNameExtraInfo;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final View buttonSeparator;

  @NonNull
  public final CardView cardImage;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final MaterialButton epubBtn;

  @NonNull
  public final BottomCropImage image;

  @Nullable
  public final AppCompatTextView name;

  @Nullable
  public final TextView partners;

  @NonNull
  public final ImageView planItemPaymentOperator;

  /**
   * A CardView found by the id root somewhere inside the tree, not the top-level view; use getRoot
   * to get the top-level RelativeLayout.
   */
  @NonNull
  public final CardView root;

  @Nullable
  public final View separator;

  @NonNull
  public final RelativeLayout subLayout;

  @NonNull
  public final ImageView tag;

  @NonNull
  public final MaterialButton trialBtn;

  @Nullable
  public final CardView userPlan;

  @NonNull
  public final AppCompatTextView userPlanDescription;

  @NonNull
  public final View userPlanLayout;

  @NonNull
  public final AppCompatTextView userPlanTitle;

  private LayoutMinibooksAvailableScheduledContentItemBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton audioBtn, @NonNull AppCompatTextView availableScheduledAudioExtraInfo,
      @Nullable AppCompatTextView availableScheduledAudioExtraInfoLabel,
      @NonNull LinearLayout availableScheduledAudioExtraInfoLayout,
      @NonNull AppCompatTextView availableScheduledEpubExtraInfo,
      @NonNull AppCompatTextView availableScheduledEpubExtraInfoLabel,
      @NonNull LinearLayout availableScheduledEpubExtraInfoLayout,
      @Nullable AppCompatTextView availableScheduledNameExtraInfo,
      @NonNull LinearLayout bottomLayout, @NonNull View buttonSeparator,
      @NonNull CardView cardImage, @NonNull ConstraintLayout cardLayout,
      @NonNull MaterialButton epubBtn, @NonNull BottomCropImage image,
      @Nullable AppCompatTextView name, @Nullable TextView partners,
      @NonNull ImageView planItemPaymentOperator, @NonNull CardView root, @Nullable View separator,
      @NonNull RelativeLayout subLayout, @NonNull ImageView tag, @NonNull MaterialButton trialBtn,
      @Nullable CardView userPlan, @NonNull AppCompatTextView userPlanDescription,
      @NonNull View userPlanLayout, @NonNull AppCompatTextView userPlanTitle) {
    this.rootView = rootView;
    this.audioBtn = audioBtn;
    this.availableScheduledAudioExtraInfo = availableScheduledAudioExtraInfo;
    this.availableScheduledAudioExtraInfoLabel = availableScheduledAudioExtraInfoLabel;
    this.availableScheduledAudioExtraInfoLayout = availableScheduledAudioExtraInfoLayout;
    this.availableScheduledEpubExtraInfo = availableScheduledEpubExtraInfo;
    this.availableScheduledEpubExtraInfoLabel = availableScheduledEpubExtraInfoLabel;
    this.availableScheduledEpubExtraInfoLayout = availableScheduledEpubExtraInfoLayout;
    this.availableScheduledNameExtraInfo = availableScheduledNameExtraInfo;
    this.bottomLayout = bottomLayout;
    this.buttonSeparator = buttonSeparator;
    this.cardImage = cardImage;
    this.cardLayout = cardLayout;
    this.epubBtn = epubBtn;
    this.image = image;
    this.name = name;
    this.partners = partners;
    this.planItemPaymentOperator = planItemPaymentOperator;
    this.root = root;
    this.separator = separator;
    this.subLayout = subLayout;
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

  /**
   * Delegates with a null parent and attachToParent false, so the new tree is detached and the
   * caller must add it to a container itself.
   */
  @NonNull
  public static LayoutMinibooksAvailableScheduledContentItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMinibooksAvailableScheduledContentItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while giving false for attachToRoot lets the inflater use parent for the
    // root's layout params without adding the view yet. The returned view is then the layout's own
    // root rather than parent, which is what bind casts.
    View root = inflater.inflate(R.layout.layout_minibooks_available_scheduled_content_item, parent, false);
    // When attachToParent is true, parent must be non-null, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each child view by id under rootView in a fixed order and builds the binding, or
   * throws if a required view is missing. rootView must be the layout's RelativeLayout root,
   * because it is cast at the end.
   */
  @NonNull
  @SuppressWarnings("ResourceType")
  public static LayoutMinibooksAvailableScheduledContentItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block is a single failure exit: each required lookup that returns null breaks
    // out of it, leaving id holding the id that failed so the code after the block can report it.
    // For example, if audio_btn is found but available_scheduled_audio_extra_info is not, the
    // second check breaks with id equal to R.id.available_scheduled_audio_extra_info.
    missingId: {
      id = R.id.audio_btn;
      MaterialButton audioBtn = ViewBindings.findChildViewById(rootView, id);
      if (audioBtn == null) {
        break missingId;
      }

      id = R.id.available_scheduled_audio_extra_info;
      AppCompatTextView availableScheduledAudioExtraInfo = ViewBindings.findChildViewById(rootView, id);
      if (availableScheduledAudioExtraInfo == null) {
        break missingId;
      }

      // Optional lookup with no null check, so a missing view just leaves null for the field.
      // Overwriting id here is harmless: only a later required failure reaches the throw, and each
      // required lookup assigns id again before it searches.
      id = R.id.available_scheduled_audio_extra_info_label;
      AppCompatTextView availableScheduledAudioExtraInfoLabel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.available_scheduled_audio_extra_info_layout;
      LinearLayout availableScheduledAudioExtraInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (availableScheduledAudioExtraInfoLayout == null) {
        break missingId;
      }

      id = R.id.available_scheduled_epub_extra_info;
      AppCompatTextView availableScheduledEpubExtraInfo = ViewBindings.findChildViewById(rootView, id);
      if (availableScheduledEpubExtraInfo == null) {
        break missingId;
      }

      id = R.id.available_scheduled_epub_extra_info_label;
      AppCompatTextView availableScheduledEpubExtraInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (availableScheduledEpubExtraInfoLabel == null) {
        break missingId;
      }

      id = R.id.available_scheduled_epub_extra_info_layout;
      LinearLayout availableScheduledEpubExtraInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (availableScheduledEpubExtraInfoLayout == null) {
        break missingId;
      }

      id = R.id.available_scheduled_name_extra_info;
      AppCompatTextView availableScheduledNameExtraInfo = ViewBindings.findChildViewById(rootView, id);

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.button_separator;
      View buttonSeparator = ViewBindings.findChildViewById(rootView, id);
      if (buttonSeparator == null) {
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

      id = R.id.epub_btn;
      MaterialButton epubBtn = ViewBindings.findChildViewById(rootView, id);
      if (epubBtn == null) {
        break missingId;
      }

      id = R.id.image;
      BottomCropImage image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);

      id = R.id.partners;
      TextView partners = ViewBindings.findChildViewById(rootView, id);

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

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);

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

      id = R.id.trial_btn;
      MaterialButton trialBtn = ViewBindings.findChildViewById(rootView, id);
      if (trialBtn == null) {
        break missingId;
      }

      id = R.id.user_plan;
      CardView userPlan = ViewBindings.findChildViewById(rootView, id);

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

      // Reached only when every required lookup succeeded. The cast throws ClassCastException if
      // the root is not a RelativeLayout. Arguments must follow the constructor's parameter order
      // exactly, because several neighbours share a type and a swap would still compile.
      return new LayoutMinibooksAvailableScheduledContentItemBinding((RelativeLayout) rootView,
          audioBtn, availableScheduledAudioExtraInfo, availableScheduledAudioExtraInfoLabel,
          availableScheduledAudioExtraInfoLayout, availableScheduledEpubExtraInfo,
          availableScheduledEpubExtraInfoLabel, availableScheduledEpubExtraInfoLayout,
          availableScheduledNameExtraInfo, bottomLayout, buttonSeparator, cardImage, cardLayout,
          epubBtn, image, name, partners, planItemPaymentOperator, root, separator, subLayout, tag,
          trialBtn, userPlan, userPlanDescription, userPlanLayout, userPlanTitle);
    }
    // Reached only through a break, so id is the first required id, in lookup order, that was
    // missing. Its resource name goes into the message to identify the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
