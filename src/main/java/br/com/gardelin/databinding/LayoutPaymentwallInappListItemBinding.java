/*
 * Wraps the layout_paymentwall_inapp_list_item layout, whose root is itself a RecyclerView, so
 * bind performs no id lookup and the recyclerView field and getRoot return the same object.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import br.com.gardelin.R;

public final class LayoutPaymentwallInappListItemBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private LayoutPaymentwallInappListItemBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPaymentwallInappListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPaymentwallInappListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_paymentwall_inapp_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPaymentwallInappListItemBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so without this check a null rootView would yield a binding
    // holding nulls; the check rejects it up front with the parameter name as message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the RecyclerView itself; a view of any other type fails this cast with
    // ClassCastException.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new LayoutPaymentwallInappListItemBinding((RecyclerView) rootView, recyclerView);
  }
}
