/*
 * Lists all access tokens or looks one up by name, which may return null.
 */
package com.hihonor.intelligent.contract.token

interface ITokenManager {
    fun accessTokens(): List<IAccessToken>
    fun accessToken(tokenName: String): IAccessToken?
}
