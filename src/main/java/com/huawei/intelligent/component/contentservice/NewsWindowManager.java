package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

/**
 * The window that floats over the news feeds (a popup anchored to the feeds' view): it shows only
 * while the feeds are entered and the page resumed, and goes when they are left or paused.
 */
public final class NewsWindowManager {
    private static final NewsWindowManager INSTANCE = new NewsWindowManager();

    private WeakReference<View> feedsView = new WeakReference<>(null);

    private PopupWindow window;

    private boolean isInFeeds;

    private NewsWindowManager() {
    }

    public static NewsWindowManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onEnterFeeds(View view) {
        isInFeeds = true;
        feedsView = new WeakReference<>(view);
    }

    public synchronized void onLeaveFeeds() {
        isInFeeds = false;
        dismiss();
    }

    public synchronized void onResume(View view) {
        feedsView = new WeakReference<>(view);
    }

    public synchronized void onPause() {
        dismiss();
    }

    /**
     * A new screen size: the window is laid out again over the feeds.
     */
    public synchronized void onConfigurationChanged(Context context) {
        View view = feedsView.get();
        if (window != null && window.isShowing() && view != null) {
            window.update(view, view.getWidth(), window.getHeight());
        }
    }

    public synchronized void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        window = null;
    }
}
