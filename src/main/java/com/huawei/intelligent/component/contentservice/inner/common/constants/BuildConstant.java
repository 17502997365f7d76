/*
 * Builds two version labels once, when the class is first initialized. Each label is a fixed
 * prefix followed by a value read from the system build properties.
 */
package com.huawei.intelligent.component.contentservice.inner.common.constants;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.platform.utils.RomUtil;
import com.huawei.intelligent.component.library.platform.utils.SystemPropertiesExUtil;

import unnamed.LogMessageBuilder;

@Keep
public final class BuildConstant {
    
    /**
     * Takes the second underscore-separated piece of the extended build string; for example,
     * "X_11.0.0" gives "11.0.0". A string with no underscore makes index 1 out of range, and class
     * initialization fails.
     */
    public static final String TRIMMED_EMUI_VERSION = LogMessageBuilder.newBuilder(
        "EMUI").append(RomUtil.getBuildExVersion().split("_")[1]).toString();
    
    public static final String TRIMMED_HARMONY_VERSION = LogMessageBuilder.newBuilder(
        "HarmonyOS").append(SystemPropertiesExUtil.get("hw_sc.build.platform.version")).toString();
}
