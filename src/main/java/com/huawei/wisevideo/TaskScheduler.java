package com.huawei.wisevideo;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** The player's shared timer thread (the subtitle and watermark ticks of DisplayController). */
public final class TaskScheduler {
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "WisePlayerTimer");
        thread.setDaemon(true);
        return thread;
    });

    private TaskScheduler() {
    }

    public static ScheduledFuture<?> scheduleAtFixedRate(Runnable task, long initialDelay, long period,
            TimeUnit unit) {
        return EXECUTOR.scheduleAtFixedRate(task, initialDelay, period, unit);
    }
}
