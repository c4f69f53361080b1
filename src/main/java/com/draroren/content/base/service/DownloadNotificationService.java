/*
 * Foreground service that shows a download notification. It enters the foreground as soon as it is
 * created, then handles three action strings from start intents. Start re-enters the foreground if
 * needed, stop leaves the foreground and stops the service, and cancel first cancels every
 * download through the download manager. isStarted records whether the foreground state was
 * entered.
 */
package com.draroren.content.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.R;
import com.draroren.content.base.download.DownloadNotificationHelper;

public class DownloadNotificationService extends Service {

    public static final String ACTION_START_FOREGROUND_SERVICE = "ACTION_START_FOREGROUND_SERVICE";
    public static final String ACTION_STOP_FOREGROUND_SERVICE = "ACTION_STOP_FOREGROUND_SERVICE";
    public static final String ACTION_CANCEL_FOREGROUND_SERVICE = "ACTION_CANCEL_FOREGROUND_SERVICE";


    /**
     * Set in onCreate and by the start action. stopSelf ends this instance, so a later start
     * creates a new one and onCreate sets the flag again.
     */
    private boolean isStarted;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // The service enters the foreground here, before any start command arrives, so every
        // action below finds it already started.
        startForegroundService();
        isStarted = true;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();

            if (action != null) {
                switch (action) {
                    case ACTION_START_FOREGROUND_SERVICE:
                        if (!isStarted) {
                            isStarted = true;
                            startForegroundService();
                        }
                        break;
                    case ACTION_STOP_FOREGROUND_SERVICE:
                        if (isStarted) {
                            stopForegroundService();
                        }
                        break;
                    case ACTION_CANCEL_FOREGROUND_SERVICE:
                        if (isStarted) {
                            ContextInfo.getInstance().getDownloadManager().cancelAllDownload();
                            stopForegroundService();
                        }
                        break;
                }
            }
        }
        // Restart behaviour is left to the default Service result.
        return super.onStartCommand(intent,flags,startId);
    }

    private void startForegroundService() {
        startForeground(1597897, DownloadNotificationHelper.createNotification(getApplicationContext(), getString(R.string.download_loading), getString(R.string.download_loading_description),0,null));
    }

    private void stopForegroundService() {
        // Passing true also removes the notification.
        stopForeground(true);
        stopSelf();
    }
}
