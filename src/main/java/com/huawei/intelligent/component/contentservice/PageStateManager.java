package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.instance.NewsStatusManager;

/**
 * Where the user is on the board: a remind floats only while the board's main view shows (the
 * board resumed, its news feed not opened full screen).
 */
public final class PageStateManager {
    private static final PageStateManager INSTANCE = new PageStateManager();

    private PageStateManager() {
    }

    public static PageStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isStayInMainView() {
        NewsStatusManager status = NewsStatusManager.getInstance();
        return status.isOnResume() && !status.isInNewsFullScreen();
    }
}
