/*
 * Gets a suggested foreground color style through one of two ImmersionStyle classes, chosen by
 * RomVersionUtil.isNewHonorApi(). It also reports which class name applies.
 */
package com.huawei.intelligent.component.library.platform.utils;

import androidx.annotation.Keep;

import com.huawei.android.immersion.ImmersionStyle;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * 兼容魔法版本api
 */
@Keep
public class ImmersionStyleUtil {

    public static final String TAG = "ImmersionStyleUtil";

    /**
     * defaultColor is used only on the reflective branch, and only when that call returns null;
     * the other branch ignores it.
     */
    public static int getSuggestionForgroundColorStyle(int color, int defaultColor) {
        LogUtil.i(TAG, "getSuggestionForgroundColorStyle: ");
        if (!RomVersionUtil.isNewHonorApi()) {
            return ImmersionStyle.getSuggestionForgroundColorStyle(color);
        } else {
            Object ret = ReflectionUtils.invokeStaticMethod("com.hihonor.android.immersion.ImmersionStyle",
                                                            "getSuggestionForgroundColorStyle", color);
            if (null != ret) {
                return (int)ret;
            } else {
                return defaultColor;
            }
        }
    }

    /**
     * Gives the fully qualified name of the same class the branch above would use, so callers can
     * load it by name.
     */
    public static String getImmersionStyleClassName() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return "com.huawei.android.immersion.ImmersionStyle";
        } else {
            return "com.hihonor.android.immersion.ImmersionStyle";
        }
    }

}
