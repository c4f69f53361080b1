/*
 * Card view for one featured item: inflates its layout, shows the title, and shows the tag view
 * only when the item has a tag. The image is loaded at the view's width, with the height set to
 * width times the item's CONTENT_ITEM_SCALE vertical scale. If the image view has no size yet,
 * loading waits for a posted runnable that first pins the image and card to the computed size. One
 * shared target swaps in the placeholder, loaded or error drawable with matching scale types.
 */
package br.com.gardelin.authenticated.sections.listing.shopitemlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import br.com.gardelin.CONTENT_ITEM_SCALE;
import br.com.gardelin.R;
import br.com.gardelin.authenticated.sections.listing.featured.FeaturedBaseItemView;
import br.com.gardelin.utils.GardeLinTarget;
import br.com.gardelin.utils.BottomCropImage;
import br.com.gardelin.utils.ImageLoader;
import br.com.melrario.contextfeatured.model.FeaturedItem;

public class ShopListItemView extends FeaturedBaseItemView {
    protected ViewGroup root;
    protected CardView cardView;
    protected ImageView image;
    protected ImageView typeImage;
    protected View cardLayout;
    protected TextView name;
    protected View mask;
    protected View tag;
    protected ProgressBar progressBar;

    public ShopListItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflates the layout straight into this view, which becomes its parent.
        View rootLayout = inflate(getContext(), R.layout.layout_shop_list_item, this);
        injectViews(rootLayout);
    }

    private void injectViews(View rootView) {
        root = (ViewGroup) rootView.findViewById(R.id.root);

        image = (ImageView) rootView.findViewById(R.id.image);
        typeImage = (ImageView) rootView.findViewById(R.id.type_image);
        cardLayout = (View) rootView.findViewById(R.id.card_layout);
        name = (TextView) rootView.findViewById(R.id.name);
        tag = (View) rootView.findViewById(R.id.tag);
    }

    @Override
    public void setItem(FeaturedItem featured) {
        // The scale is chosen per item, so cards of different kinds can have different
        // proportions.
        CONTENT_ITEM_SCALE scale = CONTENT_ITEM_SCALE.getEnum(featured);
        name.setText(featured.getTitle());

        // Already measured: for a width of 300 and a vertical scale of 1.5, the request is 300 by
        // 450.
        if (image.getWidth() > 0 && image.getHeight() > 0) {
            ImageLoader.loadImageAsync(
                    getContext(),
                    featured.getImageUrl(),
                    image.getWidth(),
                    (int) (image.getWidth() * scale.getVerticalScale()),
                    scale.getPlaceholderLoading(),
                    scale.getPlaceholderNoImage(),
                    target);

        } else {
            // size not known yet: wait for layout, then fix the card size before loading
            cardLayout.post(() -> {
                // Read when the posted runnable runs, after the layout pass that was pending at
                // post time.
                int width = image.getWidth();
                int height = (int) (image.getWidth() * scale.getVerticalScale());

                // Min, max and layout params are all pinned so the image keeps the computed size
                // while a placeholder or the loaded image is shown.
                image.setMinimumHeight(height);
                image.setMaxHeight(height);
                image.setMinimumWidth(width);
                image.setMaxWidth(width);
                image.getLayoutParams().width = width;
                image.getLayoutParams().height = height;

                // The card takes the same size as the image.
                cardLayout.setMinimumHeight(height);
                cardLayout.setMinimumWidth(width);
                cardLayout.getLayoutParams().width = width;
                cardLayout.getLayoutParams().height = height;

                ImageLoader.loadImageAsync(
                        getContext(),
                        featured.getImageUrl(),
                        width,
                        height,
                        scale.getPlaceholderLoading(),
                        scale.getPlaceholderNoImage(),
                        target);
            });
        }

        // TextUtils.isEmpty treats null and an empty tag alike, hiding the tag view.
        if (!TextUtils.isEmpty(featured.getTag())) {
            tag.setVisibility(VISIBLE);
        } else {
            tag.setVisibility(GONE);
        }
    }

    /**
     * A single target per view, reused by every setItem call, so each load writes into this view's
     * image.
     */
    GardeLinTarget target = new GardeLinTarget() {
        @Override
        protected void onLoad(Drawable loadedImage) {
            image.setImageDrawable(loadedImage);
            // Only a BottomCropImage gets the matrix scale type and crop offset (1.0f, 0.0f), then
            // a redraw.
            if (image instanceof BottomCropImage) {
                image.setScaleType(ImageView.ScaleType.MATRIX);
                ((BottomCropImage) image).setCropOffset(1.0f, 0.0f);
                image.invalidate();
            }

        }

        @Override
        protected void onLoadStart(Drawable placeHolder) {
            // The loading placeholder is centred inside without cropping.
            image.setImageDrawable(placeHolder);
            if (image instanceof BottomCropImage)
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        @Override
        protected void onLoadFail(Drawable errorHolder) {
            // The error drawable is always centred inside, whatever type the image view is.
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setImageDrawable(errorHolder);
            if (image instanceof BottomCropImage)
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    };

}
