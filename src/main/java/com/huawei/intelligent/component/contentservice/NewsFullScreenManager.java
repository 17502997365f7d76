package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.instance.NewsStatusManager;

/**
 * Whether the news shows full screen: the news list page does (update as it resumes); the board's
 * news goes back to its place when the board slides in (reset).
 */
public final class NewsFullScreenManager {
    private static final NewsFullScreenManager INSTANCE = new NewsFullScreenManager();

    private NewsFullScreenManager() {
    }

    public static NewsFullScreenManager getInstance() {
        return INSTANCE;
    }

    public void update() {
        NewsStatusManager.getInstance().setInNewsFullScreen(true);
    }

    public void resetFullScreen() {
        NewsStatusManager.getInstance().setInNewsFullScreen(false);
    }
}
