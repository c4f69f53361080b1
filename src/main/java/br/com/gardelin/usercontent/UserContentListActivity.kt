/*
 * Provides a search screen for a section's user contents. It supplies UserContentListFragment for
 * the section, takes the toolbar title from the launch intent, shows a fixed hint and turns off
 * search-while-typing.
 */
package br.com.gardelin.usercontent

import android.view.View

import androidx.fragment.app.Fragment

import br.com.gardelin.R
import br.com.gardelin.authenticated.search.SearchActivity

import com.squareup.otto.Subscribe
import com.draroren.contentsync.SyncEvent

class UserContentListActivity : SearchActivity() {

    /**
     * Set only in injectExtras; getToolbarTitle throws UninitializedPropertyAccessException if the
     * intent lacked TARGET_TITLE.
     */
    private lateinit var title: String

    companion object {
        const val TARGET_TITLE = "title"
    }

    override fun getContentFragment(): Fragment {
        return UserContentListFragment.newInstance(sectionId)

    }

    override fun injectExtras() {
        val extras = intent.extras
        super.injectExtras()

        extras?.let {
            if (extras.containsKey(TARGET_TITLE)) {
                // A present key holding a null value makes !! throw.
                title = it.getString(TARGET_TITLE)!!
            }
        }
    }

    override fun onItemsFetched(itemsCount: Int?, query: String?) {
        // Hides the result label whatever the count or query.
        labelResult.visibility = View.GONE
    }

    override fun getToolbarTitle(): String {
        return title
    }

    override fun doSearchWhileTyping(): Boolean {
        return false
    }

    override fun getHint(): String {
        return getString(R.string.contents_search_title)
    }

    @Subscribe
    override fun onSyncCompleted(syncEvent: SyncEvent) {
        // Ignores failed syncs and any event that arrives while the activity is finishing.
        if (!isFinishing && syncEvent.isOk) {
            checkSync()
        }
    }
}
