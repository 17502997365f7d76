package com.huawei.intelligent.component.contentservice;

import android.view.View;

import com.huawei.intelligent.component.contentservice.api.ContentServiceListener;

import java.lang.ref.WeakReference;

/**
 * The news page's configuration tracking: the page (its target page key and its host's listener)
 * binds its view here; while the page is active (started), a configuration change (size,
 * orientation, fold) lays the view out again; release forgets the page.
 */
public final class ConfigurationManager {
    /**
     * The bottom margin (px) of a float window over the page when its caller gives none.
     */
    public static int defaultMarginBottom = 0;

    private static final ConfigurationManager INSTANCE = new ConfigurationManager();

    private String targetPage;

    private ContentServiceListener serviceListener;

    private WeakReference<View> boundView = new WeakReference<>(null);

    private boolean isStarted;

    private ConfigurationManager() {
    }

    public static ConfigurationManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(String targetPage, ContentServiceListener serviceListener) {
        this.targetPage = targetPage;
        this.serviceListener = serviceListener;
    }

    public synchronized void bindView(View view) {
        boundView = new WeakReference<>(view);
    }

    public synchronized void start() {
        isStarted = true;
    }

    public synchronized void stop() {
        isStarted = false;
    }

    /**
     * The screen's configuration changed: an active page lays itself out again.
     */
    public void onConfigChanged() {
        View view;
        synchronized (this) {
            view = isStarted ? boundView.get() : null;
        }
        if (view != null) {
            view.post(view::requestLayout);
        }
    }

    public synchronized void release() {
        isStarted = false;
        boundView = new WeakReference<>(null);
        serviceListener = null;
        targetPage = null;
    }
}
