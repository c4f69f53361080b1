/*
 * Firebase messaging service that handles token refreshes and incoming data messages. A new token
 * is stored with a changed flag and passed to PushNotificationRegister so it can be sent to the
 * server. Each incoming message is turned into a PushMessage, unless it carries an
 * uninstall-tracking key. handleNotification then tries to load its image: with a bitmap it shows
 * custom collapsed and expanded layouts, and without one it shows big-text style.
 * createNotification attaches a tap intent to StartActivity carrying the target extras and posts
 * the notification under a partly random id.
 */
package br.com.gardelin.authenticated.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.push.prefs.PushDevicePreferences;
import br.com.gardelin.utils.ImageLoader;
import br.com.gardelin.utils.custom.ApplicationPolicy;
import br.com.gardelin.utils.custom.StartActivity;
import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.draroren.content.base.ContextInfo;

import java.util.Random;

public class PushNotificationReceiver extends FirebaseMessagingService {

    @Override
    public void onNewToken(String s) {
        ApplicationPolicy.applyPushPolicies(getApplicationContext(), s);

        PushDevicePreferences prefs = new PushDevicePreferences(getApplicationContext());
        prefs.tokenId().put(s);
        // The flag stays true until the server confirms the token, so a registration that is
        // skipped or fails is retried on a later createRegistrationId call.
        prefs.changed().put(true);

        PushNotificationRegister register = new PushNotificationRegister(getApplicationContext());
        // This sends nothing unless a user with a session token is present; the token then stays
        // stored with the flag set.
        register.createRegistrationId();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            if (remoteMessage.getData() != null) {
                FEATURED_ACTION_TYPE target = FEATURED_ACTION_TYPE.UNKNOWN;
                // When the "action" key is missing, the target stays UNKNOWN.
                if (remoteMessage.getData().get(PushMessage.TARGET) != null) {
                    target = FEATURED_ACTION_TYPE.getEnum(remoteMessage.getData().get(PushMessage.TARGET));
                }

                int targetId = 0;
                if (remoteMessage.getData().get(PushMessage.TARGET_ID) != null) {
                    // A non-numeric content_id throws NumberFormatException, which the outer catch
                    // logs, so no notification is shown for that message.
                    targetId = Integer.parseInt(remoteMessage.getData().get(PushMessage.TARGET_ID));
                }

                // This check runs after parsing, so such payloads still go through the content_id
                // parse before being dropped.
                if (remoteMessage.getData().containsKey("af-uinstall-tracking")) {
                    return;
                }

                // A missing id becomes "0" and a missing title becomes the app name, while message
                // and image may stay null.
                PushMessage push = new PushMessage(
                        remoteMessage.getData().get(PushMessage.ID) == null ? "0" : remoteMessage.getData().get(PushMessage.ID),
                        remoteMessage.getData().get(PushMessage.TITLE) == null ? getString(R.string.app_name) : remoteMessage.getData().get(PushMessage.TITLE),
                        remoteMessage.getData().get(PushMessage.MESSAGE),
                        remoteMessage.getData().get(PushMessage.IMAGE),
                        target,
                        targetId);

                handleNotification(push);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private NotificationCompat.Builder getBuilder(String title, String message) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_push)
                .setColor(ContextInfo.getInstance().getFlavorManager().getPrimaryColor(this))
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setOngoing(false);

        final NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Android 8 and later need a channel. Its id is the app name string, and the builder is
        // tied to that same id so the notification is posted on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final CharSequence name = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(name.toString(), name, importance);
            mBuilder.setChannelId(name.toString());
            mChannel.enableVibration(false);
            notificationManager.createNotificationChannel(mChannel);
        }
        return mBuilder;
    }

    private void handleNotification(PushMessage push) {
        Bitmap bitmap = null;

        try {
            // A null or empty URL skips loading. Any loader exception leaves bitmap null, which
            // selects the text-only branch.
            if (!TextUtils.isEmpty(push.getImageUrl())) {
                bitmap = ImageLoader.get(getApplicationContext(), push.getImageUrl());
            }
        } catch (Exception e) {
            // no bitmap = no image
        }

        // If building the custom-view notification throws, the exception is only logged and the
        // text-only branch is not tried.
        if (bitmap != null) {
            try {
                NotificationCompat.Builder mBuilder = getBuilder(push.getTitle(), push.getMessage());
                mBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                mBuilder.setCustomContentView(remoteViewSmall(push.getTitle(), push.getMessage()));
                mBuilder.setCustomBigContentView(remoteViewBig(push.getTitle(), push.getMessage(), bitmap));
                createNotification(mBuilder, push);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NotificationCompat.Builder mBuilder = getBuilder(push.getTitle(), push.getMessage());
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(push.getMessage()));
            createNotification(mBuilder, push);
        }
    }

    private RemoteViews remoteViewSmall(String title, String message) {
        RemoteViews contentSmall = new RemoteViews(getPackageName(), R.layout.remoteview_notification_small);
        contentSmall.setTextViewText(R.id.remoteview_notification_small_text_title, title);
        contentSmall.setTextViewText(R.id.remoteview_notification_small_text_content, message);
        return contentSmall;
    }

    private RemoteViews remoteViewBig(String title, String message, Bitmap bitmap) {
        RemoteViews contentBig = new RemoteViews(getPackageName(), R.layout.remoteview_notification_big);
        contentBig.setImageViewBitmap(R.id.remoteview_notification_big_imageview, bitmap);
        contentBig.setTextViewText(R.id.remoteview_notification_big_text_title, title);
        contentBig.setTextViewText(R.id.remoteview_notification_big_text_content, message);
        return contentBig;
    }

    private void createNotification(NotificationCompat.Builder mBuilder, PushMessage push) {
        Random random = new Random();

        int m = 0;
        String cleanString = push.getId().replaceAll("\\D+", ""); // remove all non-digit characters
        // Only the first five digits are kept, so "ab123456" gives 12345. This fits in an int. An
        // id without digits keeps 0.
        if (cleanString.length() > 4) {
            m = Integer.parseInt(push.getId().replaceAll("\\D+", "").substring(0, 5));
        } else if (!cleanString.isEmpty()) {
            m = Integer.parseInt(push.getId().replaceAll("\\D+", ""));
        }

        Intent resultIntent = getIntentFromAction(push.getId(), push.getTarget(), push.getTargetId());
        int notificationId = random.nextInt() + m; // random offset gives each notification its own id

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Places the parent activities declared for StartActivity beneath it, so Back from the
        // opened screen walks up that stack.
        stackBuilder.addParentStack(StartActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Using notificationId as the request code keeps each PendingIntent distinct, so
        // FLAG_UPDATE_CURRENT does not replace the extras of another notification still on screen.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        notificationId,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        final Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setSound(alarmSound);
        // The values are milliseconds, alternating a wait and a vibration: wait 500, vibrate 400,
        // wait 300, vibrate 200, wait 100.
        mBuilder.setVibrate(new long[]{500, 400, 300, 200, 100});
        // Get an instance of the NotificationManager service
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(notificationId, mBuilder.build());
    }

    private Intent getIntentFromAction(String id, FEATURED_ACTION_TYPE type, int contentId) {
        // StartActivity receives the content id, the action type as a serializable enum, and the
        // push id under "targetAction".
        Intent intent = new Intent(this, StartActivity.class);
        intent.putExtra("targetId", contentId);
        intent.putExtra("targetType", type);
        intent.putExtra("targetAction", id);
        return intent;
    }

}
