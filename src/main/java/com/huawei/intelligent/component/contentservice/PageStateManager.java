package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.instance.NewsStatusManager;

/**
 * Where the user is in the board: whether the board's main view (with its news) is still the page
 * shown, which the real-time remind window needs before it comes back after a special hide.
 */
public final class PageStateManager {
    private static final PageStateManager INSTANCE = new PageStateManager();

    private PageStateManager() {
    }

    public static PageStateManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return whether the board's main view is resumed (no other page went over it)
     */
    public boolean isStayInMainView() {
        return NewsStatusManager.getInstance().isOnResume();
    }
}
