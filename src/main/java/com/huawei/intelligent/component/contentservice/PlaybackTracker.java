/*
 * Times each watch of the small-video player's screen. onResume stamps the monotonic clock; the
 * next onStop measures the span, clears the stamp and reports the span with the news at the
 * adapter's current play position. All methods share the stamp and the adapter under the instance
 * lock. A stop with no adapter set or no resume before it reports nothing.
 */
package com.huawei.intelligent.component.contentservice;

import android.os.SystemClock;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.library.ReportProxy;

import java.util.LinkedHashMap;
import java.util.Optional;

/**
 * How long the small-video player's screen was watched: from each resume to the following stop,
 * reported then with the video on screen, through the content service's analytics channel.
 */
public final class PlaybackTracker {
    public static final String EVENT_ID = "smallVideoWatchTime";

    private static final PlaybackTracker INSTANCE = new PlaybackTracker();

    private SmallVideoPlayerAdapter adapter;

    private long resumedAt;

    private PlaybackTracker() {
    }

    public static PlaybackTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void setAdapter(SmallVideoPlayerAdapter playerAdapter) {
        adapter = playerAdapter;
    }

    public synchronized void onResume() {
        resumedAt = SystemClock.elapsedRealtime();
    }

    public synchronized void onStop() {
        // A zero stamp means there was no resume since the last report or release, so a repeated
        // stop is not counted twice.
        if (resumedAt <= 0 || adapter == null) {
            return;
        }
        // For example, resuming at 10000 and stopping at 25000 reports a duration of "15000".
        long watched = SystemClock.elapsedRealtime() - resumedAt;
        resumedAt = 0;
        Optional<NewsModel> item = adapter.getItem(adapter.getCurPlayPosition());
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("newsId", item.map(NewsModel::getNewsId).orElse(""));
        params.put("cpId", item.map(NewsModel::getCpId).orElse(""));
        params.put("duration", String.valueOf(watched));
        ReportProxy.getInstance().reportCommonEvent(EVENT_ID, params, 0);
    }

    public synchronized void release() {
        adapter = null;
        resumedAt = 0;
    }
}
