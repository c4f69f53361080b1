package br.com.gardelin.authenticated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.baseui.MainActivity;
import br.com.gardelin.authenticated.cleardata.ClearDataActivity;
import br.com.gardelin.authenticated.push.PushNotificationReceiver;
import br.com.gardelin.authenticated.settings.ContactUsActivity;
import br.com.gardelin.authenticated.sections.listing.details.base.ContentDetailsActivity;
import br.com.gardelin.authenticated.settings.ProfileEditActivity;
import br.com.gardelin.initializer.webview.WebViewActivity;
import br.com.gardelin.settings.presentation.HistoricConsumeActivity;
import br.com.gardelin.start.Host;
import br.com.gardelin.utils.ContentUtils;
import br.com.gardelin.utils.custom.StartActivity;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.model.ContentTask;
import com.draroren.contentsync.SyncEvent;
import com.draroren.epublib.ui.ReaderActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What Ana, a subscriber, does after her login (jobs 25, 34, 36-39): read her e-book, and the
 * settings screen and what it opens, through the app's own classes against the back end's
 * stand-in, its data fresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN)
public class SubscriberJobsTest {

    private static final String ANA = "ana@livroh.test";
    private static final int DIALOG_OK = com.draroren.content.base.R.id.dialog_primary_button;

    @Rule
    public final Host host = new Host();

    @BeforeClass
    public static void server() {
        Host.server();
        Host.endProcess();
    }

    @Before
    public void logInAna() {
        Host.freshServer();
        host.logInPastWelcome(ANA, "senha123");
    }

    private void toSettings() {
        host.bottomItem(2);
        assertTrue(host.describe(), host.waitForView(R.id.settings_textview_logout));
    }

    private String text(int id) {
        return ((TextView) host.shown(id)).getText().toString();
    }

    /**
     * Job 25: Ana's e-book, opened as its details page opens it, is downloaded, decrypted and shown
     * in the reader at its first chapter. Drawing the page is the device's WebView's work: the test
     * stops at the chapter the reader hands to it.
     */
    @Test
    public void readAnEbook() {
        ContentTask book = (ContentTask) ContextInfo.getInstance().getContentManager().getContentTaskByContentId(1011);
        ContentUtils.onContentClick(host.current(), null, book, null, null, null);
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof ReaderActivity, Duration.ofSeconds(30)));
        assertTrue(host.describe(), host.waitFor(() -> pageShown(host.current().getWindow().getDecorView())
                .contains("Lia guardava sementes de papel")));
    }

    /** The chapters handed to the reader's WebViews. */
    private static String pageShown(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof WebView && shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null) {
            out.append(shadowOf((WebView) v).getLastLoadDataWithBaseURL().data);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(pageShown(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /** The colour a shape drawable is filled with. */
    private static int fill(Drawable shape) {
        return ((GradientDrawable) shape).getColor().getDefaultColor();
    }

    private boolean darkSettings() {
        return ColorUtils.calculateLuminance(Host.ground(host.shown(R.id.settings_textview_theme))) < 0.1;
    }

    /**
     * Job 34: the profile is shown decrypted and formatted; "Tema escuro" darkens the screen under
     * readable texts, and tapped again makes it light; the help link opens its page in the app.
     */
    @Test
    public void theSettingsShowTheProfileAndOpenTheHelp() {
        toSettings();
        assertEquals("Ana Assinante", text(R.id.settings_textview_account_name));
        assertEquals(ANA, text(R.id.settings_textview_account_email));
        assertEquals("(11) 98765-4321", text(R.id.settings_textview_account_phone));
        assertEquals("529.982.247-25", text(R.id.settings_textview_account_document));

        assertFalse(darkSettings());
        host.click(R.id.settings_textview_theme);
        assertTrue(host.describe(), host.waitFor(this::darkSettings));
        TextView theme = (TextView) host.shown(R.id.settings_textview_theme);
        assertTrue("its text reads on the dark ground", ColorUtils.calculateContrast(theme.getCurrentTextColor(), Host.ground(theme)) >= 4.5);
        // so do a field's typed text and the search box's icon
        host.click(R.id.settings_textview_contact_us);
        assertTrue(host.waitForActivity(ContactUsActivity.class));
        host.type(R.id.edittext_msg, "Olá");
        TextView message = (TextView) host.shown(R.id.edittext_msg);
        assertTrue("the typed text reads", ColorUtils.calculateContrast(message.getCurrentTextColor(), fill(message.getBackground())) >= 4.5);
        host.back();
        host.bottomItem(1);
        assertTrue(host.describe(), host.waitForView(R.id.search_icon));
        double icon = ColorUtils.calculateContrast(fill(((ImageView) host.shown(R.id.search_icon)).getDrawable()), fill(host.shown(R.id.search).getBackground()));
        assertTrue("the search icon shows: " + icon, icon >= 3);
        toSettings();
        host.click(R.id.settings_textview_theme);
        assertTrue(host.describe(), host.waitFor(() -> !darkSettings()));

        host.click(R.id.settings_textview_help);
        assertTrue(host.waitForActivity(WebViewActivity.class));
        // The page itself needs a device's WebView: the test stops at the address the app loads.
        WebView page = host.current().findViewById(R.id.webview_webview);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http") && url.endsWith("?app=android"));
    }

    /** Job 36: the new name is sent to the server and shown back on the settings. */
    @Test
    public void editTheProfileName() {
        toSettings();
        host.click(R.id.settings_textview_profile_edit);
        assertTrue(host.waitForActivity(ProfileEditActivity.class));
        assertEquals("Ana Assinante", text(R.id.profile_edit_edittext_user_name));
        host.type(R.id.profile_edit_edittext_user_name, "Ana Souza");
        host.click(R.id.send);
        String saved = Host.app().getString(R.string.profile_edit_message_edit_success);
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof MainActivity && host.showsText(saved)));
        assertTrue(host.waitFor(() -> "Ana Souza".equals(text(R.id.settings_textview_account_name))));
    }

    /** Job 37: a message to the support is sent and confirmed; an empty one is not sent. */
    @Test
    public void contactTheSupport() {
        toSettings();
        host.click(R.id.settings_textview_contact_us);
        assertTrue(host.waitForActivity(ContactUsActivity.class));
        host.click(R.id.send);
        assertTrue("nothing to send", host.current() instanceof ContactUsActivity);
        host.type(R.id.edittext_msg, "O livro não abre no meu tablet.");
        host.click(R.id.send);
        String sent = Host.app().getString(R.string.contact_us_success);
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof MainActivity && host.showsText(sent)));
    }

    /**
     * Job 38: the reading history loads the server's summary per kind of title. Job 41: her access
     * token has expired on the server meanwhile; the app refreshes it without a word (no logout).
     */
    @Test
    public void seeTheReadingHistory() {
        String token = ContextInfo.getInstance().getUserManager().getUser().getToken();
        Host.server().expireTokens();
        toSettings();
        host.click(R.id.settings_textview_historic);
        assertTrue(host.waitForActivity(HistoricConsumeActivity.class));
        String generic = Host.app().getString(R.string.historic_description_generic);
        assertTrue(host.describe(), host.waitFor(() -> host.showsText(generic)));
        String error = Host.app().getString(R.string.historic_consume_dialog_error_description);
        assertFalse(host.describe(), host.showsText(error));
        assertEquals("0", text(R.id.ebookValue));
        assertTrue(host.current() instanceof HistoricConsumeActivity);
        assertFalse(token.equals(ContextInfo.getInstance().getUserManager().getUser().getToken()));
    }

    /**
     * Job 35: a picture from the gallery becomes her profile photo on the server, then she removes
     * it. The picker is the device's: the test does its part, handing back the picked image.
     */
    @Test
    public void changeAndRemoveTheProfilePhoto() throws IOException {
        toSettings();
        host.click(R.id.avatar_picture_button);
        assertTrue(host.waitForView(R.id.galery_option));
        host.click(R.id.galery_option);
        File picked = new File(Host.app().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity main = host.current();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(host.waitFor(() -> photo() != null && !photo().isEmpty()));
        try (InputStream in = new URL(photo()).openStream()) {
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(picked.toPath()), in.readAllBytes()));
        }

        host.click(R.id.avatar_picture_button);
        assertTrue(host.waitForView(R.id.remove_photo_option));
        host.click(R.id.remove_photo_option);
        assertTrue(host.waitForView(android.R.id.button1));
        host.click(android.R.id.button1);
        assertTrue(host.waitFor(() -> photo().isEmpty()));
    }

    private static String photo() {
        return ((com.draroren.contextuserb2c.model.User) ContextInfo.getInstance().getUserManager().getUser()).getProfileImage();
    }

    /**
     * Job 40: the push token and a push with a content target, whose tap opens that book's details.
     * FCM is the device's: the test does its part, handing the token and the message to the app's
     * service, and the notification's tap is the system's: the test sends its intent.
     */
    @Test
    public void receiveAPushAndOpenIt() throws Exception {
        PushNotificationReceiver receiver = Robolectric.setupService(PushNotificationReceiver.class);
        receiver.onNewToken("fcm-ana-1");
        assertTrue(host.waitFor(() -> "fcm-ana-1".equals(Host.server().pushToken(ANA))));

        receiver.onMessageReceived(new RemoteMessage.Builder("livroh@fcm").addData("push_id", "777")
                .addData("title", "Novo no livrOh").addData("message", "O Jardim de Papel chegou")
                .addData("action", "CONTENT_DETAILS").addData("content_id", "101").build());
        NotificationManager shade = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(shade).getAllNotifications().size());
        Notification posted = shadowOf(shade).getAllNotifications().get(0);
        assertEquals("Novo no livrOh", posted.extras.getString(Notification.EXTRA_TITLE));

        posted.contentIntent.send();
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof ContentDetailsActivity
                && host.showsText("Editora Vento Sul")));
        assertTrue(host.waitFor(() -> Host.server().pushRead(ANA, "777")));
    }

    /** Job 40's rule: a push whose id holds no digit is shown too. */
    @Test
    public void aPushWithoutDigitsInItsIdIsShown() {
        PushNotificationReceiver receiver = Robolectric.setupService(PushNotificationReceiver.class);
        receiver.onMessageReceived(new RemoteMessage.Builder("livroh@fcm").addData("push_id", "promo")
                .addData("title", "Novo no livrOh").addData("message", "O Jardim de Papel chegou").build());
        NotificationManager shade = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(shade).getAllNotifications().size());
    }

    /** From Settings to the confirmation of deleting my data. */
    private void askToDeleteMyData() {
        toSettings();
        host.click(R.id.settings_textview_clear_data);
        assertTrue(host.waitForActivity(ClearDataActivity.class));
        host.click(R.id.clear_data_button);
        assertTrue(host.waitForView(DIALOG_OK));
    }

    /**
     * Job 39's confirmation across a rotation: the screen is built again from its saved state, and
     * its button asks again.
     */
    @Test
    public void aRotationWhileAskingKeepsTheScreen() {
        askToDeleteMyData();
        host.recreate();
        assertTrue(host.describe(), host.current() instanceof ClearDataActivity && host.shown(DIALOG_OK) == null);
        host.click(R.id.clear_data_button);
        assertTrue(host.waitForView(DIALOG_OK));
        host.click(DIALOG_OK);
        String done = Host.app().getString(R.string.clear_data_dialog_logout_title);
        assertTrue(host.describe(), host.waitFor(() -> host.showsText(done)));
    }

    /**
     * Job 39: deleting my data, once confirmed, ends the session and leads back to the start; the
     * account is gone, so a login with its e-mail and password is refused.
     */
    @Test
    public void deleteMyDataAndLeave() {
        askToDeleteMyData();
        host.click(DIALOG_OK);
        String done = Host.app().getString(R.string.clear_data_dialog_logout_title);
        assertTrue(host.describe(), host.waitFor(() -> host.showsText(done)));
        host.click(DIALOG_OK);
        assertTrue(host.describe(), host.waitForActivity(StartActivity.class));
        assertNull(ContextInfo.getInstance().getUserManager().getUser());

        assertTrue(host.describe(), host.waitFor(() -> host.shown(R.id.btn_enter) != null
                && !((StartActivity) host.current()).isFirstAccessSyncing()));
        host.click(R.id.btn_enter);
        assertTrue(host.waitFor(() -> host.shown(R.id.email_input) != null && host.shown(R.id.btn_continue) != null));
        host.type(R.id.email_input, ANA);
        host.click(R.id.btn_continue);
        assertTrue(host.waitFor(() -> host.shown(R.id.password_input) != null && host.shown(R.id.btn_continue) != null));
        host.type(R.id.password_input, "senha123");
        host.click(R.id.btn_continue);
        String refused = Host.app().getString(R.string.error_invalid_password);
        assertTrue(host.describe(), host.waitFor(() -> host.showsText(refused)));
    }

    /**
     * Job 39: the logout, once confirmed, ends the session and leads back to the start, where one
     * can log in again, each time with one tap and one guest account for the start's first access.
     */
    @Test
    public void logOutAndInAgainFiveTimes() {
        for (int i = 1; i <= 5; i++) {
            toSettings();
            host.click(R.id.settings_textview_logout);
            assertTrue(host.waitForView(DIALOG_OK));
            host.click(DIALOG_OK);
            assertTrue(host.describe(), host.waitForActivity(StartActivity.class));
            assertNull(ContextInfo.getInstance().getUserManager().getUser());

            host.logInFromStart(ANA, "senha123");
            assertEquals(1 + i, Host.server().guests());
        }
        toSettings();
        assertEquals("Ana Assinante", text(R.id.settings_textview_account_name));
    }

    /** Job 39: the logout lasts: the app closed and launched again asks for a login. */
    @Test
    public void aLogoutLastsAcrossARelaunch() {
        toSettings();
        host.click(R.id.settings_textview_logout);
        assertTrue(host.waitForView(DIALOG_OK));
        host.click(DIALOG_OK);
        assertTrue(host.describe(), host.waitFor(() -> host.current() instanceof StartActivity && host.shown(R.id.btn_enter) != null));
        host.closeAll();
        host.launch();
        host.logInFromStart(ANA, "senha123");
    }

    /**
     * Job 41: the sync of a launch after her access token expired ends holding the token the
     * refresh brought, not the one it was sent with.
     */
    @Test
    public void aSyncAfterTheExpiryKeepsTheRefreshedToken() {
        String expired = ContextInfo.getInstance().getUserManager().getUser().getToken();
        List<String> synced = new ArrayList<>();
        ContextInfo.getInstance().getBus().register(new Object() {
            @Subscribe
            public void onSync(SyncEvent event) {
                if (event.isOk()) synced.add(ContextInfo.getInstance().getUserManager().getUser().getToken());
            }
        });
        Host.server().expireTokens();
        host.closeAll();
        host.launch();
        assertTrue(host.describe(), host.waitFor(() -> !synced.isEmpty()));
        assertNotEquals(expired, synced.get(0));
    }
}
