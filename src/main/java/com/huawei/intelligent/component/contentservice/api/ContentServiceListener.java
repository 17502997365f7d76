package com.huawei.intelligent.component.contentservice.api;

import com.huawei.intelligent.component.library.api.LoadDataListener;
import com.huawei.intelligent.component.library.api.bean.UserIdInfo;

/**
 * ContentServiceListener
 *
 */
public interface ContentServiceListener extends LoadDataListener {
    /**
     * 获取用户相关信息
     *
     * @param type Hw_ID = HwID登录的用户信息；Token_Invalid= Token失效的用户信息（accessToken认证失败）
     * @return UserIdInfo
     */
    UserIdInfo getUserIdInfo(GetUserInfoType type);

    /**
     * 容器开始上划
     */
    void layoutScrollToOpen();

    /**
     * 用户第一次点击“开启”
     */
    void userDisagree();

    /**
     * 更新新闻开关状态
     *
     * @param newsSwitch 新闻开关状态
     */
    void updateNewsSwitch(boolean newsSwitch);

    /**
     * opening news activity event
     * @param eventName eventName
     */
    void newsDetailActivityEvent(String eventName);

    /**
     * 设置个性化新闻开关状态
     * @param isOpen isOpen
     */
    void setPersonalizedNewsSwitchOpen(boolean isOpen);

    /**
     * 点击推荐新闻，上报给桌面用户点击了什么
     */
    void clickToHome();

    /**
     * 置顶回调上报上报用户点击置顶
     */
    void clickToTop();
}
