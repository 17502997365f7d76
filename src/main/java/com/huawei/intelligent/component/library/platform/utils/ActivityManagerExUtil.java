/*
 * Returns the current user id from one of two ActivityManagerEx classes, chosen by
 * RomVersionUtil.isNewHonorApi().
 */
package com.huawei.intelligent.component.library.platform.utils;

import androidx.annotation.Keep;

import com.huawei.android.app.ActivityManagerEx;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * 兼容魔法版本api
 */
@Keep
public class ActivityManagerExUtil {

    public static final String TAG = "ActivityManagerExUtil";

    public static int getCurrentUser() {
        LogUtil.i(TAG, "getCurrentUser");
        if (!RomVersionUtil.isNewHonorApi()) {
            return ActivityManagerEx.getCurrentUser();
        }

        // Reflective call by class and method name with no arguments.
        Object ret = ReflectionUtils.invokeStaticMethod("com.hihonor.android.app.ActivityManagerEx",
                                                        "getCurrentUser");
        if (ret != null) {
            // The result is cast to Integer and unboxed.
            return (Integer)ret;
        } else {
            LogUtil.e(TAG, "getCurrentUser null");
            // -1 is returned only on this branch, when the reflective call yields null.
            return -1;
        }
    }
}
