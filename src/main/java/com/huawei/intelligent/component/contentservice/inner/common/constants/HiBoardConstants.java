/*
 * Gathers the shared values of the HiBoard component in one class: string keys, action and process
 * names, package and class names, URL and deeplink templates, and small numeric codes, plus
 * getClickStatusBar, which picks one of two status-bar action strings at call time. Nearly all
 * fields are compile-time constants, which javac copies into each class that reads them, so a
 * caller keeps the old value until it is recompiled. HIBOARD_PAKAGENAME, the two process names
 * built from it, FASTAPP_DOWN_LOAD_URL and the two /data paths are instead computed when the class
 * is first initialized, in declaration order. That order is why the process names can append their
 * suffixes to the package name declared just above them.
 */
package com.huawei.intelligent.component.contentservice.inner.common.constants;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.PackageNameUtil;
import com.huawei.intelligent.component.library.base.util.FileUtil;
import com.huawei.intelligent.component.library.platform.utils.RomVersionUtil;

import java.io.File;

/**
 * All Constants of HiBoard.
 */
@Keep
public class HiBoardConstants {

    /**
     * Zero as an int; 0 is also the value of STATE_OFF, REQUEST_NO, RESULT_SUCCESS,
     * START_BY_INTENT and several TYPE_ codes, so code holding a bare 0 cannot tell which of these
     * it stood for.
     */
    public static final int RANDOM_ZERO = 0;

    /**
     * Package name.
     */
    public static final String HIBOARD_PAKAGENAME = PackageNameUtil.getPackageName();

    /**
     * Service process name.
     */
    public static final String SERVICE_PROCESS_NAME = HIBOARD_PAKAGENAME + ":intelligentService";

    /**
     * Player process name.
     */
    public static final String PLAYER_PROCESS_NAME = HIBOARD_PAKAGENAME + ":player";



    /**
     * An int of 2, paired with FEEDS_AG_ADS_COUNT at 5; these are numbers, unlike the
     * CONFIG_KEY_FEEDS_..._AG_ADS_FREQUENCY strings further down, which are only names.
     */
    public static final int FEEDS_AG_ADS_FREQUENCY = 2;

    public static final int FEEDS_AG_ADS_COUNT = 5;

    /**
     * Value of tag MATE40_PORSCHE.
     */
    public static final String TAG_MATE40_PORSCHE_VERSION = "NOP-AN00";

    public static final String HIBOARD_AD_TEST_ENV = "hiboard_ad_test_env";

    /**
     * Fast app down load url
     */
    public static final String FASTAPP_DOWN_LOAD_URL = FileUtil.initUrlFromLocal("fastapp_download_url") +  "/appdl/C100147161";

    /**
     * File.separator is read at run time, so this concatenation happens at class initialization
     * and is not inlined into callers; on Android, where the separator is "/", the value is
     * /data/data, with no trailing separator.
     */
    public static final String DATA_DATA_FILE_PATH =
             File.separator + "data" + File.separator + "data";

    /**
     * Built the same way, with a StringBuilder; with "/" as separator the five parts give
     * /data/user/0. The final 0 is a literal, so the path does not follow any other user id.
     */
    public static final String DATA_USER_FILE_PATH =
            new StringBuilder().append(File.separator).append("data").append(File.separator).append("user").append(File.separator).append("0").toString();

    /**
     * user agreement version
     */
    public static final long USER_AGREEMENT_VERSION = 1L;
    /**
     * privacy statement version
     */
    public static final long PRIVACY_STATEMENT_VERSION = 1L;
    /**
     * hiaboard oversea protocal version
     */
    public static final long OVERSEA_PROTOCAL_VERSION = 2L;

    /***
     * news detail 2 second request
     */
    public static final int NEWS_DETAIL2_NEXT_REQUEST_SIZE = 1;
    public static final int INSTANT_ACCESS_LIMIT_NUM = 20;
    public static final String HAG_CLICK_ID = "hag_click_id";
    public static final String KEY_HIBOARD_STATE_OVERSEA_VERSION = "key_hiboard_state_oversea_version";
    /**
     * sp device first use time
     */
    public static final String KEY_FIRST_USE_TIME = "first_use_time";
    /**
     * KEY_IS_ROM_VERSION
     */
    public static final String KEY_IS_ROM_VERSION = "is_rom_version";
    /**
     * The OPEN_TYPE_ codes declared here run from 101 (OPEN_TYPE_NEWS_DETAIL) through 108 (this
     * one), one value each, so every code maps back to a single name.
     */
    public static final int OPEN_TYPE_HBM = 108;
    /**
     * -1 is shared by DEFAULT_RETURN_CODE, DG_INVALID_POSITION, DEFAULT_VALUE and
     * REQUEST_NEWS_OR_ADS_FAIL; these are equal ints, so a -1 result matches all four in a
     * comparison.
     */
    public static final int DEFAULT_RETURN_CODE = -1;
    /**
     * last get detail ag ad frequency
     */
    public static final String KEY_LAST_TIME_GET_DETAIL_AG_AD_FREQUENCY = "last_time_get_detail_ag_ad_frequency";
    /**
     * STATE_ON is 1 and STATE_OFF is 0, the same pair of values as REQUEST_OK and REQUEST_NO.
     */
    public static final int STATE_ON = 1;
    /**
     * common template page size
     */
    public static final String KEY_MAIN_COMMON_PAGE_SIZE = "main_common_page_size";
    /**
     * The DEFAULT_ numbers sit next to the KEY_ strings of the same name: 12 here, the same value
     * as NEWS_REFRESH_NUM, and 1 for the refresh count on the next line.
     */
    public static final int DEFAULT_MAIN_COMMON_PAGE_SIZE = 12;
    public static final int DEFAULT_MAIN_COMMON_REFRESH_COUNT = 1;
    /**
     * common template refresh count
     */
    public static final String KEY_MAIN_COMMON_REFRESH_COUNT = "main_common_refresh_count";
    /**
     * last get main common template day
     */
    public static final String KEY_MAIN_COMMON_TEMPLATE_LAST_GET_DAY = "main_common_template_last_get_day";
    /**
     * main common template record
     */
    public static final String KEY_MAIN_COMMON_TEMPLATE = "main_common_template";
    /**
     * last ads loaded time key.
     */
    public static final String KEY_LAST_ADS_LOADED_TIME = "key_last_ads_loaded_time";
    /**
     * base view dg invalid position.
     */
    public static final int DG_INVALID_POSITION = -1;
    /**
     * news hot spot keyword
     */
    public static final String NEWS_SPECIAL_HOT_TAG = "热点";
    /**
     * news ad spot keyword
     */
    public static final String NEWS_SPECIAL_AD_TAG = "广告";
    /**
     * news topic spot keyword
     */
    public static final String NEWS_SPECIAL_TOPIC_TAG = "专题";
    public static final String SMALL_VIDEO_GUIDE = "small_video_guide";
    /**
     * The value is "mainview", a different string from ENTRY_FROM_MAINVIEW_KEY
     * ("entry_from_mainview"), so the two cannot stand in for each other.
     */
    public static final String FROM_MAIN_VIEW = "mainview";
    public static final String SMALL_VIDEO_ANIM = "small_video_anim";
    public static final int STATE_OFF = 0;
    public static final int FASTAPP_NOT_CREATE_SHORTCUT = 0;

    /**
     * Action of orientation change.
     */
    public static final String ACTION_ON_ORIENTATION_CHANGE = "com.huawei.intelligent.ORIENTATION_CHANGE";
    public static final String LAUNCHER_BACKGROUND_COLOR = "launcher_background_color";
    /**
     * The START_BY_ codes in this class are 0 here, then 1 (H5), 3 (SHORTCUT), 4 (SDK), 5
     * (FAST_APP) and 7 (MULTI_LINK); no START_BY_ constant here takes 2 or 6.
     */
    public static final int START_BY_INTENT = 0;
    /**
     * HAG whiteList and install type
     */
    public static final String HAG_WHITE_LIST_AND_INSTALL_TYPE = "hag_white_list_and_install_type";
    /**
     * slide out time key
     */
    public static final String HIBOARD_SLIDEOUT_TIME = "slideOutTime";
    public static final String SP_ACCOUNT_INFO = "accountInfo";
    public static final String NEWS_COUNTRY_CODE = "news_country_code";
    /**
     * One of three uppercase key strings, with RECOMMONED_TYPE ("TYPE") and RECOMMONEDID ("ID");
     * string equality is case-sensitive, so "flag" would not match.
     */
    public static final String RECOMMONEDFLAG = "FLAG";
    public static final float PERCENTAGE_50 = 0.5F;
    public static final String SP_MAIN_DEFAULT = "main_default";
    public static final String SP_DEFAULT = "default";
    /**
     * Device os version.
     */
    public static final String KEY_OHOS_VERSION = "hw_sc.build.os.version";
    /**
     * Fully opaque; with ANIMATOR_ALPHA_INVISIBLE at 0.0 these are the two ends of the 0 to 1
     * range that View.setAlpha takes.
     */
    public static final float ANIMATOR_ALPHA_VISIBLE = 1.0F;
    /**
     * Camel-case "strategyId"; STRATEGY_ID holds "strategy_id", a different string, so a value put
     * under one of them is not found under the other.
     */
    public static final String WEBVIEW_STRATEGY_ID = "strategyId";
    public static final int CALL_HISEARCH_VALUE = 1;
    /**
     * A float fraction below 1, like TAHITI_MARGIN at 0.14, not a pixel count.
     */
    public static final float PAD_LANDSCAPE_MARGIN = 0.186F;
    /**
     * Paired with KEY_IS_RESIGN_PRIVACY ("resign_privacy_statement"); the two are separate keys.
     */
    public static final String KEY_IS_RESIGN_AGREEMENT = "resign_user_agreement";
    /**
     * channel subscribe sync state
     */
    public static final String CHANNEL_SUBSCRIBE_SYNC_STATE = "channel_subscrib_sync_state";
    /**
     * Shares the "parentcontrol_" prefix with KEY_ASSISTANT_RESTRICT, but the two are separate
     * keys.
     */
    public static final String KEY_HEALTHY_USAGE_MASTER_SWITCH = "parentcontrol_contentswitch";
    /**
     * ReflectionColor Changed.
     */
    public static final String REFLECTIONCOLOR_CHANGED = "reflectioncolor_changed";
    public static final String INSTALL_NET_HINT_MODE = "install_net_hint_mode";
    /**
     * The value ends in uppercase HAG, and its sibling ENTER_WEBVIEW_FRON_INSTANT ends in
     * "instanAccess"; both must be matched exactly as written, case included.
     */
    public static final String ENTER_WEBVIEW_FRON_HAG = "enter_webview_from_HAG";
    /**
     * News refresh complete notification
     */
    public static final String ACTION_NEWS_REFRESH_COMPLETE = "com.huawei.intelligent.action.NEWS_REFRESH_COMPLETE";
    public static final String GREETING_STEP_FLAG = "XXX";
    public static final int REQUEST_NO = 0;
    /**
     * support hisearch
     */
    public static final String SUPPORT_HISEARCH_ACTIVITY = "support_hisearch_activity";
    public static final int DB_MIN_NUM = 6;
    /**
     * last get news ad rule day
     */
    public static final String LAST_GET_NEWS_ADRULE_DAY = "last_get_news_adrule_day";
    /**
     * last get new2cp day
     */
    public static final String LAST_GET_NEW_2_CP_DAY = "last_get_new_2_cp_day";
    /**
     * The name ends in TIME but the string ends in _day; any reader must use the string
     * last_get_news_2_host_day as it stands.
     */
    public static final String LAST_GET_NEWS_2_HOST_TIME = "last_get_news_2_host_day";
    /**
     * queryNewsCpAdaBrules json data
     */
    public static final String QUERYNEWSCPADABRULES_JSON = "querynewscpadabrules_json";
    public static final String NEWS_RED_POINT_VERSION = "news_red_point_version";
    public static final String PUSH_IMEI_REPORTED = "push_imei_reported";
    /**
     * "cpid_dspid_map" is a different string from CONFIG_KEY_CPID_DSPID_MAP ("cpdspidmap"), just
     * as MSN_CPID_MAP ("msn_cpid_map") differs from CONFIG_KEY_MSN_CPID_MAP ("businessparams").
     */
    public static final String CPID_DSPID_MAP = "cpid_dspid_map";
    public static final String TAG_CATEGORY = "category";
    /**
     * refresh type: load more
     */
    public static final String REFRESH_LOAD_MORE = "001";
    public static final int OPEN_TYPE_NEWS_DETAIL = 101;
    public static final int OPEN_TYPE_RECOMMEND = 106;
    public static final String HIBOARD_SAVEFORLATER_SWITCH_STATE = "hiboard_saveforlater_switch_state";
    /**
     * The stored name is the literal "module_swither_config"; any code opening this store must use
     * that exact string.
     */
    public static final String SP_NAME_MODULE_SWITCHER_CONFIG = "module_swither_config";
    public static final String KEY_HIAI = "smartlearning_enabled";
    /**
     * Value of tag type.
     */
    public static final String TAG_TYPE = "type";
    /**
     * Unlike most action strings here, this one has no dotted prefix, only
     * UPDATE_MORE_ICON_POSITION.
     */
    public static final String ACTION_UPDATE_MORE_ICON_POSITION = "UPDATE_MORE_ICON_POSITION";
    /**
     * red point info
     */
    public static final String NEWS_RED_POINT_TAB_MAP = "news_red_point_tab_map";
    public static final String RETURN_METHOD = "return_method";
    /**
     * Holds the same string as LAUNCH_DROP_SEARCH_VIEW_METHOD, so the two constants are equal
     * under equals and either can be compared with the other.
     */
    public static final String KEY_CALL_LAUNCHER_DROP_SEARCH_VIEW_TYPE = "launchDropSearchVeiw";
    public static final int HW_SPLIT_NAVIGATION_BAR_DEFAULT_VALUE = 600;
    /**
     * Zero.
     */
    public static final int PACKAGE_FLAG = 0;
    public static final String RECOMMONED_TYPE = "TYPE";
    /**
     * news content source
     */
    public static final String NEWS_CONTENT_SOURCE = "ContentSource";
    /**
     * Has text.
     */
    public static final String HAS_TEXT = "hasText";
    public static final String REQUEST_ALL_CANDIDATE_TIME = "request_all_candidate_time";
    public static final float TAHITI_MARGIN = 0.14f;
    /**
     * 1
     */
    public static final int PAGE_ONE = 1;
    public static final String ACTION_FINISH_NEWS_GUIDE_ACTIVITY = "com.huawei.intelligent.action.FINISH_NEWS_GUIDE_ACTIVITY";
    public static final String PUSH_SWITCH_STATE = "push_switch_state";
    public static final int SCANNER_OPTION_SCAN_CODE = 1;
    public static final String KEY_NEW_CP_ID = "key_new_cp_id";
    /**
     * all country
     */
    public static final int BIREPORTER_ALL_COUNTRY = 2;
    public static final String CHANNEL_ID = "channelId";
    public static final String KEY_LAST_TIME_GET_LIST_AG_AD_FREQUENCY = "last_time_get_list_ag_ad_frequency";
    public static final String RECOMMONEDID = "ID";
    /**
     * USER_GRANT_NOT_ALLOW is the three-character string "000" and USER_GRANT_ALLOW is "111";
     * being strings, they compare with equals, and neither "0" nor the int 0 matches them.
     */
    public static final String USER_GRANT_NOT_ALLOW = "000";
    /*
     * assistant restrict
     */
    public static final String KEY_ASSISTANT_RESTRICT = "parentcontrol_assistant_restrict";
    /*
     * type hotservice
     */
    public static final int OPEN_TYPE_HOTSERVICE = 107;
    /*
     * log info
     */
    public static final String LOG_INFO = "log_info";
    /**
     * Empty string.
     */
    public static final String EMPTY_STRING = "";
    /**
     * protocol version 9000
     */
    public static final int HIBOARD_USER_PROTOCOL_VERSION_9000 = 9000;
    public static final String VERSION_CODE = "version_code";
    /**
     * The key is just "url", a generic string that could clash with other "url" entries in the
     * same map or bundle.
     */
    public static final String CHANNEL_RECORD_DETAIL_URL = "url";
    public static final String FLAG_TRIPARTITE_APP_JUMP_TO_HIBOARD = "toHiboard";
    public static final String MSN_CPID_MAP = "msn_cpid_map";
    public static final int DEFAULT_VALUE = -1;
    /**
     * news card type
     */
    public static final String NEWS_CARD_TYPE = "news_card_type";
    public static final String IS_PUSH_NEWS = "is_push_news";
    /**
     * The separator between the two words is a non-ASCII bullet character, not a period or hyphen,
     * so the string must be copied exactly for comparisons to match.
     */
    public static final String HUAWEI_ASSISTANT = "HUAWEI Assistant∙TODAY";
    public static final String PAGE_KEY = "page_key";
    public static final String KEY_LAST_TIME_GET_FEEDS_LIST_AG_FREQUENCY = "last_time_get_feeds_list_ag_frequency";
    public static final String COMMENT_COUNT = "comment_count";
    /**
     * The NEWS_AD_ ints in this class take 1 through 7 once each: PPS_RESPONSE_NO_AD 1,
     * OVER_TWO_SECONDS 2, REQUEST_TIMED_OUT 3, IS_EXPIRED 4, IS_VIDEO_TYPE 5,
     * NOT_FILL_IN_STYLE_LIST 6 and this one 7.
     */
    public static final int NEWS_AD_NOT_FILL_IS_SCREEN_READER = 7;
    /**
     * BIREPORTER_CHINA 0, BIREPORTER_OVERSEAS 1 and BIREPORTER_ALL_COUNTRY 2 are three distinct
     * values.
     */
    public static final int BIREPORTER_CHINA = 0;
    public static final int BIREPORTER_OVERSEAS = 1;
    public static final String CHILD_MODE_KEY = "child_mode_key";

    public static final String COMMENT_URL = "comment_url";
    public static final int REQUEST_CODE_SMALL_VIDEO_FLOW = 10003;
    /**
     * key of cpId
     */
    public static final String CP_ID = "cpId";
    public static final String BROADCAST_PERMISSION = "com.huawei.intelligent.component.permission.HIBOARD_RECEIVER";
    public static final int NEWS_AD_IS_VIDEO_TYPE = 5;
    /**
     * The channel and command ids are strings ("15" and "1"), as is HOT_WORDS_CMD_VER ("2.0"), so
     * comparison is by text: "015" or "2" would not match.
     */
    public static final String HOT_WORDS_CHANNEL_ID = "15";
    public static final String KEY_SCANNER_DEFAULT_OPTION = "defaultOption";
    public static final String HOT_WORDS_CMD_ID = "1";
    public static final String SP_KEY_SHOW_SEARCH_HOT_WORDS = "show_search_hot_words";
    public static final String URI_HUAWEI_LAUNCHER_PROVIDER = "content://com.huawei.android.launcher.settings";
    public static final String KEY_LAST_TIME_GET_FEEDS_DETAIL_AG_FREQUENCY = "last_time_get_feeds_detail_ag_frequency";
    /**
     * open type key
     */
    public static final String WEBVIEW_OPEN_TYPE = "open_type";
    public static final String NEWS_SOURCE = "news_source";
    /**
     * One day in milliseconds.
     */
    public static final long ONE_DAY = 86400 * 1000;
    public static final String CP_CHANNEL_ID = "cp_channel_id";
    public static final String LANDSCAPE_SUGGEST_WIDTH = "landscape_suggest_width";
    /**
     * News image url.
     */
    public static final String NEWS_IMAGE_URL = "imageUrl";
    public static final int REQUEST_OK = 1;
    /**
     * Animator name of Alpha.
     */
    public static final String ANIMATOR_ALPHA = "Alpha";
    public static final String ENTER_WEBVIEW_FRON_INSTANT = "enter_webview_from_instanAccess";
    public static final int NEWS_AD_PPS_RESPONSE_NO_AD = 1;
    public static final String KEY_AG_APP_BANNER_DATA = "key_ag_app_banner";
    /**
     * HISEARCH_MAIN_ACTIVITY begins with this package string followed by ".MainActivity".
     */
    public static final String HISEARCH_PKG_NAME = "com.huawei.search";
    /**
     * AG app banner key
     */
    public static final String KEY_AG_APP_BANNER_SHOW_INFO = "key_ag_app_banner_show_info";
    public static final int TITLE_LENGTH_ONE = 1;
    public static final float ANIMATOR_ALPHA_INVISIBLE = 0.0f;
    public static final String SP_RESIDENTIAL = "Residential";
    public static final String USER_GRANT_ALLOW = "111";
    public static final String ACTION_HEADSET_STATUS_CHANGE = "com.huawei.intelligent.action.HEADSET_STATUS_CHANGE";
    public static final String HIBOARD_READ_EXTERNAL_STORAGE_BROCAST = "com.huawei.intelligent.noti";
    public static final String CANDIDATE_VERSION = "candidateVersion";
    public static final String TAG_COMPONENT = "component";
    public static final int REQUEST_NEWS_OR_ADS_FAIL = -1;
    /**
     * If passed to ObjectAnimator as property names, "ScaleY", "ScaleX" and "Alpha" reach the View
     * setters setScaleY, setScaleX and setAlpha, since the setter name is built by capitalizing
     * the first letter.
     */
    public static final String ANIMATOR_SCALE_Y = "ScaleY";
    public static final String KEY_IS_RESIGN_PRIVACY = "resign_privacy_statement";
    public static final String SETTING_RECOMMEND_NEARBY_SERVICE = "settings_online_recommend_nearby";
    public static final String NEWS_DIGEST = "news_digest";
    public static final String IS_CHINA_REGION = "isChinaRegion";
    public static final int NEWS_AD_NOT_FILL_IN_STYLE_LIST = 6;
    public static final String URL_EXPIRE = "url_expire";
    /**
     * The ints TYPE_PULL_DOWN 0, TYPE_LOAD_MORE 1, TYPE_BUTTON_CLICK 2 and TYPE_AUTO_REFRESH 3
     * overlap with TYPE_SMALL 0, TYPE_MIDDLE 1, TYPE_BIG 2 and with TYPE_APP 0, TYPE_SHORTCUT 1,
     * so an int alone does not show which group it came from.
     */
    public static final int TYPE_AUTO_REFRESH = 3;
    /**
     * last ppsfeeds item load time key.
     */
    public static final String LAST_PPS_LOAD_TIME = "last_pps_load_time";
    /**
     * Kept separate from KEY_USER_LAST_AGREEMENT_VERSION, as KEY_PRIVACY_STATEMENT_VERSION is from
     * KEY_PRIVACY_LAST_STATEMENT_VERSION; each pair is two distinct keys.
     */
    public static final String KEY_USER_AGREEMENT_VERSION = "key_user_agreement_version";
    public static final String TAG_DATA = "data";
    /**
     * Scanner module package name.
     */
    public static final String SCANNER_PACKAGE_NAME = "com.huawei.scanner";

    public static final String FROM_NEWS_LIST_ACTIVITY = "NewsListActivity";
    public static final String KEY_USER_LAST_AGREEMENT_VERSION = "key_user_agreement_last_version";
    /**
     * The string ends with a space, and that space is part of the value; a match needs it too.
     */
    public static final String NEARBY_CARD_REFRESH_BY_LOC = "NearbyCardRefreshByLoc ";
    public static final String SAFE_INSETS_LEFT = "safe_insets_left";
    public static final String ANIMATOR_SCALE_X = "ScaleX";
    public static final String GET_LOCATION_PARAMS_TIME = "get_location_params_time";
    public static final String KEY_PRIVACY_STATEMENT_VERSION = "key_privacy_statement_version";
    public static final String REQUEST_CANDIDATE_COUNTRY_CODE = "request_candidate_country_code";
    public static final String STRATEGY_ID = "strategy_id";
    public static final String IS_SHOW_NEWS_GUIDE_TIPS = "is_show_news_guide_tips";
    public static final String KEY_NEW_DSP_ID = "key_new_dsp_id";
    public static final String HOME_USER_AGREE_PROTOCOL_VERSION = "home_user_agree_protocol_version";
    public static final String NEWS_PUBLISH_TIME = "news_publish_time";
    public static final String HIBOARD_AD_RECOMMEND_ID = "hiboard_recommend_ad_id";
    public static final String SP_PUSH_NOTIFICATION =  "sp_push_notification";
    public static final String LOCATION_PROVINCE = "location_province";
    public static final String DOWNLOAD_FASTAPP_DIALOG_IGNORED = "download_fastapp_dialog_ignored";
    public static final String LIVEWALLPAPER_STATUS = "liveWallPaperStatus";
    public static final String TAG_PRELOAD_HTML = "preLoadHtml";
    /**
     * Its dotted prefix is spelled differently from the prefix of the other action strings here,
     * so receivers must use this exact string.
     */
    public static final String ACTION_UPDATE_SUBTITLE = "com.huawei.intellignet.SUBTITLE_UPDATE";
    public static final String ACTION_NEWS_REFRESH_COMPLETE_NEWS_ACTIVITY =
        "com.huawei.intelligent.action.NEWS_REFRESH_COMPLETE_NEWS_ACTIVITY";
    /**
     * news feedback reason
     */
    public static final String NEWS_UNLIKE_REASON = "unlikeReason";
    /**
     * instant access action change
     */
    public static final String ACTION_INSTANT_ACCESS_LOCAL_DATA_CHANGE = "action_instant_access_local_data_change";
    public static final String WEBVIEW_DURATION = "duration";
    public static final String KEY_FEEDS_LIST_EXPOSURE_AG_COUNT = "key_feeds_list_exposure_ag_count";
    /**
     * Unlike KEY_FEEDS_LIST_EXPOSURE_AG_COUNT above, this string has no "key_" prefix; the two are
     * matched only as written.
     */
    public static final String KEY_FEEDS_DETAIL_EXPOSURE_AG_COUNT = "feeds_detail_exposure_ag_count";
    /**
     * The four CONFIG_KEY_FEEDS_ strings are camel-case names, distinct from the snake-case
     * KEY_LAST_TIME_GET_FEEDS_... strings, so the two sets cannot be swapped.
     */
    public static final String CONFIG_KEY_FEEDS_DETAIL_AG_FREQUENCY = "feedsDetailAgFrequency";
    public static final String CONFIG_KEY_FEEDS_DETAIL_AG_ADS_FREQUENCY = "feedsDetailAgAdsFrequency";
    public static final String CONFIG_KEY_FEEDS_LIST_AG_FREQUENCY = "feedsListAgFrequency";
    public static final String CONFIG_KEY_FEEDS_LIST_AG_ADS_FREQUENCY = "feedsListAgAdsFrequency";

    public static final int NEWS_REFRESH_NUM = 12;
    public static final int TYPE_BIG = 2;
    /**
     * APMS_ENABLE_DEFAULT, declared further down, is the string "1", not the int 1, so comparing
     * it with STATE_ON needs a parse first.
     */
    public static final String APMS_ENABLE = "apms_enable";

    public static final String TAB_CHANNEL_NAME = "tab_channel_name";
    public static final String HIBOARD_SLIDE_IN_NEWS_TIMES = "hiboard_slide_in_news_times";
    public static final String TAG_ACTION = "action";
    public static final int TYPE_PULL_DOWN = 0;
    /**
     * news id
     */
    public static final String NEWS_ID = "new_id";
    /**
     * news reason
     */
    public static final String NEWS_COMPLAIN_REASON = "complainReason";
    public static final String REQUEST_CANDIDATE_LANGUAGE_CODE = "request_candidate_language_code";
    public static final String REQUEST_PART_CANDIDATE_TIME = "request_part_candidate_time";
    public static final String CP_SAVE = "cp_save";
    /**
     * video url
     */
    public static final String NEWS_VIDEO_URL = "news_video_url";
    public static final String CP_NAME = "cp_name";
    public static final int TITLE_LENGTH_TWO = 2;
    /**
     * activity pause
     */
    public static final String SP_KEY_ACTIVITY_PAUSE = "key_activity_pause";
    public static final String KEY_PRIVACY_LAST_STATEMENT_VERSION = "key_privacy_statement_last_version";
    public static final String CP_CATEGORY_SAVE = "cp_category_save";
    public static final String UUID = "uuid";
    /**
     * news item pos
     */
    public static final String NEWS_ITEM_POS = "news_item_pos";
    /**
     * Image animation duration.
     */
    public static final int IMG_ANIMATION_DURATION = 325;
    /**
     * news template
     */
    public static final String NEWS_TEMPLATE = "news_template";
    /**
     * Duration of scrolling to top.
     */
    public static final int SCROLL_TO_TOP_DURATION = 500;
    /**
     * default recomenddlist name
     */
    public static final String CHINA_DEFAULT_JSON = "DefaultDomesticRecomendList.json";
    public static final String DATA_3 = "data3";
    public static final String LOCATION_COUNTRY_CODE = "location_country_code";

    /**
     * COLOR_TYPE_LIGHT 1, COLOR_TYPE_DARK 2 and COLOR_TYPE_DEFAULT 3; 0 is not one of these
     * values.
     */
    public static final int COLOR_TYPE_LIGHT = 1;
    public static final int COLOR_TYPE_DARK = 2;
    public static final String SP_NULL_STRING = "nullString";
    public static final int COLOR_TYPE_DEFAULT = 3;
    /**
     * Six hex digits in #RRGGBB form, which android.graphics.Color.parseColor accepts.
     */
    public static final String DARK_COLOR_CATEGORY_RED= "#E64548";
    public static final String LOCATION_CITY = "location_city";
    /**
     * PAGE_ONE through PAGE_FIVE are 1 through 5 in order.
     */
    public static final int PAGE_TWO = 2;
    public static final int PAGE_THREE = 3;
    /**
     * user agreement
     */
    public static final int OPEN_TYPE_USER_AGREEMENT = 103;
    public static final int PAGE_FOUR = 4;
    public static final int PAGE_FIVE = 5;

    /**
     * A three-digit string like REFRESH_LOAD_MORE ("001"); comparison is by text, so "3" or the
     * int 3 does not match.
     */
    public static final String REFRESH_OTHER = "003";
    /**
     * 16 is the default capacity of a Java HashMap and StringBuilder; DEF_BUILDER_LENGTH and
     * DEF_MAP_LENGTH are also 16, and DEF_LIST_LENGTH is 10, the default ArrayList capacity.
     */
    public static final int DEFAULT_COLLECTION_SIZE = 16;
    /**
     * 100 * 100 is folded at compile time to 10000.
     */
    public static final int APPEND_COLLECTION_MAX_SIZE = 100 * 100;

    public static final String KEY_PHYSICAL_VERSION = "ro.build.ver.physical";

    /**
     * The DEEPLINK_ACTION_TYPE_ codes run from 0 (ALL) to 7 (QUICK_APP), one value each with no
     * gaps.
     */
    public static final int DEEPLINK_ACTION_TYPE_ALL = 0;
    public static final int DEEPLINK_ACTION_TYPE_UN_PROVIDE = 1;
    public static final int DEEPLINK_ACTION_TYPE_WEB = 2;
    public static final int DEEPLINK_ACTION_TYPE_EXT_APP = 3;
    public static final int DEEPLINK_ACTION_TYPE_H5 = 4;
    public static final int DEEPLINK_ACTION_TYPE_VIDEO = 5;
    public static final int DEEPLINK_ACTION_TYPE_APP = 6;
    public static final int DEEPLINK_ACTION_TYPE_QUICK_APP = 7;

    /**
     * Two separate thresholds: 10 here and 2 for HIBOARD_NEWS_SLIDE_DOWN_TIMES_TO_SHOW_TIPS;
     * HIBOARD_SLIDE_IN_NEWS_TIMES, by contrast, is a key string, not a count.
     */
    public static final int HIBOARD_SLIEDE_IN_NEWS_TIMES_TO_SHOW_TIPS = 10;

    public static final int HOT_WORD_TYPE_HW = 1;
    /**
     * A fully qualified class name held as a plain string, so the compiler does not check it:
     * moving or renaming that class leaves this value behind.
     */
    public static final String AGD_UTIL_CLASS_NAME = "com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.AgdUtil";

    public static final int OPEN_TYPE_INSTANTACCESS = 104;
    /**
     * A String.format template with two %s slots filled in order: the first follows "package|",
     * the second follows "channelId=". Formatting with "a.b" and "7" ends the result in
     * package|a.b"}]}&channelId=7.
     */
    public static final String APP_MARKET_DEEPLINK = "hiapp://com.huawei.appmarket?activityName=activityUri|appdetail.activity&params={\"params\":[{\"name\":\"uri\",\"type\":\"String\",\"value\":\"package|%s\"}]}&channelId=%s";
    /**
     * Concatenating HIHONOR_SEARCH_DEEPLINK_HEAD, HIHONOR_PACKAGE_NAME and
     * HIHONOR_SEARCH_DEEPLINK_PATH gives exactly this string.
     */
    public static final String HIHONOR_SEARCH_DEEPLINK = "honorsearch://com.hihonor.search/home";
    public static final String HIHONOR_SEARCH_DEEPLINK_HEAD = "honorsearch://";
    public static final String HIHONOR_SEARCH_DEEPLINK_PATH = "/home";
    public static final String HIHONOR_SEARCH_KEY_FROM = "from";
    public static final String HIHONOR_SEARCH_KEY_DISPLAY_WORD = "displayWord";
    public static final String HIHONOR_SEARCH_VALUE_FROM = "hiboard";
    /**
     * The HW_ and HN_ action strings differ only in their first two dotted segments;
     * getClickStatusBar returns one of them.
     */
    public static final String HW_ACTION_CLICK_STATUS_BAR = "com.huawei.intent.action.CLICK_STATUSBAR";
    public static final String HN_ACTION_CLICK_STATUS_BAR = "com.hihonor.intent.action.CLICK_STATUSBAR";
    public static final String HIBOARD = "HiBoard";
    public static final String HIBOARD_DB_NAME =  "hiboard.db";
    public static final String INSTANT_ACCESS_DB_NAME = "instantAccess.db";

    public static final String MULTI_URL_DISTRIBUTION = "multiUrlDistribution";
    /**
     * Each CONFIG_KEY_ map name is followed by the name of its array entry: "cpdspidmap" with
     * "oversea", and below, "businessparams" with "msncpid".
     */
    public static final String CONFIG_KEY_CPID_DSPID_MAP = "cpdspidmap";
    public static final String CONFIG_KEY_CPID_DSPID_MAP_ARRAY = "oversea";

    public static final String CONFIG_KEY_MSN_CPID_MAP = "businessparams";
    public static final String CONFIG_KEY_MSN_CPID_MAP_ARRAY = "msncpid";

    public static final String KEY_OHOS_API_VERSION = "hw_sc.build.os.apiversion";

    public static final int HIBOARD_NEWS_SLIDE_DOWN_TIMES_TO_SHOW_TIPS = 2;

    public static final String ENTRY_FROM_MAINVIEW_KEY = "entry_from_mainview";

    public static final String REQUEST_INTELLIGENT_VERSION = "request_intelligent_version";

    /**
     * Holds the same package string as SCANNER_PACKAGE_NAME, and HIVISION_SCANNER_ACTIVITY_NAME
     * begins with it.
     */
    public static final String HIVISION_PACKAGE_NAME =  "com.huawei.scanner";
    public static final String HIVISION_SCANNER_ACTIVITY_NAME =  "com.huawei.scanner.view.ScannerActivity";
    public static final String HOT_WORDS_CMD_VER = "2.0";

    public static final int CALL_LAUNCHER_DROP_SEARCH_VIEW_TYPE_SEARCHBAR = 0;

    public static final String ADS = "ads";
    public static final String NEWS = "news";

    public static final int NEWS_AD_IS_EXPIRED = 4;
    public static final int NEWS_AD_REQUEST_TIMED_OUT = 3;
    public static final int NEWS_AD_OVER_TWO_SECONDS = 2;

    public static final String NEWS_TYPE = "news_type";
    public static final String NEWS_TITLE = "title";
    /**
     * NEWS_CP_ID is "cp_id", which differs from CP_ID ("cpId") and WEBVIEW_CPID ("CPID"); the
     * three are not interchangeable.
     */
    public static final String NEWS_CP_ID = "cp_id";

    public static final String ACTION_FLOAT_WINDOW_STATUS_CHANGE = "com.huawei.intelligent.action.FLOAT_WINDOW_STATUS_CHANGE";
    public static final String APMS_ENABLE_DEFAULT = "1";
    /**
     * A one-character underscore string; joining "a" and "b" with it gives "a_b".
     */
    public static final String CONNECT = "_";
    /**
     * Equal to USER_AGREEMENT_VERSION and PRIVACY_STATEMENT_VERSION (all 1L), while
     * OVERSEA_PROTOCAL_VERSION is 2L.
     */
    public static final long DEFAULT_VERSION = 1L;
    public static final int DEF_BUILDER_LENGTH = 16;
    public static final int DEF_LIST_LENGTH = 10;
    public static final int DEF_MAP_LENGTH = 16;
    public static final String DOWNLOAD_FASTAPP_DIALOG_IGNORED_TIME = "download_fastapp_dialog_ignored_time";
    public static final String FILTER_WORDS = "filter_words";
    /**
     * GOTO_SERVICE_REC 0 and GOTO_SERVICE_SHORTCUT 1 form a two-value pair.
     */
    public static final int GOTO_SERVICE_REC = 0;
    public static final int GOTO_SERVICE_SHORTCUT = 1;
    public static final String HIHONOR_PACKAGE_NAME = "com.hihonor.search";
    public static final String HISEARCH_MAIN_ACTIVITY = "com.huawei.search.MainActivity";
    public static final String HOME_USER_PROTOCOL_DISPLAY_STATE = "home_user_protocol_display_state";
    /**
     * Another class name stored as a plain string, unchecked by the compiler in the same way as
     * AGD_UTIL_CLASS_NAME.
     */
    public static final String INSTANT_REPORT_HELPER_CLASS_NAME = "com.huawei.intelligent.component.instantaccess.inner.util.InstantReportHelper";
    public static final String KEY_FEEDS_DETAIL_PPS_FAIL_COUNT = "key_feeds_detail_pps_fail_count";
    public static final String KEY_FEEDS_LIST_PPS_FAIL_COUNT = "key_feeds_list_pps_fail_count";
    public static final String KEY_IS_OPENED_INTELLIGENT = "is_opened_intelligent";
    public static final String KEY_LAST_SLIDE_IN_TIME = "sp_last_slide_in_time";
    public static final String KEY_OVERSEA_NEW_DSP_ID = "key_oversea_new_dsp_id";
    public static final String LAUNCH_DROP_SEARCH_VIEW_METHOD = "launchDropSearchVeiw";
    public static final String NEWS_2_HOST_MAP = "news2host";
    public static final int NOTIFY_NEWS_LIST_UI_REFRESH_DEPLAY = 1000;
    public static final int OPEN_TYPE_HAG = 105;
    public static final int OPEN_TYPE_PRIVATE_POLICY = 102;
    public static final String OVERSEA_COUNTRY_SUPPORT_TAG = "oversea_country_supporttag";
    public static final String OVERSEA_DEFAULT_JSON = "DefaultOverseasRecomendList.json";
    public static final String PAGE_VIEW_TAB = "page_tab";
    public static final String PORTRAIT_SUGGEST_WIDTH = "portrait_suggest_width";
    public static final String REFLECTIONCOLOR_VALUE = "reflectioncolor_value";
    public static final String REQUEST_ID = "request_id";
    public static final String REQUEST_ISOK = "isOk";
    public static final String REQUEST_TYPE = "refreshType";
    /**
     * RESULT_SUCCESS is 0 while REQUEST_OK is 1, so these two success values use opposite numbers
     * and must not be mixed.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final String SERVICE_PROCESS_PACKAGE = "com.huawei.intelligent.servicereport";
    public static final String SETTING_IMPROVEMENT_PROGRAM = "settings_improvement_program";
    public static final String SETTING_RECOMMEND = "settings_online_recommend";
    public static final String SETTING_RECOMMEND_HOT_DOMESTIC = "settings_online_recommend_hot_domestic";
    public static final String SETTING_RECOMMEND_SHOP_SERVICE = "settings_online_recommend_shop";
    public static final String SP_AG_APP_BANNER = "ag_app_banner";
    public static final String SP_AG_CARD_RES = "SpAGCardRes";
    public static final String SP_FILE_SEARCH_HOT_WORDS = "search_hot_words";
    public static final String SP_KEY_DOMESTIC_CHILD_MODE = "domestic_child_mode";
    public static final String SP_KEY_HOT_WORDS_ANIM_SWITCH = "hot_words_anim_switch";
    public static final String SP_KEY_HOT_WORDS_LAST_PLAY_INDEX = "hot_words_last_play_index";
    public static final String SP_KEY_HOT_WORDS_LIST = "hot_words_list";
    public static final String SP_KEY_HOT_WORDS_REQUEST_SUCCEED_TIME = "hot_words_request_succeed_time";
    public static final String SP_KEY_HOT_WORDS_VERSION_FROM_CLOUD = "hot_words_version_from_cloud";
    public static final String SP_KEY_MODULE_SWITCHER_LAST_UPDATE_TIME = "switch_config_last_update_time";
    public static final String SP_KEY_MODULE_SWITCHER_LIST = "module_switcher_list";
    public static final String SP_KEY_SEARCH_HOT_WORDS_SWITCH = "search_hot_words_switch";
    public static final String SP_UPDATE_APP_LIST = "sp_update_app_list";
    public static final int START_BY_FAST_APP = 5;
    public static final int START_BY_H5 = 1;
    public static final int START_BY_MULTI_LINK = 7;
    public static final int START_BY_SDK = 4;
    public static final int START_BY_SHORTCUT = 3;
    public static final int TYPE_APP = 0;
    public static final int TYPE_BUTTON_CLICK = 2;
    public static final int TYPE_LOAD_MORE = 1;
    public static final int TYPE_MIDDLE = 1;
    public static final int TYPE_SHORTCUT = 1;
    public static final int TYPE_SMALL = 0;
    public static final String WEBVIEW_CARDID = "cardId";
    public static final String WEBVIEW_CPID = "CPID";
    public static final String WEBVIEW_FEEDBACK = "feedback";
    public static final String WEBVIEW_REQUEST_ID = "requestId";
    public static final String WEBVIEW_TIME_ACTION = "com.huawei.intelligent.web.TIME_FEEDBACK";
    /**
     * Equal to TAG_TYPE ("type"), so both constants match the same key.
     */
    public static final String WEBVIEW_TYPE = "type";
    public static final String WEB_PROCESS_PACKAGE = "com.huawei.intelligent.webreport";

    /**
     * Status bar click action, depending on whether the new Honor API is present.
     */
    public static String getClickStatusBar() {
        // Asked on every call rather than cached, so the result follows whatever
        // RomVersionUtil.isNewHonorApi() reports at that moment; when it is true the HN_ action
        // string is returned.
        if (RomVersionUtil.isNewHonorApi()) {
            return HN_ACTION_CLICK_STATUS_BAR;
        }
        // Taken whenever the check above is false, returning the HW_ action string.
        return HW_ACTION_CLICK_STATUS_BAR;
    }

}
