/*
 * Holds the string and number constants shared by the feed dispatch code. These include intent and
 * bundle keys, card channel names, the in-app jump scheme, host and page paths, event names,
 * dispatch rule aliases, failure reason codes and check step numbers.
 */
package com.hihonor.feed.dispatch

/**
 * 常量
 */

object AppConst {
    /**
     * A charset name given as a String, for APIs that take the charset by name.
     */
    const val ENC = "UTF-8"

    /**
     * Keys here are matched by exact text, so changing a value breaks any reader still looking up
     * the old one.
     */
    const val CPID = "cpId"
    const val CDN = "cdn"
    const val URL = "url"
    const val PUSH_TIME = "pushTime"
    const val HONOR_INFO_ID = "honorInfoId"
    const val PUSH_TOKEN_KEY = "push_token_key"
    const val CATAGORY_VERSION = "categoryVersion"
    const val ORIGINAL_INFO_CLASS = "OriginalInfoClass"
    const val BATCH_ID = "batchId"
    /**
     * Declared as Long so it fits where a Long delay is taken, such as
     * IDispatchPresenter.setDelayTime; the value is in milliseconds only if the receiver treats it
     * so.
     */
    const val DELAY_TIME_200 = 200L

    const val BI_TAG = "biTag"
    //荣耀看板
    const val HONOR_BOARD = "honorBoard"

    /**
     * 信息流小卡片的频道
     */
    const val CHANNEL_YOYO_ZAOBAOS = "card_yoyo_zaobaos"
    /**
     * The card channel names end in size suffixes s, m and xs, and all six values must stay
     * distinct for lookups by name to work.
     */
    const val CHANNEL_YOYO_ZAOBAOM = "card_yoyo_zaobaom"
    const val CHANNEL_YOYO_ZAOBAOXS = "card_yoyo_zaobaoxs"

    const val CHANNEL_YOYO_WANBAOS = "card_yoyo_wanbaos"
    const val CHANNEL_YOYO_WANBAOM = "card_yoyo_wanbaom"
    const val CHANNEL_YOYO_WANBAOXS = "card_yoyo_wanbaoxs"

    /**
     * 应用内部跳转的scheme
     */
    const val SCHEME_FEED = "feed"

    /**
     * 应用内部跳转的Host
     */
    const val SCHEME_HOST = "com.hihonor.hiboard"

    /**
     * Page paths keep their leading slash, as a URI path does after the host, so they can follow
     * SCHEME_FEED and SCHEME_HOST unchanged.
     */
    const val PIC_TEXT = "/picText"
    const val SMALL_VIDEO = "/smallVideo"
    const val SHORT_VIDEO = "/shotVideo"
    const val MAIN = "/main"
    const val WEATHER = "/weatherV1"
    const val DAILY_NEWS_V1 = "/dailyNewsV1"

    const val WEATHER_V2 = "/weatherV2"
    const val CALENDAR_V2 = "/calendarV2"

    const val CALENDAR = "/calendarV1" // 日历日签频道
    const val OLYMPICS = "/olympics"

    const val FEED_SWITCH_ACTIVITY_EVENT = "FEED_SWITCH_ACTIVITY_EVENT"
    const val FEED_DISPATCH_TAG = "FEED_DISPATCH"
    const val REQUEST_OPEN_SWITCH = "requestOpenSwitch"
    /**
     * RULE_* values are rule aliases: the keys used with DispatchRuleFactory.registerRule and
     * ruleDependOn, and the names a chain is built from.
     */
    const val RULE_INFO_SWITCH_CHECK = "infoFlowSwitchDispatchRule"


    const val RULE_PRIVACY_CHECK = "privacyDispatchRule"
    const val REQUEST_PRIVACY = "requestPrivacy"
    const val FEED_AGREEMENT_ACTIVITY_EVENT = "FEED_AGREEMENT_ACTIVITY_EVENT"
    /**
     * Intent actions match by exact string, so the weatherV1 and calendar variants, which add a
     * suffix, are separate actions from this one.
     */
    const val AGREEMENT_ACTIVITY_ACTION_HIBOARD = "com.hihonor.intelligent.feed.action.privacy"
    const val AGREEMENT_ACTIVITY_ACTION_HIBOARD_v1 =
        "com.hihonor.intelligent.feed.action.privacy.weatherV1"
    const val AGREEMENT_ACTIVITY_ACTION_HIBOARD_CALENDAR =
        "com.hihonor.intelligent.feed.action.privacy.calendar"
    const val FEED_VIDEO_SERVICE_EVENT = "FEED_VIDEO_SERVICE_EVENT"
    const val FEED_VIDEO_SERVICE_BIND_SUCCESS = "FEED_VIDEO_SERVICE_BIND_SUCCESS"
    const val MMKV_CRYPT_KEY = "mmkv_crypt_key"

    const val INFO_FLOW_SWITCH_SETTINGS = "com.hihonor.intelligent.feed.action.switch"

    const val IS_FROM_PUSH = "isFromPush"
    const val IS_FROM_OUTSIDE = "isFromOutSide"

    const val STATUS_BAR_CLICK_EVENT = "STATUS_BAR_CLICK_EVENT"


    const val STATUS_BAR_CLICK_EVENT_CONFIRM = "STATUS_BAR_CLICK_EVENT_CONFIRM"
    const val AGREEMENT_CONFIRM = "AGREEMENT_CONFIRM"

    /**
     * The name and the value differ, so any code reading this state must use the value
     * "piflow_news_state".
     */
    const val FROM_LAUNCHER_TO_HIBOARD_PIFLOW_STATE = "piflow_news_state"

    const val WEATHER_CLIENT_NAME = "weather"
    const val CALENDAR_CLIENT_NAME = "calendar"

    const val WEATHER_APP = "weatherApp"
    const val CALENDAR_APP = "calendarApp"

    /**
     * 功能开关未开启
     */
    const val FAIL_SWITCH_CLOSE = "3"

    /**
     * 隐私未授权
     */
    const val FAIL_PRIVACY_CLOSE = "2"

    /**
     * 大看板信息流总开关未开启
     */
    const val FAIL_LAUNCHER_CLOSE_HIBOARD = "1"
    const val IS_RULE_EMPTY = "isRuleEmpty"
    const val RULE_HIBOARD_CHECK = "hiBoardSwitchDispatchRule"

    const val RULE_PRIVACY_STATUS_CHECK = "privacyStatusDispatchRule"

    const val CHANNEL = "channel"

    const val AD_RECOMMEND = "adRecommend"

    const val CHECK_RULE_FAIL_REASON = "checkRuleFailReason"

    /**
     * The text "false", for flags carried as strings and compared by value rather than parsed.
     */
    const val FALSE = "false"

    /**
     * The four check steps are the plain integers 1 to 4.
     */
    const val CHECK_STEP_1 = 1

    const val CHECK_STEP_2 = 2

    const val CHECK_STEP_3 = 3

    const val CHECK_STEP_4 = 4


    /**
     * 应用内部跳转的 host
     */
    const val GO_TO_PAGE = "goToPage"

    /**
     * 好看频道应用内部跳转的 id 值
     */
    const val GO_TO_PAGE_CATEGORY_ID = "categoryId"

    /**
     * 好看频道应用内部跳转的 type 值
     */
    const val GO_TO_PAGE_TYPE_CATEGORY_TYPE = "categoryType"

    /**
     * 应用内部跳转时携带的额外参数
     */
    const val EXTRA = "extra"

    const val EXT_INFO = "extInfo"

    const val SCENE_CODE = "sceneCode"


    const val GO_TO_PAGE_TYPE = "type"
    const val GO_TO_PAGE_TYPE_CATEGORY_CODE = "categoryCode"
    const val GO_TO_PAGE_VALUE = "value"


    const val RIGHT_2_SEARCH = "rigth2Search"
    const val RIGHT_2_DAILY_VIDEO = "rigth2DailyVideo"

    const val TIKTOK_PACKAGE_NAME = "com.ss.android.ugc.aweme"

    const val SCENE_TYPE_ALMANAC = "calendarAlmanac"

    const val SCENE_TYPE_WEATHER = "weatherGeneral"

    const val SCENE_TYPE_FESTIVALS_SOLAR_TERMS = "calendarFestivalsSolarTerms"

    const val SCENE_TYPE_START_SIGN = "calendarStarSign"

    const val LAUNCHER_SETTINGS = "app://com.hihonor.launcher.more.setting"


    /**
     * 场景码：会话启动模式
     */
    const val SESSION_START_MODE = "sessionStartMode"
}
