/*
 * Shows the search results screen as an activity that fades in and out, with
 * ContentSearchListFragment as its content. The search layout is set before the superclass
 * onCreate runs, and then the root and toolbar views are looked up. loadFragment gives the toolbar
 * a title, a tinted close icon that acts as back, and a background colour. A back press also hides
 * the soft keyboard. A successful sync event calls checkSync unless the activity is already
 * finishing. The shared-element image, mask and transition views are all null, and there is no
 * postponed enter transition.
 */
package br.com.gardelin.authenticated.sections.listing.search;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.sections.listing.AbstractDetailsActivity;

import com.squareup.otto.Subscribe;
import com.draroren.content.base.interfaces.OnFragmentShowListener;
import com.draroren.contentsync.SyncEvent;

public class ContentSearchListActivity extends AbstractDetailsActivity implements OnFragmentShowListener {

    protected ViewGroup root;
    protected Toolbar toolbar;

    public ContentSearchListActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Uses the same fade pair as finish(), so the screen fades both when it opens and when it
        // closes.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // The layout is in place before super.onCreate, so the superclass's onCreate already runs
        // against the search layout.
        setContentView(R.layout.activity_search_list);
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        injectViews();
    }

    private void injectViews() {
        this.root = (ViewGroup) findViewById(R.id.root);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    protected void loadFragment() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle(R.string.activity_search_list_title);
        setSupportActionBar(toolbar);

        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.icone_fechar);
        // Drawables loaded from one resource share state, so mutate() keeps the tint from changing
        // other places that use the close icon.
        upArrow.mutate();
        int tertiaryColor = ContextCompat.getColor(this, R.color.default_tertiary_color);
        upArrow.setColorFilter(tertiaryColor, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(upArrow);

        // Despite the variable name, the background comes from the default_secondary_color
        // resource.
        int primaryColor = ContextCompat.getColor(this, R.color.default_secondary_color);
        toolbar.setBackgroundColor(primaryColor);

        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public Fragment getContentFragment() {
        return ContentSearchListFragment.newInstance();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Subscribe
    public void onSyncCompleted(SyncEvent event) {
        // Drops sync results that arrive while the activity is closing.
        if(isFinishing()) return;
        if(event.isOk()) checkSync();
    }

    @Override
    public void refreshActivity() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The keyboard is hidden after the back navigation has already been handled by the
        // superclass.
        hideKeyboard();
    }

    @Override
    public void hideKeyboard() {
        // Without a host activity there is no focused view to take the keyboard from.
        if (getActivity() == null)
            return;

        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean isStartPostponedEnterTransition() {
        return false;
    }

    /**
     * This screen has no shared-element image, mask or transition view, so all three hooks return
     * null.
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
    protected View getTransitionView() {
        return null;
    }

    @Override
    protected int getPlaceHolder() {
        // The same empty-shelf drawable is also used by the fragment for its empty state.
        return R.drawable.placeholder_estante_vazia;
    }
}
