/*
 * Shows one carousel page for a featured item. setItem waits for layout and then loads the image
 * at the image view's measured size. The loaded drawable is passed through Glide with a center
 * crop and rounded corners, and setSelected gives the page a pressed tint.
 */
package br.com.gardelin.authenticated.sections.listing.featured;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.gardelin.R;
import br.com.gardelin.utils.GardeLinTarget;
import br.com.gardelin.utils.ImageLoader;
import br.com.melrario.contextfeatured.model.FeaturedItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class BannerItemView extends FeaturedBaseItemView {
    protected ImageView image;
    protected TextView name;
    protected TextView category;
    protected TextView tag;

    public BannerItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.layout_banner_item, this);

        injectViews(view);
    }

    private void injectViews(View view) {
        image = view.findViewById(R.id.image);
        name = view.findViewById(R.id.name);
        category = view.findViewById(R.id.category);
        tag = view.findViewById(R.id.tag);
    }

    @Override
    public void setSelected(boolean selected) {
        // SRC_ATOP draws the overlay color only over the image's existing pixels, so transparent
        // areas stay clear; clearing the filter restores the plain image.
        if (selected) {
            image.setColorFilter(ContextCompat.getColor(getContext(), R.color.overlay_loading), PorterDuff.Mode.SRC_ATOP);
        } else {
            image.clearColorFilter();
        }
    }

    @Override
    public void setItem(FeaturedItem item) {
        // Posting defers the load until after layout, so getWidth() and getHeight() are the
        // measured size rather than 0.
        image.post(() -> {
            ImageLoader.loadImageAsync(getContext(), item.getImageUrl(), image.getWidth(), image.getHeight(), R.drawable.placeholder_conteudo_generico_grande, R.drawable.placeholder_sem_imagem_generico, target);
        });
    }

    GardeLinTarget target = new GardeLinTarget() {
        @Override
        protected void onLoad(Drawable bitmap) {
            // The drawable is shown at once, then reloaded through Glide so it is center-cropped
            // and its corners are rounded with a 20px radius.
            image.setImageDrawable(bitmap);

            RequestOptions requestOptions = new RequestOptions()
                    .transforms(new CenterCrop(), new RoundedCorners(20));

            Glide.with(image.getContext())
                    .load(bitmap)
                    .apply(requestOptions)
                    .into(image);
        }

        @Override
        protected void onLoadStart(Drawable bitmap) {
            image.setImageDrawable(bitmap);
        }

        @Override
        protected void onLoadFail(Drawable bitmap) {
            image.setImageDrawable(bitmap);
        }
    };
}
