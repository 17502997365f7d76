package unnamed

import com.hihonor.servicecore.utils.Logger

/**
 * The base of the library's ad-load use cases (HosAdUseCase, HosBGroupAdUseCase,
 * SuggestHosAdUseCase): each loads the ad resources of a slide-in, and a request goes on to the ad
 * service only when its refresh interval has passed since the last one that went on.
 */
abstract class AbstractRefreshGate {
    private var lastRefreshTimeMillis = 0L

    abstract fun getTag(): String

    abstract suspend fun loadAdResourcesWithSlideIn(
        from: String,
        uniqueId: String,
        isIndexRequest: Boolean = false
    ): Map<String, HosAdSpaceData>?

    /**
     * True when refreshInterval milliseconds have passed since the last allowed request, on the
     * first request, or when the clock went back; an allowed request becomes the last one.
     */
    fun isAllowedRefreshTime(uniqueId: String, refreshInterval: Long, isIndexRequest: Boolean = false): Boolean {
        val now = System.currentTimeMillis()
        val interval = now - lastRefreshTimeMillis
        Logger.d(
            getTag(),
            "isAllowedRefreshTime requestId=$uniqueId, isIndexRequest=$isIndexRequest, interval=[$interval-$refreshInterval]"
        )
        val isAllowed = lastRefreshTimeMillis <= 0 || interval >= refreshInterval || interval < 0
        if (isAllowed) {
            lastRefreshTimeMillis = now
        }
        return isAllowed
    }
}
