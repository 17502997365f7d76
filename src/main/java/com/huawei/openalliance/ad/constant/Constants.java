/*
 * Gathers the ad SDK's fixed values in one interface: query-string fragments, server paths and
 * realms, package and intent action names, JavaScript bridge names, size limits, time spans, and
 * numeric flags and defaults. Every field of an interface is implicitly public, static and final,
 * and each one here is set from a constant expression. Because of that, the compiler copies the
 * values into every class that reads them, so changing a value means rebuilding those classes too.
 * Nothing here holds state or runs code, so no call order applies.
 */
package com.huawei.openalliance.ad.constant;

public interface Constants {
    /**
     * Starts with '&' and ends with '=', so a value is appended directly: "&version=" + "3.4"
     * gives "&version=3.4". BRANCH_ID, LANGUAGE, SCRIPT and CONTENT_TAG have the same shape.
     */
    String VERSION = "&version=";

    String UNIQUE_ID = "unique_id";

    String BRANCH_ID = "&branchid=";

    int UNSUPPORT_HIDE_API_LEVEL = 27;

    int TV_OAID_AVAILABLE_HMS_VERSION = 50005300;

    String LANGUAGE = "&language=";

    /**
     * Opens the query part, before the first pair; later pairs are joined with AND_STR or with one
     * of the '&'-prefixed fragments.
     */
    String QUESTION_STR = "?";

    String AND_STR = "&";

    String SCRIPT = "&script=";

    String CONTENT_TAG = "&contenttag=";

    /**
     * Plain default values, without the '&' prefix or '=' suffix that the fragment constants such
     * as CONTENT_TAG carry.
     */
    String DEF_CONTENT_TAG = "default";

    String DEF_BRANCH_ID = "0";

    /**
     * Upper bound that pairs with DEFAULT_CLICK_EXTRA_AREA, whose value of 3 lies well under this
     * 24; the unit is not stated here.
     */
    int MAX_CLICK_EXTRA_AREA = 24;

    int INT_100_PERCENT = 100;

    int SPLASH_TOP_MARGIN_FOR_LAND = 12;

    int SPLASH_SHOW_TIME = 3000;

    String APP_INATALL_LIST_TO_ADS_SERVER = "insAppsList";

    String APP_INATALL_LIST = "appInstallList";

    String SCHEME_PACKAGE_SEPARATION = ":";

    int HW_AD_COST_LENGTH = 8;

    String PPS_JS_NAME = "HwPPS";

    String PRIVACY_SERVER_KEY = "amsServer";

    String SDK_SERVER_REALM = "query";

    String PARENT_CONTROL_PACKAGE_NAME = "com.huawei.parentcontrol";

    String PATH_CHILDMODE_STATUS = "childmode_status";

    String CONTENT_SWITCH_SUPPORT_KEY = "parentcontrol_issupport_contentswitch";

    String SCHEME_MARKET = "market";

    String DEFAULT_MARKET_PACKAGE = "com.huawei.appmarket";

    String CONFUSION_CHARS = "******";

    /**
     * Matches an optional sign, optional digits, an optional dot, then at least one digit up to
     * the end: "-12.5" and ".5" match, while "12." and "1e5" do not.
     */
    String LOC_PATTERN = "^[-+]?[0-9]*\\.?[0-9]+$";

    /**
     * Together with H5_KEYVALUE_DIVIDER this gives lists such as "a:1,b:2", which split on ',' and
     * then on ':' yield two key-value pairs.
     */
    String H5_PARAM_DIVIDER = ",";

    String H5_KEYVALUE_DIVIDER = ":";

    int MAX_DETAILED_CREATIVETYPE = 100;

    int MAX_DISTURB_RULE = 30;

    int LOCATION_REQUEST_CODE = 21;

    int SCROLL_INTERVAL = 500;

    String PROPERTY_CHANNEL =
            "ro.build.2b2c.partner.ext_channel";

    String SEMICOLON = ";";

    /**
     * Holds the same "," as SEPARATOR_COMMA and H5_PARAM_DIVIDER; as compile-time constants the
     * three are interned, so they compare equal even with ==.
     */
    String SEPERATOR_COMMA = ",";

    /**
     * Eight hex digits after '#' in the Android #AARRGGBB form, where the leading FF makes the
     * color fully opaque.
     */
    String DARK_THEME_COLOR = "#FF3F97E9";

    String LOCAL_HOST = "http://127.0.0.1";

    /**
     * FLAG_ numbers are not unique in this interface: FLAG_USE_DEF_BROWSER also holds 0, and
     * FLAG_PRE_CONTENT_ONLY_ON_WIFI and FLAG_APP_ALLOW_INSTALL_CONFIG both hold 1, so check every
     * FLAG_ value before adding a new one.
     */
    int FLAG_ZONE1_LAND_PAGE_POPUP_DIALOG = 0;

    int FLAG_DOWNLOAD_CLICK_AREA = 16;

    int FLAG_USE_PPSACTIVITY = 3;

    int FLAG_EXTEND_DOWNLOAD_ENABLE = 17;

    int INTERSTITIAL_LAND_WIDTH = 480;

    int INTERSTITIAL_WIDTH = 270;

    String DOWNLOAD_SOURCE = "download_source";

    int DEFAULT_NETWORK_KEEP_ALIVE_MS = 5000;

    int DEFAULT_NETWORK_MAX_CONNECTIONS = 8;

    int DEFAULT_NETWORK_READ_TIME_OUT = 30000;

    String GMS_AD_SETTING_ACTION = "com.google.android.gms.settings.ADS_PRIVACY";

    String GMS_PGK = "com.google.android.gms";

    int DEFAULT_SPLASH_TWIST_ACC = 5;

    float TV_SPLASH_MAX_VOL = 0.18f;

    int EMUI_VERSION_CODE_3_1 = 8;

    int HUAWEI_DSP_COST = 7;

    int SPLASH_CACHE_NUM = 10;

    String UTF_8 = "UTF-8";

    String PPS_ROOT_PATH = "hiad";

    String IMP_EVENT_MONITOR_ID = "imp_event_monitor_";

    String REMOTE_APP_INSTALL_HOST_HSF_PACKAGE = "com.huawei.android.hsf";

    int DEFAULT_VIDEO_AUTO_STOP_AREA_RATIO = 90;

    int DEFAULT_SPLASH_SWIPE_DP = 100;

    String INTERSTITIAL_ACTIVITY_NAME =
            "com.huawei.openalliance.ad.activity.PPSInterstitialAdActivity";

    int USER_CLOSE_EXPIRE_TIME = 30;

    int MAX_USER_INPUT_LENGTH = 100;

    /**
     * A long literal, unlike most neighboring numeric defaults, which are int.
     */
    long DEF_VIDEO_DATA = 150L;

    int MILLON = 1000000;

    String SUPPORT_CONTENT_CONTROL = "1";

    /**
     * -111111 is also the value of NUMBER_DEF and H5_NUMBER_DEF, so a value taken from any one of
     * them compares equal to the other two.
     */
    int EVENT_NUMBER_DEF = -111111;

    /**
     * With CACHE_SLOGAN_SHOW_TIME_DEF_MIN of 0, this 5000 gives the range 0 to 5000.
     */
    int CACHE_SLOGAN_SHOW_TIME_DEF_MAX = 5000;

    int CACHE_SLOGAN_SHOW_TIME_DEF_MIN = 0;

    int MIN_BANNER_INTERVAL = 30;

    int DEFAULT_ECODING = 1;

    int NOT_RPT_OAID_ON_NPA = 0;

    String AUTOCONTENT_ACTIVITY = "activityName";

    String AUTOCONTENT_CATEGORY = "category";

    String AUTOCONTENT_SUBCATEGORY = "subcategory";

    String AUTOCONTENT_TITLE = "title";

    String AUTOCONTENT_CONTENT = "content";

    String AUTOCONTENT_CONTENT_AUTO = "contentAuto";

    int ANIM_START_OFFSET_TIME = 300;

    String WHY_THIS_AD_DEFAULT_URL = "hwpps://ad";

    float MAX_BLUR_RADIUS = 25F;

    float BLUR_RADIUS = 5f;

    String INTER_VERSION = "3.4";

    /**
     * Default of 300 sits under its cap SLOGAN_REAL_MIN_SHOW_TIME_UPPER of 5000.
     */
    int SLOGAN_REAL_MIN_SHOW_TIME_DEF = 300;

    int SLOGAN_REAL_MIN_SHOW_TIME_UPPER = 5000;

    /**
     * The show-time range runs from SLOGAN_SHOW_TIME_LOWER (500) to this 5000, and
     * SLOGAN_SHOW_TIME_DEF (2000) lies inside it; editing one of the three should keep lower ≤
     * default ≤ upper.
     */
    int SLOGAN_SHOW_TIME_UPPER = 5000;

    int SLOGAN_SHOW_TIME_LOWER = 500;

    int SLOGAN_SHOW_TIME_DEF = 2000;

    int POP_UP_FULL_SCREEN_NOTIFICATION = 1;

    int POP_UP_NOTIFICATION_IMMEDIATE = 1;

    int VIDEO_AUTO_PLAY_DELAY_DEF = 200;

    int DEFAULT_VIDEO_AUTO_PLAY_AREA_RATIO = 100;

    /**
     * 2880 equals 2*24*60, and MAG_LOCK_EVENT_KEEP_TIME's 10080 equals 7*24*60; read in minutes,
     * these would be two days and seven days.
     */
    int SPLASH_EVENT_KEEP_TIME = 2880;

    int DEF_VIDEO_CACHE_SIZE = 300;

    int MAG_LOCK_EVENT_KEEP_TIME = 10080;

    long DEFAULT_OAID_EVENT_INTENVAL = 10080L;

    int EVENT_LOCK_TIME = 120000;

    String CONTENT_KEY = "content_record";

    String CONSENT_SDK = "com.huawei.hms.ads.consent.inter.Consent";

    String HIANALYTICS_SDK = "com.huawei.hms.analytics.HiAnalyticsInstance";

    String CONSENT_SYNC = "getNpaAccordingToServerConsent";

    String FAIL_REASON_SERVICE_DISCONNET = "service disconnected";

    int TEMPLATE_APP_DEVELOP_ELDERLY_TOP_MARGIN = 4;

    int TEMPLATE_APP_DESC_ELDERLY_SIZE = 21;

    int TEMPLATE_APP_NAME_ELDERLY_SIZE = 28;

    /**
     * Evaluated as int: 200*1024*1024 = 209715200. The int limit is 2147483647, so a factor above
     * 2047 in place of 200 would overflow to a wrong value unless the expression is made long.
     */
    int VIDEO_SIZE_UPPER_LIMIT = 200 * 1024 * 1024;

    int IMG_SIZE_UPPER_LIMIT = 50 * 1024 * 1024;

    String SPLASH_FEEDBACK_BTN_TEXT = "splashFeedbackBtnText";

    int POI_COST = 5;

    int STANDARD_WIDTH = 720;

    int EMUI_VERSION_CODE_10_0 = 21;

    String HUAWEI = "HUAWEI";

    String HONOR = "HONOR";

    int NUMBER_DEF = -111111;

    String HMS_PRIVACY = "hwpps://privacy";

    String RPT_END_CLICK = "0";

    String NIL_UUID = "00000000-0000-0000-0000-000000000000";

    int IEC_COST = 4;

    int SUPPORT_API_LEVEL = 19;

    int HMS_VERSION_CODE_40000300 = 40000300;

    String HMS_NEW_PACKAGE = "com.huawei.hms";

    int RPT_OAID_ON_NPA = 1;

    String OAID_SETTING_URL = "hwpps://oaid_setting";

    float WINDOW_OPACITY = 0.2f;

    String NEW_KIT_HMS_VERSION = "20700000";

    int SYSTEM_APP = 1;

    String AR_ENGINE_PACKAGE = "com.huawei.arengine.service";

    int LINKED_APP_NAME_ELDERLY = 24;

    String PERMISSION_SERVER_REALM = "queryPermission";

    String XR_KIT_PACKAGE = "com.huawei.featurelayer.sharedfeature.xrkit";

    long ANALYSIS_EVENT_KEEP_TIME = 172800000L;

    String PPS_GET_SYSTEM_JS_NAME = "HwPPSSystemInfo";

    String SEPARATOR_COMMA = ",";

    String SEPARATOR_SPACE = " ";

    String THIRD_ADINFO_DP = "hwppsprivacyadinfo://";

    String OPENSDK_APP_NAME = "opensdkservices";

    int THOUSAND = 1000;

    int GIF_TIME_LOWER_LIMIT_FRAME = 100;

    int USB_MAX_CONFIG_REQUEST_NUM = 10;

    String SDK_APP_ID = "YOUR_SDK_APP_ID";

    String KIT_CONSENT_CONFIG_URI = "/sdkserver/consentlookup";

    String SDK_SERVER_REQ_URI = "/sdkserver/query";

    /**
     * 100*1024*1024 = 104857600, twice IMG_SIZE_UPPER_LIMIT's 52428800.
     */
    int GIF_SIZE_UPPER_LIMIT = 100 * 1024 * 1024;

    String HMS_TV_PACKAGE = "com.huawei.hwid.tv";

    String HMS_PACKAGE = "com.huawei.hwid";

    int CTRL_SWITCH_BLOCK_ONE = 1;

    int CLICK_INTERVAL = 500;

    int CTRL_SWITCH_BLOCK_TWO = 2;

    String PATH_PARENTMODE_STATUS = "parentcontrol_screentime_status";

    int FADE_DURATION = 300;

    int KIT_VERSION_CODE_30442300 = 30442300;

    String AR_CACHE = "ar";

    String NORMAL_CACHE = "normal";

    String NATIVE_CACHE = "native";

    String VIDEO_SUB_DIR = "video";

    String AD_MATERIAL_SUB_DIR = "material";

    String APP_ICON_SUB_DIR = "icon";

    String SWIPE_TYPE = "swipe";

    String SYSTEM_PKG_INSTALLER = "com.android.packageinstaller";

    /**
     * The 1000L operand makes the last multiplication long: 7*24*3600 = 604800 as int, then times
     * 1000L gives 604800000.
     */
    long ONE_WEEK = 7 * 24 * 3600 * 1000L;

    long ONE_DAY = 24 * 3600 * 1000L;

    String WEBVIEW_CACHE = "webview_preload";

    int USE_HUAWEI_DNS = 1;

    int INIT_CAPACITY = 4;

    int INSRE_TEMPLATE_ONE = 1;

    int INSRE_TEMPLATE_TWO = 2;

    int INSRE_TEMPLATE_THREE = 3;

    int INSRE_TEMPLATE_FOUR = 4;

    int INSRE_TEMPLATE_FIVE = 5;

    int REQUEST_RET_SUCCESS_CODE = 200;

    int REQUEST_RET_NO_CHANGE_CODE = 206;

    int POPUP_BUTTON_ELDERLY = 30;

    /**
     * The two screen modes: HALF_SCREEN is 1 and FULL_SCREEN is 0.
     */
    int HALF_SCREEN = 1;

    int FULL_SCREEN = 0;

    long ONE_MICROSECONDS = 1000L;

    /**
     * The int product 1048576 is widened to long on assignment.
     */
    long ONE_MB_SIZE = 1024 * 1024;

    float SCALE_RATIO = 8.0f;

    /**
     * A tolerance for float comparison: 1.005f and 1.0f differ by about 0.005, which is under
     * 0.01, so they would count as equal.
     */
    float FLOAT_EQUAL_DELTA = 0.01f;

    String APP_INS_LIST_CONFIG_SERVER_URI = "/sdkserver/appInsListConfig";

    String APP_INS_LIST_CONFIG_SERVER_REALM = "appInsListConfig";

    String PERMISSION_PPS_DOWNLOAD = "com.huawei.permission.app.DOWNLOAD";

    int DEF_SCAN_DURATION = 1500;

    String NOT_RPT_END_CLICK = "1";

    String PERMISSION_INSTALLED_LIST = "com.android.permission.GET_INSTALLED_APPS";

    String ACD_REALM = "result.ad";

    String ACD_REQ_URI = "/result.ad";

    String SDK_APP_DATA_REPORT_SERVER_URI = "/contserver/reportAppData";

    String SDK_APP_DATA_REPORT_SERVER_REALM = "reportAppData";

    String CONTENT_SERVER_REQ_URI = "/contserver/newcontent/action";

    String CONTENT_SERVER_REALM = "action";

    int FLAG_APP_ALLOW_INSTALL_CONFIG = 1;

    int FLAG_APP_ALLOW_BACKGROUND_DIALOG = 2;

    int FLAG_USE_DEF_BROWSER = 0;

    int FLAG_H5_DOWNLOAD_ENABLE = 5;

    int FLAG_SPLASH_ICON_MODE = 24;

    int FLAG_USE_NEW_APP_DOWNLOAD_ALERT = 4;

    int CONTINUE_PLAY_TIME_THRESHOLD = 5000;

    String SPLASH_INTERACT_CLOSE_EFFECTIVE_TIME =
            "splashInteractCloseEffectiveTime";

    String ALLOWED_VIDEO_CODEC = "allowedVideoCodec";

    String NOT_FOUND = "NOT_FOUND";

    int DEFAULT_CLICK_EXTRA_AREA = 3;

    int FLAG_H5_DOWNLOAD_POP = 7;

    float ELDERLY_FONT_FOR_TV_SCALE = 1.3f;

    int FLAG_HIDE_DOWNLOAD_AREA_IN_PPS_PAGE = 10;

    int FLAG_AUTO_DOWNLOAD_APP = 9;

    int FLAG_POP_APP_DOWNLOAD_CONFIRM_DIALOG = 14;

    int ELDERLY_MARGIN_TOP = 8;

    int ELDERLY_MARGIN_BOTTOM = 14;

    int ELDERLY_MARGIN_BOTTOM_2DP = 2;

    int ELDERLY_MARGIN_TOP_12DP = 12;

    int ENDCARD_TITLE_ELDERLY = 36;

    int ENDCARD_DESC_ELDERLY = 28;

    int SPLASH_SKIP_BTN_DELAY_TIME = 0;

    int ITEADCA_CLOSE = 0;

    int ITEADEXP_CLOSE = 0;

    /**
     * 1800000 ms is 30 minutes, the same value as DEFAULT_LOCATION_REFRESH_INTERVAL.
     */
    long LOCATION_EXPIRE_TIME = 1800000L;

    int MAX_UPLOAD_EVENT_ACCOUNT = 50;

    int MAX_THIRD_PARTY_EVENT_ACCOUNT = 3;

    int GIF_TIME_LOWER_LIMIT = 2000;

    int GIF_TIME_UPPER_LIMIT = 8000;

    int FLAG_OPEN_LAND_NO_NETWORK = 2;

    int FLAG_FILTER_DUPLICATE_EVENT = 11;

    String BACK_URL_DP_LINK_SCHEME = "hwpps";

    int MIN_EFFECTIVE_SHOW_RATIO_DEF = 50;

    long MIN_EFFECTIVE_SHOW_TIME_DEF = 500;

    /**
     * 14*24*3600 = 1209600, times 1000L gives 1209600000, still under the int limit but stored as
     * long.
     */
    long TWO_WEEK = 14 * 24 * 3600 * 1000L;

    int FLAG_AD_UNIT_IN_WHITE_LIST = 12;

    int FILE_CLEAN_MULTIPLY_NUM = 3;

    String SCHEME_ALL = "*";

    /**
     * Unlike LANGUAGE, this has no leading '&', so it suits the first pair after QUESTION_STR or a
     * standalone match.
     */
    String LANGUAGE_ASSIGN_STR = "language=";

    /**
     * A negative sentinel that no positive effective time can take.
     */
    int SPLASH_INTERACT_CLOSE_FOREVER = -1;

    int DEFAULT_SPLASH_TWIST_DEGREE = 15;

    int FLAG_SHOW_END_CARD = 13;

    int USE_GAUSSIAN_BLUR = 1;

    int SUMMARIZE_ENACODE = 3;

    /**
     * 1800000 ms, six times MIN_LOCATION_REFRESH_INTERVAL's 300000 ms.
     */
    long DEFAULT_LOCATION_REFRESH_INTERVAL = 30 * 60 * 1000L;

    long MIN_LOCATION_REFRESH_INTERVAL = 5 * 60 * 1000L;

    int INSTALL_PERMISSION_ENCODE = 2;

    int FLAG_LAND_PAGE_DOWNLOAD_POPUP = 22;

    int PRELOAD_SPLASH_REQ_TIME_INTERVAL = 10 * 60 * 1000;

    int DEFAULT_REWARD_CLOSE_BTN_PERCENT = 90;

    int DEFAULT_CONNECT_TIMEOUT = 10 * 1000;

    int DEFAULT_READ_TIMEOUT = 10 * 1000;

    int FLAG_BTN_SCAN_ANIMATION = 23;

    /**
     * Computed as int: 48*3600*1000 = 172800000, the same number as the long
     * ANALYSIS_EVENT_KEEP_TIME.
     */
    int TWO_DAYS = 48 * 3600 * 1000;

    int DEFAULT_PRO_TEXTSIZE = 16;

    float ELDERLY_FONT_SCALE = 1.75f;

    int DEFAULT_PRO_RADIUS = 36;

    String TV_SUFFIX = "Tv";

    int DEFAULT_PRO_HEIGHT = 56;

    int SYNC_CONFIRM_RESULT_INTERVAL = 60 * 60 * 1000;

    int DEFAULT_PRO_BOT_MARGIN = 64;

    int SUPPORT_GZIP = 1;

    int FLAG_JS_DOWNLOAD_INTERFACE_ACCESS = 21;

    String GZIP = "gzip";

    String GIF_HEADER_HEX = "47494638";

    int ONE_KB_SIZE = 1024;

    int HMS_VERSION_CODE_50200000 = 50200000;

    int FLAG_SHOW_REWARD_POPUP = 19;

    int KIT_VERSION_CODE_30445100 = 30445100;

    /**
     * 12*60*60*1000L = 43200000, half of ONE_DAY.
     */
    long HALF_DAY = 12 * 60 * 60 * 1000L;

    String THIRD_AD_INFO_CN = "country=CN";

    String THIRD_AD_INFO_OVERSEA = "country=OVERSEA";

    int DEFAULT_REWARD_GAIN_TIME_PERCENT = 90;

    /**
     * The lower bound of 1 sits below DEFAULT_REWARD_GAIN_TIME_PERCENT's 90 on the 0 to
     * INT_100_PERCENT scale.
     */
    int MIN_REWARD_GAIN_TIME_PERCENT = 1;

    int MAX_REWARD_GAIN_TIME = 27;

    String TWIST_TYPE = "twist";

    int FLAG_SPLASH_PRO_MODE = 15;

    int DEF_ANIMATION_DELAY = 1500;

    int FLAG_SPLASH_PRO_STYLE = 20;

    long VIDEO_KEEP_TIME = 7 * 24 * 3600 * 1000L;

    long VIDEO_CLEAN_DISK_INTERVAL = 24 * 3600 * 1000L;

    int FIRST_ITEM = 0;

    int SECOND_ITEM = 1;

    int THIRD_ITEM = 2;

    int DEFAULT_INSRE_TEMPLATE = 2;

    float DEFAULT_LIMIT_OF_CONTAINER_ASPECT_RATIO = 0.05f;

    String AD_CONTAINER_SIZE_MATCHED = "1";

    String AD_CONTAINER_SIZE_MISMATCHED = "0";

    String PLACEMENT_SUB_DIR = "placement";

    int PLACEMENT_AD_TOTAL_TIME_DEF = 300;

    int PLACEMENT_AD_MAX_COUNT_DEF = 1;

    int DEFAULT_EXSPLASH__REDUNDANCY_TIME = 100;

    String ACTION_EXSPLASH_START_LINKED =
            "com.huawei.hms.EXSPLASH_START_LINKED";

    String ACTION_USB_STATE = "android.hardware.usb.action.USB_STATE";

    String USB_STATE_CONNECTED = "connected";

    String ACTION_EXSPLASH_BEGIN =
            "com.huawei.hms.ads.EXSPLASH_BEGIN";

    String CONTENT_BUNDLE = "contentBundle";

    String KIT_APP_ID = "YOUR_KIT_APP_ID";

    String KIT_CONSENT_CONFIG_REALM = "consentlookup";

    int ITEADEXP_OPEN = 1;

    /**
     * A comma list: splitting on SEPARATOR_COMMA gives the three entries "1", "4" and "14".
     */
    String WEBVIEW_PRELOAD_CLICK_ACTION = "1,4,14";

    int H5_NUMBER_DEF = -111111;

    String H5_SERVER_KEY = "h5Server";

    int WEBVIEW_PRELOAD_CACHE_NUM = 20;

    float DEFAULT_SPLASH_SWITCH_TIME = 3.5f;

    int WEBVIEW_NOT_PRELOAD = 0;

    /**
     * Three ordered stages numbered 0, 1 and 2.
     */
    int PRE_REQ_NONE = 0;

    int PRE_REQ_CONN_ADX = 1;

    int PRE_REQ_GET_AD = 2;

    int DEFAULT_TEST_DEVICE_REFRESH_INTERVAL = 10;

    /**
     * 4*24*60 = 5760, stored as long; the unit is not stated here.
     */
    long DISKCACHE_DEFAULT_VALID_TIME = 4 * 24 * 60;

    /**
     * '|' is a regular-expression metacharacter, so String.split needs it escaped ("\\|") or
     * quoted; unescaped, it splits between every character.
     */
    String PARAM_DIVIDER = "|";

    int KEEP_ALIVE_TIME = 60;

    String HW_PPS_ISPLASH_JS = "_ISplashFeedbackJS";

    int NON_SYSTEM_APP = 0;

    String HW_INTELLIEGNT_PACKAGE = "com.huawei.intelligent";

    int PUREMODE_ENCODE = 1;

    int WEBVIEW_CACHE_NUM = 100;

    /**
     * Same package string as DEFAULT_MARKET_PACKAGE.
     */
    String AG_PACKAGE = "com.huawei.appmarket";

    /**
     * With MIN_BANNER_INTERVAL (30) and DEFAULT_BANNER_INTERVAL (60), this 120 completes the order
     * min < default < max.
     */
    int MAX_BANNER_INTERVAL = 120;

    int DETAIL_STYLE_NORMAL = 1;

    String ANALYSIS_CONTENT_SERVER_REQ_URI = "/contserver/reportException/action";

    int HALF_SECOND = 500;

    String CONTENT_SWITCH_STATUS_KEY = "parentcontrol_contentswitch";

    String PPS_UA = "HuaweiPPS";

    int NON_WIFI_REMIND_BLOCK = 7;

    int ONE_HOUR = 60 * 60 * 1000;

    /**
     * A compile-time false constant, so the compiler may drop any branch guarded only by it;
     * making it true requires rebuilding every class that reads it.
     */
    boolean IS_GROUP_ID_ENABLE = false;

    int AAP_COST = 2;

    int AII_SERVER_COST = 0;

    int ALL_DSP_COST = 1;

    int BAP_COST = 3;

    int ONLY_HW_DSP = 6;

    int ACTIVATE_CLICK_SOURCE_ALL = 2;

    int ACTIVATE_CLICK_SOURCE_BANNER = -1;

    int ACTIVATE_NOTIFY_OFF = 0;

    int ACTIVATE_STYLE_BOTTOM = 1;

    int ACTIVATE_STYLE_CONFIRM = 2;

    int ACTIVATE_STYLE_UNKNOWN = 0;

    int AG_SUPPORT_MOBILE_DATA_DIALOG_VERSION = 100300300;

    int ANDROID_Q_API_LEVEL = 29;

    String APPOINT_JS_NAME = "HwPPSAppoint";

    String HW_PPS_PRIVACY_JS_NAME = "HwPPSPrivacy";

    /**
     * Same string as HW_PPS_ISPLASH_JS.
     */
    String HW_PPS_SPLASH_FEEDBACK_JS_NAME = "_ISplashFeedbackJS";

    String LANDING_JS_NAME = "HwLandingPage";

    int DEFAULT_AD_CACHE_LIMIT = 800;

    int DEFAULT_BANNER_INTERVAL = 60;

    float DEFAULT_VIDEO_RATIO = 1.7777778f;

    int DETAIL_START = 0;

    int DETAIL_STYLE_EXPAND_BTN = 2;

    int FLAG_PRE_CONTENT_ONLY_ON_WIFI = 1;

    int FLAG_FINISH_PPS_ACTIVITY_ON_APP_MARKET_OPEN = 18;

    int MAX_REDIRECT_COUNT = 5;

    int MIN_SPLASH_SHOW_TIME = 2000;

    int MULTIPLY_NUM = 100;

    int NATIVE_IMG_SIZE_UPPER_LIMIT = 50 * 1024 * 1024;

    int NATIVE_LOCK_EVENT_KEEP_TIME = 2880;

    int NOT_SUPPORT_GZIP = 0;

    int ONE_MINUTE = 60 * 1000;

    int ONE_SECOND = 1000;

    int THREE_TIMES = 3;

    String PERMISSION_SERVER_REQ_URI = "/queryPermission";

    String REMOTE_APP_INSTALL_HOST_HSF_PACKAGE_NEW = "com.huawei.hsf";

    String REWARD_ACTIVITY_NAME =
            "com.huawei.openalliance.ad.activity.PPSRewardActivity";

    String SECRET_APP_ID = "YOUR_SDK_APP_ID";

    int SUPPORT_MESSAGE_ASYNC = 22;

    String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    /**
     * Holds 0, the same value as WEBVIEW_PRELOAD_NETWORK_WIFI, while WEBVIEW_PRELOAD_NETWORK_ALL
     * is 1.
     */
    int WEBVIEW_PRELOAD_NETWORK = 0;

    int WEBVIEW_PRELOAD_NETWORK_ALL = 1;

    int WEBVIEW_PRELOAD_NETWORK_WIFI = 0;

    /**
     * 100*1024*1024L = 104857600, which is 100 times ONE_MB_SIZE.
     */
    long WEB_VIEW_CACHE_TOTAL_MAX_SIZE = 100 * 1024 * 1024L;
}
