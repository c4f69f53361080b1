package br.com.gardelin.authenticated.paymentwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.baseui.MainActivity;
import br.com.gardelin.authenticated.userplan.UserPlanActivity;
import br.com.gardelin.initializer.authenticationMethods.ui.AuthenticationMethodsFragment;
import br.com.gardelin.initializer.user.UserModel;
import br.com.gardelin.start.Host;
import br.com.gardelin.utils.custom.RestoreActivity;
import br.com.gardelin.utils.custom.RestorePaymentWallActivity;

import com.draroren.content.base.ContextInfo;
import com.draroren.contextinapp.mobileoperatorbilling.MobileOperatorBilling;
import com.draroren.contextinapp.mobileoperatorbilling.MobileOperatorBillingListener;
import com.draroren.contextinapp.model.InAppItem;
import com.draroren.contextinapp.storebilling.ACTION_TYPE;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The paywall and the ways to sign in from it (jobs 29-31), as Bruno (free plan only) meets them
 * from the settings after his login, against the back end's stand-in. The Play Store is absent
 * here: the paywall takes the app's own path for a device without Google Play services.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class PaymentWallJobsTest {

    @Rule
    public final Host host = new Host();

    @BeforeClass
    public static void server() {
        Host.server();
        Host.endProcess();
    }

    @Before
    public void logInBruno() {
        Host.freshServer();
        host.logInToMain("bruno@livroh.test", "livros456");
        host.bottomItem(2);
        assertTrue(host.describe(), host.waitForView(R.id.trial_btn));
    }

    private static boolean subscribed() {
        return ((UserModel) ContextInfo.getInstance().getUserManager()).isSubscribedUser();
    }

    /** Ana enters her e-mail and password on the form shown. */
    private void anaSignsIn() {
        assertTrue(host.describe(), host.waitFor(() -> host.shown(R.id.email_input) != null && host.shown(R.id.btn_continue) != null));
        host.type(R.id.email_input, "ana@livroh.test");
        host.click(R.id.btn_continue);
        assertTrue(host.describe(), host.waitFor(() -> host.shown(R.id.password_input) != null && host.shown(R.id.btn_continue) != null));
        host.type(R.id.password_input, "senha123");
        host.click(R.id.btn_continue);
    }

    /** Job 29: the paywall offers the store's plan; with no Play services it says so and sells nothing. */
    @Test
    public void thePaywallOffersThePlanButTheStoreIsAbsent() {
        assertFalse(subscribed());
        host.click(R.id.trial_btn);
        assertTrue(host.waitForActivity(PaymentWallActivity.class));
        assertTrue(host.describe(), host.waitFor(() -> host.shown(R.id.inapp_button) != null));
        assertTrue(host.describe(), host.showsText("R$ 19,90"));
        assertTrue(host.describe(), host.showsText("Google Play Services"));

        host.click(android.R.id.button1); // the notice's OK
        // the plan's row lies within the screen, drawn whole
        View row = ((ViewGroup) host.shown(R.id.list)).getChildAt(0);
        Rect drawn = new Rect();
        assertTrue(drawn.toString(), row.getGlobalVisibleRect(drawn) && drawn.width() == row.getWidth());
        // and below the dark header, so its text reads whole
        Rect header = new Rect();
        host.current().findViewById(R.id.user_plan_indicator_background).getGlobalVisibleRect(header);
        assertTrue(header + " over " + drawn, header.bottom <= drawn.top);
        host.click(R.id.inapp_button);
        host.waitFor(() -> false, Duration.ofSeconds(1));
        assertTrue(host.current() instanceof PaymentWallActivity);
        assertFalse(subscribed());
    }

    /** Job 31: "restore" on the paywall signs a subscriber in by e-mail; the paywall then closes. */
    @Test
    public void restoreMyAccountFromThePaywall() {
        host.click(R.id.trial_btn);
        assertTrue(host.waitForActivity(PaymentWallActivity.class));
        // the Play services' notice comes over the paywall first
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Google Play Services")));
        host.click(android.R.id.button1);
        host.click(R.id.restore_btn);
        assertTrue(host.waitForActivity(RestoreActivity.class));
        anaSignsIn();
        assertTrue(host.waitForActivity(UserPlanActivity.class));
        // her subscription's payment badge comes with its label
        assertTrue(host.describe(), host.waitFor(() -> host.shown(R.id.plan_item_payment_operator) != null));
        assertEquals("Cobrança", ((TextView) host.shown(R.id.plan_item_payment_label)).getText().toString());
        host.click(R.id.user_plan_button);
        assertTrue(host.waitForActivity(MainActivity.class));
        assertTrue(subscribed());
    }

    /**
     * Job 30: with no in-app plan to sell, the paywall the app builds is the login options; the
     * e-mail option signs a subscriber in and leads on to the finish intent.
     */
    @Test
    public void signInFromThePaywallsLoginOptions() {
        ContextInfo.getInstance().getInAppManager().clearDatabase(); // no plan on sale
        Intent paywall = ContextInfo.getInstance().getInAppManager()
                .showPaymentWall(host.current(), new Intent(host.current(), MainActivity.class));
        assertEquals(RestorePaymentWallActivity.class.getName(), paywall.getComponent().getClassName());
        host.current().startActivity(paywall);
        assertTrue(host.describe(), host.waitFor(() -> host.fragment() instanceof AuthenticationMethodsFragment
                && host.showsText("E-mail")));
        host.clickText("E-mail");
        anaSignsIn();
        assertTrue(host.waitForActivity(MainActivity.class));
        assertTrue(subscribed());
    }

    /**
     * Job 32: Bruno subscribes through his mobile operator. No screen of the app calls
     * MobileOperatorBilling: the test makes its calls in the order its listener leads to (the PIN
     * sent to his phone, typed wrong once, then as sent); the session the server answers is stored
     * and synced, with the plan, before the listener hears of the success.
     */
    @Test
    public void subscribeThroughTheMobileOperator() {
        String phone = "21912345678", plan = "livroh.mensal";
        String token = ContextInfo.getInstance().getUserManager().getUser().getToken();
        List<String> heard = new ArrayList<>();
        MobileOperatorBilling billing = new MobileOperatorBilling(host.current(), new MobileOperatorBillingListener() {
            public void onMobileOperatorRestoreCheckingSuccess(String pinCode) { heard.add("restore check"); }
            public void onMobileOperatorRestoreSuccess() { heard.add("restored"); }
            public void onMobileOperatorSubscriptionCheckingSuccess(String pinCode) { heard.add("pin sent"); }
            public void onMobileOperatorSubscriptionSuccess() { heard.add("subscribed " + subscribed()); }
            public void onMobileOperatorCancelledSuccess() { heard.add("cancelled"); }
            public void onMobileOperatorError(String message, ACTION_TYPE actionType) { heard.add(message); }
        });
        billing.checkAndRequestPinCodeForSubscription(plan, phone, InAppItem.METHOD.PINCODE, null);
        assertTrue(host.waitFor(() -> heard.size() == 1));
        assertEquals("pin sent", heard.get(0));
        String pin = Host.server().smsPin(phone);

        billing.subscribe(plan, phone, pin + "0");
        assertTrue(host.waitFor(() -> heard.size() == 2));
        assertEquals(Host.app().getString(com.draroren.contextinapp.R.string.subscription_invalid_pin_code), heard.get(1));

        billing.subscribe(plan, phone, pin);
        assertTrue(host.describe(), host.waitFor(() -> heard.size() == 3));
        assertEquals("subscribed true", heard.get(2));
        assertNotEquals(token, ContextInfo.getInstance().getUserManager().getUser().getToken());
        List<String> status = new ArrayList<>();
        billing.isMsisdnSubscribed(phone).subscribe(status::add);
        assertTrue(host.waitFor(() -> status.contains("SUBSCRIBED")));
    }
}
