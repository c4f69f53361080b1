/*
 * Binds the blocked scheduled content list layout. Its LinearLayout root contains a link text, a
 * link image, a link LinearLayout, a name text, a RecyclerView and a RelativeLayout with id root.
 * inflate builds the tree, and bind resolves these six children by id in that order before passing
 * them to the private constructor. A missing child ends bind with a NullPointerException naming
 * its id.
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

public final class LayoutGardeLinBlockedScheduledContentListBinding implements ViewBinding {
    /**
     * getRoot() returns this outer LinearLayout. The public root field is a RelativeLayout, so the
     * two are necessarily different views.
     */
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

    @NonNull
    public final RelativeLayout root;

    private LayoutGardeLinBlockedScheduledContentListBinding(@NonNull LinearLayout rootView,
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
    public static LayoutGardeLinBlockedScheduledContentListBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the caller places getRoot() in a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGardeLinBlockedScheduledContentListBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only contributes layout parameters here. The explicit addView below attaches
        // the tree and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_aya_books_blocked_scheduled_content_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGardeLinBlockedScheduledContentListBinding bind(@NonNull View rootView) {
        // id is reassigned before each of the six lookups. If link, link_image and link_layout
        // resolve but name does not, the break leaves id at R.id.name for the message.
        int id;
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

            // root is a RelativeLayout searched for among the descendants, not the outer view, so
            // its absence is reported like any other missing child.
            id = R.id.root;
            RelativeLayout root = ViewBindings.findChildViewById(rootView, id);
            if (root == null) {
                break missingId;
            }

            // The outer view is cast to LinearLayout only after all six lookups. A root of any
            // other type fails here with ClassCastException.
            return new LayoutGardeLinBlockedScheduledContentListBinding((LinearLayout) rootView, link, linkImage,
                    linkLayout, name, recyclerView, root);
        }
        // The id left from the failed lookup is turned into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
