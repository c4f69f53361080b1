/*
 * Holds typed references to the views of the layout_card_item layout, so callers reach them
 * without repeated id lookups. Both inflate overloads build the view tree from
 * R.layout.layout_card_item and pass it to bind. bind looks up each of the eight required child
 * views by id and then calls the private constructor. bind can also be called directly on a view
 * tree inflated elsewhere. Once built, the binding keeps no other state and every public field is
 * final.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;
import br.com.gardelin.utils.BottomCropImage;

public final class LayoutCardItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardImage;

  @NonNull
  public final View cardItemViewSelected;

  @NonNull
  public final RelativeLayout cardLayout;

  @NonNull
  public final BottomCropImage image;

  @NonNull
  public final AppCompatTextView name;

  /**
   * This is a child CardView found by R.id.root below the outer RelativeLayout, not the view that
   * getRoot returns.
   */
  @NonNull
  public final CardView root;

  @NonNull
  public final ImageView tag;

  @NonNull
  public final ImageView typeImage;

  private LayoutCardItemBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardImage,
      @NonNull View cardItemViewSelected, @NonNull RelativeLayout cardLayout,
      @NonNull BottomCropImage image, @NonNull AppCompatTextView name, @NonNull CardView root,
      @NonNull ImageView tag, @NonNull ImageView typeImage) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.cardItemViewSelected = cardItemViewSelected;
    this.cardLayout = cardLayout;
    this.image = image;
    this.name = name;
    this.root = root;
    this.tag = tag;
    this.typeImage = typeImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout attributes are not turned into layout params and
    // the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned view is the layout's own root rather
    // than the parent. A non-null parent still supplies the layout params, and attaching is left
    // to the explicit addView below.
    View root = inflater.inflate(R.layout.layout_card_item, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null, so callers
      // that attach must pass a parent.
      parent.addView(root);
    }
    // bind runs after any addView, so a missing child view is reported only after the root has
    // already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static LayoutCardItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, so when several views are absent the exception names the
      // earliest one; with both card_image and tag missing, only card_image is reported.
      id = R.id.card_image;
      CardView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.card_item_view_selected;
      View cardItemViewSelected = ViewBindings.findChildViewById(rootView, id);
      if (cardItemViewSelected == null) {
        break missingId;
      }

      id = R.id.card_layout;
      RelativeLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.image;
      BottomCropImage image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.root;
      CardView root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.tag;
      ImageView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.type_image;
      ImageView typeImage = ViewBindings.findChildViewById(rootView, id);
      if (typeImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound tree's root is not a RelativeLayout, and
      // this happens only after all eight lookups have succeeded.
      return new LayoutCardItemBinding((RelativeLayout) rootView, cardImage, cardItemViewSelected,
          cardLayout, image, name, root, tag, typeImage);
    }
    // getResourceName turns the numeric id into its "package:type/entry" name for the message; a
    // missing card_item_view_selected gives a message ending in ":id/card_item_view_selected".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
