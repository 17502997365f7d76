package com.huawei.intelligent.component.contentservice;

/**
 * The news FM's shared page state.
 */
public final class NewsFmEventPoster {
    private static volatile boolean isComplaintShowing;

    private NewsFmEventPoster() {
    }

    /**
     * Whether a complaint page is open over the news.
     */
    public static void setComplaintShowing(boolean isShowing) {
        isComplaintShowing = isShowing;
    }
}
