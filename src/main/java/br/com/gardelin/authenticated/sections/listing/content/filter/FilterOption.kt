/*
 * Defines the sort option used by the listing filters: a FilterItem whose name and selection both
 * start as the first entry of the sort_filter_values array, with that whole array as its choices.
 * Choosing a value opens a single-choice picker, writes the pick back into the item and passes the
 * item to the caller's consumer.
 */
package br.com.gardelin.authenticated.sections.listing.content.filter

import androidx.core.util.Consumer
import androidx.fragment.app.FragmentManager
import br.com.gardelin.GardeLinApplication
import br.com.gardelin.R

class FilterOption {
    var SORT_FILTER: FilterItem = FilterItem(
        GardeLinApplication.getInstance().resources.getStringArray(R.array.sort_filter_values)[0],
        GardeLinApplication.getInstance().resources.getStringArray(R.array.sort_filter_values)[0], true,
        R.drawable.ordenar,
        GardeLinApplication.getInstance().resources.getStringArray(R.array.sort_filter_values),
        object : FilterItem.FilterListener {

            override fun select(filterItem: FilterItem, fragmentManager: FragmentManager, consumer: Consumer<FilterItem>) {
                // The picker opens on the current selection and is shown at once with showNow,
                // tagged with the application package name.
                SingleFilterFragment.newInstance(filterItem.selectedItem[0] as String, filterItem.values as Array<String?>).apply {
                    setCallbackListener { filterName ->
                        filterItem.selectedItem = arrayOf(filterName)
                        filterItem.name = filterName
                        consumer.accept(filterItem)
                    }
                    showNow(fragmentManager, GardeLinApplication.getInstance().packageName)
                }
            }

            // Returns the given list unchanged, so choosing a sort value changes only the item's
            // name and selection.
            override fun filter(item: FilterItem, userAvailableList: List<Any>?): List<Any>? {

                return userAvailableList
            }
        })
}
