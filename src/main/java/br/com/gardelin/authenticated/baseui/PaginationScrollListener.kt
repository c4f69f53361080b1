/*
 * Drives paging for a RecyclerView laid out by a GridLayoutManager. Subclasses report whether a
 * load is running and whether the last page was reached, and they perform the fetch. The listener
 * calls loadMoreItems only when scrolling settles near the end of the list.
 */
package br.com.gardelin.authenticated.baseui

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.gardelin.R

abstract class PaginationScrollListener(private val mLayoutManager: GridLayoutManager) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Once scrolling stops, request the next page if the last fully visible item is within one row of the end
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val max = recyclerView.context.resources.getInteger(R.integer.contentsPerLine)
            // Both guards must be kept current by the subclass; otherwise repeated idle events
            // re-request the same page or ask past the end.
            if (!isLoading() && !isLastPage()) {
                // With 3 items per line and 30 items, a last completely visible position of 27
                // gives 30 <= 30, so a load starts; at 26 it does not.
                if (mLayoutManager.itemCount <= mLayoutManager.findLastCompletelyVisibleItemPosition() + max) {
                    loadMoreItems()
                }
            }
        }
    }

    abstract fun loadMoreItems()

    abstract fun isLastPage(): Boolean

    abstract fun isLoading(): Boolean
}
