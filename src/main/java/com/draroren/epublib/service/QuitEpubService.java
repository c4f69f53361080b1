package com.draroren.epublib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationManagerCompat;

/**
 * Started beside BackgroundEpubService while the book is read aloud. When the user removes the
 * app's task, it stops the reading service and clears its notification, then stops itself.
 */
public class QuitEpubService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        stopService(new Intent(this, BackgroundEpubService.class));
        NotificationManagerCompat.from(this).cancel(BackgroundEpubService.NOTIFICATION_ID);
        stopSelf();
    }
}
