/*
 * Wraps the views of the fragment_scheduled_content_details layout as typed fields, built by
 * inflate or by bind on an existing root. bind checks eighteen children in a fixed order and
 * aborts with a NullPointerException on the first one absent, while seven other lookups accept
 * null and leave those fields null. The object therefore holds two kinds of field: non-null ones,
 * safe to use directly, and @Nullable ones, which callers must check. The root appears twice, as
 * the private rootLayout returned by getRoot and as the public root field, while the public
 * rootView field is a separate child view.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentScheduledContentDetailsBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RelativeLayout; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout addFavoriteLayout;

  @NonNull
  public final MaterialButton audioBtn;

  @NonNull
  public final AppCompatTextView availableScheduledAudioExtraInfo;

  @NonNull
  public final LinearLayout availableScheduledAudioExtraInfoLayout;

  @NonNull
  public final AppCompatTextView availableScheduledEpubExtraInfo;

  @NonNull
  public final LinearLayout availableScheduledEpubExtraInfoLayout;

  /**
   * Declared as plain View, so callers get only View methods unless they cast it themselves.
   */
  @NonNull
  public final View buttonContainer;

  /**
   * Null when the inflated layout has no button_layout; check before use.
   */
  @Nullable
  public final LinearLayout buttonLayout;

  @NonNull
  public final View buttonSeparator;

  @Nullable
  public final CardView cardView;

  @Nullable
  public final AppCompatTextView categories;

  @Nullable
  public final ImageView closeImageView;

  @NonNull
  public final View container;

  @NonNull
  public final TextView description;

  @NonNull
  public final MaterialButton epubBtn;

  @Nullable
  public final RelativeLayout imageContainer;

  @NonNull
  public final ImageView imageViewThumb;

  @Nullable
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final View partners;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final RelativeLayout removeFavoriteLayout;

  /**
   * The same object as rootLayout and getRoot, since bind passes the root view cast to both.
   */
  @NonNull
  public final RelativeLayout root;

  /**
   * Not the root: the child found under R.id.root_view, a required view distinct from getRoot and
   * root.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final RelativeLayout shareLayout;

  /**
   * Null when the layout has no tag view; callers must check it.
   */
  @Nullable
  public final ImageView tag;

  private FragmentScheduledContentDetailsBinding(@NonNull RelativeLayout rootLayout,
      @NonNull RelativeLayout addFavoriteLayout, @NonNull MaterialButton audioBtn,
      @NonNull AppCompatTextView availableScheduledAudioExtraInfo,
      @NonNull LinearLayout availableScheduledAudioExtraInfoLayout,
      @NonNull AppCompatTextView availableScheduledEpubExtraInfo,
      @NonNull LinearLayout availableScheduledEpubExtraInfoLayout, @NonNull View buttonContainer,
      @Nullable LinearLayout buttonLayout, @NonNull View buttonSeparator, @Nullable CardView cardView,
      @Nullable AppCompatTextView categories, @Nullable ImageView closeImageView,
      @NonNull View container, @NonNull TextView description, @NonNull MaterialButton epubBtn,
      @Nullable RelativeLayout imageContainer, @NonNull ImageView imageViewThumb,
      @Nullable LinearLayout infoLayout, @NonNull TextView name, @NonNull View partners,
      @NonNull SwipeRefreshLayout refresh, @NonNull RelativeLayout removeFavoriteLayout,
      @NonNull RelativeLayout root, @NonNull View rootView, @NonNull RelativeLayout shareLayout,
      @Nullable ImageView tag) {
    this.rootLayout = rootLayout;
    this.addFavoriteLayout = addFavoriteLayout;
    this.audioBtn = audioBtn;
    this.availableScheduledAudioExtraInfo = availableScheduledAudioExtraInfo;
    this.availableScheduledAudioExtraInfoLayout = availableScheduledAudioExtraInfoLayout;
    this.availableScheduledEpubExtraInfo = availableScheduledEpubExtraInfo;
    this.availableScheduledEpubExtraInfoLayout = availableScheduledEpubExtraInfoLayout;
    this.buttonContainer = buttonContainer;
    this.buttonLayout = buttonLayout;
    this.buttonSeparator = buttonSeparator;
    this.cardView = cardView;
    this.categories = categories;
    this.closeImageView = closeImageView;
    this.container = container;
    this.description = description;
    this.epubBtn = epubBtn;
    this.imageContainer = imageContainer;
    this.imageViewThumb = imageViewThumb;
    this.infoLayout = infoLayout;
    this.name = name;
    this.partners = partners;
    this.refresh = refresh;
    this.removeFavoriteLayout = removeFavoriteLayout;
    this.root = root;
    this.rootView = rootView;
    this.shareLayout = shareLayout;
    this.tag = tag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns rootLayout, not the public rootView field, which is a different view.
    return rootLayout;
  }

  @NonNull
  public static FragmentScheduledContentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduledContentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the result, so its returned view is always this layout's root;
    // addView below then attaches it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_scheduled_content_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduledContentDetailsBinding bind(@NonNull View rootView) {
    // Views looked up without a null check are optional in some layout variants.
    int id;
    missingId: {
      // id is assigned before each required lookup so that a break leaves it naming the view that
      // was not found.
      id = R.id.add_favorite_layout;
      RelativeLayout addFavoriteLayout = ViewBindings.findChildViewById(rootView, id);
      if (addFavoriteLayout == null) {
        break missingId;
      }

      id = R.id.audio_btn;
      MaterialButton audioBtn = ViewBindings.findChildViewById(rootView, id);
      if (audioBtn == null) {
        break missingId;
      }

      id = R.id.available_scheduled_audio_extra_info;
      // The variable's type fixes the cast applied to the lookup, so a view of the wrong class
      // throws ClassCastException here instead of being reported as missing.
      AppCompatTextView availableScheduledAudioExtraInfo = ViewBindings.findChildViewById(rootView, id);
      if (availableScheduledAudioExtraInfo == null) {
        break missingId;
      }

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

      id = R.id.available_scheduled_epub_extra_info_layout;
      LinearLayout availableScheduledEpubExtraInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (availableScheduledEpubExtraInfoLayout == null) {
        break missingId;
      }

      id = R.id.button_container;
      View buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      // No id assignment or break: a null result goes straight into the nullable field and never
      // fails binding.
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, R.id.button_layout);

      id = R.id.button_separator;
      View buttonSeparator = ViewBindings.findChildViewById(rootView, id);
      if (buttonSeparator == null) {
        break missingId;
      }

      // Optional like buttonLayout; the same null-tolerant lookup is used for categories and
      // closeImageView below.
      CardView cardView = ViewBindings.findChildViewById(rootView, R.id.card_view);

      AppCompatTextView categories = ViewBindings.findChildViewById(rootView, R.id.categories);

      ImageView closeImageView = ViewBindings.findChildViewById(rootView, R.id.close_image_view);

      id = R.id.container;
      View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.epub_btn;
      MaterialButton epubBtn = ViewBindings.findChildViewById(rootView, id);
      if (epubBtn == null) {
        break missingId;
      }

      // imageContainer and infoLayout below are optional too, so their absence leaves those fields
      // null.
      RelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, R.id.image_container);

      id = R.id.image_view_thumb;
      ImageView imageViewThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewThumb == null) {
        break missingId;
      }

      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, R.id.info_layout);

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.partners;
      View partners = ViewBindings.findChildViewById(rootView, id);
      if (partners == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.remove_favorite_layout;
      RelativeLayout removeFavoriteLayout = ViewBindings.findChildViewById(rootView, id);
      if (removeFavoriteLayout == null) {
        break missingId;
      }

      // No lookup: this is the view being bound, cast, and the constructor receives it again as
      // rootLayout, so the two fields always refer to the same object.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.root_view;
      // Named rootView1 because rootView is already the parameter; it is looked up and required
      // like the other children, so a missing root_view fails binding with that id.
      View rootView1 = ViewBindings.findChildViewById(rootView, id);
      if (rootView1 == null) {
        break missingId;
      }

      id = R.id.share_layout;
      RelativeLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      // Last lookup and optional, so it cannot trigger the exception below.
      ImageView tag = ViewBindings.findChildViewById(rootView, R.id.tag);

      // The root must be a RelativeLayout for both this cast and the one stored in root; any other
      // class throws ClassCastException.
      return new FragmentScheduledContentDetailsBinding((RelativeLayout) rootView, addFavoriteLayout,
          audioBtn, availableScheduledAudioExtraInfo, availableScheduledAudioExtraInfoLayout,
          availableScheduledEpubExtraInfo, availableScheduledEpubExtraInfoLayout, buttonContainer,
          buttonLayout, buttonSeparator, cardView, categories, closeImageView, container,
          description, epubBtn, imageContainer, imageViewThumb, infoLayout, name, partners,
          refresh, removeFavoriteLayout, root, rootView1, shareLayout, tag);
    }
    // Only required views can appear here; for example, if every view through epub_btn is present
    // except epub_btn, id is R.id.epub_btn and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
