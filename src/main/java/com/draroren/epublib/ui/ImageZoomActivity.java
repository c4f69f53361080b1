/*
 * Shows one image full screen with pinch zoom, then removes the file it came from. onCreate reads
 * the name in the "imageBytePath" extra, opens that file from the app's private files directory,
 * decodes it into a Bitmap and hands it to the PhotoView. A failure to open or decode ends the
 * activity. finish deletes the same file, so any exit through finish clears it, including those
 * failure paths.
 */
package com.draroren.epublib.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.chrisbanes.photoview.PhotoView;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.ContextWrapper;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.epublib.R;
import com.draroren.epublib.Utils;

import java.io.File;
import java.io.InputStream;

public class ImageZoomActivity extends AppCompatActivity {

    protected PhotoView imageView;

    protected ImageView closeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the fade applies to the opening of this screen.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(R.bool.should_support_landscape) && AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        setContentView(R.layout.activity_image_zoom);
        Utils.hideSystemUI(getWindow());
        initializeViews();
        if (getIntent() == null) {
            finish();
        }

        closeView.setOnClickListener((view -> onBackPressed()));
        try {
            Bitmap bitmap;
            // openFileInput resolves the name against getFilesDir(), the same directory finish
            // deletes from.
            try (InputStream in = openFileInput(getIntent().getStringExtra("imageBytePath"))) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            // decodeStream returns null when the data is not a decodable image, and the activity
            // closes instead of showing an empty view.
            if (bitmap == null) {
                finish();
                return;
            }
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            finish();
        }
    }

    private void initializeViews() {
        imageView = findViewById(R.id.image);
        closeView = findViewById(R.id.close);
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        String tempPath = getIntent().getStringExtra("imageBytePath");
        // A missing extra or an already deleted file is skipped.
        if (tempPath != null && new File(getFilesDir(), tempPath).exists()) {
            new File(getFilesDir(), tempPath).delete();
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources of this activity resolve in the app locale from ContextInfo, not the device
        // default.
        super.attachBaseContext(ContextWrapper.wrap(newBase, ContextInfo.getInstance().getAppLocale().getLocale()));
    }
}
