package com.draroren.content.base.download;

import android.content.Context;

import com.draroren.content.base.preferences.BooleanPrefField;
import com.draroren.content.base.preferences.IntPrefField;
import com.draroren.content.base.preferences.SharedPreferencesHelper;
import com.draroren.content.base.preferences.StringPrefField;
import com.draroren.content.base.values.SHOW_PUSH_NOTIFICATION;

/**
 * The private "DownloadPreferences" file: the queue of whole-task downloads (JSON), how many
 * following contents are fetched ahead on Wi-Fi and on mobile data, whether mobile data may be
 * used, and which downloads show a notification (SHOW_PUSH_NOTIFICATION ordinal).
 */
public class DownloadPreferences extends SharedPreferencesHelper {

    public DownloadPreferences(Context context) {
        super(context.getSharedPreferences("DownloadPreferences", Context.MODE_PRIVATE));
    }

    public StringPrefField itemsToDownload() {
        return stringField("itemsToDownload", "");
    }

    public IntPrefField itemsToDownloadAhead() {
        return intField("itemsToDownloadAhead", 1);
    }

    public IntPrefField itemsToDownloadAheadUsing3G() {
        return intField("itemsToDownloadAheadUsing3G", 0);
    }

    /**
     * True unless set otherwise: the app has no setting for it, and without it nothing queued in
     * the background (a whole task, the contents ahead) would download on mobile data.
     */
    public BooleanPrefField shouldDownloadUsing3G() {
        return booleanField("shouldDownloadUsing3G", true);
    }

    public IntPrefField showPushNotifications() {
        return intField("showPushNotifications", SHOW_PUSH_NOTIFICATION.ALL.ordinal());
    }
}
