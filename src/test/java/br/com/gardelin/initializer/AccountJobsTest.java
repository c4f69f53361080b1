package br.com.gardelin.initializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.gardelin.R;
import br.com.gardelin.ReaderJobsTest;
import br.com.gardelin.SampleJobsTest;
import br.com.gardelin.authenticated.baseui.MainActivity;
import br.com.gardelin.authenticated.sections.listing.details.base.ContentDetailsActivity;
import br.com.gardelin.authenticated.userplan.UserPlanActivity;
import br.com.gardelin.initializer.authenticationMethods.ui.AuthenticationMethodsFragment;
import br.com.gardelin.initializer.tutorial.TutorialFragment;
import br.com.gardelin.initializer.ui.SplashFragment;
import br.com.gardelin.initializer.ui.StartBaseActivity;
import br.com.gardelin.register.presentation.CompleteRegistrationFragment;
import br.com.gardelin.start.Host;
import br.com.gardelin.start.Keyboard;
import br.com.gardelin.utils.custom.RestorePaymentWallActivity;

import com.draroren.epublib.ui.ReaderActivity;
import com.google.android.gms.auth.api.credentials.Credential;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Accounts as the back end's stand-in keeps them (jobs 8-11): a registration whose number holds
 * an operator's plan goes through the SMS PIN, and the login options (document, mobile number,
 * voucher, external page) sign a user in, from StartActivity with one tap per step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN, shadows = {Keyboard.class, ReaderJobsTest.ShadowPage.class})
public class AccountJobsTest {

    @Rule
    public final Host host = new Host();

    @BeforeClass
    public static void server() {
        Host.server();
        Host.endProcess();
    }

    @Before
    public void keyboard() {
        Keyboard.follow();
    }

    /**
     * With the stand-in's plans sold by the operator only (no plan on sale in the app), Caio, whose
     * plan has lapsed, reads past his e-book's sample: the paywall the reader opens is the login
     * options; he taps one.
     */
    private void loginOption(String name) {
        Host.freshServer().operatorOnly(true);
        assertNull(SampleJobsTest.readPastTheSample(host));
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof RestorePaymentWallActivity
                && host.fragment() instanceof AuthenticationMethodsFragment && host.showsText(name)));
        assertTrue("its close icon shows", Host.contrast(ReaderJobsTest.find(host.shown(R.id.toolbar), ImageButton.class)) >= 3);
        host.clickText(name);
    }

    /**
     * The access plans (and the terms) lead back to the book he was reading, where the app holds
     * the user: the reader that asked closes and opens the book again for the new user, who must
     * keep it (a login by mobile number or voucher clears the previous user's data), else the
     * app settles on the book's details.
     */
    private void backInTheBookAs(String email, Class<? extends Activity> settled) {
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof UserPlanActivity));
        assertTrue(host.describe(), host.pastPlansAndTerms(ReaderActivity.class));
        Activity asked = host.created.stream().filter(ReaderActivity.class::isInstance).findFirst().get();
        assertTrue(host.describe(), host.waitFor(() -> (asked.isFinishing() || asked.isDestroyed())
                && settled.isInstance(host.current()) && host.showsText("O Jardim de Papel")));
        assertEquals(email, Host.email());
    }

    /** Types a PIN other than the one sent, then the one sent, into the PIN field with the confirm button. */
    private void wrongPinThenRight(String msisdn, int field, int confirm, int error) {
        String pin = Host.server().smsPin(msisdn);
        host.type(field, String.format("%04d", (Integer.parseInt(pin) + 1) % 10000));
        host.click(confirm);
        String wrong = Host.app().getString(error);
        assertTrue(host.describe(), host.waitFor(() -> host.showsText(wrong)));
        host.type(field, pin);
        host.click(confirm);
    }

    /**
     * Types the number on the phone form. The form first opens the phone-number picker of Google
     * Play services, a device part: the test closes it, as a user who types the number does.
     */
    private void enterTheNumber(String msisdn) {
        assertTrue(host.describe(), host.waitFor(() -> shadowOf(host.current()).getLastIntentSenderRequest() != null));
        shadowOf(host.current()).callOnActivityResult(shadowOf(host.current()).getLastIntentSenderRequest().requestCode,
                Activity.RESULT_CANCELED, null);
        assertTrue(host.describe(), host.waitFor(() -> host.shown(R.id.phone_edit_text) != null && host.shown(R.id.send) != null));
        host.type(R.id.phone_edit_text, msisdn);
        host.click(R.id.send);
        assertTrue(host.describe(), host.waitFor(() -> host.shown(R.id.pin_edit_text) != null && host.shown(R.id.send) != null));
    }

    /**
     * Job 8: a number whose operator plan has no account yet is confirmed by the PIN sent to it
     * (a wrong one is refused); the registration then makes its subscriber the new user, plan and all.
     */
    @Test
    public void aRegistrationConfirmsTheNumberBySms() {
        Host.freshServer();
        host.launch();
        assertTrue(host.waitFor(() -> !(host.fragment() instanceof SplashFragment)));
        while (host.fragment() instanceof TutorialFragment) host.click(R.id.action);
        host.click(R.id.continue_btn);
        // A user's typing outlasts the start screen's first access (guest token, device key, sync).
        assertTrue(host.describe(), host.waitFor(() -> host.shown(R.id.btn_check_benefit) != null
                && !((StartBaseActivity) host.current()).isFirstAccessSyncing()));
        host.click(R.id.btn_check_benefit);
        assertTrue(host.waitFor(() -> host.shown(R.id.cpf_cnpj_input) != null));
        host.type(R.id.cpf_cnpj_input, "39053344705");
        host.type(R.id.phone_input, "41998761234");
        host.click(R.id.btn_enter);
        assertTrue(host.describe(), host.waitFor(() -> host.fragment() instanceof CompleteRegistrationFragment
                && host.shown(R.id.btn_pin_confirm) != null && Host.server().smsPin("41998761234") != null));

        wrongPinThenRight("41998761234", R.id.pin_input, R.id.btn_pin_confirm, R.string.subscription_invalid_pin_code);
        assertTrue(host.describe(), host.waitFor(() -> host.shown(R.id.name_input) != null));
        host.type(R.id.name_input, "Elisa Nova");
        host.type(R.id.email_input, "elisa@livroh.test");
        host.type(R.id.password_input, "nova1234");
        host.type(R.id.password_confirm_input, "nova1234");
        host.click(R.id.terms_checkbox);
        host.click(R.id.btn_continue);
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof UserPlanActivity && host.showsText("Plano Mensal")));
        assertEquals("elisa@livroh.test", Host.email());
    }

    /** Job 9: an invalid CPF is refused by the form; Ana's CPF signs her in. */
    @Test
    public void logInByDocument() throws IOException {
        loginOption("CPF");
        assertTrue(host.describe(), host.waitFor(() -> host.shown(R.id.send) != null));
        host.type(R.id.document_edit_text, "12345678900");
        host.click(R.id.send);
        String invalid = Host.app().getString(R.string.type_cnpj_cpf_invalid);
        assertTrue(host.describe(), host.waitFor(() -> host.showsText(invalid)));
        host.type(R.id.document_edit_text, "52998224725");
        host.click(R.id.send);
        backInTheBookAs("ana@livroh.test", ReaderActivity.class);
    }

    /** Job 10: Ana's mobile number, a subscriber's, signs her in with the PIN sent to it (a wrong one is refused). */
    @Test
    public void logInByMobileNumber() throws IOException {
        loginOption("Celular");
        enterTheNumber("11987654321");
        wrongPinThenRight("11987654321", R.id.pin_edit_text, R.id.send, R.string.login_mobileoperator_error_sms_invalid);
        backInTheBookAs("ana@livroh.test", ReaderActivity.class);
    }

    /** Job 10: the number picked in the phone-number picker fills the form, a landline's ten digits too. */
    @Test
    public void aPickedNumberFillsThePhoneForm() throws IOException {
        loginOption("Celular");
        assertTrue(host.describe(), host.waitFor(() -> shadowOf(host.current()).getLastIntentSenderRequest() != null));
        Intent picked = new Intent().putExtra(Credential.EXTRA_KEY, new Credential.Builder("2133334444").build());
        shadowOf(host.current()).callOnActivityResult(shadowOf(host.current()).getLastIntentSenderRequest().requestCode,
                Activity.RESULT_OK, picked);
        assertTrue(host.describe(), host.waitFor(() -> host.shown(R.id.send) != null));
        assertEquals("2133334444", ((TextView) host.shown(R.id.phone_edit_text)).getText().toString().replaceAll("\\D", ""));
    }

    /** Job 10: Davi's number holds a voucher; the voucher option signs him in with the PIN sent to it. */
    @Test
    public void logInByVoucher() throws IOException {
        loginOption("Voucher");
        enterTheNumber("31987651234");
        host.type(R.id.pin_edit_text, Host.server().smsPin("31987651234"));
        host.click(R.id.send);
        backInTheBookAs("davi@livroh.test", ContentDetailsActivity.class);
        // the details loaded again for him name the book's category once
        assertEquals("Ficção", ((TextView) host.shown(R.id.categories)).getText().toString());
    }

    /**
     * Job 11: the external page signs Ana in on the app's session: Settings show her e-mail, also
     * after her access token expired. The page itself needs a device's WebView: the test
     * sends its form to the stand-in as the page would and hands the redirect it answers to the
     * app's WebViewClient, as the WebView does.
     */
    @Test
    public void logInThroughTheExternalPage() throws IOException {
        loginOption("Portal do parceiro");
        WebView web = host.current().findViewById(R.id.webview_login_webview);
        assertTrue(host.describe(), host.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
        // the page loaded, as the WebView tells its client: nothing veils it
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertNull(host.describe(), host.shown(R.id.webview_login_relativelayout_progress_container));
        HttpURLConnection form = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        try (OutputStream out = form.getOutputStream()) {
            out.write("email=ana%40livroh.test&senha=senha123".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, form.getResponseCode());
        Uri redirect = Uri.parse(form.getHeaderField("Location"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return redirect; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
        backInTheBookAs("ana@livroh.test", ReaderActivity.class);
        // Her access token expires; the next launch's sync refreshes it, still for her.
        Host.server().expireTokens();
        host.closeAll();
        host.launch();
        assertTrue(host.describe(), host.waitForActivity(MainActivity.class));
        host.bottomItem(2);
        assertTrue(host.describe(), host.waitFor(() -> host.shown(R.id.settings_textview_account_email) != null
                && "ana@livroh.test".contentEquals(((TextView) host.shown(R.id.settings_textview_account_email)).getText())));
    }
}
