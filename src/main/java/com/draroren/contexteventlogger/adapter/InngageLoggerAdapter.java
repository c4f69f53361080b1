/*
 * Sends the shared logging calls to Inngage through InngageIntentService.sendEvent, which receives
 * the app token, the current user's token and the event name, plus a JSONObject when one is given.
 * The constructor writes the app token into private shared preferences, and every send reads it
 * back from there. Enum-typed calls rename the type and parameters into plain strings and JSON,
 * then reuse the string overloads.
 */
package com.draroren.contexteventlogger.adapter;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import br.com.inngage.sdk.InngageIntentService;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.events.LOGGER_PARAM_VALUES;
import com.draroren.content.base.events.LOGGER_TYPE_VALUES;

import org.json.JSONException;
import org.json.JSONObject;

public class InngageLoggerAdapter extends LoggerAdapter {

    /**
     * Preference file name and key that hold the app token between the constructor and each send.
     */
    public static final String INNGAGE_LOGGER_CACHE = "inngageloggercache";
    public static final String APP_TOKEN = "apptoken";

    public InngageLoggerAdapter(String appToken) {
        // apply() writes the token to disk in the background, but later reads through the same
        // preferences already see it.
        ContextInfo.getInstance().getContext().getSharedPreferences(INNGAGE_LOGGER_CACHE, Context.MODE_PRIVATE).edit().putString(APP_TOKEN, appToken).apply();
    }


    @Override
    public void logEvent(String type) {

        // If no token was ever stored, the app token is null; with no logged-in user, the user
        // token is an empty string.
        InngageIntentService.sendEvent(ContextInfo.getInstance().getContext().getSharedPreferences(INNGAGE_LOGGER_CACHE, Context.MODE_PRIVATE).getString(APP_TOKEN, null),
                ContextInfo.getInstance().getUserManager().getUser() != null ? ContextInfo.getInstance().getUserManager().getUser().getToken() : "",
                type);

        if (isDebugMode()) {
            Log.d("TAG", "Event Inngage " + type + " Handled");
        }
    }

    @Override
    public void logEvent(String type, JSONObject extraInfo) {
        // A null extraInfo sends nothing at all.
        if (extraInfo == null) {
            if (isDebugMode()) {
                Log.e("TAG", "Inngage  - extraInfo could not be bull");
            }
            return;
        }
        // Unlike the plain overload, this one passes extraInfo as a fourth argument to sendEvent.
        InngageIntentService.sendEvent(ContextInfo.getInstance().getContext().getSharedPreferences(INNGAGE_LOGGER_CACHE, Context.MODE_PRIVATE).getString(APP_TOKEN, null),
                ContextInfo.getInstance().getUserManager().getUser() != null ? ContextInfo.getInstance().getUserManager().getUser().getToken() : "",
                type, extraInfo);
        if (isDebugMode()) {
            Log.d("TAG", "Event " + type + " Handled");
        }
    }

    /**
     * Same type names as the Firebase adapter; unlisted types keep their getValue() string.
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
                // Parameters without a case, such as EVENT_CONTENT_CATEGORY, keep their getValue()
                // name.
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
                    case EVENT_SEARCH_TERM:
                        name = "search_term";
                        break;
                    case EVENT_ITEMS:
                        name = "items";
                        break;

                }

                // A null second removes the key instead of storing it. The JSONObject goes to
                // sendEvent as built, so the values keep the types the pairs gave them.
                extraInfo.put(name, pair.second);
            }
        } catch (JSONException e) {
        }
        // A JSONException from put ends the loop early, and the event is still sent with the keys
        // added so far.
        logEvent(eventName, extraInfo);
    }
}
