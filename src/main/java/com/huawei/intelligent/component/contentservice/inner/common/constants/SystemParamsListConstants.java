/*
 * String keys and fixed string values declared in an interface, where every field is implicitly
 * public, static and final. Each literal is spelled differently from its constant name, so search
 * by the literal. Editing a literal changes the key value, while renaming a constant does not. A
 * few entries are values rather than keys: "0" and "1" for closed and open, and "0" to "3" for
 * preload modes.
 */
package com.huawei.intelligent.component.contentservice.inner.common.constants;

import androidx.annotation.Keep;

@Keep
public interface SystemParamsListConstants {

    // 国家码
    String REGION = "region";

    // 语言
    String LANGUAGE = "language";

    // 时区
    String TIME_ZONE = "timeZone";

    // 网络
    String NET = "net";

    // phone类型
    String PHONE_TYPE = "phoneType";

    // 系统版本
    String SYS_VER = "sysVer";

    /**
     * Three more parameter names without comments, for the device type and two OS version fields,
     * continuing the list from REGION through SYS_VER.
     */
    String DEVICE_TYPE = "deviceType";

    String OHOS_VERSION = "ohosVersion";

    String OHOS_API_VERSION = "ohosApiVersion";

    // 用来上传系统参数的集合
    String SYSTEM_PARAM_LIST = "systemParamList";

    // 数据
    String DATA = "data";

    // 系统参数key
    String PARAM_KEY = "paramKey";

    /**
     * A separate key, "paramKeyList", not built from PARAM_KEY.
     */
    String PARAM_KEY_LIST = "paramKeyList";

    // 系统参数value值
    String PARAM_VALUE = "paramValue";

    /**
     * The closed and open values are the strings "0" and "1", not ints or booleans, so checks
     * against them must compare strings.
     */
    String PARAM_VALUE_CLOSE = "0";

    String PARAM_VALUE_OPEN = "1";

    String USER_ID = "userId";

    String DEVICE_ID = "deviceId";

    String DEVICE_ID_TYPE = "deviceIdType";


    String TS = "ts";

    String APP_PACKAGE = "appPackage";

    String VERSION = "version";

    String ACCESS_TOKEN = "accessToken";

    /**
     * Preload values are "1", "2" and "3", with "0" for none. PRELOAD_NULL is listed last but has
     * the lowest value.
     */
    String PRELOAD_DOCK = "1";

    String PRELOAD_STICKY = "2";

    String PRELOAD_DOCK_STICKY = "3";

    String PRELOAD_NULL = "0";

    /**
     * The literal uses "feedsFloatIcon", not slide or news wording.
     */
    String SLIDE_NEWS_FLOAT_ICON_DISPLAY_INTERVAL = "feedsFloatIconDisplayInterval";

    String FEED_PUSH_CHANNEL = "feedsPushChannel";

    String MAIN_REFRESH_DIS = "mainRefreshDis";

    /**
     * TAG_DATA and DATA both hold "data", so either constant gives the same key.
     */
    String TAG_DATA = "data";

    /**
     * The constant names say RED_POINT, while the literals say RedDot.
     */
    String FEEDS_RED_POINT_VERSION = "feedsRedDotVersion";
    String FEEDS_RED_POINT_LIST = "feedsRedDotTabList";

    String FEEDS_NEWS_CPID_LIST = "feedsNewsCpIdList";

    String FEEDS_NEXT_REC_FLOW_ID = "feedsNextRecFlowId";

    /**
     * SLIDE_SWITCH_CONFIG_KEY_NAME maps to "feedsSlidingTabSwitch", and FEEDS_LIKE_STYLE_SWITCH
     * maps to "feedsHotStyleMsgDisplaySwitch".
     */
    String SLIDE_SWITCH_CONFIG_KEY_NAME = "feedsSlidingTabSwitch";
    String FEEDS_LIKE_STYLE_SWITCH = "feedsHotStyleMsgDisplaySwitch";
    String FEEDS_BYTE_COMMENT_SWITCH = "feedsByteCommentSwitch";

    /**
     * The FEED_ prefix does not show whether the literal starts with "feed" or "feeds": this one
     * gives "feedsAdLoadBarSwitch", while FEED_H5_WHITE_DOMAIN_LIST gives "feedH5WhiteDomainList".
     */
    String FEED_AD_LOADBAR_SWITCH = "feedsAdLoadBarSwitch";
    String FEEDS_LOAD_WEB_PROCESS_SWITCH = "feedsLoadWebProcessSwitch";

    String FEEDS_PPS_DOWNLOAD_BAR_SWITCH = "feedsPpsDownLoadBarSwitch";

    String OPEN_NETWORK_ACC_ALL = "openNetworkAccAll";

    String OPEN_NETWORK_ACC_TIME = "openNetworkAccTime";

    String FEEDS_PUSH_DOMAIN_LIST = "feedsPushDomainList";

    /**
     * Named as a switch, but the literal key is "feedsAdStatus".
     */
    String FEEDS_ADS_ON_CLOUD_SWITCH = "feedsAdStatus";

    String FEEDS_DOCK_SLIDE_SWITCH = "feedsDockSlideSwitch";

    String TIME_OF_FEEDS_DOCK_SLIDE = "timeOfFeedsDockSlide";

    String FEEDS_SCROLL_TO_NEWS_SWITCH = "feedsScrollToNewsSwitch";

    /**
     * 智慧版吸顶版、置底版切换开关
     */
    String FEEDS_STICK_NEWS_SCROLL_UP = "feedsStickNewsScrollUp";

    String FEEDS_HOT_AREA_SWITCH = "feedsHotAreaSwitch";

    /**
     * 视频自动播放开关
     */
    String FEEDS_VIDEO_AUTO_PLAY_SWITCH = "feedsVideoAutoPlaySwitch";

    String FEEDS_HOT_STYLE_SWITCH = "feedsHotStyleSwitch";

    String FEEDS_HOT_VALUE_DISPLAY_SWITCH = "feedsHotValueDisplaySwitch";

    /**
     * 下拉时，刷新按钮是否出现
     */
    String FEEDS_REFRESH_BTN_STYLE = "feedsRefreshBtnStyle";

    /**
     * 下滑箭头逻辑
     */
    String FEEDS_SCROLL_DOWN_SWITCH = "feedsScrollDownSwitch";

    /**
     * Named as a frequency, but the literal key is "feedsScrollDownMsgDisplayInterval".
     */
    String TOAST_SCROLL_DOWN_FREQUENCY = "feedsScrollDownMsgDisplayInterval";

    String FEEDS_REMIND_DISPLAY_INTERVAL = "feedsRemindDisplayInterval";

    String FEEDS_REMIND_BOTTOM_DIS = "feedsRemindBottomDis";

    /**
     * 刷新动画时长
     */
    String FEEDS_REFRESH_DURATION = "feedsRefreshDuration";

    /**
     * 下拉刷新阈值
     */
    String FEEDS_REFRESH_DIS = "feedsRefreshDis";

    /**
     * h5白名单域名列表
     */
    String FEED_H5_WHITE_DOMAIN_LIST = "feedH5WhiteDomainList";

    String FEEDS_SPRING_BACK_MIN_TIME = "feedsSpringBackMinTime";

    String FEEDS_HOT_TAB_SWITCH = "feedsHotTabSwitch";

    String FEEDS_SPRING_BACK_MIN_DIS = "feedsSpringBackMinDis";

    /**
     * FISSION in the constant name maps to "ClickDetail" in the literal, and the _TIMES variant
     * follows the same pattern.
     */
    String FEEDS_FISSION_SHOW_SEARCH_WORD = "feedsClickDetailShowSearchWordSwitch";

    String FEEDS_FISSION_SHOW_SEARCH_WORD_TIMES = "feedsClickDetailShowSearchWordTimes";

    String FEEDS_SLIDE_IN_AUTO_REFRESH_DELAY = "feedsSlideInAutoRefreshDelay";

    String AG_CONTROL_APP_WHITE_LIST_CONFIG = "agControlAppWhiteListConfig";

    String GO_TO_UPSTAIRS_DIS = "goToUpstairsDis";

    /**
     * 荣耀隐私弹窗展示间隔
     */
    String FEEDS_HONOR_PRIVACY_INTERVAL = "feedsHonorPrivacyInterval";

    /**
     * 荣耀隐私弹窗隐私链接列表
     */
    String FEEDS_HONOR_PRIVACY_LINK = "feedsHonorPrivacyLink";

    /**
     * PPS广告自动播放开关
     */
    String FEEDS_MIX_PPS_AD_AUTO_PLAY = "feedsPpsAdAutoPlay";

    /**
     * 短视频阈值
     */
    String SHORT_VIDEO_FISSION_THRESHOLD = "shortVideoFissionThreshold";

    /*
     * 首页刷新间隔
     */
    String FEEDS_MIX_NEWS_REFRESH_INTERVAL = "feedsDouNewsRefreshInterval";

    /*
     * 首页首次刷新间隔
     */
    String FEEDS_MIX_NEWS_FIRST_REFRESH_INTERVAL = "feedsDouNewsRefreshFstInterval";

    /**
     * The share URL literal begins "feedBytes", while the request parameter literal below begins
     * "feedsBytes".
     */
    String FEEDS_BYTE_SHARE_URL = "feedBytesShareUrl";
    String FEEDS_BYTE_REQ_PARAM = "feedsBytesReqParam";
    String FEEDS_BG_COLOR_CLOSE_SWITCH = "feedsBgColorCloseSwitch";

    /**
     * PASTE in these constant names maps to "Past" in both literals, "feedsPastAdDisplayTime" and
     * "feedsPastAdAutoOffTime".
     */
    String FEEDS_PASTE_AD_DISPLAY_TIME = "feedsPastAdDisplayTime";

    String FEEDS_PASTE_AD_AUTO_OFF_TIME = "feedsPastAdAutoOffTime";

    String FEEDS_SHORT_VIDEO_BACKGROUND_COLOR = "shortVideoBackgroundColor";

    String FEEDS_SHORT_VIDEO_DARK_MODE = "shortVideoDarkMode";

    String FEEDS_SHORT_VIDEO_PAGE_HEAD_IMG_URL = "shortVideoPageHeadImg";

    String FEEDS_SHORT_VIDEO_MASK_TRANSPARENCY = "shortVideoMaskTransparency";

    /**
     * ADAPTION in the name maps to "Adaptation" in the literal.
     */
    String FEEDS_SHORT_VIDEO_ADAPTION_MODE = "shortVideoAdaptationMode";
    /**
     * The literal "feedsDisplayNameConvert" shares no words with the constant name.
     */
    String CONFIG_NEWS_LIKE_NAME = "feedsDisplayNameConvert";
}
