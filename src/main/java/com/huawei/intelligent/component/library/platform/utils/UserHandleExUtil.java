/*
 * Supplies user-ID constants and lookups through one of two paths chosen by
 * RomVersionUtil.isNewHonorApi(). Off the Honor path, the field getters return fixed literals, and
 * getUserId and myUserId call the Huawei UserHandleEx. On the Honor path, each method reads a
 * static field or calls a static method of the Honor UserHandleEx reflectively, and when the
 * result is null it logs and falls back to -1, or to false for getMuEnabled.
 */
package com.huawei.intelligent.component.library.platform.utils;

import androidx.annotation.Keep;

import com.huawei.android.os.UserHandleEx;
import com.huawei.intelligent.component.library.base.util.LogUtil;

/**
 * 该类包含各种用于确定用户和用户的ID的方法和常量
 */
@Keep
public class UserHandleExUtil {
    public static final String TAG = "UserHandleExUtil";

    /**
     * 该值用于表示所有授权的用户
     *
     * @return 用户ID
     */
    public static int getUserAll() {
        LogUtil.i(TAG, "getUserAll: ");
        if (!RomVersionUtil.isNewHonorApi()) {
            // Fixed value here; no platform read happens on this path.
            return -1;
        } else {
            Object fieldValue = ReflectionUtils
                    .getStaticFieldObj("com.hihonor.android.os.UserHandleEx", "USER_ALL");
            if (fieldValue != null) {
                // Unboxing cast: the reflected value must be an Integer, otherwise a
                // ClassCastException propagates because nothing here catches it.
                return (int) fieldValue;
            }
            LogUtil.e(TAG, "getUserAll null");
            return -1;
        }
    }

    /**
     * 该值用于表示当前用户
     *
     * @return 用户ID
     */
    public static int getUserCurrent() {
        LogUtil.i(TAG, "getUserCurrent: ");
        if (!RomVersionUtil.isNewHonorApi()) {
            // This path returns -2, while a failed Honor read below returns -1, so the two paths
            // disagree on the fallback.
            return -2;
        } else {
            Object fieldValue = ReflectionUtils
                    .getStaticFieldObj("com.hihonor.android.os.UserHandleEx", "USER_CURRENT");
            if (fieldValue != null) {
                return (int) fieldValue;
            }
            LogUtil.e(TAG, "USER_CURRENT null");
            return -1;
        }
    }

    /**
     * 该值总是表示拥有操作系统的用户
     *
     * @return 用户ID
     */
    public static int getUserOwner() {
        LogUtil.i(TAG, "getUserOwner: ");
        if (!RomVersionUtil.isNewHonorApi()) {
            // getUserOwner and getUserSystem both return 0 on this path, but each reads its own
            // field on the Honor path.
            return 0;
        } else {
            Object fieldValue = ReflectionUtils
                    .getStaticFieldObj("com.hihonor.android.os.UserHandleEx", "USER_OWNER");
            if (fieldValue != null) {
                return (int) fieldValue;
            }
            LogUtil.e(TAG, "USER_OWNER null");
            return -1;
        }
    }

    /**
     * 该值总是表示拥有系统进程的用户
     *
     * @return 用户ID
     */
    public static int getUserSystem() {
        LogUtil.i(TAG, "getUserSystem: ");
        if (!RomVersionUtil.isNewHonorApi()) {
            return 0;
        } else {
            Object fieldValue = ReflectionUtils
                    .getStaticFieldObj("com.hihonor.android.os.UserHandleEx", "USER_SYSTEM");
            if (fieldValue != null) {
                return (int) fieldValue;
            }
            LogUtil.e(TAG, "USER_SYSTEM null");
            return -1;
        }
    }

    /**
     * 用于启用多用户的标志。
     *
     * @return 用于启用多用户的标志
     */
    public static boolean getMuEnabled() {
        LogUtil.i("UserHandleExUtil", "getMuEnabled: ");
        if (!RomVersionUtil.isNewHonorApi()) {
            // Multi-user is reported as enabled here, while a failed Honor read reports false.
            return true;
        } else {
            Object fieldValue = ReflectionUtils
                    .getStaticFieldObj("com.hihonor.android.os.UserHandleEx", "MU_ENABLED");
            if (fieldValue != null) {
                return (boolean) fieldValue;
            }
            LogUtil.e("UserHandleExUtil", "MU_ENABLED null");
            return false;
        }
    }

    /**
     * 根据用户handle获取用户id
     *
     * @param userHandle 用户handle
     * @return 用户id
     */
    public static int getUserId(int userHandle) {
        LogUtil.i("UserHandleExUtil", "getUserId: ");
        if (!RomVersionUtil.isNewHonorApi()) {
            // Unlike the field getters, this path delegates to the Huawei UserHandleEx instead of
            // returning a literal.
            return UserHandleEx.getUserId(userHandle);
        } else {
            Object object = ReflectionUtils
                    .invokeStaticMethod("com.hihonor.android.os.UserHandleEx", "getUserId", userHandle);
            if (object != null) {
                return (int) object;
            }
            LogUtil.e("UserHandleExUtil", "getUserId null");
            return -1;
        }

    }

    /**
     * 每个用户的app Id 范围
     *
     * @return app ID范围
     */
    public static int getPerUserRange() {
        LogUtil.i("UserHandleExUtil", "getPerUserRange: ");
        if (!RomVersionUtil.isNewHonorApi()) {
            // Fixed range on this path; on the Honor path it comes from PER_USER_RANGE, and a
            // failed read gives -1.
            return 100000;
        } else {
            Object fieldValue = ReflectionUtils
                    .getStaticFieldObj("com.hihonor.android.os.UserHandleEx", "PER_USER_RANGE");
            if (fieldValue != null) {
                return (int) fieldValue;
            }
            LogUtil.e("UserHandleExUtil", "PER_USER_RANGE null");
            return -1;
        }
    }

    /**
     * 方法获取的是当前进程的用户ID
     *
     * @return 用户ID
     */
    public static int myUserId() {
        LogUtil.i("UserHandleExUtil", "myUserId: ");
        if (!RomVersionUtil.isNewHonorApi()) {
            return UserHandleEx.myUserId();
        } else {
            // Invoked with no arguments; a null result gives -1, the same value used for failed
            // reads elsewhere in this class.
            Object object = ReflectionUtils.invokeStaticMethod("com.hihonor.android.os.UserHandleEx", "myUserId");
            if (object != null) {
                return (int) object;
            }
            LogUtil.e("UserHandleExUtil", "myUserId null");
            return -1;
        }

    }
}
