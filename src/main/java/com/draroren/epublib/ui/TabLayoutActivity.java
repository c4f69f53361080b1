/*
 * Hosts a tabbed screen for a book: a ViewPager whose tabs sit under a flavor-colored toolbar.
 * onCreate finds the views, copies the intent extras (title, chapter list, content id and content
 * model list) into a TabLayoutViewModel, styles the toolbar, applies the saved reader brightness
 * and then attaches a pager adapter. The view model is filled before setupViews creates the
 * adapter. The toolbar title is not set directly but follows the view model's LiveData. The
 * FIXED_LAYOUT extra decides between TabPagerFixedLayoutAdapter and TabPagerAdapter.
 */
package com.draroren.epublib.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.ContextWrapper;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.epublib.R;
import com.draroren.epublib.adapters.TabPagerAdapter;
import com.draroren.epublib.adapters.TabPagerFixedLayoutAdapter;
import com.draroren.epublib.reader.ReaderUtil;
import com.draroren.epublib.reader.model.ReaderChapterModel;
import com.draroren.epublib.viewmodel.TabLayoutViewModel;

import java.util.ArrayList;

public class TabLayoutActivity extends AppCompatActivity {

    /**
     * Extra keys a caller fills. CHAPTER_LIST_EXTRA and CONTENT_MODEL_LIST_EXTRA carry
     * Serializable lists, CONTENT_ID_EXTRA carries an int that falls back to 0, and FIXED_LAYOUT
     * carries a boolean that falls back to false.
     */
    public static final String BOOK_TITLE_EXTRA = "BOOK_TITLE";
    public static final String FIXED_LAYOUT = "FIXED_LAYOUT";
    public static final String CHAPTER_LIST_EXTRA = "CHAPTER_LIST";
    public static final String CONTENT_MODEL_LIST_EXTRA = "CONTENT_MODEL_LIST";
    public static final String CONTENT_ID_EXTRA = "CONTENT_ID";

    private TabLayout tabs;

    private ViewPager viewPager;

    private Toolbar toolbar;
    private AppCompatTextView bookName;

    /**
     * Obtained from ViewModelProviders, so the same instance outlives configuration changes of
     * this activity. Each onCreate still overwrites its fields from the intent.
     */
    private TabLayoutViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStartOverridePendingTransition();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epub_tab_layout);
        if (getResources().getBoolean(R.bool.should_support_landscape) && AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        AppUtils.setStatusColor(getWindow(), ContextInfo.getInstance().getFlavorManager().getNavBgColor(this));
        initializeViews();
        setupViewModel();
        initializeActionBar();
        initializeReaderBrightness();
        setupViews();

        if (!AppUtils.isTablet(this) || !getResources().getBoolean(R.bool.should_support_landscape)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * Sets only this window's brightness from preferences and leaves the system setting alone. The
     * stored SCREEN_BRIGHTNESS value only chooses between automatic and manual. The manual level
     * comes from ReaderUtil.getScreenBrightness, used as an index into the
     * screen_brightness_options string array, and that entry is parsed as a float. An index
     * outside the array throws, and so does an entry that is not a number.
     */
    protected void initializeReaderBrightness() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // -1 means automatic brightness
        int readerScreenBrightness = sharedPreferences.getInt("SCREEN_BRIGHTNESS", -1);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (readerScreenBrightness == -1) {
            // BRIGHTNESS_OVERRIDE_NONE lets the window follow the system brightness.
            params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            int index = ReaderUtil.getScreenBrightness(getApplicationContext());
            String option = getResources().getStringArray(R.array.screen_brightness_options)[index];
            params.screenBrightness = Float.parseFloat(option);
        }
        // The changed params take effect only once they are written back to the window.
        getWindow().setAttributes(params);
    }

    private void initializeActionBar() {
        this.toolbar.setBackgroundColor(ContextInfo.getInstance().getFlavorManager().getNavBgColor(this));
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icone_voltar);
        drawable.mutate();
        drawable.setColorFilter(ContextInfo.getInstance().getFlavorManager().getNavTintColor(this), PorterDuff.Mode.SRC_ATOP);
        this.toolbar.setNavigationIcon(drawable);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        bookName.setTextColor(ContextInfo.getInstance().getFlavorManager().getNavTintColor(this));
    }

    private void setupViewModel() {
        // getExtras() must be non-null here, and both lists are cast without checks.
        viewModel = ViewModelProviders.of(this).get(TabLayoutViewModel.class);
        viewModel.setBookTitle(getIntent().getStringExtra(BOOK_TITLE_EXTRA));
        // noinspection unchecked
        viewModel.setChapterList((ArrayList<ReaderChapterModel>) getIntent().getExtras().getSerializable(CHAPTER_LIST_EXTRA));
        viewModel.setContentId(getIntent().getIntExtra(CONTENT_ID_EXTRA, 0));
        // noinspection unchecked
        viewModel.setContentModelList((ArrayList) getIntent().getExtras().getSerializable(CONTENT_MODEL_LIST_EXTRA));

        // bookName is filled by the observer, which receives the title once this activity, as
        // lifecycle owner, is at least started.
        viewModel.getBookTitle().observe(this, s -> bookName.setText(s));
    }

    private void initializeViews() {
        this.toolbar = findViewById(R.id.chapter_list_toolbar);
        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.view_pager);
        toolbar = findViewById(R.id.toolbar);
        bookName = findViewById(R.id.book_name_text_view);
    }

    private void setupViews() {
        // A true FIXED_LAYOUT selects the fixed-layout subclass. An absent or false extra gives
        // the plain TabPagerAdapter.
        TabPagerAdapter adapter = getIntent().getBooleanExtra(FIXED_LAYOUT, false) ?
                new TabPagerFixedLayoutAdapter(this, getSupportFragmentManager()) : new TabPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's pages and keeps tab selection and
        // pager position in step.
        tabs.setupWithViewPager(viewPager);
        tabs.setBackgroundColor(ContextInfo.getInstance().getFlavorManager().getNavBgColor(this));
        tabs.setSelectedTabIndicatorColor(ContextInfo.getInstance().getFlavorManager().getNavTintColor(this));
        // Normal and selected text both use the nav tint, so the selected tab is marked only by
        // the indicator.
        tabs.setTabTextColors(ContextInfo.getInstance().getFlavorManager().getNavTintColor(this), ContextInfo.getInstance().getFlavorManager().getNavTintColor(this));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapper.wrap(newBase, ContextInfo.getInstance().getAppLocale().getLocale()));
    }

    public void setStartOverridePendingTransition() {
        overridePendingTransition(com.draroren.content.base.R.anim.fade_in, com.draroren.content.base.R.anim.fade_out);
    }

    public void setFinishOverridePendingTransition() {
        overridePendingTransition(com.draroren.content.base.R.anim.fade_in, com.draroren.content.base.R.anim.fade_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like the back key, and the item is still passed on to
        // super.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the fade replaces the default exit animation.
        setFinishOverridePendingTransition();
    }

}
