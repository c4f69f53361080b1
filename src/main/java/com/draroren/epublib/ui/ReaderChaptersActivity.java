/*
 * Lists a book's chapters under a toolbar that shows the book title. onCreate takes the title and
 * a serialized ArrayList of ReaderChapterModel from the intent extras, then finds the views,
 * styles the toolbar and fills a RecyclerView through ChapterListAdapter. The list must be read
 * before setupRecycler runs, because the adapter receives it directly. Toolbar, status bar, back
 * icon and title colors come from the flavor manager in ContextInfo, and opening and closing both
 * fade.
 */
package com.draroren.epublib.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.ContextWrapper;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.epublib.R;
import com.draroren.epublib.adapters.ChapterListAdapter;
import com.draroren.epublib.reader.model.ReaderChapterModel;
import com.draroren.epublib.view.DividerItemDecoration;

import java.util.ArrayList;

public class ReaderChaptersActivity extends AppCompatActivity {

    /**
     * Intent extra keys: the caller puts the title under BOOK_TITLE_EXTRA and a Serializable
     * chapter list under CHAPTER_LIST_EXTRA.
     */
    public static final String BOOK_TITLE_EXTRA = "BOOK_TITLE";
    public static final String CHAPTER_LIST_EXTRA = "CHAPTER_LIST";

    protected String bookTitle;
    protected ArrayList<ReaderChapterModel> chapterList;

    protected Toolbar toolbar;
    protected AppCompatTextView bookName;
    protected RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStartOverridePendingTransition();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_chapters);
        // Free rotation is allowed only when the landscape flag is set and the device is a tablet.
        // Otherwise, for example a phone with the flag on, the screen stays in portrait and
        // follows the sensor between upright and upside down.
        if (getResources().getBoolean(R.bool.should_support_landscape) && AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        // The chapter list below is read with an unchecked cast, and getExtras() must be non-null,
        // so the starting intent needs its extras.
        this.bookTitle = getIntent().getStringExtra(BOOK_TITLE_EXTRA);
        // noinspection unchecked
        this.chapterList = (ArrayList<ReaderChapterModel>) getIntent().getExtras().getSerializable(CHAPTER_LIST_EXTRA);
        AppUtils.setStatusColor(getWindow(), ContextInfo.getInstance().getFlavorManager().getNavBgColor(this));
        initializeViews();
        initializeActionBar();
        setupRecycler();

        if (!AppUtils.isTablet(this) || !getResources().getBoolean(R.bool.should_support_landscape)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    private void initializeViews() {
        this.toolbar = findViewById(R.id.chapter_list_toolbar);
        this.bookName = findViewById(R.id.book_name_text_view);
        this.recyclerView = findViewById(R.id.chapter_list_recycler);
    }

    private void initializeActionBar() {
        this.toolbar.setBackgroundColor(ContextInfo.getInstance().getFlavorManager().getNavBgColor(this));
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icone_voltar);
        // mutate gives this drawable its own state, so the tint below does not change the icon
        // wherever else the same resource is loaded.
        drawable.mutate();
        // SRC_ATOP keeps the icon's shape and paints it in the nav tint color.
        drawable.setColorFilter(ContextInfo.getInstance().getFlavorManager().getNavTintColor(this), PorterDuff.Mode.SRC_ATOP);
        this.toolbar.setNavigationIcon(drawable);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The default title is hidden because the book name goes in the custom text view instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        bookName.setText(bookTitle);
        bookName.setTextColor(ContextInfo.getInstance().getFlavorManager().getNavTintColor(this));
    }

    protected void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Declares the RecyclerView's size independent of adapter content, so item changes do not
        // force it to relayout itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new ChapterListAdapter(this, chapterList));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen the same way as the back key, and the item is
        // still passed on to super.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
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
    public void finish() {
        super.finish();
        // Applied after super.finish so the fade replaces the default exit animation.
        setFinishOverridePendingTransition();
    }
}
