/*
 * Hosts a featured listing for one section, with a search box and a category shortcut. The section
 * id is read from the intent, and setup waits until the base class calls initCompleted. A search
 * opens SearchActivity and the category row opens CategoryActivity, both for the same section.
 * While the activity is started it listens on the application bus, so a successful sync re-renders
 * the shown list.
 */
package br.com.gardelin.authenticated.swap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.gardelin.GardeLinApplication;
import br.com.gardelin.R;
import br.com.gardelin.authenticated.baseui.BaseActivity;
import br.com.gardelin.authenticated.search.SearchActivity;
import br.com.gardelin.authenticated.sections.AbstractListingFragment;
import br.com.gardelin.authenticated.sections.listing.categories.CategoryActivity;
import br.com.gardelin.utils.ProgressBarView;
import br.com.gardelin.utils.UiUtils;
import br.com.gardelin.utils.custom.LoggerPolicy;
import br.com.gardelin.utils.custom.TitleUtils;
import br.com.gardelin.utils.extensionFunction.ActivityExtensionsKt;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.otto.Subscribe;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.interfaces.OnFragmentShowListener;
import com.draroren.contentsync.SyncEvent;

public class SwapActivity extends BaseActivity implements OnFragmentShowListener {

    protected AppBarLayout appBarLayout;
    protected Toolbar toolbar;
    protected CollapsingToolbarLayout collapsingToolbarLayout;
    protected EditText edtQuery;
    protected RelativeLayout categoryLayout;
    protected ViewGroup root;
    protected ProgressBarView progressBarView;
    protected long delay = 0L;
    private int sectionId;
    private String query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate, so its views already exist while that call
        // runs.
        setContentView(R.layout.activity_swap);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop, so sync events reach onSyncCompleted only while the
        // activity is started.
        GardeLinApplication.getInstance().getBus().register(this);
    }

    @Override
    public void setOverridePendingTransition() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Order matters: extras come first because getHint and the fragment need sectionId, and
     * initToolbar needs the toolbar that injectViews finds.
     */
    private void init() {
        injectExtras();

        injectViews();

        initToolbar();

        ActivityExtensionsKt.initFragment(this, SwapFeaturedListFragment.newInstance(sectionId), true);
    }

    private void initToolbar() {

        toolbar.setTitle("");
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.default_secondary_color));
        setSupportActionBar(toolbar);

        Drawable d = ContextCompat.getDrawable(this, R.drawable.icone_fechar);
        // Mutating first gives this drawable its own state, so the tint below does not recolor
        // other uses of the same icon resource.
        d.mutate();

        d.setColorFilter(ContextCompat.getColor(this, R.color.default_tertiary_color), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(d);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.default_secondary_color));
        // Closing goes through finish, which applies the fade transition.
        toolbar.setNavigationOnClickListener(v -> finish());

        UiUtils.setStatusBarColor(getWindow(), 0, TitleUtils.getStatusBarColor(this));
    }

    private void injectViews() {
        root = findViewById(R.id.root);
        progressBarView = findViewById(R.id.main_progressbar);
        appBarLayout = findViewById(R.id.app_bar);
        toolbar = findViewById(R.id.toolbar);
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        edtQuery = findViewById(R.id.edtQuery);
        categoryLayout = findViewById(R.id.categoryLayout);

        // getHint reads sectionId, so injectExtras must already have run.
        edtQuery.setHint(getHint());

        edtQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action is always consumed, but only a trimmed query longer than two
                // characters runs a search: " ab " is dropped, while "abc" opens results. Other
                // actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (v.getText().toString().trim().length() > 2) {
                        doSearch(v.getText().toString().trim());
                    }
                    return true;
                }

                return false;
            }
        });

        categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityOptionsCompat options = ActivityOptionsCompat.makeBasic();
                Intent intentCategory = new Intent(SwapActivity.this, CategoryActivity.class);
                intentCategory.putExtra("sectionId", sectionId);
                startActivity(intentCategory, options.toBundle());
            }
        });

    }

    @NonNull
    private CharSequence getHint() {
        // A section whose action is "ebook_list" gets the ebook hint; any other action gets the
        // audiobook hint.
        if (ContextInfo.getInstance().getSectionManager().getSection(sectionId).getAction().equals("ebook_list"))
            return getString(R.string.swap_label_hint_query_ebook);
        else
            return getString(R.string.swap_label_hint_query_audiobook);
    }

    private void injectExtras() {
        Bundle extras = getIntent().getExtras();
        // Without the extra, sectionId keeps its default of 0.
        if (extras != null) {
            if (extras.containsKey("sectionId")) {
                sectionId = extras.getInt("sectionId");
            }
        }
    }

    @Override
    public void initCompleted() {
        // Entry point for all setup; nothing else in this activity is wired up until the base
        // class calls this.
        init();
    }

    public void doSearch(String aQuery) {

        // Only the latest query within a 5 second window is sent to the logger
        if (delay == 0L) {
            // A nonzero delay means a timer is already running, so later searches only replace
            // query. Example: "abc" at 0 s and "abcd" at 2 s log one event, "abcd", at 5 s.
            delay = 5000L;

            (new CountDownTimer(5000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Reset before logging, so the next search starts a new window.
                    delay = 0L;
                    if (!query.isEmpty())
                        LoggerPolicy.sendSearchEvent(query);
                }
            }).start();

        }
        // Set after the timer starts but before its onFinish can run, so query is filled when it
        // is read there.
        query = aQuery;

        hideKeyboard();

        ActivityOptionsCompat options = ActivityOptionsCompat.makeBasic();
        Intent searchIntent = new Intent(this, SearchActivity.class);

        searchIntent.putExtra("query", aQuery);
        searchIntent.putExtra("sectionId", sectionId);

        // Every accepted search opens results at once; only the logging waits.
        startActivity(searchIntent, options.toBundle());
    }

    @Subscribe
    public void onSyncCompleted(SyncEvent event) {
        // Events that failed, or that arrive while the activity is finishing, are ignored.
        if (!this.isFinishing() && event.isOk()) {
            syncCompleted();
        }
    }

    public void syncCompleted() {
        checkSync();

        // Only a listing fragment in the section_wrapper container is re-rendered; other fragments
        // are left as they are.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.section_wrapper);

        if(currentFragment != null && currentFragment instanceof AbstractListingFragment)
            ((AbstractListingFragment)currentFragment).renderList();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GardeLinApplication.getInstance().getBus().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the closing animation is a fade, matching
        // setOverridePendingTransition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public Activity getActivity() {
        // Gives OnFragmentShowListener callers this activity.
        return this;
    }

}
