/*
 * Binds the available swappable scheduled content list layout. It has a LinearLayout root with a
 * name text, a RecyclerView and an inner LinearLayout with id root. inflate builds the tree from
 * its layout resource, and bind checks the three ids in that order before constructing the
 * binding. A missing id ends bind with a NullPointerException that names it.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class LayoutGardeLinAvailableSwappableScheduledContentListBinding implements ViewBinding {
    /**
     * The outer LinearLayout returned by getRoot(). The public root field is a separate
     * LinearLayout found among its descendants by id.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView name;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout root;

    private LayoutGardeLinAvailableSwappableScheduledContentListBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatTextView name, @NonNull RecyclerView recyclerView,
            @NonNull LinearLayout root) {
        this.rootView = rootView;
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
    public static LayoutGardeLinAvailableSwappableScheduledContentListBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGardeLinAvailableSwappableScheduledContentListBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only provides layout parameters. addView attaches the
        // tree when asked and needs a non-null parent then.
        View root = inflater.inflate(R.layout.layout_aya_books_available_swappable_scheduled_content_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGardeLinAvailableSwappableScheduledContentListBinding bind(@NonNull View rootView) {
        // id keeps the last id looked up. If name and recycler_view resolve but root does not, the
        // exception reports R.id.root.
        int id;
        missingId: {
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

            // root is searched for among the children, not taken from rootView. The layout
            // therefore needs an inner LinearLayout with this id, or bind throws.
            id = R.id.root;
            LinearLayout root = ViewBindings.findChildViewById(rootView, id);
            if (root == null) {
                break missingId;
            }

            return new LayoutGardeLinAvailableSwappableScheduledContentListBinding((LinearLayout) rootView, name,
                    recyclerView, root);
        }
        // The message carries the resource name of the missing id. Callers get an exception, never
        // a binding with a null field.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
