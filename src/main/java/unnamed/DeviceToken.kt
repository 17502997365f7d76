/*
 * Supplies a device token and sign key through the token store interface. It keeps them in an
 * in-memory map backed by encrypted key-value storage and fetches a new pair remotely when one is
 * missing or an update is forced. readToken holds the map's lock while it fills the map from
 * storage and, if needed, fetches remotely through a blocking call of up to 15 s. A valid response
 * is passed to saveRemoteToken, which derives the sign key, persists the values and clears the
 * account token's cache. isExpired is separate: while an account is logged in the device token
 * never expires; otherwise an "L"-level token expires after 24 hours.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.encrypt.EncryptionUtils
import com.hihonor.servicecore.utils.encrypt.HuksUtils
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

class DeviceToken(private val tokenUseCase: TokenUseCase) : CacheTokenStore {

    companion object{
        const val TAG = "DeviceToken"
    }

    /**
     * Time in milliseconds of the last successful save or confirmation; it is 0 before then, which
     * makes the first interval very large.
     */
    private var lastRefreshTime = 0L


    /**
     * Holds "token", "sign_key" and "token_level"; every read and write goes through
     * synchronized(tokenCache).
     */
    private val tokenCache = HashMap<String, String>()

    override fun name(): String = "JWT_TOKEN_NAME"

    override fun clear() {
    }

    override fun readToken(update: Boolean): Map<String, String> {
        synchronized(tokenCache) {
            val timeInterval = System.currentTimeMillis() - lastRefreshTime
            var mutableUpdate = update
            // A forced update 3000 ms after the last refresh is downgraded, while one at 6000 ms
            // goes ahead. A negative interval, from the clock moving back, does not suppress it.
            if (mutableUpdate && timeInterval >= 0 && timeInterval <= 5000) {
                mutableUpdate = false
            }
            Logger.i(TAG, "update:$mutableUpdate, timeInterval: $timeInterval")
            val token: String?
            val signKey: String?

            loadTokenFromLocal()

            token = tokenCache["token"]
            signKey = tokenCache["sign_key"]

            // Even without a forced update, the token is fetched remotely when either value is
            // still blank after the local load. Other callers wait on the lock during the fetch.
            if (token.isNullOrBlank() || signKey.isNullOrBlank() || mutableUpdate) {
                Logger.i(TAG, "token or signKey is null or forceUpdate:$mutableUpdate, get from remote")
                loadRemoteToken()
            }

            // Returns a copy, so callers do not see later changes to the cache.
            return tokenCache.toMap()
        }
    }

    override fun writeToken(response: String) {
    }

    /**
     * Only the account token's interceptor asks whether a response rejects its token; the device
     * token's responses are not checked that way, so none counts as rejecting it.
     */
    override fun hasToken(key: String?): Boolean = false

    override fun isExpired(token: String?): Boolean {
        var isExpired = false
        // Waits up to 15000 ms; a timeout gives null, which is handled the same as not logged in.
        val isAccountLogin: Boolean? = runBlocking {
            withTimeoutOrNull(15000L) {
                AccountFacade.awaitLoginState()
            }
        }
        Logger.i(TAG, "DeviceToken isExpired isAccountLogin: $isAccountLogin")
        return if (isAccountLogin == true) {
            false
        } else {
            var tempToken: String?
            var tempTokenLevel: String?
            var timeInterval: Long
            // Takes a snapshot under the lock so the checks below do not hold it.
            val (cached, refreshTime) = synchronized(tokenCache) { tokenCache.toMap() to lastRefreshTime }

            // When the cache lacks a token or level, the stored values and the stored update time
            // are used instead.
            if (cached["token"].isNullOrBlank() || cached["token_level"].isNullOrBlank()) {
                // 用户账号未登录
                val mmkvInstance = TokenKeyRegistry.getMmKvInstance()
                tempToken = mmkvInstance.decodeString("token", "")
                tempTokenLevel = mmkvInstance.decodeString("token_level", "")
                val lastTime = mmkvInstance.decodeLong("token_update_time", 0L)
                timeInterval = System.currentTimeMillis() - lastTime
                Logger.i(
                    TAG,
                    "DeviceToken tokenLevel: $tempTokenLevel, timeInterval: $timeInterval"
                )
                if (!tempToken.isNullOrBlank() && tempTokenLevel == "L") {
                    // 86,400,000 ms is 24 hours. A token of level "L" stored 90,000,000 ms ago is
                    // expired, and other levels never expire here.
                    isExpired = timeInterval > (1000 * 60 * 60 * 24)
                }
            } else {
                timeInterval = System.currentTimeMillis() - refreshTime
                Logger.i(
                    TAG,
                    "DeviceToken token[Level]: ${cached["token_level"]}, timeInterval: $timeInterval"
                )
                isExpired = cached["token_level"] == "L" && timeInterval > (1000 * 60 * 60 * 24)
            }
            Logger.i(TAG, "DeviceToken isExpired: $isExpired")
            isExpired
        }
    }

    private fun loadTokenFromLocal() {
        // Storage is read only when the token or the sign key is missing. The level is reloaded
        // only in that case too.
        if (tokenCache["token"].isNullOrBlank() || tokenCache["sign_key"].isNullOrBlank()) {
            val mmkvInstance = TokenKeyRegistry.getMmKvInstance()

            // 先从SP中取
            mmkvInstance.decodeString("token", "").let {
                if (!it.isNullOrBlank()) {
                    tokenCache["token"] = EncryptionUtils.decrypt("ALIAS_ACCOUNT", it).toString()
                    Logger.i(TAG, "token is empty, get from local")
                }
            }
            mmkvInstance.decodeString("sign_key", "").let {
                if (!it.isNullOrBlank()) {
                    tokenCache["sign_key"] = EncryptionUtils.decrypt("ALIAS_ACCOUNT", it).toString()
                    Logger.i(TAG, "signKey is empty, get from sp")
                }
            }
            mmkvInstance.decodeString("token_level", "").let {
                if (!it.isNullOrBlank()) {
                    tokenCache["token_level"] = it
                }
            }
        }
    }

    /**
     * Splits the token on '-' and uses the first 32 characters of its third part as the key to
     * decrypt salt. A token with fewer than three parts gives "", and a third part shorter than 32
     * characters throws.
     */
    private fun parseSignKey(token: String?, salt: String?): String {
        val elements = token?.split("-")
        if (elements != null && elements.size > 2) {
            val aesGcmBySM4Key = elements[2].substring(0, 32)
            val signKey = HuksUtils.decryptByAesGcm(aesGcmBySM4Key, salt)
            return signKey
        }
        return ""
    }

    private fun saveRemoteToken(m: DeviceTokenBean) {
        val mLevel = m.level.orEmpty()
        val token = tokenCache["token"]
        val signKey = tokenCache["sign_key"]
        // If a pair is already cached and the new level is not "H", the response is discarded and
        // only the refresh times are updated. An "H" response always replaces the cache.
        if (!token.isNullOrBlank() && !signKey.isNullOrBlank() && mLevel != "H") {
            TokenKeyRegistry.getMmKvInstance().encode("token_update_time", System.currentTimeMillis())
            lastRefreshTime = System.currentTimeMillis()
            return
        }

        tokenCache["token"] = m.deviceToken.orEmpty()
        tokenCache["sign_key"] = parseSignKey(m.deviceToken, m.signKey)
        tokenCache["token_level"] = mLevel

        // 存SP
        TokenKeyRegistry.getMmKvInstance().apply {
            encode("token", EncryptionUtils.encrypt("ALIAS_ACCOUNT", tokenCache["token"].orEmpty()))
            encode("sign_key", EncryptionUtils.encrypt("ALIAS_ACCOUNT", tokenCache["sign_key"].orEmpty()))
            encode("token_level", tokenCache["token_level"].orEmpty())
            Logger.i(TAG, "DeviceToken refreshToken")
        }

        // Once the new device token is stored, the account token's cached token is cleared.
        TokenKeyRegistry.getToken("ACCOUNT_TOKEN_NAME")?.let { accountToken ->
            accountToken.clear() // 清除账号缓存的令牌
        }
        // The stored time is used by isExpired's storage path, and lastRefreshTime is used by the
        // 5000 ms limit in readToken.
        TokenKeyRegistry.getMmKvInstance().encode("token_update_time", System.currentTimeMillis())
        lastRefreshTime = System.currentTimeMillis()
    }

    private fun loadRemoteToken() {
        Logger.i(TAG, "remoteToken")
        val mDeviceTokenBean = getRemoteToken()
        Logger.i(TAG, "tokenValue is null ${mDeviceTokenBean == null}")

        if (mDeviceTokenBean != null) {
            // deviceToken不能为空，且不能为NULL,signkey不能为空，且不能为NULL
            val isTokenError =
                !mDeviceTokenBean.deviceToken.isNullOrBlank() && !mDeviceTokenBean.deviceToken.equals("NULL", ignoreCase = true)
            val isSignKeyError =
                !mDeviceTokenBean.signKey.isNullOrBlank() && !mDeviceTokenBean.signKey.equals("NULL", ignoreCase = true)
            if (isTokenError && isSignKeyError) {
                saveRemoteToken(mDeviceTokenBean)
            }
        }
    }

    /**
     * Blocks the calling thread. A failed Result becomes null through getOrNull, and a 15000 ms
     * timeout is caught and returns null.
     */
    private fun getRemoteToken(): DeviceTokenBean? {
        return runBlocking {
            try {
                withTimeout(15000) {
                    tokenUseCase.getRemoteDeviceToken().getOrNull()
                }
            } catch (e: TimeoutCancellationException) {
                Logger.e(TAG, "getRemoteToken:TimeoutCancellationException")
                null
            }
        }
    }


}
