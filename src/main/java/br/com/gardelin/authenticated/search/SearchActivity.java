/*
 * Hosts the search screen: it reads the query and a required section id from the launching intent,
 * builds the toolbar and search box, and puts a SearchListFragment in the container. Text entered
 * in the box reaches the fragment through doSearch, which forwards only while the container holds
 * that fragment. The fragment reports each result count back through onItemsFetched, which fills
 * the result label. Finishing and opening both use a fade transition.
 */
package br.com.gardelin.authenticated.search;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.sections.listing.AbstractDetailsActivity;

import com.squareup.otto.Subscribe;
import com.draroren.contentsync.SyncEvent;

public class SearchActivity extends AbstractDetailsActivity implements SearchListFragment.OnFragmentListener {

    /**
     * Intent extra keys; the fragment reuses TARGET_SECTION_ID for its own arguments.
     */
    public static final String TARGET_QUERY = "query";
    public static final String TARGET_SECTION_ID = "sectionId";

    protected ViewGroup root;
    protected EditText edtQuery;
    protected Toolbar toolbar;
    protected AppCompatTextView toolbarTitle;
    protected TextView labelResult;

    protected String query;
    protected int sectionId;

    /**
     * The layout is set before super.onCreate and views are looked up after it, so injectViews
     * sees the inflated views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_search_list);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        injectViews();
    }

    /**
     * The query is optional, but a bundle without a section id finishes the activity. With no
     * extras at all, sectionId keeps its default of 0 and nothing finishes. super.injectExtras
     * still runs in every case.
     */
    @Override
    protected void injectExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(TARGET_QUERY)) {
                query = bundle.getString(TARGET_QUERY);
            }
            if(bundle.containsKey(TARGET_SECTION_ID)){
                sectionId = bundle.getInt(TARGET_SECTION_ID);
            } else {
                finish();
            }
        }
        super.injectExtras();
    }

    private void injectViews() {
        root = findViewById(R.id.root);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        labelResult = findViewById(R.id.labelResult);

        edtQuery = findViewById(R.id.edtQuery);
        // Handles the keyboard's search action and consumes it even when the text is rejected; any
        // other action returns false and is left to the default handling.
        edtQuery.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Accepts a trimmed query of three or more characters, or a completely empty box.
                // For example, "ab" and "  " are ignored, while "abc" and "" both search, and the
                // fragment answers "" with its minimum-length message.
                if (v.getText().toString().trim().length() > 2 || v.getText().toString().isEmpty()) {
                    doSearch(v.getText().toString().trim());
                    hideKeyboard();
                }
                return true;
            } else {
                return false;
            }
        });

        // The hook returns false here, so the watcher is only attached by subclasses that override
        // it; it then searches on every change with the untrimmed text.
        if (doSearchWhileTyping()) {
            edtQuery.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    doSearch(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
            });
        }
    }

    /**
     * Clears the toolbar's own title because the text is shown in the separate toolbarTitle view,
     * then sets a tinted close icon that navigates back.
     */
    @Override
    protected void loadFragment() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");

        toolbarTitle.setText(getToolbarTitle());

        setSupportActionBar(toolbar);
        Drawable icone_fechar = ContextCompat.getDrawable(this, R.drawable.icone_fechar);
        // mutate gives this drawable its own state, so the colour filter does not tint other uses
        // of the same icon resource.
        icone_fechar.mutate();
        icone_fechar.setColorFilter(ContextCompat.getColor(SearchActivity.this, R.color.default_tertiary_color), PorterDuff.Mode.SRC_ATOP);

        toolbar.setNavigationIcon(icone_fechar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.default_secondary_color));

        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        edtQuery.setHint(getHint());
    }

    public String getToolbarTitle() {
        return getString(R.string.activity_search_title);
    }

    /**
     * The hint is formatted with the query taken from the intent, which may be null.
     */
    public String getHint() {
        return getString(R.string.contents_search_hint, query);
    }

    @Override
    protected View getTransitionView() {
        return null;
    }

    @Override
    public Fragment getContentFragment() {
        return SearchListFragment.newInstance(query, sectionId);
    }

    @Override
    protected android.widget.ImageView getImageView() {
        return null;
    }

    @Override
    protected int getPlaceHolder() {
        return R.drawable.placeholder_generico;
    }

    @Override
    protected ImageView getMaskView() {
        return null;
    }

    @Override
    public void refreshActivity() {

    }

    @Override
    public boolean isStartPostponedEnterTransition() {
        return false;
    }

    /**
     * The container may hold no fragment yet, or a different one, so callers check before casting.
     */
    private boolean isSearching() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        return (fragment != null && fragment instanceof SearchListFragment);
    }

    /**
     * Has no effect until a SearchListFragment is attached.
     */
    public void doSearch(String query) {
        if (isSearching()) {
            ((SearchListFragment) getSupportFragmentManager().findFragmentById(R.id.container)).doSearch(query);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This is called after super.finish so the fade replaces the default closing animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Otto bus callback; it is skipped while finishing, and checkSync runs only after a successful
     * sync.
     */
    @Subscribe
    public void onSyncCompleted(SyncEvent syncEvent) {
        if (isFinishing()) return;

        if (syncEvent.isOk()) {
            checkSync();
        }
    }

    @Override
    public void onItemsFetched(Integer total, String query) {
        // The plural form is chosen by total, and total and query fill the string's format
        // arguments.
        String label = getResources().getQuantityString(R.plurals.activity_search_result_label, total, total, query);
        labelResult.setText(label);
    }

    public boolean doSearchWhileTyping() {
        return false;
    }

    /**
     * Without a focused view there is no window token to hide the keyboard from, so nothing
     * happens.
     */
    @Override
    public void hideKeyboard() {
        if (getActivity() != null) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
