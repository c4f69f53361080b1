/*
 * Binds the available swappable scheduled content item layout, inflated from the
 * layout_aya_books_available_swappable_scheduled_content_item resource, with a CardView as its
 * root. bind resolves eight children by id in order: card_image, image, mask, more, swap_text,
 * tag, tag_layout and title. It reuses the cast root view as the root field, then calls the
 * private constructor. Any missing child ends bind with a NullPointerException naming that id, so
 * a returned binding never holds a null view.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class LayoutGardeLinAvailableSwappableScheduledContentItemBinding implements ViewBinding {
    /**
     * Shared with the public root field, which bind fills from the same cast object. Both name one
     * CardView.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CardView cardImage;

    @NonNull
    public final ImageView image;

    @NonNull
    public final View mask;

    @NonNull
    public final AppCompatTextView more;

    @NonNull
    public final CardView root;

    @NonNull
    public final AppCompatTextView swapText;

    @NonNull
    public final ImageView tag;

    @NonNull
    public final ConstraintLayout tagLayout;

    @NonNull
    public final AppCompatTextView title;

    private LayoutGardeLinAvailableSwappableScheduledContentItemBinding(@NonNull CardView rootView,
            @NonNull CardView cardImage, @NonNull ImageView image, @NonNull View mask,
            @NonNull AppCompatTextView more, @NonNull CardView root, @NonNull AppCompatTextView swapText,
            @NonNull ImageView tag, @NonNull ConstraintLayout tagLayout,
            @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.cardImage = cardImage;
        this.image = image;
        this.mask = mask;
        this.more = more;
        this.root = root;
        this.swapText = swapText;
        this.tag = tag;
        this.tagLayout = tagLayout;
        this.title = title;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGardeLinAvailableSwappableScheduledContentItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so nothing is attached, and the root's layout_
        // attributes have no parent to resolve against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGardeLinAvailableSwappableScheduledContentItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. Attaching, if requested, happens in addView below,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_aya_books_available_swappable_scheduled_content_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGardeLinAvailableSwappableScheduledContentItemBinding bind(@NonNull View rootView) {
        // id records the lookup in progress. If card_image, image and mask are found but more is
        // not, the break leaves id at R.id.more, and the exception names that id.
        int id;
        missingId: {
            id = R.id.card_image;
            CardView cardImage = ViewBindings.findChildViewById(rootView, id);
            if (cardImage == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.mask;
            View mask = ViewBindings.findChildViewById(rootView, id);
            if (mask == null) {
                break missingId;
            }

            id = R.id.more;
            AppCompatTextView more = ViewBindings.findChildViewById(rootView, id);
            if (more == null) {
                break missingId;
            }

            // The root is cast between the more and swap_text lookups. A root that is not a
            // CardView throws ClassCastException here, before the remaining four children are
            // checked.
            CardView root = (CardView) rootView;

            id = R.id.swap_text;
            AppCompatTextView swapText = ViewBindings.findChildViewById(rootView, id);
            if (swapText == null) {
                break missingId;
            }

            id = R.id.tag;
            ImageView tag = ViewBindings.findChildViewById(rootView, id);
            if (tag == null) {
                break missingId;
            }

            id = R.id.tag_layout;
            ConstraintLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
            if (tagLayout == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned non-null views. The cast matches the
            // earlier one, so it cannot fail at this point.
            return new LayoutGardeLinAvailableSwappableScheduledContentItemBinding((CardView) rootView, cardImage,
                    image, mask, more, root, swapText, tag, tagLayout, title);
        }
        // Only a break reaches here. The resource name of the last id tried goes into the message,
        // and no binding is returned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
