/*
 * Caches the Honor advertising ID and its limit flag, and refreshes them from AdvertisingIdClient.
 * getHonorOaIdInfoForSync fetches inline on the default dispatcher when nothing is cached yet, or
 * when the cached ID is the default placeholder and more than a minute old. Otherwise it schedules
 * a background check on GlobalScope, which refetches once a day has passed or the default ID is
 * over a minute old. Both paths write the shared cachedInfo and lastSyncTime.
 */
package unnamed

import com.hihonor.ads.identifier.AdvertisingIdClient
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object HonorOaIdUtils {
    val instance: HonorOaIdUtils
        get() = this

    private const val TAG = "HonorOaIdUtils->"
    private const val DEFAULT_OA_ID = "00000000-0000-0000-0000-000000000000"
    /**
     * lastSyncTime starts at 0, so the first check in a process always exceeds this and fetches.
     */
    private const val UPDATE_DURATION = 86400000L //一天更新一次手机oaid数据缓存
    private const val RETRY_DURATION = 60000L  // 默认oaid 重新拉取一次
    /**
     * Each refresh swaps in a whole new HonorOaIdInfo instead of changing fields on the old one.
     */
    private var cachedInfo = HonorOaIdInfo()

    @Volatile
    private var lastSyncTime: Long = 0L

    @Volatile
    private var checkScheduled = false

    /**
     * 每天触发一次获取最新的oaid
     */
    fun scheduleHonorOaIdCheck() {
        // This avoids launching overlapping checks. The flag is cleared in finally, so a failed
        // fetch still allows the next call to schedule again.
        if (checkScheduled) return
        checkScheduled = true
        @Suppress("GlobalScopeUsage")
        GlobalScope.launch {
            try {
                val currentTimeMillis = System.currentTimeMillis()
                val timeDuration = currentTimeMillis - lastSyncTime

                // 高频快速重试1: 默认OaId需要快速重新获取最新的有效Id
                val isDefaultOaOne = cachedInfo.honorOaId == DEFAULT_OA_ID
                // For example, if the default ID was synced 90 s ago, 90000 > 60000, so it is
                // refetched even though a day has not passed.
                val isDefaultOaOneRunOut = timeDuration > RETRY_DURATION // 等待 1 分钟

                // 定时获取逻辑2：低频常规刷新 (一天一次)
                val isNormalRefreshNeeded = timeDuration > UPDATE_DURATION

                // 超过一天，或默认OaId且超过1分钟，就发起请求
                if (isNormalRefreshNeeded || (isDefaultOaOne && isDefaultOaOneRunOut)) {
                    val oaIdInfo =
                        AdvertisingIdClient.getAdvertisingIdInfo(AppContext.getGlobalContext())
                    val id = oaIdInfo.id
                    val isLimit = oaIdInfo.isLimit
                    cachedInfo = HonorOaIdInfo(id, isLimit)
                    // The timestamp is taken after the fetch, so both windows count from when the
                    // fetch completed.
                    lastSyncTime = System.currentTimeMillis()
                }
            } catch (e: Exception) {
                Logger.e(TAG, "checkHonorOaIdInfoEffective error: $e")
            } finally {
                checkScheduled = false
            }
        }
    }

    /**
     * 接口获取数据时需要判断如果默认oaId是一天前的缓存，需要刷新最新的数据
     * 避免新提交的数据就是默认的oaid
     */
    suspend fun getHonorOaIdInfoForSync(): HonorOaIdInfo? {
        try {
            val currentTimeMillis = System.currentTimeMillis()
            val timeDuration = currentTimeMillis - lastSyncTime

            // 无缓存，或默认OaId且超过1分钟，就同步发起请求
            if (cachedInfo.isUndefined() || (cachedInfo.honorOaId == DEFAULT_OA_ID && timeDuration > RETRY_DURATION)) {
                // The caller suspends until the fetch finishes, so the value returned below
                // already holds the new ID.
                withContext(DispatcherHolder.getDefaultDispatcher()) {
                    val advertisingIdInfo =
                        AdvertisingIdClient.getAdvertisingIdInfo(AppContext.getGlobalContext())
                    val id2 = advertisingIdInfo.id
                    val limit = advertisingIdInfo.isLimit
                    cachedInfo = HonorOaIdInfo(id2, limit)
                    lastSyncTime = System.currentTimeMillis()
                }
            } else {
                // 否则触发一次异步检查 (供下次使用)
                scheduleHonorOaIdCheck()
            }
        } catch (e: Exception) {
            Logger.e(TAG, "getHonorOaIdInfoForSync error: $e")
        }
        // The cache is returned even after an error, so callers may get an older or default value;
        // it is never null.
        return cachedInfo
    }
}
