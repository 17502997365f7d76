package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * The news page's timed refresh: while started, it asks its listener to refresh the page every
 * interval (the channel's "newsAutoRefreshInterval" minutes, 30 when unset), as long as the page
 * shows.
 */
public class RefreshTimer {
    /**
     * Refreshes the page.
     */
    public interface Listener {
        void onRefresh();
    }

    private static final long MINUTE = 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final View page;

    private Listener listener;

    private boolean isStarted;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!isStarted) {
                return;
            }
            if (listener != null && page.isShown()) {
                listener.onRefresh();
            }
            handler.postDelayed(this, getInterval());
        }
    };

    public RefreshTimer(Context context, View page) {
        this.page = page;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        if (isStarted) {
            return;
        }
        isStarted = true;
        handler.postDelayed(tick, getInterval());
    }

    public void stop() {
        isStarted = false;
        handler.removeCallbacks(tick);
    }

    private static long getInterval() {
        return Math.max(ChannelConfig.getInt("newsAutoRefreshInterval", 30), 1) * MINUTE;
    }
}
