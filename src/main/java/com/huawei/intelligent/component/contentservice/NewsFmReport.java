package com.huawei.intelligent.component.contentservice;

import android.os.SystemClock;

import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.logic.NewsFmService;

/**
 * Times how long the news FM plays a news (started and paused with the playback) and reports the
 * time with the news it played.
 */
public class NewsFmReport {
    private long startedAt = -1;

    private long playedMillis;

    public synchronized void startTiming() {
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void pauseTiming() {
        if (startedAt >= 0) {
            playedMillis += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
    }

    /**
     * Reports the play time of the current news and starts counting again.
     */
    public synchronized void report() {
        pauseTiming();
        if (playedMillis > 0) {
            ReportManager.getInstance().reportPlay(NewsFmService.getData().getCurNewsId(), playedMillis);
        }
        playedMillis = 0;
    }
}
