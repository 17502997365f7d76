/*
 * Reads the extra config theme from a Configuration through one of two ConfigurationEx classes,
 * chosen by RomVersionUtil.isNewHonorApi().
 */
package com.huawei.intelligent.component.library.platform.utils;

import android.content.res.Configuration;

import androidx.annotation.Keep;

import com.huawei.android.content.res.ConfigurationEx;
import com.huawei.intelligent.component.library.base.util.LogUtil;

@Keep
public class ConfigurationExUtil {

    public static final String TAG = "ConfigurationExUtil";

    public static int getExtraConfigTheme(Configuration configuration) {
        LogUtil.i(TAG, "getExtraConfigTheme: ");
        if (!RomVersionUtil.isNewHonorApi()) {
            return new ConfigurationEx(configuration).getExtraConfigTheme();
        } else {
            // On this branch the wrapper is built by reflection, using the constructor that takes
            // a single Configuration.
            Object configurationEx = ReflectionUtils.getObjectByConstructor(
                    "com.hihonor.android.content.res.ConfigurationEx",
                    new Class[]{Configuration.class}, new Object[]{configuration});
            // Calls getExtraConfigTheme on that object by name, passing new Object[]{null} as its
            // arguments.
            Object ret = ReflectionUtils.invokeObjectMethod(configurationEx,
                                                            "com.hihonor.android.content.res.ConfigurationEx", "getExtraConfigTheme", new Object[]{null});
            if (null != ret) {
                return (int)ret;
            }
        }
        // Reached only when the reflective path returns null; the other branch returns its value
        // directly.
        return -1;
    }
}
