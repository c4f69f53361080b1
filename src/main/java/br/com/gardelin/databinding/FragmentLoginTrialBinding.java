/*
 * Binds the trial-login layout, exposing its app bar, toolbar, texts, images, list, restore button
 * and terms section as typed fields. The inflate overloads build the tree and pass it to bind.
 * bind looks up the sixteen required children in a fixed order and then builds the instance
 * through the private constructor. A missing child ends binding with a NullPointerException that
 * names the first absent id. Here root is a CardView found beneath the root under the id root,
 * separate from the RelativeLayout that getRoot returns.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

import com.google.android.material.appbar.AppBarLayout;

public final class FragmentLoginTrialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Typed as a plain View, so any view class carrying the bottom_margin id is accepted.
   */
  @NonNull
  public final View bottomMargin;

  @NonNull
  public final AppCompatTextView disclaimer;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final AppCompatTextView msgDisclaimerTextView;

  @NonNull
  public final AppCompatTextView msgTextView;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView privacyPolicy;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatButton restoreBtn;

  /**
   * A child CardView looked up by the id root, not the root of the hierarchy. Callers wanting the
   * top view must use getRoot instead.
   */
  @NonNull
  public final CardView root;

  @NonNull
  public final AppCompatTextView terms;

  @NonNull
  public final RelativeLayout termsLayout;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only source of instances, and each argument has passed its null check
   * first.
   */
  private FragmentLoginTrialBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull View bottomMargin,
      @NonNull AppCompatTextView disclaimer, @NonNull ImageView image, @NonNull ImageView logo,
      @NonNull AppCompatTextView msgDisclaimerTextView, @NonNull AppCompatTextView msgTextView,
      @NonNull AppCompatTextView name, @NonNull AppCompatTextView privacyPolicy,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatButton restoreBtn,
      @NonNull CardView root, @NonNull AppCompatTextView terms,
      @NonNull RelativeLayout termsLayout, @NonNull AppCompatTextView titleTextView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bottomMargin = bottomMargin;
    this.disclaimer = disclaimer;
    this.image = image;
    this.logo = logo;
    this.msgDisclaimerTextView = msgDisclaimerTextView;
    this.msgTextView = msgTextView;
    this.name = name;
    this.privacyPolicy = privacyPolicy;
    this.recyclerView = recyclerView;
    this.restoreBtn = restoreBtn;
    this.root = root;
    this.terms = terms;
    this.termsLayout = termsLayout;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginTrialBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout's root layout_ attributes turn into layout params only
    // when a caller later adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the inflater returns the inflated root, not the parent. The
    // parent is passed only so that matching layout params are built.
    View root = inflater.inflate(R.layout.fragment_login_trial, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent set to true makes this call throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginTrialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so a break leaves it naming the first view not found.
    // For example, with image and terms both missing, the message names image, because image is
    // checked earlier.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bottom_margin;
      // Returns null when nothing beneath rootView has this id. A view with the id but of an
      // incompatible type throws ClassCastException at the assignment instead.
      View bottomMargin = ViewBindings.findChildViewById(rootView, id);
      if (bottomMargin == null) {
        break missingId;
      }

      id = R.id.disclaimer;
      AppCompatTextView disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.msg_disclaimer_text_view;
      AppCompatTextView msgDisclaimerTextView = ViewBindings.findChildViewById(rootView, id);
      if (msgDisclaimerTextView == null) {
        break missingId;
      }

      id = R.id.msg_text_view;
      AppCompatTextView msgTextView = ViewBindings.findChildViewById(rootView, id);
      if (msgTextView == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      AppCompatTextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.restore_btn;
      AppCompatButton restoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (restoreBtn == null) {
        break missingId;
      }

      id = R.id.root;
      // Unlike a cast of rootView, this searches for a child carrying the id root. A layout
      // without such a CardView fails here even though the root view itself exists.
      CardView root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.terms;
      AppCompatTextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      id = R.id.terms_layout;
      RelativeLayout termsLayout = ViewBindings.findChildViewById(rootView, id);
      if (termsLayout == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The cast of rootView happens only here,
      // so a root that is not a RelativeLayout throws ClassCastException after every child has
      // been found.
      return new FragmentLoginTrialBinding((RelativeLayout) rootView, appBar, bottomMargin,
          disclaimer, image, logo, msgDisclaimerTextView, msgTextView, name, privacyPolicy,
          recyclerView, restoreBtn, root, terms, termsLayout, titleTextView, toolbar);
    }
    // Converts the missing id into its package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
