/*
 * Feeds InAppManager the plan list a sync would carry: SYNCED is parsed by Gson into
 * InAppItemResponsePayload objects, each is turned into an InAppItem, and the list goes to
 * setInAppList. It is then read back through the full, active and trial lists and the price
 * formatter. setUp initialises Realm with a default configuration, starts ContextInfo with only a
 * Bus among its managers, and builds the manager as an anonymous subclass whose content-access and
 * paywall methods answer false and null, leaving only the list and price logic in play.
 */
package com.draroren.contextinapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import br.com.gardelin.initializer.sync.payload.receive.InAppItemResponsePayload;

import com.draroren.content.base.AppLocale;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.base.BaseUser;
import com.draroren.content.base.model.Content;
import com.draroren.contextinapp.model.InAppItem;
import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The plans on sale that a sync brings, as the paywall and the trial banners pick from them: only
 * active ones are offered, the trial is the first active one with trial days, prices read in reais.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppManagerTest {

    /**
     * Three plans in this order: an inactive one with a 30-day trial, an active operator plan with
     * no trial, and an active store plan with a 7-day trial priced 19.9.
     */
    private static final String SYNCED = "["
            + "{\"store\":\"google\",\"name\":\"Plano antigo\",\"code\":\"livroh.antigo\",\"object\":{\"type\":2,\"id\":9},"
            + "\"has_trial\":true,\"trial_period\":30,\"renew_period\":30,\"price\":9.9,\"active\":false,\"method\":2},"
            + "{\"store\":\"operadora\",\"name\":\"Semanal\",\"code\":\"op.semanal\",\"object\":{\"type\":3,\"id\":4},"
            + "\"has_trial\":false,\"trial_period\":0,\"renew_period\":7,\"price\":4.99,\"active\":true,\"method\":0},"
            + "{\"store\":\"google\",\"name\":\"Plano Mensal\",\"code\":\"livroh.mensal\",\"object\":{\"type\":2,\"id\":1},"
            + "\"has_trial\":true,\"trial_period\":7,\"renew_period\":30,\"price\":19.9,\"active\":true,\"method\":2}]";

    private InAppManager manager;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        Realm.init(app);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().build());
        // PT_BR is the locale in force when the price is formatted below.
        ContextInfo.start(app, "http://127.0.0.1:9/", "livroh", AppLocale.PT_BR, null, null, null, null, null, null, null,
                null, null, null, new Bus(ThreadEnforcer.ANY), null, null, null);
        manager = new InAppManager(app) {
            @Override
            public boolean canUserOpenContent(BaseUser user, Content content) {
                return false;
            }

            @Override
            public Intent showPaymentWall(Context context, Intent finishIntent) {
                return null;
            }
        };
    }

    @Test
    public void onlyActivePlansAreOfferedAndTheTrialIsTheFirstActiveOneWithTrialDays() {
        List<InAppItem> synced = new ArrayList<>();
        // Each payload converts itself through toObject, as the sync does, so the store, method
        // and object type come from the JSON.
        for (InAppItemResponsePayload p : new Gson().fromJson(SYNCED, InAppItemResponsePayload[].class)) {
            synced.add(p.toObject());
        }
        manager.setInAppList(synced);

        // The full list keeps the inactive plan and the server's order.
        assertEquals(List.of("livroh.antigo", "op.semanal", "livroh.mensal"), codes(manager.getInAppList()));
        // Only livroh.antigo has active false, so it alone is dropped.
        assertEquals(List.of("op.semanal", "livroh.mensal"), codes(manager.getInAppActiveList()));
        // livroh.antigo is skipped as inactive and op.semanal because has_trial is false, so the
        // trial is livroh.mensal.
        InAppItem trial = manager.getInAppTrial();
        assertEquals("livroh.mensal", trial.getCode());
        // 19.9 is shown with the currency sign, two decimals and a decimal comma.
        assertEquals("R$ 19,90", manager.getPriceAsString(trial));
        // The operator plan read back from the store is still taken by PIN and still a subscription.
        InAppItem operator = manager.getInAppActiveList().get(0);
        assertEquals(InAppItem.METHOD.PINCODE, operator.getMethod());
        assertEquals(3, operator.getObject().getType());

        // A null list is ignored: the three stored plans stay.
        manager.setInAppList(null);
        assertEquals(3, manager.getInAppList().size());
        // After clearDatabase there is no active plan, and getInAppTrial returns null rather than
        // throwing.
        manager.clearDatabase();
        assertTrue(manager.getInAppActiveList().isEmpty());
        assertNull(manager.getInAppTrial());
    }

    /**
     * Reduces items to their codes, so whole lists can be compared in order.
     */
    private static List<String> codes(List<InAppItem> items) {
        List<String> codes = new ArrayList<>();
        for (InAppItem item : items) codes.add(item.getCode());
        return codes;
    }
}
