package unnamed

import kotlinx.coroutines.launch

/** The OAID, as HonorOaIdManager caches and refreshes it. */
object OaIdProvider {
    suspend fun getOaId(): String = HonorOaIdManager.getOaIdInfoForSync().honorOaId

    /** Hands the OAID to the callback now and again each time it changes. */
    fun submitOaId(callback: (String) -> Unit) {
        HonorOaIdManager.oaidListeners.add(callback)
        UiCoroutineScope.launch { callback(getOaId()) }
    }
}
