/*
 * Reads ROM version numbers and device identifiers from either the Huawei BuildEx classes or the
 * Honor Build classes, chosen by RomVersionUtil.isNewHonorApi. Version numbers are public static
 * int fields read through getMagicUIVersion, which turns any Exception into -1. On the Honor side,
 * strings come through ReflectionUtils, with a missing value giving "". Otherwise they come from
 * BuildEx directly.
 */
package com.huawei.intelligent.component.library.platform.utils;

import androidx.annotation.Keep;

import com.huawei.android.os.BuildEx;
import com.huawei.intelligent.component.library.base.util.LogUtil;

@Keep
public class RomUtil {
    public static final String TAG = "RomUtil";
    public static final int INVALID_VALUE = -1;

    /**
     * Gives the EMUI SDK level or the Honor MAGIC_SDK_INT value, either of which may be -1 when
     * the field cannot be read.
     */
    public static int getSDKInt() {
        return !RomVersionUtil.isNewHonorApi() ? getCurrentHwUIVersion() : getCurrentMagicUIVersion();
    }

    public static boolean isEqualsOrMoreThanMagic60() {
        int currentMagicUIVersion = getCurrentMagicUIVersion();
        // An unreadable version on either side gives false, so -1 is never compared as a real
        // version.
        if (currentMagicUIVersion == -1) {
            return false;
        }
        int magicUI60Version = getMagicUI60Version();
        if (magicUI60Version == -1) {
            return false;
        }
        return currentMagicUIVersion >= magicUI60Version;
    }

    public static String getUuid() {
        String udid;
        if (!RomVersionUtil.isNewHonorApi()) {
            udid = BuildEx.getUDID();
        } else {
            // Calls the Honor Build class's no-argument getUDID by name. A missing class or
            // method, or a null result, becomes an empty string.
            Object result = ReflectionUtils.invokeStaticMethod(getBuildClassName(), "getUDID");
            udid = result != null ? (String) result : "";
        }
        return udid;
    }

    public static String getBuildExVersion() {
        String emuiVersion = BuildEx.EMUI_VERSION;
        if (RomVersionUtil.isNewHonorApi()) {
            Object magicVersion = ReflectionUtils.getStaticFieldObj(getBuildClassName(), "MAGIC_VERSION");
            if (magicVersion != null) {
                return (String) magicVersion;
            }
            return "";
        }
        return emuiVersion;
    }

    public static int getCurrentMagicUIVersion() {
        return getMagicUIVersion("com.hihonor.android.os.Build$VERSION", "MAGIC_SDK_INT");
    }

    public static int getCurrentHwUIVersion() {
        return getMagicUIVersion("com.huawei.android.os.BuildEx$VERSION", "EMUI_SDK_INT");
    }

    public static String getBuildClassName() {
        return !RomVersionUtil.isNewHonorApi() ? "com.huawei.android.os.BuildEx" : "com.hihonor.android.os.Build";
    }

    public static int getMagicUI60Version() {
        return getMagicUIVersion("com.hihonor.android.os.Build$VERSION_CODES", "MAGIC_6_0");
    }

    /**
     * getField finds only public fields, inherited ones included. getInt ignores its argument for
     * a static field. Catching Exception also turns other failures, such as an instance or non-int
     * field, into -1.
     */
    public static int getMagicUIVersion(String className, String fieldName) {
        try {
            Class<?> cls = Class.forName(className);
            return cls.getField(fieldName).getInt(cls);
        } catch (IllegalAccessException e) {
            LogUtil.e(TAG, "getMagicUIVersion IllegalAccessException");
            return -1;
        } catch (ClassNotFoundException e) {
            LogUtil.e(TAG, "getMagicUIVersion ClassNotFoundException");
            return -1;
        } catch (NoSuchFieldException e) {
            LogUtil.e(TAG, "getMagicUIVersion NoSuchFieldException");
            return -1;
        } catch (Exception e) {
            LogUtil.e(TAG, "getMagicUIVersion Exception");
            return -1;
        }
    }
}
