/*
 * Card for one scheduled content inside a blocked row. It sizes the image from a fixed card height
 * and the content's scale, shows the name and loads the picture asynchronously into a listener
 * that swaps drawables as loading progresses. When the image view is a BottomCropImage, the loaded
 * picture uses matrix scaling with a crop offset, while placeholders stay centered.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.gardelin.CONTENT_ITEM_SCALE;
import br.com.gardelin.R;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.utils.GardeLinTarget;
import br.com.gardelin.utils.BottomCropImage;
import br.com.gardelin.utils.ImageLoader;

public class BlockedCardItemView extends ScheduledContentBaseItemView {

    protected ImageView mImage;
    protected TextView mName;

    public BlockedCardItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View mView = inflate(getContext(), R.layout.layout_blocked_scheduled_content_item, this);
        injectViews(mView);
    }

    private void injectViews(View rootView) {
        mImage = rootView.findViewById(R.id.image);
        mName = rootView.findViewById(R.id.name);
    }

    @Override
    public void setItem(ScheduledContent scheduledContent) {
        int h = (int) getContext().getResources().getDimension(R.dimen.card_vertical_item_height);
        CONTENT_ITEM_SCALE mItemScale = CONTENT_ITEM_SCALE.getEnum(scheduledContent);

        // Width is the height times the horizontal scale from CONTENT_ITEM_SCALE, truncated by the
        // cast; a height of 200 px and a scale of 0.75 give a width of 150 px.
        int w = (int) (h * mItemScale.getHorizontalScale());

        // Setting min, max and layout size to the same values keeps every card at exactly w by h,
        // whatever the drawable's size.
        mImage.setMinimumHeight(h);
        mImage.setMaxHeight(h);
        mImage.setMinimumWidth(w);
        mImage.setMaxWidth(w);
        mImage.getLayoutParams().width = w;
        mImage.getLayoutParams().height = h;

        mName.setText(scheduledContent.getName());

        ImageLoader.loadImageNoCropAsync(getContext(),
                scheduledContent.getImage(),
                w, h, mItemScale.getPlaceholderLoading(), mItemScale.getPlaceholderNoImage(),
                target);
    }

    /**
     * Created along with the view and reused for every setItem call on it.
     */
    GardeLinTarget target = new GardeLinTarget() {
        @Override
        protected void onLoad(Drawable drawable) {
            mImage.setImageDrawable(drawable);
            if (mImage instanceof BottomCropImage) {
                // Matrix scaling is what lets the crop offset position the picture; invalidate
                // then redraws it with the new matrix.
                mImage.setScaleType(ImageView.ScaleType.MATRIX);
                ((BottomCropImage) mImage).setCropOffset(1f, 0f);
                mImage.invalidate();
            }
        }

        @Override
        protected void onLoadStart(Drawable drawable) {
            mImage.setImageDrawable(drawable);
            if (mImage instanceof BottomCropImage) {
                // The loading placeholder stays centered and unscaled rather than cropped.
                mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }

        @Override
        protected void onLoadFail(Drawable drawable) {
            mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mImage.setImageDrawable(drawable);
            if (mImage instanceof BottomCropImage) {
                mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
    };
}
