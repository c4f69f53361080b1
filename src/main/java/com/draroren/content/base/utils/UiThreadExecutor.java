package com.draroren.content.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread, after a delay in milliseconds (0 posts it for the next turn of
 * the main looper).
 */
public final class UiThreadExecutor {

    private UiThreadExecutor() {
    }

    /**
     * The id names the task for cancelling, which no caller does.
     */
    public static void runTask(String id, Runnable runnable, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
    }
}
