/*
 * Hosts the category selection list fragment inside R.id.container under a toolbar. It also has a
 * save button, a progress bar, and an error layout with a retry button. Save and retry look up the
 * fragment in the container and call its saveFilter or renderList. The public methods switch
 * loading, error and save states; all of them except showErrorLayout post their work to the UI
 * thread. Back is ignored while loading. Successful sync events received through the Otto
 * subscriber trigger checkSync.
 */
package br.com.gardelin.authenticated.sections.listing.categoriesselection;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.scheduledcontent.ScheduledContentManager;
import br.com.gardelin.authenticated.sections.listing.AbstractDetailsActivity;
import br.com.gardelin.utils.ProgressBarView;
import br.com.gardelin.utils.UiUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.squareup.otto.Subscribe;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.interfaces.OnFragmentShowListener;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.contentsync.SyncEvent;
import com.draroren.flavor.model.Section;

public class CategoriesSelectionListActivity extends AbstractDetailsActivity implements OnFragmentShowListener {

    protected ViewGroup root;
    protected Toolbar toolbar;
    protected AppBarLayout appBarLayout;
    private Button saveBtn;
    protected ProgressBarView progressBar;
    protected View errorLayout;
    private Button tryAgainBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // onCreate runs. init then looks up the views.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_categories_selection_list);
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * injectViews must run first, because both buttons are shaped and wired using the views it
     * assigns.
     */
    private void init() {
        injectViews();

        // Aplica o formato ao botão de salvar
        UiUtils.setCustomButtonShape(
                saveBtn,
                ContextCompat.getColor(this, R.color.default_primary_color),
                AppUtils.getDarkenColor(ContextCompat.getColor(this, R.color.default_primary_color)),
                getResources().getInteger(R.integer.default_corner)
        );

        // Aplica o formato ao botão de tentar novamente
        UiUtils.setCustomButtonShape(
                tryAgainBtn,
                ContextCompat.getColor(this, R.color.default_primary_color),
                AppUtils.getDarkenColor(ContextCompat.getColor(this, R.color.default_primary_color)),
                getResources().getInteger(R.integer.default_corner)
        );

        // Define ação para salvar
        saveBtn.setOnClickListener(v -> {
            // Save acts only on the fragment currently in the container. If it is absent or of
            // another type, the click does nothing.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);

            if ((fragment != null) && (fragment instanceof CategoriesSelectionListFragment)) {
                ((CategoriesSelectionListFragment) fragment).saveFilter();
            }
        });

        // Define ação para tentar novamente
        tryAgainBtn.setOnClickListener(view -> {
            // Retry asks the same fragment to render its list again. showLoading hides the error
            // layout when loading restarts.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);

            if ((fragment != null) && (fragment instanceof CategoriesSelectionListFragment)) {
                ((CategoriesSelectionListFragment) fragment).renderList();
            }
        });
    }

    private void injectViews() {
        root = findViewById(R.id.root);
        toolbar = findViewById(R.id.toolbar);
        appBarLayout = findViewById(R.id.app_bar);
        saveBtn = findViewById(R.id.filter_btn);
        tryAgainBtn = findViewById(R.id.try_again_btn);
        progressBar = findViewById(R.id.progress_bar);
        errorLayout = findViewById(R.id.error_layout);
    }

    /**
     * This screen has no header image, mask or shared transition view. These hooks return null,
     * and the postponed enter transition is off.
     */
    @Override
    protected ImageView getImageView() {
        return null;
    }

    @Override
    protected ImageView getMaskView() {
        return null;
    }

    @Override
    protected int getPlaceHolder() {
        return R.drawable.placeholder_estante_vazia;
    }

    @Override
    protected View getTransitionView() {
        return null;
    }

    @Override
    public boolean isStartPostponedEnterTransition() {
        return false;
    }

    @Override
    public void refreshActivity() {
    }

    @Override
    protected void loadFragment() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.categories_selection_list_title);
        setSupportActionBar(toolbar);

        // Coloca o ícone de fechar
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icone_fechar);

        // mutate gives this drawable its own state, so the color filter does not tint other users
        // of the same icon resource.
        drawable.mutate();

        drawable.setColorFilter(ContextCompat.getColor(this, R.color.default_tertiary_color), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(drawable);

        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.default_secondary_color));

        // The close icon goes through onBackPressed, so it is also blocked while loading.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public Fragment getContentFragment() {
        // Uses the first section registered for the "minibook_list" action. If that entry is null,
        // no fragment is returned. Otherwise the fragment gets the scheduled content group id
        // mapped from the section id.
        Section section = (Section) ContextInfo.getInstance()
                .getSectionManager()
                .getSectionsByAction("minibook_list")
                .get(0);

        if (section == null) {
            return null;
        } else {
            return CategoriesSelectionListFragment.newInstance(
                    new ScheduledContentManager().getScheduledContentGroupIdBySection(section.getId())
            );
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that closing uses the same fade as opening.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Subscribe
    public void onSyncCompleted(SyncEvent syncEvent) {
        // Events that arrive while the activity is finishing are ignored, and only successful
        // syncs call checkSync.
        if (isFinishing()) {
            return;
        }

        if (syncEvent.isOk()) {
            checkSync();
        }
    }

    /**
     * Posted with runOnUiThread, so it may be called from any thread. It locks orientation while
     * loading, and hideLoading unlocks it, so the two should be called as a pair.
     */
    public void showLoading() {
        runOnUiThread(() -> {
            progressBar.showProgressBar();
            errorLayout.setVisibility(View.GONE);
            lockOrientationChange();
        });
    }

    protected void hideLoading() {
        runOnUiThread(() -> {
            progressBar.hideProgressBar();
            unlockOrientationChange();
        });
    }

    public void enableSaving() {
        runOnUiThread(() -> saveBtn.setEnabled(true));
    }

    public void disableSaving() {
        runOnUiThread(() -> saveBtn.setEnabled(false));
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the progress bar is visible, so the screen cannot close during
        // loading.
        if (progressBar.isVisible()) {
            return;
        }

        super.onBackPressed();
    }

    /**
     * Unlike the methods above, this changes the view directly, so it must be called on the UI
     * thread.
     */
    public void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
    }
}
