/*
 * Wraps the views of the fragment_multi_filter layout as typed fields, reached through inflate or
 * bind. bind checks three required children in turn and throws NullPointerException naming the
 * first one absent. The bottomSheet field is not a separate child but the root view itself, so the
 * root of this layout must be a LinearLayout.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

import com.google.android.material.button.MaterialButton;

public final class FragmentMultiFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final MaterialButton filterBtn;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final NestedScrollView nestedScrollView;

  private FragmentMultiFilterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull MaterialButton filterBtn,
      @NonNull RecyclerView list, @NonNull NestedScrollView nestedScrollView) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.filterBtn = filterBtn;
    this.list = list;
    this.nestedScrollView = nestedScrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result detached, so the root gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent; the manual addView happens before bind, so the
    // lookups run on the same tree either way.
    View root = inflater.inflate(R.layout.fragment_multi_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup here: bottomSheet is the root view cast, so bottomSheet and getRoot return the
      // same object.
      LinearLayout bottomSheet = (LinearLayout) rootView;

      id = R.id.filter_btn;
      MaterialButton filterBtn = ViewBindings.findChildViewById(rootView, id);
      if (filterBtn == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Checked last, so if list and nestedScrollView are both absent the exception names only
      // list.
      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      return new FragmentMultiFilterBinding((LinearLayout) rootView, bottomSheet, filterBtn, list,
          nestedScrollView);
    }
    // id holds the value set just before the failing lookup, so the message names the view that
    // broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
