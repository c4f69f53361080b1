/*
 * Card view that shows one scheduled content item as an image with its name. setItem waits until
 * the image has been laid out, then derives the card height from its width and the item's
 * CONTENT_ITEM_SCALE. It resizes both the image and the card to that size and starts an
 * asynchronous image load. The target callbacks below swap the placeholder or loaded drawable into
 * mImage and adjust its scale type.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontentslist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.gardelin.CONTENT_ITEM_SCALE;
import br.com.gardelin.R;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.authenticated.sections.listing.scheduledcontents.base.ScheduledContentBaseItemView;
import br.com.gardelin.utils.GardeLinTarget;
import br.com.gardelin.utils.BottomCropImage;
import br.com.gardelin.utils.ImageLoader;

public class ScheduledContentCardItemView extends ScheduledContentBaseItemView {
    protected ImageView mImage;
    protected RelativeLayout mLayout;
    protected TextView mName;
    /**
     * Loader callbacks that write into mImage; they rely on injectViews having run, which the
     * constructor guarantees.
     */
    GardeLinTarget target = new GardeLinTarget() {
        @Override
        protected void onLoad(Drawable placeHolderDrawable) {
            mImage.setImageDrawable(placeHolderDrawable);
            if (mImage instanceof BottomCropImage) {
                mImage.setScaleType(ImageView.ScaleType.MATRIX);
                ((BottomCropImage)mImage).setCropOffset(1, 0);
                mImage.invalidate();
            }
        }

        @Override
        protected void onLoadStart(Drawable placeHolderDrawable) {
            mImage.setImageDrawable(placeHolderDrawable);
            if (mImage instanceof BottomCropImage) {
                mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }

        @Override
        protected void onLoadFail(Drawable placeHolderDrawable) {
            // The scale type is set before the drawable so the fallback is never drawn with the
            // cropping matrix left over from an earlier load on this recycled view.
            mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mImage.setImageDrawable(placeHolderDrawable);
            if (mImage instanceof BottomCropImage) {
                mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
    };

    public ScheduledContentCardItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View root = inflate(getContext(), R.layout.layout_scheduled_content_item, this);
        injectViews(root);
    }

    private void injectViews(View root) {
        mImage = root.findViewById(R.id.image);
        mName = root.findViewById(R.id.name);
        mLayout = root.findViewById(R.id.card_layout);
    }



    /**
     * Binding is posted to mImage so it runs after layout; before that getWidth returns 0 and the
     * computed height would be 0.
     */
    @Override
    public void setItem(final ScheduledContent scheduledContent) {
        mImage.post(new Runnable() {
            @Override
            public void run() {
                int width = mImage.getWidth();
                CONTENT_ITEM_SCALE scale = CONTENT_ITEM_SCALE.getEnum(scheduledContent);
                double verticalProportion = scale.getVerticalScale();
                // The cast truncates; with a width of 300 and a vertical scale of 1.5 the height
                // is 450, and with 0.65 it is 195, not 195.0 rounded.
                int height = (int) (width * verticalProportion);

                mImage.setMinimumHeight(height);
                mImage.setMaxHeight(height);

                mImage.setMinimumWidth(width);
                mImage.setMaxWidth(width);

                // The layout params are edited directly, so the new size takes effect on the next
                // layout pass; the min and max calls above keep the view from stretching past it.
                mImage.getLayoutParams().width = width;
                mImage.getLayoutParams().height = height;

                mLayout.setMinimumHeight(height);
                mLayout.setMinimumWidth(width);

                mLayout.getLayoutParams().width = width;
                mLayout.getLayoutParams().height = height;

                mName.setText(scheduledContent.getName());
                // The measured width and derived height are passed so the loader can produce an
                // image of exactly the card's size; the result arrives through target.
                ImageLoader.loadImageNoCropAsync(getContext(), scheduledContent.getImage(), width, height,
                        scale.getPlaceholderLoading(), scale.getPlaceholderNoImage(), target);
            }
        });
    }

}
