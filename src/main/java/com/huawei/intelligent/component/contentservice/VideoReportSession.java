package com.huawei.intelligent.component.contentservice;

import android.os.SystemClock;

/**
 * The short-video page's report session: when the page (or its preload) began, so that its stay
 * can be reported.
 */
public final class VideoReportSession {
    private static final VideoReportSession INSTANCE = new VideoReportSession();

    private long startTime;

    private VideoReportSession() {
    }

    public static VideoReportSession getInstance() {
        return INSTANCE;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }
}
