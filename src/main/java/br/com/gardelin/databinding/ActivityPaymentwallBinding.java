/*
 * Holds direct references to the views of the activity_paymentwall layout, so callers can reach
 * them without their own findViewById calls. A caller gets an instance from inflate, which builds
 * the layout and hands its root to bind, or from bind alone on a view tree that already exists.
 * bind looks up nine children by ID in a fixed order and, if all are found, passes them to the
 * private constructor. The first one not found stops the lookup and is reported by its resource
 * name. All fields are final, so a binding stays tied to the tree it was made from.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;
import br.com.gardelin.utils.ProgressBarView;

import com.google.android.material.button.MaterialButton;

/**
 * Instances come only from bind, since the constructor is private; inflate reaches the constructor
 * through bind as well.
 */
public final class ActivityPaymentwallBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline imageIndicatorGuideline;

  @NonNull
  public final Guideline imageTopIndicatorGuideline;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBarView progressBar;

  @NonNull
  public final Guideline recyclerViewIndicatorGuideline;

  @NonNull
  public final MaterialButton restoreBtn;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView userPlanIndicator;

  @NonNull
  public final View userPlanIndicatorBackground;

  /**
   * Only stores the references; bind has already checked each child for null before calling this.
   */
  private ActivityPaymentwallBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline imageIndicatorGuideline, @NonNull Guideline imageTopIndicatorGuideline,
      @NonNull RecyclerView list, @NonNull ProgressBarView progressBar,
      @NonNull Guideline recyclerViewIndicatorGuideline, @NonNull MaterialButton restoreBtn,
      @NonNull Toolbar toolbar, @NonNull ImageView userPlanIndicator,
      @NonNull View userPlanIndicatorBackground) {
    this.rootView = rootView;
    this.imageIndicatorGuideline = imageIndicatorGuideline;
    this.imageTopIndicatorGuideline = imageTopIndicatorGuideline;
    this.list = list;
    this.progressBar = progressBar;
    this.recyclerViewIndicatorGuideline = recyclerViewIndicatorGuideline;
    this.restoreBtn = restoreBtn;
    this.toolbar = toolbar;
    this.userPlanIndicator = userPlanIndicator;
    this.userPlanIndicatorBackground = userPlanIndicatorBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentwallBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the tree is left detached, and the root's layout_
    // attributes from XML have no parent to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentwallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. Parent is still
    // passed so that the root gets layout params made for that parent.
    View root = inflater.inflate(R.layout.activity_paymentwall, parent, false);
    // Attaching is done by hand here, so parent must be non-null whenever attachToParent is true,
    // because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Inflates nothing; the tree must already have a ConstraintLayout root with all nine IDs among
   * its descendants, since findChildViewById searches the root's children and below, not the root
   * itself.
   */
  @NonNull
  public static ActivityPaymentwallBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    // A break leaves this labeled block, skips the constructor call and falls through to the
    // exception code below, with id still holding the ID that failed.
    missingId: {
      id = R.id.image_indicator_guideline;
      Guideline imageIndicatorGuideline = ViewBindings.findChildViewById(rootView, id);
      if (imageIndicatorGuideline == null) {
        break missingId;
      }

      id = R.id.image_top_indicator_guideline;
      Guideline imageTopIndicatorGuideline = ViewBindings.findChildViewById(rootView, id);
      if (imageTopIndicatorGuideline == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBarView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView_indicator_guideline;
      Guideline recyclerViewIndicatorGuideline = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewIndicatorGuideline == null) {
        break missingId;
      }

      id = R.id.restore_btn;
      MaterialButton restoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (restoreBtn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_plan_indicator;
      ImageView userPlanIndicator = ViewBindings.findChildViewById(rootView, id);
      if (userPlanIndicator == null) {
        break missingId;
      }

      id = R.id.user_plan_indicator_background;
      View userPlanIndicatorBackground = ViewBindings.findChildViewById(rootView, id);
      if (userPlanIndicatorBackground == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the root
      // is not a ConstraintLayout, and that is checked only after all the child lookups.
      return new ActivityPaymentwallBinding((ConstraintLayout) rootView, imageIndicatorGuideline,
          imageTopIndicatorGuideline, list, progressBar, recyclerViewIndicatorGuideline,
          restoreBtn, toolbar, userPlanIndicator, userPlanIndicatorBackground);
    }
    // getResourceName gives the full package:type/entry form of the ID, for example
    // "br.com.gardelin:id/list".
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without restore_btn stops at that lookup and throws with a message
    // ending in br.com.gardelin:id/restore_btn; the views after it in the order are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
