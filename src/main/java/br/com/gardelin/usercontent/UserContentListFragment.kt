/*
 * Lists a section's featured contents for search, fetched page by page from
 * UserContentListViewModel with the current query and sort order. Sort changes and new searches
 * reset paging to PAGE_START and reload. Queries of one or two characters return an error
 * observable before any request is made. Loaded items are sorted with the current sort's
 * comparator and prefixed by the sort object as a header. Search terms are sent to LoggerPolicy at
 * most once per 5-second window.
 */
package br.com.gardelin.usercontent

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import br.com.gardelin.R
import br.com.gardelin.authenticated.search.SearchListFragment
import br.com.gardelin.authenticated.sections.listing.content.filter.FilterItem
import br.com.gardelin.authenticated.sections.listing.content.filter.FilterOption
import br.com.gardelin.authenticated.sections.listing.featured.SHOP_LIST_SORT
import br.com.gardelin.utils.custom.LoggerPolicy
import br.com.melrario.contextfeatured.model.FeaturedItem

import com.squareup.otto.Subscribe
import com.draroren.contentsync.SyncEvent

import java.util.Collections

import kotlin.jvm.JvmStatic

import rx.Observable

class UserContentListFragment : SearchListFragment() {

    private lateinit var mViewModel: UserContentListViewModel

    companion object {
        @JvmStatic
        fun newInstance(sectionId: Int): UserContentListFragment {
            val fragment = UserContentListFragment()
            val args = Bundle()
            args.putInt("sectionId", sectionId)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Starts from the RECENT sort; onChangeSortOrder keeps it in step with shopListSort.
     */
    private var sortOrder = getSortOrderParameter(SHOP_LIST_SORT.RECENT.sortId)

    private val filterItemList: java.util.ArrayList<FilterItem> by lazy {
        java.util.ArrayList<FilterItem>()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Scoped to the activity, so the view model outlives view recreation and is shared with
        // anything else in that activity that requests it.
        mViewModel = requireActivity().let {
            ViewModelProvider(it).get(UserContentListViewModel::class.java)
        }
        // Runs on every view creation; clearing first keeps repeated runs from adding a second
        // sort filter.
        initFilterOptionList()

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onChangeSortOrder(shopListSort: SHOP_LIST_SORT) {
        // Reselecting the current sort returns at once, so nothing is refetched.
        if (this.shopListSort == shopListSort) return

        // Paging restarts so the first page is fetched under the new sort.
        currentPage = PAGE_START
        refresh.isRefreshing = true
        this.shopListSort = shopListSort

        sortOrder = getSortOrderParameter(shopListSort.sortId)
        fetchAndTreatContents()
    }

    override fun emptyMessage(): String {
        return getString(R.string.default_search_empty)
    }

    override fun emptyImageResource(): Int {
        return R.drawable.placeholder_busca
    }

    fun getFilterItemList(): List<FilterItem> {
        return filterItemList
    }

    override fun getFeaturedItemWithHeader(featuredItemList: List<FeaturedItem>?): List<Any> {
        // A null list yields an empty list with no header.
        if (featuredItemList == null) return arrayListOf()
        val newList = mutableListOf<Any>()
        // Sorts the passed list in place, so the caller's list is reordered too.
        Collections.sort(featuredItemList, getShopListSort().featuredItemComparator)
        newList.addAll(featuredItemList)
        // The header is added only for a non-empty result: three items give four entries with the
        // sort object first, and no items give an empty list.
        if (newList.isNotEmpty()) {
            newList.add(0, getShopListSort())
        }
        return newList
    }

    override fun fetchContents(): Observable<List<FeaturedItem>> {
        networkError.visibility = View.GONE
        tryAgain.visibility = View.VISIBLE

        // Null or empty queries pass, while lengths 1 and 2 fail at once: "ab" returns the error,
        // "abc" goes to the view model.
        if (!TextUtils.isEmpty(query) && query!!.length < 3) {
            val observable = Observable.error<List<FeaturedItem>>(Exception("MINQUERYEXCEPTION"))
            return observable
        }
        refresh.isEnabled = true
        // The refresh spinner is started only when no load is already marked in progress.
        if (!isLoading) {
            refresh.isRefreshing = true
        }

        return mViewModel.getUserContentList(currentPage, sectionId, query, sortOrder)
    }

    override fun shouldPullToRefresh(): Boolean {
        return false
    }

    override fun shouldShowTabs(): Boolean {
        return false
    }

    override fun shouldReloadOnResume(): Boolean {
        return false
    }

    override fun doSearch(text: String?) {

        // delay works as a flag: only a call made while it is 0 starts a timer, so calls in the
        // following 5 s start none.
        if (this.delay == 0L) {
            this.delay = 5000L
            object : CountDownTimer(5000L, 1000) {
                override fun onTick(l: Long) {
                }

                /**
                 * Logs the query current when the timer ends, not the one that started it: "a"
                 * then "abc" two seconds later logs only "abc" at the 5 s mark, and only if it is
                 * non-empty.
                 */
                override fun onFinish() {
                    this@UserContentListFragment.delay = 0L
                    query?.let {
                        if (it.isNotEmpty())
                            LoggerPolicy.sendSearchEvent(it)
                    }
                }
            }.start()
        }

        isLastPage = true
        // Each new query restarts paging before loadList runs.
        currentPage = PAGE_START
        query = text

        loadList()
    }

    @Subscribe
    override fun onSyncCompleted(syncEvent: SyncEvent) {
        handleSyncCompleted(syncEvent)
    }

    private fun getSortOrderParameter(sortId: Int): Int {
        // Shifts the sort id down by one, so sortId 3 gives sort order 2.
        return sortId - 1
    }

    /**
     * Clears filterItemList, then adds the sort filter, so it holds a single entry.
     */
    fun initFilterOptionList() {
        val filterOptions = FilterOption()
        filterItemList.clear()
        filterItemList.add(filterOptions.SORT_FILTER)
    }
}
