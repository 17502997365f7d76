/*
 * Shared string constants: five lifecycle event names for the news detail activity, and two keys
 * for the visible news flow width in portrait (including the secondary screen) and in landscape.
 */
package com.huawei.intelligent.component.contentservice.api;

/**
 * interface for ContentService
 *
 */
public interface ContentServiceConstants {
    String DETAIL_ACTIVITY_LIFE_RESUME = "detail_activity_resume";
    String DETAIL_ACTIVITY_LIFE_PAUSE = "detail_activity_pause";
    String DETAIL_ACTIVITY_LIFE_START = "detail_activity_start";
    String DETAIL_ACTIVITY_LIFE_STOP = "detail_activity_stop";
    String DETAIL_ACTIVITY_LIFE_DESTROY = "detail_activity_destroy";
    //新闻流可见宽度，竖屏（包括副屏）
    String PORTRAIT_SUGGEST_WIDTH = "portrait_suggest_width";
    //新闻流可见宽度，横屏
    String LANDSCAPE_SUGGEST_WIDTH = "landscape_suggest_width";
}
