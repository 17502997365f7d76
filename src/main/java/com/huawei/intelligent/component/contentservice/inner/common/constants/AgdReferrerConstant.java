/*
 * Five integer channel identifiers held as compile-time constants. The class is abstract, so it
 * cannot be instantiated directly, and it has no behaviour.
 */
package com.huawei.intelligent.component.contentservice.inner.common.constants;

import androidx.annotation.Keep;

@Keep
public abstract class AgdReferrerConstant {
    /**
     * The five values are consecutive, 4026662 through 4026666, one for each channel constant.
     */
    public static final int APP_MARKET_OTHER_CHANNEL = 4026662;
    
    public static final int APP_MARKET_HOT_APP_CHANNEL = 4026663;
    
    public static final int APP_MARKET_NEWS_MAIN_CHANNEL = 4026664;
    
    public static final int APP_MARKET_NEWS_DETAIL_CHANNEL = 4026665;
    
    public static final int APP_MARKET_NEWS_SHORT_VIDEO_CHANNEL = 4026666;
}
