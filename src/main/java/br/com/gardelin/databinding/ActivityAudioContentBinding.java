/*
 * Holds typed references to the views of the activity_audio_content layout, an audio player screen
 * with cover images, a toolbar, a seek bar, progress texts, timer controls and a row of player
 * buttons. inflate creates the layout and hands it to bind, which looks up each view by id under
 * the root and passes them all to the private constructor, so a binding exists only when every
 * view was found. The first id that cannot be found stops bind with an exception that names that
 * id's resource.
 */
package br.com.gardelin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.gardelin.R;

import com.draroren.contentaudio.view.MultipleColorSeekBar;
import com.draroren.contentaudio.view.PlayerButton;

/**
 * Implements ViewBinding, so getRoot returns the layout's top-level RelativeLayout.
 */
public final class ActivityAudioContentBinding implements ViewBinding {
  /**
   * Kept privately for getRoot; it is the same object as the public root field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout bottomDialogWrapper;

  /**
   * Typed as a plain View, so a view of any class with this id passes the lookup.
   */
  @NonNull
  public final View centerView;

  @NonNull
  public final FrameLayout contentWrapper;

  @NonNull
  public final ImageView imageViewCover;

  @NonNull
  public final ImageView imageViewMusicPlayerThumb;

  @NonNull
  public final LinearLayout linearLayoutMediaController;

  /**
   * Typed as a RelativeLayout; code that treats it as a LinearLayout would fail with a
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout linearlayoutMusicPlayerProgress;

  @NonNull
  public final ProgressBar musicPlayerProgressBar;

  @NonNull
  public final RelativeLayout musicPlayerProgressBarLayout;

  @NonNull
  public final Toolbar musicPlayerToolbar;

  @NonNull
  public final View navitationBarMask;

  @NonNull
  public final PlayerButton playerButtonMusicPlayerNext;

  /**
   * Unlike the other player controls this one is a plain AppCompatButton, not a PlayerButton, so
   * PlayerButton methods cannot be called on it.
   */
  @NonNull
  public final AppCompatButton playerButtonMusicPlayerPitch;

  @NonNull
  public final PlayerButton playerButtonMusicPlayerPlay;

  @NonNull
  public final PlayerButton playerButtonMusicPlayerPrevious;

  @NonNull
  public final PlayerButton playerButtonMusicPlayerTimeBackward;

  @NonNull
  public final PlayerButton playerButtonMusicPlayerTimeForward;

  @NonNull
  public final PlayerButton playerButtonMusicPlayerTimer;

  @NonNull
  public final LinearLayout playerLayoutMusicPlayerTimer;

  @NonNull
  public final AppCompatTextView playerTextMusicPlayerTimer;

  /**
   * Not looked up by id: bind fills it by casting the root view itself.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final MultipleColorSeekBar seekBarMusicPlayer;

  @NonNull
  public final View statusBarMask;

  @NonNull
  public final AppCompatTextView textViewMusicPlayerProgress;

  @NonNull
  public final AppCompatTextView textViewMusicPlayerProgressTotal;

  @NonNull
  public final AppCompatTextView textViewMusicPlayerSubtitle;

  @NonNull
  public final AppCompatTextView textViewMusicPlayerTitle;

  /**
   * Found on its own under the root, apart from the Toolbar field above.
   */
  @NonNull
  public final AppCompatTextView toolbarTitle;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private ActivityAudioContentBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout bottomDialogWrapper, @NonNull View centerView,
      @NonNull FrameLayout contentWrapper, @NonNull ImageView imageViewCover,
      @NonNull ImageView imageViewMusicPlayerThumb,
      @NonNull LinearLayout linearLayoutMediaController,
      @NonNull RelativeLayout linearlayoutMusicPlayerProgress,
      @NonNull ProgressBar musicPlayerProgressBar,
      @NonNull RelativeLayout musicPlayerProgressBarLayout, @NonNull Toolbar musicPlayerToolbar,
      @NonNull View navitationBarMask, @NonNull PlayerButton playerButtonMusicPlayerNext,
      @NonNull AppCompatButton playerButtonMusicPlayerPitch,
      @NonNull PlayerButton playerButtonMusicPlayerPlay,
      @NonNull PlayerButton playerButtonMusicPlayerPrevious,
      @NonNull PlayerButton playerButtonMusicPlayerTimeBackward,
      @NonNull PlayerButton playerButtonMusicPlayerTimeForward,
      @NonNull PlayerButton playerButtonMusicPlayerTimer,
      @NonNull LinearLayout playerLayoutMusicPlayerTimer,
      @NonNull AppCompatTextView playerTextMusicPlayerTimer, @NonNull RelativeLayout root,
      @NonNull MultipleColorSeekBar seekBarMusicPlayer, @NonNull View statusBarMask,
      @NonNull AppCompatTextView textViewMusicPlayerProgress,
      @NonNull AppCompatTextView textViewMusicPlayerProgressTotal,
      @NonNull AppCompatTextView textViewMusicPlayerSubtitle,
      @NonNull AppCompatTextView textViewMusicPlayerTitle,
      @NonNull AppCompatTextView toolbarTitle) {
    // Arguments are stored as given; no checks happen here, since bind has already rejected
    // missing views.
    this.rootView = rootView;
    this.bottomDialogWrapper = bottomDialogWrapper;
    this.centerView = centerView;
    this.contentWrapper = contentWrapper;
    this.imageViewCover = imageViewCover;
    this.imageViewMusicPlayerThumb = imageViewMusicPlayerThumb;
    this.linearLayoutMediaController = linearLayoutMediaController;
    this.linearlayoutMusicPlayerProgress = linearlayoutMusicPlayerProgress;
    this.musicPlayerProgressBar = musicPlayerProgressBar;
    this.musicPlayerProgressBarLayout = musicPlayerProgressBarLayout;
    this.musicPlayerToolbar = musicPlayerToolbar;
    this.navitationBarMask = navitationBarMask;
    this.playerButtonMusicPlayerNext = playerButtonMusicPlayerNext;
    this.playerButtonMusicPlayerPitch = playerButtonMusicPlayerPitch;
    this.playerButtonMusicPlayerPlay = playerButtonMusicPlayerPlay;
    this.playerButtonMusicPlayerPrevious = playerButtonMusicPlayerPrevious;
    this.playerButtonMusicPlayerTimeBackward = playerButtonMusicPlayerTimeBackward;
    this.playerButtonMusicPlayerTimeForward = playerButtonMusicPlayerTimeForward;
    this.playerButtonMusicPlayerTimer = playerButtonMusicPlayerTimer;
    this.playerLayoutMusicPlayerTimer = playerLayoutMusicPlayerTimer;
    this.playerTextMusicPlayerTimer = playerTextMusicPlayerTimer;
    this.root = root;
    this.seekBarMusicPlayer = seekBarMusicPlayer;
    this.statusBarMask = statusBarMask;
    this.textViewMusicPlayerProgress = textViewMusicPlayerProgress;
    this.textViewMusicPlayerProgressTotal = textViewMusicPlayerProgressTotal;
    this.textViewMusicPlayerSubtitle = textViewMusicPlayerSubtitle;
    this.textViewMusicPlayerTitle = textViewMusicPlayerTitle;
    this.toolbarTitle = toolbarTitle;
  }

  /**
   * Returns the top-level RelativeLayout that holds all the other views.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent layout params and the caller must attach
   * getRoot() itself.
   */
  @NonNull
  public static ActivityAudioContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when a parent is given, so the parent still supplies
    // layout params; the view is then added by hand below.
    View root = inflater.inflate(R.layout.activity_audio_content, parent, false);
    // When attachToParent is true the parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // Going through bind applies the same missing-view checks to a freshly inflated layout.
    return bind(root);
  }

  /**
   * Looks up each view under rootView in a fixed order and builds the binding; rootView must be a
   * RelativeLayout.
   */
  @NonNull
  public static ActivityAudioContentBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, and after a break it still holds the missing one, which the
    // exception message uses.
    int id;
    // Labeled block: a failed lookup breaks out of it and falls through to the throw at the end,
    // while success returns from inside.
    missingId: {
      id = R.id.bottom_dialog_wrapper;
      // findChildViewById is generic, so its result is cast to the declared type at this
      // assignment; a view with this id but a different class raises ClassCastException, not the
      // missing-view exception.
      FrameLayout bottomDialogWrapper = ViewBindings.findChildViewById(rootView, id);
      if (bottomDialogWrapper == null) {
        break missingId;
      }

      id = R.id.center_view;
      View centerView = ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.content_wrapper;
      FrameLayout contentWrapper = ViewBindings.findChildViewById(rootView, id);
      if (contentWrapper == null) {
        break missingId;
      }

      id = R.id.imageView_cover;
      ImageView imageViewCover = ViewBindings.findChildViewById(rootView, id);
      if (imageViewCover == null) {
        break missingId;
      }

      id = R.id.imageView_music_player_thumb;
      ImageView imageViewMusicPlayerThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMusicPlayerThumb == null) {
        break missingId;
      }

      id = R.id.linear_layout_media_controller;
      LinearLayout linearLayoutMediaController = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMediaController == null) {
        break missingId;
      }

      id = R.id.linearlayout_music_player_progress;
      RelativeLayout linearlayoutMusicPlayerProgress = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutMusicPlayerProgress == null) {
        break missingId;
      }

      id = R.id.music_player_progress_bar;
      ProgressBar musicPlayerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (musicPlayerProgressBar == null) {
        break missingId;
      }

      id = R.id.music_player_progress_bar_layout;
      RelativeLayout musicPlayerProgressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (musicPlayerProgressBarLayout == null) {
        break missingId;
      }

      id = R.id.music_player_toolbar;
      Toolbar musicPlayerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (musicPlayerToolbar == null) {
        break missingId;
      }

      id = R.id.navitation_bar_mask;
      View navitationBarMask = ViewBindings.findChildViewById(rootView, id);
      if (navitationBarMask == null) {
        break missingId;
      }

      id = R.id.playerButton_music_player_next;
      PlayerButton playerButtonMusicPlayerNext = ViewBindings.findChildViewById(rootView, id);
      if (playerButtonMusicPlayerNext == null) {
        break missingId;
      }

      // This lookup expects an AppCompatButton, unlike the PlayerButton lookups around it.
      id = R.id.playerButton_music_player_pitch;
      AppCompatButton playerButtonMusicPlayerPitch = ViewBindings.findChildViewById(rootView, id);
      if (playerButtonMusicPlayerPitch == null) {
        break missingId;
      }

      id = R.id.playerButton_music_player_play;
      PlayerButton playerButtonMusicPlayerPlay = ViewBindings.findChildViewById(rootView, id);
      if (playerButtonMusicPlayerPlay == null) {
        break missingId;
      }

      id = R.id.playerButton_music_player_previous;
      PlayerButton playerButtonMusicPlayerPrevious = ViewBindings.findChildViewById(rootView, id);
      if (playerButtonMusicPlayerPrevious == null) {
        break missingId;
      }

      id = R.id.playerButton_music_player_time_backward;
      PlayerButton playerButtonMusicPlayerTimeBackward = ViewBindings.findChildViewById(rootView, id);
      if (playerButtonMusicPlayerTimeBackward == null) {
        break missingId;
      }

      id = R.id.playerButton_music_player_time_forward;
      PlayerButton playerButtonMusicPlayerTimeForward = ViewBindings.findChildViewById(rootView, id);
      if (playerButtonMusicPlayerTimeForward == null) {
        break missingId;
      }

      id = R.id.playerButton_music_player_timer;
      PlayerButton playerButtonMusicPlayerTimer = ViewBindings.findChildViewById(rootView, id);
      if (playerButtonMusicPlayerTimer == null) {
        break missingId;
      }

      id = R.id.playerLayout_music_player_timer;
      LinearLayout playerLayoutMusicPlayerTimer = ViewBindings.findChildViewById(rootView, id);
      if (playerLayoutMusicPlayerTimer == null) {
        break missingId;
      }

      id = R.id.playerText_music_player_timer;
      AppCompatTextView playerTextMusicPlayerTimer = ViewBindings.findChildViewById(rootView, id);
      if (playerTextMusicPlayerTimer == null) {
        break missingId;
      }

      // The root is the passed view itself, cast rather than searched for; the cast runs after the
      // first twenty lookups, so a root that is not a RelativeLayout fails here unless an earlier
      // lookup already failed.
      RelativeLayout root = (RelativeLayout) rootView;

      // Lookups follow the constructor's parameter order, which is alphabetical by field name, and
      // a new view fits into that same order.
      id = R.id.seekBar_music_player;
      MultipleColorSeekBar seekBarMusicPlayer = ViewBindings.findChildViewById(rootView, id);
      if (seekBarMusicPlayer == null) {
        break missingId;
      }

      // Typed as a plain View, like the navitationBarMask lookup, so only the id's presence is
      // checked.
      id = R.id.status_bar_mask;
      View statusBarMask = ViewBindings.findChildViewById(rootView, id);
      if (statusBarMask == null) {
        break missingId;
      }

      id = R.id.textView_music_player_progress;
      AppCompatTextView textViewMusicPlayerProgress = ViewBindings.findChildViewById(rootView, id);
      if (textViewMusicPlayerProgress == null) {
        break missingId;
      }

      id = R.id.textView_music_player_progress_total;
      AppCompatTextView textViewMusicPlayerProgressTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewMusicPlayerProgressTotal == null) {
        break missingId;
      }

      id = R.id.textView_music_player_subtitle;
      AppCompatTextView textViewMusicPlayerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewMusicPlayerSubtitle == null) {
        break missingId;
      }

      id = R.id.textView_music_player_title;
      AppCompatTextView textViewMusicPlayerTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewMusicPlayerTitle == null) {
        break missingId;
      }

      // Searched from rootView, not from the toolbar, so this view may sit anywhere under the
      // root.
      id = R.id.toolbar_title;
      AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root view is passed twice, as rootView and
      // as root.
      return new ActivityAudioContentBinding((RelativeLayout) rootView, bottomDialogWrapper,
          centerView, contentWrapper, imageViewCover, imageViewMusicPlayerThumb,
          linearLayoutMediaController, linearlayoutMusicPlayerProgress, musicPlayerProgressBar,
          musicPlayerProgressBarLayout, musicPlayerToolbar, navitationBarMask,
          playerButtonMusicPlayerNext, playerButtonMusicPlayerPitch, playerButtonMusicPlayerPlay,
          playerButtonMusicPlayerPrevious, playerButtonMusicPlayerTimeBackward,
          playerButtonMusicPlayerTimeForward, playerButtonMusicPlayerTimer,
          playerLayoutMusicPlayerTimer, playerTextMusicPlayerTimer, root, seekBarMusicPlayer,
          statusBarMask, textViewMusicPlayerProgress, textViewMusicPlayerProgressTotal,
          textViewMusicPlayerSubtitle, textViewMusicPlayerTitle, toolbarTitle);
    }
    // Reached only through a break; getResourceName turns the missing id back into its resource
    // name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
