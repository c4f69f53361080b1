package com.draroren.content.base.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs work off the UI thread, on a shared pool, at once or after a delay in milliseconds.
 */
public final class BackgroundExecutor {

    private static final ScheduledExecutorService EXECUTOR =
            Executors.newScheduledThreadPool(2 * Runtime.getRuntime().availableProcessors());

    private BackgroundExecutor() {
    }

    public static void execute(Runnable runnable) {
        execute(runnable, 0L);
    }

    public static void execute(Runnable runnable, long delay) {
        EXECUTOR.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    public static void execute(Task task) {
        execute(task::execute, task.delay);
    }

    /**
     * A unit of work with its delay. The id and serial a task is built with name it for cancelling
     * and for running in line with others; nothing cancels or groups tasks, so they run like any
     * other work.
     */
    public abstract static class Task {

        private final long delay;

        public Task(String id, long delay, String serial) {
            this.delay = delay;
        }

        public abstract void execute();
    }
}
