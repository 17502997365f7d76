/*
 * Looks up access tokens by name from the set of name–token pairs that Kodein injects, using the
 * DI container of the application context.
 */
package com.hihonor.intelligent.http.token.presentation

import com.hihonor.intelligent.contract.token.IAccessToken
import com.hihonor.intelligent.contract.token.ITokenManager
import org.kodein.di.DIAware
import org.kodein.di.instance
import unnamed.AppContext

internal class TokenManager : ITokenManager, DIAware {
    override val di by lazy {
        (AppContext.context as DIAware).di
    }

    private val tokens: Set<Pair<String, IAccessToken>> by instance()

    /**
     * Built on first use; if two pairs share a name, toMap keeps the last one.
     */
    private val tokenMap: Map<String, IAccessToken> by lazy {
        tokens.toMap()
    }

    override fun accessToken(tokenName: String): IAccessToken? {
        return tokenMap[tokenName]
    }

    override fun accessTokens(): List<IAccessToken> {
        return tokenMap.values.toList()
    }
}
