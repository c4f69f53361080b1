package br.com.gardelin.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.baseui.MainActivity;
import br.com.gardelin.authenticated.sections.listing.content.ContentFragment;
import br.com.gardelin.authenticated.sections.listing.home.HomeFragment;
import br.com.gardelin.authenticated.settings.SettingsFragment;
import br.com.gardelin.authenticated.terms.TermsActivity;
import br.com.gardelin.authenticated.terms.TermsPreferences;
import br.com.gardelin.authenticated.userplan.UserPlanActivity;
import br.com.gardelin.initializer.tutorial.TutorialFragment;
import br.com.gardelin.initializer.ui.LoginForFusionFragment;
import br.com.gardelin.initializer.ui.SplashFragment;
import br.com.gardelin.initializer.ui.StartBaseActivity;
import br.com.gardelin.login.presentation.LoginByEmailFragment;
import br.com.gardelin.login.presentation.LoginFragment;
import br.com.gardelin.register.presentation.CheckBenefitFragment;
import br.com.gardelin.register.presentation.CompleteRegistrationFragment;

import com.draroren.content.base.ContextInfo;
import com.draroren.contextuserb2c.model.User;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The start path as a user meets it (jobs 1-8 and 12-14), from the launcher's StartActivity
 * through the app's own classes against the back end's stand-in, its data fresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class StartPathTest {

    @Rule
    public final Host host = new Host();

    @BeforeClass
    public static void server() {
        Host.server();
        Host.endProcess();
    }

    @Before
    public void freshData() {
        Host.freshServer();
    }

    private StartBaseActivity start() {
        return (StartBaseActivity) host.current();
    }

    private void pastTheSplash() {
        host.launch();
        assertTrue(host.waitFor(() -> !(host.fragment() instanceof SplashFragment)));
    }

    private void toLogin() {
        pastTheSplash();
        while (host.fragment() instanceof TutorialFragment) host.click(R.id.action);
        host.click(R.id.continue_btn);
        // the login screen shows under the start's spinner until the first access ends
        assertTrue(host.describe(), host.waitFor(() -> host.fragment() instanceof LoginFragment
                && host.shown(R.id.start_progressbar) == null));
    }

    private void logIn(String email, String password) {
        host.click(R.id.btn_enter);
        assertTrue(host.waitFor(() -> host.shown(R.id.btn_continue) != null));
        enter(email, password);
    }

    /** The two steps of the e-mail login: the e-mail, then the password. */
    private void enter(String email, String password) {
        host.type(R.id.email_input, email);
        host.click(R.id.btn_continue);
        assertTrue(host.describe(), host.waitFor(() -> host.shown(R.id.password_input) != null
                && host.shown(R.id.btn_continue) != null));
        assertNull("the e-mail field is not drawn under the password", host.shown(R.id.email_input));
        host.type(R.id.password_input, password);
        host.click(R.id.btn_continue);
    }

    /** Logs Ana in and leaves the access plans and the terms as a user does, up to the main screen. */
    private void toMain() {
        toLogin();
        logIn("ana@livroh.test", "senha123");
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof UserPlanActivity));
        pastPlansAndTerms();
    }

    private void pastPlansAndTerms() {
        assertTrue(host.describe(), host.pastPlansAndTerms());
    }

    /** Job 1: the splash comes first; a new device is then routed to the tutorial. */
    @Test
    public void theSplashRoutesANewDeviceToTheTutorial() {
        host.launch();
        assertTrue(host.fragment() instanceof SplashFragment);
        assertTrue(host.waitFor(() -> host.fragment() instanceof TutorialFragment));
    }

    /** Job 2: the tutorial's pages lead to the login, and the next launch skips them. */
    @Test
    public void theTutorialShowsItsPagesOnceAndLeadsOn() {
        pastTheSplash();
        int pages = 0;
        while (host.fragment() instanceof TutorialFragment) {
            pages++;
            assertEquals("the page button's text on one line, not cut", 1, ((android.widget.TextView) host.shown(R.id.action)).getLineCount());
            host.click(R.id.action);
        }
        assertEquals(5, pages);
        assertTrue(host.fragment() instanceof LoginForFusionFragment);

        host.closeAll();
        pastTheSplash();
        assertFalse(host.fragment() instanceof TutorialFragment);
    }

    /** Job 3: a new device gets a guest token from the server, then syncs. */
    @Test
    public void aNewDeviceGetsAGuestAccount() {
        pastTheSplash();
        assertTrue(host.waitFor(() -> !start().isFirstAccessSyncing()));
        User guest = (User) ContextInfo.getInstance().getUserManager().getUser();
        assertNotNull(guest.getToken());
        assertFalse(guest.getToken().isEmpty());
        assertFalse(start().isFoundUser());
    }

    /** Job 4: the auto-login asks the Play Store for a subscription; with no store it goes on to the login. */
    @Test
    public void theStoreAutoLoginMeetsNoStoreAndGoesOnToTheLogin() throws Exception {
        pastTheSplash();
        Field storeBilling = StartBaseActivity.class.getDeclaredField("storeBilling");
        storeBilling.setAccessible(true);
        assertNotNull(storeBilling.get(start()));
        assertTrue(host.waitFor(() -> !start().isFirstAccessSyncing()));
        assertFalse(start().isFoundUser());

        while (host.fragment() instanceof TutorialFragment) host.click(R.id.action);
        host.click(R.id.continue_btn);
        assertTrue(host.waitFor(() -> host.fragment() instanceof LoginFragment));
        assertTrue(host.current() instanceof StartBaseActivity);
    }

    /** Job 5: the notice of the merged apps is shown once before the login. */
    @Test
    public void theFusionNoticeIsShownOnce() {
        toLogin();
        host.closeAll();
        pastTheSplash();
        assertTrue(host.describe(), host.fragment() instanceof LoginFragment);
    }

    /** Job 6: an empty e-mail is refused by the form, a wrong password by the server, the right one logs in. */
    @Test
    public void logInByEmailAndPassword() {
        toLogin();
        host.click(R.id.btn_enter);
        assertTrue(host.waitFor(() -> host.shown(R.id.btn_continue) != null));
        host.click(R.id.btn_continue);
        assertNull("the password step waits for an e-mail", host.shown(R.id.password_input));

        enter("ana@livroh.test", "errada");
        String wrong = host.app().getString(R.string.error_invalid_password);
        assertTrue(host.describe(), host.waitFor(() -> host.showsText(wrong)));
        assertTrue(host.fragment() instanceof LoginByEmailFragment);

        host.type(R.id.password_input, "senha123");
        host.click(R.id.btn_continue);
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof UserPlanActivity));
        assertTrue(host.waitFor(() -> "ana@livroh.test".equals(Host.email())));
    }

    /** Job 7: "forgot my password" for a known e-mail confirms that the reset was sent. */
    @Test
    public void aForgottenPasswordIsReset() {
        toLogin();
        host.click(R.id.btn_enter);
        assertTrue(host.waitFor(() -> host.shown(R.id.btn_continue) != null));
        host.type(R.id.email_input, "ana@livroh.test");
        host.click(R.id.btn_continue);
        assertTrue(host.waitFor(() -> host.shown(R.id.btn_forgot) != null));
        host.click(R.id.btn_forgot);
        String title = host.app().getString(R.string.login_email_reset_password_title);
        assertTrue(host.describe(), host.waitFor(() -> host.showsText(title)));
    }

    /** Job 8: a benefit check with a new document and phone leads to the registration, which logs the new user in. */
    @Test
    public void aBenefitCheckLeadsToTheRegistration() {
        toLogin();
        host.click(R.id.btn_check_benefit);
        assertTrue(host.waitFor(() -> host.fragment() instanceof CheckBenefitFragment));
        host.type(R.id.cpf_cnpj_input, "39053344705");
        host.type(R.id.phone_input, "11998765432");
        host.click(R.id.btn_enter);
        assertTrue(host.describe(), host.waitFor(() -> host.shown(com.draroren.content.base.R.id.dialog_primary_button) != null));
        host.click(com.draroren.content.base.R.id.dialog_primary_button);
        assertTrue(host.describe(), host.waitFor(() -> host.fragment() instanceof CompleteRegistrationFragment
                && host.shown(R.id.name_input) != null));

        host.type(R.id.name_input, "Carla Nova");
        host.type(R.id.email_input, "carla@livroh.test");
        host.type(R.id.password_input, "nova1234");
        host.type(R.id.password_confirm_input, "nova1234");
        host.click(R.id.terms_checkbox);
        host.click(R.id.btn_continue);
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof UserPlanActivity));
        assertTrue(host.waitFor(() -> "carla@livroh.test".equals(Host.email())));
    }

    /** Job 12: after the login the access plans show the user's plan (Bruno's free one: no price, no renewal), then lead to the main screen. */
    @Test
    public void theAccessPlansFollowTheLogin() {
        toLogin();
        logIn("bruno@livroh.test", "livros456");
        assertTrue(host.waitFor(() -> host.current() instanceof UserPlanActivity));
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Os minibooks gratuitos")));
        // headed by the count of plans: one
        assertNotNull(host.describe(), host.shownText("Seu plano"));
        // a free plan has no price nor renewal to show
        assertNull(host.describe(), host.shownText(host.app().getString(R.string.settings_item_payment_price)));
        assertNull(host.describe(), host.shownText(host.app().getString(R.string.settings_recharge_next_renew)));
        // and its hidden rows take no room: its description's row follows its name at one row's margin
        int[] name = new int[2], badge = new int[2], description = new int[2];
        host.shown(R.id.plan_item_title).getLocationInWindow(name);
        host.shown(R.id.plan_item_payment_operator_freemium).getLocationInWindow(badge);
        host.shownText("Os minibooks gratuitos").getLocationInWindow(description);
        assertEquals(host.app().getResources().getDimensionPixelSize(R.dimen.app_half_margin),
                Math.min(badge[1], description[1]) - name[1] - host.shown(R.id.plan_item_title).getHeight());
        pastPlansAndTerms();
    }

    /**
     * Job 13: the terms come once after the login (the terms screen checks them too, and is not
     * stacked over itself); once accepted, the server holds their version and they are not asked again.
     */
    @Test
    public void theTermsAreAcceptedOnce() {
        toLogin();
        logIn("ana@livroh.test", "senha123");
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof TermsActivity));
        host.run(Duration.ofSeconds(3));
        pastPlansAndTerms();
        assertEquals(1, host.created.stream().filter(a -> a instanceof TermsActivity).count());
        long version = ContextInfo.getInstance().getFlavorManager().getTermsOfUseCurrentVersion();
        assertTrue(version > 0);
        assertEquals(version, (long) new TermsPreferences(host.app()).lastTermsAcceptVersion().get());
        assertEquals(version, Host.server().acceptedTerms("ana@livroh.test"));

        host.closeAll();
        host.launch();
        assertTrue(host.waitFor(() -> host.current() instanceof MainActivity));
        assertFalse(host.waitFor(() -> host.current() instanceof TermsActivity, Duration.ofSeconds(3)));
    }

    /** Job 14: the main screen's bottom sections come from the sync, each opens its screen, and a restart lands there again. */
    @Test
    public void theMainScreenShowsTheSyncedSectionsAndSurvivesARestart() {
        toMain();
        assertTrue(host.describe(), host.waitFor(() -> host.showsText("Pular"))); // Home's welcome: skipped
        host.clickText("Pular");
        BottomNavigationView nav = (BottomNavigationView) host.shown(R.id.bottom_navigation);
        Menu menu = nav.getMenu();
        assertEquals(3, menu.size());
        Class<?>[] screens = {HomeFragment.class, ContentFragment.class, SettingsFragment.class};
        for (int i = 0; i < menu.size(); i++) {
            host.bottomItem(i);
            assertTrue("the bar shows the section's name: " + host.describe(), host.barShows(menu.getItem(i).getTitle().toString()));
            Fragment shown = ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.section_wrapper);
            assertTrue(menu.getItem(i).getTitle() + ": " + shown, screens[i].isInstance(shown));
        }

        host.closeAll();
        host.launch();
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof MainActivity));
    }
}
