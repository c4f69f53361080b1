/*
 * Builds the media-style notification for the background epub service, with buttons that start
 * that service with a named action. createNotification gets a base builder from from(), which sets
 * the title, text, icons, tap and delete intents, and the channel. It then adds up to five actions
 * in a fixed order: previous paragraph, previous chapter, the play/pause slot, next chapter, next
 * paragraph. Each skip helper adds either a live button or a disabled icon with no intent, so the
 * positions hold steady whether or not skipping is possible. Without metadata the posted
 * notification is cancelled and createNotification throws.
 */
package com.draroren.epublib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.draroren.epublib.service.BackgroundEpubService;
import com.draroren.epublib.ui.ReaderActivity;

public class NotificationEpubHelper {
  /**
   * Values for createNotification's playBackState. SKIPPING shows a disabled play button, PLAY
   * shows pause and PAUSE shows play. The first two mark the notification ongoing so it cannot be
   * swiped away, while PAUSE lets it be dismissed.
   */
  public static final int ACTION_NOTIFICATION_SKIPPING = 1;
  public static final int ACTION_NOTIFICATION_PLAY = 2;
  public static final int ACTION_NOTIFICATION_PAUSE = 3;

  /**
   * The order of the addAction calls matters. For the three known states the compact view's
   * actions 1, 2 and 3 are previous chapter, play/pause and next chapter. For any other
   * playBackState no middle action is added and the later ones shift down, so the compact view
   * then shows previous chapter, next chapter and next paragraph.
   */
  public static Notification createNotification(BackgroundEpubService backgroundMidiaService,
      Context context, MediaMetadataCompat mediaMetadataCompat, int playBackState,
      boolean hasSkipChapter, boolean hasPreviousChapter, boolean hasSkipParagraph,
      boolean hasPreviousParagraph) throws Exception {
      NotificationCompat.Builder builder =
          from(context, mediaMetadataCompat, backgroundMidiaService);

    // from() returns null only when the metadata is null, after it has already cancelled the
    // posted notification.
    if (builder == null) throw new Exception("Error: Epub Notification not created!");

    setSkipToPreviousParagraphAction(builder, hasPreviousParagraph, backgroundMidiaService);
    setSkipToPreviousAction(builder, hasPreviousChapter, backgroundMidiaService);
    if (playBackState == ACTION_NOTIFICATION_SKIPPING) {
      setPlayDisabledAction(builder, backgroundMidiaService);
      builder.setOngoing(true);
    } else if (playBackState == ACTION_NOTIFICATION_PLAY) {
      setPauseAction(builder, backgroundMidiaService);
      builder.setOngoing(true);
    } else if (playBackState == ACTION_NOTIFICATION_PAUSE) {
      setPlayAction(builder, backgroundMidiaService);
      builder.setOngoing(false);
    }
    setSkipToNextAction(builder, hasSkipChapter, backgroundMidiaService);
    setSkipToNextParagraphAction(builder, hasSkipParagraph, backgroundMidiaService);

    // Indexes count from zero over the actions added above. With five actions, indexes 0 and 4,
    // the paragraph buttons, appear only in the expanded view.
    builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
        .setShowActionsInCompactView(1, 2, 3)
        .setShowCancelButton(false));

    builder.setShowWhen(false);

    return builder.build();
  }

  /**
   * Returns a builder bound to a channel whose id is the package name, or null when there is no
   * metadata.
   */
  private static NotificationCompat.Builder from(Context context,
      MediaMetadataCompat mediaMetadata, BackgroundEpubService backgroundMidiaService) {
    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(context, context.getPackageName());

    if (mediaMetadata != null) {
      MediaDescriptionCompat description = mediaMetadata.getDescription();

      Intent intent = new Intent(context, ReaderActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

      // FLAG_UPDATE_CURRENT reuses any matching PendingIntent and refreshes its extras, while
      // FLAG_IMMUTABLE keeps the receiving side from altering it.
      PendingIntent contentPendingIntent = PendingIntent.getActivity(context, 1397891, intent,
          PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

      // Used below as the delete intent, so dismissing the notification starts
      // BackgroundEpubService.
      Intent playIntent = new Intent(backgroundMidiaService, BackgroundEpubService.class);
      intent.setAction("draroren.epub.tss.play");
      PendingIntent pendingIntent =
          PendingIntent.getService(backgroundMidiaService.getApplicationContext(), 1397891,
              playIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

      builder.setContentTitle(description.getTitle())
          .setContentText(description.getSubtitle())
          .setSmallIcon(R.drawable.ic_music_push)
          .setSubText(description.getDescription())
          .setContentIntent(contentPendingIntent)
          .setColorized(false)
          .setColor(Color.BLACK)
          .setDeleteIntent(pendingIntent)
          .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

      // The large icon is optional, and without a bitmap only the small icon is shown.
      if (description.getIconBitmap() != null) {
        builder.setLargeIcon(description.getIconBitmap());
      }

      // Notification channels exist only from Android 8.0 (API 26), so older versions skip channel
      // creation.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        createNotificationChannel(context, context.getPackageName());
        builder.setChannelId(context.getPackageName());
      }
    } else {
      // Removes the notification posted under id 1397891, since there is nothing to show.
      NotificationManagerCompat.from(context).cancel(1397891);
      builder = null;
    }
    return builder;
  }

  /**
   * The channel's name and description both reuse its id. LOW importance with no lights, vibration
   * or sound keeps frequent playback updates silent.
   */
  private static void createNotificationChannel(Context context, String channelId) {
    CharSequence name = channelId;
    String description = channelId;

    int importance = NotificationManager.IMPORTANCE_LOW;

    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    if (notificationManager.getNotificationChannel(channelId) == null) {
      NotificationChannel channel = new NotificationChannel(channelId, name, importance);
      channel.setDescription(description);
      channel.enableLights(false);
      channel.enableVibration(false);
      channel.setSound(null, null);
      channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
      // Register the channel with the system; you can't change the importance
      // or other notification behaviors after this
      notificationManager.createNotificationChannel(channel);
    }
  }

  /**
   * Shows the play icon in its disabled form with no intent, so tapping it does nothing while
   * playBackState is SKIPPING.
   */
  private static void setPlayDisabledAction(NotificationCompat.Builder builder,
      BackgroundEpubService backgroundMidiaService) {
    String string1 = backgroundMidiaService.getString(R.string.controls_play_description);
    builder.addAction(new NotificationCompat.Action(R.drawable.ic_notification_player_play_disabled,
        string1, null));
  }

  // Not playing, so we show a play action.
  private static void setPlayAction(NotificationCompat.Builder builder,
      BackgroundEpubService backgroundMidiaService) {
    // The request code and flags match every other button. Intents that differ in action give
    // distinct PendingIntents, so each button keeps its own target; two buttons with the same
    // action would share one.
    Intent intent = new Intent(backgroundMidiaService, BackgroundEpubService.class);
    intent.setAction("draroren.epub.tss.play");
    PendingIntent pendingIntent =
        PendingIntent.getService(backgroundMidiaService.getApplicationContext(), 1397891, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    String string = backgroundMidiaService.getString(R.string.controls_play_description);
    builder.addAction(
        new NotificationCompat.Action(R.drawable.ic_notification_player_play, string,
            pendingIntent));
  }

  private static void setPauseAction(NotificationCompat.Builder builder,
      BackgroundEpubService backgroundMidiaService) {
    Intent intent = new Intent(backgroundMidiaService, BackgroundEpubService.class);
    intent.setAction("draroren.epub.tss.pause");
    PendingIntent pendingIntent =
        PendingIntent.getService(backgroundMidiaService.getApplicationContext(), 1397891, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    String string = backgroundMidiaService.getString(R.string.controls_pause_description);
    builder.addAction(
        new NotificationCompat.Action(R.drawable.ic_notification_player_pause, string,
            pendingIntent));
  }

  /**
   * When a next item exists, the button starts the service with the skip-to-next action. Otherwise
   * a disabled icon with no intent fills the slot, so the action count and positions stay the
   * same.
   */
  private static void setSkipToNextAction(NotificationCompat.Builder builder, boolean hasNextMidia,
      BackgroundEpubService backgroundMidiaService) {
    if (hasNextMidia) {
      Intent intent = new Intent(backgroundMidiaService, BackgroundEpubService.class);
      intent.setAction("draroren.epub.tss.skip.to.next");
      PendingIntent pendingIntent =
          PendingIntent.getService(backgroundMidiaService.getApplicationContext(), 1397891, intent,
              PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      String string1 = backgroundMidiaService.getString(R.string.controls_next_description);
      builder.addAction(
          new NotificationCompat.Action(R.drawable.ic_notification_player_next, string1,
              pendingIntent));
    } else {
      String string = backgroundMidiaService.getString(R.string.controls_next_description);
      builder.addAction(
          new NotificationCompat.Action(R.drawable.ic_notification_player_next_disabled, string,
              null));
    }
  }

  /**
   * Follows the same pattern as setSkipToNextAction with paragraph icons and action, and reuses
   * the next-item description string.
   */
  private static void setSkipToNextParagraphAction(NotificationCompat.Builder builder,
      boolean hasNextParagraph, BackgroundEpubService backgroundMidiaService) {
    if (hasNextParagraph) {
      Intent intent = new Intent(backgroundMidiaService, BackgroundEpubService.class);
      intent.setAction("draroren.epub.tss.skip.to.next.paragraph");
      PendingIntent pendingIntent =
          PendingIntent.getService(backgroundMidiaService.getApplicationContext(), 1397891, intent,
              PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      String string1 = backgroundMidiaService.getString(R.string.controls_next_description);
      builder.addAction(
          new NotificationCompat.Action(R.drawable.ic_notification_player_next_paragraph, string1,
              pendingIntent));
    } else {
      String string = backgroundMidiaService.getString(R.string.controls_next_description);
      builder.addAction(
          new NotificationCompat.Action(R.drawable.ic_notification_player_next_paragraph_disabled,
              string, null));
    }
  }

  /**
   * Mirrors setSkipToNextAction for the previous chapter. It is added second, so it sits at index
   * 1, the first compact-view slot.
   */
  private static void setSkipToPreviousAction(NotificationCompat.Builder builder,
      boolean hasPreviousMidia, BackgroundEpubService backgroundMidiaService) {
    if (hasPreviousMidia) {
      Intent intent = new Intent(backgroundMidiaService, BackgroundEpubService.class);
      intent.setAction("draroren.epub.tss.skip.to.previous");
      PendingIntent pendingIntent =
          PendingIntent.getService(backgroundMidiaService.getApplicationContext(), 1397891, intent,
              PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      String string1 = backgroundMidiaService.getString(R.string.controls_previous_description);
      builder.addAction(
          new NotificationCompat.Action(R.drawable.ic_notification_player_previous, string1,
              pendingIntent));
    } else {
      String string = backgroundMidiaService.getString(R.string.controls_previous_description);
      builder.addAction(
          new NotificationCompat.Action(R.drawable.ic_notification_player_previous_disabled, string,
              null));
    }
  }

  /**
   * Added first, at index 0, so it appears only in the expanded notification. It falls back to a
   * disabled icon without an intent when there is no previous paragraph.
   */
  private static void setSkipToPreviousParagraphAction(NotificationCompat.Builder builder,
      boolean hasPreviousParagraph, BackgroundEpubService backgroundMidiaService) {
    if (hasPreviousParagraph) {
      Intent intent = new Intent(backgroundMidiaService, BackgroundEpubService.class);
      intent.setAction("draroren.epub.tss.skip.to.previous.paragraph");
      PendingIntent pendingIntent =
          PendingIntent.getService(backgroundMidiaService.getApplicationContext(), 1397891, intent,
              PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
      String string1 = backgroundMidiaService.getString(R.string.controls_previous_description);
      builder.addAction(
          new NotificationCompat.Action(R.drawable.ic_notification_player_previous_paragraph,
              string1, pendingIntent));
    } else {
      String string = backgroundMidiaService.getString(R.string.controls_previous_description);
      builder.addAction(
          new NotificationCompat.Action(
              R.drawable.ic_notification_player_previous_paragraph_disabled, string, null));
    }
  }
}
