/*
 * Gives typed access to the views of the fragment_swap_details layout, split into required views,
 * which must exist, and optional ones that may be null. The inflate overloads inflate the layout
 * and pass its root to bind, which can also be called directly on a root that is already inflated.
 * bind walks the IDs in a fixed order, checks only the required ones for null, casts the root to
 * RelativeLayout and hands everything to the private constructor. The first missing required ID
 * aborts binding with a NullPointerException that names it, so a returned instance has every
 * @NonNull field set.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentSwapDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot. The same object is also exposed as the public root field, while the
   * public rootView field is a separate NestedScrollView found by ID.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @Nullable
  public final RelativeLayout addFavoriteLayout;

  @Nullable
  public final ImageView badgePlan;

  @Nullable
  public final LinearLayout bottomOptionsLayout;

  /**
   * Typed as plain View, so only View methods are usable without a cast. The same holds for
   * container, partners, sizeLayout, swapDateLayout and swapLayout.
   */
  @NonNull
  public final View buttonContainer;

  @Nullable
  public final LinearLayout buttonLayout;

  @Nullable
  public final CardView cardView;

  @Nullable
  public final AppCompatTextView categories;

  @Nullable
  public final ImageView closeImageView;

  @Nullable
  public final AppCompatTextView concluded;

  @Nullable
  public final AppCompatTextView concludedDisclaimer;

  @Nullable
  public final AppCompatTextView concludedNextContentListTitle;

  @Nullable
  public final RecyclerView concludedRecomendationRecyclerView;

  @NonNull
  public final View container;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView iconConnection;

  @Nullable
  public final RelativeLayout imageContainer;

  @NonNull
  public final ImageView imageViewThumb;

  @NonNull
  public final TextView name;

  @NonNull
  public final RelativeLayout networkError;

  @NonNull
  public final View partners;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @Nullable
  public final RelativeLayout removeFavoriteLayout;

  /**
   * Same object as rootLayout, obtained by casting the bind argument rather than by an ID lookup.
   */
  @NonNull
  public final RelativeLayout root;

  /**
   * Not the object returned by getRoot: it is the descendant with ID root_view, or null if that ID
   * is absent.
   */
  @Nullable
  public final NestedScrollView rootView;

  @NonNull
  public final AppCompatButton sendButton;

  /**
   * Typed MaterialButton, unlike the AppCompatButton fields, so Material button methods are
   * available on it when it is non-null.
   */
  @Nullable
  public final MaterialButton shareButton;

  @NonNull
  public final RelativeLayout shareLayout;

  @Nullable
  public final AppCompatTextView shareTextView;

  @NonNull
  public final View sizeLayout;

  @NonNull
  public final AppCompatTextView sizeSubtitleTextView;

  @NonNull
  public final AppCompatTextView sizeTitleTextView;

  @NonNull
  public final AppCompatButton swapButton;

  @NonNull
  public final View swapDateLayout;

  @NonNull
  public final AppCompatTextView swapDateTextView;

  @NonNull
  public final View swapLayout;

  @NonNull
  public final AppCompatTextView swapTextView;

  @NonNull
  public final ImageView tag;

  @Nullable
  public final ConstraintLayout tagLayout;

  @NonNull
  public final TextView textConnection;

  @NonNull
  public final TextView textConnectionTitle;

  @NonNull
  public final AppCompatButton trialBtn;

  @NonNull
  public final AppCompatButton tryAgain;

  @Nullable
  public final ImageView typeImage;

  /**
   * Parameters follow the field order. bind passes required views only after their null checks,
   * and optional ones exactly as found, possibly null.
   */
  private FragmentSwapDetailsBinding(@NonNull RelativeLayout rootLayout,
      @Nullable RelativeLayout addFavoriteLayout, @Nullable ImageView badgePlan,
      @Nullable LinearLayout bottomOptionsLayout, @NonNull View buttonContainer,
      @Nullable LinearLayout buttonLayout, @Nullable CardView cardView,
      @Nullable AppCompatTextView categories, @Nullable ImageView closeImageView,
      @Nullable AppCompatTextView concluded, @Nullable AppCompatTextView concludedDisclaimer,
      @Nullable AppCompatTextView concludedNextContentListTitle,
      @Nullable RecyclerView concludedRecomendationRecyclerView, @NonNull View container,
      @NonNull TextView description, @NonNull ImageView iconConnection,
      @Nullable RelativeLayout imageContainer, @NonNull ImageView imageViewThumb,
      @NonNull TextView name, @NonNull RelativeLayout networkError, @NonNull View partners,
      @NonNull SwipeRefreshLayout refresh, @Nullable RelativeLayout removeFavoriteLayout,
      @NonNull RelativeLayout root, @Nullable NestedScrollView rootView,
      @NonNull AppCompatButton sendButton, @Nullable MaterialButton shareButton,
      @NonNull RelativeLayout shareLayout, @Nullable AppCompatTextView shareTextView,
      @NonNull View sizeLayout, @NonNull AppCompatTextView sizeSubtitleTextView,
      @NonNull AppCompatTextView sizeTitleTextView, @NonNull AppCompatButton swapButton,
      @NonNull View swapDateLayout, @NonNull AppCompatTextView swapDateTextView,
      @NonNull View swapLayout, @NonNull AppCompatTextView swapTextView, @NonNull ImageView tag,
      @Nullable ConstraintLayout tagLayout, @NonNull TextView textConnection,
      @NonNull TextView textConnectionTitle, @NonNull AppCompatButton trialBtn,
      @NonNull AppCompatButton tryAgain, @Nullable ImageView typeImage) {
    this.rootLayout = rootLayout;
    this.addFavoriteLayout = addFavoriteLayout;
    this.badgePlan = badgePlan;
    this.bottomOptionsLayout = bottomOptionsLayout;
    this.buttonContainer = buttonContainer;
    this.buttonLayout = buttonLayout;
    this.cardView = cardView;
    this.categories = categories;
    this.closeImageView = closeImageView;
    this.concluded = concluded;
    this.concludedDisclaimer = concludedDisclaimer;
    this.concludedNextContentListTitle = concludedNextContentListTitle;
    this.concludedRecomendationRecyclerView = concludedRecomendationRecyclerView;
    this.container = container;
    this.description = description;
    this.iconConnection = iconConnection;
    this.imageContainer = imageContainer;
    this.imageViewThumb = imageViewThumb;
    this.name = name;
    this.networkError = networkError;
    this.partners = partners;
    this.refresh = refresh;
    this.removeFavoriteLayout = removeFavoriteLayout;
    this.root = root;
    this.rootView = rootView;
    this.sendButton = sendButton;
    this.shareButton = shareButton;
    this.shareLayout = shareLayout;
    this.shareTextView = shareTextView;
    this.sizeLayout = sizeLayout;
    this.sizeSubtitleTextView = sizeSubtitleTextView;
    this.sizeTitleTextView = sizeTitleTextView;
    this.swapButton = swapButton;
    this.swapDateLayout = swapDateLayout;
    this.swapDateTextView = swapDateTextView;
    this.swapLayout = swapLayout;
    this.swapTextView = swapTextView;
    this.tag = tag;
    this.tagLayout = tagLayout;
    this.textConnection = textConnection;
    this.textConnectionTitle = textConnectionTitle;
    this.trialBtn = trialBtn;
    this.tryAgain = tryAgain;
    this.typeImage = typeImage;
  }

  /**
   * Returns rootLayout, the bind argument cast to RelativeLayout, not the rootView field.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentSwapDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores layout params on the layout's root tag, so the returned
    // root has none until it is added to a view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSwapDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root rather than parent, which is
    // what bind expects.
    View root = inflater.inflate(R.layout.fragment_swap_details, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSwapDetailsBinding bind(@NonNull View rootView) {
    // Optional views may be absent in some layout variants and stay null;
    // the first missing required view is reported by name.
    int id;
    // Optional lookups pass their ID directly and never assign id or break, so id always names the
    // last required view tried. A new optional view added here must follow that pattern. Every
    // break must come after id is set, since id is read after the block.
    missingId: {
      // These three optional results are discarded if the first required lookup, button_container,
      // fails, because the exception is thrown before the constructor runs.
      RelativeLayout addFavoriteLayout = ViewBindings.findChildViewById(rootView, R.id.add_favorite_layout);

      ImageView badgePlan = ViewBindings.findChildViewById(rootView, R.id.badge_plan);

      LinearLayout bottomOptionsLayout = ViewBindings.findChildViewById(rootView, R.id.bottom_options_layout);

      // First required check. Because of this order, a layout missing both button_container and
      // container reports only button_container.
      id = R.id.button_container;
      View buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, R.id.button_layout);

      CardView cardView = ViewBindings.findChildViewById(rootView, R.id.card_view);

      AppCompatTextView categories = ViewBindings.findChildViewById(rootView, R.id.categories);

      ImageView closeImageView = ViewBindings.findChildViewById(rootView, R.id.close_image_view);

      AppCompatTextView concluded = ViewBindings.findChildViewById(rootView, R.id.concluded);

      AppCompatTextView concludedDisclaimer = ViewBindings.findChildViewById(rootView, R.id.concluded_disclaimer);

      AppCompatTextView concludedNextContentListTitle = ViewBindings.findChildViewById(rootView,
          R.id.concluded_next_content_list_title);

      RecyclerView concludedRecomendationRecyclerView = ViewBindings.findChildViewById(rootView,
          R.id.concluded_recomendation_recycler_view);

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

      id = R.id.icon_connection;
      ImageView iconConnection = ViewBindings.findChildViewById(rootView, id);
      if (iconConnection == null) {
        break missingId;
      }

      // Optional even though it sits between required lookups; a missing image_container does not
      // stop binding.
      RelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, R.id.image_container);

      id = R.id.image_view_thumb;
      ImageView imageViewThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewThumb == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.network_error;
      RelativeLayout networkError = ViewBindings.findChildViewById(rootView, id);
      if (networkError == null) {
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

      // removeFavoriteLayout and addFavoriteLayout are both optional, so either, both or neither
      // may be null.
      RelativeLayout removeFavoriteLayout = ViewBindings.findChildViewById(rootView, R.id.remove_favorite_layout);

      // Cast rather than looked up, because findChildViewById searches below rootView and would
      // not return the root. Throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout root = (RelativeLayout) rootView;

      // Named rootView_ because the parameter already uses rootView; it fills the public rootView
      // field.
      NestedScrollView rootView_ = ViewBindings.findChildViewById(rootView, R.id.root_view);

      id = R.id.send_button;
      AppCompatButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // Uses the resource ID named shareButton, so a layout that only defines share_button leaves
      // this null.
      MaterialButton shareButton = ViewBindings.findChildViewById(rootView, R.id.shareButton);

      id = R.id.share_layout;
      RelativeLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      AppCompatTextView shareTextView = ViewBindings.findChildViewById(rootView, R.id.share_text_view);

      id = R.id.size_layout;
      View sizeLayout = ViewBindings.findChildViewById(rootView, id);
      if (sizeLayout == null) {
        break missingId;
      }

      id = R.id.size_subtitle_text_view;
      AppCompatTextView sizeSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (sizeSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.size_title_text_view;
      AppCompatTextView sizeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (sizeTitleTextView == null) {
        break missingId;
      }

      id = R.id.swap_button;
      AppCompatButton swapButton = ViewBindings.findChildViewById(rootView, id);
      if (swapButton == null) {
        break missingId;
      }

      id = R.id.swap_date_layout;
      View swapDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (swapDateLayout == null) {
        break missingId;
      }

      id = R.id.swap_date_text_view;
      AppCompatTextView swapDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (swapDateTextView == null) {
        break missingId;
      }

      id = R.id.swap_layout;
      View swapLayout = ViewBindings.findChildViewById(rootView, id);
      if (swapLayout == null) {
        break missingId;
      }

      id = R.id.swap_text_view;
      AppCompatTextView swapTextView = ViewBindings.findChildViewById(rootView, id);
      if (swapTextView == null) {
        break missingId;
      }

      id = R.id.tag;
      ImageView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      ConstraintLayout tagLayout = ViewBindings.findChildViewById(rootView, R.id.tag_layout);

      id = R.id.text_connection;
      TextView textConnection = ViewBindings.findChildViewById(rootView, id);
      if (textConnection == null) {
        break missingId;
      }

      id = R.id.text_connection_title;
      TextView textConnectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textConnectionTitle == null) {
        break missingId;
      }

      id = R.id.trial_btn;
      AppCompatButton trialBtn = ViewBindings.findChildViewById(rootView, id);
      if (trialBtn == null) {
        break missingId;
      }

      id = R.id.try_again;
      AppCompatButton tryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tryAgain == null) {
        break missingId;
      }

      // Last lookup, optional. Reaching it means every required view was found and the root cast
      // succeeded, so the constructor call below goes through.
      ImageView typeImage = ViewBindings.findChildViewById(rootView, R.id.type_image);

      // Arguments must match the constructor's parameter order. Many neighbours share a type, such
      // as the AppCompatTextView and View parameters, so swapping two of them would still compile
      // and silently mix up the fields.
      return new FragmentSwapDetailsBinding((RelativeLayout) rootView, addFavoriteLayout, badgePlan,
          bottomOptionsLayout, buttonContainer, buttonLayout, cardView, categories, closeImageView,
          concluded, concludedDisclaimer, concludedNextContentListTitle,
          concludedRecomendationRecyclerView, container, description, iconConnection, imageContainer,
          imageViewThumb, name, networkError, partners, refresh, removeFavoriteLayout, root,
          rootView_, sendButton, shareButton, shareLayout, shareTextView, sizeLayout,
          sizeSubtitleTextView, sizeTitleTextView, swapButton, swapDateLayout, swapDateTextView,
          swapLayout, swapTextView, tag, tagLayout, textConnection, textConnectionTitle, trialBtn,
          tryAgain, typeImage);
    }
    // Reached only via a break. For example, if every view up to partners is present but refresh
    // is missing, id is R.id.refresh here and the message ends with id/refresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
