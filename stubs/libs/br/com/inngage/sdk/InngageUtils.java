/*
 * Stand-in for the Inngage SDK (br.com.inngage.sdk), a push and analytics service that no registry
 * here serves and that can't be reached from here. Written from the app's callers: only what they
 * use. It sends nothing: it keeps what it was sent, in memory and in the log.
 */
package br.com.inngage.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class InngageUtils {

    /** Keeps the extras of an intent that a push notification opened, if it carries any. */
    public static void handleNotification(Context context, Intent intent, String appToken, String environment) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || extras.isEmpty()) {
            return;
        }
        JSONObject notification = new JSONObject();
        for (String key : extras.keySet()) {
            try {
                notification.put(key, JSONObject.wrap(extras.get(key)));
            } catch (Exception ignored) {
                // a value JSON can't hold is left out
            }
        }
        InngageIntentService.keep("notification", appToken, null, "environment", environment, "extras", notification);
    }
}
