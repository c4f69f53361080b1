/*
 * Reports which grid items a user actually saw. When a RecyclerView stops scrolling, it records
 * the completely visible positions; two seconds later it reads those positions from the adapter
 * and sends one analytics view-list event. Each UserAvailableContent item becomes a JSON param
 * built by LoggerPolicy, from its content task or, when that is null, from its free item. The
 * event's screen name is the last item's type plus the distinct list names, and its id string
 * joins every item id with colons.
 */
package br.com.gardelin.authenticated.sections.listing.content.base

import android.os.Handler
import android.text.TextUtils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.gardelin.authenticated.freecontent.FreeItem
import br.com.gardelin.utils.AppUtils
import br.com.gardelin.utils.custom.LoggerPolicy

import java.util.Locale

import org.json.JSONArray
import org.json.JSONException

class CustomScrollListener : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The cast throws if the listener is attached to a RecyclerView without a
            // GridLayoutManager.
            val layoutManager = recyclerView.layoutManager as GridLayoutManager
            // Positions are captured now but read two seconds later. With no completely visible
            // item both are -1 (NO_POSITION), so the range holds only -1, which the indices check
            // skips.
            val firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
            val lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition()
            // Reports the completely visible items to analytics two seconds after scrolling stops
            Handler().postDelayed({
                // Any JSONException drops the whole report without sending partial params.
                try {
                    var screenType = ""
                    val params = JSONArray()
                    val analyticsIds: MutableList<String> = ArrayList()
                    val uuIds: MutableList<String> = ArrayList()
                    // Covers positions from firstVisibleItem up to and including
                    // lastVisibleItem.
                    for (i in firstVisibleItem..lastVisibleItem) {
                        // The adapter is looked up when the timer fires and must be set then, or
                        // !! throws. Positions no longer inside its items, for instance after the
                        // list shrank, are skipped.
                        val adapter =
                            recyclerView.adapter as UserAvailableContentRecyclerAdapter?
                        if (i !in adapter!!.items.indices) continue
                        val baseClass = adapter.items[i]
                        // Items that are not UserAvailableContent contribute nothing.
                        if (baseClass is UserAvailableContent) {
                            val contentTask = baseClass.contentTask
                            if (contentTask != null) {
                                // screenType is overwritten for each item, so the value sent is
                                // the type of the last item handled. Example: a type name "Audio
                                // Book" becomes "audio book", then "audio-book", before
                                // removeSpellingSigns.
                                screenType = AppUtils.removeSpellingSigns(
                                    contentTask.taskTypeId.getTaskType(recyclerView.context)
                                        .toLowerCase(Locale.getDefault())
                                        .replace(" ", "-")
                                )
                                val uuid = contentTask.id.toString() + ""
                                analyticsIds.add(uuid)
                                val contentName = AppUtils.removeSpellingSigns(
                                    contentTask.name.toLowerCase(Locale.getDefault())
                                        .replace(" ", "-")
                                )
                                val categories = TextUtils.join(
                                    ":",
                                    LoggerPolicy.getCategoryNameList(contentTask.categoryList)
                                )
                                var listName: String = LoggerPolicy.getListName(i, adapter.items)
                                listName = AppUtils.removeSpellingSigns(
                                    listName.toLowerCase(Locale.getDefault())
                                        .replace(" ", "-")
                                )
                                // An empty list name leaves the bare type, such as "audio-book";
                                // otherwise the name is appended, giving for example
                                // "audio-book:top".
                                var screenListName = screenType
                                if (listName.isNotEmpty()) {
                                    screenListName += ":$listName"
                                }
                                // uuIds collects distinct non-empty list names in first-seen
                                // order. analyticsIds, not uuIds, keeps the item ids and may
                                // repeat them.
                                if(!uuIds.contains(listName) && listName.isNotEmpty()) {
                                    uuIds.add(listName)
                                }

                                params.put(
                                    LoggerPolicy.prepareItemParam(
                                        uuid,
                                        contentName,
                                        categories,
                                        screenListName
                                    )
                                )
                            } else {
                                // Items without a content task are reported as "ebook", with
                                // freeItem.parameters as the id and no categories.
                                screenType = "ebook"
                                val freeItem: FreeItem = baseClass.freeItem
                                val uuId = freeItem.parameters
                                analyticsIds.add(uuId)
                                val title = AppUtils.removeSpellingSigns(
                                    freeItem.title.toLowerCase(Locale.getDefault())
                                        .replace(" ", "-")
                                )
                                var listName: String = LoggerPolicy.getListName(i, adapter.items)
                                listName = AppUtils.removeSpellingSigns(
                                    listName.toLowerCase(Locale.getDefault())
                                        .replace(" ", "-")
                                )
                                var screenListName = screenType
                                if (listName.isNotEmpty()) {
                                    screenListName += ":$listName"
                                }
                                if(!uuIds.contains(listName) && listName.isNotEmpty()) {
                                    uuIds.add(listName)
                                }
                                params.put(
                                    LoggerPolicy.prepareItemParam(
                                        uuId,
                                        title,
                                        "",
                                        screenListName
                                    )
                                )
                            }
                        }
                    }

                    // Nothing is sent when no visible item produced a param. Example: last type
                    // "ebook" with list names "top" and "new" gives the screen "ebook:top:new",
                    // and ids 7 and 9 give "7:9".
                    if (params.length() > 0) {
                        if (uuIds.isNotEmpty()) {
                            screenType += ":" + TextUtils.join(":", uuIds)
                        }
                        LoggerPolicy.sendAnalyticsEventViewList(
                            screenType,
                            TextUtils.join(":", analyticsIds),
                            params
                        )
                    }
                } catch (ignored: JSONException) {

                }
            }, 2000)
        }
    }
}
