/*
 * Names for a preference file and its keys, template and page codes, display counts and view-type
 * ids, all held as constants with no logic.
 */
package com.huawei.intelligent.component.contentservice.inner.common.constants;

import androidx.annotation.Keep;

/**
 * 一级页面常量类
 */

@Keep
public class UpstairsConstants {

    public static final String UPSTAIRS_SP_NAME = "com.huawei.intelligent_upstairs";

    public static final String HIBOARD_MAIN_AD_POSITION_KEY = "hiboard_main_ad_position";

    public static final String ALL_SERVICE_AD_POSITION_KEY = "all_service_ad_position";

    public static final String QUALITY_SERVICE_AD_POSITION_KEY = "quality_service_ad_position";

    public static final String RTA_AD_STYLE_KEY = "rta_ad_style";

    public static final String UPSTAIRS_USED_AD_KEY = "upstairs_used_ad_style";

    public static final String UPSTAIRS_USED_AD_POSITION_KEY = "upstairs_used_ad_position";

    public static final String UPDATE_AD_STYLE_TIME_KEY = "update_ad_style_time_key";

    public static final String POSITON_DIVIDER = ",";

    public static final String OLD_TEMPLATE_TYPE = "0";

    public static final String NEW_TEMPLATE_TYPE = "1";

    public static final String MY_INFORMATION_TAB = "information_tab";

    /**
     * Same literal as HAGConstant.NEWS_CARD_DEEP_LINK, declared as a separate constant, so a
     * change to one does not reach the other.
     */
    public static final String NEWS_CARD_DEEP_LINK = "hiboard://com.huawei.intelligent/news?opentype=";

    public static final String NEWS_CARD_JUMP_MORE = "1";

    public static final int PAGE_ZERO = 0;

    public static final int PAGE_ONE = 1;

    public static final int PAGE_TWO = 2;

    public static final int PAGE_THREE = 3;

    public static final int MY_FAVORITE = 0;

    public static final int HISTORY = 1;

    public static final String TAG_APP_ICONURL = "appIconUrl";

    public static final String TAG_APP_NAME = "appName";

    public static final String TAG_APP_BRIEF = "appBrief";

    /**
     * Per-layout counts: 2 on phone, 3 on tablet and 4 on tablet horizontal. RECENTLY_SEEN_MAX is
     * also 2.
     */
    public static final int RECENTLY_PHONE_COUNT = 2;
    public static final int RECENTLY_TABLET_HORIZONTAL_COUNT = 4;
    public static final int RECENTLY_TABLET_COUNT = 3;
    public static final int RECENTLY_SEEN_MAX = 2;
    public static final int RECENTLY_SEEN_ONLY_ONE = 1;


    /**
     * The count 2 equals the number of VIEW_TYPE_ ids below, 0 and 1.
     */
    public static final int INSTANT_ACCESS_MAIN_VIEW_TYPE_COUNT = 2;

    public static final int VIEW_TYPE_NORMAL = 0;

    public static final int VIEW_TYPE_AD = 1;

    /**
     * -1 lies outside the 0-based page, list and view-type codes in this class.
     */
    public static final int INVALIDS = -1;

    public static final String FIRST_GRID_VIEW_TYPE = "first";

    public static final String SECOND_GRID_VIEW_TYPE = "second";
}
