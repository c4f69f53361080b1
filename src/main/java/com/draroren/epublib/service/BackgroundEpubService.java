/*
 * Reads book pages aloud in a bound Android service, speaking each page paragraph by paragraph
 * through the platform TextToSpeech engine and reporting progress as playback states with extras
 * to a registered callback. A client binds, fetches the service through the returned binder, calls
 * initializeMediaController to build the speech engine, then prepare, updateMap and allReady to
 * supply book data, and finally play(page). Page text is split into paragraphs that are queued as
 * utterances whose ids are their indexes; utterance callbacks track the current paragraph and
 * advance to the next page after the last one. Media buttons, start intents, audio focus changes
 * and headphone unplug events drive the same play, pause and skip paths, and every state change
 * also refreshes a media notification built off the main thread.
 */
package com.draroren.epublib.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.media.session.MediaButtonReceiver;

import com.squareup.picasso.Picasso;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.BackgroundExecutor;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.epublib.NotificationEpubHelper;
import com.draroren.epublib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.apache.commons.lang3.StringUtils;

public class BackgroundEpubService extends Service implements EpubMediaServiceListener {

    /**
     * Keys of the extras bundle attached to each playback state sent to the callback.
     */
    public static final String PARAM_IS_PLAYER_PREPARED = "param_is_prepared";
    public static final String PARAM_TEXT_IN_SPEECH = "param_text_in_speech";
    public static final String PARAM_TEXT_IN_SPEECH_OCCURRENCES = "param_text_in_speech_occurrences";
    public static final String PARAM_TTS_ERROR_MSG = "param_tts_error_msg";
    public static final String PARAM_TEXT_IN_SPEECH_PAGE = "param_text_in_speech_page";
    public static final String PARAM_HAS_NEXT_PAGE = "param_has_next_page";
    public static final String PARAM_HAS_NEXT_PARAGRAPH = "param_has_next_paragraph";
    public static final String PARAM_HAS_PREVIOUS_PAGE = "param_has_previous_page";
    public static final String PARAM_HAS_PREVIOUS_PARAGRAPH = "param_has_previous_paragraph";
    public static final String PARAM_SHOULD_STOP_TIMER = "param_should_stop_timer";
    public static final String PARAM_TEXT_TOTAL_PARAGRAPHS = "param_text_total_paragraphs";
    public static final String PARAM_TEXT_ACTUAL_TEXT_INDEX = "param_text_actual_text_index";

    /**
     * Intent actions accepted by onStartCommand; each is ignored until the start action has run.
     */
    public static final String INTENT_FILTER_PLAY = "draroren.epub.tss.play";
    public static final String INTENT_FILTER_PAUSE = "draroren.epub.tss.pause";
    public static final String INTENT_FILTER_STOP = "draroren.epub.tss.stop";
    public static final String INTENT_FILTER_SKIP_TO_NEXT = "draroren.epub.tss.skip.to.next";
    public static final String INTENT_FILTER_SKIP_TO_PREVIOUS = "draroren.epub.tss.skip.to.previous";
    public static final String INTENT_FILTER_SKIP_TO_NEXT_PARAGRAPH = "draroren.epub.tss.skip.to.next.paragraph";
    public static final String INTENT_FILTER_SKIP_TO_PREVIOUS_PARAGRAPH = "draroren.epub.tss.skip.to.previous.paragraph";


    /**
     * Longest paragraph, in characters, handed to the speech engine before splitBigText tries to
     * cut it at a period.
     */
    public static final int MAX_CHARACTERS = 300;
    public static final String ACTION_STOP_FOREGROUND_SERVICE = "ACTION_STOP_FOREGROUND_SERVICE";
    public static final String ACTION_START_FOREGROUND_SERVICE = "ACTION_START_FOREGROUND_SERVICE";
    public static final int NOTIFICATION_ID = 1397891;

    /**
     * Fair single-permit semaphore so notification builds on separate threads run one at a time,
     * and in the order they queued, rather than overlapping.
     */
    private final Semaphore notificationSemaphore = new Semaphore(1, true);

    private EpubMediaControllerCallback mediaControllerCallback;
    private EpubMediaController mediaController = new EpubMediaController();
    private float playbackSpeed = 1.0f;
    private MediaSessionCompat mediaSession;
    private Bitmap previousCoverBitmap;
    /**
     * Rebuilt for each page by getTextForPage; utterance ids are indexes into this array, and null
     * means no page text is loaded, which makes the skip methods do nothing.
     */
    private String[] splitText; //Page paragraphs
    private AudioManager audioManager;
    /**
     * Page index to page text; a missing key means the page is not loaded yet, and an empty value
     * means the page has nothing to read.
     */
    private Map<Integer, String> pagesMap;
    private boolean isPlayerPrepared;
    private boolean shouldContinuePlayback;
    /**
     * Index into splitText of the paragraph being spoken, updated from utterance callbacks and by
     * the paragraph skip methods; play() resumes from it.
     */
    private int actualUtteranceId = 0;
    private int actualPage;
    /**
     * Upper bound for navigation, while totalPages is only shown in the notification subtitle.
     */
    private int allowedTotalPages;
    private final IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    private final BecomingNoisyReceiver noisyAudioStreamReceiver = new BecomingNoisyReceiver();
    /**
     * When true, the next granted focus request first plays the silent clip; each focus loss sets
     * it again.
     */
    private boolean shouldHackSound = true;
    /**
     * Set by allReady; until then getTextForPage polls for a missing page, and the page searches
     * accept the first candidate index without checking its text.
     */
    private boolean isTTSReady = false;
    /**
     * Main-thread handler; utterance callbacks post here so page changes and speech queueing run
     * on one thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private String title;
    private String coverPath;
    private String previousCoverPath;
    private int totalPages;
    private MediaMetadataCompat metadata;
    private TextToSpeech textToSpeech;
    /**
     * Set by the start intent; gates the other intent actions and the play/pause toggle key.
     */
    private boolean isStarted;

    /**
     * Called only after the engine reports a usable language, so the CONNECTING state sent at the
     * end tells the client that speech can now start.
     */
    private void prepareListener() {
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                // Utterance ids are the paragraph indexes set in getTextForPage, so this keeps the
                // current paragraph in step with what is being heard.
                actualUtteranceId = Integer.parseInt(utteranceId);
                if(!isPlayerPrepared){
                    isPlayerPrepared = true;
                }
                // Counts the earlier paragraphs on the page that contain this paragraph's trimmed
                // text, ignoring case. For example, with paragraphs "Yes.", "He said yes." and
                // "Yes.", utterance 2 gives 2, because both earlier entries contain "yes.".
                BackgroundExecutor.execute(() -> {
                    int actual = Integer.parseInt(utteranceId);
                    String text = splitText[actual];
                    int occurrences = 0;
                    for (int i = 0; i < actual; i++) {
                        if (splitText[i].toLowerCase().contains(text.trim().toLowerCase())) {
                            occurrences++;
                        }
                    }

                    Bundle bundle = new Bundle();
                    bundle.putBoolean(PARAM_IS_PLAYER_PREPARED, isPlayerPrepared);
                    bundle.putString(PARAM_TEXT_IN_SPEECH, text);
                    bundle.putInt(PARAM_TEXT_ACTUAL_TEXT_INDEX, actualUtteranceId);
                    bundle.putInt(PARAM_TEXT_TOTAL_PARAGRAPHS, splitText.length);
                    bundle.putInt(PARAM_TEXT_IN_SPEECH_OCCURRENCES, occurrences);
                    setMediaPlaybackState(PlaybackStateCompat.STATE_PLAYING, bundle);
                });
            }

            @Override
            public void onDone(String utteranceId) {
                // Only the last paragraph's completion moves on to the next page; clearing
                // isPlayerPrepared first stops a second completion from advancing twice.
                handler.post(() -> {
                    if (splitText != null && Integer.parseInt(utteranceId) + 1 == splitText.length) {
                        if (isPlayerPrepared) {
                            isPlayerPrepared = false;
                            next(true);
                        }
                    }
                });
            }

            @Override
            public void onError(String utteranceId) {
                Bundle bundle = new Bundle();
                bundle.putString(PARAM_TTS_ERROR_MSG, getString(R.string.tts_default_error));
                setMediaPlaybackState(PlaybackStateCompat.STATE_ERROR, bundle);
            }
        });
        setMediaPlaybackState(PlaybackStateCompat.STATE_CONNECTING);
    }

    /**
     * Sends a state whose extras hold only the prepared flag, plus the navigation extras added by
     * the overload.
     */
    private void setMediaPlaybackState(int state) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(PARAM_IS_PLAYER_PREPARED, isPlayerPrepared);
        setMediaPlaybackState(state, bundle);
    }

    /**
     * Adds the current page and the four navigation flags to every state; position is always 0 and
     * speed is the stored rate. Nothing is sent before initializeMediaController has stored a
     * callback.
     */
    private void setMediaPlaybackState(int state, Bundle bundle) {
        PlaybackStateCompat.Builder playbackstateBuilder = new PlaybackStateCompat.Builder();
        bundle.putInt(PARAM_TEXT_IN_SPEECH_PAGE, actualPage);
        bundle.putBoolean(PARAM_HAS_PREVIOUS_PAGE, hasPreviousContent());
        bundle.putBoolean(PARAM_HAS_PREVIOUS_PARAGRAPH, hasPreviousParagraph());
        bundle.putBoolean(PARAM_HAS_NEXT_PAGE, hasNextContent());
        bundle.putBoolean(PARAM_HAS_NEXT_PARAGRAPH, hasNextParagraph());
        playbackstateBuilder.setExtras(bundle);
        playbackstateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE |
                PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);
        playbackstateBuilder.setState(state, 0, playbackSpeed, 0);
        if (mediaControllerCallback != null) {
            mediaControllerCallback.onPlaybackStateChanged(playbackstateBuilder.build());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The session handles hardware and headset buttons directly through the callback below;
        // its media-button receiver is cleared.
        mediaSession = new MediaSessionCompat(getApplicationContext(), "TAG");
        mediaSession.setMediaButtonReceiver(null);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS | MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS);
        mediaSession.setCallback(new MediaSessionCompat.Callback() {
            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                KeyEvent event = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                int keyCode = event.getKeyCode();
                int keyAction = event.getAction();
                // Acts only on the first key-up of a press, so long presses and key-down events
                // are ignored. Any key-up that reaches the switch returns true, even for an
                // unlisted key code, except play/pause before the service is started.
                if (event.getRepeatCount() == 0 && keyAction == KeyEvent.ACTION_UP) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_MEDIA_PLAY:
                            play();
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PAUSE:
                            pause();
                            break;
                        case KeyEvent.KEYCODE_MEDIA_NEXT:
                            next(true);
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                            previous(true, false);
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                            // Toggles by whether the engine is speaking right now, so a key press
                            // between two queued utterances can be taken as play.
                            if (isStarted && textToSpeech.isSpeaking()) {
                                pause();
                            } else if (isStarted) {
                                play();
                            } else {
                                return false;
                            }
                            break;
                    }
                    return true;
                }
                return false;
            }
        });
        mediaSession.setActive(true);
    }

    /**
     * Plays the bundled silent clip once and releases its player when it completes.
     */
    private void playHackSound() {
        MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silent_sound);
        mediaPlayer.setOnCompletionListener(mp -> mediaPlayer.release());
        mediaPlayer.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Hands media-button intents to the session callback before the action switch runs.
        MediaButtonReceiver.handleIntent(mediaSession, intent);

        if (intent != null && intent.getAction() != null && !intent.getAction().isEmpty()) {
            String action = intent.getAction();
            switch (action) {
                case ACTION_START_FOREGROUND_SERVICE:
                    try {
                        // Starting a second time is a no-op; the placeholder metadata stands in
                        // until showNotification has a title to show.
                        if (!isStarted) {
                            isStarted = true;
                            MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
                            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, getString(R.string.epub_creating_notification));
                            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, getString(R.string.epub_creating_notification));
                            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, "");
                            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, " ");
                            // Goes to the foreground only above API 27; on older releases
                            // isStarted is still set but no foreground notification is posted
                            // here.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                                startForeground(NOTIFICATION_ID, NotificationEpubHelper.createNotification(this, getApplicationContext(), metadataBuilder.build(), 1, hasNextContent(), hasPreviousContent(), hasNextParagraph(), hasPreviousParagraph()));
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while going to the foreground tears the whole service down
                        // rather than leaving it half started.
                        stopForegroundService();
                    }
                    break;
                case ACTION_STOP_FOREGROUND_SERVICE:
                    if (isStarted) {
                        stopForegroundService();
                    }
                    break;
                case INTENT_FILTER_PLAY:
                    if (isStarted) {
                        play();
                    }
                    break;
                case INTENT_FILTER_PAUSE:
                    if (isStarted) {
                        pause();
                    }
                    break;
                case INTENT_FILTER_STOP:
                    if (isStarted) {
                        stop();
                    }
                    break;
                case INTENT_FILTER_SKIP_TO_NEXT:
                    if (isStarted) {
                        skipToNext();
                    }
                    break;
                case INTENT_FILTER_SKIP_TO_PREVIOUS:
                    if (isStarted) {
                        skipToPrevious();
                    }
                    break;
                case INTENT_FILTER_SKIP_TO_NEXT_PARAGRAPH:
                    if (isStarted) {
                        skipToNextParagraph();
                    }
                    break;
                case INTENT_FILTER_SKIP_TO_PREVIOUS_PARAGRAPH:
                    if (isStarted) {
                        skipToPreviousParagraph();
                    }
                    break;
            }
        }
        // The service is not recreated with a null intent if the system kills it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns the same binder, which hands back this service as the listener
        // interface.
        return mediaController;
    }


    /**
     * Returns at once; the metadata build, cover load and notify run on a new thread, and the
     * semaphore is released even when building fails.
     */
    private synchronized void showNotification(int state) {
        new Thread(() -> {
            try {
                notificationSemaphore.acquire();
                MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
                if (StringUtils.isEmpty(title)) {
                    metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, getString(R.string.epub_creating_notification));
                    metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, getString(R.string.epub_creating_notification));
                    metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, "");
                    metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, " ");
                } else {
                    metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, Html.fromHtml(title).toString());
                    metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, Html.fromHtml(title).toString());
                    // The subtitle shows actualPage + 1 because pages are indexed from zero, so
                    // page index 4 of 12 shows as page 5 of 12.
                    metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, getString(R.string.reader_page_count, (actualPage + 1), String.valueOf(totalPages)));
                    metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, " ");
                }
                if (!TextUtils.isEmpty(coverPath)) {
                    try {
                        final long availableMemory = AppUtils.getAvailableMemory(getApplicationContext());
                        // The cover is loaded only when the reported free memory is at least 200;
                        // otherwise the notification is posted without artwork.
                        if (availableMemory >= 200) {
                            // Reuses the cached bitmap while the cover path is unchanged, so
                            // Picasso loads the cover again only when the path changes; the resize
                            // keeps a width of 200 and, with height 0, the aspect ratio.
                            previousCoverBitmap = !TextUtils.isEmpty(previousCoverPath) && previousCoverPath.equals(coverPath) ? previousCoverBitmap : Picasso.get().load(coverPath).resize(200, 0).get();
                            previousCoverPath = coverPath;
                            if (previousCoverBitmap != null) {
                                metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, previousCoverBitmap);
                                metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, previousCoverBitmap);
                                metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, previousCoverBitmap);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                metadata = metadataBuilder.build();
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, NotificationEpubHelper.createNotification(this, getApplicationContext(), metadata, state, hasNextContent(), hasPreviousContent(), hasNextParagraph(), hasPreviousParagraph()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            notificationSemaphore.release();
        }).start();
    }

    /**
     * Scans downward for a page with text, stopping before index 0. With actualPage 3 it checks
     * pages 2 and 1 only, and it returns false whenever no map is loaded or allowedTotalPages is
     * 0.
     */
    private boolean hasPreviousContent() {
        if (pagesMap != null) {
            if (allowedTotalPages == 0) {
                return false;
            }
            int previous = actualPage - 1;
            while (previous > 0) {
                if (!StringUtils.isEmpty(pagesMap.get(previous))) {
                    return true;
                }
                previous--;
            }
        }
        return false;
    }

    /**
     * Checks only the index bound, not page text. With allowedTotalPages 10, page 8 gives true and
     * page 9 gives false.
     */
    private boolean hasNextContent() {
        return pagesMap != null && (actualPage + 1) < allowedTotalPages;
    }

    /**
     * True inside a page past its first paragraph, or on the first paragraph when an earlier page
     * has text.
     */
    private boolean hasPreviousParagraph() {
        return pagesMap != null && (actualUtteranceId > 0 || (actualUtteranceId == 0 && hasPreviousContent()));
    }

    /**
     * True before the last paragraph, or on the last one when a later page index exists.
     */
    private boolean hasNextParagraph() {
        return pagesMap != null && splitText != null &&
                (actualUtteranceId < splitText.length - 1 || (actualUtteranceId == splitText.length - 1 && hasNextContent()));
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Tells the client playback stopped before the service goes away because its task was
        // swiped away.
        if (isPlayerPrepared) {
            isPlayerPrepared = false;
            setMediaPlaybackState(PlaybackStateCompat.STATE_STOPPED);
        }
        stopForegroundService();
    }

    /**
     * Clearing shouldContinuePlayback first keeps a later focus gain from restarting speech. The
     * engine is shut down, so initializeMediaController must run again before any further speech.
     */
    private void stopForegroundService() {
        shouldContinuePlayback = false;
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioChangeListener);
        }
        if (textToSpeech != null) {
            if (textToSpeech.isSpeaking()) {
                textToSpeech.stop();
            }
            textToSpeech.shutdown();
        }
        isPlayerPrepared = false;
        if (noisyAudioStreamReceiver != null) {
            try {
                // The receiver is registered only on the first onPlay, so unregistering one that
                // was never registered throws; that exception is ignored.
                unregisterReceiver(noisyAudioStreamReceiver);
            } catch (Exception ignored) {
            }
        }
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
        }
        // The cancel is posted to the UI thread, so it can run after stopSelf has been called.
        UiThreadExecutor.runTask("", () -> {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(NOTIFICATION_ID);
        }, 0);
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void initializeMediaController(float defaultSpeed, EpubMediaControllerCallback callback) {
        this.playbackSpeed = defaultSpeed;
        this.mediaControllerCallback = callback;
        textToSpeech = new TextToSpeech(getApplicationContext(), status -> {
            // The language comes from the app locale, not the device locale; readiness needs both
            // a successful init and an available language.
            Locale locale = new Locale(ContextInfo.getInstance().getAppLocale().getLanguage(), ContextInfo.getInstance().getAppLocale().getCountry());
            if (textToSpeech != null) {
                int result = textToSpeech.isLanguageAvailable(locale);
                boolean isTextToSpeechReady = status == TextToSpeech.SUCCESS && (result == TextToSpeech.LANG_AVAILABLE || result == TextToSpeech.LANG_COUNTRY_AVAILABLE || result == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE);
                if (isTextToSpeechReady) {
                    textToSpeech.setLanguage(locale);
                    textToSpeech.setSpeechRate(defaultSpeed);
                    prepareListener();
                } else {
                    // On failure the default engine is shut down and one retry is made with the
                    // engine package named below; if that also fails, the client receives an error
                    // state with the not-available message.
                    textToSpeech.stop();
                    textToSpeech.shutdown();
                    textToSpeech = new TextToSpeech(getApplicationContext(), status2 -> {
                        Locale locale1 = new Locale(ContextInfo.getInstance().getAppLocale().getLanguage(), ContextInfo.getInstance().getAppLocale().getCountry());
                        if (textToSpeech != null) {
                            int result1 = textToSpeech.isLanguageAvailable(locale1);
                            boolean isTextToSpeechReady1 = status2 == TextToSpeech.SUCCESS && (result1 == TextToSpeech.LANG_AVAILABLE || result1 == TextToSpeech.LANG_COUNTRY_AVAILABLE || result1 == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE);
                            if (isTextToSpeechReady1) {
                                textToSpeech.setLanguage(locale1);
                                textToSpeech.setSpeechRate(defaultSpeed);
                                prepareListener();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString(PARAM_TTS_ERROR_MSG, getString(R.string.tts_not_available));
                                setMediaPlaybackState(PlaybackStateCompat.STATE_ERROR, bundle);
                            }
                        }
                    }, "com.google.android.tts");
                }
            }
        });
    }

    @Override
    public void updateMap(Map<Integer, String> map) {
        this.pagesMap = map;
    }

    @Override
    public void prepare(String title, String imagePath, int totalPages, int allowedTotalPages) {
        this.title = title;
        this.coverPath = imagePath;
        this.totalPages = totalPages;
        this.allowedTotalPages = allowedTotalPages;
        this.pagesMap = new HashMap<>();
    }

    @Override
    public void play(int page) {
        play(page, true);
    }

    /**
     * Starts the given page at its first paragraph; shouldStartFromBeginning also sets the
     * direction taken if that page has no text: forward when true, backward when false.
     */
    public void play(int page, boolean shouldStartFromBeginning) {
        this.actualPage = page;
        this.actualUtteranceId = 0;
        play(shouldStartFromBeginning);
    }

    /**
     * Only called with text longer than MAX_CHARACTERS, which charAt(MAX_CHARACTERS) needs. It
     * cuts after the last period found between indexes 300 and 1 and recurses on the rest while
     * that stays too long. A 450-character piece with its last period in range at index 250 gives
     * 251 and 199 characters; with no period there, the piece is kept whole.
     */
    private List<String> splitBigText(String text) {
        List<String> newList = new ArrayList<>();
        for (int i = MAX_CHARACTERS; i > 0; i--) {
            char charAt = text.charAt(i);
            if (charAt == '.') {
                newList.add(text.substring(0, i + 1));
                text = text.substring(i + 1);
                break;
            }
        }
        if (!newList.isEmpty() && text.length() > MAX_CHARACTERS) {
            newList.addAll(splitBigText(text));
        } else if (text.length() > 0) {
            newList.add(text);
        }
        return newList;
    }

    @Override
    public void play() {
        play(true);
    }

    /**
     * Keeps actualUtteranceId, so it resumes from the current paragraph; the paragraph skips and
     * speed changes rely on this.
     */
    public void play(boolean shouldStartFromBeginning) {
        onPlay(false, shouldStartFromBeginning);
    }

    /**
     * Nothing happens when audio focus is refused. splitText is cleared so getTextForPage rebuilds
     * it from the map, and the skip methods ignore calls until it does.
     */
    private void onPlay(boolean shouldStartFromEnd, boolean shouldStartFromBeginning) {
        if (audioManager == null) {
            // The audio manager is fetched and the noisy receiver registered together on the first
            // play only.
            audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            registerReceiver(noisyAudioStreamReceiver, intentFilter);
        }
        if (audioManager.requestAudioFocus(audioChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            if (shouldHackSound) {
                shouldHackSound = false;
                playHackSound();
            }
            if (textToSpeech.isSpeaking()) {
                textToSpeech.stop();
            }
            splitText = null;
            getTextForPage(shouldStartFromEnd, shouldStartFromBeginning);
        }
    }

    /**
     * Every focus loss pauses with a resume flag, and every gain resumes only if that flag is
     * still set; a user pause clears it, so a later gain does not restart speech.
     */
    private final AudioManager.OnAudioFocusChangeListener audioChangeListener = focusChange -> {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (shouldContinuePlayback) {
                    play();
                    shouldContinuePlayback = false;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                shouldHackSound = true;
                onPause(true);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                shouldHackSound = true;
                onPause(true);
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                if (shouldContinuePlayback) {
                    play();
                    shouldContinuePlayback = false;
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                shouldHackSound = true;
                onPause(true);
                break;
        }
    };

    /**
     * While the page is missing and allReady has not been called, retries every second. An empty
     * or missing page after that skips forward when starting from the beginning, or backward
     * otherwise.
     */
    private void getTextForPage(boolean shouldGoToEnd, boolean shouldStartFromBeginning) {
        String text = pagesMap.get(actualPage);
        if (text == null && !isTTSReady) {
            handler.postDelayed(() -> getTextForPage(shouldGoToEnd, shouldStartFromBeginning), 1000);
            return;
        }
        if (TextUtils.isEmpty(text)) {
            if (shouldStartFromBeginning) {
                next(true);
            } else {
                previous(true, false);
            }
            return;
        }
        if (!TextUtils.isEmpty(text.trim())) {
            List<String> newList = new ArrayList<>();
            String outputHtml = text;
            // Paragraphs break at each newline or any run of two or more whitespace characters;
            // pieces over MAX_CHARACTERS go through splitBigText.
            for (String page : outputHtml.split("\\s{2,}|\\n")) {
                if (page.length() > MAX_CHARACTERS) {
                    newList.addAll(splitBigText(page));
                } else {
                    newList.add(page);
                }
            }
            splitText = newList.toArray(new String[0]);
        }
        // Text made only of whitespace leaves splitText null, and a single blank paragraph counts
        // the same; both move to the next page after 200 ms.
        handler.postDelayed(() -> {
            if (splitText != null) {
                if (splitText.length == 1 && TextUtils.isEmpty(splitText[0].trim())) {
                    handler.postDelayed(() -> {
                        isPlayerPrepared = false;
                        next(true);
                    }, 200);
                } else {
                    textToSpeech.stop();
                    if (shouldGoToEnd) {
                        // Starting from the end makes only the last paragraph speak; this is how
                        // stepping back a paragraph from a page's first one lands on the previous
                        // page's last one.
                        actualUtteranceId = splitText.length - 1;
                    }
                    for (int i = actualUtteranceId; i < splitText.length; i++) {
                        splitText[i] = splitText[i].replace("\n", "");
                        // Each remaining paragraph is queued with its index as the utterance id,
                        // which the progress listener parses back.
                        textToSpeech.speak(splitText[i].toLowerCase(), TextToSpeech.QUEUE_ADD, null, String.valueOf(i));
                    }
                }
            } else {
                handler.postDelayed(() -> {
                    isPlayerPrepared = false;
                    next(true);
                }, 200);
            }
        }, 0);
        // Reported right away, before the posted block has queued any speech.
        setMediaPlaybackState(PlaybackStateCompat.STATE_PLAYING);
        showNotification(2);
    }

    /**
     * The argument tells the focus listener whether to resume on the next gain. The timer-stop
     * extra goes out with every pause.
     */
    private void onPause(boolean shouldContinuePlayback) {
        this.shouldContinuePlayback = shouldContinuePlayback;
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean(PARAM_IS_PLAYER_PREPARED, isPlayerPrepared);
        bundle.putBoolean(PARAM_SHOULD_STOP_TIMER, true);
        setMediaPlaybackState(PlaybackStateCompat.STATE_PAUSED, bundle);
        showNotification(isPlayerPrepared ? 3 : 1);
    }

    @Override
    public void pause() {
        onPause(false);
    }

    /**
     * Steps actualPage twice, once here and once inside getNextPage. From page 4 with
     * allowedTotalPages 10: page 5 with text gives actualPage 5 and plays. If no later page has
     * text, getNextPage returns 0, 0 < 5, and actualPage goes back to 4 with a stopped state.
     */
    private void next(boolean canPlay) {
        showNotification(1);
        setMediaPlaybackState(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT);
        if (hasNextContent()) {
            actualPage++;
            int retCount = getNextPage();
            if (retCount < actualPage - 1) {
                actualPage -= 2;
                setMediaPlaybackState(PlaybackStateCompat.STATE_STOPPED);
            } else {
                actualPage = retCount;
                if (canPlay || textToSpeech.isSpeaking()) {
                    play(actualPage);
                }
            }
        }
    }

    /**
     * Moves within the page by restarting speech 200 ms later at the new index, or moves to the
     * next page from the last paragraph.
     */
    private void nextParagraph() {
        if (actualUtteranceId < (splitText.length - 1)) {
            actualUtteranceId = actualUtteranceId + 1;
            if (textToSpeech.isSpeaking()) {
                pause();
            }
            handler.postDelayed(this::play, 200);
        } else if (hasNextContent()) {
            next(true);
        }
    }

    /**
     * From the first paragraph, goes to the previous page's last paragraph through previous(true,
     * true).
     */
    private void previousParagraph() {
        if (actualUtteranceId > 0) {
            actualUtteranceId = actualUtteranceId - 1;
            if (textToSpeech.isSpeaking()) {
                pause();
            }
            handler.postDelayed(this::play, 200);
        } else if (hasPreviousContent()) {
            previous(true, true);
        }
    }

    /**
     * Like next, actualPage is stepped before and inside getPreviousPage. From page 4: page 3 with
     * text gives actualPage 3; otherwise the search continues down to page 1, and returns 0 if
     * none has text.
     */
    private void previous(boolean canPlay, boolean shouldStartFromEnd) {
        showNotification(1);
        setMediaPlaybackState(PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS);
        if (hasPreviousContent()) {
            actualPage--;
            actualPage = getPreviousPage();
            if (canPlay || textToSpeech.isSpeaking()) {
                if (shouldStartFromEnd) {
                    onPlay(true, false);
                } else {
                    play(actualPage, false);
                }
            }
        }
    }


    /**
     * The post-decrement returns the current value, then lowers actualPage, which the caller
     * overwrites with the result.
     */
    private int getPreviousPage() {
        int retCount = actualPage--;
        while (retCount > 0) {
            if (isTTSReady && !TextUtils.isEmpty(pagesMap.get(retCount))) {
                return retCount;
            } else if (!isTTSReady) {
                return retCount;
            }
            retCount--;
        }
        return 0;
    }

    /**
     * The post-increment returns the current value and then raises actualPage. next compares the
     * result with that raised value to detect that no page was found.
     */
    private int getNextPage() {
        int actual = actualPage++;
        while (actual < allowedTotalPages) {
            if (isTTSReady && !TextUtils.isEmpty(pagesMap.get(actual))) {
                return actual;
            } else if (!isTTSReady) {
                return actual;
            }
            actual++;
        }
        return 0;
    }

    @Override
    public void skipToNext() {
        if (splitText == null) {
            return;
        }
        next(true);
    }

    @Override
    public void skipToPrevious() {
        if (splitText == null) {
            return;
        }
        previous(true, false);
    }


    @Override
    public void skipToNextParagraph() {
        if (splitText == null) {
            return;
        }
        nextParagraph();
    }


    @Override
    public void skipToPreviousParagraph() {
        if (splitText == null) {
            return;
        }
        previousParagraph();
    }


    /**
     * The new rate applies only to utterances queued later, so ongoing speech is paused and
     * re-queued from the current paragraph 200 ms later.
     */
    @Override
    public void setPlaybackSpeed(float speed) {
        this.playbackSpeed = speed;
        textToSpeech.setSpeechRate(playbackSpeed);
        if (textToSpeech.isSpeaking()) {
            pause();
            handler.postDelayed(this::play, 200);
        }
    }

    @Override
    public void stop() {
        stopForegroundService();
    }

    @Override
    public void allReady() {
        isTTSReady = true;
    }

    /**
     * Pauses without a resume flag when audio output is about to switch away from headphones, so a
     * later focus gain does not restart speech.
     */
    private class BecomingNoisyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                pause();
            }
        }
    }

    /**
     * Binder handed to bound clients; it exposes this service only through the listener interface.
     */
    public class EpubMediaController extends Binder {
        public EpubMediaServiceListener getEpubMediaController() {
            return BackgroundEpubService.this;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForegroundService();
    }
}
