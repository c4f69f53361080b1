/*
 * Binds the big card item layout. Its root is a CardView, and its image child is a BottomCropImage
 * from the app's utils package. inflate creates the tree from its layout resource and hands it to
 * bind, which resolves six children by id in a fixed order and passes them, with the root, to the
 * private constructor. A missing id stops bind with a NullPointerException naming that id, so any
 * returned binding has every field set.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;
import br.com.gardelin.utils.BottomCropImage;

public final class LayoutBigCardItemBinding implements ViewBinding {
    /**
     * Both rootView and the public root field hold the same CardView, because bind uses the cast
     * root view for both.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CardView cardImage;

    @NonNull
    public final View cardItemViewSelected;

    @NonNull
    public final RelativeLayout cardLayout;

    @NonNull
    public final BottomCropImage image;

    @NonNull
    public final CardView root;

    @NonNull
    public final ImageView tag;

    @NonNull
    public final ImageView typeImage;

    private LayoutBigCardItemBinding(@NonNull CardView rootView, @NonNull CardView cardImage,
            @NonNull View cardItemViewSelected, @NonNull RelativeLayout cardLayout,
            @NonNull BottomCropImage image, @NonNull CardView root, @NonNull ImageView tag,
            @NonNull ImageView typeImage) {
        this.rootView = rootView;
        this.cardImage = cardImage;
        this.cardItemViewSelected = cardItemViewSelected;
        this.cardLayout = cardLayout;
        this.image = image;
        this.root = root;
        this.tag = tag;
        this.typeImage = typeImage;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBigCardItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no container, so the root's layout_ attributes are not resolved, and the
        // caller must attach getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBigCardItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only shapes the layout parameters here. Attaching happens through
        // addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_big_card_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBigCardItemBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress. If card_image, card_item_view_selected and card_layout
        // resolve but image does not, the break leaves id at R.id.image, and the exception names
        // that id.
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

            // This cast runs before the tag and type_image lookups. A root that is not a CardView
            // therefore throws ClassCastException even when those children are missing.
            CardView root = (CardView) rootView;

            id = R.id.tag;
            ImageView tag = ViewBindings.findChildViewById(rootView, id);
            if (tag == null) {
                break missingId;
            }

            id = R.id.type_image;
            ImageView typeImage = ViewBindings.findChildViewById(rootView, id);
            if (typeImage == null) {
                break missingId;
            }

            return new LayoutBigCardItemBinding((CardView) rootView, cardImage, cardItemViewSelected, cardLayout, image,
                    root, tag, typeImage);
        }
        // The resource name is resolved from the last id tried. The exception type is
        // NullPointerException, not a checked exception, so callers are not forced to handle it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
