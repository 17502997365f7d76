/*
 * Decides whether recommendation cards are due for a refresh. The interval values come from the
 * provider objects through lazy delegates, so each is worked out once per process. shouldRefresh
 * compares the current time with the last refresh time kept in preferences.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils

object CardRefreshUtils {

    private val refreshIntervalMs = lazy(RefreshIntervalProvider)

    private val retentionMillis = lazy(RetentionTimeProvider)

    private val freqCtrlTimeoutMs = lazy(FreqCtrlTimeoutProvider)

    var enabled = true

    val refreshInterval: Long
        get() = refreshIntervalMs.value

    val retentionTime: Long
        get() = retentionMillis.value

    val freqCtrlTimeout: Long
        get() = freqCtrlTimeoutMs.value

    fun shouldRefresh(): Boolean {
        val context = AppContext.globalContext
        val now = System.currentTimeMillis()
        // The REFRESH_RECORD entry is used first. A zero there falls back to the MOCK_DATA entry,
        // which also defaults to 0.
        val lastAddRecommendDialogCardTime =
            SPUtils.getLong(
                context,
                "REFRESH_RECORD",
                "update.recommend.refreshTime",
                0
            ).takeIf {
                it != 0L
            } ?: SPUtils.getLong(context, "MOCK_DATA", "update.recommend.refreshTime", 0)
        val isTimeOut = now - lastAddRecommendDialogCardTime >= refreshInterval
        Logger.i(
            "CardRefreshUtils",
            "elapsedRealtime : $now\r\n" +
                    " lastAddRecommendDialogCardTime : $lastAddRecommendDialogCardTime\r\n" +
                    " Refresh interval bool: $isTimeOut"
        )
        // A zero interval turns refreshing off. Otherwise it refreshes when no time is recorded,
        // when the interval has passed, or when the stored time lies in the future. For example, a
        // 12 h interval with the last refresh 13 h ago gives true.
        return if (0L == refreshInterval) {
            false
        } else {
            (lastAddRecommendDialogCardTime <= 0 || isTimeOut || now - lastAddRecommendDialogCardTime < 0)
        }
    }
}
