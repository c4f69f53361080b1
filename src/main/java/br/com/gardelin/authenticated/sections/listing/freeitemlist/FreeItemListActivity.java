/*
 * Search screen for free items in one section. Its content is a FreeItemListFragment, the toolbar
 * title comes from the "title" extra, and the search hint depends on the section's action. A
 * successful sync triggers checkSync, and search does not run while the user is typing.
 */
package br.com.gardelin.authenticated.sections.listing.freeitemlist;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.search.SearchActivity;

import com.squareup.otto.Subscribe;
import com.draroren.content.base.ContextInfo;
import com.draroren.contentsync.SyncEvent;

public class FreeItemListActivity extends SearchActivity {

    public static final String TARGET_TITLE = "title";

    private String title;

    @Override
    public Fragment getContentFragment() {
        return FreeItemListFragment.newInstance(sectionId);
    }

    @Override
    protected void injectExtras() {
        final Bundle bundle = getIntent().getExtras();
        super.injectExtras();

        // If the extra is missing, title stays null, and getToolbarTitle returns null.
        if ((bundle != null) && bundle.containsKey(TARGET_TITLE)) {
            title = bundle.getString(TARGET_TITLE);
        }
    }

    @Override
    public void onItemsFetched(final Integer size, final String searchTags) {
        // The result label is hidden whatever size is reported.
        labelResult.setVisibility(View.GONE);
    }

    @Override
    public String getToolbarTitle() {
        return title;
    }

    @Override
    public String getHint() {
        // The section's action must not be null; "ebook_list" gives the ebook hint, and any other
        // action gives the audiobook hint.
        if (ContextInfo.getInstance().getSectionManager()
                .getSection(sectionId)
                .getAction()
                .equals("ebook_list")) {
            return getString(R.string.swap_label_hint_query_ebook);
        } else {
            return getString(R.string.swap_label_hint_query_audiobook);
        }
    }

    @Override
    @Subscribe
    public void onSyncCompleted(final SyncEvent event) {
        // Skipped while the activity is finishing or when the sync failed.
        if (!isFinishing() && event.isOk()) {
            this.checkSync();
        }
    }

    @Override
    public boolean doSearchWhileTyping() {
        return false;
    }
}
