/*
 * Holds app-wide compile-time constants: debug switches, app and channel identifiers, a video
 * cache size, protocol codes, and two nested groups, one of platform identifiers and one of app
 * status codes. Interface fields are implicitly public static final, so these values are inlined
 * wherever they are used.
 */
package com.hihonor.shortplay.common.constant;

public interface AppConstant {
    /**
     * All three debug switches are false, so any code guarded by them is compiled out.
     */
    boolean IS_APP_DEBUG = false;
    boolean SHOW_DEBUG_LAYER = false;
    boolean SHOW_PLAYING_HIGH_FREQ_LOG = false;
    String APP_ID = "363285";
    String APP_NAME = "daily_video";
    String APP_CHANNEL = "daily_video_android";
    int BYTE_DANCE_CP_ID = 1000001;
    int LOGIN_CHANNEL = 220624797;
    /**
     * 300 MiB expressed in bytes: 300 * 1024 * 1024 = 314,572,800, which fits in an int.
     */
    int TT_VIDEO_CACHE_SIZE = 300 * 1024 * 1024;
    int VIDEO_NUM_INTERVAL = 5;

    /**
     * The suffix of each protocol constant repeats its own value.
     */
    int PROTOCOL_USER_1133 = 1133;
    int PROTOCOL_PRIVACY_1134 = 1134;
    int PROTOCOL_RECOMMEND_USER_1135 = 1135;
    int PROTOCOL_RECOMMEND_PRIVACY_1136 = 1136;
    int PROTOCOL_PERSONAL_INF_LIST_1271 = 1271;
    int PROTOCOL_PERSONAL_SHARE_LIST_1272 = 1272;
    int PROTOCOL_SDK_LIST = 1273;
    int PROTOCOL_PRIVACY_SUMMARY_1274 = 1274;
    int PROTOCOL_RECOMMEND_SUMMARY_1275 = 1275;

    interface ByteConstant {
        int BYTE_AID = 473815;
        String OPEN_UTM_SOURCE = "honor_video";
        String BYTE_PLATFORM = "customize_honor";
        int BYTE_CREATE = 1;
        int BYTE_PLATFORM_APP_IP = 6642;

    }

    interface AppStatus {
        /**
         * ActivityManager.mAppStatus starts at -1, the same value as this code, until setAppStatus
         * is called.
         */
        int STATUS_FORCE_KILLED = -1;

        int STATUS_NORMAL = 1;
    }

}
