/*
 * Binds the banner list layout, whose only required child is a CarouselView from the
 * com.synnapps.carouselview library. inflate builds the view tree, and bind checks for the
 * carousel before wrapping the tree. The root field and getRoot() return the same RelativeLayout.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

import com.synnapps.carouselview.CarouselView;

public final class LayoutBannerListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CarouselView carouselView;

    @NonNull
    public final RelativeLayout root;

    private LayoutBannerListBinding(@NonNull RelativeLayout rootView,
            @NonNull CarouselView carouselView, @NonNull RelativeLayout root) {
        this.rootView = rootView;
        this.carouselView = carouselView;
        this.root = root;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBannerListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBannerListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so parent only supplies layout parameters. The explicit
        // addView does the attaching and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_banner_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBannerListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.carousel_view;
            CarouselView carouselView = ViewBindings.findChildViewById(rootView, id);
            if (carouselView == null) {
                break missingId;
            }

            // root is the given view cast, not a child lookup, so it needs no missing-id check.
            // Only carousel_view can lead to the exception below.
            RelativeLayout root = (RelativeLayout) rootView;

            return new LayoutBannerListBinding((RelativeLayout) rootView, carouselView, root);
        }
        // The only id that can reach here is carousel_view, so the message always names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
