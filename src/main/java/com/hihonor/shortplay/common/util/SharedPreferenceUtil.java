/*
 * Static wrappers read, write, remove and clear values in named private SharedPreferences files,
 * opening the file through the supplied Context on every call. Every accessor first rejects a null
 * Context or an empty file name or key. In that case it returns the caller's default or does
 * nothing. It also catches and logs any exception, so a failed read yields the default. Writes go
 * through an Editor and are persisted with apply, except putString and clearAllSp, which use
 * commit. clearAllSp alone takes its Context from ContextHolder and wipes every file listed in
 * ALL_SP_NEED_CLEAR.
 */
package com.hihonor.shortplay.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Set;

/**
 * 本地化数据SharedPreference模型
 *
 */
public class SharedPreferenceUtil {
    public static final String SP_NAME_BASE = "sp_base";
    public static final String SP_NAME_PROTOCOL = "sp_protocol";
    public static final String SP_TEST = "sp_test";
    private static final String TAG = "SharedPreferenceUtil";

    /**
     * 需要进行重置的SP
     */
    public static final ArrayList<String> ALL_SP_NEED_CLEAR = new ArrayList<>();

    static {
        ALL_SP_NEED_CLEAR.add(SP_NAME_BASE);
        ALL_SP_NEED_CLEAR.add(SP_NAME_PROTOCOL);
        ALL_SP_NEED_CLEAR.add("sp_name_account");
        ALL_SP_NEED_CLEAR.add("sp_name_comm");
        ALL_SP_NEED_CLEAR.add("sp_name_permission");
    }

    /**
     * Holds the single instance, which the JVM creates only when this class is first loaded, so no
     * locking is needed to build it.
     */
    public static class SharedPreferenceHolder {
        private static final SharedPreferenceUtil sInstance = new SharedPreferenceUtil();

        private SharedPreferenceHolder() {
        }
    }

    /**
     * 构造函数
     */
    private SharedPreferenceUtil() {
    }

    /**
     * 获取SharedPreferenceUtil实例
     *
     * @return SharedPreferenceUtil实例
     */
    public static SharedPreferenceUtil getInstance() {
        // Every other member is static, so the returned object carries no state of its own.
        return SharedPreferenceHolder.sInstance;
    }

    /**
     * 清除指定SP
     */
    public static void clear(Context context, String spName) {
        if (context == null || TextUtils.isEmpty(spName)) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            if (sp != null) {
                // clear followed by apply empties the in-memory map at once and writes to disk in
                // the background, so this returns without waiting for the file.
                sp.edit().clear().apply();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "clear error", e);
        }
    }

    /**
     * 清空ALL_SP_NEED_CLEAR中所有SP的数据
     */
    public static void clearAllSp() {
        // The Context comes from ContextHolder rather than a parameter; if it is null, nothing is
        // cleared.
        Context context = ContextHolder.getContext();
        if (context == null) {
            return;
        }
        for (String spName : ALL_SP_NEED_CLEAR) {
            SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.clear();
            // commit writes each file synchronously on the calling thread before the loop moves
            // on. Unlike clear there is no try block, so an exception here reaches the caller.
            edit.commit();
        }
    }

    /**
     * 获取 Boolean 类型数据
     */
    public static boolean getBoolean(Context context, String spName, String key,
            boolean defValue) {
        if (context == null || TextUtils.isEmpty(spName) || TextUtils.isEmpty(key)) {
            return defValue;
        }
        // value starts as defValue, so it is returned when the key is absent, when sp is null, or
        // when the read throws. For example, a ClassCastException is thrown and caught if the key
        // holds a non-boolean value.
        boolean value = defValue;
        try {
            SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            if (sp != null) {
                value = sp.getBoolean(key, defValue);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getBoolean error", e);
        }
        return value;
    }

    /**
     * 获取 int 类型数据
     */
    public static int getInt(Context context, String spName, String key, int defValue) {
        if (context == null || TextUtils.isEmpty(spName) || TextUtils.isEmpty(key)) {
            return defValue;
        }
        // Same pattern: getInt(ctx, SP_NAME_BASE, "k", -1) returns -1 if "k" is absent or was
        // stored as a String.
        int value = defValue;
        try {
            SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            if (sp != null) {
                value = sp.getInt(key, defValue);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getInt error", e);
        }
        return value;
    }

    /**
     * 获取 Long 类型数据
     */
    public static long getLong(Context context, String spName, String key, long defValue) {
        if (context == null || TextUtils.isEmpty(spName) || TextUtils.isEmpty(key)) {
            return defValue;
        }
        long value = defValue;
        try {
            SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            if (sp != null) {
                value = sp.getLong(key, defValue);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getLong error", e);
        }
        return value;
    }

    /**
     * 获取 String 类型数据
     */
    public static String getString(Context context, String spName, String key, String defValue) {
        // The early return hands back defValue unchanged, which may itself be null.
        if (context == null || TextUtils.isEmpty(spName) || TextUtils.isEmpty(key)) {
            return defValue;
        }
        String value = defValue;
        try {
            SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            if (sp != null) {
                value = sp.getString(key, defValue);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getString error", e);
        }
        return value;
    }

    /**
     * 获取 String 集合类型数据
     */
    public static Set<String> getStringSet(Context context, String spName, String key,
            Set<String> defValues) {
        if (context == null || TextUtils.isEmpty(spName) || TextUtils.isEmpty(key)) {
            return defValues;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            if (sp != null) {
                // Returns the stored set itself when the key exists; otherwise, and on any
                // exception, defValues is returned.
                return sp.getStringSet(key, defValues);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "putStringSet error", e);
        }
        return defValues;
    }

    /**
     * 设置 Boolean 类型数据
     */
    public static void putBoolean(Context context, String spName, String key, boolean value) {
        if (context == null || TextUtils.isEmpty(spName) || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                if (editor != null) {
                    // apply updates the in-memory value immediately, so a following getBoolean on
                    // the same file already sees it, while the disk write happens later.
                    editor.putBoolean(key, value).apply();
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "putBoolean error", e);
        }
    }

    /**
     * 设置 int 类型数据
     */
    public static void putInt(Context context, String spName, String key, int value) {
        if (context == null || TextUtils.isEmpty(spName) || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                if (editor != null) {
                    editor.putInt(key, value).apply();
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "putInt error", e);
        }
    }

    /**
     * 设置 long 类型数据
     */
    public static void putLong(Context context, String spName, String key, long value) {
        if (context == null || TextUtils.isEmpty(spName) || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                if (editor != null) {
                    editor.putLong(key, value).apply();
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "putLong error", e);
        }
    }

    /**
     * 设置 String 类型数据
     */
    public static void putString(Context context, String spName, String key, String value) {
        if (context == null || TextUtils.isEmpty(spName) || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                if (editor != null) {
                    editor.putString(key, value);
                    // Unlike the other setters, commit blocks until the write reaches disk, and
                    // its boolean result is ignored.
                    editor.commit();
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "putString error", e);
        }
    }

    /**
     * 设置 String 集合类型数据
     */
    public static void putStringSet(Context context, String spName, String key,
            Set<String> values) {
        if (context == null || TextUtils.isEmpty(spName) || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                if (editor != null) {
                    editor.putStringSet(key, values).apply();
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "putStringSet error", e);
        }
    }

    /**
     * 移除值
     */
    public static void remove(Context context, String spName, String key) {
        if (context == null || TextUtils.isEmpty(spName) || TextUtils.isEmpty(key)) {
            return;
        }
        try {
            SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            if (sp != null) {
                // Removing a key that is not present leaves the file unchanged.
                sp.edit().remove(key).apply();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "remove error", e);
        }
    }
}
