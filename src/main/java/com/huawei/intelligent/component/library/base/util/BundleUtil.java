package com.huawei.intelligent.component.library.base.util;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.Logger;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * BundleUtil
 */
@Keep
public class BundleUtil {
    public static final String TAG = "BundleUtil";

    /**
     * bundle是否合法
     *
     * @param bundle Bundle
     * @param key Key
     * @return boolean
     */
    public static boolean isBundleLegal(Bundle bundle, String key) {
        // Returns false and logs the reason for a null bundle, a null key, or an absent key. A key
        // that is present with a null value passes.
        if (bundle == null) {
            Logger.error(TAG, "bundle is null");
            return false;
        }
        if (key == null) {
            Logger.error(TAG, "key is null");
            return false;
        }
        if (!bundle.containsKey(key)) {
            Logger.error(TAG, "bundle dose not contain key");
            return false;
        }
        return true;
    }

    /**
     * 从bundle中获取参数
     *
     * @param bundle Bundle
     * @param key Key
     * @return int
     */
    public static int bundleGetInt(Bundle bundle, String key) {
        if (!isBundleLegal(bundle, key)) {
            Logger.error(TAG, "bundleGetInt error");
            return -1;
        }
        // -1 is returned both for a failed check and when the value is not an int, so it cannot be
        // told apart from a stored -1.
        return bundle.getInt(key, -1);
    }

    /**
     * 从bundle中获取参数
     *
     * @param bundle Bundle
     * @param key Key
     * @return String
     */
    public static String bundleGetString(Bundle bundle, String key) {
        if (!isBundleLegal(bundle, key)) {
            Logger.error(TAG, "bundleGetString error");
            return "";
        }
        // The default "" also comes back when the key holds null or a non-String value.
        return bundle.getString(key, "");
    }

    /**
     * 从bundle中获取参数
     *
     * @param bundle Bundle
     * @param key Key
     * @return boolean
     */
    public static boolean bundleGetBoolean(Bundle bundle, String key) {
        if (!isBundleLegal(bundle, key)) {
            Logger.error(TAG, "bundleGetBoolean error");
            return false;
        }
        // False covers a missing key, a wrong type, and a stored false alike.
        return bundle.getBoolean(key, false);
    }

    /**
     * bundleGetParcelable
     *
     * @param bundle Bundle
     * @param key Key
     * @return Bitmap
     */
    public static Bitmap bundleGetParcelable(Bundle bundle, String key) {
        if (!isBundleLegal(bundle, key)) {
            Logger.error(TAG, "bundleGetParcelable error");
            return null;
        }
        // The type is inferred from the return type, so the value under the key must be a Bitmap.
        return bundle.getParcelable(key);
    }

    /**
     * bundleGetIbinder
     *
     * @param bundle Bundle
     * @param key Key
     * @return IBinder
     */
    public static IBinder bundleGetIbinder(Bundle bundle, String key) {
        if (!isBundleLegal(bundle, key)) {
            Logger.error(TAG, "bundleGetIbinder error");
            return null;
        }
        return bundle.getBinder(key);
    }

    /**
     * bundleGetSerializable
     *
     * @param bundle Bundle
     * @param key Key
     * @return Serializable
     */
    public static Serializable bundleGetSerializable(Bundle bundle, String key) {
        if (!isBundleLegal(bundle, key)) {
            Logger.error(TAG, "bundleGetSerializable error");
            return null;
        }
        return bundle.getSerializable(key);
    }

    /**
     * bundleGetStringArrayList
     *
     * @param bundle Bundle
     * @param key Key
     * @return ArrayList of String
     */
    public static ArrayList<String> bundleGetStringArrayList(Bundle bundle, String key) {
        if (!isBundleLegal(bundle, key)) {
            Logger.error(TAG, "bundleGetStringArrayList error");
            return null;
        }
        ArrayList<String> retArrayList = null;
        // Only ArrayIndexOutOfBoundsException from reading the bundle is turned into null. Other
        // exceptions propagate.
        try {
            retArrayList = bundle.getStringArrayList(key);
        } catch (ArrayIndexOutOfBoundsException e) {
            Logger.error(TAG, "bundleGetStringArrayList OutOfBounds");
        }
        return retArrayList;
    }

    /**
     * 从bundle中获取参数
     *
     * @param bundle Bundle
     * @param key Key
     * @return Object
     */
    public static Object bundleGet(Bundle bundle, String key) {
        if (!isBundleLegal(bundle, key)) {
            Logger.error(TAG, "bundleGet error");
            return null;
        }
        // Returns the raw stored value, which may itself be null.
        return bundle.get(key);
    }

    /**
     * 从bundle中获取参数
     *
     * @param bundle Bundle
     * @param key Key
     * @param defaultIntValue DefaultIntValue
     * @return int
     */
    public static int bundleGetInt(Bundle bundle, String key, int defaultIntValue) {
        if (!isBundleLegal(bundle, key)) {
            Logger.error(TAG, "bundleGetInt error");
            return defaultIntValue;
        }
        // Same as bundleGetInt above, but the caller picks the value returned on every failure.
        return bundle.getInt(key, defaultIntValue);
    }

    /**
     * 从bundle中获取参数
     *
     * @param bundle Bundle
     * @param key Key
     * @param defaultStringValue DefaultStringValue
     * @return String
     */
    public static String bundleGetString(Bundle bundle, String key, String defaultStringValue) {
        if (!isBundleLegal(bundle, key)) {
            Logger.error(TAG, "bundleGetString error");
            return defaultStringValue;
        }
        return bundle.getString(key, defaultStringValue);
    }

    /**
     * 从bundle中获取参数
     *
     * @param bundle Bundle
     * @param key Key
     * @return int[]
     */
    public static int[] bundleGetIntArray(Bundle bundle, String key) {
        if (!isBundleLegal(bundle, key)) {
            Logger.warn(TAG, "bundleGetIntArray error");
            // A failed check gives an empty array rather than null. getIntArray can still return
            // null when the key maps to null or to a non-int[] value.
            int[] arrayEmpty = {};
            return arrayEmpty;
        }
        try {
            return bundle.getIntArray(key);
        } catch (ArrayIndexOutOfBoundsException e) {
            Logger.warn(TAG, "bundleGetIntArray ArrayIndexOutOfBoundsException");
            int[] arrayEmpty = {};
            return arrayEmpty;
        }
    }
}
