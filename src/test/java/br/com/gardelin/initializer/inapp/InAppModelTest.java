/*
 * Checks the in-app and user managers that ContextInfo hands out, cast to this app's InAppModel
 * and UserModel. Each test stores a user with signIn and a chosen list of plans built by the
 * helpers, then asks UserModel which plans are active and premium, or asks InAppModel whether a
 * content opens and which Intent showPaymentWall returns. signIn replaces the stored user, so each
 * query sees only the plans of the latest call. In the paywall test the order matters:
 * setInAppList changes the answer for every later call in that test. assertPaywall and
 * assertMessage check the returned Intent by target class and extras.
 */
package br.com.gardelin.initializer.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.paymentwall.PaymentWallActivity;
import br.com.gardelin.initializer.user.UserModel;
import br.com.gardelin.utils.ToastMiniBooks;
import br.com.gardelin.utils.custom.RestorePaymentWallActivity;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.model.Content;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextinapp.model.InAppPurchaseObject;
import com.draroren.contextuserb2c.model.AccessPlan;
import com.draroren.contextuserb2c.model.Bundle;
import com.draroren.contextuserb2c.model.Recharge;
import com.draroren.contextuserb2c.model.Subscription;
import com.draroren.contextuserb2c.model.User;
import com.draroren.contextuserb2c.model.Voucher;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The app's in-app rules as the readers and the cards use them, with the managers the application
 * hands out and the user stored as a login stores it: the first active plan decides where a
 * paywall leads, only active paid plans open their sections, and a content opens when the server
 * left a portion of it to the user. Every plan here is set by this test.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppModelTest {

    /**
     * Milliseconds in a day (86,400,000). Expirations are computed as now plus a multiple of it,
     * so a negative value such as -DAY gives a date in the past.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private Application app;
    private InAppModel inApp;
    private UserModel users;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These casts reach setUser, setInAppList and getActiveAccessPlanList, which the test
        // needs. They throw ClassCastException if the application hands out other implementations.
        inApp = (InAppModel) ContextInfo.getInstance().getInAppManager();
        users = (UserModel) ContextInfo.getInstance().getUserManager();
    }

    @Test
    public void onlyActivePaidPlansCountAndOpenTheirSections() {
        // The plans are an inactive subscription opening section 4, a freemium plan opening 5, and
        // an active bundle opening 6.
        signIn(subscription(false, 3, -DAY, 4), plan(ACCESS_TYPE.FREEMIUM, 5),
                new Bundle(3, ACCESS_TYPE.BUNDLE, "Pacote", null, "Operadora", true, List.of(6), null, null, "msisdn", "11987654321", null));

        List<ACCESS_TYPE> active = new ArrayList<>();
        for (AccessPlan p : users.getActiveAccessPlanList()) active.add(p.getType());
        // The list keeps the order in which the plans were given to the User; the inactive
        // subscription is left out.
        assertEquals(List.of(ACCESS_TYPE.FREEMIUM, ACCESS_TYPE.BUNDLE), active);
        // The active bundle alone makes the user subscribed, because the freemium plan does not
        // count.
        assertTrue(users.isSubscribedUser());
        assertTrue(users.isPremiumUser(6));
        assertFalse("an inactive plan opens nothing", users.isPremiumUser(4));
        assertFalse("a freemium plan opens nothing", users.isPremiumUser(5));

        // Replacing the user with only the freemium plan removes the bundle, so the same check now
        // fails.
        signIn(plan(ACCESS_TYPE.FREEMIUM, 5));
        assertFalse(users.isSubscribedUser());
    }

    @Test
    public void aContentOpensOnlyWithAPortionLeftToTheUser() {
        // This is an active subscription, status 0, expiring in 30 days. Even so, a content whose
        // consumable portion is 0 stays closed.
        signIn(subscription(true, 0, 30 * DAY, 4));
        User subscriber = (User) users.getUser();
        assertFalse(inApp.canUserOpenContent(subscriber, content(0)));

        signIn(plan(ACCESS_TYPE.FREEMIUM, 5));
        User free = (User) users.getUser();
        // With portions of 10 and 100 the same user can open the content, so the portion decides,
        // not the plan.
        assertTrue("a preview", inApp.canUserOpenContent(free, content(10)));
        assertTrue("a free content", inApp.canUserOpenContent(free, content(100)));
    }

    @Test
    public void freemiumVoucherAndLapsedSubscribersAreSentToThePlans() {
        // The action "finish" lets the assertion recognise the intent again when it comes back as
        // an extra.
        Intent finish = new Intent("finish");

        // the inactive subscription is passed over: the freemium plan decides
        signIn(subscription(false, 3, -DAY, 4), plan(ACCESS_TYPE.FREEMIUM, 5));
        // No in-app item has been set yet, so the wall leads to RestorePaymentWallActivity and
        // carries the finish intent along.
        Intent noPlansOnSale = inApp.showPaymentWall(app, finish);
        assertEquals(RestorePaymentWallActivity.class.getName(), noPlansOnSale.getComponent().getClassName());
        assertEquals("finish", ((Intent) noPlansOnSale.getParcelableExtra(PaymentWallActivity.EXTRA_FINISH_INTENT)).getAction());

        // Giving the manager one item on sale turns the same user's wall into PaymentWallActivity,
        // and every call below runs with this list.
        inApp.setInAppList(List.of(new InAppItem("google", "Plano Mensal", "livroh.mensal", null, new InAppPurchaseObject(2, 1),
                1, null, true, true, 7, 30, 19.9f, true, InAppItem.METHOD.UNKNOWN, null, null)));
        assertPaywall(inApp.showPaymentWall(app, finish));

        // The voucher's date is new Date(), the moment of creation; it is a voucher with section
        // 4.
        signIn(new Voucher(7, ACCESS_TYPE.VOUCHER, "Cupom", null, new Date(), true, List.of(4), null, null, null, null, null));
        assertPaywall(inApp.showPaymentWall(app, finish));

        // still marked waiting for payment, but past its expiration
        signIn(subscription(true, 1, -DAY, 4));
        assertPaywall(inApp.showPaymentWall(app, finish));
    }

    @Test
    public void operatorPlansAndCancelledExpiredOrPendingSubscriptionsGetAMessage() {
        String unavailable = app.getString(R.string.paymentwallunavaliable_content);

        signIn(new Bundle(3, ACCESS_TYPE.BUNDLE, "Pacote", null, "Operadora", true, List.of(6), null, null, null, null, null));
        // The bundle's Intent is kept, and is later used to start the message screen itself; null
        // is passed as the finish intent.
        Intent bundle = inApp.showPaymentWall(app, null);
        assertMessage(unavailable, bundle);
        signIn(new Recharge(4, ACCESS_TYPE.RECHARGE, "Recarga", null, "Operadora", true, List.of(6), null, null, null, null, null));
        assertMessage(unavailable, inApp.showPaymentWall(app, null));
        // Status 2 with ten days left, status 3 expired a day ago, and status 1 with ten days left
        // are the three subscription cases checked here. Only the expired one gets the expired
        // text.
        signIn(subscription(true, 2, 10 * DAY, 4));
        assertMessage(unavailable, inApp.showPaymentWall(app, null));
        signIn(subscription(true, 3, -DAY, 4));
        assertMessage(app.getString(R.string.paymentwallexpired_content), inApp.showPaymentWall(app, null));
        signIn(subscription(true, 1, 10 * DAY, 4));
        assertMessage(unavailable, inApp.showPaymentWall(app, null));

        // the message screen shows what the intent carries
        ToastMiniBooks toast = Robolectric.buildActivity(ToastMiniBooks.class, bundle).setup().get();
        // setup() drives the activity through create, start and resume, so its views hold the
        // texts taken from the intent's extras.
        assertEquals(app.getString(R.string.paymentwallunavaliable_title),
                ((TextView) toast.findViewById(R.id.toastlivroh_textview_title)).getText().toString());
        assertEquals(unavailable, ((TextView) toast.findViewById(R.id.toastlivroh_textview_content)).getText().toString());
    }

    /**
     * Builds a fresh User holding the plans in the given order, with a token that expires a day
     * from now, and stores it in place of any earlier user.
     */
    private void signIn(AccessPlan... plans) {
        users.setUser(new User("token-ana", "1", "Ana", "ana@livroh.test", null, null, null, 0, 0, null, "11", "987654321",
                "ana@livroh.test", false, false, Arrays.asList(plans), null, "refresh", new Date(System.currentTimeMillis() + DAY)));
    }

    private static AccessPlan plan(ACCESS_TYPE type, Integer... sections) {
        // The plan's name is the type's name, for example "FREEMIUM"; the sections are the ones
        // passed.
        return new AccessPlan(2, type, type.name(), null, true, Arrays.asList(sections), null, null, null);
    }

    private static Subscription subscription(boolean active, int status, long expiresIn, Integer... sections) {
        // Expires at now plus expiresIn; the active and status arguments go straight to the
        // constructor, so the tests can pair them in any way.
        return new Subscription(1, ACCESS_TYPE.SUBSCRIPTION, "Plano Mensal", null, "Google-Play", true, null,
                new Date(System.currentTimeMillis() + expiresIn), status, 19.9, 30, active, Arrays.asList(sections),
                "PLATINUM", null, "store", "livroh.mensal", null);
    }

    private static Content content(int consumablePortion) {
        // The only field that varies is the consumable portion, marked "PERCENT"; the id is 101 in
        // each case.
        return new Content(101, "BOOK", "O Jardim de Papel", null, 0, 0, null, null, null, false, consumablePortion,
                "PERCENT", null, 0, 0, null, null);
    }

    private static void assertPaywall(Intent intent) {
        assertEquals(PaymentWallActivity.class.getName(), intent.getComponent().getClassName());
    }

    private void assertMessage(String content, Intent intent) {
        // Every message case shares the unavailable title, and only the content extra tells them
        // apart.
        assertEquals(ToastMiniBooks.class.getName(), intent.getComponent().getClassName());
        assertEquals(app.getString(R.string.paymentwallunavaliable_title), intent.getStringExtra(ToastMiniBooks.EXTRA_TITLE));
        assertEquals(content, intent.getStringExtra(ToastMiniBooks.EXTRA_CONTENT));
    }
}
