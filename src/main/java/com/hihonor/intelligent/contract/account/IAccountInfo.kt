/*
 * Exposes account data (user info, identifiers, access token) and an auth code whose used state
 * callers can read and set.
 */
package com.hihonor.intelligent.contract.account

interface IAccountInfo {

    fun userInfo(): IUserInfo?

    fun accountId(): String?

    fun accessToken(): String?

    fun siteId(): String?

    fun authCode(): String?

    fun refreshAuthCode(value: String?)

    fun isAuthCodeUsed(): Boolean

    fun changeAuthCodeState(state: Boolean)

}
