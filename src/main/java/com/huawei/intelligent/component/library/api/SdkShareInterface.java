package com.huawei.intelligent.component.library.api;

import android.content.res.Configuration;

import com.huawei.intelligent.component.library.api.bean.UserIdInfo;

/**
 * SDK共享接口
 */
public interface SdkShareInterface {

    /**
     * 模式切换通知
     * @param mode 用户模式
     */
    void setUserMode(int mode);

    /**
     * 暂停
     */
    void pause();

    /**
     * 恢复
     */
    void resume();

    /**
     * 刷新
     * @return 结果
     */
    boolean refresh();

    /**
     * 页面通知更新
     * @param info 用户信息
     */
    void accountChange(UserIdInfo info);

    /**
     * 设置通知更新
     * @param key key
     * @param value value
     * @param isRefresh 是否刷新
     */
    void settingChange(String key, boolean value, boolean isRefresh);

    /**
     * 清除数据
     */
    void clearInfo();

    /**
     * Called by the system when the device configuration changes while your component is running.
     *
     * @param newConfig The new device configuration.
     */
    void onConfigurationChange(Configuration newConfig);

}
