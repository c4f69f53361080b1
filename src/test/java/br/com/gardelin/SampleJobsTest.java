package br.com.gardelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageButton;
import android.widget.TextView;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.graphics.ColorUtils;
import androidx.media.MediaBrowserServiceCompat;

import br.com.gardelin.authenticated.paymentwall.PaymentWallActivity;
import br.com.gardelin.authenticated.sections.listing.details.base.ContentDetailsActivity;
import br.com.gardelin.start.Host;

import com.draroren.contentaudio.render.AudioContentActivity;
import com.draroren.contentaudio.service.BackgroundAudioService;
import com.draroren.contentaudio.service.ShadowRoutingMediaSessionManager;
import com.draroren.epublib.ui.ReaderActivity;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The samples (jobs 24, 27) as Caio meets them: his plan has lapsed, and the books he keeps in his
 * library open only up to their consumable portion, past which the paywall opens; from
 * StartActivity against the back end's stand-in. The reader's page and the player's media session
 * are the device's: they are played as in ReaderJobsTest and AudioContentActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.SCREEN, shadows = {ReaderJobsTest.ShadowPage.class, ShadowRoutingMediaSessionManager.class})
public class SampleJobsTest {

    @Rule
    public final Host host = new Host();

    @BeforeClass
    public static void server() {
        Host.server();
        Host.endProcess();
    }

    /**
     * Caio logs in, opens his e-book's sample from "Meus livros", taps the page's middle (the bars
     * come in) and turns past its one allowed page; gives the trial banner, null when not shown.
     */
    public static TextView readPastTheSample(Host host) {
        host.logInToMain("caio@livroh.test", "volta321");
        LibraryJobsTest.openTheEbook(host);
        assertTrue(host.describe(), host.waitFor(() -> host.showsText(host.app().getString(R.string.start_epub_trial_content))));
        host.click(R.id.send_button);
        assertTrue(host.describe(), host.waitForActivity(ReaderActivity.class));
        ReaderJobsTest.laidOut(host);
        ReaderJobsTest.toolbar(host);
        TextView banner = (TextView) host.shown(com.draroren.epublib.R.id.trial_text);
        ReaderJobsTest.turnThePage(host);
        return banner;
    }

    /** Job 24: half of "O Jardim de Papel" is his to read, its first page; the second opens the paywall. */
    @Test
    public void readingPastTheSampleOpensThePaywall() {
        Host.freshServer();
        TextView banner = readPastTheSample(host);
        assertEquals("Assine por R$ 19,90", banner.getText().toString());
        assertTrue("its text reads on its ground", ColorUtils.calculateContrast(banner.getCurrentTextColor(), Host.ground(banner)) >= 4.5);
        assertTrue(host.describe(), host.waitForActivity(PaymentWallActivity.class));
    }

    /**
     * Job 27: 30 % of "Tons da Manhã" (30 s) is his to hear: he pauses and plays it, leaves the player
     * by its back arrow, opens it again and plays on past that part: the paywall opens. The player's
     * service is bound as the system does, its media decoder tells the length.
     */
    @Test
    public void listeningPastTheSampleOpensThePaywall() {
        BackgroundAudioService service = Robolectric.buildService(BackgroundAudioService.class).create().get();
        shadowOf(Host.app()).setComponentNameAndServiceForBindService(new ComponentName(Host.app(), BackgroundAudioService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        Host.freshServer();
        host.logInToMain("caio@livroh.test", "volta321");
        host.bottomItem(1);
        host.tab(1);
        assertTrue(host.describe(), host.waitFor(() -> host.shownText("Tons da Manhã") != null));
        host.tap(StoreJobsTest.card(host.shownText("Tons da Manhã")));
        assertTrue(host.waitForActivity(ContentDetailsActivity.class));
        assertTrue(host.describe(), host.waitFor(() -> host.showsText(host.app().getString(R.string.start_audio_trial_content))));
        host.click(R.id.send_button);
        assertTrue(host.describe(), host.waitFor(() -> playing(host) == PlaybackStateCompat.STATE_PLAYING));
        host.click(R.id.playerButton_music_player_play);
        assertTrue(host.describe(), host.waitFor(() -> playing(host) == PlaybackStateCompat.STATE_PAUSED));
        // the strip under the status bar is the player's dark ground
        assertEquals(((ColorDrawable) host.shown(R.id.root).getBackground()).getColor(),
                ((ColorDrawable) host.shown(R.id.status_bar_mask).getBackground()).getColor());
        host.click(R.id.playerButton_music_player_play);
        assertTrue(host.describe(), host.waitFor(() -> playing(host) == PlaybackStateCompat.STATE_PLAYING));
        host.tap(ReaderJobsTest.find(host.shown(R.id.music_player_toolbar), ImageButton.class)); // its back arrow
        assertTrue(host.describe(), host.waitForActivity(ContentDetailsActivity.class));
        host.click(R.id.send_button);
        assertTrue(host.describe(), host.waitForActivity(PaymentWallActivity.class));
        assertTrue(host.created.stream().anyMatch(screen -> screen instanceof AudioContentActivity));
    }

    private static int playing(Host host) {
        MediaControllerCompat player = host.current() instanceof AudioContentActivity
                ? MediaControllerCompat.getMediaController(host.current()) : null;
        return player == null || player.getPlaybackState() == null ? -1 : player.getPlaybackState().getState();
    }
}
