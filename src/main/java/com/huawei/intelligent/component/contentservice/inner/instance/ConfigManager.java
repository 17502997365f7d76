/*
 * Holds two in-memory config sets for the process: start settings merged from a caller-supplied
 * map, and on/off switches read and written through GlobalConfig under the "sp_news_switch" name.
 * init schedules a background task that, only in the main process, seeds default switch values
 * into preferences. The self app gets one default set and third-party hosts get another. Keys
 * already present are left untouched by the seeding, so values the user changed survive later
 * inits.
 */
package com.huawei.intelligent.component.contentservice.inner.instance;

import android.content.Context;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.contentservice.inner.common.utils.ThreadPoolManager;
import com.huawei.intelligent.component.contentservice.inner.common.utils.Utils;
import com.huawei.intelligent.component.library.api.GlobalConfig;
import com.huawei.intelligent.component.library.api.StartSetting;
import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.LogUtil;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;

import java.util.Map;

/**
 * 用于保存存储在SP中的Switch配置
 */
@Keep
public class ConfigManager {
    public static final String TAG = "ConfigManager";

    public static final String SP_NEWS_SWITCH = "sp_news_switch";

    public GlobalConfig mGlobalConfig = new GlobalConfig();

    public StartSetting mStartSetting = new StartSetting();

    public static ConfigManager getInstance() {
        return ConfigManagerHolder.get();
    }

    public void initStartSetting(Map<String, String> map) {
        // A null map is ignored, leaving earlier settings and the WeChat app id as they were.
        if (map == null) {
            return;
        }

        // Entries merge into the existing settings rather than replacing them; how duplicate keys
        // resolve is up to StartSetting.addAll.
        mStartSetting.addAll(map);

        // Re-reads weChatAppId from the merged settings on every call and hands it to
        // HiBoardAppUtils, so a later map can change it.
        HiBoardAppUtils.getInstance()
                .setWeChatAppId(mStartSetting.getSettingString("weChatAppId"));
        LogUtil.i(TAG, "initStartSetting end");
    }

    /**
     * @param key 开关Key
     * @return true open
     */
    public boolean getStartSettingBoolean(String key) {
        return mStartSetting.getSettingBoolean(key);
    }

    public String getStartSettingString(String key) {
        return mStartSetting.getSettingString(key);
    }

    /**
     * @param key 开关类型
     * @return true-开关打开
     */
    public boolean getSwitchByType(String key) {
        // Passes the same SP_NEWS_SWITCH name that the default seeding writes under.
        return mGlobalConfig.getConfigByType(SP_NEWS_SWITCH, key);
    }

    /**
     * init
     *
     * @param appContext application Context
     */
    public void init(Context appContext) {
        // Returns at once, and the defaults are written later on the pool, so reads made right
        // after init may run before seeding finishes.
        ThreadPoolManager.getInstance()
                .submitRunnable(() -> runDefaultConfig(this, appContext));
    }

    public static void runDefaultConfig(ConfigManager manager, Context appContext) {
        manager.setDefaultConfig(appContext);
    }

    /**
     * set switch by type
     *
     * @param key   switch type
     * @param value switch value
     * @param sync  whether sync
     */
    public void setSwitchByType(String key, boolean value, boolean sync) {
        // Writes through mGlobalConfig under the same name that getSwitchByType reads.
        mGlobalConfig.setConfigByType(SP_NEWS_SWITCH, key, value);
    }

    /**
     * run Default Config
     */
    private void setDefaultConfig(Context appContext) {
        // only the main process writes the defaults
        if (!Utils.isMainProcess(appContext)) {
            return;
        }

        // The two default sets differ only in probeNews, simplified, newsFm, networkAcc and
        // newsFavorite, which start on for the self app and off otherwise; every other switch gets
        // the same default.
        if (HiBoardAppUtils.getInstance().isSelfApp()) {
            setSelfDefaultConfig();
        } else {
            setThirdDefaultConfig();
        }
    }

    private void setSelfDefaultConfig() {
        setSwitchDefaultValue("news", true);
        setSwitchDefaultValue("interestNews", true);
        setSwitchDefaultValue("interestAds", true);

        setSwitchDefaultValue("searchCode", true);
        setSwitchDefaultValue("negativeTwo", true);
        // privateBrowse is the only switch seeded off in the self-app set.
        setSwitchDefaultValue("privateBrowse", false);
        setSwitchDefaultValue("probeNews", true);
        setSwitchDefaultValue("simplified", true);
        setSwitchDefaultValue("reallyNotice", true);
        setSwitchDefaultValue("agdNotify", true);
        setSwitchDefaultValue("newsFm", true);
        setSwitchDefaultValue("networkAcc", true);
        setSwitchDefaultValue("newsFavorite", true);

        LogUtil.i(TAG, "setSelfDefaultConfig end");
    }

    private void setSwitchDefaultValue(String type, boolean value) {
        // Checks whether the key is present rather than its value, so a stored false is kept; for
        // example, a user who turned news off keeps it off even though the default is true.
        boolean hasSwitch = SharedPrefsUtils.hasPreferenceKey(
                HiBoardAppUtils.getInstance().getAppContext(), SP_NEWS_SWITCH, type);
        if (!hasSwitch) {
            SharedPrefsUtils.setBooleanPreference(
                    HiBoardAppUtils.getInstance().getAppContext(), SP_NEWS_SWITCH, type, value);
        }
    }

    private void setThirdDefaultConfig() {
        setSwitchDefaultValue("news", true);
        setSwitchDefaultValue("interestNews", true);
        setSwitchDefaultValue("interestAds", true);

        setSwitchDefaultValue("searchCode", true);
        setSwitchDefaultValue("negativeTwo", true);
        setSwitchDefaultValue("privateBrowse", false);
        setSwitchDefaultValue("probeNews", false);
        setSwitchDefaultValue("simplified", false);
        setSwitchDefaultValue("newsFm", false);
        setSwitchDefaultValue("networkAcc", false);
        setSwitchDefaultValue("newsFavorite", false);
        setSwitchDefaultValue("reallyNotice", true);
        setSwitchDefaultValue("agdNotify", true);

        LogUtil.i(TAG, "setThirdDefaultConfig end");
    }

    public static class ConfigManagerHolder {
        /**
         * Built once on first access to the holder, by the same lazy holder pattern as the other
         * managers.
         */
        public static final ConfigManager INSTANCE = new ConfigManager();

        public static ConfigManager get() {
            return INSTANCE;
        }
    }
}
