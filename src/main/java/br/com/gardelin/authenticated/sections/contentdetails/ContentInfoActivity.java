/*
 * Shows a read-only "about" screen for a content task: its cover image, name and HTML description,
 * all taken from intent extras. Setup runs when the base activity calls initCompleted, which runs
 * init. Init looks up the views, reads the extras and tints the toolbar, then posts the image load
 * and a circular reveal of the content container so they run once the views have a size. Fade
 * transitions are used on entry and on finish, and a successful sync event triggers checkSync
 * while the activity is still alive.
 */
package br.com.gardelin.authenticated.sections.contentdetails;

import android.animation.Animator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.baseui.BaseActivity;
import br.com.gardelin.utils.GardeLinTarget;
import br.com.gardelin.utils.ImageLoader;
import br.com.gardelin.utils.custom.ContentPolicy;

import com.squareup.otto.Subscribe;
import com.draroren.contentsync.SyncEvent;

public class ContentInfoActivity extends BaseActivity {

    /**
     * Keys for the intent extras read in injectExtras; any key that is not present leaves its
     * field null.
     */
    public static final String TARGET_CONTENT_TASK_IMAGE = "contentTaskImage";
    public static final String TARGET_CONTENT_TASK_NAME = "contentTaskName";
    public static final String TARGET_CONTENT_TASK_DESCRIPTION = "contentTaskDescription";
    protected String contentTaskImage;
    protected String contentTaskName;
    protected String contentTaskDescription;
    protected View contentContainer;
    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTitle;
    protected ImageView contentImage;
    protected AppCompatTextView contentTitle;
    protected AppCompatTextView contentCategory;
    protected AppCompatTextView contentDescription;
    /**
     * Only a finished load changes the cover; the start and failure callbacks leave the view as it
     * is.
     */
    GardeLinTarget target = new GardeLinTarget() {
        @Override
        protected void onLoadStart(Drawable placeHolderDrawable) {

        }

        @Override
        protected void onLoadFail(Drawable errorDrawable) {

        }

        @Override
        protected void onLoad(Drawable loadedDrawable) {
            contentImage.setImageDrawable(loadedDrawable);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist if the base class
        // touches them during its own creation.
        setContentView(R.layout.activity_content_info);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setOverridePendingTransition() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void init() {
        injectViews();
        injectExtras();

        // mutate keeps the tertiary tint on this copy only, so other users of the close icon are
        // unaffected.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icone_fechar);
        drawable.mutate();
        drawable.setColorFilter(getTertiaryColor(), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        // The request size keeps the default content type's aspect ratio: a width of 600 with a
        // vertical scale of 1.5 asks for 600x900. Posting waits until contentImage has been laid
        // out, since its width is 0 before that.
        double scale = ContentPolicy.getDefaultContentType().getVerticalScale();
        contentImage.post(() -> ImageLoader.loadImageAsync(ContentInfoActivity.this, contentTaskImage, contentImage.getWidth(),
                (int) (contentImage.getWidth() * scale), R.drawable.placeholder_livro, R.drawable.placeholder_sem_imagem, target));

        toolbarTitle.setText(R.string.about_title);
        toolbarTitle.setTextColor(getTertiaryColor());
        contentTitle.setText(contentTaskName);
        contentDescription.setText(Html.fromHtml(contentTaskDescription));
        contentCategory.setVisibility(View.GONE);

      // The reveal grows from the container's center to a radius equal to its larger side. For
      // 1080x1920 that is center (540, 960) and radius 1920, which exceeds the roughly 1101 px
      // distance from the center to a corner, so the whole view is uncovered.
      contentContainer.post(() -> {
        try {
          int cx = contentContainer.getWidth() / 2;
          int cy = contentContainer.getHeight() / 2;
          int finalRadius = Math.max(contentContainer.getWidth(), contentContainer.getHeight());

          Animator anim = ViewAnimationUtils.createCircularReveal(contentContainer, cx, cy, 0, finalRadius);
          anim.setDuration(400);
          anim.setInterpolator(new AccelerateInterpolator());
          anim.start();
        } catch (Exception ex) {
          // do nothing if the animation fails, cuz it's only visual
        }
        // This runs whether or not the animation could be created, so a failure only loses the
        // effect, never the content.
        contentContainer.setVisibility(View.VISIBLE);
      });
    }

    private void injectViews() {
        contentContainer = findViewById(R.id.content_container);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (AppCompatTextView) findViewById(R.id.toolbar_title);
        contentImage = (ImageView) findViewById(R.id.image_view_cover);
        contentTitle = (AppCompatTextView) findViewById(R.id.content_name);
        contentCategory = (AppCompatTextView) findViewById(R.id.content_category);
        contentDescription = (AppCompatTextView) findViewById(R.id.content_description);
    }

    /**
     * A missing bundle leaves all three fields null, and those nulls reach the title, the image
     * loader and Html.fromHtml unchanged.
     */
    private void injectExtras() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            if (bundle.containsKey(TARGET_CONTENT_TASK_IMAGE)) {
                contentTaskImage = bundle.getString(TARGET_CONTENT_TASK_IMAGE);
            }
            if (bundle.containsKey(TARGET_CONTENT_TASK_NAME)) {
                contentTaskName = bundle.getString(TARGET_CONTENT_TASK_NAME);
            }
            if (bundle.containsKey(TARGET_CONTENT_TASK_DESCRIPTION)) {
                contentTaskDescription = bundle.getString(TARGET_CONTENT_TASK_DESCRIPTION);
            }
        }
    }

    @Override
    public void initCompleted() {
        init();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // If any item has no icon or tinting fails, the exception ends the loop, so items after it
        // stay untinted. Returning true keeps the menu shown.
        try {
            int menuSize = menu.size();
            for (int i = 0; i < menuSize; i++) {
                menu.getItem(i).getIcon().setColorFilter(getTertiaryColor(), PorterDuff.Mode.SRC_ATOP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The share item is reported as handled here, so it never reaches the superclass.
            case R.id.item_share:
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        // This is called after super.finish so the fade replaces the default closing animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Subscribe
    public void onSyncCompleted(SyncEvent syncEvent) {
        // checkSync runs only for a successful event and only while the activity is not finishing.
        if (!isFinishing() && syncEvent.isOk()) {
            checkSync();
        }
    }
}
