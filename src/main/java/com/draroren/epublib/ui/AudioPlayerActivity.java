/*
 * Plays a local audio file, whose path arrives as FILE_PATH_EXTRA, with an always-visible
 * MediaController. onCreate fixes the orientation, finds the layouts and calls setupAudio, which
 * prepares a MediaPlayer synchronously from the file, builds the controller and starts playback at
 * the saved position. The activity itself is the controller's MediaPlayerControl and forwards each
 * call to the player field. onPause saves the position and releases the player, and onResume
 * rebuilds it only when the field is null, so playback continues where it stopped. Touching the
 * layout closes with RESULT_CANCELED, reaching the end with RESULT_OK, and a playback or I/O error
 * just finishes.
 */
package com.draroren.epublib.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.draroren.content.base.utils.AppUtils;
import com.draroren.epublib.R;

import java.io.FileInputStream;
import java.io.IOException;

public class AudioPlayerActivity extends Activity implements MediaController.MediaPlayerControl, OnPreparedListener {

    public static final String FILE_PATH_EXTRA = "FILE_PATH";
    protected String filePath;
    /**
     * Playback position in milliseconds, saved by onPause and sought to after the next start; 0 on
     * first play.
     */
    protected int progress = 0;
    protected LinearLayout controllerLayout;
    protected RelativeLayout audioLayout;
    private MediaPlayer mediaPlayer;
    private Handler handler = new Handler();
    private MediaController mediaController;

    /**
     * Creates activity
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epub_audio_player);
        // Landscape is only allowed on tablets when supported
        if (getResources().getBoolean(R.bool.should_support_landscape) && AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        if (getIntent() != null) {
            filePath = getIntent().getStringExtra(FILE_PATH_EXTRA);
            initializeViews();
            afterViews();
        } else {
            finish();
        }
    }

    /**
     * Method that initializes the classes fields and it's elements.
     */
    @SuppressLint("WrongViewCast")
    private void initializeViews() {
        audioLayout = findViewById(R.id.audio_layout);
        controllerLayout = findViewById(R.id.media_controller_layout);
    }

    /**
     * Method used to do the functionality after Views injection.
     */
    protected void afterViews() {
        // Any touch on the audio layout closes the player; returning false leaves the event
        // unconsumed.
        audioLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setResult(RESULT_CANCELED);
                finish();
                return false;
            }
        });
        setupAudio();
    }


    /**
     * Method used to setup the audio.
     */
    protected void setupAudio() {
        mediaPlayer = new MediaPlayer();

        try {
            // Set before prepare() so the prepared callback reaches onPrepared, which attaches the
            // controller.
            mediaPlayer.setOnPreparedListener(this);
            FileInputStream inputStream = new FileInputStream(filePath);
            try {
                // The player takes the file descriptor, so the stream can be closed right after;
                // finally closes it even when setDataSource throws.
                mediaPlayer.setDataSource(inputStream.getFD());
            } finally {
                inputStream.close();
            }

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // Synchronous prepare; an IOException from it or from opening the file finishes the
            // activity before the controller and listeners exist.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }

        // Keeps the controller always visible
        mediaController = new MediaController(this) {

            @Override
            public void show(int timeout) {
                // A timeout of 0 keeps the controller up until hide is called.
                super.show(0);
            }

            @Override
            public void hide() {
                // Hides only after onPause has nulled the player; while one exists, any hide
                // request shows the controller again.
                if (mediaPlayer == null) {
                    super.hide();
                } else {
                    super.show();
                }
            }
        };

        mediaPlayer.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                AudioPlayerActivity.this.onError();
                // Returning true marks the error as handled, so the completion listener is not
                // also called for it.
                return true;
            }
        });
        mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {
                setResult(RESULT_OK);
                finish();
            }
        });

        mediaPlayer.start();
        // Seeking after start resumes from the position saved by onPause; on first play it seeks
        // to 0.
        mediaPlayer.seekTo(progress);
    }

    /**
     * Method used to perform an action in case of an error.
     */
    public void onError() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After onCreate the player already exists, so this rebuilds it only after onPause
        // released it.
        if (mediaPlayer == null) {
            setupAudio();
        }
    }

    /**
     * Method that kicks in when the activity goes out of focus by tapping the home button or something similar
     */
    @Override
    protected void onPause() {
        // The position must be read before stop and release, and the field nulled before hide, so
        // that the overridden hide really hides instead of reshowing.
        progress = mediaPlayer.getCurrentPosition();
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        mediaController.hide();
        super.onPause();
    }

    /**
     * Method that listens in for the user touching the screen
     *
     * @param event the touch event
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mediaController.show();
        return false;
    }


    /*
     * Implemented methods
     */
    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getDuration() {
        // Each of these getters catches exceptions so a null or released player reports 0 or false
        // to the controller instead of throwing.
        try {
            return mediaPlayer.getDuration();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getCurrentPosition() {
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void seekTo(int pos) {
        mediaPlayer.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        try {
            return mediaPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    /*
     * (non-Javadoc)
     * @see android.media.MediaPlayer.OnPreparedListener#onPrepared(android.media.MediaPlayer)
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaController.setMediaPlayer(this);
        mediaController.setAnchorView(controllerLayout);
        // Enabling and showing are posted to the handler, so they run after this callback returns.
        handler.post(new Runnable() {

            @Override
            public void run() {
                mediaController.setEnabled(true);
                mediaController.show();
            }
        });
    }

}
