/*
 * Renders one featured item as a card whose image size follows the item's content scale. The
 * constructor inflates the card layout and caches its child views. setItem sizes the image, fills
 * the title and tag, then starts an async image load. That load reports to the target field, which
 * swaps the image drawable for the placeholder, the loaded image or the error image.
 */
package br.com.gardelin.authenticated.sections.listing.featured;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.gardelin.CONTENT_ITEM_SCALE;
import br.com.gardelin.R;
import br.com.gardelin.utils.GardeLinTarget;
import br.com.gardelin.utils.ImageLoader;
import br.com.melrario.contextfeatured.model.FeaturedItem;

public class CardItemView extends FeaturedBaseItemView {
    protected ViewGroup mRoot;
    protected ImageView mImage;
    protected ImageView mTypeImage;
    protected View mTag;
    protected TextView mName;
    protected RelativeLayout mLayout;

    public CardItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        injectViews(inflate(getContext(), R.layout.layout_card_item, this));
    }

    private void injectViews(View root) {
        this.mRoot = root.findViewById(R.id.root);
        this.mLayout = root.findViewById(R.id.card_layout);
        this.mImage = root.findViewById(R.id.image);
        this.mTypeImage = root.findViewById(R.id.type_image);
        this.mTag = root.findViewById(R.id.tag);
        this.mName = root.findViewById(R.id.name);
    }

    /*************************************************
     * VOLATILE
     ************************************************/
    @Override
    public void setItem(FeaturedItem item) {
        // Height comes from a dimension resource and width is derived from the scale: for a height
        // of 200 px and a horizontal scale of 1.5, the image is 300 by 200.
        int realImageHeight = (int) getContext().getResources().getDimension(R.dimen.card_vertical_item_height);
        CONTENT_ITEM_SCALE scale = CONTENT_ITEM_SCALE.getEnum(item);
        int realImageWidth = (int)(realImageHeight * scale.getHorizontalScale());

        // Min, max and layout params all get the same numbers, so the image keeps this exact size
        // each time setItem runs, even for an item of another scale.
        mImage.setMinimumHeight(realImageHeight);
        mImage.setMaxHeight(realImageHeight);

        mImage.setMinimumWidth(realImageWidth);
        mImage.setMaxWidth(realImageWidth);

        mImage.getLayoutParams().width = realImageWidth;
        mImage.getLayoutParams().height = realImageHeight;

        mName.setText(item.getTitle());
        mTypeImage.setImageResource(scale.getIcon());
        // The type icon is set but then hidden, so it does not show in this card.
        mTypeImage.setVisibility(View.GONE);

        // A null or empty tag hides the tag view and any other text shows it; only its visibility
        // depends on the tag.
        if(!TextUtils.isEmpty(item.getTag())) {
            mTag.setVisibility(View.VISIBLE);
        } else {
            mTag.setVisibility(View.GONE);
        }

        // Load image
        ImageLoader.loadImageNoCropAsync(getContext(),
                item.getImageUrl(),
                realImageWidth, realImageHeight,
                scale.getPlaceholderLoading(), scale.getPlaceholderNoImage(),
                target);
    }

    /**
     * Created once per view, so every load started by setItem on this card reports to the same
     * callbacks, which set its image.
     */
    GardeLinTarget target = new GardeLinTarget() {
        @Override
        protected void onLoad(Drawable drawable) {
            mImage.setImageDrawable(drawable);
        }

        @Override
        protected void onLoadStart(Drawable placeHolderDrawable) {
            mImage.setImageDrawable(placeHolderDrawable);
        }

        @Override
        protected void onLoadFail(Drawable errorDrawable) {
            mImage.setImageDrawable(errorDrawable);
        }
    };
}
