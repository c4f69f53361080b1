/*
 * Binds the views of the layout_minibooks_blocked_scheduled_content_list layout into final typed
 * fields. The inflate overloads build the view tree and pass it to bind. bind looks up six
 * children by id, all of them required, and constructs the binding. Any missing child ends in a
 * NullPointerException naming its id.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class LayoutMinibooksBlockedScheduledContentListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView link;

  @NonNull
  public final AppCompatImageView linkImage;

  @NonNull
  public final LinearLayout linkLayout;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A RelativeLayout child with id root, separate from the LinearLayout that getRoot returns.
   */
  @NonNull
  public final RelativeLayout root;

  private LayoutMinibooksBlockedScheduledContentListBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView link, @NonNull AppCompatImageView linkImage,
      @NonNull LinearLayout linkLayout, @NonNull AppCompatTextView name,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.link = link;
    this.linkImage = linkImage;
    this.linkLayout = linkLayout;
    this.name = name;
    this.recyclerView = recyclerView;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMinibooksBlockedScheduledContentListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned tree is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMinibooksBlockedScheduledContentListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the result is the layout's own root even when parent is
    // given. Attaching is done by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_minibooks_blocked_scheduled_content_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMinibooksBlockedScheduledContentListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching, so a break leaves id as the failing one. With link
    // present and link_image missing, id is R.id.link_image when the throw runs.
    missingId: {
      id = R.id.link;
      AppCompatTextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.link_image;
      AppCompatImageView linkImage = ViewBindings.findChildViewById(rootView, id);
      if (linkImage == null) {
        break missingId;
      }

      id = R.id.link_layout;
      LinearLayout linkLayout = ViewBindings.findChildViewById(rootView, id);
      if (linkLayout == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.root;
      RelativeLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new LayoutMinibooksBlockedScheduledContentListBinding((LinearLayout) rootView, link,
          linkImage, linkLayout, name, recyclerView, root);
    }
    // Only reached through a break; the message names the first missing id in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
