/*
 * ReaderActivity is the EPUB reading screen built on BaseReaderActivity. It turns a stored spine
 * index and spine percentage into a page on open, and turns the current page back into those
 * values when saving. It sends the user to a paywall once they pass the consumable share of pages,
 * and it opens the add and edit annotation screens. It also runs text-to-speech through a bound
 * BackgroundEpubService: onTTSSpeechStart binds the service, onServiceConnected takes the
 * controller and passes this activity as the callback, and onPlaybackStateChanged then syncs the
 * page and the TTS panel to each playback state. The last playback state is kept in state, and it
 * is read by the click handlers, the highlight code and the pomodoro handling.
 */
package com.draroren.epublib.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.imageview.ShapeableImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.ExaCustomDialog;
import com.draroren.content.base.utils.ImageLoader;
import com.draroren.content.base.utils.ImageUtil;
import com.draroren.content.base.utils.UiThreadExecutor;
import com.draroren.content.base.utils.DrarorenToast;
import com.draroren.epublib.ContentEpub;
import com.draroren.epublib.EpubPreferences;
import com.draroren.epublib.R;
import com.draroren.epublib.model.Annotation;
import com.draroren.epublib.reader.ReaderUtil;
import com.draroren.epublib.reader.model.ReaderContentModel;
import com.draroren.epublib.service.BackgroundEpubService;
import com.draroren.epublib.service.EpubMediaControllerCallback;
import com.draroren.epublib.service.EpubMediaServiceListener;
import com.draroren.epublib.service.QuitEpubService;

import java.io.File;
import java.util.Objects;

public class ReaderActivity extends BaseReaderActivity implements ServiceConnection, EpubMediaControllerCallback {

    /**
     * The three *_ACTIVITY_TAG values are request codes that onActivityResult uses to route
     * results from the add annotation, edit annotation and paywall screens.
     */
    private static final int ADD_ANNOTATION_ACTIVITY_TAG = 56289;
    private static final int EDIT_ANNOTATION_ACTIVITY_TAG = 56290;
    /**
     * Milliseconds that must pass between accepted taps on the four skip buttons.
     */
    private static final int MIN_TIME_PREVENT_DOUBLE_CLICK = 500;
    private static final int PAYWALL_ACTIVITY_TAG = 58289;
    /**
     * Set in onServiceConnected from the service binder, and every TTS button handler talks to the
     * service through it.
     */
    private EpubMediaServiceListener epubMediaController;
    /**
     * Non-null only while the service is bound, because it holds this activity once binding
     * starts. onTTSSpeechStart uses it to bind only once, and onTTSSpeechStop uses it to unbind
     * and stop only when a binding exists.
     */
    private ServiceConnection connection;
    /**
     * Set when onPause pauses a running pomodoro timer, so that onResume restarts that timer and
     * then clears the flag.
     */
    private boolean isPomodoroTimerRunning;
    /**
     * Shared by the four skip buttons, so the debounce works across buttons: tapping next and then
     * previous within 500 ms ignores the second tap.
     */
    private long lastClickTime = 0;
    /**
     * Highest progress percentage seen so far. loadCurrentPage seeds it from the stored content
     * progress, saveProgress raises it, and it becomes 100 once isReadEnded is true.
     */
    private float highestProgress;
    /**
     * A one-shot flag set by onResume in speech mode and consumed by onPageScrollFinished, so the
     * spoken text is highlighted again after the page reloads.
     */
    private boolean isForcedHighlight;

    /**
     * ----------------------------------------------------------------------------
     * Activity lifeCycle implementation
     * ----------------------------------------------------------------------------
     **/

    @Override
    public void onPause() {
        super.onPause();
        // The timer is paused here only outside speech mode. The flag records that it was running
        // so the pause can be undone on resume.
        if(!isOnSpeechMode() && getPomodoroActionView() != null && getPomodoroActionView().getPomodoroManager().isTimerRunning()) {
            isPomodoroTimerRunning = true;
            getPomodoroActionView().pauseTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // An action deferred while the app was in the background (the paywall or a finished
        // pomodoro) runs once and is cleared. The early return skips the rest of the resume work,
        // including the tutorial counter.
        if(onAppResumeRunnable!=null){
            onAppResumeRunnable.run();
            onAppResumeRunnable = null;
            return;
        }

        // In speech mode the current page is reloaded, and the flag makes the spoken text
        // highlight again once scrolling finishes.
        if(isOnSpeechMode()){
            isForcedHighlight = true;
            reloadPage(getPageIndex());
            onUpdatePage();
        }

        if(isPomodoroTimerRunning){
            getPomodoroActionView().playOrPause();
            isPomodoroTimerRunning = false;
        }

        // The tutorial dialog appears on the first five resumes that reach this point. Counts 0 to
        // 4 show it and store count+1, so at 5 it stops. Mode 0 opens the preferences as private
        // to the app.
        SharedPreferences settings = getApplicationContext().getSharedPreferences("READER_PREFS", 0);
        int showCount = settings.getInt("SHOW_TUTORIAL_COUNT", 0);
        if (showCount < 5) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("SHOW_TUTORIAL_COUNT", showCount + 1);
            editor.apply();
            new ExaCustomDialog(null, null,
                    R.drawable.epub_reader_tutorial_image,
                    null, getString(R.string.epub_reader_tutorial_disclaimer),
                    null, getString(R.string.epub_reader_tutorial_primary_button_text),
                    null, null, null, false, true, true)
                    .show(getSupportFragmentManager(), getClass().getName());
        }
    }

    @Override
    public void onBackPressed() {
        // getActualCheckpoint caps at 99 on the last page and reaches 100 only when isReadEnded.
        // So the finish-content flow runs only after the read has ended, and any other back press
        // saves and closes. The checkpoint call itself also saves progress.
        if (!isBookLoading() &&
                getActualCheckpoint() >= 100) {
            delegateUserFinishContent();
        } else {
            saveProgress();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the highlight and, if the service is bound, unbinds and stops it. Clearing state
        // afterwards stops later handlers from acting on a stale playback state.
        onTTSSpeechStop();
        state = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        // The binder is cast to the service's EpubMediaController type to reach the controller.
        // The controller is started with the current speed and this activity as its callback.
        epubMediaController = ((BackgroundEpubService.EpubMediaController) iBinder).getEpubMediaController();
        epubMediaController.initializeMediaController(actualSpeedSpeech, this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    protected void onPageScrollFinished() {
        // The flag is cleared whether or not a highlight happens. The highlight is applied only
        // when the resource flag allows it, the app is in the foreground and the last state is
        // playing.
        if (isForcedHighlight) {
            isForcedHighlight = false;
            if (getResources().getBoolean(R.bool.reader_should_highlight_text_using_tts)
                    && this.isAppResumed() && state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                UiThreadExecutor.runTask("", () -> {
                    executeRunnable(() -> ReaderUtil.addHightlightWholeText(getMiddlePageWebView(),
                            state.getExtras().getString("param_text_in_speech"),
                            state.getExtras().getInt("param_text_in_speech_occurrences"), 0, 0));
                }, 0L);
            }
        }
    }

    /**
     * ----------------------------------------------------------------------------
     * EpubMediaControllerCallback implementation
     * ----------------------------------------------------------------------------
     **/

    @Override
    public void onTTSSpeechStart() {
        // Binding starts only when no connection exists. The bind and the service starts run 200
        // ms later through executeRunnable, with the connection field already set so a second call
        // in that window does nothing.
        if (connection == null) {
            lock();
            connection = ReaderActivity.this;
            executeRunnable(() -> {
                Intent intent = new Intent(ReaderActivity.this, BackgroundEpubService.class);
                intent.setAction("ACTION_START_FOREGROUND_SERVICE");
                bindService(intent, connection, Context.BIND_AUTO_CREATE);
                // On API levels above O_MR1 the service is started with startForegroundService,
                // and below that with startService. QuitEpubService is started in both cases.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }

                startService(new Intent(ReaderActivity.this, QuitEpubService.class));
            }, 200);
        }
    }

    @Override
    public void onTTSSpeechStop() {
        // The highlight is always removed, even when no service is bound. The notification with
        // this fixed id is cancelled only together with stopping the service.
        ReaderUtil.removeHighlight(getMiddlePageWebView());
        if (connection != null) {
            unbindService(connection);
            connection = null;
            Intent intent = new Intent(this, BackgroundEpubService.class);
            intent.setAction("ACTION_STOP_FOREGROUND_SERVICE");
            stopService(intent);
            NotificationManagerCompat.from(getApplicationContext()).cancel(1397891);
        }
    }

    /**
     * ----------------------------------------------------------------------------
     * Book numbers implementation
     * ----------------------------------------------------------------------------
     **/

    @Override
    public String getBookFolder() {
        return ContextInfo.getInstance().getFileManager()
                .getContentFolderExtracted(contentId, ((ContentEpub) content).getFilename());
    }

    @Override
    public String getBookFile() {
        return contextInfo.getFileManager().getContentPath(content.getId(), ((ContentEpub) content).getFilename());
    }

    @Override
    public int loadCurrentPage() {
        // highestProgress is seeded here because this runs when the book opens. Example: a spine
        // starting at page 40 (pair.first) with 20 pages and 25% spine progress gives round(40 +
        // 20*25/100) = 45. Any exception, such as an index outside the loaded contents, falls back
        // to page 0.
        highestProgress = content.getProgress();
        try {
            return Math.round(getPageFromContent(getSpineIndex()).first + getReaderBookModel()
                    .getContents().get(getSpineIndex()).getTotalOfPages() * getSpineProgress() / 100.0F);
        } catch (Exception exception) {
            return 0;
        }
    }

    @Override
    public void setAllowedTotalPages() {
        // Allowed pages are the consumable percentage of all pages, rounded up. For example, 250
        // pages at 10% give 25, and 255 pages at 10% give ceil(25.5) = 26.
        setAllowedTotalPages((int) Math.ceil((float) getTotalPages() * content.getConsumablePortion() / 100.0F));
    }

    @Override
    public void onNotAllowedPages() {
        // When the app is in the foreground, the paywall intent is opened on the UI thread, and a
        // null intent closes the reader. Otherwise the call is queued so onResume repeats it once.
        if (isAppResumed()) {
            runOnUiThread(() -> {
                Intent intent = ContextInfo.getInstance().getInAppManager().showPaymentWall(this, null);
                if (intent == null) {
                    finish();
                } else {
                    startActivityForResult(intent, PAYWALL_ACTIVITY_TAG);
                }
            });
        } else {
            onAppResumeRunnable = this::onNotAllowedPages;
        }
    }

    /**
     * ----------------------------------------------------------------------------
     * Progress and Checkpoint
     * ----------------------------------------------------------------------------
     **/

    @Override
    public void saveProgress() {
        // Nothing is saved while the book is loading or before pages are counted. A finished read
        // pins highestProgress at 100, and otherwise it only ever rises.
        if (!isBookLoading() && getTotalPages() != 0) {
            if (isReadEnded) {
                highestProgress = 100;
            } else {
                float progress = getCurrentProgress();
                if (highestProgress < progress) {
                    highestProgress = progress;
                }
            }

            // Spine progress is rebuilt from the current page with integer math that truncates.
            // Page 45 in a spine starting at 40 with 20 pages gives 5*100/20 = 25, and page 41 in
            // a 30-page spine gives 100/30 = 3. If no spine matches the page, the previous spine
            // values are persisted unchanged.
            Pair<Integer, ReaderContentModel> index = getContentFromPage(getPageIndex());
            if (index != null) {
                setSpineIndex(index.first);
                setSpineProgress((getPageIndex() - index.second.getStartPage())
                        * 100 / index.second.getTotalOfPages());
            }

            // The spine position is persisted only when a content manager exists.
            if (ContextInfo.getInstance().getContentManager() != null) {
                ContextInfo.getInstance().getContentManager().updateSpineProgress(
                        contentId, getSpineIndex(), getSpineProgress());
            }
        }
    }

    @Override
    public int getActualCheckpoint() {
        // Calls saveProgress here and again through getActualProgress, so the position is stored
        // before the value is read.
        saveProgress();
        if (isOnLastPage) {
            return 99;
        }
        return (int) Math.floor(getActualProgress());
    }

    @Override
    public int getActualProgress() {
        saveProgress();
        // The last-page check comes first, so a book that is both on its last page and read-ended
        // reports 99, not 100.
        if (isOnLastPage) {
            return 99;
        }
        if (isReadEnded) {
            return 100;
        }
        return (int) Math.floor(getCurrentProgress());
    }

    @Override
    public void initializeProgressValues() {
        // Without content the reader closes. Otherwise it either resumes from the stored spine
        // checkpoint or starts at spine 0 with 0%.
        if (content == null) {
            finish();
            return;
        }
        if (shouldUseCheckpoint()) {
            setSpineIndex(((ContentEpub) content).getSpineIndex());
            setSpineProgress(((ContentEpub) content).getSpineProgress());
        } else {
            setSpineIndex(0);
            setSpineProgress(0);
        }
    }

    /**
     * ----------------------------------------------------------------------------
     * Book annotations
     * ----------------------------------------------------------------------------
     **/

    @Override
    public void onAddAnnotation(String selection, int selectionStart) {
        // Does nothing when no spine matches the current page. The spine progress passed on uses
        // the same truncating formula as saveProgress.
        Pair<Integer, ReaderContentModel> index = getContentFromPage(getPageIndex());
        if (index == null) {
            return;
        }
        Intent intent = new Intent(this, AddAnnotationActivity.class);
        intent.putExtra("contentId", content.getId());
        intent.putExtra("spineIndex", index.first);
        intent.putExtra("spineProgress",
                (getPageIndex() - index.second.getStartPage())
                        * 100 / index.second.getTotalOfPages());
        intent.putExtra("selectedText", selection);
        intent.putExtra("selectedTextIndex", selectionStart);
        startActivityForResult(intent, ADD_ANNOTATION_ACTIVITY_TAG);
    }

    @Override
    public void onEditAnnotation(int selectionIndex) {
        // Runs on the UI thread. An index with no annotation does nothing.
        runOnUiThread(() -> {
            Annotation ann = getAnnotationManager().getAnnotation(selectionIndex);
            if (ann != null) {
                Intent intent = new Intent(ReaderActivity.this,
                        EditAnnotationActivity.class);
                intent.putExtra("selectedAnnotation", ann);
                startActivityForResult(intent, EDIT_ANNOTATION_ACTIVITY_TAG);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result handling is delayed 300 ms through executeRunnable rather than done at once.
        executeRunnable(() -> {
            switch (requestCode) {
                case ADD_ANNOTATION_ACTIVITY_TAG:
                    onAddAnnotationResult(resultCode);
                    break;
                case EDIT_ANNOTATION_ACTIVITY_TAG:
                    onRemoveAnnotationResult(resultCode);
                    break;
                case PAYWALL_ACTIVITY_TAG:
                    onPayWallResult(resultCode);
                    break;
                default:
                    break;
            }
        }, 300);
    }

    /**
     * Only a confirmed result re-renders the page. The web view URL is cleared before the same
     * page index is reloaded.
     */
    private void onAddAnnotationResult(int result) {
        if (result == RESULT_OK) {
            getMiddlePageWebView().clearURL();
            reloadPage(getPageIndex());
        }
    }

    private void onRemoveAnnotationResult(int result) {
        if (result == RESULT_OK) {
            getMiddlePageWebView().clearURL();
            reloadPage(getPageIndex());
        }
    }

    /**
     * On a successful payment the content is fetched again, and this reader closes and relaunches
     * through the content's renderer, if both content and task exist. Any other result reloads the
     * book.
     */
    private void onPayWallResult(int result) {
        if (result == RESULT_OK) {
            fetchContent();
            finish();
            if (content != null && contentTask != null) {
                startActivity(content.getRenderer(this, contentTask));
            }
        } else {
            reloadBook(true);
        }
    }

    /**
     * --------------------------------------------------------------------------
     * File operations
     * --------------------------------------------------------------------------
     **/

    @Override
    public String readFileData(File f) throws FileNotDecodedException {
        // The file is decrypted through the security manager. A null result is turned into
        // FileNotDecodedException so callers never receive null.
        String data = ContextInfo.getInstance().getSecurityManager().decryptSymData(f);
        if (data == null) {
            throw new FileNotDecodedException();
        }
        return data;
    }

    /**
     * ----------------------------------------------------------------------------
     * text to speech implementation
     * ----------------------------------------------------------------------------
     **/

    private ShapeableImageView ttsCoverImageView;
    private ImageView ttsBackImageView,
            ttsPreviousImageView, ttsPlayPauseImageView,
            ttsNextImageView, ttsPreviousParagraphImageView, ttsNextParagraphImageView;
    private AppCompatTextView ttsPagesTextView, ttsTextInSpeechTextView, ttsPlaybackSpeedTextView;
    private ProgressBar ttsProgressBar;
    private View ttsProgressBarLayout, ttsTextInSpeechLayout;
    /**
     * The last playback state from the service. It is null before the first callback and after
     * onDestroy, and the play/pause button ignores taps while it is null.
     */
    private PlaybackStateCompat state;
    /**
     * Cycles 1.0 → 1.5 → 2.0 → 1.0 on each tap, and is saved per content task.
     */
    private float actualSpeedSpeech = 1f;

    @Override
    protected void initializeTTSView(View tts) {
        ttsBackImageView = tts.findViewById(R.id.tts_back_image_view);
        ttsCoverImageView = tts.findViewById(R.id.tts_cover_image);
        ttsPreviousImageView = tts.findViewById(R.id.tts_previous_icon);
        ttsPlayPauseImageView = tts.findViewById(R.id.tts_play_pause_icon);
        ttsNextImageView = tts.findViewById(R.id.tts_next_icon);
        ttsPreviousParagraphImageView = tts.findViewById(R.id.tts_previous_paragraph_icon);
        ttsNextParagraphImageView = tts.findViewById(R.id.tts_next_paragraph_icon);
        ttsPagesTextView = tts.findViewById(R.id.tts_page_text_view);
        ttsTextInSpeechTextView = tts.findViewById(R.id.tts_text_in_speech);
        ttsPlaybackSpeedTextView = tts.findViewById(R.id.tts_playback_speed_text_view);
        ttsProgressBarLayout = tts.findViewById(R.id.tts_progress_bar_layout);
        ttsProgressBar = tts.findViewById(R.id.tts_progress_bar);
        ttsTextInSpeechLayout = tts.findViewById(R.id.scroll_text_in_speech);

        // Tints the loading spinner with the flavor's primary color.
        ImageUtil.setColorFilter(ttsProgressBar.getIndeterminateDrawable(),
                ContextInfo.getInstance().getFlavorManager().getPrimaryColor(this));
        ttsProgressBar.setBackgroundColor(Color.TRANSPARENT);

        ttsBackImageView.setOnClickListener(view -> hideTTS());
        // Debounce: a tap within 500 ms of the last accepted skip tap on any button is ignored.
        // Accepted taps update the shared timestamp.
        ttsPreviousImageView.setOnClickListener(view -> {
            if (SystemClock.elapsedRealtime() - lastClickTime < MIN_TIME_PREVENT_DOUBLE_CLICK) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            epubMediaController.skipToPrevious();
        });
        ttsPreviousParagraphImageView.setOnClickListener(view -> {
            if (SystemClock.elapsedRealtime() - lastClickTime < MIN_TIME_PREVENT_DOUBLE_CLICK) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            epubMediaController.skipToPreviousParagraph();
        });
        ttsNextParagraphImageView.setOnClickListener(view -> {
            if (SystemClock.elapsedRealtime() - lastClickTime < MIN_TIME_PREVENT_DOUBLE_CLICK) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            epubMediaController.skipToNextParagraph();
        });
        // Play/pause has no debounce. It chooses its action from the last received state.
        ttsPlayPauseImageView.setOnClickListener(view -> {
            if (state != null) {
                if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                    epubMediaController.pause();
                } else {
                    epubMediaController.play();
                }
            }
        });
        ttsNextImageView.setOnClickListener(view -> {
            if (SystemClock.elapsedRealtime() - lastClickTime < MIN_TIME_PREVENT_DOUBLE_CLICK) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            epubMediaController.skipToNext();
        });

        // The speed is restored per content task before the button text is set. Exact float
        // comparison is used, and any stored value other than 1 or 1.5, for example 1.25, moves to
        // 1.0 on the next tap.
        actualSpeedSpeech = new EpubPreferences(this).playBackSpeed(contentTaskId).get();
        ttsPlaybackSpeedTextView.setOnClickListener(view -> {
            if (actualSpeedSpeech == 1) {
                actualSpeedSpeech = 1.5f;
            } else if (actualSpeedSpeech == 1.5f) {
                actualSpeedSpeech = 2.0f;
            } else {
                actualSpeedSpeech = 1.0f;
            }
            epubMediaController.setPlaybackSpeed(actualSpeedSpeech);
            // Float string concatenation shows values such as "1.0x" and "1.5x".
            ttsPlaybackSpeedTextView.setText(actualSpeedSpeech + "x");
            new EpubPreferences(this).playBackSpeed(contentTaskId).put(actualSpeedSpeech);
        });

        ttsPlaybackSpeedTextView.setText(actualSpeedSpeech + "x");

        ttsBackImageView.setColorFilter(ContextCompat.getColor(ReaderActivity.this,
                R.color.default_tertiary_color), PorterDuff.Mode.SRC_ATOP);
        ttsPreviousImageView.setColorFilter(ContextCompat.getColor(ReaderActivity.this,
                R.color.default_tertiary_color), PorterDuff.Mode.SRC_ATOP);
        ttsPlayPauseImageView.setColorFilter(ContextCompat.getColor(ReaderActivity.this,
                R.color.default_tertiary_color), PorterDuff.Mode.SRC_ATOP);
        ttsNextImageView.setColorFilter(ContextCompat.getColor(ReaderActivity.this,
                R.color.default_tertiary_color), PorterDuff.Mode.SRC_ATOP);
        ttsPreviousParagraphImageView.setColorFilter(ContextCompat.getColor(ReaderActivity.this,
                R.color.default_tertiary_color), PorterDuff.Mode.SRC_ATOP);
        ttsNextParagraphImageView.setColorFilter(ContextCompat.getColor(ReaderActivity.this,
                R.color.default_tertiary_color), PorterDuff.Mode.SRC_ATOP);

        // The cover uses the content image when present and falls back to the task image.
        ImageLoader.loadImageAsync(ReaderActivity.this, content.getImage() != null ?
                content.getImage() : contentTask.getImage(), ttsTarget);
    }

    /**
     * Kept in a field because Picasso holds targets only weakly. On a failed load the cover view
     * is left unchanged.
     */
    Target ttsTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            ttsCoverImageView.setImageBitmap(bitmap);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {

        // The state is stored before the null check, so a null callback also clears the stored
        // state.
        this.state = state;

        if (this.state == null) {
            return;
        }

        // CONNECTING prepares the service with title, cover and page totals, then starts speaking
        // at the current page. This branch does not return, so the button flags below are applied
        // too.
        if (this.state.getState() == PlaybackStateCompat.STATE_CONNECTING) {
            UiThreadExecutor.runTask("", () -> executeRunnable(() -> {
                ttsPlayPauseImageView.setImageResource(R.drawable.tts_play_disabled);
                epubMediaController.prepare(getReaderBookModel().getBook().getTitle(), contentTask.getImage(), getTotalPages(), getAllowedTotalPages());
                epubMediaController.play(getPageIndex());

                ttsPagesTextView.setText(getString(R.string.reader_page_count,
                        getPageIndex() + 1, String.valueOf(getAllowedTotalPages())));

                showTTSProgressBar();

            }), 0L);

            // Each text map from getTextForTTS is forwarded to the service. An error hides the TTS
            // panel. On completion the service is told all text is ready, and the book text is
            // stored with the current orientation and layout settings.
            getTextForTTS().subscribe(map -> UiThreadExecutor.runTask("", () -> executeRunnable(() -> epubMediaController.updateMap(map)), 0L), throwable -> hideTTS(),
                    () -> {
                        epubMediaController.allReady();
                        UiThreadExecutor.runTask("", () -> getBookDataManager().addBookText(getReaderBookModel().getContents(),
                                contentId, AppUtils.getOrientation(getApplicationContext()),
                                ReaderUtil.getMargin(getApplicationContext()),
                                ReaderUtil.getLineHeight(getApplicationContext()),
                                ReaderUtil.getTextSize(getApplicationContext()),
                                ReaderUtil.getFamilyFont(getApplicationContext())), 0L);
                    });
        }

        // STOPPED and ERROR hide the TTS panel and return before any extras are read.
        if (this.state.getState() == PlaybackStateCompat.STATE_STOPPED) {
            UiThreadExecutor.runTask("", () -> executeRunnable(() -> {
                ttsPlayPauseImageView.setImageResource(R.drawable.tts_play_disabled);

                hideTTS();

            }), 0L);
            return;
        }

        if (this.state.getState() == PlaybackStateCompat.STATE_ERROR) {
            // Throws if an error state arrives without extras.
            DrarorenToast.showToast(this, Objects.requireNonNull(this.state.getExtras()).getString("param_tts_error_msg"), Toast.LENGTH_SHORT);
            UiThreadExecutor.runTask("", () -> executeRunnable(() -> {
                ttsPlayPauseImageView.setImageResource(R.drawable.tts_play_disabled);

                hideTTS();
            }), 0L);
            return;
        }

        // Defaults to page 0 when the state carries no page.
        int pageNumber = 0;
        if (this.state.getExtras().containsKey("param_text_in_speech_page")) {
            pageNumber = this.state.getExtras().getInt("param_text_in_speech_page");
        }

        // Each of the four navigation buttons is tinted and enabled from its own flag. It changes
        // only when the flag key is present, and otherwise keeps its previous look.
        if (this.state.getExtras().containsKey("param_has_next_page")) {
            if (this.state.getExtras().getBoolean("param_has_next_page")) {
                UiThreadExecutor.runTask("", () -> executeRunnable(() -> {
                    ttsNextImageView.setColorFilter(ContextCompat.getColor(ReaderActivity.this,
                            R.color.default_tertiary_color), PorterDuff.Mode.SRC_ATOP);
                    ttsNextImageView.setEnabled(true);
                }), 0L);
            } else {
                UiThreadExecutor.runTask("", () -> executeRunnable(() -> {
                    ttsNextImageView.setColorFilter(ContextCompat.getColor(ReaderActivity.this,
                            R.color.colorDisabled), PorterDuff.Mode.SRC_ATOP);
                    ttsNextImageView.setEnabled(false);
                }), 0L);
            }
        }

        if (this.state.getExtras().containsKey("param_has_next_paragraph")) {
            if (this.state.getExtras().getBoolean("param_has_next_paragraph")) {
                UiThreadExecutor.runTask("", () -> executeRunnable(() -> {
                    ttsNextParagraphImageView.setColorFilter(ContextCompat.getColor(ReaderActivity.this,
                            R.color.default_tertiary_color), PorterDuff.Mode.SRC_ATOP);
                    ttsNextParagraphImageView.setEnabled(true);
                }), 0L);
            } else {
                UiThreadExecutor.runTask("", () -> executeRunnable(() -> {
                    ttsNextParagraphImageView.setColorFilter(ContextCompat.getColor(ReaderActivity.this,
                            R.color.colorDisabled), PorterDuff.Mode.SRC_ATOP);
                    ttsNextParagraphImageView.setEnabled(false);
                }), 0L);
            }
        }

        if (this.state.getExtras().containsKey("param_has_previous_page")) {
            if (this.state.getExtras().getBoolean("param_has_previous_page")) {
                UiThreadExecutor.runTask("", () -> executeRunnable(() -> {
                    ttsPreviousImageView.setColorFilter(ContextCompat.getColor(ReaderActivity.this,
                            R.color.default_tertiary_color), PorterDuff.Mode.SRC_ATOP);
                    ttsPreviousImageView.setEnabled(true);
                }), 0L);
            } else {
                UiThreadExecutor.runTask("", () -> executeRunnable(() -> {
                    ttsPreviousImageView.setColorFilter(ContextCompat.getColor(ReaderActivity.this,
                            R.color.colorDisabled), PorterDuff.Mode.SRC_ATOP);
                    ttsPreviousImageView.setEnabled(false);
                }), 0L);
            }
        }

        if (this.state.getExtras().containsKey("param_has_previous_paragraph")) {
            if (this.state.getExtras().getBoolean("param_has_previous_paragraph")) {
                UiThreadExecutor.runTask("", () -> executeRunnable(() -> {
                    ttsPreviousParagraphImageView.setColorFilter(ContextCompat.getColor(ReaderActivity.this,
                            R.color.default_tertiary_color), PorterDuff.Mode.SRC_ATOP);
                    ttsPreviousParagraphImageView.setEnabled(true);
                }), 0L);
            } else {
                UiThreadExecutor.runTask("", () -> executeRunnable(
                        () -> {
                            ttsPreviousParagraphImageView.setColorFilter(ContextCompat.getColor(ReaderActivity.this,
                                    R.color.colorDisabled), PorterDuff.Mode.SRC_ATOP);
                            ttsPreviousParagraphImageView.setEnabled(false);
                        }), 0L);
            }
        }

        // Moves one page past the page being spoken. If the spoken page was the last one, the
        // content is finished. If the new index reaches the allowed count, the paywall runs: with
        // 26 allowed pages, speaking page 25 gives index 26, which triggers it.
        if (this.state.getState() == PlaybackStateCompat.STATE_SKIPPING_TO_NEXT) {
            setPageIndex(pageNumber + 1);
            UiThreadExecutor.runTask("", () -> executeRunnable(() -> {
                ttsPlayPauseImageView.setImageResource(R.drawable.tts_play_disabled);

                ttsPagesTextView.setText(getString(R.string.reader_page_count,
                        getPageIndex() + 1, String.valueOf(getAllowedTotalPages())));

                showTTSProgressBar();
            }), 0L);

            if (pageNumber + 1 == getTotalPages()) {
                hideTTS();
                delegateUserFinishContent();
            } else if (getPageIndex() >= getAllowedTotalPages()) {
                UiThreadExecutor.runTask("", () -> {
                    hideTTS();

                    setPageIndex(0);

                    this.onNotAllowedPages();
                }, 0L);
            } else if (this.isAppResumed() && !isTTSLoading()) {
                UiThreadExecutor.runTask("", () -> {
                    ReaderUtil.removeHighlight(getMiddlePageWebView());
                    reloadPage(getPageIndex());
                    onUpdatePage();
                }, 0L);
            } else {
                executeRunnable(() -> {

                    this.saveProgress();
                    this.updateContentInfo();

                });
            }
        } else if (this.state.getState() == PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS) {
            // Moves one page back from the page being spoken. The page reloads only in the
            // foreground with TTS loaded, and otherwise progress is just saved.
            setPageIndex(pageNumber - 1);
            UiThreadExecutor.runTask("", () -> executeRunnable(() -> {
                ttsPlayPauseImageView.setImageResource(R.drawable.tts_play_disabled);

                showTTSProgressBar();

                ttsPagesTextView.setText(getString(R.string.reader_page_count,
                        getPageIndex() + 1, String.valueOf(getAllowedTotalPages())));
            }), 0L);

            if (this.isAppResumed() && !isTTSLoading()) {
                UiThreadExecutor.runTask("", () -> {
                    ReaderUtil.removeHighlight(getMiddlePageWebView());
                    reloadPage(getPageIndex());
                }, 0L);
            } else {
                executeRunnable(() -> {

                    this.saveProgress();
                    this.updateContentInfo();

                });
            }
        }

        if (this.state.getState() == PlaybackStateCompat.STATE_PAUSED) {
            UiThreadExecutor.runTask("", () -> executeRunnable(() -> {
                ttsPlayPauseImageView.setImageResource(R.drawable.tts_play);

            }), 0L);
        }

        // PLAYING syncs the reader to the spoken page. Non-empty text shows the pause icon and the
        // sentence and optionally highlights it. Empty text clears the sentence and shows the
        // spinner instead.
        if (this.state.getState() == PlaybackStateCompat.STATE_PLAYING) {
            setPageIndex(pageNumber);
            String textInSpeech = this.state.getExtras().getString("param_text_in_speech");
            if (!TextUtils.isEmpty(textInSpeech)) {
                UiThreadExecutor.runTask("", () -> executeRunnable(() -> {
                    ttsPlayPauseImageView.setImageResource(R.drawable.tts_pause);

                    SpannableString content = new SpannableString(textInSpeech);
                    ttsTextInSpeechTextView.setText(content);

                    hideTTSProgressBar();
                }), 0L);

                if (getResources().getBoolean(R.bool.reader_should_highlight_text_using_tts)
                        && this.isAppResumed()) {
                    UiThreadExecutor.runTask("", () -> executeRunnable(() -> ReaderUtil.addHightlightWholeText(getMiddlePageWebView(),
                            state.getExtras().getString("param_text_in_speech"),
                            state.getExtras().getInt("param_text_in_speech_occurrences"),
                            0, 0)), 0L);
                }

            } else {
                UiThreadExecutor.runTask("", () -> {
                    ttsTextInSpeechTextView.setText("");
                    showTTSProgressBar();
                }, 0L);
            }
        }

    }

    /**
     * The spinner and the spoken-text area always swap, so exactly one of them is visible.
     */
    private void showTTSProgressBar() {
        ttsTextInSpeechLayout.setVisibility(View.GONE);
        ttsProgressBarLayout.setVisibility(View.VISIBLE);
    }

    private void hideTTSProgressBar() {
        ttsTextInSpeechLayout.setVisibility(View.VISIBLE);
        ttsProgressBarLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onPomodoroViewFinished() {
        // In the background during speech, a finished pomodoro toggles playback: it pauses if
        // playing and resumes otherwise. It then plays a sound, releases the player when the sound
        // ends, and defers the base handling to the next resume.
        if(!isAppResumed() && isOnSpeechMode()){
            if (state != null) {
                if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                    epubMediaController.pause();
                } else {
                    epubMediaController.play();
                }
            }
            onAppResumeRunnable = () -> ReaderActivity.super.onPomodoroViewFinished();
            MediaPlayer mp = MediaPlayer.create(getApplicationContext(),R.raw.pomodoro_finished);
            mp.setOnCompletionListener(mediaPlayer -> mp.release());
            mp.start();
        }else{
            super.onPomodoroViewFinished();
        }
    }
}
