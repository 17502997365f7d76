/*
 * Holds the string constants used as parameter names in analytics report maps, grouped by comments
 * into app, ad, video playback and exception fields, plus the nested PlayerKeys interface. As
 * fields of an interface they are implicitly public static final, so report classes read them as
 * ReportKeys.X; the video reports do this with ITEM_POS, MSG, TYPE, PLAYER_SOURCE, PLAY_ACTION and
 * AD_PLAYER_TYPE. Values are not unique: PLAYER_SCENES and SCENES are both "scenes", so writing
 * both into one map keeps only the later value.
 */
package com.hihonor.adsdk.base.report.hianalytics.keys;

/**
 * 埋点字段.
 */
public interface ReportKeys {
    /**
     * The KEY_ group uses short literals, and its numbered series runs t1 through t12 and then
     * jumps to t15.
     */
    String KEY_T = "t";
    String KEY_S = "s";
    String KEY_P = "p";
    String KEY_ID = "id";

    String KEY_T1 = "t1";
    String KEY_T2 = "t2";
    String KEY_T3 = "t3";
    String KEY_T4 = "t4";
    String KEY_T5 = "t5";
    String KEY_T6 = "t6";
    String KEY_T7 = "t7";
    String KEY_T8 = "t8";
    String KEY_T9 = "t9";
    String KEY_T10 = "t10";
    String KEY_T11 = "t11";
    String KEY_T12 = "t12";
    String KEY_T15 = "t15";

    // APP基础信息字段
    String VALUE_ONE = "1";
    /**
     * Most literals here are lower snake_case, but a few below (AD_FILTERING_LIST, the
     * AD_OUT_TIME_ group, DATA_TYPE) are not. Renaming a constant is harmless, but changing its
     * string changes the key that every report writes.
     */
    String PACKAGE_NAME = "package_name";
    String PACKAGE_VERSION_CODE = "package_version_code";
    String PACKAGE_VERSION_NAME = "package_version_name";
    String OS_VERSION = "os_version";
    String MAGICUI_VERSION = "magicui_version";
    String SDK_VERSION_CODE = "sdk_version_code";
    String SDK_VERSION_NAME = "sdk_version_name";
    String SDK_CHANNEL = "sdk_channel";
    String COUNTRY_CODE = "country_code";
    String THIRD_APP_ID = "third_app_id";//第三方应用id
    String THIRD_PLATFORM_ID = "third_platform_id";//第三方渠道id
    String CHANNEL_INFO = "channel_info";//渠道信息
    /**
     * The video reports store their kind under this key: "0" for end, "1" for start, "3" for state
     * and "4" for progress.
     */
    String TYPE = "type";//类型
    /**
     * Video reports put the JSON of a VideoReportBean here, or the msg string carried by
     * AdReportData.
     */
    String MSG = "msg";
    String CODE = "code";
    String EX_TIME = "ex_time";
    String ERROR_CODE = "error_code";//错误码
    String ERROR_MSG = "error_msg";//错误描述
    String TIME_OUT_MESSAGE = "time_out_message";
    String GAID = "gaid";//gaid
    String OAID = "oaid";
    String CODE_1 = "code_1";
    String GEO = "geo";//地域位置
    String COUNT = "count";//数量
    String START_TYPE = "start_type";//启动方式
    String IS_RECOMMEND = "is_recommend";//是否推荐
    String TRACKURL = "trackurl";

    // 广告基础信息字段
    String MEDIA_ID = "media_id";//媒体id
    String MAIN_PAGE = "main_page";
    String EVENT_TIME = "event_time";//时间
    String SDK_TYPE = "sdk_type";//sdk类型
    String SWITCH_SHAKE = "switch_shake";//开关震动
    String SHOW_TIME = "show_time";
    String LANDING_PAGE_TYPE = "landing_page_type";//落地页类型
    String NEW_LANDING_PAGE_TYPE = "new_landing_page_type";
    String PROMOTION_PURPOSE = "promotion_purpose";
    String ADDRESS = "address";//地址
    String JUMP_TIMES = "jump_times";//跳转次数
    String CLICK_TIMES = "click_times";//点击次数
    String DETAIL_TYPE = "detail_type";
    String MEDIA_AD_TYPE = "media_ad_type";//媒体广告类型
    /**
     * The BaseAd-based video reports fill this from getSequence() as decimal text, so sequence 2
     * becomes "2".
     */
    String ITEM_POS = "item_pos";
    String APP_PACKAGE = "app_package";//app包名
    String APP_VERSION ="app_version";//app版本号
    String NETWORK_TYPE = "network_type";//网络类型
    String AD_TYPE = "ad_type";//广告类型
    String LOAD_TYPE = "load_type";//加载类型
    String LOAD_ACTION = "load_action";
    String LOAD_URL = "load_url";
    String PROVIDER = "provider";
    String ADUNIT_ID = "adunit_id";//广告位id
    String REQUEST_ID ="request_id";//请求id
    String MULTIPLE_REQUESTS_ID = "multiple_requests_id";
    String CLICK_TYPE = "click_type";//点击类型
    String CLICK_SUB_TYPE = "click_sub_type";//具体点击行为

    String AD_ID = "ad_id";//广告id
    String BUTTON = "button";
    String MEDIA_REQUEST_ID = "media_request_id";//媒体请求id
    String RENDER_TYPE = "render_type";
    String TRACK_EVENT = "track_event";//跟踪事件
    String TRACK_RECORD_ID = "track_record_id";//跟踪记录id
    String ERROR_TYPE = "error_type";
    String ERR_BODY = "err_body";
    String REWARD_EVENT = "reward_event";
    String REWARD_SOURCE = "reward_source";
    String REQUEST_STATUS = "request_status";
    String URL_TYPE = "url_type";//url类型
    String EVENT_ID = "event_id";//事件id
    String BRAND_TYPE = "brand_type";//品牌类型
    String MODEL = "model";
    String REWARD_ACTION = "reward_action";//奖励行为
    String TIME_CHAIN = "time_chain";
    String COST_TIME = "cost_time";
    String DEVELOPERS_EXTRA_JSON = "developers_extra_json";
    String ABTEST_ID = "abtest_id";
    String DATA_SOURCE = "data_source";
    String STAGE = "stage";
    String SET_TIME = "set_time";
    String CLOSED_ACTION = "closed_action";
    String DN_COMPONENT_STYLE = "dn_component_style";
    String DP_METHOD = "dp_method";
    String INSTALL_TYPE = "install_type";
    String UNINSTALLE_FILTER = "uninstalle_filter";
    /**
     * Same literal as PLAYER_SCENES, so a map holding both ends up with a single entry.
     */
    String SCENES = "scenes";
    String ACTION_TYPE = "action_type";
    String OPER_TYPE = "oper_type";
    String FOLD_STATUS = "fold_status";
    String FOLD_ASSETS = "fold_assets";

    String SCREEN_HEIGHT = "screen_height";
    /**
     * The literal is upper case and equal to the constant name, unlike the snake_case keys around
     * it.
     */
    String AD_FILTERING_LIST = "AD_FILTERING_LIST";
    String HN_OAID_LIMIT = "hn_oaid_limit";
    String SCREEN_WIDTH = "screen_width";
    String CITY = "city";
    String LANGUAGE = "language";
    String INSTALL_LIST = "install_list";//安装列表
    String INSTALL_LIST_PERMISSION = "install_list_permission";//安装列表权限
    String LOCATION_PERMISSION = "location_permission";//地址权限
    String HW_OAID_LIMIT = "hw_oaid_limit";
    String ROM_VERSION = "rom_version";

    String AD_COUNT = "ad_count";
    /**
     * The literal is camelCase "dataType", not "data_type".
     */
    String DATA_TYPE = "dataType";
    String KEY_TERMS = "key_terms";
    String SAME_SHOW = "same_show";
    String SORT_TYPE = "sort_type";
    String BUTTON_DOWNLOAD_MODE = "button_download_mode";
    String GRAPHIC_DOWNLOAD_MODE = "graphic_download_mode";
    String RESULT = "result";
    String SORT = "sort";
    String INDEX = "index";
    String SORT_RESULT = "sort_result";

    /**
     * The literals in this group are upper case and equal to their constant names.
     */
    String AD_OUT_TIME_CLOUD = "AD_OUT_TIME_CLOUD";
    String AD_OUT_TIME_MEDIA = "AD_OUT_TIME_MEDIA";
    String AD_OUT_TIME_DECISION = "AD_OUT_TIME_DECISION";
    String AD_OUT_TIME_CONSUME_CLOUD = "AD_OUT_TIME_CONSUME_CLOUD";
    String AD_OUT_TIME_CONSUME_CLIENT = "AD_OUT_TIME_CONSUME_CLIENT";
    String AD_OUT_TIME_REQ_TIME = "AD_OUT_TIME_REQ_TIME";
    String AD_OUT_TIME_RES_TIME = "AD_OUT_TIME_RES_TIME";
    String AD_OUT_TIME_OUT_CURRENT_TIME = "AD_OUT_TIME_OUT_CURRENT_TIME";

    // 视频播放信息字段
    String PLAYER_SOURCE = "player_source";
    /**
     * Only the BaseAd constructors of the video reports put this key; the AdReportData
     * constructors leave it out.
     */
    String PLAY_ACTION = "play_action";
    String CURRENT_SECOND = "current_second";
    String CURRENT_PERCENT = "current_percent";
    String PLAYER_SCENES = "scenes";
    String RESUME_TIME = "resume_time";
    String PREPARE_TIME = "prepare_time";
    String TOTAL_START_TIME = "total_start_time";
    String START_TO_RELEASE_TIME = "start_to_release_time";
    String BUFFER_POSITION = "buffer_position";
    String BUFFER_PERCENT = "buffer_percent";
    String PRELOAD_TCP_STATUS = "preload_tcp_status";
    String RESERVE_STATE = "reserve_state";
    /**
     * VideoReportBase adds this to every video report from VideoPlayerInfo.getPlayerType().
     */
    String AD_PLAYER_TYPE = "ad_player_type";

    String WECHAT_SDK_VERSION = "wechat_sdk_version";//微信sdk版本
    String WECHAT_VERSION = "wechat_version";//微信版本

    // 异常信息。
    String EXCEPTION_MESSAGE = "exception_message";
    String EXCEPTION_CLASS_NAME = "exception_class_name";
    String DATA_COUNT = "data_count";

    String SUPPORT_APP_DATA = "support_app_data";
    String SUPPORT_UNLOCK_FREE = "support_unlock_free";
    String AUTO_OPEN = "auto_open";
    String DELETE_TYPE = "delete_type";
    String PHONE_MEMORY_SIZE = "phone_memory_size";
    String PKG_TYPE = "pkg_type";
    String AD_OUT_MAX_SENSOR = "ad_out_max_sensor";
    String TYPE_1 = "type_1";
    String TYPE_2 = "type_2";

    /**
     * 广告播放事件的key
     */
    interface PlayerKeys {
        /**
         * PlayerKeys use lowerCamelCase literals, so PlayerKeys.CLICK_SUB_TYPE ("clickSubType")
         * and ReportKeys.CLICK_SUB_TYPE ("click_sub_type") are different keys despite the same
         * name. The same split holds for RESUME_TIME, CURRENT_PERCENT, CURRENT_SECOND,
         * INSTALL_TYPE and DP_METHOD, and inside PlayerKeys the unqualified names refer to the
         * nested constants.
         */
        String COMPONENT_POSITION = "componentPosition";
        String ELEMENT_POSITION = "elementPosition";
        String DP_TYPE = "dpType";
        String SCENE = "scene";
        String CLICK_SUB_TYPE = "clickSubType";
        String RESUME_TIME = "resumeTime";
        String CURRENT_PERCENT = "currentPercent";
        String CURRENT_SECOND = "currentSecond";
        String INSTALL_TYPE = "installType";
        String DP_METHOD = "dpMethod";
    }
}
