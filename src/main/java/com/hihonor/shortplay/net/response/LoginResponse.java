/*
 * Response wrapper whose payload, Data, carries a key string and a nested UserInfo. UserInfo is
 * declared as a sibling static class of Data, not inside it, and holds the accessTokenOfCP and
 * token strings. resultCode and message come from RequestBaseResponse.
 */
package com.hihonor.shortplay.net.response;

import androidx.annotation.Keep;

/**
 * LoginResponse
 *
 */
@Keep
public class LoginResponse extends RequestBaseResponse<LoginResponse.Data> {


    /** Data Response */
    @Keep
    public static class Data {
        private String byteDanceSecKey;
        /**
         * This type is the sibling LoginResponse.UserInfo below, not a class nested inside Data.
         */
        private UserInfo userInfo;

        public String getByteDanceSecKey() {
            return byteDanceSecKey;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setByteDanceSecKey(String byteDanceSecKey) {
            this.byteDanceSecKey = byteDanceSecKey;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }
    }
    /**
     * UserInfo
     *
     */
    @Keep
    public static class UserInfo{
        private String accessTokenOfCP;
        /**
         * token and accessTokenOfCP are separate strings, and either one can be null if it was
         * never set.
         */
        private String token;

        public String getAccessTokenOfCP() {
            return accessTokenOfCP;
        }

        public String getToken() {
            return token;
        }

        public void setAccessTokenOfCP(String accessTokenOfCP) {
            this.accessTokenOfCP = accessTokenOfCP;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
