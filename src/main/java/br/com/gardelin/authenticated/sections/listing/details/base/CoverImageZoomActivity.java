/*
 * Shows a cover image full-screen in a zoomable PhotoView. The image URL comes from the
 * EXTRA_IMAGE_URL extra, and the activity closes if that extra or the intent is missing, or if
 * setup throws. The image is loaded asynchronously into a GardeLinTarget, whose callbacks show the
 * placeholder, then the loaded image or the no-image drawable. The close button acts as back, and
 * both opening and closing use a fade animation. The base context is wrapped with the app's chosen
 * locale.
 */
package br.com.gardelin.authenticated.sections.listing.details.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.gardelin.R;
import br.com.gardelin.utils.GardeLinTarget;
import br.com.gardelin.utils.ImageLoader;
import br.com.gardelin.utils.UiUtils;

import com.github.chrisbanes.photoview.PhotoView;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.ContextWrapper;
import com.draroren.epublib.Utils;

public class CoverImageZoomActivity extends AppCompatActivity {
    public static final String EXTRA_IMAGE_URL = "imageURL";

    protected PhotoView imageView;
    protected ImageView closeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the activity fades in when it opens.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover_image_zoom);
        Utils.hideSystemUI(getWindow());
        initializeViews();
        if (getIntent() == null)
            finish();

        closeView.setOnClickListener(view -> onBackPressed());

        try {
            String imageURL = getIntent().getStringExtra(EXTRA_IMAGE_URL);
            if (imageURL == null) {
                finish();
                return;
            }
            // The load is posted to the view's queue, so it starts after onCreate returns. The
            // generic placeholder shows while loading, and the no-image drawable shows on failure.
            imageView.post(() -> ImageLoader.loadImageAsync(this, imageURL, R.drawable.placeholder_generico, R.drawable.placeholder_sem_imagem_generico, target));
        } catch (Exception e) {
            finish();
        }
        UiUtils.setActivityOrientation(this);
    }

    /**
     * Kept as a field so the loader has a stable target object. Each callback simply shows
     * whichever drawable it receives.
     */
    GardeLinTarget target = new GardeLinTarget() {
        @Override
        protected void onLoad(Drawable drawable) {
            imageView.setImageDrawable(drawable);
        }

        @Override
        protected void onLoadStart(Drawable drawable) {
            imageView.setImageDrawable(drawable);
        }

        @Override
        protected void onLoadFail(Drawable drawable) {
            imageView.setImageDrawable(drawable);
        }
    };

    private void initializeViews() {
        imageView = findViewById(R.id.image);
        closeView = findViewById(R.id.close);
    }

    @Override
    public void finish() {
        super.finish();
        //Fade transition when closing
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources are resolved with the app's selected locale instead of the device locale.
        super.attachBaseContext(ContextWrapper.wrap(newBase, ContextInfo.getInstance().getAppLocale().getLocale()));
    }
}
