package com.huawei.intelligent.component.library.api.constants;

/**
 * AccountInfoName
 */
public interface AccountInfoName {

    /**
     * 账号信息SP名
     */
    String SP_ACCOUNT_INFO = "accountInfo";

    /**
     * 账户状态禁止标示
     */
    String ACCOUNT_STATE = "accountState";

    /**
     * 用户UserId
     */
    String ACCOUNT_USER_ID = "accountUserId";

    /**
     * 用户Token
     */
    String ACCOUNT_USER_TOKEN = "accountUserToken";

    /**
     * 用户Oaid
     */
    String ACCOUNT_USER_OAID = "accountUserOaid";

    /**
     * 用户信息更新时间
     */
    String ACCOUNT_UPDATE_TIME = "accountUpdateTime";
}
