/*
 * Keeps an account token in an in-memory map backed by an encrypted key-value copy, and refreshes
 * it from the remote use case. readToken loads the stored copy first. It calls the remote fetch
 * only when forced, or when the cache is still empty outside the refresh window. readAll renews
 * remotely at most once per five-second window. Both remote calls block the calling thread for up
 * to 15 seconds while holding the cache lock, so other readers wait. hasToken and isExpired
 * classify JSON error responses by their code field.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.encrypt.EncryptionUtils
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONException
import org.json.JSONObject

/**
 * 服务中心的ACCOUNT_TOKEN
 */
class AccountToken(private val tokenUseCase: TokenUseCase) : CacheTokenStore {

    companion object {
        private const val TAG = "AccountToken"
        private const val TOKEN_KEY = "account_token"
        private const val ALIAS_ACCOUNT = "ALIAS_ACCOUNT"
        /**
         * 2500 × 6 = 15000 ms, the cap on each remote call.
         */
        private const val REQUEST_TIMEOUT = 2500L * 6

        private const val RENEW_TOKEN_EXPIRED = "agw-401003"
        private const val TOKEN_EXPIRED = "400005"
        private const val TOKEN_EXPIRED_2 = "400006"
        private const val TOKEN_INVALID = "agw-401002"
        private const val TOKEN_FORMAT_ERROR_CODE = "400003"

    }

    /**
     * Holds only the TOKEN_KEY entry and is also the lock for readToken, readAll and clear.
     */
    private val tokenCache = HashMap<String, String>()
    /**
     * Set only after a successful fetch or a server retry hint. A failed fetch without a hint
     * leaves it unchanged, so the next empty read may fetch again at once.
     */
    private var lastRefreshTime = 0L
    private var lastRenewalTime = 0L
    private val errorCodes = arrayOf(TOKEN_FORMAT_ERROR_CODE, TOKEN_EXPIRED, TOKEN_EXPIRED_2, RENEW_TOKEN_EXPIRED)

    /**
     * Widened by a server retry hint and never reset in this class.
     */
    private var refreshIntervalMillis = 5000L
    override fun name(): String {
        return "ACCOUNT_TOKEN_NAME"
    }

    override fun readToken(forceUpdate: Boolean): Map<String, String> {
        return synchronized(tokenCache) {
            val token = tokenCache[TOKEN_KEY]
            if (token.isNullOrBlank()) {
                // 先查找本地的Local token
                val localToken = TokenKeyRegistry.getMmKvInstance().decodeString(TOKEN_KEY, "")
                if (!localToken.isNullOrBlank()) {
                    tokenCache[TOKEN_KEY] = EncryptionUtils.decrypt(ALIAS_ACCOUNT, localToken).toString()
                    Logger.i(TAG, "AccountToken is empty, get from local")
                }
            }
            val timeInterval = System.currentTimeMillis() - lastRefreshTime
            // Example: with 5000 ms, a read 3000 ms after the last refresh skips the remote call
            // unless forced. A negative interval counts as not short.
            val isShortInterval = (timeInterval in 0..refreshIntervalMillis)
            Logger.i(TAG, "AccountToken forceUpdate: $forceUpdate, timeInterval: $timeInterval")
            if (forceUpdate || (tokenCache[TOKEN_KEY].isNullOrBlank() && !isShortInterval)) {
                Logger.i(TAG, "AccountToken is null or forceUpdate:$forceUpdate, get from remote")
                val remoteAccountToken = getRemoteToken()
                val tokenValue = remoteAccountToken?.accountToken
                // The literal text NULL, in any case, counts as no token.
                if (!tokenValue.isNullOrBlank() && !tokenValue.equals("NULL", ignoreCase = true)) {
                    Logger.i(TAG, "tokenValue is not null")
                    tokenCache[TOKEN_KEY] = tokenValue
                    TokenKeyRegistry.getMmKvInstance().encode(
                        TOKEN_KEY,
                        EncryptionUtils.encrypt(ALIAS_ACCOUNT, tokenValue)
                    )
                    lastRefreshTime = System.currentTimeMillis()
                } else {
                    // 服务端给出重试间隔时，在该间隔内不再请求远端
                    val retryAfterTimes = remoteAccountToken?.retryAfterTimes
                    if (retryAfterTimes != null && retryAfterTimes != 0) {
                        // retryAfterTimes is in seconds: 30 gives a 30000 ms window in which empty
                        // reads stay local.
                        refreshIntervalMillis = retryAfterTimes * 1000L
                        lastRefreshTime = System.currentTimeMillis()
                    }
                }
            }
            // Returns a copy, so callers cannot change the cache.
            tokenCache.toMap()
        }
    }

    override fun writeToken(response: String) {
        // empty
    }

    override fun clear() {
        synchronized(tokenCache) {
            if (tokenCache.isNotEmpty()) {
                Logger.i(TAG, "AccountToken clearToken")
                tokenCache.clear()
            }
            // The stored copy is removed even when the in-memory cache is empty.
            TokenKeyRegistry.getMmKvInstance().removeValueForKey(TOKEN_KEY)
        }
    }

    private fun getRemoteToken(): AccountTokenBean? {
        Logger.i(TAG, "getRemoteToken")
        // getOrNull turns a failed Result into null. Only a timeout is caught, and that path also
        // calls AccountUtil.saveUserInfo(null, true).
        return runBlocking {
            try {
                withTimeout(REQUEST_TIMEOUT) {
                    tokenUseCase.getRemoteAccountToken().getOrNull()
                }
            } catch (e: TimeoutCancellationException) {
                Logger.e(TAG, "getRemoteToken error: $e")
                AccountUtil.saveUserInfo(null, true)
                null
            }
        }
    }

    /**
     * True only when the response parses and its code equals TOKEN_INVALID. A null response, a
     * missing code or malformed JSON gives false.
     */
    override fun hasToken(response: String?): Boolean {
        return try {
            val jsonObject = response?.let { JSONObject(it) }
            TOKEN_INVALID == jsonObject?.optString("code")
        } catch (e: JSONException) {
            Logger.e(TAG, "AccountToken isNeedRenewal json error: $e")
            false
        }
    }

    /**
     * 处理http请求token异常，判断响应码是否为token失效类错误码
     */
    override fun isExpired(response: String?): Boolean {
        return try {
            val jsonObject = response?.let { JSONObject(it) }
            val errorCode = jsonObject?.optString("code")
            errorCodes.contains(errorCode)
        } catch (e: JSONException) {
            Logger.e(TAG, "AccountToken isExpired json error: $e")
            false
        }
    }

    override fun readAll(): Map<String, String> {
        return synchronized(tokenCache) {
            val interval = System.currentTimeMillis() - lastRenewalTime
            val timeInterval = TimeUnit.MILLISECONDS.toSeconds(interval)
            Logger.i(TAG, "AccountToken renewalToken timeInterval: $timeInterval")
            // 5秒内不重复续期
            if ((timeInterval in 0..5).not()) {
                val token = renewalRemoteToken()
                if (!token.isNullOrBlank() && !token.equals("NULL", ignoreCase = true)) {
                    Logger.i(TAG, "renewalToken tokenValue is not null")
                    tokenCache[TOKEN_KEY] = token
                    TokenKeyRegistry.getMmKvInstance().encode(
                        TOKEN_KEY,
                        EncryptionUtils.encrypt(ALIAS_ACCOUNT, token)
                    )
                }
                // Updated even when renewal returned nothing, so a failed renewal waits out the
                // window.
                lastRenewalTime = System.currentTimeMillis()
            }
            tokenCache.toMap()
        }
    }

    private fun renewalRemoteToken(): String? {
        Logger.i(TAG, "renewalRemoteToken")
        // Same pattern as getRemoteToken, but a timeout here only logs and returns null.
        return runBlocking {
            try {
                withTimeout(REQUEST_TIMEOUT) {
                    tokenUseCase.renewalAccountToken().getOrNull()
                }
            } catch (e: TimeoutCancellationException) {
                Logger.e(TAG, "renewalRemoteToken error: $e")
                null
            }
        }
    }

}
