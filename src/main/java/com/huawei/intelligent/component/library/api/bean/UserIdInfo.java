/*
 * Carries account identifiers together with an account state, and hands the identifiers out only
 * while the state equals REQUEST_SIGN_IN_AUTH; the setters store values whatever the state.
 */
package com.huawei.intelligent.component.library.api.bean;

/**
 * 推荐推荐id类
 */
public class UserIdInfo {

    public static final int REQUEST_SIGN_IN_AUTH = 1;

    public static final int REQUEST_SIGN_IN_UNLOGIN = 2;

    /**
     * oaId
     */
    public String oaId;

    /**
     * openId
     */
    public String openID;

    /**
     * 登录状态获取tokenInfo
     */
    public String tokenInfo;

    /**
     * 获取id禁止标示
     */
    public int accountState;

    /**
     * Leaves accountState at 0, so every identifier getter returns "" until the state is set to
     * REQUEST_SIGN_IN_AUTH.
     */
    public UserIdInfo() {
    }

    /**
     * 有参构造
     * @param accountState accountState
     * @param openID openID
     * @param tokenInfo tokenInfo
     */
    public UserIdInfo(int accountState, String openID, String tokenInfo) {
        // oaId is not set here, so getOaId returns null for an authorised state unless setOAId is
        // called.
        this.accountState = accountState;
        this.openID = openID;
        this.tokenInfo = tokenInfo;
    }

    /**
     * 有参构造
     * @param accountState accountState
     * @param openID openID
     * @param tokenInfo tokenInfo
     * @param oaId oaId
     */
    public UserIdInfo(int accountState, String openID, String tokenInfo, String oaId) {
        this.accountState = accountState;
        this.openID = openID;
        this.tokenInfo = tokenInfo;
        this.oaId = oaId;
    }

    public int getAccountState() {
        return accountState;
    }

    /**
     * This is the same state test that the identifier getters apply.
     */
    public boolean isLoginIn() {
        return REQUEST_SIGN_IN_AUTH == accountState;
    }

    public void setAccountState(int accountState) {
        this.accountState = accountState;
    }

    public void setOAId(String oaId){
        this.oaId = oaId;
    }

    public void setOpenID(String openID){
        this.openID = openID;
    }

    public void setTokenInfo(String tokenInfo){
        this.tokenInfo = tokenInfo;
    }

    public String getOaId(){
        // Example: with accountState 2 and oaId set, this returns ""; after setAccountState(1) it
        // returns the stored oaId.
        return accountState == REQUEST_SIGN_IN_AUTH ? oaId : "";
    }

    public String getOpenID(){
        return accountState == REQUEST_SIGN_IN_AUTH ? openID : "";
    }

    public String getTokenInfo(){
        return accountState == REQUEST_SIGN_IN_AUTH ? tokenInfo : "";
    }
}
