/*
 * Keeps a JWT token and its random key in an in-memory map, backed by encrypted shared-preference
 * entries and refreshed from a remote use case. readToken fills the map in up to three tiers:
 * memory, then stored values decrypted from preferences, then a blocking remote call whose results
 * are written back encrypted. clearToken empties memory and both preference files on a background
 * coroutine. clearToken and readToken both lock on the map's monitor. isExpired scans a response
 * body for an expiry error code.
 */
package com.hihonor.servicecore.network.token.presentation

import com.hihonor.intelligent.contract.token.IAccessToken
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.encrypt.EncryptionUtils
import com.hihonor.servicecore.utils.encrypt.HuksUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import unnamed.AppContextProvider
import unnamed.TokenResponse
import unnamed.TokenStatusEvent
import unnamed.TokenUseCase

/**
 * IAccessToken 实现类
 */
class JwtToken(private val tokenUseCase: TokenUseCase) : IAccessToken {

    companion object {
        private const val ERR_CODE_TOKEN_EXPIRE = "206"
        /**
         * Matches a "code" or "errorCode" field whose value, quoted or not, holds 206 as a whole
         * word, alone or among |-separated codes, e.g. "errorCode":"100|206". Built lazily on the
         * first isExpired call.
         */
        private val ERROR_CODE_REGEX: Regex by lazy {
            Regex(
                "\"(code|errorCode)\"" +
                        "\\s*:\\s*[\"]?([\\w]*\\|)*\\b" +
                        "$ERR_CODE_TOKEN_EXPIRE" +
                        "\\b(\\|[\\w]*)*[\"]?"
            )
        }

        /**
         * sp中token的key值
         */
        const val SP_TOKEN = "sp_token"
        /**
         * Preference key inside file SP_TOKEN that holds the encrypted token.
         */
        const val SP_TOKEN_KEY_NEW = "sp_token_key_new"
        /**
         * TOKEN_KEY and RANDOM_KEY are the keys of the in-memory map and of the map readToken
         * returns.
         */
        const val TOKEN_KEY = "token"

        /**
         * sp中randomkey的key值
         */
        const val SP_RANDOMKEY = "sp_randomKey"
        /**
         * Preference key inside file SP_RANDOMKEY that holds the encrypted random key.
         */
        const val SP_RANDOMKEY_KEY_NEW = "sp_randomKey_key_new"
        const val RANDOM_KEY = "random_key"

        /**
         * 超时时间
         */
        const val TIMEOUT = 5 * 1000L
    }

    /**
     * 最后更新时间
     */
    private var lastUpdateTime: Long = 0L

    /**
     * Guarded by its own monitor in clearToken and readToken.
     */
    private val token: MutableMap<String, String> = HashMap()

    override fun name(): String {
        return "JWT_TOKEN_NAME"
    }

    /**
     * The clearing runs asynchronously, so a readToken that takes the lock first still sees the
     * old values.
     */
    override fun clearToken() {
        GlobalScope.launch(Dispatchers.IO) {
            synchronized(token) {
                token.clear()
                SPUtils.deleteAll(AppContextProvider.getApplication(), SP_TOKEN)
                SPUtils.deleteAll(AppContextProvider.getApplication(), SP_RANDOMKEY)
            }
        }
    }

    /**
     * Only top-level fields are kept, so a nested code is ignored. For
     * {"code":"206","data":{"code":"0"}} the builder holds "code":"206","data": and the regex
     * matches; for {"data":{"code":"206"}} it does not.
     */
    override fun isExpired(result: String): Boolean {
        val builder = StringBuilder()
        var depth = 0
        // Collect only the characters at the top level of the outermost JSON object
        for (char in result.toCharArray()) {
            if (char == '{') {
                depth++
            } else if (char == '}') {
                depth--
            } else if (depth == 1) {
                builder.append(char)
            }
        }
        return ERROR_CODE_REGEX.find(builder) != null
    }

    /**
     * Does nothing here; values are persisted inside readToken after a remote fetch.
     */
    override fun saveToken(response: String) {}

    override fun readToken(forceUpdate: Boolean): Map<String, String?> {
        synchronized(token) {
            // A negative interval means the clock went backwards, which also permits a refresh.
            val timeInterval = System.currentTimeMillis() - lastUpdateTime
            // A forced refresh is honoured only outside the 5000 ms window. With the initial
            // lastUpdateTime of 0 the interval is huge, so it refreshes; 3000 ms after a refresh
            // it is ignored.
            val update = forceUpdate && (timeInterval < 0 || timeInterval > TIMEOUT)
            LogUtils.i("update:$update, timeInterval: $timeInterval")

            // Second tier: when either value is missing from memory, both are reloaded from
            // preferences and decrypted with the account alias. A blank stored value leaves that
            // entry unset.
            if (token[TOKEN_KEY].isNullOrBlank() || token[RANDOM_KEY].isNullOrBlank()) {
                val tokenValue: String = SPUtils.getString(
                    AppContextProvider.getApplication(),
                    SP_TOKEN,
                    SP_TOKEN_KEY_NEW,
                    ""
                )
                if (!tokenValue.isNullOrBlank()) {
                    token[TOKEN_KEY] = (EncryptionUtils.decrypt(
                        "ALIAS_ACCOUNT",
                        tokenValue
                    )).toString()
                    LogUtils.i("token is empty, get from sp")
                }
                val randomKeyValue: String = SPUtils.getString(
                    AppContextProvider.getApplication(),
                    SP_RANDOMKEY,
                    SP_RANDOMKEY_KEY_NEW,
                    ""
                )
                if (!randomKeyValue.isNullOrBlank()) {
                    token[RANDOM_KEY] = (EncryptionUtils.decrypt(
                        "ALIAS_ACCOUNT",
                        randomKeyValue
                    )).toString()
                    LogUtils.i("randomKey is empty, get from sp")
                }
            }

            // Third tier: a remote fetch when either value is still blank, or when a forced
            // refresh passed the window check.
            if (token[TOKEN_KEY].isNullOrBlank() || token[RANDOM_KEY].isNullOrBlank() || update) {
                LogUtils.i("token or randomKey  is null or forceUpdate:$update, get from remote")
                val remoteToken = getRemoteToken()
                if (remoteToken != null) {
                    val t = remoteToken.token
                    val r = remoteToken.randomKey
                    // Both values must be non-empty and must not be the literal "NULL". If either
                    // check fails, the map keeps its old contents and lastUpdateTime stays
                    // unchanged.
                    if (!t.isNullOrEmpty() && !t.equals("NULL", ignoreCase = true) && !r.isNullOrBlank() && !r.equals(
                            "NULL",
                            ignoreCase = true
                        )
                    ) {
                        token[TOKEN_KEY] = t
                        // The random key arrives encrypted and is decrypted with the HUKS key
                        // alias. It is then stored re-encrypted under the account alias.
                        token[RANDOM_KEY] = HuksUtils.decryptByKey("alias_intelligent_honor_rsa", r)
                        SPUtils.save(
                            AppContextProvider.getApplication(),
                            SP_TOKEN,
                            SP_TOKEN_KEY_NEW,
                            EncryptionUtils.encrypt("ALIAS_ACCOUNT", t)
                        )
                        SPUtils.save(
                            AppContextProvider.getApplication(),
                            SP_RANDOMKEY,
                            SP_RANDOMKEY_KEY_NEW,
                            EncryptionUtils.encrypt("ALIAS_ACCOUNT", token[RANDOM_KEY] ?: "")
                        )
                        // Set only after a successful refresh; this starts the 5 s window that
                        // blocks forced refreshes.
                        lastUpdateTime = System.currentTimeMillis()
                    }
                }
            }
            // Returns a copy, so callers cannot change the shared map.
            return token.toMap()
        }
    }

    /**
     * runBlocking blocks the calling thread, which in readToken still holds the map lock. The
     * status event is posted fire-and-forget on IO: false with the user info on success, true with
     * null on failure.
     */
    private fun getRemoteToken(): TokenResponse? {
        return runBlocking {
            when (val result = tokenUseCase.execute()) {
                is TokenUseCase.TokenUseCaseResult.TokenUseCaseSuccess -> {
                    CoroutineScope(Dispatchers.IO).launch {
                        TokenStatusEvent.post(
                            false,
                            result.tokenResponse.userInfo
                        )
                    }
                    result.tokenResponse
                }

                is TokenUseCase.TokenUseCaseResult.TokenUseCaseFailure -> {
                    CoroutineScope(Dispatchers.IO).launch {
                        TokenStatusEvent.post(
                            true,
                            null
                        )
                    }
                    null
                }
            }
        }

    }
}
