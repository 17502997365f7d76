package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The news feed's state for each target (the board, the news activity, a module activity): whether
 * its news is shown full screen, and for each of its tabs whether it has refreshed, how many times
 * it loaded more and how many news it keeps locally.
 */
public final class NewsFeedUtils {
    private static final Map<TargetManager.Target, Boolean> IN_NEWS_FEEDS = new ConcurrentHashMap<>();

    private static final Map<String, Boolean> REFRESHED = new ConcurrentHashMap<>();

    private static final Map<String, Integer> LOAD_COUNTS = new ConcurrentHashMap<>();

    private static final Map<String, Integer> LOCAL_NEWS_COUNTS = new ConcurrentHashMap<>();

    private NewsFeedUtils() {
    }

    private static String tabOf(TargetManager.Target target, String tabKey) {
        return target + "/" + tabKey;
    }

    public static boolean isInNewsFeeds(TargetManager.Target target) {
        return target != null && Boolean.TRUE.equals(IN_NEWS_FEEDS.get(target));
    }

    public static void setInNewsFeeds(TargetManager.Target target, boolean isInNewsFeeds) {
        if (target != null) {
            IN_NEWS_FEEDS.put(target, isInNewsFeeds);
        }
    }

    /**
     * The board and the module activity show the news as a part of their home page.
     */
    public static boolean isHomePage(TargetManager.Target target) {
        return TargetManager.getInstance().isMainPage(target);
    }

    /**
     * The targets that show the news feed: the home pages and the news activity.
     */
    public static boolean isNewsFeedTarget(TargetManager.Target target) {
        return TargetManager.getInstance().isFeedIndex(target);
    }

    /**
     * True until one of the target's tabs has refreshed.
     */
    public static boolean isFirstInit(TargetManager.Target target) {
        String prefix = target + "/";
        for (Map.Entry<String, Boolean> entry : REFRESHED.entrySet()) {
            if (entry.getKey().startsWith(prefix) && entry.getValue()) {
                return false;
            }
        }
        return true;
    }

    public static void setRefreshed(TargetManager.Target target, String tabKey, boolean isRefreshed) {
        REFRESHED.put(tabOf(target, tabKey), isRefreshed);
    }

    public static int getLoadCount(TargetManager.Target target, String tabKey) {
        Integer count = LOAD_COUNTS.get(tabOf(target, tabKey));
        return count == null ? 0 : count;
    }

    public static void setLoadCount(TargetManager.Target target, String tabKey, int loadCount) {
        LOAD_COUNTS.put(tabOf(target, tabKey), loadCount);
    }

    public static void setLocalNewsCount(TargetManager.Target target, String tabKey, int count) {
        LOCAL_NEWS_COUNTS.put(tabOf(target, tabKey), count);
    }
}
