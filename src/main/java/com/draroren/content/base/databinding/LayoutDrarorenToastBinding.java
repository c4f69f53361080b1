/*
 * Holds typed references to the views of the toast layout. The inflate overloads build the view
 * tree from the layout resource and pass its root to bind. bind looks up the text child and throws
 * if it is absent, so a binding it returns always has both fields set.
 */
package com.draroren.content.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.draroren.content.base.R;

/**
 * Binds layout_draroren_toast. The root view must be a RelativeLayout with an AppCompatTextView
 * child whose id is text.
 */
public final class LayoutDrarorenToastBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which returns the narrower RelativeLayout type
     * instead of View.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatTextView text;

    /**
     * Private, so instances come only from bind, after the child lookup has succeeded.
     */
    private LayoutDrarorenToastBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatTextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDrarorenToastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDrarorenToastBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching. The parent still supplies layout
        // params, and the view is added by hand below. When attachToParent is true, parent must be
        // non-null.
        View root = inflater.inflate(R.layout.layout_draroren_toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDrarorenToastBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets a failed lookup jump straight to the throw, while id keeps the
        // resource id that was searched for.
        missingId: {
            id = R.id.text;
            AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root of the given view is not a
            // RelativeLayout.
            return new LayoutDrarorenToastBinding((RelativeLayout) rootView, text);
        }
        // Turns the numeric id into its resource name so the exception message names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
