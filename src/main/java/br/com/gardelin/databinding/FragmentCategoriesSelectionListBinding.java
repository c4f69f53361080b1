/*
 * Binds the fragment_categories_selection_list layout to a RecyclerView and two text views through
 * final fields. inflate creates the tree and delegates to bind, which finds the three children,
 * casts the root to RelativeLayout and builds the instance. A missing child ends bind with an
 * exception rather than a partly filled binding.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class FragmentCategoriesSelectionListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView selectAllTextView;

  @NonNull
  public final TextView unselectAllTextView;

  private FragmentCategoriesSelectionListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView list, @NonNull TextView selectAllTextView,
      @NonNull TextView unselectAllTextView) {
    this.rootView = rootView;
    this.list = list;
    this.selectAllTextView = selectAllTextView;
    this.unselectAllTextView = unselectAllTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoriesSelectionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoriesSelectionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only supplies layout parameters for the root; attaching is done
    // afterwards by addView, so the inflater returns the layout root, not the parent.
    View root = inflater.inflate(R.layout.fragment_categories_selection_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoriesSelectionListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The list is checked first, so a layout missing every child reports R.id.list.
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.select_all_text_view;
      TextView selectAllTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectAllTextView == null) {
        break missingId;
      }

      id = R.id.unselect_all_text_view;
      TextView unselectAllTextView = ViewBindings.findChildViewById(rootView, id);
      if (unselectAllTextView == null) {
        break missingId;
      }

      // All three lookups have succeeded here; the cast throws ClassCastException if the layout's
      // root is not a RelativeLayout.
      return new FragmentCategoriesSelectionListBinding((RelativeLayout) rootView, list,
          selectAllTextView, unselectAllTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message uses the resource name of the first missing id, e.g. R.id.unselect_all_text_view
    // when the list and the select-all text view exist but that view does not.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
