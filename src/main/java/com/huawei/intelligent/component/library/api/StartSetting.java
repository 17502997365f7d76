/*
 * Holds start-up settings as strings in a static map shared by all instances, filled through
 * addAll and read either as text or as an on/off flag.
 */
package com.huawei.intelligent.component.library.api;

import java.util.HashMap;
import java.util.Map;

/**
 * StartSetting
 */
public class StartSetting {

    /**
     * setting打开
     */
    public static final String SETTING_OPEN = "1";

    public static volatile Map<String, String> mConfigMap = new HashMap<>();

    /**
     * getSettingBoolean
     * @param key key
     * @return boolean
     */
    public boolean getSettingBoolean(String key) {
        if (!mConfigMap.containsKey(key)) {
            return false;
        } else {
            // Only the exact value "1" counts as on, so for example "true" or "0" gives false.
            return mConfigMap.get(key).equals(SETTING_OPEN);
        }
    }

    /**
     * getSetting
     * @param key key
     * @return String
     */
    public String getSettingString(String key) {
        if (!mConfigMap.containsKey(key)) {
            return "";
        } else {
            return mConfigMap.get(key);
        }
    }

    /**
     * addAll
     * @param startSettings Map<String,String>
     */
    public void addAll(Map<String, String> startSettings) {
        if (startSettings == null) {
            return;
        }
        // Existing keys are overwritten, so the latest map passed in wins; keys never passed stay
        // absent.
        mConfigMap.putAll(startSettings);
    }
}
