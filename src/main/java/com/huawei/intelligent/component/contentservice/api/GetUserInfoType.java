/*
 * Selects which user information ContentServiceListener.getUserIdInfo should return.
 */
package com.huawei.intelligent.component.contentservice.api;

public enum GetUserInfoType {
    /**
     * Hw_ID
     */
    USER_AGREE_PRIVACY,

    /**
     * Token_Invalid
     */
    TOKEN_INVALID
}
