/*
 * Turns the shared logging calls into Firebase Analytics events, using the FirebaseAnalytics
 * instance obtained for the Context given to the constructor. Enum-typed calls rename the event
 * type with fromLoggerType and each parameter to a new key in a JSONObject, then pass both to
 * logEvent(String, JSONObject). That overload turns the JSON into a Bundle: JSONArray values
 * become lists of Bundles and every other value becomes a string.
 */
package com.draroren.contexteventlogger.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.draroren.content.base.events.LOGGER_PARAM_VALUES;
import com.draroren.content.base.events.LOGGER_TYPE_VALUES;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseLoggerAdapter extends LoggerAdapter {
    private final Context context;
    private final FirebaseAnalytics logger;

    public FirebaseLoggerAdapter(Context context) {
        this.context = context;
        this.logger = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void logEvent(String type) {
        // A plain event is sent with an empty Bundle rather than null.
        Bundle bundle = new Bundle();
        logger.logEvent(type, bundle);
        if (isDebugMode()) {
            Log.d("TAG", "Event " + type + " Handled");
        }
    }

    @Override
    public void logEvent(String type, JSONObject extraInfo) {
        // A null extraInfo sends nothing, not even the bare event.
        if (extraInfo == null) {
            if (isDebugMode()) {
                Log.e("TAG", "extraInfo could not be bull");
            }
            return;
        }

        Bundle eventValue = new Bundle();
        Iterator<String> iter = extraInfo.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            try {
                // Only JSONArray values get list treatment; a nested JSONObject is stored as its
                // JSON text through toString.
                if (extraInfo.get(key) instanceof JSONArray) {
                    eventValue.putParcelableArrayList(key, getArrayListItems(extraInfo.getJSONArray(key)));
                } else {
                    // Numbers and booleans also become strings; for example, an index of 3 is
                    // stored as "3".
                    eventValue.putString(key, extraInfo.get(key).toString());
                }
            } catch (JSONException e) {
                // If an array element is not a JSONObject, that whole key is skipped and the
                // remaining keys are still sent.
                if (isDebugMode()) {
                    Log.e("TAG", "Error while setting event json " + e.getMessage());
                }
                e.printStackTrace();
            }
        }

        logger.logEvent(type, eventValue);
        if (isDebugMode()) {
            Log.d("TAG", "Event " + type + " Handled");
        }
    }

    /**
     * Builds one Bundle per array element, holding each of the element's keys as a string; a null
     * array gives an empty list.
     */
    private ArrayList<Bundle> getArrayListItems(JSONArray itemsArray) throws JSONException {
        ArrayList<Bundle> items = new ArrayList<>();
        if (itemsArray != null) {
            for (int i = 0; i < itemsArray.length(); i++) {
                // Each element must be a JSONObject. Otherwise getJSONObject throws JSONException,
                // which the caller's JSONException handler catches.
                JSONObject currentJson = itemsArray.getJSONObject(i);
                Iterator<String> iter = currentJson.keys();

                Bundle currentBundle = new Bundle();
                while (iter.hasNext()) {
                    String key = iter.next();
                    // Nested values are flattened to text here too, so an inner array is stored as
                    // its JSON string rather than as a further list.
                    currentBundle.putString(key, currentJson.get(key).toString());
                }
                items.add(currentBundle);
            }
        }


        return items;
    }


    /**
     * Types without a case fall back to their getValue() string.
     */
    private String fromLoggerType(LOGGER_TYPE_VALUES type) {
        String value = type.getValue();
        switch (type) {
            case EVENT_VIEW_ITEM:
                value = "view_item";
                break;
            case EVENT_LOGIN:
                value = "login";
                break;
            case SHARE:
                value = "share";
                break;
            case EVENT_SIGN_UP:
                value = "sign_up";
                break;
            case SEARCH:
                value = "search";
                break;
            case EVENT_VIEW_ITEM_LIST:
                value = "view_item_list";
                break;
            case EVENT_SELECT_ITEM:
                value = "select_item";
                break;
            case EVENT_SELECT_CONTENT:
                value = "select_content";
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
                // Parameters without a case keep their getValue() name.
                String name = pair.first.getValue();
                switch (pair.first) {
                    case EVENT_ITEM_ID:
                        name = "item_id";
                        break;
                    case EVENT_ITEM_NAME:
                        name = "item_name";
                        break;
                    case EVENT_ITEM_LIST_ID:
                        name = "item_list_id";
                        break;
                    case EVENT_ITEM_LIST_NAME:
                        name = "item_list_name";
                        break;
                    case EVENT_CATEGORY:
                        name = "item_category";
                        break;
                    case EVENT_METHOD:
                        name = "method";
                        break;
                    case EVENT_INDEX:
                        name = "index";
                        break;
                    case EVENT_CONTENT_TYPE:
                        name = "content_type";
                        break;
                    case EVENT_CONTENT_CATEGORY:
                        // EVENT_CATEGORY and EVENT_CONTENT_CATEGORY share the item_category key,
                        // so if both are passed the later pair wins.
                        name = "item_category";
                        break;
                    case EVENT_SEARCH_TERM:
                        name = "search_term";
                        break;
                    case EVENT_ITEMS:
                        name = "items";
                        break;

                }

                // A null second removes the key rather than storing it. Only a JSONArray value
                // becomes a list of Bundles later; any other value becomes a string.
                extraInfo.put(name, pair.second);
            }
        } catch (JSONException e) {
        }
        // A JSONException from put ends the loop, and the event is still logged with the keys
        // added before it.
        logEvent(eventName, extraInfo);
    }
}
