/*
 * Binds the activity_historic_consume layout, whose root is a ConstraintLayout, to twenty-five
 * typed view fields. inflate creates the tree and passes its root to bind. bind looks up each
 * child by id in alphabetical field order and stops at the first one absent, throwing with that
 * id's resource name. Only when all twenty-five are found is the holder built. Label, layout and
 * value views come in three parallel sets under the audiobook, ebook and minibook ids. Alongside
 * them are image views, two buttons, a toolbar, a RecyclerView and the app's own ProgressBarView.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;
import br.com.gardelin.utils.ProgressBarView;

import com.google.android.material.button.MaterialButton;

public final class ActivityHistoricConsumeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Label, layout and value views for the audiobook ids. The ebook and minibook fields below
   * repeat the same three types under their own ids.
   */
  @NonNull
  public final AppCompatTextView audiobookLabel;

  @NonNull
  public final RelativeLayout audiobookLayout;

  @NonNull
  public final TextView audiobookValue;

  /**
   * Declared as MaterialButton, so the view under this id must be that class or a subclass, as
   * must shareButton's.
   */
  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final AppCompatTextView bottomText;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView ebookLabel;

  @NonNull
  public final RelativeLayout ebookLayout;

  @NonNull
  public final TextView ebookValue;

  /**
   * Declared as the app's ProgressBarView, so the layout must use that class under
   * R.id.hcProgressbar or binding fails with ClassCastException.
   */
  @NonNull
  public final ProgressBarView hcProgressbar;

  @NonNull
  public final TextView historicTitle;

  /**
   * One of four AppCompatImageView fields bound under the imv ids. Each has a separate id, and all
   * four must be present.
   */
  @NonNull
  public final AppCompatImageView imvAudiobook;

  @NonNull
  public final AppCompatImageView imvEbook;

  @NonNull
  public final AppCompatImageView imvMinibook;

  @NonNull
  public final AppCompatImageView imvPlaceholder;

  /**
   * A plain TextView, unlike the AppCompatTextView fields, so any TextView subclass under this id
   * binds.
   */
  @NonNull
  public final TextView labelDescriptionHistoricText;

  /**
   * layoutConsumeInfo is a LinearLayout and layoutInfo a RelativeLayout. These declared types must
   * match the classes the layout uses under those ids.
   */
  @NonNull
  public final LinearLayout layoutConsumeInfo;

  @NonNull
  public final RelativeLayout layoutInfo;

  @NonNull
  public final AppCompatTextView minibookLabel;

  @NonNull
  public final RelativeLayout minibookLayout;

  @NonNull
  public final TextView minibookValue;

  /**
   * Bound as found. Nothing here sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvHistoricFilter;

  @NonNull
  public final MaterialButton shareButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Last in both field and lookup order, so it is reported missing only when every other view was
   * found.
   */
  @NonNull
  public final AppCompatImageView winBadge;

  /**
   * Private, so the holder can only come from bind, which checks that every argument was found.
   * The parameters follow the order of the fields.
   */
  private ActivityHistoricConsumeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView audiobookLabel, @NonNull RelativeLayout audiobookLayout,
      @NonNull TextView audiobookValue, @NonNull MaterialButton backButton,
      @NonNull AppCompatTextView bottomText, @NonNull AppCompatTextView description,
      @NonNull AppCompatTextView ebookLabel, @NonNull RelativeLayout ebookLayout,
      @NonNull TextView ebookValue, @NonNull ProgressBarView hcProgressbar,
      @NonNull TextView historicTitle, @NonNull AppCompatImageView imvAudiobook,
      @NonNull AppCompatImageView imvEbook, @NonNull AppCompatImageView imvMinibook,
      @NonNull AppCompatImageView imvPlaceholder, @NonNull TextView labelDescriptionHistoricText,
      @NonNull LinearLayout layoutConsumeInfo, @NonNull RelativeLayout layoutInfo,
      @NonNull AppCompatTextView minibookLabel, @NonNull RelativeLayout minibookLayout,
      @NonNull TextView minibookValue, @NonNull RecyclerView rvHistoricFilter,
      @NonNull MaterialButton shareButton, @NonNull Toolbar toolbar,
      @NonNull AppCompatImageView winBadge) {
    this.rootView = rootView;
    this.audiobookLabel = audiobookLabel;
    this.audiobookLayout = audiobookLayout;
    this.audiobookValue = audiobookValue;
    this.backButton = backButton;
    this.bottomText = bottomText;
    this.description = description;
    this.ebookLabel = ebookLabel;
    this.ebookLayout = ebookLayout;
    this.ebookValue = ebookValue;
    this.hcProgressbar = hcProgressbar;
    this.historicTitle = historicTitle;
    this.imvAudiobook = imvAudiobook;
    this.imvEbook = imvEbook;
    this.imvMinibook = imvMinibook;
    this.imvPlaceholder = imvPlaceholder;
    this.labelDescriptionHistoricText = labelDescriptionHistoricText;
    this.layoutConsumeInfo = layoutConsumeInfo;
    this.layoutInfo = layoutInfo;
    this.minibookLabel = minibookLabel;
    this.minibookLayout = minibookLayout;
    this.minibookValue = minibookValue;
    this.rvHistoricFilter = rvHistoricFilter;
    this.shareButton = shareButton;
    this.toolbar = toolbar;
    this.winBadge = winBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoricConsumeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attach. The root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoricConsumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, since the inflater never attaches. A true
    // attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_historic_consume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root was added, so a missing view throws while the root is already in
    // the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityHistoricConsumeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is reassigned before each of the twenty-five lookups, so on a break it holds the first
    // absent id in this order. With both backButton and winBadge missing, the message names
    // backButton.
    missingId: {
      id = R.id.audiobookLabel;
      AppCompatTextView audiobookLabel = ViewBindings.findChildViewById(rootView, id);
      if (audiobookLabel == null) {
        break missingId;
      }

      id = R.id.audiobookLayout;
      RelativeLayout audiobookLayout = ViewBindings.findChildViewById(rootView, id);
      if (audiobookLayout == null) {
        break missingId;
      }

      id = R.id.audiobookValue;
      TextView audiobookValue = ViewBindings.findChildViewById(rootView, id);
      if (audiobookValue == null) {
        break missingId;
      }

      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottomText;
      AppCompatTextView bottomText = ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.ebookLabel;
      AppCompatTextView ebookLabel = ViewBindings.findChildViewById(rootView, id);
      if (ebookLabel == null) {
        break missingId;
      }

      id = R.id.ebookLayout;
      RelativeLayout ebookLayout = ViewBindings.findChildViewById(rootView, id);
      if (ebookLayout == null) {
        break missingId;
      }

      id = R.id.ebookValue;
      TextView ebookValue = ViewBindings.findChildViewById(rootView, id);
      if (ebookValue == null) {
        break missingId;
      }

      // A view found under this id that is not a ProgressBarView fails with ClassCastException
      // here, not with the missing-id message.
      id = R.id.hcProgressbar;
      ProgressBarView hcProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (hcProgressbar == null) {
        break missingId;
      }

      id = R.id.historicTitle;
      TextView historicTitle = ViewBindings.findChildViewById(rootView, id);
      if (historicTitle == null) {
        break missingId;
      }

      id = R.id.imvAudiobook;
      AppCompatImageView imvAudiobook = ViewBindings.findChildViewById(rootView, id);
      if (imvAudiobook == null) {
        break missingId;
      }

      id = R.id.imvEbook;
      AppCompatImageView imvEbook = ViewBindings.findChildViewById(rootView, id);
      if (imvEbook == null) {
        break missingId;
      }

      id = R.id.imvMinibook;
      AppCompatImageView imvMinibook = ViewBindings.findChildViewById(rootView, id);
      if (imvMinibook == null) {
        break missingId;
      }

      id = R.id.imvPlaceholder;
      AppCompatImageView imvPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (imvPlaceholder == null) {
        break missingId;
      }

      id = R.id.labelDescriptionHistoricText;
      TextView labelDescriptionHistoricText = ViewBindings.findChildViewById(rootView, id);
      if (labelDescriptionHistoricText == null) {
        break missingId;
      }

      id = R.id.layoutConsumeInfo;
      LinearLayout layoutConsumeInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutConsumeInfo == null) {
        break missingId;
      }

      id = R.id.layoutInfo;
      RelativeLayout layoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfo == null) {
        break missingId;
      }

      id = R.id.minibookLabel;
      AppCompatTextView minibookLabel = ViewBindings.findChildViewById(rootView, id);
      if (minibookLabel == null) {
        break missingId;
      }

      id = R.id.minibookLayout;
      RelativeLayout minibookLayout = ViewBindings.findChildViewById(rootView, id);
      if (minibookLayout == null) {
        break missingId;
      }

      id = R.id.minibookValue;
      TextView minibookValue = ViewBindings.findChildViewById(rootView, id);
      if (minibookValue == null) {
        break missingId;
      }

      id = R.id.rvHistoricFilter;
      RecyclerView rvHistoricFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvHistoricFilter == null) {
        break missingId;
      }

      id = R.id.shareButton;
      MaterialButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // R.id.toolbar is also bound by other layouts' holders. The lookup stays within rootView's
      // tree, so only this layout's toolbar binds.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.winBadge;
      AppCompatImageView winBadge = ViewBindings.findChildViewById(rootView, id);
      if (winBadge == null) {
        break missingId;
      }

      // Reached only after all twenty-five checks pass. The ConstraintLayout cast requires that
      // root type, and the same rootView object becomes getRoot().
      return new ActivityHistoricConsumeBinding((ConstraintLayout) rootView, audiobookLabel,
          audiobookLayout, audiobookValue, backButton, bottomText, description, ebookLabel,
          ebookLayout, ebookValue, hcProgressbar, historicTitle, imvAudiobook, imvEbook,
          imvMinibook, imvPlaceholder, labelDescriptionHistoricText, layoutConsumeInfo, layoutInfo,
          minibookLabel, minibookLayout, minibookValue, rvHistoricFilter, shareButton, toolbar,
          winBadge);
    }
    // getResourceName turns the integer id back into its package:type/entry name for the message.
    // It is called only on failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
