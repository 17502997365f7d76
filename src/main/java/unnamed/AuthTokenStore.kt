/*
 * Keeps two lazily created pieces of authentication state: an MMKV store whose ID depends on the
 * current process, and a map from two token names to DeviceToken and AccountToken objects that
 * share one TokenUseCase. Neither is built until getMmKvInstance, getToken or getTokenMap first
 * reads it.
 */
package unnamed

import com.hihonor.servicecore.utils.ProcessUtils
import com.tencent.mmkv.MMKV

object AuthTokenStore {

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: AuthTokenStore
        get() = this

    private val tokenHelper: TokenUseCase = TokenUseCase()

    /**
     * The ID is the process suffix plus "_authentication", so each suffix gets its own store, e.g.
     * process "app:widget" uses "widget_authentication".
     */
    private val mmkvLazy = lazy {
        MMKV.mmkvWithID(getProcessSuffix() + "_authentication", MMKV.SINGLE_PROCESS_MODE)
    }
    private val tokenMapLazy = lazy {
        hashMapOf<String, CacheTokenStore>(
            "JWT_TOKEN_NAME" to DeviceToken(tokenHelper),
            "ACCOUNT_TOKEN_NAME" to AccountToken(tokenHelper),
        )
    }

    /**
     * Returns the text after the first colon of the process name; a blank name, no colon, a blank
     * suffix or any Exception all give "hiboard".
     */
    private fun getProcessSuffix(): String {
        try {
            val processName = ProcessUtils.getCurrentProcessName(globalContext)
            if (processName.isNullOrBlank()) {
                return "hiboard"
            }
            val index = processName.indexOf(":")
            if (index == -1) {
                return "hiboard"
            }
            val suffix = processName.substring(index + 1)
            return if (suffix.isBlank()) {
                "hiboard"
            } else suffix

        } catch (e: java.lang.Exception) {
            return "hiboard"
        }

    }

    /**
     * 通过令牌名称获取令牌实例
     */
    fun getToken(tokenName: String): CacheTokenStore? {
        // The keys are the literal strings "JWT_TOKEN_NAME" and "ACCOUNT_TOKEN_NAME"; any other
        // name returns null.
        return getTokenMap()[tokenName]
    }

    /**
     * 获取MMKV实例
     */
    fun getMmKvInstance(): MMKV {
        return mmkvLazy.value
    }

    /**
     * 获取令牌映射表
     */
    fun getTokenMap(): HashMap<String, CacheTokenStore> {
        return tokenMapLazy.value
    }
}
