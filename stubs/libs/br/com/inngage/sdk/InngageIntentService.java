/*
 * Stand-in for the Inngage SDK (br.com.inngage.sdk), a push and analytics service that no registry
 * here serves and that can't be reached from here. Written from the app's callers: only what they
 * use. It sends nothing: it keeps what it was sent, in memory and in the log.
 */
package br.com.inngage.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class InngageIntentService extends Service {

    private static final String TAG = "Inngage";
    private static final List<JSONObject> SENT = new ArrayList<>();

    public static void startInit(Context context, String appToken, String environment, String senderId, String identifier) {
        startInit(context, appToken, environment, senderId, identifier, null);
    }

    public static void startInit(Context context, String appToken, String environment, String senderId, String identifier,
                                 JSONObject customFields) {
        keep("init", appToken, identifier, "environment", environment, "senderId", senderId, "customFields", customFields);
    }

    public static void sendEvent(String appToken, String identifier, String eventName) {
        sendEvent(appToken, identifier, eventName, null);
    }

    public static void sendEvent(String appToken, String identifier, String eventName, JSONObject eventValues) {
        keep("event", appToken, identifier, "eventName", eventName, "eventValues", eventValues);
    }

    /** Keeps one call: its kind, the app token, the user it names and its other values in pairs. */
    static void keep(String kind, String appToken, String identifier, Object... pairs) {
        JSONObject call = new JSONObject();
        try {
            call.put("kind", kind).put("appToken", appToken).put("identifier", identifier);
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                call.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
        synchronized (SENT) {
            SENT.add(call);
        }
        Log.i(TAG, call.toString());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
