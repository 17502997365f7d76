/*
 * Holds the integer ids used as Message.what values, grouped by the comments above each block.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.manager;

import androidx.annotation.Keep;

/**
 * 消息ID定义
 *
 */
@Keep
public class MsgIdDefine {
    /**
     * 杀进程的消息ID
     */
    public static final int KILL_PROCESS_MESSAGE = 0x4C5;

    /**
     * Values are not in numeric order and nothing checks them for duplicates, so a new id must be
     * checked against every constant here, including SearchEvents. For example,
     * KILL_PROCESS_MESSAGE is 0x4C5, which is 1221 in decimal and sits right before
     * MSG_REPORT_NEW_EVENT at 1222.
     */
    public static final int MSG_ID_ACCOUNT_LOGINED = 1;

    public static final int MSG_ID_ACCOUNT_LOGOUT = 2;

    public static final int MSG_ID_ACCOUNT_HEAD_GET = 3;

    public static final int MSG_ID_ACCOUNT_UPDATE_SUBTITLE = 4;

    public static final int MSG_ID_CLOUD_GET_HOMEPAGE_CARD = 5;

    public static final int MSG_ID_INSTANT_ACCESS_AD = 6;

    public static final int MSG_ID_CLOUD_GET_NEWS_SUCCESS = 7;

    public static final int MSG_ID_CLOUD_GET_NEWS_FAIL = 13;

    public static final int MSG_ID_CLOUD_GET_NEWS_NOT_SUPPORT_COUNTRY = 14;

    public static final int MSG_ID_CLOUD_GET_NEWS_NOT_SHOW_HEADER = 16;

    public static final int MSG_ID_CLOUD_NEWS_SLIDE_IN_RESUME = 21;

    public static final int MSG_ID_ACCOUNT_ENDLOGIN = 22;

    public static final int MSG_ID_ACCOUNT_UPDATE_SPORTSDATA = 23;

    public static final int MSG_ID_ACCOUNT_SHOW_SUBTITLE_TEXT = 24;

    public static final int MSG_ID_UPDATA_GREET_CLOUD_DISPLAY = 26;

    public static final int MSG_ID_QUERY_NEWS_LIST_REFRESH = 27;

    public static final int MSG_ID_CHANGE_CP_SOURCE_REFRESH_NEWS = 28;

    public static final int MSG_CHANNEL_SWITCH_SYNC = 1888;

    public static final int MSG_ID_UPDATE_SWITCH_ENABLE = 1001;

    public static final int MSG_ID_SCROLL_TO_TOP = 1101;

    public static final int MSG_ID_SCROLL_TO_NEWS_TOP = 1102;

    public static final int MSG_ID_DRAWERVIEW_REDDOT_VISIBLE = 1200;

    public static final int MSG_ID_NOTIFY_BACK_FROM_UPSTAIRS = 1238;

    public static final int MSG_ID_A_NEWS_ADD_HOMEPAGE_FROM_DB = 901;

    /**
     * 卡片消息ID
     */
    public static final int MSG_ID_CARDS_CHANNEL_SWITCH_CHANGE = 501;

    /**
     * The card ids occupy 501 and 502; 803 and 901, elsewhere in the class, lie between this block
     * and 1001.
     */
    public static final int MSG_ID_CARDS_ALLCHANNEL_SWITCH_CHANGE = 502;

    /**
     * 新闻模块消息ID
     */
    public static final int MSG_ID_CLOUD_GET_NEWS_SUCCESS_NEWS_ACTIVITY = 1300;

    public static final int MSG_ID_CLOUD_GET_NEWS_FAIL_NEWS_ACTIVITY = 1301;

    public static final int MSG_ID_CLOUD_GET_NEWS_NOT_SUPPORT_COUNTRY_NEWS_ACTIVITY = 1302;

    /**
     * 新闻站内更新数据ID
     */
    public static final int MSG_ID_UPDATE_BUNDLE_DATA = 803;

    /**
     * 1226 continues the 1222 to 1225 run, which is split between this class and SearchEvents, so
     * the next unused value after that run is 1227.
     */
    public static final int MSG_ID_UPDATE_SPORT_DATA = 1226;

    /**
     * HIboard
     */
    public static final int MSG_ID_UPSTAIRS_SERVICE = 35;

    public static final int MSG_ID_UPSTAIRS_AD = 36;

    // 上报新事件
    public static final int MSG_REPORT_NEW_EVENT = 1222;

    // 显示提示弹框
    public static final int MSG_SHOW_INFO_DIALOG = 1223;

    public static final int MSG_SHOW_BLACK_BLOCK_BG_FOR_THE_FIRST_TIME = 1400;

    // 释放完成
    public static final int MSG_ID_RELEASE_COMPLETE = 1401;

    // 隐藏添加入口
    public static final int MSG_ID_HIDE_PLUS_ICON = 1402;

    // 更新节日氛围数据
    public static final int MSG_ID_UPDATE_FESTIVE_ATMOSPHERE_DATA = 1403;

    /**
     * 更新搜索框数据
     */
    @Keep
    public static class SearchEvents {
        /**
         * These two ids, 1224 and 1225, share the outer class's number space between
         * MSG_SHOW_INFO_DIALOG at 1223 and MSG_ID_UPDATE_SPORT_DATA at 1226, so they must stay
         * distinct from the outer constants.
         */
        public static final int MSG_ID_UPDATE_SEARCH_VIEW_CONTENT = 1224;

        public static final int MSG_ID_SET_SEARCH_VIEW_DEFAULT_CONTENT = 1225;
    }
}
