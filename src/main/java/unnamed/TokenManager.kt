/*
 * Supplies a device token, a sign key and a token level as a map. The values are kept in memory,
 * persisted in the mmKv store (token and sign key encrypted), and fetched from a remote use case
 * when needed. fetchData runs under a lock on the cache. It first fills missing values from local
 * storage, then calls refreshToken if the token or sign key is still blank or an allowed forced
 * update is due. refreshToken blocks for up to 15 seconds on the remote call, derives the sign key
 * from the token, and writes all values to the cache and storage.
 */
package unnamed

import com.hihonor.servicecore.utils.encrypt.EncryptionUtils
import com.hihonor.servicecore.utils.encrypt.HuksUtils
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

class TokenManager(private val tokenUseCase: RemoteDeviceTokenFetcher) : AdDataFetcher {

    /**
     * Locked on itself in fetchData. loadFromLocal and refreshToken are only called inside that
     * lock.
     */
    private var tokenCache: MutableMap<String, String> = HashMap()
    /**
     * Stays zero until the first successful refresh, so the first fetch sees a huge interval and
     * honours forceUpdate.
     */
    private var lastUpdateTime: Long = 0

    override fun fetchData(forceUpdate: Boolean): Map<String, String> {
        synchronized(tokenCache) {
            val timeInterval: Long =
                System.currentTimeMillis() - lastUpdateTime
            var update: Boolean = forceUpdate
            // A forced update is honoured only if more than 5000 ms have passed since the last
            // refresh or the clock moved backwards. For example, a forced call 2000 ms after a
            // refresh is downgraded to update = false.
            if (timeInterval < 0 || timeInterval > 5000) {
                update = forceUpdate
            } else {
                update = false
            }

            AppLogger.info("update:" + update + ", timeInterval: " + timeInterval)

            // Loading local values first means a blank cache after process start makes no remote
            // call when storage already holds both values.
            loadFromLocal()

            if (tokenCache.get(KEY_TOKEN).isNullOrBlank() ||
                tokenCache.get(KEY_SIGN_KEY).isNullOrBlank() ||
                update
            ) {
                AppLogger.info(
                    "token or signKey is null or forceUpdate:" + update + ", get from remote"
                )
                refreshToken()
            }

            // Returns a copy, so callers never see later changes made to the cache under the lock.
            return tokenCache.toMap()
        }
    }

    override fun clear() {
    }

    /**
     * Reads storage only when the token or sign key is blank in memory. Each stored value replaces
     * the cached one only if it is non-blank, and the level is kept unencrypted.
     */
    private fun loadFromLocal() {
        //get token from local
        if (tokenCache.get(KEY_TOKEN).isNullOrBlank() ||
            tokenCache.get(KEY_SIGN_KEY).isNullOrBlank()
        ) {
            val tokenStr: String? = TokenStoreManager.obtain().mmKv
                .decodeString(KEY_TOKEN, "")
            if (!tokenStr.isNullOrBlank()) {
                tokenCache.put(
                    KEY_TOKEN,
                    EncryptionUtils.decrypt(
                        ALIAS_ACCOUNT,
                        tokenStr
                    ).toString()
                )
                AppLogger.info("token is empty, get from local")
            }
            val signKeyStr: String? = TokenStoreManager.obtain().mmKv
                .decodeString(KEY_SIGN_KEY, "")
            if (!signKeyStr.isNullOrBlank()) {
                tokenCache.put(
                    KEY_SIGN_KEY, EncryptionUtils.decrypt(
                        ALIAS_ACCOUNT,
                        signKeyStr
                    ).toString()
                )
                AppLogger.info("signKey is empty, get from local")
            }
            val tokenLevelStr: String? = TokenStoreManager.obtain().mmKv
                .decodeString(KEY_TOKEN_LEVEL, "")
            if (!tokenLevelStr.isNullOrBlank()) {
                tokenCache.put(
                    KEY_TOKEN_LEVEL,
                    tokenLevelStr
                )
            }
        }
    }

    /**
     * Returns an empty string, without decrypting, when the token is null or splits on "-" into
     * fewer than three parts.
     */
    private fun decryptSignKey(token: String?, originSignKey: String?): String {
        val split: List<String>? =
            token?.split("-")
        if (split != null && split.size > 2) {
            // the encrypted sign key is the first 32 characters of the third token part
            val base64SignKey: String = split.get(2).substring(0 until 32)
            val signKey: String = HuksUtils.decryptByAesGcm(
                base64SignKey,
                originSignKey
            )
            AppLogger.debug("DeviceToken decryptSignKey, isEmpty: " + signKey.isEmpty())
            return signKey
        }
        return ""
    }

    private fun refreshToken() {
        val tokenBean: DeviceTokenBean2? = getRemoteToken()
        if (tokenBean != null) {
            // A value that is blank, or the text "NULL" in any letter case, counts as missing.
            // Both values must be present; otherwise cache, storage and lastUpdateTime stay as
            // they were.
            val isTokenNotNull: Boolean =
                !(tokenBean.deviceToken.isNullOrBlank() || tokenBean.deviceToken.equals(
                    "NULL", true
                ))
            val isSignKeyNotNull: Boolean =
                !(tokenBean.signKey.isNullOrBlank() || tokenBean.signKey.equals(
                    "NULL", true
                ))
            AppLogger.debug(
                "refreshToken isTokenNotNull" + isTokenNotNull +
                        ", isSignKeyNotNull" + isSignKeyNotNull
            )

            if (isTokenNotNull && isSignKeyNotNull) {
                // The cache holds the plain token and the decrypted sign key. Storage receives
                // them encrypted under ALIAS_ACCOUNT, which loadFromLocal later decrypts.
                tokenCache.put(KEY_TOKEN, tokenBean.deviceToken ?: "")
                tokenCache.put(
                    KEY_SIGN_KEY,
                    decryptSignKey(
                        tokenBean.deviceToken,
                        tokenBean.signKey
                    )

                )
                tokenCache.put(KEY_TOKEN_LEVEL, tokenBean.level ?: "")
                //store local
                TokenStoreManager.obtain().mmKv
                    .encode(
                        KEY_TOKEN,
                        EncryptionUtils.encrypt(
                            ALIAS_ACCOUNT,
                            tokenCache.get(KEY_TOKEN) ?: ""
                        )
                    )
                TokenStoreManager.obtain().mmKv
                    .encode(
                        KEY_SIGN_KEY, EncryptionUtils.encrypt(
                            ALIAS_ACCOUNT,
                            tokenCache.get(KEY_SIGN_KEY) ?: ""
                        )
                    )
                TokenStoreManager.obtain().mmKv
                    .encode(
                        KEY_TOKEN_LEVEL,
                        tokenCache.get(KEY_TOKEN_LEVEL) ?: ""
                    )
                TokenStoreManager.obtain().mmKv
                    .encode(KEY_TOKEN_UPDATE_TIME, System.currentTimeMillis())
                // Set only after a complete remote response, so a failed or partial one never
                // restarts the 5000 ms window.
                lastUpdateTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * Blocks the calling thread. Exceeding TIMEOUT_MILLIS yields null, as does a failed result
     * through getOrNull.
     */
    private fun getRemoteToken(): DeviceTokenBean2? {
        return runBlocking {
            try {
                withTimeout(TIMEOUT_MILLIS) {
                    return@withTimeout tokenUseCase
                        .getRemoteDeviceToken().getOrNull()
                }
            } catch (e: TimeoutCancellationException) {
                AppLogger.error("getRemoteToken:TimeoutCancellationException")
                null
            }
        }
    }

    companion object {
        private const val KEY_TOKEN = "token"
        private const val KEY_SIGN_KEY = "sign_key"
        private const val KEY_TOKEN_LEVEL = "token_level"
        private const val KEY_TOKEN_UPDATE_TIME = "token_update_time"
        private const val ALIAS_ACCOUNT = "ALIAS_ACCOUNT"
        private const val TIMEOUT_MILLIS: Long = 15000
    }
}
