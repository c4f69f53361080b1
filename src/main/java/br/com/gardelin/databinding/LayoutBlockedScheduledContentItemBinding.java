/*
 * Binds the blocked scheduled content item layout. Its RelativeLayout root holds, among others, a
 * CardView with id root, a BottomCropImage, a mask view and a name text. inflate builds the tree,
 * and bind resolves eight children by id, in constructor-parameter order, before wrapping them.
 * Unlike bindings that reuse the outer view, this one looks up root as a separate child, so the
 * layout must contain a CardView with that id.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;
import br.com.gardelin.utils.BottomCropImage;

public final class LayoutBlockedScheduledContentItemBinding implements ViewBinding {
    /**
     * The outer RelativeLayout returned by getRoot(). It is a different view from the CardView
     * held in the public root field.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CardView cardImage;

    @NonNull
    public final View cardItemViewSelected;

    @NonNull
    public final RelativeLayout cardLayout;

    @NonNull
    public final BottomCropImage image;

    @NonNull
    public final View mask;

    @NonNull
    public final AppCompatTextView name;

    @NonNull
    public final CardView root;

    @NonNull
    public final ImageView typeImage;

    private LayoutBlockedScheduledContentItemBinding(@NonNull RelativeLayout rootView,
            @NonNull CardView cardImage, @NonNull View cardItemViewSelected,
            @NonNull RelativeLayout cardLayout, @NonNull BottomCropImage image,
            @NonNull View mask, @NonNull AppCompatTextView name, @NonNull CardView root,
            @NonNull ImageView typeImage) {
        this.rootView = rootView;
        this.cardImage = cardImage;
        this.cardItemViewSelected = cardItemViewSelected;
        this.cardLayout = cardLayout;
        this.image = image;
        this.mask = mask;
        this.name = name;
        this.root = root;
        this.typeImage = typeImage;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBlockedScheduledContentItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching. The caller then adds getRoot() to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBlockedScheduledContentItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only lends its layout parameters. addView below does
        // the attaching and fails if parent is null while attachToParent is true.
        View root = inflater.inflate(R.layout.layout_blocked_scheduled_content_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBlockedScheduledContentItemBinding bind(@NonNull View rootView) {
        // id is set before each lookup and left unchanged on break. For example, if card_image
        // through mask resolve but name is missing, id stays at R.id.name, and that is the id the
        // exception reports.
        int id;
        missingId: {
            id = R.id.card_image;
            CardView cardImage = ViewBindings.findChildViewById(rootView, id);
            if (cardImage == null) {
                break missingId;
            }

            id = R.id.card_item_view_selected;
            View cardItemViewSelected = ViewBindings.findChildViewById(rootView, id);
            if (cardItemViewSelected == null) {
                break missingId;
            }

            id = R.id.card_layout;
            RelativeLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
            if (cardLayout == null) {
                break missingId;
            }

            id = R.id.image;
            BottomCropImage image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.mask;
            View mask = ViewBindings.findChildViewById(rootView, id);
            if (mask == null) {
                break missingId;
            }

            id = R.id.name;
            AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            // The root CardView must be a descendant with this id. ViewBindings.findChildViewById
            // searches the children of rootView, not rootView itself, so an outer view carrying
            // the same id would not satisfy this check.
            id = R.id.root;
            CardView root = ViewBindings.findChildViewById(rootView, id);
            if (root == null) {
                break missingId;
            }

            id = R.id.type_image;
            ImageView typeImage = ViewBindings.findChildViewById(rootView, id);
            if (typeImage == null) {
                break missingId;
            }

            // The outer view is cast only here, after all eight lookups. A root that is not a
            // RelativeLayout fails with ClassCastException at this point, not with the
            // missing-view exception.
            return new LayoutBlockedScheduledContentItemBinding((RelativeLayout) rootView, cardImage,
                    cardItemViewSelected, cardLayout, image, mask, name, root, typeImage);
        }
        // The id left by the failed lookup becomes its resource name in the message, so the
        // exception identifies which required child the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
