/*
 * Keeps one process-wide set of named token managers backed by a remote token fetcher, and clears
 * every token when a logout string arrives on the account event bus. obtain creates the instance
 * lazily, and its constructor registers the logout observer.
 */
package unnamed

import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.tencent.mmkv.MMKV

/**
 * Tokens缓存管理
 */
class TokenStoreManager internal constructor(private val channel: String) {

    companion object {

        private val defaultChannel: String = "express_hiboard_channel"

        @Volatile
        private var instance: TokenStoreManager? = null

        fun obtain(): TokenStoreManager {
            // The volatile field and the second null check inside the lock let only one instance
            // be created, even when first calls race.
            return instance ?: synchronized(this) {
                instance ?: TokenStoreManager(defaultChannel).apply {
                    instance = this
                }
            }
        }
    }

    private val store: RemoteDeviceTokenFetcher = RemoteDeviceTokenFetcher(
        channel,
        ServiceConfig.retrofit
    )
    val mmKv: MMKV by lazy { MMKV.mmkvWithID("express_authentication", MMKV.MULTI_PROCESS_MODE) }

    private val tokenMap by lazy {
        hashMapOf(
            "JWT_TOKEN_NAME" to TokenManager(store),
        )
    }

    init {
        registerAccountLogInOrOutEvent()
    }

    fun findToken(tokenName: String): AdDataFetcher? {
        // Returns null when no manager is stored under tokenName.
        return tokenMap[tokenName] as AdDataFetcher?
    }

    fun getAllTokens(): List<AdDataFetcher> {
        return tokenMap.values.toList()
    }

    private fun registerAccountLogInOrOutEvent() {
        LiveEventBus.get(
            "ACCOUNT_EVENT",
            String::class.java
        ).observeForever {
            // Any other value posted on ACCOUNT_EVENT is ignored.
            if (it == "ACCOUNT_LOGIN_OUT") {
                getAllTokens().forEach {
                    it.clear()
                }
            }
        }
    }

}
