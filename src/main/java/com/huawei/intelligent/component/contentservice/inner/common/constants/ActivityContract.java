/*
 * String constants for a detail screen's lifecycle: one key name, five stage values from start to
 * destroy, and an action string. The class holds no state or logic, and the androidx Keep
 * annotation stops shrinkers from removing it.
 */
package com.huawei.intelligent.component.contentservice.inner.common.constants;

import androidx.annotation.Keep;

@Keep
public class ActivityContract {
    /**
     * Every stage literal starts with "detail_activity_", but not every constant name has the
     * DETAIL_ prefix (compare ACTIVITY_LIFE_RESUME). Search by the literal, not by the name.
     */
    public static final String DETAIL_ACTIVITY_LIFE_KEY = "detail_activity_life_key";

    public static final String ACTIVITY_LIFE_RESUME = "detail_activity_resume";

    public static final String DETAIL_ACTIVITY_LIFE_PAUSE = "detail_activity_pause";

    public static final String ACTIVITY_LIFE_START = "detail_activity_start";

    public static final String DETAIL_ACTIVITY_LIFE_STOP = "detail_activity_stop";

    public static final String DETAIL_ACTIVITY_LIFE_DESTROY = "detail_activity_destroy";

    public static final String ACTION_NEWS_EVENT = "com.huawei.intelligent.action.NEWS_EVENT";
    
}
