/*
 * Before each test, sets up the app with proxy managers: the content manager serves audios and
 * tasks from a map and records progress, and the in-app manager answers one fixed paywall intent.
 * BackgroundAudioService is created inside the test, and its binder is what the screen gets when
 * it binds. Each test adds audios, each with a file on disk and a DURATION registered for its
 * path, then opens AudioContentActivity. idle moves the main looper's clock, and the shadow
 * player's position moves with it. Playback state is read through the activity's MediaController,
 * whose commands ShadowRoutingMediaSessionManager passes straight to the session callback.
 */
package com.draroren.contentaudio.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media.MediaBrowserServiceCompat;

import com.draroren.content.base.AppLocale;
import com.draroren.content.base.CONTENT_TASK_TYPE;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.VersionMigrationPreferences;
import com.draroren.content.base.interfaces.BaseInterface;
import com.draroren.content.base.interfaces.ContentInterface;
import com.draroren.content.base.interfaces.EventsInterface;
import com.draroren.content.base.interfaces.FlavorInterface;
import com.draroren.content.base.interfaces.GamificationInterface;
import com.draroren.content.base.interfaces.InAppInterface;
import com.draroren.content.base.interfaces.UserInterface;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.render.LoadingContentActivity;
import com.draroren.content.base.security.SecurityPreferences;
import com.draroren.content.base.values.CONTENT_STATUS;
import com.draroren.contentaudio.ContentAudio;
import com.draroren.contentaudio.R;
import com.draroren.contentaudio.service.BackgroundAudioService;
import com.draroren.contentaudio.service.ShadowRoutingMediaSessionManager;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * The audiobook player as a user drives it: the screen connects to BackgroundAudioService, which
 * plays the downloaded file of the content with MediaPlayer (Robolectric's, which plays a
 * registered data source in step with the clock); play, pause, fast forward and the seek bar go
 * through the service; the consumable portion stops the seek bar at its limit and opens the
 * paywall; the playback speed is kept per task.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRoutingMediaSessionManager.class)
public class AudioContentActivityTest {

  /**
   * One minute, which the screen shows as "01:00" and uses as the seek bar's maximum.
   */
  private static final int DURATION = 60000;
  private static final int TASK_ID = 10;
  private static final int AUDIO_ID = 11;
  private static final int OTHER_TASK_ID = 20;
  private static final int OTHER_AUDIO_ID = 21;

  /**
   * Audios and tasks share this map, keyed by id. The fake content manager's getContentById reads
   * from it.
   */
  private final Map<Integer, Content> contents = new HashMap<>();
  /**
   * Maps an audio id to the last progress value the screen passed to updateProgress.
   */
  private final Map<Integer, Integer> progressStored = new HashMap<>();
  /**
   * Filled by the create listener with every player made, in order, so the last entry is the one
   * in use.
   */
  private final List<ShadowMediaPlayer> players = new ArrayList<>();
  private final Intent paywallIntent = new Intent("paywall");
  private Application app;
  private BackgroundAudioService service;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    new SecurityPreferences(app).publicKeySaved().put(true);
    new VersionMigrationPreferences(app).updatedToEncryptedVersion().put(true);
    ContentInterface contentManager = fake(ContentInterface.class, (name, args) -> {
      if (name.equals("updateProgress")) {
        progressStored.put((int) args[0], (int) args[1]);
      }
      // Every other method answers null, which fake turns into 0 or false when the return type is
      // primitive.
      return name.equals("getContentById") ? contents.get((int) args[0]) : null;
    });
    InAppInterface inAppManager = fake(InAppInterface.class,
        (name, args) -> name.equals("showPaymentWall") ? paywallIntent : null);
    // ThreadEnforcer.ANY lets the bus accept posts from any thread.
    ContextInfo.start(app, "http://127.0.0.1:9/", "livroh", AppLocale.PT_BR, contentManager, null,
        fake(UserInterface.class, null), fake(FlavorInterface.class, null),
        fake(GamificationInterface.class, null), null, null,
        inAppManager, fake(EventsInterface.class, null), null, new Bus(ThreadEnforcer.ANY), null,
        fake(BaseInterface.class, null), null);

    // Registered before the service exists, so every player created from now on is recorded.
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    // The service runs in the test (held here: its binder only holds it weakly); binding to it
    // from the screen gets its binder.
    service = Robolectric.buildService(BackgroundAudioService.class).create().get();
    // Binding to this component returns the binder the service gives for the
    // MediaBrowserServiceCompat action, so the screen's media browser connects to this same
    // service instance.
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, BackgroundAudioService.class),
        service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
  }

  @Test
  public void playsPausesAndSeeksTheDownloadedAudio() throws IOException {
    AudioContentActivity activity = open(addAudio(TASK_ID, AUDIO_ID, 100));
    SeekBar seekBar = activity.findViewById(R.id.seekBar_music_player);

    // Opening the screen starts playback without any click.
    assertEquals(PlaybackStateCompat.STATE_PLAYING, state(activity).getState());
    assertEquals("01:00", text(activity, R.id.textView_music_player_progress_total));
    assertEquals(DURATION, seekBar.getMax());
    // Moves the clock 5 s, so the bar shows 5000 and the clock text "00:05".
    idle(5000);
    assertEquals(5000, seekBar.getProgress());
    assertEquals("00:05", text(activity, R.id.textView_music_player_progress));

    // Fast forward from 5 s lands near 20 s, a 15 s jump.
    activity.findViewById(R.id.playerButton_music_player_time_forward).performClick();
    idle(0);
    assertNear(20000, seekBar.getProgress());

    ShadowMediaPlayer player = players.get(players.size() - 1);
    // The play button toggles: pressed while playing, it pauses.
    activity.findViewById(R.id.playerButton_music_player_play).performClick();
    idle(0);
    assertEquals(PlaybackStateCompat.STATE_PAUSED, state(activity).getState());
    assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
    // The raw position stays fixed while paused, so 3 s of idling leaves it unchanged.
    long pausedAt = player.getCurrentPositionRaw();
    idle(3000);
    assertEquals(pausedAt, player.getCurrentPositionRaw());
    activity.findViewById(R.id.playerButton_music_player_play).performClick();
    idle(1000);
    assertEquals(PlaybackStateCompat.STATE_PLAYING, state(activity).getState());
    // After resuming, 1 s of playing moves the position by about 1000 ms.
    assertNear(pausedAt + 1000, player.getCurrentPositionRaw());

    // Half the bar's width is 0.5 × 60000 = 30000 ms. Two seconds later the bar reads about 32000.
    drag(seekBar, 0.5f);
    assertNear(30000, state(activity).getPosition());
    idle(2000);
    assertNear(32000, seekBar.getProgress());

    // Played to its end, the audio counts as heard and the player closes (no next audio).
    idle(30000);
    // 32000 + 30000 passes the 60000 end, so playback completes, progress 100 is stored for this
    // audio, and the screen finishes.
    assertEquals(Integer.valueOf(100), progressStored.get(AUDIO_ID));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void theSeekBarStopsAtTheConsumablePortionAndThePaywallOpensThere() throws IOException {
    // 30% of a minute may be played: up to 18 s.
    AudioContentActivity activity = open(addAudio(TASK_ID, AUDIO_ID, 30));
    SeekBar seekBar = activity.findViewById(R.id.seekBar_music_player);
    assertEquals(PlaybackStateCompat.STATE_PLAYING, state(activity).getState());

    // 90% of the width would be 54000 ms, beyond the 30% limit of 0.3 × 60000 = 18000.
    drag(seekBar, 0.9f);

    assertEquals(18000, seekBar.getProgress());
    ShadowActivity.IntentForResult paywall = shadowOf(activity).getNextStartedActivityForResult();
    // The same intent object the fake showPaymentWall returns, so assertSame shows the paywall
    // came from the in-app manager.
    assertSame(paywallIntent, paywall.intent);
    assertEquals(AudioContentActivity.PAYWALL_ACTIVITY_TAG, paywall.requestCode);
    // The player is released while the paywall shows.
    assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());
  }

  @Test
  public void eachTaskKeepsItsPlaybackSpeed() throws IOException {
    ContentAudio audio = addAudio(TASK_ID, AUDIO_ID, 100);
    ContentAudio otherAudio = addAudio(OTHER_TASK_ID, OTHER_AUDIO_ID, 100);
    // The controller is kept so this screen can be paused, stopped and destroyed before the other
    // screens open.
    ActivityController<AudioContentActivity> controller = Robolectric.buildActivity(
        AudioContentActivity.class, intent(audio, TASK_ID)).setup();
    AudioContentActivity activity = controller.get();
    idle(1000);
    assertEquals("1.0X", text(activity, R.id.playerButton_music_player_pitch));

    activity.findViewById(R.id.playerButton_music_player_pitch).performClick();
    idle(0);
    // The pitch button's click added a fragment. The speed choices are the radio group in the
    // first fragment of the manager.
    RadioGroup speeds = activity.getSupportFragmentManager().getFragments().get(0).requireView()
        .findViewById(R.id.radioGroup_playback_speed);
    // Clicks the radio button labelled "1.5X", wherever it sits in the group.
    for (int i = 0; i < speeds.getChildCount(); i++) {
      if (((RadioButton) speeds.getChildAt(i)).getText().toString().equals("1.5X")) {
        speeds.getChildAt(i).performClick();
      }
    }
    idle(1000);
    assertEquals("1.5X", text(activity, R.id.playerButton_music_player_pitch));
    assertEquals(1.5f, state(activity).getPlaybackSpeed(), 0f);
    controller.pause().stop().destroy();

    // The other task shows the default 1.0X, and the first task's audio shows its 1.5X again, so
    // speed is kept per task.
    assertEquals("1.0X", text(open(otherAudio), R.id.playerButton_music_player_pitch));
    assertEquals("1.5X", text(open(audio), R.id.playerButton_music_player_pitch));
  }

  /** Within the few milliseconds the clock moves while a command goes through. */
  private static void assertNear(long expected, long actual) {
    // Passes when actual is less than 100 ms from expected, in either direction.
    assertTrue("expected " + expected + " but was " + actual, Math.abs(actual - expected) < 100);
  }

  /** An audio of DURATION ms, alone in its task, downloaded. */
  private ContentAudio addAudio(int taskId, int audioId, int consumablePortion) throws IOException {
    // The audio's file is named "book" plus its id plus ".wav". Its consumable portion is a
    // percentage, given by the PERCENT unit.
    ContentAudio audio = new ContentAudio(audioId, "AUDIO", "Capítulo " + audioId, null, 0, 0, null,
        null, null, "book" + audioId + ".wav", false, consumablePortion, "PERCENT", "", 0, 0, true,
        null, null);
    // The task holds this audio as its only child and has the AUDIOBOOK type.
    ContentTask task = new ContentTask(taskId, "TASK", "Livro", null, 0, 0, null, null, null,
        new ArrayList<>(Collections.singletonList(audio)), null, CONTENT_STATUS.IN_PROGRESS, null,
        null, null, taskId, false, new ArrayList<>(), 100, "PERCENT", "Um livro", 0, 0, null, null, 0,
        CONTENT_TASK_TYPE.AUDIOBOOK);
    contents.put(audioId, audio);
    contents.put(taskId, task);
    // The path comes from the FileManager, the same place where the app's code asks for this
    // content's file.
    String path = ContextInfo.getInstance().getFileManager().getContentPath(audioId, audio.getFilename());
    File file = new File(path);
    file.getParentFile().mkdirs();
    // The bytes play no part in playback: the shadow player takes the duration from the MediaInfo
    // registered below, keyed by the same Uri. The 0 there is the preparation delay.
    Files.write(file.toPath(), new byte[44]);
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)),
        new ShadowMediaPlayer.MediaInfo(DURATION, 0));
    return audio;
  }

  private AudioContentActivity open(ContentAudio audio) {
    // Picks the task from the audio id: AUDIO_ID belongs to TASK_ID and any other audio to
    // OTHER_TASK_ID. This holds only for the two audios these tests add.
    int taskId = audio.getId() == AUDIO_ID ? TASK_ID : OTHER_TASK_ID;
    // setup takes the activity through create, start and resume. idle(0) then runs the main-looper
    // tasks that are due, before the test inspects the screen.
    AudioContentActivity activity = Robolectric.buildActivity(AudioContentActivity.class,
        intent(audio, taskId)).setup().get();
    idle(0);
    return activity;
  }

  private Intent intent(ContentAudio audio, int taskId) {
    Intent intent = new Intent(app, AudioContentActivity.class);
    intent.putExtra(LoadingContentActivity.EXTRA_CONTENT_ID, audio.getId());
    intent.putExtra(LoadingContentActivity.EXTRA_CONTENT_TASK_ID, taskId);
    return intent;
  }

  private static PlaybackStateCompat state(AudioContentActivity activity) {
    // The controller the screen set on itself, which holds the session's latest playback state.
    return MediaControllerCompat.getMediaController(activity).getPlaybackState();
  }

  private static String text(AudioContentActivity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private static void idle(long milliseconds) {
    // Moves the looper clock and runs every task that falls due, then runs any tasks still queued
    // at the new time.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The user drags the thumb to fraction of the bar's width and lets go. */
  private static void drag(SeekBar seekBar, float fraction) {
    // Maps the fraction onto the track between the paddings. For example, width 1000 with paddings
    // of 20 and fraction 0.5 gives 20 + 0.5 × 960 = 500.
    float x = seekBar.getPaddingLeft()
        + fraction * (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight());
    float y = seekBar.getHeight() / 2f;
    long now = SystemClock.uptimeMillis();
    // A width of zero would mean the bar was never laid out.
    assertTrue(seekBar.getWidth() > 0);
    // A down and an up at the same point and time make a tap that jumps the thumb there.
    seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    idle(0);
  }

  /** An implementation answering through answer (null: every call gets null, 0 or false). */
  @SuppressWarnings("unchecked")
  private static <T> T fake(Class<T> type, BiFunction<String, Object[], Object> answer) {
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
        (self, method, args) -> {
          Object result = answer == null ? null : answer.apply(method.getName(), args);
          Class<?> returns = method.getReturnType();
          // Returning null for a primitive return type would fail when unboxed, so the zero of
          // that type is returned; the map's default covers int.
          if (result == null && returns.isPrimitive() && returns != void.class) {
            Map<Class<?>, Object> zeros = new HashMap<>();
            zeros.put(boolean.class, false);
            zeros.put(long.class, 0L);
            zeros.put(float.class, 0f);
            zeros.put(double.class, 0d);
            return zeros.getOrDefault(returns, 0);
          }
          return result;
        });
  }
}
