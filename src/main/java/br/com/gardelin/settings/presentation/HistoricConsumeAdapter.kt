/*
 * Shows historic-consumption filter entries in a RecyclerView, one UserAvailableListFilterView per
 * entry, and turns a user's pick into a month count for HistoricConsumeListener. When a row's view
 * reports a tap, setFilterOptions opens that FilterItem's selector through the hosting activity's
 * fragment manager. The chosen option's selectedItem and name are then copied onto the row's item.
 * The name is matched against the HISTORIC_CONSUME_FILTER titles to find its months, which go to
 * the listener. The backing list is replaced only through refresh.
 */
package br.com.gardelin.settings.presentation

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import br.com.gardelin.authenticated.baseui.BaseActivity
import br.com.gardelin.authenticated.sections.listing.content.base.UserAvailableListFilterView
import br.com.gardelin.authenticated.sections.listing.content.filter.FilterItem
import br.com.gardelin.enums.HISTORIC_CONSUME_FILTER

class HistoricConsumeAdapter(
    private var historicConsumeFilterList: ArrayList<Any>,
    private val historicConsumeListener: HistoricConsumeListener
) : RecyclerView.Adapter<HistoricConsumeAdapter.HistoricConsumeViewHolder>() {

    /**
     * The adapter's parent context must be a BaseActivity; any other context makes this cast fail
     * with ClassCastException.
     */
    private fun setFilterOptions(parent: ViewGroup, item: FilterItem) {
        (parent.context as BaseActivity).supportFragmentManager
            .let {
                item.select(it) { filterItem ->
                    getFilterItem(filterItem, item)
                    onHistoricConsumeListener(parent, filterItem.name)
                }
            }
    }

    private fun onHistoricConsumeListener(parent: ViewGroup, selectedName: String?) {
        historicConsumeListener.getHistoricConsumeInfoByMonth(
            historicConsumeFirstMonthParameter(parent.context, selectedName)
        )
    }

    /**
     * Copies the chosen option's selectedItem and name onto the item the row reported, changing
     * that object in place.
     */
    private fun getFilterItem(itemSelected: FilterItem, currentItem: FilterItem) {

        currentItem.selectedItem = itemSelected.selectedItem
        currentItem.name = itemSelected.name
    }

    // Months of the first filter whose title matches the selected name
    private fun historicConsumeFirstMonthParameter(context: Context, selectedName: String?): Int? {
        // Titles are resolved through the context so they compare with the displayed names; a null
        // or unmatched name leaves the filtered list empty and first() throws
        // NoSuchElementException.
        return HISTORIC_CONSUME_FILTER.values().filter {
            context.getString(it.title).equals(selectedName)
        }.first().months
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoricConsumeViewHolder {

        // Each callback captures parent and ignores the view argument, so every row sends its
        // selection through the same parent context.
        val listFilterView = UserAvailableListFilterView(parent.context) { view, item ->
            setFilterOptions(parent, item)
        }
        return HistoricConsumeViewHolder(listFilterView)
    }

    override fun getItemCount() =
         historicConsumeFilterList.size

    override fun onBindViewHolder(holder: HistoricConsumeViewHolder, position: Int) {
        holder.bind(historicConsumeFilterList[position])
    }

    fun refresh(itemList: ArrayList<Any>?) {
        // A null list returns early: the current list is kept and no change is notified.
        historicConsumeFilterList = itemList ?: return
        notifyDataSetChanged()
    }

    class HistoricConsumeViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        @Suppress("UNCHECKED_CAST")
        fun bind(item: Any) = with(itemView as UserAvailableListFilterView) {
            // Wraps the single item in a one-element list; the cast is unchecked, so it does not
            // verify that item is a FilterItem.
            setItem(listOf(item) as List<FilterItem?>)
        }
    }
}
