/*
 * Binds the fragment_scheduled_content_list_sort layout, whose root doubles as the bottomSheet
 * field and which holds a single required list. Unlike bindings with several children, bind needs
 * no labeled block: it performs one lookup and throws right away if it fails.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class FragmentScheduledContentListSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final RecyclerView list;

  private FragmentScheduledContentListSortBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduledContentListSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduledContentListSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_scheduled_content_list_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduledContentListSortBinding bind(@NonNull View rootView) {
    String missingId;
    // bottomSheet is the root itself, cast, so the layout's root must be a LinearLayout or this
    // throws ClassCastException.
    LinearLayout bottomSheet = (LinearLayout) rootView;

    RecyclerView list = ViewBindings.findChildViewById(rootView, R.id.list);
    // The only required child, so a failed lookup always names list in the message.
    if (list == null) {
      missingId = rootView.getResources().getResourceName(R.id.list);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView and bottomSheet end up as the same object, so getRoot and bottomSheet return one
    // view.
    return new FragmentScheduledContentListSortBinding((LinearLayout) rootView, bottomSheet, list);
  }
}
