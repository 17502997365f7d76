/*
 * Defines the string codes for the current-page field of a click report and one integer source
 * code. The page codes are strings, matching the String type of ReportDataInfo's current-page
 * field and its map values. Code "1" is not defined here; the values start at "2".
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.report.constant;

public class NewsReportConstant {
    /* 点击上报--当前页面 */
    public static final String PAGE_SHORT_VIDEO_LIST = "2";

    public static final String PAGE_SMALL_VIDEO_LIST = "3";

    public static final String PAGE_NEWS_DETAIL2 = "4";

    public static final String PAGE_SMALL_VIDEO_PLAYER = "5";
    public static final String PAGE_NEWS_DETAIL = "6";
    public static final String PAGE_NEWS_FM_DETAIL = "7";
    public static final String PAGE_TTS_READ_NEWS_SERVICE = "8";
    public static final String PAGE_PUSH_NEWS_DETAIL = "9";
    public static final String MODULE_ACTIVITY = "10";
    public static final String PAGE_HOT_LIST_ACTIVITY = "11";
    public static final String PAGE_UPSTAIRS_ACTIVITY = "12";
    public static final String PAGE_SHORT_VIDEO_PLAYER = "13";
    public static final String PAGE_BYTE_VIDEO_COMMENT = "14";

    //来源，0：pps上报
    public static final int SOURCE_PPS = 0;
}
