package com.hihonor.shortplay.api;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 账号相关配置
 *
 */
@Keep
public interface IAccountConfig {

    /**
     * 拉起登录
     *
     * @param forceLogin    是否强制登录
     * @param isFromWebSite 是否来自网页
     * @param controller    回调
     */
    void toLogin(boolean forceLogin, boolean isFromWebSite, IAccountCallback controller);


    /**
     * 拉起api 进行静默认证
     *
     * @param callback 回调
     */
    void silentSignIn(String osAppId, List<String> scopeContentList, int expirationTime,
                      IAccountCallback callback);


    /**
     * 判断是否登录
     */
    void isLogin(IGetLoginStateCallback callback);

}
