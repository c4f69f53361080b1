/*
 * Drives StoreBilling where the Play billing setup fails, as under Robolectric. ContextInfo is
 * started with proxies: the in-app interface answers an empty plan list, events are recorded in
 * tracked as their name plus any JSON extras, and base answers null to everything. Listener calls
 * are recorded in heard as the method name and first argument. Each step idles the main looper
 * before asserting, so the callbacks it posted have been delivered: creating the billing reports a
 * setup error, a purchase tracks its start and a failed result and reports a billing error, a
 * restore reports an invalid user, and onDestroy ends it.
 */
package com.draroren.contextinapp.storebilling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.draroren.content.base.AppLocale;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.interfaces.BaseInterface;
import com.draroren.content.base.interfaces.EventsInterface;
import com.draroren.content.base.interfaces.InAppInterface;
import com.draroren.contextinapp.R;
import com.draroren.contextinapp.billing.IN_APP_TYPE;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextinapp.model.InAppPurchaseObject;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Google Play billing (library 5.1.0) where no Play Store is installed, as under Robolectric: the
 * setup, a purchase and a restore each reach the listener as an error, and nothing is ever
 * reported bought or restored.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreBillingTest {

    private final List<String> heard = new ArrayList<>();
    private final List<String> tracked = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Other methods answer null.
        InAppInterface inApp = fake(InAppInterface.class, (name, args) -> name.equals("getInAppList") ? Collections.emptyList() : null);
        EventsInterface events = fake(EventsInterface.class, (name, args) -> {
            // An event is recorded as its name, plus a space and the JSON only when the second
            // argument is a JSONObject; for example "SUBSCRIPTION_RESULT {\"result\":\"failed\"}".
            tracked.add(args[0] + (args.length > 1 && args[1] instanceof JSONObject ? " " + args[1] : ""));
            return null;
        });
        ContextInfo.start(app, "http://127.0.0.1:9/", "livroh", AppLocale.PT_BR, null, null, null, null, null, null, null,
                inApp, events, null, new Bus(ThreadEnforcer.ANY), null, fake(BaseInterface.class, (name, args) -> null), null);
        idle();
    }

    @Test
    public void anUnavailableStoreReportsErrorsAndNoPurchase() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StoreBilling billing = StoreBilling.storeBillingFromActivity(activity, listener());
        // The setup result arrives through the main looper, so nothing is heard before this idle.
        idle();
        // The failed setup reaches the listener through its restore-error callback.
        assertEquals(List.of("onStoreRestoreError " + app.getString(R.string.inapp_setup_error)), heard);

        // Both lists are cleared so each step is checked against its own calls only.
        heard.clear();
        tracked.clear();
        // The code and store given here reappear in the SUBSCRIPTION_START event.
        billing.buyItem(new InAppItem("google", "Plano Mensal", "livroh.mensal", "Tudo", new InAppPurchaseObject(2, 1), 1,
                null, true, true, 7, 30, 19.9f, true, InAppItem.METHOD.UNKNOWN, "", null));
        idle();
        assertEquals(List.of("onStoreBillingError " + app.getString(R.string.inapp_subscription_product_details_not_supported)), heard);
        // Both events are tracked, start first, even though the purchase never reaches the store.
        assertEquals(List.of("SUBSCRIPTION_START {\"code\":\"livroh.mensal\",\"store\":\"google\"}",
                "SUBSCRIPTION_RESULT {\"result\":\"failed\"}"), tracked);

        heard.clear();
        billing.restore(IN_APP_TYPE.BILLING_TYPE_SUBSCRIPTION);
        idle();
        // With no user available to it, the restore is refused as an invalid user instead of
        // returning purchases.
        assertEquals(List.of("onStoreRestoreError " + app.getString(R.string.inapp_purchase_invalid_user)), heard);
        billing.onDestroy();
    }

    private StoreBillingListener listener() {
        return fake(StoreBillingListener.class, (name, args) -> {
            // Only the first argument is kept, or nothing for calls without arguments.
            heard.add(name + (args == null ? "" : " " + args[0]));
            return null;
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    interface Answer {
        Object answer(String name, Object[] args);
    }

    /**
     * Object's own methods are answered locally, as in the operator billing test; everything else
     * goes to the answer by method name.
     */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "fake";
            }
            return answer.answer(method.getName(), args);
        });
    }
}
