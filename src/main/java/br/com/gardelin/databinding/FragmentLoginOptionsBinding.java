/*
 * Binds the login-options layout, which holds an app bar, a toolbar, a logo, a title and subtitle,
 * and a RecyclerView. Inflation goes through bind. bind finds the six required children by id and
 * then builds the instance through the private constructor. The first missing child ends binding
 * with a NullPointerException naming it. The root RelativeLayout is exposed both by getRoot and by
 * the root field.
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

import com.google.android.material.appbar.AppBarLayout;

public final class FragmentLoginOptionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Refers to rootView itself, because bind fills it from the cast root and not from a lookup.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AppCompatTextView textSectionSubtitle;

  @NonNull
  public final AppCompatTextView textSectionTitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private: instances come only from bind, after every view is known to be non-null.
   */
  private FragmentLoginOptionsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView logo, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout root, @NonNull AppCompatTextView textSectionSubtitle,
      @NonNull AppCompatTextView textSectionTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.logo = logo;
    this.recyclerView = recyclerView;
    this.root = root;
    this.textSectionSubtitle = textSectionSubtitle;
    this.textSectionTitle = textSectionTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the layout's root layout_ attributes produce no layout params at this
    // point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left false so that the inflater returns the inflated root rather than the
    // parent. The parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_login_options, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id tracks the lookup in progress, so on a break it names the first missing view in this
    // order. With recyclerView and toolbar both absent, only recycler_view is reported.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This cast cannot break out of the block. A root of another type throws ClassCastException
      // here before the subtitle, title and toolbar lookups run.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.text_section_subtitle;
      AppCompatTextView textSectionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSectionSubtitle == null) {
        break missingId;
      }

      id = R.id.text_section_title;
      AppCompatTextView textSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSectionTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentLoginOptionsBinding((RelativeLayout) rootView, appBar, logo, recyclerView,
          root, textSectionSubtitle, textSectionTitle, toolbar);
    }
    // The missing id is converted to its package:type/name resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
