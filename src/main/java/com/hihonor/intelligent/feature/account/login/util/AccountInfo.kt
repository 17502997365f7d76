/*
 * Stores an account's id, site, token, auth code and user info as mutable fields, exposed through
 * IAccountInfo getters. A separate flag records whether the current auth code has been used.
 * Equality and hashing look only at accountId and userInfo.
 */
package com.hihonor.intelligent.feature.account.login.util

import com.hihonor.intelligent.contract.account.IAccountInfo
import com.hihonor.intelligent.contract.account.IUserInfo

internal data class AccountInfo(
    var accountId: String? = null,
    var siteId: String? = null,
    var accessToken: String? = null,
    var userInfo: IUserInfo? = null,
    var authCode: String? = null
): IAccountInfo {

    /**
     * It is not a constructor property, so copy() and toString() leave it out; refreshAuthCode
     * does not reset it.
     */
    private var authCodeUsedState: Boolean = false

    override fun accountId(): String? = accountId

    override fun accessToken(): String? = accessToken

    override fun siteId(): String? = siteId

    override fun authCode(): String? = authCode

    override fun isAuthCodeUsed(): Boolean {
        return authCodeUsedState
    }

    override fun changeAuthCodeState(state: Boolean) {
        authCodeUsedState = state
    }

    override fun userInfo(): IUserInfo? = userInfo

    override fun refreshAuthCode(value: String?) {
        authCode = value
    }

    // Two accounts are equal when their account id and user info match
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountInfo) return false
        return accountId() == other.accountId() && userInfo() == other.userInfo()
    }

    override fun hashCode(): Int {
        // Uses only the two fields compared in equals, so equal objects get equal hashes; a null
        // field contributes 0.
        return 31 * (accountId()?.hashCode() ?: 0) + (userInfo()?.hashCode() ?: 0)
    }

}
