package com.huawei.intelligent.component.library.platform.utils;

import androidx.annotation.Keep;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * 获取设备信息和环境 接口
 */
@Keep
public class SystemPropertiesExUtil {
    public static final String TAG = SystemPropertiesExUtil.class.getSimpleName();

    /**
     * 获取字符串
     *
     * @param property property
     * @return 字符串
     */
    public static String get(String property) {
        // Routing follows the flag fixed in RomVersionUtil. When it is false, the Huawei
        // SystemPropertiesEx is called directly; when true, the hihonor one is called by
        // reflection. getInt tests the flag the other way round but routes the same way.
        if (!RomVersionUtil.isNewHonorApi()) {
            return SystemPropertiesEx.get(property);
        } else {
            return getNonHw(property);
        }
    }

    /**
     * 获取布尔值
     *
     * @param property property
     * @param defaultval defaultval
     * @return defaultval
     */
    public static boolean getBoolean(String property, boolean defaultval) {
        if (!RomVersionUtil.isNewHonorApi()) {
            return SystemPropertiesEx.getBoolean(property, defaultval);
        } else {
            return getBooleanNonHw(property, defaultval);
        }
    }

    /**
     * 获取int值
     *
     * @param property property
     * @param defaultval defaultval
     * @return defaultval
     */
    public static int getInt(String property, int defaultval) {
        if (RomVersionUtil.isNewHonorApi()) {
            return getIntNonHw(property, defaultval);
        } else {
            return SystemPropertiesEx.getInt(property, defaultval);
        }
    }

    /**
     * 获取字符串
     *
     * @param property property
     * @return property property
     */
    public static String getNonHw(String property) {
        Object object = ReflectionUtils
                .invokeStaticMethod("com.hihonor.android.os.SystemPropertiesEx", "get", property);
        // A null result, whether from the reflective call or from the method itself, becomes ""
        // rather than null.
        if (object != null) {
            return (String) object;
        }
        LogUtil.e(TAG, "get null");
        return "";
    }

    /**
     * 获取String 默认值
     *
     * @param property property
     * @param defaultValue defaultValue
     * @return 默认值
     */
    public static String get(String property, String defaultValue) {
        if (!RomVersionUtil.isNewHonorApi()) {
            return SystemPropertiesEx.get(property, defaultValue);
        } else {
            return getNonHw(property, defaultValue);
        }
    }

    /**
     * getNonHw
     *
     * @param property property
     * @param defaultValue defaultValue
     * @return property property
     */
    public static String getNonHw(String property, String defaultValue) {
        Object object = ReflectionUtils
                .invokeStaticMethod("com.hihonor.android.os.SystemPropertiesEx", "get", property, defaultValue);
        if (object != null) {
            return (String) object;
        }
        // On failure this returns defaultValue.
        LogUtil.e(TAG, "get def null");
        return defaultValue;
    }

    /**
     * getBooleanNonHw
     *
     * @param property property
     * @param defaultval defaultval
     * @return defaultval
     */
    public static boolean getBooleanNonHw(String property, boolean defaultval) {
        Object object = ReflectionUtils
                .invokeStaticMethod("com.hihonor.android.os.SystemPropertiesEx", "getBoolean",
                        property, defaultval);
        if (object != null) {
            // Unboxed from the Boolean returned by the hihonor method.
            return (Boolean) object;
        }
        LogUtil.e(TAG, "getBoolean null");
        // On failure this returns defaultval.
        return defaultval;
    }

    /**
     * getIntNonHw
     *
     * @param property property
     * @param defaultval defaultval
     * @return defaultval
     */
    public static int getIntNonHw(String property, int defaultval) {
        Object object = ReflectionUtils
                .invokeStaticMethod("com.hihonor.android.os.SystemPropertiesEx", "getInt",
                        property, defaultval);
        if (object != null) {
            return (Integer) object;
        }
        LogUtil.e(TAG, "getInt null");
        // On failure this returns defaultval.
        return defaultval;
    }
}
