/*
 * Answers EMUI and Magic version questions by reading public static int fields from platform Build
 * classes through reflection, and answers them for the Honor API case from one cached flag.
 * getStaticField does every lookup and turns any failure into INVALID_VALUE;
 * getCurrentHwUIVersion, getCurrentMagicUIVersion and getMagicUI42Version each wrap one class and
 * field pair. The isNewHonorApi field is computed once during class initialization from RomUtil
 * and isOverseaMagic42. Every isLessThan* and isMoreThan* check consults that flag first and
 * returns a fixed answer before reading anything. Otherwise it compares a fresh EMUI_SDK_INT read
 * against one of the EMUI_* constants.
 */
package com.huawei.intelligent.component.library.platform.utils;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.lang.reflect.Field;

import unnamed.LogMessageBuilder;

/**
 * 校验ROM版本号的类, 通过反射的方式获取SDK内部的静态变量值.
 */
@Keep
public class RomVersionUtil {
    /**
     * TAG is not a compile-time constant, so its textual position matters: it is declared above
     * isNewHonorApi, whose initializer can reach getStaticField's error logging during class
     * initialization, and so TAG is already set by then.
     */
    public static final String TAG = RomVersionUtil.class.getSimpleName();

    /**
     * getStaticField returns this on any failure. Because -1 is below every EMUI_* constant, a
     * failed EMUI read makes the non-Honor isLessThan* checks return true and the isMoreThan*
     * checks return false.
     */
    public static final int INVALID_VALUE = -1;

    /**
     * EMUI3.1, 对应的 EMUI_SDK_INT = 8
     */
    public static final int EMUI_3_1 = 8;

    /**
     * EMUI4.0, 对应的 EMUI_SDK_INT = 9
     */
    public static final int EMUI_4_0 = 9;

    /**
     * EMUI4.1, 对应的 EMUI_SDK_INT = 10
     */
    public static final int EMUI_4_1 = 10;

    /**
     * EMUI5.0, 对应的 EMUI_SDK_INT = 11
     */
    public static final int EMUI_5_0 = 11;

    /**
     * EMUI6.0, 对应的 EMUI_SDK_INT = 14
     */
    public static final int EMUI_6_0 = 14;

    /**
     * EMUI8.0.1, 对应的 EMUI_SDK_INT = 15
     */
    public static final int EMUI_8_0_1 = 15;

    /**
     * EMUI8.2, 对应的 EMUI_SDK_INT = 16
     */
    public static final int EMUI_8_2 = 16;

    /**
     * EMUI9.0, 对应的 EMUI_SDK_INT = 17
     */
    public static final int EMUI_9_0 = 17;

    /**
     * EMUI9.1, 对应的 EMUI_SDK_INT = 19
     */
    public static final int EMUI_9_1 = 19;

    /**
     * EMUI9.1.1, 对应的 EMUI_SDK_INT = 20
     */
    public static final int EMUI_9_1_1 = 20;

    /**
     * EMUI10.0, 对应的 EMUI_SDK_INT = 21
     */
    public static final int EMUI_10_0 = 21;

    /**
     * EMUI10.1, 对应的 EMUI_SDK_INT = 23
     */
    public static final int EMUI_10_1 = 23;

    /**
     * EMUI11.0, 对应的 EMUI_SDK_INT = 25
     */
    public static final int EMUI_11_0 = 25;

    /**
     * EMUI11.0.1, 对应的 EMUI_SDK_INT = 26
     */
    public static final int EMUI_11_0_1 = 26;

    /**
     * EMUI11.1, 对应的 EMUI_SDK_INT = 27
     */
    public static final int EMUI_11_1 = 27;

    /**
     * EMUI12.0 Beta版本, 对应的 EMUI_SDK_INT = 29
     */
    public static final int EMUI_12_0_TEMP = 29;

    /**
     * Class names are resolved with Class.forName. The Huawei VERSION class supplies EMUI_SDK_INT,
     * the Huawei VERSION_CODES class supplies MAGIC_4_2, and the Honor VERSION class supplies
     * MAGIC_SDK_INT.
     */
    public static final String HWCALSS_VERSION = "com.huawei.android.os.BuildEx$VERSION";
    public static final String HWCALSS_VERSION_CODES = "com.huawei.android.os.BuildEx$VERSION_CODES";
    public static final String HHCALSS_VERSION = "com.hihonor.android.os.Build$VERSION";

    // 标识是否调用com.hihonor接口
    public static boolean isNewHonorApi = RomUtil.isEqualsOrMoreThanMagic60() || isOverseaMagic42();

    /**
     * 通过className和fieldName获取静态变量值
     *
     * @param className String
     * @param fieldName String
     * @return int
     */
    public static int getStaticField(String className, String fieldName) {
        // One catch chain turns every failure into INVALID_VALUE: a missing class, a missing
        // field, an inaccessible field or any other exception. Callers therefore never see an
        // exception and only have to test for -1.
        try {
            Class<?> clazz = Class.forName(className);
            // getField finds public fields only, including inherited ones, so a non-public field
            // ends in NoSuchFieldException.
            Field field = clazz.getField(fieldName);
            // For a static field the receiver argument is ignored. getInt also widens byte, short
            // and char fields; any other field type, or a non-static field, throws
            // IllegalArgumentException, which the final catch handles.
            return field.getInt(clazz);
        } catch (IllegalAccessException exception) {
            LogUtil.e(TAG, "getStaticField IllegalAccessException");
        } catch (ClassNotFoundException exception) {
            LogUtil.e(TAG, "getStaticField ClassNotFoundException");
        } catch (NoSuchFieldException exception) {
            LogUtil.e(TAG, "getStaticField NoSuchFieldException");
        } catch (Exception exception) {
            LogUtil.e(TAG, "getStaticField Exception");
        }
        return INVALID_VALUE;
    }

    /**
     * 判断magic的当前版本和42版本号是否一致
     *
     * @return boolean 一致返回true,不一致返回false
     */
    public static boolean isEqualsMagic42() {
        // Both reads are checked for -1 separately, so two failed lookups can't compare equal as
        // -1 == -1 and report a match.
        int version = getCurrentMagicUIVersion();
        if (version == INVALID_VALUE) {
            return false;
        }
        int magic42 = getMagicUI42Version();
        if (magic42 == INVALID_VALUE) {
            return false;
        }
        // For example, MAGIC_SDK_INT 30 and MAGIC_4_2 30 give true, and 31 against 30 gives false.
        return version == magic42;
    }

    /**
     * 小于EMUI10.0
     *
     * @return true表示小于EMUI10.0，否则大于等于EMUI10.0
     */
    public static boolean isLessThanEMUI100() {
        // On the Honor API path all isLessThan* checks return false and all isMoreThan* checks
        // return true without reading EMUI_SDK_INT, so such devices count as newer than every
        // listed EMUI level.
        if (isNewHonorApi()) {
            return false;
        }
        // Strict comparison: EMUI_SDK_INT 21 gives false and 20 gives true. A failed read (-1)
        // also gives true.
        return getCurrentHwUIVersion() < EMUI_10_0;
    }

    /**
     * 小于EMUI10.1
     *
     * @return true表示小于EMUI10.1，否则大于等于EMUI10.1
     */
    public static boolean isLessThanEMUI101() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() < EMUI_10_1;
    }

    /**
     * 小于EMUI11.0
     *
     * @return true表示小于EMUI11.0，否则大于等于EMUI11.0
     */
    public static boolean isLessThanEMUI110() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() < EMUI_11_0;
    }

    /**
     * 小于EMUI11.0.1
     *
     * @return true表示小于EMUI11.0.1，否则大于等于EMUI11.0.1
     */
    public static boolean isLessThanEMUI1101() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() < EMUI_11_0_1;
    }

    /**
     * 小于EMUI11.1
     *
     * @return true表示小于EMUI11.1，否则大于等于EMUI11.1
     */
    public static boolean isLessThanEMUI111() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() < EMUI_11_1;
    }

    /**
     * 小于EMUI12.0
     *
     * @return true表示小于EMUI12.0，否则大于等于EMUI12.0
     */
    public static boolean isLessThanEMUI120Temp() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() < EMUI_12_0_TEMP;
    }

    /**
     * 小于EMUI3.1
     *
     * @return true表示小于EMUI3.1，否则大于等于EMUI3.1
     */
    public static boolean isLessThanEMUI31() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() < EMUI_3_1;
    }

    /**
     * 小于EMUI4.0
     *
     * @return true表示小于EMUI4.0，否则大于等于EMUI4.0
     * @see #isLessThanEMUI31()
     */
    public static boolean isLessThanEMUI40() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() < EMUI_4_0;
    }

    /**
     * 小于EMUI 4.1
     *
     * @return true表示小于EMUI4.1，否则大于等于EMUI4.1
     */
    public static boolean isLessThanEMUI41() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() < EMUI_4_1;
    }

    /**
     * 小于EMUI5.0
     *
     * @return true表示小于EMUI5.0，否则大于等于EMUI5.0
     */
    public static boolean isLessThanEMUI50() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() < EMUI_5_0;
    }

    /**
     * 小于EMUI6.0
     *
     * @return true表示小于EMUI6.0，否则大于等于EMUI6.0
     */
    public static boolean isLessThanEMUI60() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() < EMUI_6_0;
    }

    /**
     * 小于EMUI8.0.1
     *
     * @return true表示小于EMUI8.0.1，否则大于等于EMUI8.0.1
     */
    public static boolean isLessThanEMUI80() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() < EMUI_8_0_1;
    }

    /**
     * 大于EMUI8.0.1及以上版本
     *
     * @return true表示大于EMUI8.0.1，否则小于等于EMUI8.0.1
     */
    public static boolean isMoreThanEMUI80() {
        // Performs the same comparison as isMoreThanEMUI801: strictly greater than EMUI_8_0_1
        // (15), so 15 gives false and 16 gives true.
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > EMUI_8_0_1;
    }

    /**
     * 大于EMUI8.0.1及以上版本
     *
     * @return true表示大于EMUI8.0.1，否则小于等于EMUI8.0.1
     */
    public static boolean isMoreThanEMUI801() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > EMUI_8_0_1;
    }

    /**
     * 小于EMUI8.0.1
     *
     * @return true表示小于EMUI8.0.1，否则大于等于EMUI8.0.1
     */
    public static boolean isLessThanEMUI801() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() < EMUI_8_0_1;
    }

    /**
     * 小于EMUI9.0
     *
     * @return true表示小于EMUI9.0，否则大于等于EMUI9.0
     */
    public static boolean isLessThanEMUI90() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() < EMUI_9_0;
    }

    /**
     * 小于EMUI9.1
     *
     * @return true表示小于EMUI9.1，否则大于等于EMUI9.1
     */
    public static boolean isLessThanEMUI91() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() < EMUI_9_1;
    }

    /**
     * 大于EMUI6.0
     *
     * @return true表示大于EMUI6.0，否则小于等于EMUI6.0
     */
    public static boolean isMoreThanEMUI60() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > EMUI_6_0;
    }

    /**
     * 大于EMUI5.0
     *
     * @return true表示大于EMUI5.0，否则小于等于EMUI5.0
     */
    public static boolean isMoreThanEMUI50() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > EMUI_5_0;
    }

    /**
     * 大于EMUI4.1
     *
     * @return true表示大于EMUI4.1，否则小于等于EMUI4.1
     */
    public static boolean isMoreThanEMUI41() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > EMUI_4_1;
    }

    /**
     * 大于EMUI4.0
     *
     * @return true表示大于EMUI4.0，否则小于等于EMUI4.0
     */
    public static boolean isMoreThanEMUI40() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > EMUI_4_0;
    }

    /**
     * 大于EMUI3.1
     *
     * @return true表示大于EMUI3.1，否则小于等于EMUI3.1
     */
    public static boolean isMoreThanEMUI31() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > EMUI_3_1;
    }

    /**
     * 大于等于EMUI8.0.1
     *
     * @return true表示大于等于EMUI8.0.1，否则小于EMUI8.0.1
     */
    public static boolean isMoreThanOrEqualEMUI801() {
        if (isNewHonorApi()) {
            return true;
        }
        // Unlike isMoreThanEMUI801, 15 itself gives true here, while a failed read (-1) gives
        // false.
        return getCurrentHwUIVersion() >= EMUI_8_0_1;
    }

    /**
     * 大于等于EMUI9.0
     *
     * @return true表示大于等于EMUI9.0， 否则小于EMUI9.0
     */
    public static boolean isMoreThanOrEqualEMUI90() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() >= EMUI_9_0;
    }

    /**
     * 小于等于EMUI8.2
     *
     * @return true表示小于等于EMUI8.2，否则大于EMUI8.2
     */
    public static boolean isLessThanOrEqualEMUI82() {
        if (isNewHonorApi()) {
            return false;
        }
        // Inclusive bound: EMUI_SDK_INT 16 gives true and 17 gives false. A failed read (-1) gives
        // true.
        return getCurrentHwUIVersion() <= EMUI_8_2;
    }

    /**
     * 小于等于EMUI9.1.1
     *
     * @return true表示小于等于EMUI9.1.1，否则大于EMUI9.1.1
     */
    public static boolean isLessThanOrEqualEMUI911() {
        if (isNewHonorApi()) {
            return false;
        }
        return getCurrentHwUIVersion() <= EMUI_9_1_1;
    }

    /**
     * 大于等于EMUI10.0及以上版本
     *
     * @return true表示大于等于EMUI10.0，否则小于EMUI10.0
     */
    public static boolean isMoreThanOrEqualEMUI100() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() >= EMUI_10_0;
    }

    /**
     * 大于等于EMUI10.1及以上版本
     *
     * @return true表示大于等于EMUI10.1，否则小于EMUI10.1
     */
    public static boolean isMoreThanOrEqualEMUI101() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() >= EMUI_10_1;
    }

    /**
     * 大于等于EMUI11.0及以上版本
     *
     * @return true表示大于等于EMUI11.0，否则小于EMUI11.0
     */
    public static boolean isMoreThanOrEqualEMUI110() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() >= EMUI_11_0;
    }

    /**
     * 大于等于EMUI11.0.1及以上版本
     *
     * @return true表示大于等于EMUI11.0.1，否则小于EMUI11.0.1
     */
    public static boolean isMoreThanOrEqualEMUI1101() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() >= EMUI_11_0_1;
    }

    /**
     * 大于等于EMUI11.1及以上版本
     *
     * @return true表示大于等于EMUI11.1，否则小于EMUI11.1
     */
    public static boolean isMoreThanOrEqualEMUI111() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() >= EMUI_11_1;
    }

    /**
     * 大于EMUI12.0
     *
     * @return true表示大于EMUI12.0, 否则小于等于EMUI12.0
     */
    public static boolean isMoreThanEMUI120Temp() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > EMUI_12_0_TEMP;
    }

    /**
     * 大于EMUI10.0及以上版本
     *
     * @return true表示大于EMUI10.0，否则小于等于EMUI10.0
     */
    public static boolean isMoreThanEMUI100() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > EMUI_10_0;
    }

    /**
     * 大于EMUI10.1及以上版本
     *
     * @return true表示大于EMUI10.1，否则小于等于EMUI10.1
     */
    public static boolean isMoreThanEMUI101() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > EMUI_10_1;
    }

    /**
     * 大于EMUI11.0及以上版本
     *
     * @return true表示大于EMUI11.0，否则小于等于EMUI11.0
     */
    public static boolean isMoreThanEMUI110() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > EMUI_11_0;
    }

    /**
     * 大于EMUI11.0.1及以上版本
     *
     * @return true表示大于EMUI11.0.1，否则小于等于EMUI11.0.1
     */
    public static boolean isMoreThanEMUI1101() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > EMUI_11_0_1;
    }

    /**
     * 大于EMUI11.1及以上版本
     *
     * @return true表示大于EMUI11.1，否则小于等于EMUI11.1
     */
    public static boolean isMoreThanEMUI111() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > EMUI_11_1;
    }

    /**
     * 大于EMUI9.0及以上版本
     *
     * @return true表示大于EMUI9.0，否则小于等于EMUI9.0
     */
    public static boolean isMoreThanEMUI90() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > EMUI_9_0;
    }

    /**
     * 大于EMUI9.1及以上版本
     *
     * @return true表示大于EMUI9.1，否则小于等于EMUI9.1
     */
    public static boolean isMoreThanEMUI91() {
        if (isNewHonorApi()) {
            return true;
        }
        return getCurrentHwUIVersion() > EMUI_9_1;
    }

    /**
     * 判断是否后去新的MagicApi
     *
     * @return true 获取的是MagicApi
     */
    public static boolean isNewHonorApi() {
        // Logs on every call, and every version check calls this, so each check writes one debug
        // line.
        LogUtil.d(TAG, LogMessageBuilder.start("[IS_NEW_HONOR_API]").append(isNewHonorApi).toString());
        // Returns the flag cached at class initialization; it is not re-evaluated unless the
        // public field is reassigned.
        return isNewHonorApi;
    }

    /**
     * 获取当前EMUI版本号
     *
     * @return EMUI版本号
     */
    public static int getCurrentHwUIVersion() {
        // Not cached: every call repeats the Class.forName and field lookup, so each comparison
        // method reflects once.
        return getStaticField(HWCALSS_VERSION, "EMUI_SDK_INT");
    }

    /**
     * 获取当前Magic版本号
     *
     * @return Magic版本号
     */
    public static int getCurrentMagicUIVersion() {
        return getStaticField(HHCALSS_VERSION, "MAGIC_SDK_INT");
    }

    /**
     * 获取Magic版本42号
     *
     * @return Magic版本42号
     */
    public static int getMagicUI42Version() {
        // Read from the Huawei VERSION_CODES class, while the current Magic version comes from the
        // Honor VERSION class.
        return getStaticField(HWCALSS_VERSION_CODES, "MAGIC_4_2");
    }

    /**
     * 是否海外Magic 42版本
     *
     * @return true表示海外Magic 42版本
     */
    public static boolean isOverseaMagic42() {
        // True only when both hold: the current MAGIC_SDK_INT equals MAGIC_4_2, and it also equals
        // 1. Any failed read makes isEqualsMagic42 false, so this also returns false.
        return isEqualsMagic42() && getCurrentMagicUIVersion() == 1;
    }
}
