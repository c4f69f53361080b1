/*
 * Builds the ongoing notification shown while a download runs. createNotification asks from for a
 * configured builder, turns off the timestamp and builds it. from sets a tap action that reopens
 * the app and a progress bar that is indeterminate at zero. It also adds a cancel action aimed at
 * DownloadNotificationService. On API 26 and later, from first creates a low-importance channel
 * whose id and name are the package name, and attaches the builder to it.
 */
package com.draroren.content.base.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.R;
import com.draroren.content.base.service.DownloadNotificationService;

public class DownloadNotificationHelper {
    /**
     * Public id for posting or updating this notification, also reused as the request code of the
     * tap PendingIntent.
     */
    public static final int DOWNLOAD_NOTIFICATION_ID = 1597897;

    public static Notification createNotification(Context context, String title, String text, int progress, Bitmap icon){
        Notification notification;
        NotificationCompat.Builder builder = from(context, title, text, progress, icon);
        builder.setShowWhen(false);
        notification = builder.build();
        return notification;
    }

    private static NotificationCompat.Builder from(Context context, String title, String text, int progress, Bitmap icon) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getPackageName());
        // Starts from the app's launcher intent and clears its package. The flags start a new
        // task, or bring an existing one forward.
        Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).setPackage(null).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent for this request code and refreshes its
        // extras. FLAG_IMMUTABLE stops other apps from filling in the intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, DOWNLOAD_NOTIFICATION_ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The progress bar shows a percentage. At progress 0 the max is 0 and the bar is
        // indeterminate. At progress 40 the max is 100 and the bar is determinate at 40 of 100.
        // Ongoing and no auto-cancel keep the notification from being swiped away or dismissed on
        // tap.
        builder.setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setLargeIcon(icon)
                .setContentIntent(contentIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setProgress(progress==0?0:100,progress,progress==0)
                .setAutoCancel(false)
                .setOngoing(true);

        // The big text style shows the full text when expanded, where the content text alone would
        // be cut to one line.
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(text);
        bigText.setBigContentTitle(title);
        builder.setStyle(bigText);

        // The cancel action sends this action string to DownloadNotificationService, which has to
        // match it to stop the download.
        Intent intent = new Intent(ContextInfo.getInstance().getContext(), DownloadNotificationService.class);
        intent.setAction("ACTION_CANCEL_FOREGROUND_SERVICE");

        PendingIntent cancelPendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(R.drawable.parar_download, context.getString(R.string.cancel_download_notification), cancelPendingIntent);

        // Channels exist only from API 26. Creating the channel before it is attached means the
        // notification is not dropped for want of a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context, context.getPackageName());
            builder.setChannelId(context.getPackageName());
        }

        return builder;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createNotificationChannel(Context context, String channelId) {
        CharSequence name = channelId;
        // Low importance shows the notification without sound, which suits repeated progress
        // updates.
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel channel = new NotificationChannel(channelId, name, importance);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

}
