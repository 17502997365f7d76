/*
 * Holds the authorization code and user id of an account, as passed to IAccountCallback.onSuccess;
 * @Keep stops code shrinking from removing or renaming it.
 */
package com.hihonor.shortplay.api;

import androidx.annotation.Keep;

/**
 * 账号信息
 */
@Keep
public class AccountInfo {

    /**
     * authCode 授权码
     */
    private String authCode;

    /**
     * userId 用户id
     */
    private String userId;

    public String getAuthCode() {
        return authCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
