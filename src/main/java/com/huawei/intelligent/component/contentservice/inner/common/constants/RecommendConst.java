/*
 * Three device-type codes, 0, 2 and 50, as plain int constants; 1 is not assigned.
 */
package com.huawei.intelligent.component.contentservice.inner.common.constants;

import androidx.annotation.Keep;

@Keep
public class RecommendConst {


    /**
     * 手机
     */
    public static final int DEVICE_TYPE_PHONE = 0;

    public static final int DEVICE_TYPE_SCREEN = 2;

    public static final int DEVICE_TYPE_TAHITI = 50;
}
