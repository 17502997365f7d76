/*
 * Stores and caches the simplified-mode flag, which applies only in the China area.
 * isSimplifiedMode reads the flag from the simplified preference file on first use and keeps it in
 * a lazily created SparseBooleanArray under key 1. setSimplifiedFlag updates that cache and the
 * file together, and turning the mode on also turns off four online recommendation switches. These
 * methods synchronize on the class, so reads and writes of the flag and cache cannot interleave.
 * Separately, a SparseBooleanArray of setting switches can be saved as JSON and read back.
 */
package com.huawei.intelligent.component.contentservice.inner.common.utils;

import android.text.TextUtils;
import android.util.SparseBooleanArray;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.huawei.intelligent.component.contentservice.inner.common.constants.HiBoardConstants;
import com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.utils.GsonUtil;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.PreferenceStore;

/**
 * 简约模式工具类
 */
@Keep
@NBSInstrumented
public class SimplifiedModeUtil {
    public static final String SP_FILE_SIMPLIFIED = "simplified";

    public static final String SP_KEY_FLAG_SIMPLIFIED = "flag_simplified";

    public static final String SP_KEY_FLAG_SETTING_MODE_SWITCH = "flag_setting_mode_switch";

    /**
     * 简约模式-窗口上次展示时间key
     */
    public static final String SP_KEY_FLAG_SIMPLIFIED_WINDOW_LATS_SHOW_TIME = "flag_simplified_window_last_show_time";

    public static final String SP_KEY_SIMPLIFIED_SWITCH_CACHE = "simplified_switch_cache";

    /**
     * Key in the in-memory cache under which the SP_KEY_FLAG_SIMPLIFIED value is kept. It is
     * unrelated to the SP_KEY_FLAG_SETTING_MODE_SWITCH preference despite the name.
     */
    public static final int KEY_FLAG_SETTING_MODE_SWITCH = 1;

    public static final String TAG = "SimplifiedModeUtil";

    // 简约模式标记缓存
    public static volatile SparseBooleanArray mSimplifiedFlagCache;

    public static synchronized boolean isSimplifiedMode() {
        // Outside the China area the result is always false, and neither the cache nor the
        // preferences are read.
        if (!Utils.isChinaArea()) {
            return false;
        }
        SparseBooleanArray cache = getSimplifiedFlagCache();
        // indexOfKey tells a cached false apart from a missing entry, since SparseBooleanArray.get
        // returns false for both.
        final int index = cache.indexOfKey(KEY_FLAG_SETTING_MODE_SWITCH);
        if (index >= 0) {
            return cache.get(KEY_FLAG_SETTING_MODE_SWITCH);
        } else {
            // The first call reads the preference, defaulting to false, and caches it. Later
            // preference writes that bypass setSimplifiedFlag are not seen.
            boolean isOn = SharedPrefsUtils.getBooleanPreference(HiBoardAppUtils.getInstance().getAppContext(),
                    SP_FILE_SIMPLIFIED, SP_KEY_FLAG_SIMPLIFIED, false);
            cache.put(KEY_FLAG_SETTING_MODE_SWITCH, isOn);
            return isOn;
        }
    }

    public static synchronized void setSimplifiedFlag(boolean pOn) {
        if (!Utils.isChinaArea()) {
            LogUtil.i(TAG, "oversea app cannot support simplified mode!");
            return;
        }
        // Turning the mode on clears four online recommendation switches in the HIBOARD_PAKAGENAME
        // file. Turning it off restores none of them.
        if (pOn) {
            // 关闭所有的在线开关
            SharedPrefsUtils.setBooleanPreference(HiBoardAppUtils.getInstance()
                    .getAppContext(), HiBoardConstants.HIBOARD_PAKAGENAME, "settings_online_recommend_hot_domestic", false);
            SharedPrefsUtils.setBooleanPreference(HiBoardAppUtils.getInstance()
                    .getAppContext(), HiBoardConstants.HIBOARD_PAKAGENAME, "settings_online_recommend_nearby", false);
            SharedPrefsUtils.setBooleanPreference(HiBoardAppUtils.getInstance()
                    .getAppContext(), HiBoardConstants.HIBOARD_PAKAGENAME, "settings_online_recommend", false);
            SharedPrefsUtils.setBooleanPreference(HiBoardAppUtils.getInstance()
                    .getAppContext(), HiBoardConstants.HIBOARD_PAKAGENAME, "settings_online_recommend_shop", false);
        }
        // The cache is updated before the preference write. Both happen under the class lock, so
        // isSimplifiedMode cannot run between them.
        getSimplifiedFlagCache().put(KEY_FLAG_SETTING_MODE_SWITCH, pOn);

        SharedPrefsUtils.setBooleanPreference(HiBoardAppUtils.getInstance()
                .getAppContext(), SP_FILE_SIMPLIFIED, SP_KEY_FLAG_SIMPLIFIED, pOn);
    }

    /**
     * 获取简约模式标记缓存
     *
     * @return 简约模式标记缓存
     */
    public static synchronized SparseBooleanArray getSimplifiedFlagCache() {
        // Created lazily under the class lock. The field is volatile and public, so it can also be
        // replaced from outside.
        if (mSimplifiedFlagCache == null) {
            mSimplifiedFlagCache = new SparseBooleanArray();
        }
        return mSimplifiedFlagCache;
    }

    /**
     * 重置简约模式标记
     */
    public static void resetSimplifiedFlag() {
        // Goes through setSimplifiedFlag, so it does nothing outside the China area.
        setSimplifiedFlag(false);
    }

    // 缓存设置开关
    public static void cacheSettingSwitch(SparseBooleanArray pOn) {
        // Serialized with Gson through an instrumented toJson wrapper and stored as a string in
        // the simplified file.
        PreferenceStore.putString(SP_FILE_SIMPLIFIED, SP_KEY_SIMPLIFIED_SWITCH_CACHE,
                NBSGsonInstrumentation.toJson(new Gson(), pOn));
    }

    public static SparseBooleanArray getSettingSwitchCache() {
        String settingSwitchCache = PreferenceStore.getString(SP_FILE_SIMPLIFIED,
                SP_KEY_SIMPLIFIED_SWITCH_CACHE, "");
        // A missing or empty string, or JSON from which GsonUtil returns no value, yields a new
        // empty array, never null.
        if (TextUtils.isEmpty(settingSwitchCache)) {
            return new SparseBooleanArray();
        }
        return GsonUtil.fromJson(settingSwitchCache, SparseBooleanArray.class)
                .orElse(new SparseBooleanArray());
    }

    public static void resetSettingModeMarkFlag() {
        // Writes false to flag_setting_mode_switch only. The cached flag and
        // SP_KEY_FLAG_SIMPLIFIED are untouched.
        SharedPrefsUtils.setBooleanPreference(HiBoardAppUtils.getInstance()
                .getAppContext(), SP_FILE_SIMPLIFIED, SP_KEY_FLAG_SETTING_MODE_SWITCH, false);
    }
}
