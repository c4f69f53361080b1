/*
 * Sets app-wide policies: it forces the light theme, passes the push token to AppsFlyer for
 * uninstall tracking, and sends the signed-in user's identity and subscription details to Firebase
 * Analytics, an Inngage logger and AppsFlyer. applyLoggerPolicies reaches the Inngage logger
 * through the events manager in ContextInfo, so it depends on that manager holding a
 * MultipleLoggerAdapter, which LoggerPolicy.initialize installs. If the lookup fails, only the
 * Inngage step is skipped and the Firebase and AppsFlyer calls still run. The class also supplies
 * the intent that opens the categories selection screen.
 */
package br.com.gardelin.utils.custom;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;

import br.com.gardelin.authenticated.sections.listing.categoriesselection.CategoriesSelectionListActivity;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.draroren.content.base.ContextInfo;
import com.draroren.contexteventlogger.EventLoggerModel;
import com.draroren.contexteventlogger.adapter.ILoggerAdapter;
import com.draroren.contexteventlogger.adapter.InngageLoggerAdapter;
import com.draroren.contexteventlogger.adapter.MultipleLoggerAdapter;

import org.json.JSONObject;

public class ApplicationPolicy {

    /**
     * MODE_NIGHT_NO keeps the app in light mode whatever the system setting is.
     */
    public static void applyCustomPolicies() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    public static void applyPushPolicies(Context context, String pushId) {
        AppsFlyerLib.getInstance().updateServerUninstallToken(context, pushId);
    }

    /**
     * The same clientID becomes the Firebase user ID, the user_id and clientid properties, and the
     * AppsFlyer customer user ID, so both SDKs report under one identifier.
     */
    public static void applyLoggerPolicies(Context context, String clientID, String typeSubscription, String partnerName, String plan) {
        FirebaseAnalytics.getInstance(context).setUserId(clientID);
        FirebaseAnalytics.getInstance(context).setUserProperty("user_id", clientID);
        FirebaseAnalytics.getInstance(context).setUserProperty("clientid", clientID);
        FirebaseAnalytics.getInstance(context).setUserProperty("tipo_assinatura", typeSubscription);
        FirebaseAnalytics.getInstance(context).setUserProperty("nome_parceiro", partnerName);
        FirebaseAnalytics.getInstance(context).setUserProperty("plano", plan);

        // The arguments pair up as event tipo_assinatura with key assinatura holding
        // typeSubscription, and event nome_parceiro with key parceiro holding partnerName.
        sendEventExclusiveInngage(
                "tipo_assinatura", "assinatura",
                typeSubscription,
                "nome_parceiro", "parceiro",
                partnerName
        );

        AppsFlyerLib.getInstance().setCustomerUserId(clientID);
    }

    /**
     * Builds one single-key JSON object per event; for example, a typeSubscription of "premium"
     * gives event tipo_assinatura with {"assinatura":"premium"}. Any exception is swallowed and
     * nothing is sent: a failed cast of the events manager or its logger, a null along the chain,
     * or a JSON error.
     */
    private static void sendEventExclusiveInngage(String nameParam1, String nameParam2, String valueParam1, String nameParam3, String nameParam4, String valueParam3) {
        try {
            JSONObject params = new JSONObject().put(nameParam2, valueParam1);
            JSONObject params2 = new JSONObject().put(nameParam4, valueParam3);
            // Send both events only to the first Inngage logger
            for (ILoggerAdapter adapter : ((MultipleLoggerAdapter) ((EventLoggerModel) ContextInfo.getInstance().getEventsManager()).getLogger()).getLoggers()) {
                if (adapter instanceof InngageLoggerAdapter) {
                    ((InngageLoggerAdapter) adapter).logEvent(nameParam1, params);
                    ((InngageLoggerAdapter) adapter).logEvent(nameParam3, params2);
                    break;
                }
            }
        } catch (Exception e) { }
    }

    /**
     * Only the target is set, with no extras or flags; the caller decides how to start it.
     */
    public static Intent getCategoriesSelectionIntent(Context context) {
        return new Intent(context, CategoriesSelectionListActivity.class);
    }
}
