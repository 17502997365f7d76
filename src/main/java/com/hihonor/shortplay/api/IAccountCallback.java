package com.hihonor.shortplay.api;

import androidx.annotation.Keep;

/**
 * 账号操作结果回调
 */
@Keep
public interface IAccountCallback {


    /**
     * 登录成功
     */
    void onSuccess(AccountInfo accountInfo);


    /**
     * 错误回调
     */
    void onError(ErrorInfo errorInfo);

}
