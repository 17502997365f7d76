/*
 * Reads and writes boolean settings held in shared preferences, caching each value in a static map
 * shared by all instances so that later reads skip preferences.
 */
package com.huawei.intelligent.component.library.api;

import com.huawei.intelligent.component.library.base.util.HiBoardAppUtils;
import com.huawei.intelligent.component.library.base.util.preferences.SharedPrefsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置类
 */
public class GlobalConfig {

    /**
     * config信息Map
     */
    public static volatile Map<String, Boolean> mConfigMap = new HashMap<>();

    /**
     * getConfigByType
     *
     * @param sp sp
     * @param type type
     * @return Config
     */
    public boolean getConfigByType(String sp, String type) {
        // The cache is keyed by type alone, so the sp name is consulted only on the first read of
        // a type; a missing preference is cached as false.
        if (!mConfigMap.containsKey(type)) {
            boolean config =
                    SharedPrefsUtils.getBooleanPreference(HiBoardAppUtils.getInstance().getAppContext(),
                            sp, type, false);
            mConfigMap.put(type, config);
            return config;
        } else {
            return mConfigMap.get(type);
        }
    }

    /**
     * setConfigByType
     * @param sp sp
     * @param type type
     * @param value value
     */
    public void setConfigByType(String sp, String type, boolean value) {
        // The cache is updated before the preference is written, so reads through this class see
        // the new value at once.
        mConfigMap.put(type, value);
        SharedPrefsUtils.setBooleanPreference(HiBoardAppUtils.getInstance().getAppContext(),
                sp, type, value);
    }
}
