/*
 * Keeps one cached OAID record, refreshed from AdvertisingIdClient either by a background check on
 * the UI coroutine scope or by a suspend call that waits for a fetch when needed. Both paths store
 * results through updateCache, which notifies listeners only when the ID string changes, and both
 * stamp and compare against lastSyncTimeMillis when deciding whether to fetch.
 */
package unnamed

import com.hihonor.ads.identifier.AdvertisingIdClient
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

/**
 * HonorOaId 缓存管理器：
 * 1) launchAdInfoCheck 异步检查并刷新缓存
 * 2) 同步时 getOaIdInfoForSync 使用缓存或刷新
 */
object HonorOaIdManager {

    /**
     * Starts as an undefined record, which makes the first getOaIdInfoForSync call fetch and wait.
     */
    private var cachedInfo: HonorOaIdInfo = HonorOaIdInfo()

    /**
     * Starting at 0 makes the elapsed time equal the current epoch time, so a background check
     * before any successful fetch always fetches.
     */
    @Volatile
    private var lastSyncTimeMillis = 0L

    /**
     * Told the new OAID each time a fetch changes it (DeviceIdManager hands them out).
     */
    val oaidListeners: MutableList<(String) -> Unit> = CopyOnWriteArrayList()

    /** The cached OAID, or "" while none has been fetched. */
    val cachedOaId: String
        get() = if (cachedInfo.isUndefined()) "" else cachedInfo.honorOaId

    private fun updateCache(info: HonorOaIdInfo) {
        // Only the ID is compared, so a change in the limit flag alone updates the cache without
        // notifying anyone.
        val changed = info.honorOaId != cachedInfo.honorOaId
        cachedInfo = info
        if (changed) {
            oaidListeners.forEach { it(info.honorOaId) }
        }
    }

    @Volatile
    private var checkInProgress = false

    /**
     * 异步检查 AdvertisingId：距上次获取超过 24 小时，或缓存的 OAID 为全 0 且超过 1 分钟时重新获取
     */
    fun launchAdInfoCheck() {
        // Skips a second check while one is running; the flag is cleared in finally, so a failed
        // fetch does not block later checks.
        if (checkInProgress) return // 防止重复调用

        checkInProgress = true
        UiCoroutineScope.launch {
            try {
                val elapsedMillis = System.currentTimeMillis() - lastSyncTimeMillis

                if (elapsedMillis > 86400000L || (cachedInfo.honorOaId == "00000000-0000-0000-0000-000000000000" && elapsedMillis > 60000L)) {
                    val honorOaIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppContext.getGlobalContext())
                    Logger.d("HonorOaIdUtils-> checkAdInfoEffective-info:id = ${honorOaIdInfo.id},lmt = ${honorOaIdInfo.isLimit}")
                    updateCache(HonorOaIdInfo(honorOaIdInfo.id, honorOaIdInfo.isLimit))
                    // The timestamp is set only after a successful fetch, so a failure is retried
                    // on the next call.
                    lastSyncTimeMillis = System.currentTimeMillis()
                }
            } catch (e: Exception) {
                Logger.e("HonorOaIdUtils-> checkHonorInfoEffective error: $e")
            } finally {
                Logger.d("HonorOaIdUtils-> finally checkHonorOaIdInfoEffective:id = ${cachedInfo.honorOaId},lmt = ${cachedInfo.limit}")
                checkInProgress = false
            }
        }
    }

    /**
     * 同步操作时获取最新或缓存的 HonorOaId
     */
    suspend fun getOaIdInfoForSync(): HonorOaIdInfo {
        try {
            val elapsedMillis = System.currentTimeMillis() - lastSyncTimeMillis
            // 如果缓存未定义，或缓存的 OAID 为无效值且已超过 1 分钟，则刷新并等待结果
            if (cachedInfo.isUndefined() || (cachedInfo.honorOaId == "00000000-0000-0000-0000-000000000000" && elapsedMillis > 60000L)) {
                // 等待刷新结果
                withContext(DispatcherHolder.defaultDispatcher) {
                    val honorOaIdInfo =
                        AdvertisingIdClient.getAdvertisingIdInfo(AppContext.getGlobalContext())
                    Logger.d("HonorOaIdUtils-> getAdInfoForSynch-info:id = ${honorOaIdInfo.id},lmt = ${honorOaIdInfo.isLimit}")
                    updateCache(HonorOaIdInfo(honorOaIdInfo.id, honorOaIdInfo.isLimit))
                    lastSyncTimeMillis = System.currentTimeMillis()
                }
            } else {
                // When the cache is usable it is returned at once, and a background check may
                // refresh it later.
                launchAdInfoCheck()
            }
        } catch (e: Exception) {
            Logger.e("HonorOaIdUtils-> -> getHonorInfoForSync error: $e")
        }finally {
            Logger.d("HonorOaIdUtils-> finally getHonorOaIdInfoForSync:id = ${cachedInfo.honorOaId},lmt = ${cachedInfo.limit}")
        }
        // On failure this returns whatever was cached before, which may still be the undefined
        // record.
        return cachedInfo
    }

}
