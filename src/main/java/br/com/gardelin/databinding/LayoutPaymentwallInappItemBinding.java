/*
 * Binds the layout_paymentwall_inapp_item layout, whose root is a ConstraintLayout, into six final
 * fields: three AppCompatTextViews, a TextView, a MaterialButton and a RelativeLayout. Both
 * inflate overloads end in bind. bind checks each lookup for null in a fixed order and throws a
 * NullPointerException naming the first missing id. No view here is optional.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

import com.google.android.material.button.MaterialButton;

public final class LayoutPaymentwallInappItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final AppCompatTextView disclaimer;

  @NonNull
  public final MaterialButton inappButton;

  @NonNull
  public final AppCompatTextView privacyPolicy;

  @NonNull
  public final AppCompatTextView terms;

  @NonNull
  public final RelativeLayout termsLayout;

  private LayoutPaymentwallInappItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descriptionTextView, @NonNull AppCompatTextView disclaimer,
      @NonNull MaterialButton inappButton, @NonNull AppCompatTextView privacyPolicy,
      @NonNull AppCompatTextView terms, @NonNull RelativeLayout termsLayout) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.disclaimer = disclaimer;
    this.inappButton = inappButton;
    this.privacyPolicy = privacyPolicy;
    this.terms = terms;
    this.termsLayout = termsLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPaymentwallInappItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, producing a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPaymentwallInappItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false keeps the returned view as the layout root, which
    // bind needs for its cast. Attaching then happens separately and requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.layout_paymentwall_inapp_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPaymentwallInappItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup here is required. Because id is reassigned just before each search, a break
    // reports the right view: if the first five are found and terms_layout is missing, id equals
    // R.id.terms_layout at the throw.
    missingId: {
      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.disclaimer;
      AppCompatTextView disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      id = R.id.inapp_button;
      MaterialButton inappButton = ViewBindings.findChildViewById(rootView, id);
      if (inappButton == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      AppCompatTextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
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

      // Reached only after all six checks pass. The ConstraintLayout cast throws
      // ClassCastException if the root has another type.
      return new LayoutPaymentwallInappItemBinding((ConstraintLayout) rootView, descriptionTextView,
          disclaimer, inappButton, privacyPolicy, terms, termsLayout);
    }
    // Builds the message from the resource name of the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
