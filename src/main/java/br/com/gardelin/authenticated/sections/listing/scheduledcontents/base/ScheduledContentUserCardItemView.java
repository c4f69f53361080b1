/*
 * Card for one scheduled content in user-facing rows. It sizes the image from the fixed card
 * height and the content's scale, shows the name and loads the picture asynchronously. Unlike the
 * blocked card, every load stage only sets the given drawable and never changes the scale type.
 */
package br.com.gardelin.authenticated.sections.listing.scheduledcontents.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import br.com.gardelin.CONTENT_ITEM_SCALE;
import br.com.gardelin.R;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContent;
import br.com.gardelin.utils.GardeLinTarget;
import br.com.gardelin.utils.ImageLoader;

public class ScheduledContentUserCardItemView extends ScheduledContentBaseItemView {

    protected ViewGroup mRoot;
    protected RelativeLayout mLayout;
    protected ImageView mImage;
    protected AppCompatTextView mName;

    public ScheduledContentUserCardItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View mView = inflate(getContext(), R.layout.layout_scheduled_content_user_item, this);
        injectViews(mView);
    }

    private void injectViews(View rootView) {
        mRoot = rootView.findViewById(R.id.root);
        mLayout = rootView.findViewById(R.id.card_layout);
        mImage = rootView.findViewById(R.id.image);
        mName = rootView.findViewById(R.id.name);
    }

    @Override
    public void setItem(ScheduledContent scheduledContent) {
        int h = (int) getContext().getResources().getDimension(R.dimen.card_vertical_item_height);
        CONTENT_ITEM_SCALE mItemScale = CONTENT_ITEM_SCALE.getEnum(scheduledContent);

        // The height is multiplied by the scale's horizontal factor and truncated; a height of 300
        // px with a factor of 1.0 gives a width of 300 px.
        int w = (int) (h * mItemScale.getHorizontalScale());

        // Pinning min, max and layout size keeps the card at w by h for any image.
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
     * One listener per view, reused by each setItem; the loading placeholder, the loaded image and
     * the failure drawable each replace the current image.
     */
    GardeLinTarget target = new GardeLinTarget() {
        @Override
        protected void onLoad(Drawable drawable) {
            mImage.setImageDrawable(drawable);
        }

        @Override
        protected void onLoadStart(Drawable drawable) {
            mImage.setImageDrawable(drawable);
        }

        @Override
        protected void onLoadFail(Drawable drawable) {
            mImage.setImageDrawable(drawable);
        }
    };
}
