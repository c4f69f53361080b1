/*
 * Plays a video file on a SurfaceView and serves as its own MediaController.MediaPlayerControl and
 * surface callback. onCreate reads the book title and file path from the intent and places the
 * toolbar and controller clear of the system bars. setupVideo then builds a MediaPlayer, prepares
 * it synchronously from the file and starts it at the saved position. Showing the controller also
 * shows the system bars and action bar, and hiding it hides all three. onPause saves the position
 * and releases the player, and onResume builds a new one from there. Reaching the end returns
 * RESULT_OK, back or up returns RESULT_CANCELED, and a setup or playback error just finishes.
 */
package com.draroren.epublib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.ContextWrapper;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.ImageUtil;
import com.draroren.epublib.R;
import com.draroren.epublib.Utils;
import com.draroren.epublib.reader.ReaderUtil;

import java.io.FileInputStream;

public class VideoPlayerActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener,
        MediaController.MediaPlayerControl, SurfaceHolder.Callback {

    public static final String FILE_PATH_EXTRA = "FILE_PATH";

    private MediaController mediaController;
    private MediaPlayer mediaPlayer;

    protected SurfaceView surfaceView;
    protected Toolbar toolbar;
    protected RelativeLayout videoLayout;
    protected LinearLayout controllerLayout;
    protected AppCompatTextView bookName;

    protected String bookTitle;
    protected String filePath;
    /**
     * Playback position in milliseconds. onPause saves it, and setupVideo passes it to seekTo
     * after each start; 0 means from the beginning.
     */
    protected int progress = 0;

    private SurfaceHolder surfaceHolder;
    /**
     * Created during activity construction on the main thread, so its posted tasks run there.
     */
    private Handler handler = new Handler();
    /**
     * Set when onPause releases the player and cleared when setupVideo creates the next one.
     * onResume reads it to decide whether a new player is needed.
     */
    private boolean playerReleased = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epub_video_player);
        if (getResources().getBoolean(R.bool.should_support_landscape) && AppUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        Utils.showSystemUI(getWindow(), getResources().getConfiguration().orientation);
        if (getIntent() != null) {
            this.bookTitle = getIntent().getStringExtra("BOOK_TITLE");
            this.filePath = getIntent().getStringExtra(FILE_PATH_EXTRA);
            initializeViews();
            initializeActionBar();
            afterViews();
        } else {
            finish();
        }
    }

    private void initializeViews() {
        surfaceView = findViewById(R.id.surface_view);
        videoLayout = findViewById(R.id.video_layout);
        toolbar = findViewById(R.id.chapter_list_toolbar);
        bookName = findViewById(R.id.book_name_text_view);
        controllerLayout = findViewById(R.id.media_controller_layout);
    }

    /**
     * Pushes the toolbar down by the status bar height and lifts the controller layout by the
     * navigation bar height. The margins are assigned rather than added, so repeating this on a
     * configuration change does not stack them.
     */
    private void initializeActionBar() {
        ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).topMargin = ReaderUtil.getStatusBarHeight(this);
        ((ViewGroup.MarginLayoutParams) controllerLayout.getLayoutParams()).bottomMargin = ReaderUtil.getNavigationBarHeight(this);
        this.toolbar.setBackgroundColor(ContextInfo.getInstance().getFlavorManager().getNavBgColor(this));
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icone_voltar);
        // getDrawable can return null; the custom icon step is then skipped.
        if (drawable != null) {
            drawable.mutate();
            ImageUtil.setColorFilter(drawable, ContextInfo.getInstance().getFlavorManager().getNavTintColor(this));
            this.toolbar.setNavigationIcon(drawable);
        }
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        AppUtils.setStatusColor(getWindow(), ContextInfo.getInstance().getFlavorManager().getNavBgColor(this));
        bookName.setText(bookTitle);
    }

    protected void afterViews() {
        // When the user brings the status bar back, the listener below shows the controller too,
        // which keeps bars and controls visible together.
        if (!ViewConfiguration.get(this).hasPermanentMenuKey()) {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Se a barra de status for visivel mostre o controlador
                    if (mediaController != null && (visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        mediaController.show();
                    }
                }
            });
        }
        videoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaController != null) {
                    if (mediaController.isShowing()) {
                        mediaController.hide();
                    } else {
                        mediaController.show();
                    }
                }
                // Returning false leaves the event unconsumed, so the layout's own touch handling
                // still runs.
                return false;
            }
        });
        setupVideo();
    }

    protected void setupVideo() {
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        mediaPlayer = new MediaPlayer();
        playerReleased = false;
        try {
            // On the first call the surface may not exist yet, and surfaceCreated attaches the
            // display once it does. If the surface is already valid, it is attached here.
            if (surfaceHolder.getSurface().isValid()) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.setOnPreparedListener(this);
            FileInputStream inputStream = new FileInputStream(filePath);
            try {
                // MediaPlayer keeps its own reference to the descriptor once setDataSource
                // returns, so the stream is closed right after.
                mediaPlayer.setDataSource(inputStream.getFD());
            } finally {
                inputStream.close();
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare blocks until the file is ready. Any failure above ends the activity before
            // this call builds the controller and sets the error and completion listeners.
            mediaPlayer.prepare();
        } catch (Exception erro) {
            erro.printStackTrace();
            finish();
            return;
        }
        mediaController = new MediaController(this) {
            @Override
            public void show(int timeout) {
                // A timeout of 0 keeps the controller visible until hide is called, whatever
                // timeout the caller asked for.
                super.show(0);
                // Ao mostrá-lo, mostramos o action bar também
                Utils.showSystemUI(VideoPlayerActivity.this.getWindow(), getResources().getConfiguration().orientation);
                getSupportActionBar().show();
            }

            @Override
            public void hide() {
                super.hide();
                // Ao escondê-lo, escondemos o action bar também
                Utils.hideSystemUI(VideoPlayerActivity.this.getWindow());
                getSupportActionBar().hide();
            }
        };

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                VideoPlayerActivity.this.onError();
                // Returning true marks the error as handled, so the completion listener does not
                // also run.
                return true;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        mediaPlayer.start();
        // Resumes from the saved position; on a first start progress is still 0.
        mediaPlayer.seekTo(progress);
    }

    public void onError() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after onCreate keeps the player created in onCreate.
        if (playerReleased) {
            setupVideo();
        }
    }

    @Override
    protected void onPause() {
        // Saving before release lets the next setupVideo continue: with 42000 stored here, the new
        // player seeks to 42000 ms. Hiding the controller here also hides the bars and action bar.
        progress = mediaPlayer.getCurrentPosition();
        mediaController.hide();
        mediaPlayer.stop();
        mediaPlayer.release();
        playerReleased = true;
        super.onPause();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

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
    public int getDuration() {
        try {
            // MediaPlayer throws IllegalStateException for this in some states, such as after
            // release, and the controller then gets 0.
            return mediaPlayer.getDuration();
        } catch (Exception error) {
            return 0;
        }
    }

    @Override
    public int getCurrentPosition() {
        // Same guard as getDuration: a released or invalid player reports position 0.
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (Exception error) {
            return 0;
        }
    }

    @Override
    public void seekTo(int i) {
        mediaPlayer.seekTo(i);
    }

    @Override
    public boolean isPlaying() {
        try {
            // A player that throws is reported as not playing.
            return mediaPlayer.isPlaying();
        } catch (Exception error) {
            return false;
        }
    }

    @Override
    public int getBufferPercentage() {
        // No buffering progress is reported.
        return 0;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // mediaController is created in setupVideo after prepare returns. Here it is bound to this
        // activity as its control and anchored to controllerLayout.
        mediaController.setMediaPlayer(this);
        mediaController.setAnchorView(controllerLayout);
        // The first show goes through the main thread's queue, so it runs after this callback
        // returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mediaController.setEnabled(true);
                mediaController.show();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            if (mediaPlayer != null) {
                // Reattaches the player when a new surface appears, for example after the first
                // surface becomes ready.
                mediaPlayer.setDisplay(surfaceHolder);
            }
        } catch (Exception error) { }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        try {
            if (mediaPlayer != null) {
                // Resizes to the new surface dimensions; exceptions are swallowed.
                changeVideoSize();
            }
        } catch (Exception error) { }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        try {
            if (mediaPlayer != null) {
                // Detaches the player from the surface that is going away; surfaceCreated attaches
                // it again.
                mediaPlayer.setDisplay(null);
            }
        } catch (Exception error) { }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing is rebuilt once the activity is finishing.
        if (!isFinishing()) {
            initializeActionBar();
            changeVideoSize();
        }
    }

    /**
     * Fits the video to the screen width and scales the height to keep the aspect ratio. For
     * example, a 1920x1080 video on a 1080-pixel-wide screen gives 1080/1920 x 1080 = 607.5, which
     * the cast truncates to 607.
     */
    private void changeVideoSize() {
        int videoHeight = mediaPlayer.getVideoHeight();
        int videoWidth = mediaPlayer.getVideoWidth();

        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        ViewGroup.LayoutParams videoParams = surfaceView.getLayoutParams();
        videoParams.width = screenWidth;
        videoParams.height = (int) (((float) videoHeight / (float )videoWidth) * screenWidth);

        surfaceView.setLayoutParams(videoParams);
    }

    @Override
    public void onBackPressed() {
        // Back and the toolbar's up arrow both give RESULT_CANCELED; only playback reaching its
        // end gives RESULT_OK.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources of this activity resolve in the app locale from ContextInfo, not the device
        // default.
        super.attachBaseContext(ContextWrapper.wrap(newBase, ContextInfo.getInstance().getAppLocale().getLocale()));
    }

}
