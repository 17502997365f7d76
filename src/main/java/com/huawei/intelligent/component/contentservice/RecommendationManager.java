package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;

/**
 * The board's recommended news (the news channel's list on the board page). A while after the
 * news list page is left, they are asked for again (refresh), so that the board shows news after
 * the reading just done; a while after the page is back, the news channel is handed back to the
 * page (clear), so that its lists' loads are its own again.
 */
public final class RecommendationManager {
    private static final RecommendationManager INSTANCE = new RecommendationManager();

    private RecommendationManager() {
    }

    public static RecommendationManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        NewsRefreshManager.getInstance().refreshTarget(TargetManager.Target.TARGET_HIBOARD);
    }

    public void clear() {
        NewsChannel.getInstance().setChannelTarget(TargetManager.Target.TARGET_NEWS_ACTIVITY);
    }
}
