/*
 * Wires up analytics at app start and sends named events through the shared events manager in
 * ContextInfo. initialize builds a MultipleLoggerAdapter holding Firebase (only when Google Play
 * Services is available), DrarorenLoggerAdapter, AppsFlyer and Inngage, then hands it to that
 * manager. Every send method here depends on that manager. The AppsFlyer setup also registers a
 * conversion listener that, on first launch, waits for a logged-in user before reporting an
 * organic or non-organic install, plus a deep-link listener. The other helpers lower-case text,
 * replace spaces and pass it through AppUtils.removeSpellingSigns before sending.
 */
package br.com.gardelin.utils.custom;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Pair;

import br.com.gardelin.authenticated.swap.SwapPolicy;
import br.com.gardelin.utils.AppUtils;
import br.com.draroren.contextcategories.model.Category;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.events.LOGGER_PARAM_VALUES;
import com.draroren.content.base.events.LOGGER_TYPE_VALUES;
import com.draroren.content.base.utils.BackgroundExecutor;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.contexteventlogger.adapter.AppsFlyerLoggerAdapter;
import com.draroren.contexteventlogger.adapter.FirebaseLoggerAdapter;
import com.draroren.contexteventlogger.adapter.InngageLoggerAdapter;
import com.draroren.contexteventlogger.adapter.MultipleLoggerAdapter;
import com.draroren.contexteventlogger.adapter.DrarorenLoggerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoggerPolicy {

/**
 * initializeAppsFlyer uses KEY_APPS_FLYER_DEBUG when the app is debuggable and this key otherwise.
 */
private static final String KEY_APPS_FLYER = "YOUR_APPSFLYER_DEV_KEY";
    private static final String KEY_APPS_FLYER_DEBUG = "YOUR_APPSFLYER_DEV_KEY";

/**
 * Private constructor: the class has only static members.
 */
private LoggerPolicy() {

}

/**
 * Adapters are added in a fixed order, and ApplicationPolicy later searches this same list for the
 * InngageLoggerAdapter.
 */
public static void initialize (Application application) {
    MultipleLoggerAdapter loggerAdapter = new MultipleLoggerAdapter();
    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(application.getApplicationContext()) == ConnectionResult.SUCCESS) { // Firebase requires Google Play Services
        loggerAdapter.addLogger(new FirebaseLoggerAdapter(application));
    }
    loggerAdapter.addLogger(new DrarorenLoggerAdapter());
    loggerAdapter.addLogger(initializeAppsFlyer(application));
    loggerAdapter.addLogger(new InngageLoggerAdapter(InngageConstants.Companion.getInngageAppToken()));

    ContextInfo.getInstance().getEventsManager().initialize(loggerAdapter);
}

/**
 * After 2000 ms on the background executor, it tracks the event if there is a user with a
 * non-empty token. If a sync is still running, it schedules the same 2000 ms check again;
 * otherwise it stops and the event is dropped. For example, if the user is ready only after a 5 s
 * sync, checks run at about 2, 4 and 6 s and the event is sent on the third.
 */
private static void handleNonOrganicEvent(Map<String, Object> conversionData) {
    BackgroundExecutor.execute(() -> {
        if ((ContextInfo.getInstance().getUserManager().getUser() != null && !TextUtils.isEmpty(ContextInfo.getInstance().getUserManager().getUser().getToken()))) {
            trackNonOrganicEvent(conversionData);
        } else if (ContextInfo.getInstance().getSyncManager().isSyncing())
            handleNonOrganicEvent(conversionData);
    }, 2000);
}

/**
 * Copies every conversion-data entry into a JSON object and tracks it as INSTALL_NONORGANIC on the
 * UI thread with no delay. A JSONException drops the event.
 */
private static void trackNonOrganicEvent(Map<String, Object> conversionData) {
    UiThreadExecutor.runTask("", () -> {
        try {
            JSONObject conversionEvent = new JSONObject();
            for (String attrName : conversionData.keySet()) {
                conversionEvent.put(attrName, conversionData.get(attrName));
            }
            ContextInfo.getInstance().
                    getEventsManager().
                    trackEvent("INSTALL_NONORGANIC", conversionEvent);
        } catch (JSONException e) {
        }
    }, 0);
}

/**
 * Like the non-organic path, this checks after 2000 ms and retries while a sync runs. With no logged-in
 * user and no sync, the event is lost.
 */
private static void handleOrganicEvent() {
    BackgroundExecutor.execute(() -> {
        if ((ContextInfo.getInstance().getUserManager().getUser() != null && !TextUtils.isEmpty(ContextInfo.getInstance().getUserManager().getUser().getToken()))) {
            trackOrganicEvent();
        } else if (ContextInfo.getInstance().getSyncManager().isSyncing())
            handleOrganicEvent();
    }, 2000);
}

/**
 * Tracks INSTALL_ORGANIC on the UI thread with no parameters, unlike the non-organic event.
 */
private static void trackOrganicEvent() {
    UiThreadExecutor.runTask("", () -> ContextInfo.getInstance().
            getEventsManager().
            trackEvent("INSTALL_ORGANIC"), 0);
}

/**
 * Debuggable builds use the debug key and turn on SDK debug logging. init gets a null listener
 * because the conversion listener is registered separately below, after start. The returned
 * adapter wraps this same AppsFlyerLib singleton.
 */
private static AppsFlyerLoggerAdapter initializeAppsFlyer(Application application) {
    if ((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
        AppsFlyerLib.getInstance().init(
                KEY_APPS_FLYER_DEBUG,
                null,
                application.getApplicationContext()
        );

        AppsFlyerLib.getInstance().setDebugLog(true);
    } else {
        AppsFlyerLib.getInstance().init(
                KEY_APPS_FLYER,
                null,
                application.getApplicationContext()
        );
    }
    AppsFlyerLib.getInstance().start(application);
    AppsFlyerLib.getInstance().setAppId("br.com.gardelin");

    // Reports only when is_first_launch is "true". Any af_status other than exactly "Non-organic"
    // counts as organic. If af_status or is_first_launch is missing, requireNonNull throws inside
    // the callback.
    AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
        @Override
        public void onConversionDataSuccess(Map<String, Object> map) {
            if (Objects.requireNonNull(map.get("af_status")).toString().equals("Non-organic")) {
                if (Objects.requireNonNull(map.get("is_first_launch")).toString().equals("true")) {
                    handleNonOrganicEvent(map);
                }
            } else {
                if (Objects.requireNonNull(map.get("is_first_launch")).toString().equals("true")) {
                    handleOrganicEvent();
                }
            }
        }

        // Conversion failures, app-open attribution and attribution failures are ignored.
        @Override
        public void onConversionDataFail(String s) {
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> map) {
        }

        @Override
        public void onAttributionFailure(String s) {
        }
    };
    AppsFlyerLib.getInstance().registerConversionListener(application, conversionListener);

    setupDeepLink(application);

    return new AppsFlyerLoggerAdapter(application, AppsFlyerLib.getInstance());
}

/**
 * Only results with status FOUND are passed to goToStartActivity; other statuses are dropped.
 */
private static void setupDeepLink(final Application application) {
    DeepLinkListener deepLinkListener = new DeepLinkListener() {
        @Override
        public void onDeepLinking(DeepLinkResult deepLinkResult) {
            Application app = application;
            if (deepLinkResult.getStatus() == DeepLinkResult.Status.FOUND) {
                DeepLink deepLinkObj = deepLinkResult.getDeepLink();
                goToStartActivity(app, deepLinkObj);
            }
        }
    };
    AppsFlyerLib.getInstance().subscribeForDeepLink(deepLinkListener);
}

private static void goToStartActivity(Context application, DeepLink deepLinkObj) {
    Intent intent = new Intent(application, StartActivity.class);
}

/**
 * Builds the content type as itemType:title. For example, "book" and "Meu Livro" give
 * "book:meu-livro", with the title then passed through removeSpellingSigns. A null title throws.
 */
public static void sendEventSelectContent(String title, String itemType) {
    ContextInfo.getInstance().
            getEventsManager().
            trackEvent(LOGGER_TYPE_VALUES.EVENT_SELECT_CONTENT,
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_CONTENT_TYPE,
                            itemType + ":" + AppUtils.removeSpellingSigns(title.toLowerCase(Locale.getDefault()).replace(" ", "-"))
                    ));
}

/**
 * Returns nothing: it tracks content_favorite with the six fields as given. Any exception,
 * including a JSON error, is swallowed.
 */
public static void getFavoriteEventParams(
        String itemType,
        String title,
        String contentId,
        String category,
        String categoryId,
        String status) {
    try {
        JSONObject eventParams = new JSONObject()
                .put("content_type", itemType)
                .put("content_name", title)
                .put("content_id", contentId)
                .put("content_category", category)
                .put("category_id", categoryId)
                .put("status", status);
        ContextInfo.getInstance().
                getEventsManager().
                trackEvent("content_favorite", eventParams);
    } catch (Exception ignore) {
    }
}

/**
 * itemType has its spaces removed, so "Audio Book" becomes "audiobook", while title spaces become
 * hyphens. The IDs, contentCategory and categoryId go out unchanged. A null itemType or title
 * throws.
 */
public static void sendShareEvent(
        Integer itemId,
        String itemType,
        String title,
        Integer contentId,
        String contentCategory,
        String categoryId) {
    ContextInfo.getInstance().
            getEventsManager().
            trackEvent(LOGGER_TYPE_VALUES.SHARE,
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEM_ID, itemId),
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_CONTENT_TYPE, AppUtils.removeSpellingSigns(itemType.toLowerCase(Locale.getDefault()).replaceAll(" ", ""))),
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_CONTENT_NAME, AppUtils.removeSpellingSigns(title.toLowerCase(Locale.getDefault()).replaceAll(" ", "-"))),
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_CONTENT_ID, contentId),
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_CONTENT_CATEGORY, contentCategory),
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_CATEGORY_ID, categoryId));
}

/**
 * "Dom Casmurro" is sent as "dom-casmurro" after removeSpellingSigns. A null term throws.
 */
public static void sendSearchEvent(String searchedTerm) {
    ContextInfo.getInstance().
            getEventsManager().
            trackEvent(LOGGER_TYPE_VALUES.SEARCH,
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_SEARCH_TERM, AppUtils.removeSpellingSigns(searchedTerm.toLowerCase(Locale.getDefault()).replaceAll(" ", "-")))
            );
}

/**
 * item_category is added only when it is non-null and non-empty; the other three keys are always
 * put as given.
 */
public static JSONObject prepareItemParam(String itemId, String itemTitle, String itemCategory, String listName) throws JSONException {
    JSONObject jsonObject = new JSONObject()
            .put("item_id", itemId)
            .put("item_name", itemTitle)
            .put("item_list_name", listName);

    if (itemCategory != null && !itemCategory.isEmpty()) {
        jsonObject.put("item_category", itemCategory);
    }


    return jsonObject;
}

// Returns the nearest list name at or before the given position
public static String getListName(Integer i, List<Object> list) {
    // Steps back one index per call. For example, with ["Novos", x, y] and i=2, y and x are
    // skipped and "Novos" is returned. A String at index 0 is returned before the i==0 check. If
    // no String is found by index 0, the result is "". An out-of-range i throws from list.get.
    Object item = list.get(i);
    if (item instanceof String) {
        return (String) item;
    } else if (i == 0) {
        return "";
    } else {
        return getListName(i - 1, list);
    }
}

/**
 * IDs the category manager doesn't find are skipped, so the result can be shorter than the input;
 * order is kept. Both spaces and commas become hyphens, so "Arte, Design" becomes "arte--design"
 * before removeSpellingSigns.
 */
public static List<String> getCategoryNameList(List<Integer> contentCategories) {
    List<String> categoryNames = new ArrayList<>();

    for (Integer categoryId : contentCategories) {
        Category category = (Category) ContextInfo.getInstance().getCategoryManager().getCategory(categoryId);
        if (category != null) {
            categoryNames.add(AppUtils.removeSpellingSigns(category.getName().toLowerCase(Locale.getDefault()).replaceAll(" ", "-").replaceAll(",", "-")));
        }
    }

    return categoryNames;
}

/**
 * The title is sent as the list name, category as the list ID, and itemsArray as the items
 * parameter.
 */
public static void sendAnalyticsEventViewList(String title, String category, JSONArray itemsArray) {

    ContextInfo.getInstance()
            .getEventsManager()
            .trackEvent(LOGGER_TYPE_VALUES.EVENT_VIEW_ITEM_LIST,
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEM_LIST_NAME, title),
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEM_LIST_ID, category),
                    Pair.create(LOGGER_PARAM_VALUES.EVENT_ITEMS, itemsArray));
}

/**
 * After tracking, both SwapPolicy content slots are reset to null.
 */
public static void sendAnalyticsEventSwap(JSONObject json) {
    ContextInfo.getInstance().getEventsManager().trackEvent("best_seller_exchange", json);
    SwapPolicy.setContentShopBefore(null);
    SwapPolicy.setContentShopAfter(null);
}

}
