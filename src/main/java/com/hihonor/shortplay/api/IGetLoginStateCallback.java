package com.hihonor.shortplay.api;

import androidx.annotation.Keep;

/**
 * 登录状态查询结果
 *
 */
@Keep
public interface IGetLoginStateCallback {

    /**
     * 查询结果
     *
     * @param isSuccess     是否请求成功
     * @param isSilentSign  是否登录
     */
    void result(boolean isSuccess, boolean isSilentSign);

    /**
     * 超时回调
     */
    void timeout();
}
