/*
 * Reads assistant state stored in Settings.Global for the current user. Most getters go through
 * getAssistantSetting, which loads a per-user JSON blob. That call falls back to an empty object
 * when the value is missing or any error occurs, and each getter then applies its own default for
 * an absent field. getIntelliSwitchStatus and isSupportNewSdk instead read their own global keys
 * directly. Every getter logs what it read.
 */
package com.hihonor.assistant.apprecommend.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.hihonor.android.os.UserHandleEx;

import org.json.JSONObject;

import unnamed.SystemAppUtil;

/**
 * 读取助手存放在全局设置里的数据
 */
public class SettingGlobalUtil {

    private Context mContext;

    private static final String YOYO_SUPPORT_NEW_SDK = "yoyo_support_new_sdk";

    private static final String BRAIN_SUPPORT_NEW_SDK = "brain_support_new_sdk";

    private final String TAG = "CSM_SettingGlobalUtil";

    public SettingGlobalUtil(Context context) {
        this.mContext = context;
    }

    /**
     * 助手当前用户id下存放的setting数据
     *
     * @return 助手当前用户id下存放的setting数据
     */
    private JSONObject getAssistantSetting() {
        // The key carries the user id, so each user has its own blob; for example, user 0 reads
        // "yoyoassistantsettings_0".
        String settingKey = getKeyWithUser();
        JSONObject top = new JSONObject();
        try {
            String settingJson = Settings.Global.getString(mContext.getContentResolver(), settingKey);
            LogUtil.info(TAG, "assistant settings " + " key=" + settingKey + " str:" + settingJson);
            if (!TextUtils.isEmpty(settingJson)) {
                top = new JSONObject(settingJson);
            }
        } catch (Exception e) {
            LogUtil.err(TAG, "parse setting err");
        }
        return top;
    }

    /**
     * 为助手的设置，添加userid的标识属性
     *
     * @return 添加userid后的Key值
     */
    private String getKeyWithUser() {
        return "yoyoassistantsettings" + "_" + UserHandleEx.myUserId();
    }

    /**
     * 助手的总开关状态，海外版本直接视为开启
     *
     * @return true意味着开关开启
     */
    public boolean getIntelliSwitchStatus() {
        String result;
        boolean intelliSwitch = true;
        // In an overseas region the setting is not read at all and the result stays true.
        boolean isOverseas = SystemAppUtil.isOverseasRegion();
        if (isOverseas) {
            result = "OverSea SDK is not support Intelli";
        } else {
            try {
                // Only a stored value of exactly 1 means on; an absent key reads as 0, and a read
                // failure also gives false.
                intelliSwitch = Settings.Global.getInt(mContext.getContentResolver(), "intelliability_enabled", 0) == 1;
            } catch (Exception e) {
                LogUtil.err(TAG, "SecurityException： " + e.getMessage());
                intelliSwitch = false;
            }
            result = "getIntelliSwitchStatus： " + intelliSwitch;
        }
        LogUtil.info(TAG, result);
        return intelliSwitch;
    }

    /**
     * 获取上一次好应用功能状态发生改变的时间
     *
     * @return 上一次好应用功能状态发生改变的时间
     */
    public long getLastStateChangeTime() {
        // -1 means "no recorded time". It is returned when the "recommend" object or its
        // "change_time" field is absent.
        long result = -1L;
        JSONObject top = getAssistantSetting();
        String valueLog;
        if (top == null) {
            valueLog = "setting file not exit";
        } else {
            JSONObject recommend = top.optJSONObject("recommend");
            if (recommend != null) {
                result = recommend.optLong("change_time", -1L);
            }
            valueLog = "last RecommendChangeTime:" + result;
        }
        LogUtil.info(TAG, valueLog);
        return result;
    }


    /**
     * 用户是否同意了协议
     *
     * @return true代表已同意协议，false代表未同意
     */
    public boolean isOpenAgreement() {
        boolean result = true;
        JSONObject top = getAssistantSetting();
        if (top == null) {
            LogUtil.info(TAG, "setting file not exit");
            return true;
        }
        // A missing status_agreement defaults to 1 and counts as agreed; any other value, such as
        // 0, counts as not agreed.
        int recommendState = top.optInt("status_agreement", 1);
        LogUtil.info(TAG, "isRecommendStateOpen recommendState:" + recommendState);
        if (recommendState != 1) {
            result = false;
        }
        return result;
    }

    /**
     * 好应用开关状态是否发生改变了
     *
     * @return true代表好应用状态已经改变
     */
    public boolean isRecommendChange() {
        boolean result = false;
        String valueLog;
        JSONObject top = getAssistantSetting();
        if (top == null) {
            valueLog = "setting file not exit";
        } else {
            JSONObject recommend = top.optJSONObject("recommend");
            if (recommend != null) {
                // The result is true only when recommend.is_change is present and true; a missing
                // object or field gives false.
                result = recommend.optBoolean("is_change", false);
            }
            valueLog = "isRecommendChange value:" + result;
        }
        LogUtil.info(TAG, valueLog);
        return result;
    }

    /**
     * 助手是否支持新的sdk
     *
     * @return true意味着支持新的sdk
     */
    public boolean isSupportNewSdk() {
        if (mContext == null) {
            return false;
        }
        try {
            String yoyo = Settings.Global.getString(mContext.getContentResolver(), YOYO_SUPPORT_NEW_SDK);
            String brain = Settings.Global.getString(mContext.getContentResolver(), BRAIN_SUPPORT_NEW_SDK);
            LogUtil.info(TAG, "yoyoSupport ：" + yoyo + " ,brainSupport :" + brain);
            // Both keys must hold non-empty strings; their content is not examined, so any
            // non-empty value counts as support.
            return !TextUtils.isEmpty(yoyo) && !TextUtils.isEmpty(brain);
        } catch (SecurityException e) {
            LogUtil.err(TAG, "isSupportNewSdk get err");
            return false;
        }
    }
}
