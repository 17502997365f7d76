/*
 * Holds shared compile-time constants: collection and buffer sizes, sentinel numbers and strings,
 * font scales, regular-expression patterns, package and activity class names, intent actions,
 * extra keys and identifier type keys. The class has only static final fields and no behaviour.
 * The compiler inlines its primitive and String values into callers, so changing one needs those
 * callers rebuilt. The androidx Keep annotation stops code shrinking from removing the class.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.utils;

import androidx.annotation.Keep;

/**
 * 常量数值
 */
@Keep
public class ConstantValue {
    /**
     * 16 equals the default capacity of HashMap, so passing it gives the same initial sizing as
     * the no-argument constructor.
     */
    public static final int HASH_MAP_DEFAULT_SIZE = 16;

    /**
     * 10 equals the default capacity ArrayList grows to on its first add.
     */
    public static final int ARRAY_LIST_DEFAULT_SIZE = 10;

    public static final int RESPONSE_LAYOUT_INCH = 10;

    public static final int RESPONSE_LAYOUT_GUIDE_INCH = 8;

    /**
     * 16 equals the default capacity of a no-argument StringBuilder.
     */
    public static final int STRING_BUILDER_SIZE = 16;

    public static final int INIT_CARD_LIST_SIZE_IN_CLUB = 20;

    public static final int PACKAGE_INFO_DEFAULT_FLAG = 0;

    public static final float STANDARD_FONT_SCALE = 1.0f;

    /**
     * INVALIDS is -1 and INVALID is 0, and UNKNOWN below is also -1. They are different sentinels,
     * so check which one a caller compares against before reusing it.
     */
    public static final int INVALIDS = -1;
    public static final int INVALID = 0;

    /**
     * 空字符串条件
     */
    public static final String INVALID_STRING = "";
    public static final String EMPTY_STRING = " ";
    public static final String ZERO_STRING = "0";
    public static final String SPLIT = "_";
    public static final String HYPHEN = "-";
    public static final String NULL_STRING = "null";

    public static final int UNKNOWN = -1;

    public static final int TYPE_SMALL = 0;
    public static final int TYPE_MIDDLE = 1;
    public static final int TYPE_BIG = 2;
    public static final long INVALID_LONG = 0;
    /**
     * 28 is the Android API level of Build.VERSION_CODES.P.
     */
    public static final int ANDROID_P_VERSION = 28;

    public static final float PERCENTAGE_50 = 0.5F;

    public static final String BIG_FONT_SCALE = "1.15";

    public static final String EXTRA_LARGE_FONT_SCALE = "1.3";
    public static final double LARGE_FONT_SCALE = 1.45;
    public static final long TOAST_INTERVAL_SHORT_TIME = 2000;
    public static final String PATTERN_EMUI_ROM_VER = "\\d+\\.\\d+\\.\\d+\\.\\d+";
    public static final String HW_SETTING_PACKAGE_NAME = "com.android.settings";
    public static final String USER_DELETE_NOTIFICATION_ACTION = "com.huawei.intelligent.NOTIFICATION_DELETE_ACTION";

    /**
     * Evaluates to 524288.
     */
    public static final int VALUE_PRELOAD_HTML_MAX_SIZE = 512 * 1024;

    public static final String AGD_CLICK_TYPE = "agdClickType";
    public static final String AGD_TERM_ACTIVITY_CLASS_NAME = "ShowTermsActivity";
    public static final String CHANNEL_DEFAULT_ID = "ID_Default_Notification";
    public static final String CHANNEL_DEFAULT_NAME = "Default Notification";
    public static final String ACTION_CLICK_HOT_APP_NOTIFICATION = "android.intent.action.CLICK_HOT_APP_NOTIFICATION";
    public static final String TTS_DEFAULT_UDID = "0000000000000000000000000000000000000000000000000000000000000000";
    public static final String PROP_CONTACTS_PKG_NAME = "ro.packagename.contacts";
    public static final String DEF_CONTACTS_PKG_NAME_OLD = "com.android.contacts";
    public static final String SYSTEM_MANAGER_PACKAGE_NAME = "com.huawei.systemmanager";

    public static final String AG_APP_INSTALL_DETAILS = "2000";
    public static final String AG_APP_INFO = "agAppInfo";
    public static final String VERSION_NAME_REGULAR = "^(\\d+\\.){1,3}\\d+$";
    public static final String VERSION_NAME_DIVIDER = "\\.";

    public static final String UUID = "UUID";
    public static final String OAID = "OAID";
    public static final String VUDID = "VUDID";
    public static final String UDID = "UDID";

    public static final String AG_APP_DETAILS_CONFIG_FULL_SCREEN = "0";
    public static final String AG_APP_DETAILS_CONFIG_MINI_MANUAL = "1";
    public static final String AG_APP_DETAILS_CONFIG_MINI_AUTOMATIC = "2";
    public static final String AG_APP_INSTALL_DETAILS_MINI_AUTOMATIC = "1210";
    public static final String AG_APP_INSTALL_DETAILS_MINI_MANUAL = "1200";


    public static final String INSTANT_AG_DETAIL_ACTIVITY_CLASS_NAME =
            "com.huawei.appmarket.framework.AppDetailActivity";
    public static final String INSTANT_AG_MINI_ACTIVITY_CLASS_NAME =
            "com.huawei.appgallery.distributionbase.ui.MiniDetailActivity";
    public static final String PACKAGENAME = "com.huawei.intelligent";
    public static final String PACKAGENAME_LAUNCHER = "com.huawei.android.launcher";


    public static final String AG_APP_CARD_REPORT_ICON = "icon";
    public static final String AG_APP_CARD_REPORT_INSTALL = "install";
    public static final String SUPPORT_HISEARCH_ACTIVITY = "support_hisearch_activity";
    public static final String SUPPORT_HIBOARD_RTL = "support_hiboard_rtl";
    public static final String CARD_TYPE = "card_type";
    public static final String IN_LAUNCHER = "in_launcher";

    public static final String AG_APP_CARD_DETAILS_INSTALL_TYPE = "install_type";

    public static final String REQUEST_MULTI_PERMISSIONS_ACTION =
            "huawei.intent.action.REQUEST_MULTI_PERMISSIONS";
    public static final String KEY_HW_PERMISSION_ARRAY = "KEY_HW_PERMISSION_ARRAY";
    public static final String NEWS = "news";
    public static final String TIME_PATTERN = "yyyy-MM-dd  HH:mm:ss";

    /**
     * Has the four-group form that VERSION_NAME_REGULAR accepts, so it splits with
     * VERSION_NAME_DIVIDER into numeric parts.
     */
    public static final String HW_LIVES_VERSION_NAME = "5.0.0.300";
    /**
     * The star allows zero digits, so String.matches accepts the empty string as well as any run
     * of ASCII digits.
     */
    public static final String PATTERN_NUMBER_CODE = "[0-9]*";
    /**
     * A single character class covering U+4E00 to U+9FA5. With String.matches only one-character
     * strings qualify, so use Matcher.find to test whether a longer text contains such a
     * character.
     */
    public static final String PATTERN_CHINESE_CODE = "[\\u4e00-\\u9fa5]";
}
