/*
 * A deep-link prefix, integer codes for how a jump is carried out, a success result code and
 * string keys for app fields.
 */
package com.huawei.intelligent.component.contentservice.inner.common.constants;

import androidx.annotation.Keep;

@Keep
public class HAGConstant {
    /**
     * The prefix ends in "opentype=", so callers append the open-type value directly.
     * UpstairsConstants declares the same literal separately.
     */
    public static final String NEWS_CARD_DEEP_LINK = "hiboard://com.huawei.intelligent/news?opentype=";
    
    /**
     * Jump codes run from 0 to 4, then 6 for other, and 5 is not assigned. FAIL_JUMP has the same
     * value, 0, as RESULT_SUCCESS.
     */
    public static final int FAIL_JUMP = 0;
    
    public static final int QUICK_APP_JUMP = 1;
    
    public static final int HTML_JUMP = 2;
    
    public static final int APP_STORE_JUMP = 3;
    
    public static final int APP_JUMP = 4;
    
    public static final int OTHER = 6;
    
    public static final int RESULT_SUCCESS = 0;
    
    public static final String TAG_APP_NAME = "appName";
    
    public static final String TAG_APP_ICONURL = "appIconUrl";
    
    public static final String TAG_APP_BRIEF = "appBrief";
    
    public static final String TAG_APP_CHANNEL_PACKAGEID = "channelPackageId";
    
    public static final String TAG_APP_PACKAGENAME = "appPackageName";
}
