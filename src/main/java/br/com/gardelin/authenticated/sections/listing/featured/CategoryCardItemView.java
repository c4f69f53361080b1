/*
 * Renders one category as a card with an image, a name in the tertiary colour and a mask shown
 * only when there is a name. The adapter sets the colours before setItem, which reads the tertiary
 * one. The image load is posted to run later, and its results reach the target field, which swaps
 * in the placeholder, loaded or error drawable.
 */
package br.com.gardelin.authenticated.sections.listing.featured;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.gardelin.R;
import br.com.gardelin.utils.GardeLinTarget;
import br.com.gardelin.utils.ImageLoader;
import br.com.draroren.contextcategories.model.Category;

public class CategoryCardItemView extends RelativeLayout {
    protected ImageView image;
    protected TextView name;
    protected ImageView mask;

    private int primaryColor;
    private int secondaryColor;
    private int tertiaryColor;

    public CategoryCardItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        injectViews(inflate(getContext(), R.layout.layout_category_card_item, this));
    }

    private void injectViews(View root) {
        this.image = root.findViewById(R.id.image);
        this.name = root.findViewById(R.id.name);
        this.mask = root.findViewById(R.id.mask);
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(int secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public int getTertiaryColor() {
        return tertiaryColor;
    }

    public void setTertiaryColor(int tertiaryColor) {
        this.tertiaryColor = tertiaryColor;
    }

    /*************************************************
     * VOLATILE
     ************************************************/

    public void setItem(Category item) {
        // Reads tertiaryColor, so setTertiaryColor must come first; otherwise the colour is the
        // int default 0, which is fully transparent.
        name.setTextColor(getTertiaryColor());
        name.setText(item.getName());

        // A null or empty name hides the mask with INVISIBLE, which keeps its space in the layout.
        if(TextUtils.isEmpty(item.getName())) {
            mask.setVisibility(View.INVISIBLE);
        } else {
            mask.setVisibility(View.VISIBLE);
        }

        // Posting defers reading the image's width and height until queued work such as layout has
        // run. The loader then gets the measured size rather than the 0 it may have at bind time.
        image.post(() -> ImageLoader.loadImageAsync(getContext(),
                item.getImage(),
                image.getWidth(),
                image.getHeight(),
                R.drawable.placeholder_generico,
                R.drawable.placeholder_sem_imagem_generico,
                target));
    }

    GardeLinTarget target = new GardeLinTarget() {
        @Override
        protected void onLoad(Drawable drawable) {
            image.setImageDrawable(drawable);
        }

        @Override
        protected void onLoadStart(Drawable placeHolderDrawable) {
            image.setImageDrawable(placeHolderDrawable);
        }

        @Override
        protected void onLoadFail(Drawable errorDrawable) {
            image.setImageDrawable(errorDrawable);
        }
    };
}
