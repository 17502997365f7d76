/*
 * Describes one named token, with checks for expiry and operations to save, read and clear it.
 */
package com.hihonor.intelligent.contract.token

interface IAccessToken{
    fun name(): String
    fun isExpired(result:String?): Boolean
    fun saveToken(result: String?)
    fun readToken(forceUpdate: Boolean): Map<String, String?>?
    fun clearToken()
}
