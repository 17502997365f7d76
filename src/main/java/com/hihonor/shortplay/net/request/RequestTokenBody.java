/*
 * Serializable request bean pairing an authorizationCode string and a forceRefresh string with a
 * nested UserServiceInfo. setUserInfo stores the given object by reference, so later changes to
 * that object show up in this body.
 */
package com.hihonor.shortplay.net.request;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * RequestTokenBody
 *
 */
@Keep
public class RequestTokenBody implements Serializable {

    private String authorizationCode;

    /**
     * forceRefresh is a String rather than a boolean, so the caller chooses its text form.
     */
    private String forceRefresh;

    private UserServiceInfo userInfo;

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getForceRefresh() {
        return forceRefresh;
    }

    public UserServiceInfo getUserInfo() {
        return userInfo;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    public void setForceRefresh(String forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public void setUserInfo(UserServiceInfo userInfo) {
        this.userInfo = userInfo;
    }
}
