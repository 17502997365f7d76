package com.huawei.intelligent.component.library.platform.utils;

import androidx.annotation.Keep;

import com.huawei.android.os.BuildEx;
import com.huawei.intelligent.component.library.base.util.LogUtil;

@Keep
public class RomUtil {
    public static final String TAG = "RomUtil";
    /**
     * Failure value of the version lookups. They return the literal -1, so changing this constant
     * alone changes nothing.
     */
    public static final int INVALID_VALUE = -1;

    public static int getSDKInt() {
        // Both branches return -1 when the version field cannot be read.
        return !RomVersionUtil.isNewHonorApi() ? getCurrentHwUIVersion() : getCurrentMagicUIVersion();
    }

    public static boolean isEqualsOrMoreThanMagic60() {
        // Both values are checked for -1 first; if both lookups failed, -1 >= -1 would otherwise
        // report 6.0 or later.
        int currentMagicUIVersion = getCurrentMagicUIVersion();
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
        String readNxtUdid;
        if (!RomVersionUtil.isNewHonorApi()) {
            readNxtUdid = BuildEx.getUDID();
        } else {
            // With no arguments, this looks up a no-argument getUDID. A failed lookup or a null
            // result gives an empty string.
            Object invokeStaticMethod = ReflectionUtils.invokeStaticMethod(getBuildClassName(), "getUDID");
            readNxtUdid = invokeStaticMethod != null ? (String) invokeStaticMethod : "";
        }
        return readNxtUdid;
    }

    public static String getBuildExVersion() {
        String str = BuildEx.EMUI_VERSION;
        if (RomVersionUtil.isNewHonorApi()) {
            Object staticFieldObj = ReflectionUtils.getStaticFieldObj(getBuildClassName(), "MAGIC_VERSION");
            if (staticFieldObj != null) {
                return (String) staticFieldObj;
            }
            return "";
        }
        return str;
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
     * getField finds only public fields, inherited ones included, and getInt ignores its target
     * for a static field. Every failure, including a field that is not an int, returns -1.
     */
    public static int getMagicUIVersion(String str, String str2) {
        try {
            Class<?> cls = Class.forName(str);
            return cls.getField(str2).getInt(cls);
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
