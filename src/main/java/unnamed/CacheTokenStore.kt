/*
 * Contract for a named store of cache tokens: write a token, read entries as a string map, check
 * whether a key is present, and clear. By default nothing is reported expired and readAll returns
 * null.
 */
package unnamed

interface CacheTokenStore {
    fun name(): String

    /**
     * 写入缓存令牌
     * @param accessToken 访问令牌
     */
    fun writeToken(accessToken: String)

    fun readToken(includeClansman: Boolean = false): Map<String,String>?

    /**
     * 是否已过期
     */
    fun isExpired(sessionId: String? = null): Boolean {
        return false
    }

    @Throws(InterruptedException::class)
    fun readAll(): Map<String,String>? =null

    fun clear()

    /**
     * 查询是否存在令牌
     */
    fun hasToken(key: String?): Boolean
}
