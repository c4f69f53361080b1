/*
 * Drives an audio player screen that controls a background playback service through a media
 * session and never plays audio itself. onCreate connects a MediaBrowserCompat to
 * BackgroundAudioService. Once connected, a MediaControllerCompat is attached and
 * prepareAudioPlayer resolves a local file or a download URL and asks the service to prepare it.
 * The service reports back through controllerCallback, whose playback states drive the controls,
 * the seek bar, the start position and track changes. Shared fields such as progressLimit,
 * lastPositionMilliseconds, currentProgressMilliseconds and shouldBlockTimeUpdate tie together the
 * paywall check, error recovery and the resume position.
 */
package com.draroren.contentaudio.render;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import br.com.draroren.contextcategories.model.Category;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.render.BaseContentActivity;
import com.draroren.content.base.render.LoadingContentActivity;
import com.draroren.content.base.utils.AnalyticsEventUtils;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.ContentBaseTarget;
import com.draroren.content.base.utils.ImageLoader;
import com.draroren.content.base.utils.ImageUtil;
import com.draroren.content.base.utils.MediaEvent;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.content.base.utils.DrarorenToast;
import com.draroren.contentaudio.ContentAudio;
import com.draroren.contentaudio.R;
import com.draroren.contentaudio.service.BackgroundAudioService;
import com.draroren.contentaudio.util.AudioPreferences;
import com.draroren.contentaudio.util.TimeUtil;
import com.draroren.contentaudio.view.MultipleColorSeekBar;
import com.draroren.contentaudio.view.PlayerButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.subjects.PublishSubject;

public class AudioContentActivity extends BaseContentActivity implements BottomSheetPlaybackSpeedFragment.OnChangePlaybackSpeedListener,
    BottomSheetPlaybackTimerFragment.OnChangePlaybackTimerListener {
  /**
   * Intent extra key read in injectExtras; when present, its boolean decides whether the chapter
   * subtitle is shown.
   */
  public static final String EXTRA_SHOW_SUBTITLE = "ExtraShowSubtitle";

  /**
   * Defaults to true, so the subtitle shows unless the intent turns it off.
   */
  protected boolean showSubtitle = true;
  /**
   * Request code passed to startActivityForResult for the paywall and matched again in
   * onActivityResult.
   */
  public static final int PAYWALL_ACTIVITY_TAG = 58290;
  /**
   * Milliseconds taken off the current position when the paywall opens, so playback resumes this
   * far before the cut. For example, a cut at 60000 ms stores 55000 ms.
   */
  public static final int BACK_TIME_AFTER_PAYWALL = 5000;

  private ImageView imageViewCover;
  private AppCompatTextView textViewTitle;
  private AppCompatTextView textViewSubtitle;
  private AppCompatTextView textViewProgress;
  private AppCompatTextView textViewProgressTotal;
  private ImageView imageViewThumb;
  private PlayerButton playerButtonPlay;
  private PlayerButton playerButtonNext;
  private PlayerButton playerButtonPrevious;
  private RelativeLayout progressLayout;
  private MultipleColorSeekBar seekBar;
  private ProgressBar progressBar;
  private AppCompatButton playerButtonPlaybackSpeed;
  private PlayerButton playerButtonRewind;
  private PlayerButton playerButtonFastForward;
  private Toolbar toolbar;
  private AppCompatTextView toolbarTitle;
  private View statusBarMask;
  private View navigationBarMask;
  private View controllerLayout;
  private AppCompatImageButton playerButtonPlaybackTimer;
  private AppCompatTextView playerTextPlaybackTimer;

  /**
   * Playback speed multiplier. configViews replaces it with the value saved for this task, and
   * prepareAudioPlayer sends it as "param_playback_speed".
   */
  private float actualPlaybackSpeed = 1;
  /**
   * Sleep timer in minutes; -1 means no timer. It is passed to the timer bottom sheet so the sheet
   * can show the current choice.
   */
  private int actualPlaybackTimer = -1;
  /**
   * Last position reported by the service or set by setStartAudioPosition. It feeds the progress
   * percentages, the paywall check and the resume point after an error.
   */
  private long currentProgressMilliseconds = 0;
  /**
   * Position in milliseconds up to which the user may listen. It is derived from the duration and
   * the content's consumable portion when STATE_CONNECTING arrives.
   */
  private long progressLimit = 0;

  /**
   * Set when the user leaves on purpose, so shouldShowFinishScreen returns false.
   */
  private boolean isBackPressed = false;

  /**
   * True while a fragment opened from the options menu is visible. In that case only the close
   * item is shown, and back closes the fragment instead of the screen.
   */
  private boolean hasMenuItemFragment;

  /**
   * Becomes true after the first cover bitmap arrives, so the fade-in runs only once and later
   * track changes just swap the bitmaps.
   */
  private boolean isInitialized = false;

  /**
   * Position to resume from on the next prepare. A value above 0 takes priority over the
   * checkpoint in setStartAudioPosition, which resets it to 0 after using it.
   */
  private long lastPositionMilliseconds = 0;
  /**
   * True while the user drags the seek bar. updateCurrentTime then leaves the thumb alone, so
   * service updates do not fight the drag.
   */
  private boolean isSeekBarMoving = false;
  /**
   * Set by pause and cleared by play. While it is set, updateCurrentTime skips the paywall check
   * and a paused state does not clear the sleep timer.
   */
  private boolean shouldBlockTimeUpdate = false;
  /**
   * Duration reported by the service. It stays 0 until STATE_CONNECTING, and the progress getters
   * return 0 in that case instead of dividing by zero.
   */
  private long totalAudioMilliseconds = 0;
  /**
   * Mirrors "param_is_prepared" from the latest state extras and picks between the enabled and
   * disabled play icon when paused.
   */
  private boolean isPlayerPrepared = false;
  /**
   * Sleep timer instance. It is canceled whenever a new timer value is chosen and again in
   * onDestroy.
   */
  private CountDownTimer countDownTimer;
  /**
   * True when the current source is a file on disk. Buffered progress is then shown as the full
   * duration, and a playback error does not retry the local copy a second time.
   */
  private boolean isPlayingFromLocalFile = false;

  /**
   * Image target for the task cover; the same bitmap feeds both the blurred background and the
   * sharp thumbnail.
   */
  private ContentBaseTarget targetUpdateBitmaps = new ContentBaseTarget() {

    @Override protected void onLoad(Bitmap bitmap) {
      // runOnUiThread runs the block directly when already on the main thread and posts it there
      // otherwise, so the view changes below always happen on the main thread.
      runOnUiThread(() -> {
        imageViewCover.setImageBitmap(ImageUtil.blurBitmap(bitmap, 0.1f, 2));
        imageViewThumb.setImageBitmap(bitmap);
        if (!isInitialized) {
          ObjectAnimator.ofFloat(imageViewCover, View.ALPHA, 0, 1).setDuration(1000).start();
          ObjectAnimator.ofFloat(imageViewThumb, View.ALPHA, 0, 1).setDuration(1000).start();
        }
        isInitialized = true;
      });
    }

    // On failure the currently shown images stay as they are.
    @Override protected void onLoadFail(Drawable errorDrawable) {
    }

    @Override protected void onLoadStart(Drawable placeHolderDrawable) {
    }
  };

  private MediaBrowserCompat mediaBrowser;

  /**
   * Connection results for the media browser. On success the session token becomes a controller
   * bound to this activity; a suspended or failed connection goes to onError, which leaves the
   * screen.
   */
  private final MediaBrowserCompat.ConnectionCallback connectionCallbacks =
      new MediaBrowserCompat.ConnectionCallback() {
        @Override public void onConnected() {
          MediaSessionCompat.Token token = mediaBrowser.getSessionToken();

          MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(AudioContentActivity.this);
          // A controller already attached to the activity is reused, so the callback is not
          // registered twice. openPaywallActivity and onDestroy set it back to null, so a later
          // connect builds a fresh one.
          if (mediaController == null) {
            mediaController = new MediaControllerCompat(AudioContentActivity.this, token);
            mediaController.registerCallback(controllerCallback);
            MediaControllerCompat.setMediaController(AudioContentActivity.this, mediaController);
          }

          // Runs on every successful connection, including the reconnect after a paywall purchase.
          prepareAudioPlayer();
        }

        @Override public void onConnectionSuspended() {
          onError();
        }

        @Override public void onConnectionFailed() {
          onError();
        }
      };

  /**
   * Receives playback states from the service. This is the path by which the service's progress,
   * duration and skip requests reach the screen.
   */
  private final MediaControllerCompat.Callback controllerCallback =
      new MediaControllerCompat.Callback() {
        @Override public void onPlaybackStateChanged(PlaybackStateCompat state) {
          super.onPlaybackStateChanged(state);
          if (state == null) {
            return;
          }

          // Extras are optional on a state; when they are absent, the previous prepared flag is
          // kept.
          if (state.getExtras() != null) {
            isPlayerPrepared =
                state.getExtras().getBoolean("param_is_prepared", false);
          }

          // STATE_CONNECTING with extras means the source is loaded: the duration becomes known,
          // the limit is computed and the start position is applied. Returning skips the time
          // update below, because setStartAudioPosition already sets the time.
          if (state.getState() == PlaybackStateCompat.STATE_CONNECTING) {
            if (state.getExtras() != null) {
              playerButtonFastForward.setEnabled(true);
              playerButtonRewind.setEnabled(true);
              totalAudioMilliseconds = state.getExtras()
                  .getLong("param_time_total_milliseconds");
              updateTotalTime(totalAudioMilliseconds);
              // Computes the last reachable position from the duration and the content's
              // consumable portion, then hands both the total and this limit to the seek bar.
              progressLimit = TimeUtil.percentToMilliseconds(totalAudioMilliseconds,
                  content.getConsumablePortion());
              seekBar.setProgressLimit((int) totalAudioMilliseconds, (int) progressLimit);
              setStartAudioPosition();
              return;
            }
          } else if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
            // Entering the playing state hides the loading overlay, announces on the bus that this
            // content plays, re-enables the timer button and runs updateContentInfo.
            playerButtonPlay.setImageResource(R.drawable.ic_music_player_pause);
            progressLayout.setVisibility(View.GONE);
            ContextInfo.getInstance()
                .getBus()
                .post(new MediaEvent(contentId, true));
            playerButtonPlaybackTimer.setEnabled(true);
            updateContentInfo();
          } else if (state.getState() == PlaybackStateCompat.STATE_PAUSED) {
            playerButtonPlay.setImageResource(
                isPlayerPrepared ? R.drawable.ic_music_player_play
                    : R.drawable.ic_music_player_play_disabled);
            ContextInfo.getInstance()
                .getBus()
                .post(new MediaEvent(contentId, false));
            // The service can ask through "param_should_stop_timer" for the sleep timer to be
            // cleared on a pause. A pause made through pause() has already set
            // shouldBlockTimeUpdate, so it is excluded here.
            if (!shouldBlockTimeUpdate && state.getExtras() != null && state.getExtras()
                .containsKey("param_should_stop_timer") && state.getExtras()
                .getBoolean("param_should_stop_timer")) {
              onChangePlaybackTimer(-1);
              playerButtonPlaybackTimer.setEnabled(false);
            }
          } else if (state.getState() == PlaybackStateCompat.STATE_ERROR) {
            // On a playback error, a local copy, if one exists, replaces the stream and resumes at
            // the current position through lastPositionMilliseconds. Without a local copy, or when
            // the local copy itself was playing, playback stops and the timer is cleared.
            getAudioURI().subscribe(uriPair -> {
              // Example: the stream fails at 42000 ms while a local file exists. The flag is set,
              // 42000 is stored, and the player is stopped and prepared again;
              // setStartAudioPosition later seeks back to 42000.
              if (uriPair.second && !isPlayingFromLocalFile) {
                isPlayingFromLocalFile = true;
                lastPositionMilliseconds = currentProgressMilliseconds;
                stop();
                prepareAudioPlayer();
              } else {
                DrarorenToast.showToast(AudioContentActivity.this,
                    R.string.mycontent_open_error_internet, Toast.LENGTH_SHORT);

                stop();
                onChangePlaybackTimer(-1);
                playerButtonPlaybackTimer.setEnabled(false);
              }
            }, throwable -> {
              DrarorenToast.showToast(AudioContentActivity.this,
                  R.string.mycontent_open_error_internet, Toast.LENGTH_SHORT);

              stop();
              onChangePlaybackTimer(-1);
              playerButtonPlaybackTimer.setEnabled(false);
            });
          }
          // Runs for every state except a handled STATE_CONNECTING. For local files the buffer bar
          // is set to the full duration, since nothing is left to buffer.
          updateCurrentTime(state.getPosition(),
              isPlayingFromLocalFile ? totalAudioMilliseconds : state.getBufferedPosition());

          // Skip states come from the service. "param_is_playback_ended" tells the next-track
          // logic whether the track played to its end, and in that case the next item does not
          // resume from its checkpoint.
          if (state.getState() == PlaybackStateCompat.STATE_SKIPPING_TO_NEXT) {
            ContextInfo.getInstance()
                .getBus()
                .post(new MediaEvent(contentId, false));
            onNextButtonPressed(
                (state.getExtras().containsKey("param_is_playback_ended")) &&
                (state.getExtras().getBoolean("param_is_playback_ended")));
          } else if (state.getState() == PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS) {
            ContextInfo.getInstance()
                .getBus()
                .post(new MediaEvent(contentId, false));
            onPreviousButtonPressed(content);
          }
        }

        @Override public void onMetadataChanged(MediaMetadataCompat metadata) {
        }
      };

  @Override public void onCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_audio_content);
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    super.onCreate(savedInstanceState);
    // Free rotation is allowed only when the resource flag permits landscape and the device is a
    // tablet; otherwise the screen stays in portrait, in either direction as the sensor reports.
    if (getResources().getBoolean(R.bool.should_support_landscape) && AppUtils.isTablet(this)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    } else {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    // The browser binds to BackgroundAudioService. Preparation waits for
    // connectionCallbacks.onConnected, so no transport controls exist before that point.
    mediaBrowser = new MediaBrowserCompat(this,
        new ComponentName(this, BackgroundAudioService.class), connectionCallbacks, null);
    mediaBrowser.connect();
    applyAudioTheme();
  }

  /**
   * Draws the window edge to edge behind transparent status and navigation bars, then pushes the
   * toolbar and controls inward by the system insets.
   */
  private void applyAudioTheme() {
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    getWindow().getDecorView()
        .setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    getWindow().setStatusBarColor(Color.TRANSPARENT);
    getWindow().setNavigationBarColor(Color.TRANSPARENT);

    ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root), (v, insets) -> {
      // Each inset is applied only when it is positive, so an edge without a bar keeps its layout
      // margins. The mask views are sized to match the bar height.
      if (insets.getSystemWindowInsetTop() > 0) {
        ViewGroup.MarginLayoutParams iconParams =
            (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        iconParams.setMargins(0, insets.getSystemWindowInsetTop(), 0, 0);
        statusBarMask.getLayoutParams().height = insets.getSystemWindowInsetTop();
      }

      if (insets.getSystemWindowInsetBottom() > 0) {
        ViewGroup.MarginLayoutParams iconParams =
            (ViewGroup.MarginLayoutParams) controllerLayout.getLayoutParams();
        iconParams.setMargins(0, 0, 0, insets.getSystemWindowInsetBottom());
        navigationBarMask.getLayoutParams().height = insets.getSystemWindowInsetBottom();
      }

      // Returns the insets unchanged, so child views still receive them.
      return insets;
    });
  }

  /**
   * A new intent for the running screen switches the track instead of opening a second player.
   */
  @Override public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    onChangeTrack(intent);
  }

  /**
   * Handles a track switch carried by an intent. A contentId of -1 closes the player and the same
   * id is ignored. An intent from the notification only replaces the stored intent. Any other
   * intent reloads the content, resets the resume state and prepares the new source.
   */
  private void onChangeTrack(Intent intent) {
    // A missing extra reads as 0 here, so only an explicit -1 closes the screen.
    if (intent.getIntExtra("contentId", 0) == -1) {
      isBackPressed = true;
      finish();
      return;
    }

    if (intent.getIntExtra("contentId", 0) == contentId) {
      return;
    }

    setIntent(intent);

    // Returns after setIntent, so getIntent reflects the notification intent while the track stays
    // the same.
    if (intent.hasExtra("EXTRA_INTENT_FROM_NOTIFICATION")) {
      return;
    }

    // Runs while contentId and content still refer to the outgoing track.
    updateContentInfo();
    contentId = intent.getIntExtra("contentId", -1);
    contentTaskId = intent.getIntExtra("contentTaskId", -1);
    shouldUseCheckpoint = intent.getBooleanExtra("shouldUseCheckPoint", false);
    fetchContent();
    // Hands the content and task loaded by fetchContent to the download manager.
    ContextInfo.getInstance()
        .getDownloadManager()
        .addItemAndStart(content, contentTask);
    // Resets the resume state so the new track starts from its checkpoint or 0, not from the
    // previous track's position, and starts out treated as a stream.
    lastPositionMilliseconds = 0;
    isPlayingFromLocalFile = false;
    updateTotalTime(0);
    updateCurrentTime(0, 0);
    // When still connected, the service is told to stop its handler and prepare again. When not
    // connected, connecting leads to preparation through onConnected.
    if (mediaBrowser.isConnected()) {
      stopPlayerHandler();
      prepareAudioPlayer();
    } else {
      mediaBrowser.connect();
    }
  }

  /**
   * Shows an error, has the file manager delete this content's files and leaves through
   * onBackPressed, which also pauses playback.
   */
  private void onError() {
    DrarorenToast.showToast(this, R.string.mycontent_open_error_internet, Toast.LENGTH_SHORT);
    ContextInfo.getInstance().getFileManager().deleteContent(content.getId());
    onBackPressed();
  }

  /**
   * Fills the views, then either opens the paywall when nothing may be played or sends the
   * metadata and asks the service to prepare the resolved URI. The service answers with
   * STATE_CONNECTING, which applies the start position and starts playback.
   */
  private void prepareAudioPlayer() {
    try {
      configViews();

      // A consumable portion of 0 means not even the start may be played.
      if (content.getConsumablePortion() == 0) {
        openPaywallActivity();
      } else {
        initMediaMetadata();

        // The disabled play icon stays until the service reports a state. The speed travels with
        // the prepare request, so the new source starts at the saved speed.
        playerButtonPlay.setImageResource(R.drawable.ic_music_player_play_disabled);
        Bundle bundle = new Bundle();
        bundle.putFloat("param_playback_speed",
            actualPlaybackSpeed);
        getAudioURI().subscribe(uriPair -> {
          MediaControllerCompat.getMediaController(this)
              .getTransportControls()
              .prepareFromUri(uriPair.first, bundle);
          // The source type is recorded with each prepare, so the error handler can tell whether
          // the failing source was the local file.
          isPlayingFromLocalFile = uriPair.second;
        }, e -> onError());
      }
    } catch (Exception e) {
      // Any exception during setup is printed and swallowed, and the screen stays open.
      e.printStackTrace();
    }
  }

  private void updateTotalTime(long totalMilliseconds) {
    // The seek bar counts in milliseconds cast to int, the same unit used for progress and buffer
    // values.
    seekBar.setMax((int) totalMilliseconds);
    textViewProgressTotal.setText(
        String.format("%s", TimeUtil.millisecondsTimeFormatted(totalMilliseconds)));
  }

  /**
   * Central time update: stores the position, checks the paywall limit, updates the label, and
   * moves the thumb unless the user is dragging.
   */
  private void updateCurrentTime(long currentMilliseconds, long bufferedMilliseconds) {
    currentProgressMilliseconds = currentMilliseconds;
    // The limit is checked only when no pause is blocking and the content is not fully unlocked.
    // For example, with a limit of 180000, a position of 180500 opens the paywall.
    if (!shouldBlockTimeUpdate && content.getConsumablePortion() != 100) {
      if (currentProgressMilliseconds >= progressLimit) {
        openPaywallActivity();
      }
    }
    textViewProgress.setText(
        String.format("%s", TimeUtil.millisecondsTimeFormatted(currentMilliseconds)));

    // The buffer is updated even during a drag, so the loaded range keeps showing.
    seekBar.setBufferProgress((int) bufferedMilliseconds);
    if (isSeekBarMoving) {
      return;
    }
    seekBar.setProgress((int) currentMilliseconds);
  }

  /**
   * Resolves the source: a local file at the file manager's path if it exists, otherwise a URL
   * from the download manager. It emits a pair of URI and true when local. A PublishSubject
   * delivers only to existing subscribers, so an emission before the caller subscribes would be
   * lost.
   */
  private Observable<Pair<Uri, Boolean>> getAudioURI() {
    final PublishSubject<Pair<Uri, Boolean>> audioSubject = PublishSubject.create();
    String url = contextInfo
        .getFileManager()
        .getContentPath(content.getId(), ((ContentAudio) content).getFilename());
    // The local copy of an HLS playlist uses a "_dl" name, so "a/track.m3u8" is looked for as
    // "a/track_dl.m3u8".
    if (url.contains(".m3u8")) {
      url = url.replace(".m3u8", "_dl.m3u8");
    }
    File file = new File(url);
    if (!file.exists()) {
      ContextInfo.getInstance().getDownloadManager().getUrl(content.getId()).subscribe(s -> {
        audioSubject.onNext(Pair.create(Uri.parse(s), false));
      }, e -> {
        // The original error is replaced by a plain Exception, so subscribers only learn that
        // resolution failed.
        audioSubject.onError(new Exception());
      });
    } else {
      Uri uri = Uri.parse(url);
      executeRunnable(() -> audioSubject.onNext(Pair.create(uri, true)));
    }
    return audioSubject;
  }

  @Override public void onResume() {
    super.onResume();
    // Hardware volume keys adjust the music stream while this screen is shown.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
  }

  /**
   * Runs after the base class has read its extras. A missing bundle or key keeps the current
   * subtitle flag.
   */
  public void injectExtras() {
    super.injectExtras();
    Bundle bundle = getIntent().getExtras();
    if (bundle == null) {
      return;
    }
    if (bundle.containsKey(EXTRA_SHOW_SUBTITLE)) {
      showSubtitle = bundle.getBoolean(EXTRA_SHOW_SUBTITLE, true);
    }
  }

  /**
   * seekBar is looked up in configSeekBar, not in injectViews, so updateTotalTime and
   * updateCurrentTime depend on this having run.
   */
  public void startContent() {
    initializeViews();
    configActionBar();
    configSeekBar();
  }

  @Override protected void initViews() {
  }

  public void deleteContentFiles() {
  }

  /**
   * Percentage listened, truncated and capped at 100. For example, 45000 of 180000 ms gives 25. It
   * returns 0 before the duration is known.
   */
  public int getActualProgress() {
    if (totalAudioMilliseconds == 0) return 0;
    int actualProgress = (int) (currentProgressMilliseconds * 100 / totalAudioMilliseconds);
    return actualProgress > 100 ? 100 : actualProgress;
  }

  /**
   * Same calculation as getActualProgress, reported as the checkpoint percentage.
   */
  @Override public int getActualCheckpoint() {
    if (totalAudioMilliseconds == 0) return 0;
    int actualCheckpoint = (int) (currentProgressMilliseconds * 100 / totalAudioMilliseconds);
    return actualCheckpoint > 100 ? 100 : actualCheckpoint;
  }

  @Override protected boolean shouldSendProgress() {
    return false;
  }

  /**
   * The finish screen appears only when the user did not press back, listened fully and no audio
   * item follows.
   */
  @Override public boolean shouldShowFinishScreen() {
    return !isBackPressed && getActualProgress() >= 100 && !(hasNextContent());
  }

  public void injectViews() {
    progressBar = (ProgressBar) findViewById(R.id.music_player_progress_bar);
    progressLayout = (RelativeLayout) findViewById(R.id.music_player_progress_bar_layout);
    imageViewCover = (ImageView) findViewById(R.id.imageView_cover);
    imageViewThumb = (ImageView) findViewById(R.id.imageView_music_player_thumb);
    textViewTitle = (AppCompatTextView) findViewById(R.id.textView_music_player_title);
    textViewSubtitle = (AppCompatTextView) findViewById(R.id.textView_music_player_subtitle);
    textViewProgress = (AppCompatTextView) findViewById(R.id.textView_music_player_progress);
    textViewProgressTotal =
        (AppCompatTextView) findViewById(R.id.textView_music_player_progress_total);
    playerButtonPlay = (PlayerButton) findViewById(R.id.playerButton_music_player_play);
    playerButtonNext = (PlayerButton) findViewById(R.id.playerButton_music_player_next);
    playerButtonPrevious = (PlayerButton) findViewById(R.id.playerButton_music_player_previous);
    playerButtonPlaybackSpeed = (AppCompatButton) findViewById(R.id.playerButton_music_player_pitch);
    playerButtonRewind = (PlayerButton) findViewById(R.id.playerButton_music_player_time_backward);
    playerButtonFastForward =
        (PlayerButton) findViewById(R.id.playerButton_music_player_time_forward);

    toolbar = (Toolbar) findViewById(R.id.music_player_toolbar);
    toolbarTitle = (AppCompatTextView) findViewById(R.id.toolbar_title);

    statusBarMask = findViewById(R.id.status_bar_mask);
    navigationBarMask = findViewById(R.id.navitation_bar_mask);

    controllerLayout = findViewById(R.id.linear_layout_media_controller);

    playerButtonPlaybackTimer = (AppCompatImageButton) findViewById(R.id.playerButton_music_player_timer);
    playerTextPlaybackTimer = (AppCompatTextView) findViewById(R.id.playerText_music_player_timer);
  }

  /**
   * Colors the seek bar and listens to it. Dragging sets isSeekBarMoving, and the final position
   * goes to the service when the drag ends.
   */
  private void configSeekBar() {
    seekBar = (MultipleColorSeekBar) findViewById(R.id.seekBar_music_player);
    seekBar.colorize(AppUtils.getSeekBaseColor(this), AppUtils.getSeekBlockedColor(this),
        AppUtils.getSeekThumbColor(this), AppUtils.getSeekEndColor(this));

    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // An analytics progress event fires on every change, including setProgress calls from
        // playback updates. Task type, name and category names are lowercased, spaces become
        // hyphens and spelling signs are removed.
        AnalyticsEventUtils.INSTANCE.sendAnalyticsEventProgress(progress, (int) progressLimit,
            AppUtils.removeSpellingSigns(
                contentTask.getTaskTypeId().getTaskType(AudioContentActivity.this)
                    .toLowerCase(Locale.getDefault())
                    .replaceAll(" ", "-")),
            AppUtils.removeSpellingSigns(
                contentTask.getName().toLowerCase(Locale.getDefault()).replaceAll(" ", "-")),
            String.valueOf(contentTask.getTaskId()),
            TextUtils.join(":", getCategoryNames()),
            TextUtils.join(":", contentTask.getCategoryList()), "ouvir");
        textViewProgress.setText(String.format("%s", TimeUtil.millisecondsTimeFormatted(progress)));
        // Keep the thumb inside the part of the audio that may be consumed
        if (progress > (int) progressLimit) {
          // Example: a drag to 200000 with a limit of 180000 snaps back to 180000, so the seek
          // sent on release cannot pass the limit.
          seekBar.setProgress((int) progressLimit);
        }
      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {
        isSeekBarMoving = true;
      }

      @Override public void onStopTrackingTouch(SeekBar seekBar) {
        isSeekBarMoving = false;
        // The seek is sent once, when the drag ends, not on every move.
        seekTo(seekBar.getProgress());
      }
    });
  }

  /**
   * Maps the task's category ids to normalized names and skips ids the category manager cannot
   * resolve.
   */
  private List<String> getCategoryNames() {
    List<String> categoriesName = new ArrayList<>();
    for (Integer categoryId : contentTask.getCategoryList()) {
      Category category = (Category) ContextInfo.getInstance()
          .getCategoryManager()
          .getCategory(categoryId);
      if (category != null) {
        categoriesName.add(AppUtils.removeSpellingSigns(
            category.getName().toLowerCase(Locale.getDefault()).replaceAll(" ", "-")));
      }
    }
    return categoriesName;
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    // The audio menu is inflated only when the base manager allows it. Returning true still
    // displays the menu, even if it is empty.
    if (ContextInfo.getInstance().getBaseManager().shouldShowMenu(contentTask, content)) {
      inflater.inflate(R.menu.audio_menu, menu);
    }
    return true;
  }

  /**
   * Tints visible items white and shows one of two sets. While a menu fragment is open, only
   * R.id.menu_player stays visible; otherwise every item except that one is shown.
   */
  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    try {
      for (int index = 0, size = menu.size(); index < size; index++) {
        if (menu.getItem(index).isVisible()) {
          ImageUtil.setColorFilter(menu.getItem(index).getIcon(), Color.WHITE);
          menu.getItem(index).setVisible((menu.getItem(index).getItemId() == R.id.menu_player) == hasMenuItemFragment);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The work runs through executeAsync. The result of showMenuItemFragment decides, after
    // invalidateOptionsMenu, whether the close item replaces the others.
    executeAsync(() -> {
      ContextInfo.getInstance().getBaseManager().onClickSound();

      if (item.getItemId() == R.id.menu_player) {
        hasMenuItemFragment = false;
        hideMenuItemFragment();
      } else {
        hasMenuItemFragment = showMenuItemFragment(item);
      }

      invalidateOptionsMenu();
    });
    return true;
  }

  /**
   * Uses the toolbar as the action bar with an empty white title and a white-tinted back icon.
   */
  private void configActionBar() {
    toolbarTitle.setText("");
    toolbarTitle.setTextColor(Color.WHITE);
    Drawable icon = ContextCompat.getDrawable(this, R.drawable.icone_voltar);
    if (icon != null) {
      // mutate gives this drawable its own state, so the tint does not change other places that
      // use the same resource.
      icon.mutate();
      ImageUtil.setColorFilter(icon, Color.WHITE);
      toolbar.setNavigationIcon(icon);
    }
    setSupportActionBar(toolbar);

    toolbar.setNavigationOnClickListener(v -> {
      ContextInfo.getInstance().getBaseManager().onClickSound();
      onBackPressed();
    });
  }

  /**
   * Back first closes an open menu fragment. Only a later back stops the service handler, pauses
   * and finishes.
   */
  @Override public void onBackPressed() {
    if (hasMenuItemFragment) {
      hasMenuItemFragment = false;
      hideMenuItemFragment();
      invalidateOptionsMenu();
      return;
    }
    isBackPressed = true;
    stopPlayerHandler();
    pause();
    finish();
  }

  @Override public boolean shouldUseCheckpoint() {
    // Resuming from the checkpoint also requires a stored checkpoint above 0.
    return super.shouldUseCheckpoint() && content.getCheckpoint() > 0;
  }

  /**
   * A stored position takes priority over the checkpoint in setStartAudioPosition.
   */
  public boolean shouldUseLastPosition() {
    return lastPositionMilliseconds > 0;
  }

  /**
   * Switches to the previous audio item. If LoadingContentActivity.checkContent accepts it, the
   * track changes in place after 200 ms; otherwise the screen closes.
   */
  private synchronized void onPreviousButtonPressed(final Content previousContent) {
    if (!hasPreviousContent()) {
      return;
    }

    stopPlayerHandler();
    pause();

    Intent previousIntent = getPreviousContentIntent(previousContent);

    int previousContentId = Objects.requireNonNull(previousIntent.getExtras()).getInt("contentId");
    int previousContentTaskId = previousIntent.getExtras().getInt("contentTaskId");
    Intent previousOnFinishIntent = previousIntent.getExtras().getParcelable("onFinishIntent");
    // The previous item always resumes from its checkpoint.
    Objects.requireNonNull(previousOnFinishIntent).putExtra("shouldUseCheckPoint", true);

    if (LoadingContentActivity.checkContent(getApplicationContext(), previousContentTaskId,
        previousContentId)) {
      UiThreadExecutor.runTask("", () -> onChangeTrack(previousOnFinishIntent), 200L);
    } else {
      finish();
    }
  }

  /**
   * Moves to the next item. With no next audio item the screen closes. If the next renderer is the
   * loading screen, the track switches in place as for previous; any other renderer is started as
   * a new activity and this one finishes.
   */
  private synchronized void onNextButtonPressed(boolean completedAll) {

    if (!hasNextContent()) {
      finish();
      return;
    }

    pause();
    stopPlayerHandler();
    Intent itemIntent = getNextContentIntent(contentTask.getNextContentToDo(content));

    if (itemIntent.getComponent() != null && itemIntent.getComponent()
        .getClassName()
        .equals(LoadingContentActivity.class.getName())) {
      int nextContentId = Objects.requireNonNull(itemIntent.getExtras()).getInt("contentId");
      int nextContentTaskId = itemIntent.getExtras().getInt("contentTaskId");
      // Pressing next keeps checkpoint resume for the next item; a track that played to its end
      // starts the next one without it.
      boolean shouldUseCheckpoint = !completedAll;
      Intent nextOnFinishIntent = itemIntent.getExtras().getParcelable("onFinishIntent");
      Objects.requireNonNull(nextOnFinishIntent).putExtra("shouldUseCheckPoint", shouldUseCheckpoint);

      if (LoadingContentActivity.checkContent(getApplicationContext(), nextContentTaskId,
          nextContentId)) {
        UiThreadExecutor.runTask("", () -> onChangeTrack(nextOnFinishIntent), 200L);
      } else {
        finish();
      }

    } else {
      startActivity(itemIntent);
      finish();
    }
  }

  /**
   * Stops the player, detaches the controller and browser, and opens the paywall for a result. The
   * stored resume point lets playback continue shortly before the cut after a purchase.
   */
  private synchronized void openPaywallActivity() {
    onChangePlaybackTimer(-1);
    // Example: a cut at 180000 ms stores 175000 ms. Below 5000 ms the value is 0 or negative, and
    // shouldUseLastPosition ignores it.
    lastPositionMilliseconds = currentProgressMilliseconds - BACK_TIME_AFTER_PAYWALL;
    stop();
    if (MediaControllerCompat.getMediaController(AudioContentActivity.this) != null) {
      MediaControllerCompat.getMediaController(AudioContentActivity.this).getTransportControls().stop();
      // Unregistering stops further state callbacks to this screen. Setting null lets onConnected
      // build a new controller on the next connect.
      MediaControllerCompat.getMediaController(AudioContentActivity.this).unregisterCallback(controllerCallback);
      MediaControllerCompat.setMediaController(AudioContentActivity.this, null);
    }
    if (mediaBrowser.isConnected()) {
      mediaBrowser.disconnect();
    }
    Intent intent = ContextInfo.getInstance().getInAppManager().showPaymentWall(this, null);
    if (intent != null) {
      startActivityForResult(intent, PAYWALL_ACTIVITY_TAG);
    } else {
      // When no paywall intent is available, the screen closes.
      onBackPressed();
    }
  }

  /**
   * After a successful purchase the task and content are reloaded. Only a fully unlocked item
   * reconnects the browser behind the loading overlay, which prepares again and resumes at
   * lastPositionMilliseconds; any other outcome leaves.
   */
  private void onPaywallResult(int resultCode) {
    if (resultCode == Activity.RESULT_OK) {
      contentTask = (ContentTask) contextInfo.getContentManager()
          .getContentById(contentTaskId);
      content = contextInfo.getContentManager().getContentById(contentId);
      if (content == null) {
        onBackPressed();
        return;
      }
      if (content.getConsumablePortion() == 100) {
        progressLayout.setVisibility(View.VISIBLE);
        mediaBrowser.connect();
      } else {
        onBackPressed();
      }
    } else {
      onBackPressed();
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == PAYWALL_ACTIVITY_TAG) {
      onPaywallResult(resultCode);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  private void seekTo(long milliseconds) {
    // The transport helpers below do nothing when no controller is attached, as after the paywall
    // has detached it.
    if (MediaControllerCompat.getMediaController(this) != null) {
      MediaControllerCompat.getMediaController(this).getTransportControls().seekTo(milliseconds);
    }
  }

  private void play() {
    // Clearing the block lets time updates check the paywall limit again.
    shouldBlockTimeUpdate = false;
    if (MediaControllerCompat.getMediaController(this) != null) {
      MediaControllerCompat.getMediaController(this).getTransportControls().play();
    }
  }

  /**
   * Custom action sent to the service before switching tracks or leaving.
   */
  private void stopPlayerHandler() {
    if (MediaControllerCompat.getMediaController(this) != null) {
      MediaControllerCompat.getMediaController(this)
          .getTransportControls()
          .sendCustomAction("action_stop_handler", null);
    }
  }

  private void pause() {
    // The block is set first, so states arriving while paused skip the paywall check and keep the
    // sleep timer.
    shouldBlockTimeUpdate = true;
    if (MediaControllerCompat.getMediaController(this) != null) {
      MediaControllerCompat.getMediaController(this).getTransportControls().pause();
    }
  }

  private void rewind() {
    if (MediaControllerCompat.getMediaController(this) != null) {
      MediaControllerCompat.getMediaController(this).getTransportControls().rewind();
    }
  }

  private void fastForward() {
    if (MediaControllerCompat.getMediaController(this) != null) {
      MediaControllerCompat.getMediaController(this).getTransportControls().fastForward();
    }
  }

  private void changePlaybackSpeed(float speed) {
    if (MediaControllerCompat.getMediaController(this) != null) {
      MediaControllerCompat.getMediaController(this)
          .getTransportControls()
          .setPlaybackSpeed(speed);
    }
  }

  private void stop() {
    // The seek buttons stay disabled until the next STATE_CONNECTING enables them again.
    playerButtonFastForward.setEnabled(false);
    playerButtonRewind.setEnabled(false);
    playerButtonPlay.setImageResource(R.drawable.ic_music_player_play);
    if (MediaControllerCompat.getMediaController(this) != null) {
      MediaControllerCompat.getMediaController(this).getTransportControls().stop();
    }
  }

  /**
   * Sends the title, subtitle, cover path and neighbor flags to the service. It reads the text
   * views, so configViews must run first, as prepareAudioPlayer ensures.
   */
  private void initMediaMetadata() {
    final Bundle bundle = new Bundle();
    bundle.putString("param_cover_path", contentTask.getImage());
    bundle.putString("param_title", textViewTitle.getText().toString());
    bundle.putString("param_subtitle",
        textViewSubtitle.getText().toString());
    bundle.putBoolean("param_has_previous_content",
        hasPreviousContent());
    bundle.putBoolean("param_has_next_content", hasNextContent());
    if (MediaControllerCompat.getMediaController(this) != null) {
      MediaControllerCompat.getMediaController(this)
          .getTransportControls()
          .sendCustomAction("action_init_media_metadata", bundle);
    }
  }

  protected void initializeViews() {
    ImageUtil.setColorFilter(progressBar.getIndeterminateDrawable(),
        ContextInfo.getInstance().getFlavorManager().getPrimaryColor(this));
    progressBar.setBackgroundColor(Color.TRANSPARENT);

    // post runs after layout, so the thumbnail's measured width can be passed to the image loader.
    imageViewThumb.post(() -> {
      if (!TextUtils.isEmpty(contentTask.getImage())) {
        ImageLoader.loadImageAsync(this, contentTask.getImage(), imageViewThumb.getWidth(),
            0, targetUpdateBitmaps, 40);
      }
    });

    playerButtonNext.setPlayerButtonListener(() -> onNextButtonPressed(false));

    playerButtonPrevious.setPlayerButtonListener(() -> onPreviousButtonPressed(content));

    // Acts on the controller's current state: playing pauses and clears the timer, an error
    // prepares again from the current position, and any other state plays. It requires an attached
    // controller.
    playerButtonPlay.setOnClickListener(v -> {
      PlaybackStateCompat playbackState =
          MediaControllerCompat.getMediaController(this).getPlaybackState();
      int state = playbackState.getState();
      if (state == PlaybackStateCompat.STATE_PLAYING) {
        onChangePlaybackTimer(-1);
        playerButtonPlaybackTimer.setEnabled(false);
        pause();
      } else if (state == PlaybackStateCompat.STATE_ERROR) {
        lastPositionMilliseconds = currentProgressMilliseconds;
        prepareAudioPlayer();
      } else {
        play();
      }
    });

    // The empty listener makes the overlay consume taps, so they do not reach the controls
    // underneath.
    progressLayout.setOnClickListener(v -> {
    });

    playerButtonRewind.setPlayerButtonListener(this::rewind);

    playerButtonFastForward.setPlayerButtonListener(this::fastForward);

    playerButtonPlaybackSpeed.setOnClickListener(
        v -> BottomSheetPlaybackSpeedFragment.newInstance(actualPlaybackSpeed)
            .showNow(getSupportFragmentManager(), getPackageName()));

    playerButtonPlaybackTimer.setOnClickListener(
        v -> BottomSheetPlaybackTimerFragment.newInstance(actualPlaybackTimer)
            .showNow(getSupportFragmentManager(), getPackageName()));

    playerTextPlaybackTimer.setOnClickListener(
        v -> BottomSheetPlaybackTimerFragment.newInstance(actualPlaybackTimer)
            .showNow(getSupportFragmentManager(), getPackageName()));
  }

  /**
   * Fills the title and chapter subtitle, colors the neighbor buttons by availability and loads
   * the speed saved for this task.
   */
  protected void configViews() {

    if (content.getName().length() > 0) {
      String title = content.getName();
      textViewTitle.setText(title);
    }

    if (contentTask.getDescription().length() > 0) {
      if (showSubtitle) {
        textViewSubtitle.setVisibility(View.VISIBLE);
        try {
          // The subtitle shows position plus one out of the item count; the third of 10 items
          // gives 3 and 10. Content missing from the list gives indexOf -1, shown as 0, and any
          // exception clears the text.
          int position = ContentTask.getItems(contentTask).indexOf(content);
          textViewSubtitle.setText(
              getString(R.string.chapters_description, position + 1, ContentTask.getItems(contentTask).size()));
        } catch (Exception e) {
          textViewSubtitle.setText("");
        }
      } else {
        textViewSubtitle.setVisibility(View.GONE);
      }
    }

    int playColor = ContextCompat.getColor(this, R.color.white);
    int enableColor = ContextCompat.getColor(this, R.color.audio_seek_button);
    int disableColor = ContextCompat.getColor(this, R.color.audio_seek_button_disable);
    int pressedColor = ContextCompat.getColor(this, R.color.audio_seek_button_pressed);
    int seekColor;
    if (hasPreviousContent()) {
      playerButtonPrevious.setEnabled(true);
      seekColor = enableColor;
    } else {
      playerButtonPrevious.setEnabled(false);
      seekColor = disableColor;
    }

    if (hasNextContent()) {
      playerButtonNext.setEnabled(true);
    } else {
      playerButtonNext.setEnabled(false);
      // With no next item, the next button's normal color becomes the disabled color; the previous
      // button gets the same through seekColor.
      enableColor = disableColor;
    }

    playerButtonFastForward.setEnabled(false);
    playerButtonRewind.setEnabled(false);

    playerButtonPrevious.setColors(seekColor, disableColor, pressedColor);
    playerButtonNext.setColors(enableColor, disableColor, pressedColor);
    playerButtonPlay.setColors(playColor, disableColor, pressedColor);
    playerButtonFastForward.setColors(playColor, disableColor, pressedColor);
    playerButtonRewind.setColors(playColor, disableColor, pressedColor);

    actualPlaybackSpeed = new AudioPreferences(this).playBackSpeed(contentTaskId).get();
    playerButtonPlaybackSpeed.setText(actualPlaybackSpeed + "X");
  }

  /**
   * Returns null when there is no content or no previous item; onPreviousButtonPressed checks
   * hasPreviousContent first.
   */
  private Intent getPreviousContentIntent(Content content) {
    if (content == null) {
      return null;
    } else if (contentTask.getPreviousContentToDo(content) == null) {
      return null;
    }

    Intent intent = contentTask.getPreviousContentToDo(content).getRenderer(getApplicationContext(), contentTask);
    if (intent != null) {
      // Clears checkpoint use on this screen's own intent whenever a renderer intent was found.
      getIntent().putExtra("shouldUseCheckPoint", false);
    }

    return intent;
  }

  private boolean hasPreviousContent() {
    // Only audio neighbors count, so other content types leave previous and next disabled.
    return contentTask.getPreviousContentToDo(content) instanceof ContentAudio;
  }

  private boolean hasNextContent() {
    return contentTask.getNextContentToDo(content) instanceof ContentAudio;
  }

  /**
   * Chooses the start: the stored position first, then the checkpoint percentage, then 0. A start
   * at or past the limit opens the paywall instead. Otherwise it seeks, plays, and clears the
   * stored position so it is used only once.
   */
  private void setStartAudioPosition() {
    long positionMilliseconds = 0;
    if (shouldUseLastPosition()) {
      positionMilliseconds = lastPositionMilliseconds;
    } else if (shouldUseCheckpoint()) {
      positionMilliseconds =
          TimeUtil.percentToMilliseconds(totalAudioMilliseconds, content.getCheckpoint());
    }
    if (content.getConsumablePortion() != 100 && positionMilliseconds >= progressLimit) {
      openPaywallActivity();
      return;
    }
    updateCurrentTime(positionMilliseconds, 0);
    lastPositionMilliseconds = 0;
    seekTo(positionMilliseconds);
    play();
  }

  @Override public void finish() {
    // Every finish announces on the bus that this content has stopped playing.
    ContextInfo.getInstance()
        .getBus()
        .post(new MediaEvent(contentId, false));
    super.finish();
  }

  /**
   * The empty body means the superclass implementation is never called.
   */
  @Override public void onWindowFocusChanged(boolean hasFocus) {
  }

  /**
   * Stops playback, detaches the controller, disconnects the browser and cancels the sleep timer,
   * so none of them outlive the screen.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    if (MediaControllerCompat.getMediaController(AudioContentActivity.this) != null) {
      MediaControllerCompat.getMediaController(AudioContentActivity.this).getTransportControls().stop();
      MediaControllerCompat.getMediaController(AudioContentActivity.this).unregisterCallback(controllerCallback);
      MediaControllerCompat.setMediaController(AudioContentActivity.this, null);
    }
    if (mediaBrowser.isConnected()) {
      mediaBrowser.disconnect();
    }
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
  }

  /**
   * Saves the speed per task, shows it on the button, applies it to the service and tracks a rate
   * event. A JSON error only skips the event.
   */
  @Override public void onChangePlaybackSpeed(float playbackSpeed) {
    actualPlaybackSpeed = playbackSpeed;
    new AudioPreferences(this).playBackSpeed(contentTaskId).put(actualPlaybackSpeed);
    playerButtonPlaybackSpeed.setText(actualPlaybackSpeed + "X");
    changePlaybackSpeed(actualPlaybackSpeed);
    try {
      JSONObject jsonObject = new JSONObject().put("value", actualPlaybackSpeed);
      ContextInfo.getInstance().getEventsManager().trackEvent("CONTENT_AUDIO_RATE", jsonObject);
    } catch (JSONException ignore) {
    }
  }

  /**
   * Replaces any running timer. Positive minutes start a countdown that ticks every second and
   * pauses playback at the end. Zero or -1 clears the timer and re-enables its button.
   */
  @Override public void onChangePlaybackTimer(int minutes) {
    actualPlaybackTimer = minutes;
    if (countDownTimer != null) {
      countDownTimer.cancel();
      countDownTimer = null;
    }
    if (minutes > 0) {
      try {
        JSONObject jsonObject = new JSONObject().put("value", minutes);
        ContextInfo.getInstance().getEventsManager().trackEvent("CONTENT_AUDIO_TIMER", jsonObject);
      } catch (JSONException ignore) {
      }
      // Example: 15 minutes becomes 15 * 60 * 1000 = 900000 ms with 1000 ms ticks.
      countDownTimer = new CountDownTimer(minutes * 60 * 1000, 1000) {

        public void onTick(long millisUntilFinished) {
          playerTextPlaybackTimer.setVisibility(View.VISIBLE);
          // Shows minutes and the leftover seconds. For 125000 ms left that is 2 minutes and 125 -
          // 120 = 5 seconds, giving "02:05".
          playerTextPlaybackTimer.setText(String.format("%02d:%02d",
              TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
              TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                  TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
          playerTextPlaybackTimer.setTextColor(
              ContextCompat.getColor(getApplicationContext(), R.color.audio_timer_button));
          playerButtonPlaybackTimer.setColorFilter(
              ContextCompat.getColor(getApplicationContext(), R.color.audio_timer_button),
              PorterDuff.Mode.SRC_ATOP);
          ((PlayerButton) playerButtonPlaybackTimer).setColors(
              ContextCompat.getColor(getApplicationContext(), R.color.audio_timer_button),
              ContextCompat.getColor(getApplicationContext(), R.color.audio_seek_button_disable),
              ContextCompat.getColor(getApplicationContext(), R.color.audio_timer_button_pressed));
        }

        // When time is up, playback pauses, the timer resets to -1 and the button is disabled
        // until STATE_PLAYING enables it again.
        public void onFinish() {
          pause();
          actualPlaybackTimer = -1;
          playerTextPlaybackTimer.setVisibility(View.GONE);
          playerButtonPlaybackTimer.clearColorFilter();
          ((PlayerButton) playerButtonPlaybackTimer).setColors(
              ContextCompat.getColor(getApplicationContext(), R.color.audio_seek_button),
              ContextCompat.getColor(getApplicationContext(), R.color.audio_seek_button_disable),
              ContextCompat.getColor(getApplicationContext(), R.color.audio_seek_button_pressed));
          playerButtonPlaybackTimer.setEnabled(false);
        }
      }.start();
    } else {
      playerTextPlaybackTimer.setVisibility(View.GONE);
      playerButtonPlaybackTimer.clearColorFilter();
      ((PlayerButton) playerButtonPlaybackTimer).setColors(
          ContextCompat.getColor(getApplicationContext(), R.color.audio_seek_button),
          ContextCompat.getColor(getApplicationContext(), R.color.audio_seek_button_disable),
          ContextCompat.getColor(getApplicationContext(), R.color.audio_seek_button_pressed));
      playerButtonPlaybackTimer.setEnabled(true);
    }
  }
}
