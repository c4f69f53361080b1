/*
 * Runs each given task on a new, unpooled, unnamed thread.
 */
package br.com.gardelin.utils;

public class TaskExecutor {

    public static void runInBackground(final Runnable runnable) {
        new Thread(runnable).start();
    }

}
