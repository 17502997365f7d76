/*
 * Applies blur settings to a view through the platform ViewEx API. When
 * RomVersionUtil.isNewHonorApi() is false, each method calls com.huawei.android.view.ViewEx
 * directly. Otherwise it invokes the same-named static method on com.hihonor.android.view.ViewEx
 * by reflection, with the arguments packed into an Object array.
 */
package com.huawei.intelligent.component.library.platform.utils;

import android.view.View;

import androidx.annotation.Keep;

import com.huawei.android.view.ViewEx;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * ViewEx相关反射工具类
 */
@Keep
public class ViewExReflectUtil {
    public static final String TAG = "ViewExReflectUtil";

    public static void setBlurCornerRadius(View borderView, int topCornerRadius,
            int bottomCornerRadius) {
        LogUtil.i(TAG, "setBlurCornerRadius: ");

        if (!RomVersionUtil.isNewHonorApi()) {
            ViewEx.setBlurCornerRadius(borderView,
                    topCornerRadius, bottomCornerRadius);
        } else {
            // The int radii are autoboxed to Integer in this array, and this helper overload
            // receives no parameter type array.
            Object[] params = new Object[]{borderView, topCornerRadius, bottomCornerRadius};
            com.huawei.hms.framework.common.ReflectionUtils.invokeStaticMethod("com.hihonor.android.view.ViewEx",
                    "setBlurCornerRadius", params);
        }
    }

    public static void setBlurEnabled(View borderView, boolean blurEnableFlag) {
        LogUtil.i(TAG, "setBlurEnabled: ");

        if (!RomVersionUtil.isNewHonorApi()) {
            ViewEx.setBlurEnabled(borderView, blurEnableFlag);
        } else {
            Object[] params = new Object[]{borderView, blurEnableFlag};
            com.huawei.hms.framework.common.ReflectionUtils.invokeStaticMethod("com.hihonor.android.view.ViewEx",
                    "setBlurEnabled", params);
        }
    }
}
