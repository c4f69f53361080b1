/*
 * Shows a detail screen with a styled toolbar and a ShopListFragment as its content, built from
 * the inherited item and a section id read from the launching intent. The layout is set before
 * super.onCreate and view fields are looked up after it, while loadFragment styles the toolbar
 * with the item's title and a tinted close icon that acts as back. Entry and finish both use a
 * fade pair. A successful sync event calls checkSync unless the activity is finishing.
 */
package br.com.gardelin.authenticated.sections.listing.shopitemlist;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.sections.listing.AbstractDetailsActivity;

import com.squareup.otto.Subscribe;
import com.draroren.contentsync.SyncEvent;

public class ShopListActivity extends AbstractDetailsActivity {

    /**
     * Intent extra key for the section id; the fragment also stores the id in its arguments under
     * this same key.
     */
    public static final String TARGET_SECTION_ID = "sectionId";

    protected ViewGroup root;
    protected Toolbar toolbar;

    /**
     * Stays 0 when the extra is absent, because only a present key overwrites it.
     */
    private int sectionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // The layout is set before super.onCreate, so the views exist by the time the superclass's
        // onCreate runs.
        setContentView(R.layout.activity_shop_list);

        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        injectViews();
    }

    private void injectViews() {
        root = (ViewGroup) findViewById(R.id.root);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

    }

    @Override
    protected void injectExtras() {
        // The superclass reads its own extras first; only the section id is handled here.
        super.injectExtras();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(TARGET_SECTION_ID)) {
                sectionId = extras.getInt(TARGET_SECTION_ID);
            }
        }
    }

    @Override
    protected void loadFragment() {
        // Looks the toolbar up directly instead of using the toolbar field that injectViews fills.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(item.getTitle());
        setSupportActionBar(toolbar);

        Drawable arrow = ContextCompat.getDrawable(this, R.drawable.icone_fechar);
        // mutate gives this drawable its own state, so the colour filter does not tint other users
        // of the same icon resource.
        arrow.mutate();
        arrow.setColorFilter(ContextCompat.getColor(this, R.color.default_tertiary_color), PorterDuff.Mode.SRC_ATOP);

        toolbar.setNavigationIcon(arrow);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.default_secondary_color));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

    }

    @Override
    protected View getTransitionView() {
        return findViewById(R.id.toolbar);
    }

    @Override
    protected ImageView getImageView() {
        // This screen has no hero image or mask, so both getters return null.
        return null;
    }

    @Override
    protected ImageView getMaskView() {
        return null;
    }

    @Override
    protected int getPlaceHolder() {
        return R.drawable.placeholder_generico;
    }

    @Override
    public boolean isStartPostponedEnterTransition() {
        return false;
    }

    @Override
    public void refreshActivity() {

    }

    @Override
    public Fragment getContentFragment() {
        // Passes the inherited item and the section id from the intent, which is 0 when the extra
        // was missing.
        return ShopListFragment.newInstance(item, sectionId);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Subscribe
    public void onSyncCompleted(SyncEvent event) {
        // Only successful syncs are acted on, and only while the activity is still live.
        if (!isFinishing() && event.isOk()) {
            checkSync();
        }
    }
}
