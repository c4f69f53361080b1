/*
 * Turns the shared logging calls into AppsFlyer events, sent through the injected AppsFlyerLib
 * with the stored Context. Enum-typed calls rename the event type with fromLoggerType, rename each
 * parameter into a JSONObject, and hand both to the string overloads. logEvent(String, JSONObject)
 * then copies the JSON into a Map, which is what AppsFlyerLib.logEvent receives.
 */
package com.draroren.contexteventlogger.adapter;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.appsflyer.AppsFlyerLib;
import com.draroren.content.base.events.LOGGER_PARAM_VALUES;
import com.draroren.content.base.events.LOGGER_TYPE_VALUES;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 *
 * Appsflyer Logger - In this case, we are converting the standard analytics to what appsflyer needs
 *
 */
public class AppsFlyerLoggerAdapter extends LoggerAdapter {
    private final Context context;
    private final AppsFlyerLib logger;

    public AppsFlyerLoggerAdapter(Context context, AppsFlyerLib logger) {
        this.context = context;
        this.logger = logger;
    }


    @Override
    public void logEvent(String type) {
        // A plain event goes out with a null value map.
        logger.logEvent(context, type, null);
        if (isDebugMode()) {
            Log.d("TAG", "Event " + type + " Handled");
        }
    }

    @Override
    public void logEvent(String type, JSONObject extraInfo) {
        // With no extraInfo nothing is sent at all, not even the bare event name.
        if (extraInfo == null) {
            if (isDebugMode()) {
                Log.e("TAG", "extraInfo could not be bull");
            }
            return;
        }

        Map<String, Object> eventValue = new HashMap<>();
        Iterator<String> iter = extraInfo.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            // A key whose value cannot be read is skipped and the loop goes on, so the event is
            // still sent with the remaining keys.
            try {
                Object value = extraInfo.get(key);
                eventValue.put(key, value);
            } catch (JSONException e) {
                if (isDebugMode()) {
                    Log.e("TAG", "Error while setting event json " + e.getMessage());
                }
                e.printStackTrace();
            }

        }

        logger.logEvent(context, type, eventValue);
        if (isDebugMode()) {
            Log.d("TAG", "Event " + type + " Handled");
        }
    }

    /**
     * Types without a case keep their own getValue() string. For example, SHARE becomes af_share,
     * while any unlisted type is sent under its getValue() name.
     */
    private String fromLoggerType(LOGGER_TYPE_VALUES type) {
        String value = type.getValue();
        switch (type) {
            case EVENT_VIEW_ITEM:
                value = "af_content_view";
                break;
            case EVENT_LOGIN:
                value = "af_login";
                break;
            case SHARE:
                value = "af_share";
                break;
            case EVENT_SIGN_UP:
                value = "af_complete_registration";
                break;
            case SEARCH:
                value = "af_search";
                break;
            case EVENT_VIEW_ITEM_LIST:
                value = "af_list_view";
                break;
        }

        return value;
    }

    @Override
    public void logEvent(LOGGER_TYPE_VALUES type) {
        String eventName = fromLoggerType(type);
        logEvent(eventName);
    }

    @Override
    public void logEvent(LOGGER_TYPE_VALUES type, Pair<LOGGER_PARAM_VALUES, Object>... params) {

        String eventName = fromLoggerType(type);

        JSONObject extraInfo = new JSONObject();
        try {
            for (Pair<LOGGER_PARAM_VALUES, Object> pair : params) {
                // Parameters without a case below keep their getValue() name.
                String name = pair.first.getValue();
                // the sign-up method has its own parameter name
                if ((pair.first.equals(LOGGER_PARAM_VALUES.EVENT_METHOD)) && (type.equals(LOGGER_TYPE_VALUES.EVENT_SIGN_UP))) {
                    String value = "af_registration_method";
                    extraInfo.put(value, pair.second);
                    continue;
                }

                // For a list view the first EVENT_ITEMS pair ends the loop, so that pair and every
                // pair after it are left out of the event.
                if ((eventName.equals("af_list_view")) && (pair.first.equals(LOGGER_PARAM_VALUES.EVENT_ITEMS))) {
                    break;
                }

                //setting the names here
                switch (pair.first) {
                    case EVENT_ITEM_ID:
                        name = "af_content_id";
                        break;
                    case EVENT_ITEM_NAME:
                        name = "af_content";
                        break;
                    case EVENT_CATEGORY_ID:
                        name = "category_id";
                        break;
                    case EVENT_CONTENT_TYPE:
                        name = "content_type";
                        break;
                    case EVENT_CONTENT_CATEGORY:
                        name = "af_content_type";
                        break;
                    case EVENT_CONTENT_NAME:
                        name = "af_description";
                        break;
                    case EVENT_ITEM_LIST_ID:
                        name = "af_content_list";
                        break;
                    case EVENT_ITEM_LIST_NAME:
                        // EVENT_CONTENT_CATEGORY and EVENT_ITEM_LIST_NAME both map to
                        // af_content_type, so when both are passed the later pair overwrites the
                        // earlier one.
                        name = "af_content_type";
                        break;
                    case EVENT_SEARCH_TERM:
                        name = "af_search_string";
                        break;
                }

                // JSONObject.put with a null value removes the key instead of storing it, so a
                // pair with a null second is dropped. A JSONException here leaves the loop, and
                // the event is sent with the keys put so far.
                extraInfo.put(name, pair.second);
            }
        } catch (JSONException e) {
        }

        logEvent(eventName, extraInfo);
    }
}
