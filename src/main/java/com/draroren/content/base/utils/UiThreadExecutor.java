package com.draroren.content.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread, after a delay in milliseconds (0 posts it for the next turn of
 * the main looper).
 */
public final class UiThreadExecutor {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UiThreadExecutor() {
    }

    /**
     * The id names the task for cancelling, which no caller does.
     */
    public static void runTask(String id, Runnable runnable, long delay) {
        HANDLER.postDelayed(runnable, delay);
    }
}
