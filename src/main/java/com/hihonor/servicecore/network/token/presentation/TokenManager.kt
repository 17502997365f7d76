/*
 * Singleton registry that exposes one JwtToken under "JWT_TOKEN_NAME"; any other name looks up to
 * null. On creation it subscribes for good to account events, and on the logout message it clears
 * every registered token.
 */
package com.hihonor.servicecore.network.token.presentation

import com.hihonor.intelligent.contract.token.IAccessToken
import com.hihonor.intelligent.contract.token.ITokenManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import unnamed.TokenUseCase

object TokenManager : ITokenManager {
    private val jwtTokenUseCase = TokenUseCase()

    override fun accessToken(tokenName: String): IAccessToken? {
        return tokenMap[tokenName]
    }

    override fun accessTokens(): List<IAccessToken> {
        return tokenMap.values.toList()
    }

    init {
        LiveEventBus.get("ACCOUNT_EVENT", String::class.java).observeForever { msg ->
            if (msg == "ACCOUNT_LOGIN_OUT") {
                accessTokens().forEach {
                    it.clearToken()
                }
            }
        }
    }

    /**
     * The JwtToken is created on first access and shares the single TokenUseCase.
     */
    private val tokenMap: HashMap<String, JwtToken> by lazy {
        hashMapOf(
            "JWT_TOKEN_NAME" to JwtToken(jwtTokenUseCase)
        )
    }
}
