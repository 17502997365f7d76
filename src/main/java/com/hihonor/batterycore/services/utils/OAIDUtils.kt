/*
 * Keeps a single in-memory OAID record and hands it out through getHonorOAID, which runs under a
 * mutex so concurrent callers take turns fetching from IOaidInfoApi. The cached OAIDInfo is
 * replaced whenever checkOaIdInfoEffective returns anything other than SUCCESS_RESULT. The init
 * block watches widgetStatus and sets the cached record's needUpdate flag when a widget is shown
 * or updated, so the next lookup refetches. The flag lives on the cached instance, so replacing
 * the record clears it.
 */
package com.hihonor.batterycore.services.utils

import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.hihonor.batterycore.services.base.core.IOaidInfoApi
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Caches the Honor OAID and refreshes it when it is missing, invalid or stale.
 */
internal object OAIDUtils {

    private const val TAG = "OAIDUtils"

    /**
     * OaId超过24小时，认为需要更新
     */
    private const val OA_ID_UPDATE_TIME = 24 * 60 * 60 * 1000L

    /**
     * 异常oaId超过一分钟，认为需要更新，值为一分钟
     */
    private const val EXC_OA_ID_UPDATE_TIME = 60 * 1000L

    /**
     * 异常oaId
     */
    private const val EXC_OA_ID = "00000000-0000-0000-0000-000000000000"

    /**
     * Widget状态改变分发通道
     */
    val widgetStatus: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    /**
     * Reference to the Honor Oa Id Info.
     */
    @Volatile
    private var honorOaIdInfo: OAIDInfo? = null

    /**
     * Serializes OAID lookups.
     */
    private val honorOaIdMutex by lazy { Mutex() }

    /**
     * Runs on first access of the object; observeForever has to be called on the main thread, and
     * the observer is never removed. distinctUntilChanged skips repeats of the same status.
     */
    init {
        MainThreadUtils.launch {
            widgetStatus.distinctUntilChanged().observeForever { status ->
                L.d("OAIDUtils widget status changed to $status")
                val needUpdate = needUpdateOaId(status)
                // Writes into the existing flag if one is present, otherwise attaches a new
                // AtomicBoolean; when nothing is cached yet, the change is dropped. Example: HIDE
                // arriving after SHOW sets the flag back to false before any lookup reads it.
                honorOaIdInfo?.needUpdate?.set(needUpdate) ?: honorOaIdInfo?.apply {
                    this.needUpdate = AtomicBoolean(needUpdate)
                }
            }
        }
    }

    /**
     * SHOW and UPDATE ask for a refetch; HIDE and any other value do not.
     */
    private fun needUpdateOaId(state: Int): Boolean {
        return when (state) {
            WidgetStateType.WIDGET_STATE_SHOW -> true
            WidgetStateType.WIDGET_STATE_UPDATE -> true
            else -> false
        }
    }

    /**
     * refresh Honor Oa Id Info.
     */
    private fun updateInfo(honorOaIdInfo: OAIDInfo) {
        L.d("OAIDUtils update honor oaId info")
        // Called only inside getHonorOAID's locked block; @Volatile lets the main-thread observer
        // see the new instance.
        this.honorOaIdInfo = honorOaIdInfo
    }

    /**
     * Returns the cached Honor OAID, fetching it from [api] when the cache needs a refresh.
     */
    @WorkerThread
    suspend fun getHonorOAID(api: IOaidInfoApi): String? {
        return honorOaIdMutex.mutexInvoke {
            L.i("OAIDUtils getHonorOAID() start cache is null?=${honorOaIdInfo == null}")
            var oaIdInfo = honorOaIdInfo
            // First call with nothing cached fetches unconditionally; a null oaid is stored as an
            // empty string and a null limit as false, with lastTime set to now for the age checks.
            if (oaIdInfo == null) {
                oaIdInfo = api.getHonorOaid().let {
                    OAIDInfo(
                        oaId = it.oaid ?: "",
                        limit = it.limit ?: false,
                        lastTime = System.currentTimeMillis()
                    )
                }
                updateInfo(oaIdInfo)
            } else {
                val oaIdCheckResult = checkOaIdInfoEffective(oaIdInfo)
                L.i("OAIDUtils getHonorOAID checkOaIdInfoEffective result=$oaIdCheckResult")
                // Any non-success code, including a consumed widget flag, triggers a fresh fetch
                // that replaces the cached record.
                if (oaIdCheckResult != OAIDCheckResult.SUCCESS_RESULT) {
                    oaIdInfo = api.getHonorOaid().let {
                        OAIDInfo(
                            oaId = it.oaid ?: "",
                            limit = it.limit ?: false,
                            lastTime = System.currentTimeMillis()
                        )
                    }
                    updateInfo(oaIdInfo)
                }
            }
            // If getHonorOaid throws, withLock releases the mutex and the old cache stays in
            // place.
            val honorOAID = oaIdInfo.oaId
            L.d("OAIDUtils getHonorOAID=$honorOAID")
            honorOAID
        }
    }

    /**
     * Runs [block] while holding this mutex.
     */
    private suspend fun Mutex.mutexInvoke(block: suspend () -> String): String {
        return withLock { block() }
    }

    /**
     * The WidgetStateType.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class WidgetStateType {
        companion object {
            /**
             * WidgetState show
             */
            const val WIDGET_STATE_SHOW = 1

            /**
             * WidgetState hide
             */
            const val WIDGET_STATE_HIDE = 2

            /**
             * WidgetState update
             */
            const val WIDGET_STATE_UPDATE = 3
        }
    }

    /**
     * Cached OAID with its limit flag, fetch time and pending-update flag.
     */
    data class OAIDInfo(
        val oaId: String = "undefined",
        val limit: Boolean = false,
        val lastTime: Long,
        var needUpdate: AtomicBoolean? = null
    ) {
        fun isDefault(): Boolean {
            return oaId == "undefined"
        }
    }

    /**
     * The OAIDCheckResult.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class OAIDCheckResult {
        companion object {
            /**
             * success result
             */
            const val SUCCESS_RESULT = 0x0000

            /**
             * empty oa id info result
             */
            const val EMPTY_OA_ID_INFO_RESULT = 0x0001

            /**
             * default oa id info result
             */
            const val DEFAULT_OA_ID_INFO_RESULT = 0x0002

            /**
             * exc oa id info result
             */
            const val EXC_OA_ID_INFO_RESULT = 0x0003

            /**
             * time out oa id info result
             */
            const val TIME_OUT_OA_ID_INFO_RESULT = 0x0004

            /**
             * need update result
             */
            const val NEED_UPDATE_RESULT = 0x0005
        }
    }

    /**
     * Check OaIdInfo.
     */
    private fun checkOaIdInfoEffective(oaIdInfo: OAIDInfo): Int {
        // getAndSet consumes the flag, so one widget show or update forces exactly one refetch,
        // even for a fresh record.
        if (oaIdInfo.needUpdate?.getAndSet(false) == true) {
            // widget标记的需要更新oa id，优先级最高
            return OAIDCheckResult.NEED_UPDATE_RESULT
        }
        if (oaIdInfo.isDefault()) {
            return OAIDCheckResult.DEFAULT_OA_ID_INFO_RESULT
        }

        // The checks are ordered and the first match wins. Example: an oaId equal to EXC_OA_ID
        // fetched 90 s ago gives EXC_OA_ID_INFO_RESULT (90 000 ≥ 60 000 ms). One fetched 30 s ago
        // falls through to the 24-hour check and returns SUCCESS_RESULT.
        val currentTime = System.currentTimeMillis()
        // 异常oaId需重新判定，减去规定时间内要求更新时则返回
        if (oaIdInfo.oaId == EXC_OA_ID && currentTime - oaIdInfo.lastTime >= EXC_OA_ID_UPDATE_TIME) {
            return OAIDCheckResult.EXC_OA_ID_INFO_RESULT
        }

        // 缓存oaId时间超出规定时间时则返回
        if (currentTime - oaIdInfo.lastTime >= OA_ID_UPDATE_TIME) {
            // Any oaId older than 86 400 000 ms (24 h) is refetched.
            return OAIDCheckResult.TIME_OUT_OA_ID_INFO_RESULT
        }

        return OAIDCheckResult.SUCCESS_RESULT
    }
}
