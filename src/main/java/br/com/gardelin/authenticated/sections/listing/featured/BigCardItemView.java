/*
 * Shows one large content card. The image height comes from a dimension resource and its width
 * from the item's content scale type. A tag marker is visible only when the item has a tag. The
 * image is loaded without cropping, using the type's own loading and no-image placeholders.
 */
package br.com.gardelin.authenticated.sections.listing.featured;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.gardelin.CONTENT_ITEM_SCALE;
import br.com.gardelin.R;
import br.com.gardelin.utils.GardeLinTarget;
import br.com.gardelin.utils.ImageLoader;
import br.com.melrario.contextfeatured.model.FeaturedItem;

public class BigCardItemView extends FeaturedBaseItemView {
    protected ViewGroup mRoot;
    protected RelativeLayout mLayout;
    protected ImageView mImage;
    protected ImageView mTypeImage;
    protected View mTag;
    /**
     * Each callback puts the given drawable into the card image, so the placeholder, loaded image
     * and failure image replace each other in turn.
     */
    GardeLinTarget target = new GardeLinTarget() {
        @Override
        protected void onLoad(Drawable bitmap) {
            mImage.setImageDrawable(bitmap);
        }

        @Override
        protected void onLoadStart(Drawable bitmap) {
            mImage.setImageDrawable(bitmap);
        }

        @Override
        protected void onLoadFail(Drawable bitmap) {
            mImage.setImageDrawable(bitmap);
        }
    };

    public BigCardItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.layout_big_card_item, this);
        injectViews(view);
    }

    private void injectViews(View view) {
        mRoot = view.findViewById(R.id.root);
        mLayout = view.findViewById(R.id.card_layout);
        mImage = view.findViewById(R.id.image);
        mTypeImage = view.findViewById(R.id.type_image);
        mTag = view.findViewById(R.id.tag);
    }

    @Override
    public void setItem(FeaturedItem item) {
        // getDimension returns pixels as a float, and the cast truncates any fraction.
        int height = (int) getContext().getResources().getDimension(R.dimen.big_card_vertical_item_height);
        CONTENT_ITEM_SCALE type = CONTENT_ITEM_SCALE.getEnum(item);

        // Width follows the item's aspect: a height of 200 with a horizontal scale of 1.5 gives a
        // width of 300.
        int width = (int) (height * type.getHorizontalScale());

        mImage.setMinimumHeight(height);
        mImage.setMaxHeight(height);
        mImage.setMinimumWidth(width);
        mImage.setMaxWidth(width);
        mImage.getLayoutParams().width = width;
        mImage.getLayoutParams().height = height;

        // The type icon is assigned but kept hidden here.
        mTypeImage.setImageResource(type.getIcon());
        mTypeImage.setVisibility(GONE);

        // TextUtils.isEmpty makes both a null and an empty tag hide the marker.
        if (!TextUtils.isEmpty(item.getTag())) {
            mTag.setVisibility(VISIBLE);
        } else {
            mTag.setVisibility(GONE);
        }

        ImageLoader.loadImageNoCropAsync(getContext(), item.getImageUrl(), width, height, type.getPlaceholderLoading(), type.getPlaceholderNoImage(), target);
    }
}
