/*
 * Binds the banner item layout. inflate creates the view tree from its layout resource, and bind
 * fetches the category, image, name and tag children by id into final fields of a new instance. If
 * any child is absent, bind throws a NullPointerException that names that id instead of returning.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class LayoutBannerItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView category;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView tag;

    private LayoutBannerItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView category,
            @NonNull ImageView image, @NonNull TextView name, @NonNull TextView tag) {
        this.rootView = rootView;
        this.category = category;
        this.image = image;
        this.name = name;
        this.tag = tag;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the caller places getRoot() into a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBannerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToRoot false keeps the parent's layout parameters
        // and leaves attaching to addView below. Passing attachToParent true with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.layout_banner_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBannerItemBinding bind(@NonNull View rootView) {
        // Lookups run in the order category, image, name, tag, and id always keeps the last one
        // tried. If only tag is absent, the first three lookups succeed and the message names
        // R.id.tag.
        int id;
        missingId: {
            id = R.id.category;
            TextView category = ViewBindings.findChildViewById(rootView, id);
            if (category == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.tag;
            TextView tag = ViewBindings.findChildViewById(rootView, id);
            if (tag == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a RelativeLayout. Any other root type throws
            // ClassCastException here, even after all four children were found.
            return new LayoutBannerItemBinding((RelativeLayout) rootView, category, image, name, tag);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
