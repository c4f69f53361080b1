/*
 * Binds the tutorial layout to one object with typed, non-null fields, so callers need no per-view
 * lookups. Both inflate overloads create the view tree and pass it to bind, or a caller can call
 * bind on a tree it already has. bind finds six descendant views by ID in a fixed order. It builds
 * the binding only when all six are present, and otherwise throws an exception that names the
 * first absent ID. All fields are final and set once by the private constructor.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import br.com.gardelin.R;

import com.google.android.material.tabs.TabLayout;

public final class FragmentTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final TextView actionSkip;

  @NonNull
  public final Guideline buttonsGuideline;

  @NonNull
  public final Guideline tabGuideline;

  @NonNull
  public final TabLayout tutorialTabLayout;

  @NonNull
  public final ViewPager2 tutorialViewPager;

  private FragmentTutorialBinding(@NonNull ConstraintLayout rootView, @NonNull TextView action,
      @NonNull TextView actionSkip, @NonNull Guideline buttonsGuideline,
      @NonNull Guideline tabGuideline, @NonNull TabLayout tutorialTabLayout,
      @NonNull ViewPager2 tutorialViewPager) {
    this.rootView = rootView;
    this.action = action;
    this.actionSkip = actionSkip;
    this.buttonsGuideline = buttonsGuideline;
    this.tabGuideline = tabGuideline;
    this.tutorialTabLayout = tutorialTabLayout;
    this.tutorialViewPager = tutorialViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attach set to false, so it only supplies layout parameters;
    // attaching happens through addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labelled block while id still holds the ID just
    // tried, so the code after the block can report which view was missing; the lookups stop at
    // the first gap.
    missingId: {
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.action_skip;
      TextView actionSkip = ViewBindings.findChildViewById(rootView, id);
      if (actionSkip == null) {
        break missingId;
      }

      id = R.id.buttons_guideline;
      Guideline buttonsGuideline = ViewBindings.findChildViewById(rootView, id);
      if (buttonsGuideline == null) {
        break missingId;
      }

      id = R.id.tab_guideline;
      Guideline tabGuideline = ViewBindings.findChildViewById(rootView, id);
      if (tabGuideline == null) {
        break missingId;
      }

      id = R.id.tutorial_tab_layout;
      TabLayout tutorialTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTabLayout == null) {
        break missingId;
      }

      id = R.id.tutorial_view_pager;
      ViewPager2 tutorialViewPager = ViewBindings.findChildViewById(rootView, id);
      if (tutorialViewPager == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentTutorialBinding((ConstraintLayout) rootView, action, actionSkip,
          buttonsGuideline, tabGuideline, tutorialTabLayout, tutorialViewPager);
    }
    // getResourceName turns the numeric ID into its package-qualified resource name, which makes
    // the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
