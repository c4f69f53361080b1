/*
 * Binds the banner header layout to typed view references. inflate builds the view tree from its
 * layout resource and passes it to bind, which finds six required children by id and hands them,
 * with the root, to the private constructor. The constructor is private and bind calls it only
 * after every lookup succeeds, so each binding holds non-null views. A layout missing any of the
 * ids makes bind throw instead of returning.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

public final class LayoutBannerHeaderListBinding implements ViewBinding {
    /**
     * Outer view of the inflated tree, returned by getRoot(). The public root field holds this
     * same object, because bind casts rootView rather than searching for a child.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final View cardImageLayout;

    @NonNull
    public final View clickHandler;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView mask;

    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final AppCompatTextView swapDateButton;

    @NonNull
    public final AppCompatButton trialButton;

    private LayoutBannerHeaderListBinding(@NonNull RelativeLayout rootView,
            @NonNull View cardImageLayout, @NonNull View clickHandler, @NonNull ImageView image,
            @NonNull ImageView mask, @NonNull RelativeLayout root,
            @NonNull AppCompatTextView swapDateButton, @NonNull AppCompatButton trialButton) {
        this.rootView = rootView;
        this.cardImageLayout = cardImageLayout;
        this.clickHandler = clickHandler;
        this.image = image;
        this.mask = mask;
        this.root = root;
        this.swapDateButton = swapDateButton;
        this.trialButton = trialButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBannerHeaderListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's own layout_ attributes have no container to resolve against,
        // and the caller must add getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBannerHeaderListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false, so parent only supplies layout parameters. Attaching is
        // done by the explicit addView below, which fails if attachToParent is true while parent
        // is null.
        View root = inflater.inflate(R.layout.layout_banner_header_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBannerHeaderListBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a lookup returns null and the block is
        // left, id still names the missing view. For example, if card_image_layout and
        // click_handler are found but image is not, the message reports R.id.image.
        int id;
        missingId: {
            id = R.id.card_image_layout;
            View cardImageLayout = ViewBindings.findChildViewById(rootView, id);
            if (cardImageLayout == null) {
                break missingId;
            }

            id = R.id.click_handler;
            View clickHandler = ViewBindings.findChildViewById(rootView, id);
            if (clickHandler == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.mask;
            ImageView mask = ViewBindings.findChildViewById(rootView, id);
            if (mask == null) {
                break missingId;
            }

            // The root entry is the given view cast, not a looked-up child. A root that is not a
            // RelativeLayout throws ClassCastException here, before swap_date_button and
            // trial_button are checked.
            RelativeLayout root = (RelativeLayout) rootView;

            id = R.id.swap_date_button;
            AppCompatTextView swapDateButton = ViewBindings.findChildViewById(rootView, id);
            if (swapDateButton == null) {
                break missingId;
            }

            id = R.id.trial_button;
            AppCompatButton trialButton = ViewBindings.findChildViewById(rootView, id);
            if (trialButton == null) {
                break missingId;
            }

            return new LayoutBannerHeaderListBinding((RelativeLayout) rootView, cardImageLayout, clickHandler, image,
                    mask, root, swapDateButton, trialButton);
        }
        // Reached only through a break. The caller gets an exception rather than a partly filled
        // binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
