/*
 * Collects shared constants for the component: process names built from the host package name,
 * preference keys, size and refresh type codes, default values, and fixed package, activity and
 * action names of other apps. HIBOARD_PAKAGENAME is computed once when the class is initialized,
 * and the process names below are concatenated from it at the same time, so none of them changes
 * afterwards.
 */
package com.huawei.intelligent.component.library.base.constant;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.PackageNameUtil;

/**
 * 常量工具类
 */
@Keep
public class BaseConstant {
    public static final String HIBOARD = "HiBoard";

    public static final int DEF_MAP_LENGTH = 16;

    /**
     * Read from PackageNameUtil during class initialization; every process name below is built
     * from it, so a null result here would give each of them the literal prefix "null".
     */
    public static final String HIBOARD_PAKAGENAME = PackageNameUtil.getPackageName();

    /**
     * Appends ":player" to the package name; for a package name p the value is p:player. The web
     * and service process names are formed the same way.
     */
    public static final String PLAYER_PROCESS_NAME = HIBOARD_PAKAGENAME + ":player";

    /**
     * Web显示的进程名
     */
    public static final String WEB_ACTIVITY_PROCESS_NAME = HIBOARD_PAKAGENAME + ":web";

    /**
     * Service显示的进程名
     */
    public static final String SERVICE_PROCESS_NAME = HIBOARD_PAKAGENAME + ":intelligentService";

    public static final String EMPTY_STRING = "";

    /**
     * 缓存的CP信息
     */
    public static final String CP_SAVE = "cp_save";

    /**
     * 上次获取cp的时间
     */
    public static final String LAST_GET_CP_DAY = "last_get_cp_day";

    /**
     * 上次获取资讯的时间
     */
    public static final String LAST_GET_NEWS_2_HOST_TIME = "last_get_news_2_host_day";

    /**
     * 缓存的CP所属的category信息
     */
    public static final String CP_CATEGORY_SAVE = "cp_category_save";

    public static final String CPID_DSPID_MAP = "cpid_dspid_map";

    public static final int INVALID = 0;

    /**
     * TYPE_SMALL, TYPE_MIDDLE and TYPE_BIG span 0 to 2, and TYPE_SMALL shares the value 0 with
     * INVALID, so a stored 0 cannot tell the two apart.
     */
    public static final int TYPE_SMALL = 0;

    public static final int TYPE_MIDDLE = 1;

    public static final int TYPE_BIG = 2;

    /**
     * UNKNOWN and DEFAULT_VALUE are both -1.
     */
    public static final int UNKNOWN = -1;

    public static final int RESPONSE_LAYOUT_INCH = 10;

    public static final int RESPONSE_LAYOUT_GUIDE_INCH = 8;

    /**
     * TYPE_PULL_DOWN and TYPE_LOAD_MORE reuse the values 0 and 1 that the size codes also use.
     */
    public static final int TYPE_PULL_DOWN = 0;

    public static final int TYPE_LOAD_MORE = 1;

    public static final int CALL_HISEARCH_VALUE = 1;

    public static final int DEFAULT_VALUE = -1;

    public static final String HISEARCH_PKG_NAME = "com.huawei.search";

    /**
     * Built by appending ".MainActivity" to HISEARCH_PKG_NAME, giving
     * com.huawei.search.MainActivity.
     */
    public static final String HISEARCH_MAIN_ACTIVITY = HISEARCH_PKG_NAME + ".MainActivity";

    /**
     * Same value as EMPTY_STRING.
     */
    public static final String INVALID_STRING = "";

    public static final String HIBOARD_APP_ID = "104407201";

    public static final String SP_DEFAULT = "default";

    public static final String KEY_OVERSEA_NEW_DSP_ID = "key_oversea_new_dsp_id";

    /**
     * Long default value
     */
    public static final long INVALID_LONG = 0;

    public static final String DEFAULT_SDK_FLAG = "hiboardcomponent";

    public static final boolean COMMUTE_DEFAULT_INVERSE_VALUE = false;

    public static final String QUERYNEWSCPADABRULES_JSON = "querynewscpadabrules_json";

    public static final String IMEISTR_BUSINESS = "imeistr_business";

    /**
     * TTS默认udid
     */
    public static final String TTS_DEFAULT_UDID = "0000000000000000000000000000000000000000000000000000000000000000";
    public static final double LARGE_FONT_SCALE = 1.45d;
    public static final String HEALTH_APP_USAGE_PACKAGE = "com.huawei.parentcontrol";
    public static final String HEALTH_APP_USAGE_ACTIVITY = "com.huawei.parentcontrol.ui.activity.AppManageActivity";
    public static final String HEALTH_APP_USAGE_ACTION = "huawei.intent.action.ENTER_PHONE_USE_DETAILS";
    public static final String ZERO_STRING = "0";

    /**
     * 安全区的左侧区域偏移量
     */
    public static final String SAFE_INSETS_LEFT = "safe_insets_left";

    public static final String STR_1 = "1";

    /**
     * The three region codes take the values 0, 1 and 2.
     */
    public static final int BIREPORTER_CHINA = 0;

    public static final int BIREPORTER_OVERSEAS = 1;

    public static final int BIREPORTER_ALL_COUNTRY = 2;
}
