/*
 * Builds analytics events for content viewing and passes each one, as a JSON object, to the events
 * manager taken from the ContextInfo singleton. The progress method turns a running count into
 * milestone events at 25, 50, 75 and 100 percent of a total, and the finished method reports the
 * end of the content with a confirmation value. Both build a fresh JSONObject per call and keep no
 * state between calls.
 */
package com.draroren.content.base.utils

import com.draroren.content.base.ContextInfo
import org.json.JSONException
import org.json.JSONObject

object AnalyticsEventUtils {
    fun sendAnalyticsEventProgress(
        progress: Int,
        totalProgress: Int,
        contentType: String,
        contentName: String,
        contentId: String,
        contentCategory: String,
        categoryId: String,
        consumptionMethod: String
    ) {

        // Thresholds use integer division, so they truncate: with totalProgress 10 they are 2, 5
        // and 7. The multiplication by 75 stays within Int range only while totalProgress is at
        // most about 28.6 million.
        val progress25 = totalProgress * 25 / 100
        val progress50 = totalProgress * 50 / 100
        val progress75 = totalProgress * 75 / 100

        // Matching is exact, so an event fires only when progress lands on a threshold, and a
        // count that jumps past one reports nothing for it. The else-if chain reports only the
        // first match when thresholds coincide: with totalProgress 2 the thresholds are 0, 1 and
        // 1, so progress 1 sends "50" and never "75", and with totalProgress 0 progress 0 sends
        // "25".
        if (progress == progress25) {
            val progressEvent: JSONObject = JSONObject()
                .put("content_type", contentType)
                .put("content_name", contentName)
                .put("content_id", contentId)
                .put("content_category", contentCategory)
                .put("category_id", categoryId)
                .put("consumption_method", consumptionMethod)
                .put("progress", "25")
            ContextInfo.getInstance().eventsManager.trackEvent("content_in_progress", progressEvent)
        } else if (progress == progress50) {
            val progressEvent: JSONObject = JSONObject()
                .put("content_type", contentType)
                .put("content_name", contentName)
                .put("content_id", contentId)
                .put("content_category", contentCategory)
                .put("category_id", categoryId)
                .put("consumption_method", consumptionMethod)
                .put("progress", "50")
            ContextInfo.getInstance().eventsManager.trackEvent("content_in_progress", progressEvent)
        } else if (progress == progress75) {
            val progressEvent: JSONObject = JSONObject()
                .put("content_type", contentType)
                .put("content_name", contentName)
                .put("content_id", contentId)
                .put("content_category", contentCategory)
                .put("category_id", categoryId)
                .put("consumption_method", consumptionMethod)
                .put("progress", "75")
            ContextInfo.getInstance().eventsManager.trackEvent("content_in_progress", progressEvent)
        } else if (progress == totalProgress) {
            // Only this 100 percent branch catches JSONException; a failure while building the
            // three lower milestones propagates to the caller.
            try {
                val progressEvent: JSONObject = JSONObject()
                    .put("content_type", contentType)
                    .put("content_name", contentName)
                    .put("content_id", contentId)
                    .put("content_category", contentCategory)
                    .put("category_id", categoryId)
                    .put("consumption_method", consumptionMethod)
                    .put("progress", "100")
                ContextInfo.getInstance().eventsManager.trackEvent("content_in_progress", progressEvent)
            } catch (e: JSONException) {

            }
        }
    }

    /**
     * Sends a single "content_end" event carrying the same content fields as the progress events
     * plus the caller's confirmation value, with no progress field.
     */
    fun sendAnalyticsEventFinishedContent(
        contentType: String,
        contentName: String,
        contentId: String,
        contentCategory: String,
        categoryId: String,
        consumptionMethod: String,
        confirmation: String
    ) {
        // send event that the content is finished
        try {
            val endContentEvent: JSONObject = JSONObject()
                .put("confirmation", confirmation)
                .put("content_type", contentType)
                .put("content_name", contentName)
                .put("content_id", contentId)
                .put("content_category", contentCategory)
                .put("category_id", categoryId)
                .put("consumption_method", consumptionMethod)

            ContextInfo.getInstance().eventsManager.trackEvent("content_end", endContentEvent)

        } catch (e: JSONException) {
        }
    }
}
