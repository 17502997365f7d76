/*
 * Supplies a JWT access token and its random key as a map that is fetched on demand through
 * TokenUseCase and cached in memory. readToken fetches again only when the cache is empty, or when
 * an update is forced more than TIMEOUT after the last successful fetch. A failed fetch, or a
 * blank or "NULL" token, leaves the cache as it was. isExpired looks for a 206 code at the top
 * level of a JSON response, and clearToken and readToken both lock on the same map.
 */
package com.hihonor.intelligent.http.token.presentation

import com.hihonor.intelligent.contract.token.IAccessToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import unnamed.Logger
import unnamed.RandomKeyConverter
import unnamed.RemoteToken
import unnamed.TokenUseCase

internal class JwtToken(private val tokenUseCase: TokenUseCase) : IAccessToken {
    private var token: MutableMap<String, String> = hashMapOf()
    private var lastUpdateTime = 0L

    override fun name(): String {
        return "JWT_TOKEN_NAME"
    }

    override fun saveToken(response: String) {
        // Nothing is stored from responses.
    }

    /**
     * Blocks the calling thread until getToken finishes and turns Failure into null; readToken
     * calls this while holding the map lock, so other readers wait on the network call.
     */
    private fun getRemoteToken(): RemoteToken? {
        return runBlocking {
            when (val result = tokenUseCase.getToken()) {
                is TokenUseCase.TokenResult.Success -> result.token
                is TokenUseCase.TokenResult.Failure -> null
            }
        }
    }

    override fun clearToken() {
        val scope = GlobalScope
        // The clear runs later on an IO coroutine, so a readToken that runs right after this call
        // can still see the old values.
        scope.launch(Dispatchers.IO) {
            synchronized(token) {
                token.clear()
            }
        }
    }

    override fun isExpired(result: String): Boolean {
        // Only the fields of the outermost JSON object are matched against the error code pattern.
        val builder = StringBuilder()
        var depth = 0
        for (c in result) {
            // Braces raise or lower the depth, so for {"code":206,"data":{"code":206}} the builder
            // keeps only "code":206,"data":.
            when (c) {
                '{' -> depth++
                '}' -> depth--
                else -> if (depth == 1) builder.append(c)
            }
        }
        val expired = ERROR_CODE_REGEX.find(builder) != null
        return expired
    }

    override fun readToken(forceUpdate: Boolean): Map<String, String> {
        synchronized(token) {
            // With forceUpdate set and the last fetch 3000 ms ago, 3000 > 5000 is false and the
            // cache is kept; after 6000 ms a new fetch is made.
            val isOverTime = forceUpdate && System.currentTimeMillis() - lastUpdateTime > TIMEOUT
            if (token.isEmpty() || isOverTime) {
                Logger.log("token is null or forceUpdate:$isOverTime, get from remote")
                getRemoteToken()?.let {
                    if (!it.token.isNullOrEmpty() && !it.token.equals("NULL", ignoreCase = true)) {
                        token[TOKEN_KEY] = it.token
                        token[RANDOM_KEY] = RandomKeyConverter.convert(it.randomKey)
                        lastUpdateTime = System.currentTimeMillis()
                    }
                }
            }
            return token
        }
    }

    companion object {
        /**
         * Matches "code" or "errorCode" with the value quoted or not, including pipe lists such as
         * "100|206"; \b stops 2061 from matching.
         */
        private val ERROR_CODE_REGEX by lazy {
            Regex("\"(code|errorCode)\"\\s*:\\s*[\"]?([\\w]*\\|)*\\b206\\b(\\|[\\w]*)*[\"]?")
        }
        const val TOKEN_KEY = "token"
        const val RANDOM_KEY = "random_key"
        private const val ERR_CODE_TOKEN_EXPIRE = "206"
        const val TIMEOUT = 5 * 1000L
    }
}
