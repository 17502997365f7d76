/*
 * Requests recommended app cards and keeps the valid ones for display. getYoyoApps first runs the
 * request rules, then sends the request through CardRequestHandler. It then adds icon URLs, starts
 * image preloading, validates and filters the items and marks filter feedback. Last, refreshCache
 * swaps the kept items into the cached and pending lists. Both lists are guarded by lock and are
 * shared with the removal and snapshot methods. lastRequestTime spaces requests at least five
 * seconds apart.
 */
package unnamed

import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NetworkUtils

/**
 * requestLinkCallback receives every error, exposure-failure and response report, and is also
 * handed to the repository.
 */
class YoyoUsecase(val requestLinkCallback : TrackingReporter) {
    private val yoyoRequester : CardRequestHandler by lazy { YoyoRepositoryImpl(requestLinkCallback) }
    private val iconUrlRepository : AppIconProvider by lazy { AppIconUrlProvider() }
    private val cachedIconServices : MutableList<ServiceCard> by lazy { mutableListOf() }
    /**
     * Holds the items from the last refresh that removePendingService has not removed. Whatever is
     * still here at the next refreshCache is reported NEVER_EXPOSED.
     */
    private val pendingIconServices : MutableList<ServiceCard> by lazy { mutableListOf() }
    private val settingsRepository : OperationListManager by lazy { OperationListManager.getInstance() }
    /**
     * Guards both service lists; lastRequestTime and initialized are written outside it.
     */
    private val lock = Any()

    /**
     * 0 means no response has been received yet, which turns off the interval check.
     */
    private var lastRequestTime: Long = 0
    var initialized = false
        private set

    /**
     * Returns a disabled empty entry when a rule fails and null when the requester returns null. A
     * disabled response is returned before any post-processing.
     */
    suspend fun getYoyoApps(request: ItemsState): TimeRecordEntry? {
        if (!isPassRequestRule(request)) {
            Logger.i(TAG, "getYoyoApps is not pass filter rule")
            return TimeRecordEntry(CardStateData(), null).apply { enabled = false }
        }

        // The request carries the previous response time. The time is updated only after a
        // non-null response, so a null result does not start the five-second window.
        request.timestamp = lastRequestTime

        val timeRecord = yoyoRequester.handle(request) ?: return null
        lastRequestTime = System.currentTimeMillis()
        if (!timeRecord.enabled) {
            return timeRecord
        }

        // Order matters: URLs are set before preloading, and validation and filter marking run
        // before refreshCache decides what to keep.
        initialized = true
        replaceAppIconUrl(timeRecord.items)
        publishIcons(timeRecord.items)

        recordRequestTime(timeRecord)
        syncIconServices(timeRecord)
        // finishTime is stamped before refreshCache, so cache updating and reporting fall outside
        // the measured time.
        timeRecord.timeRecord.finishTime = System.currentTimeMillis()
        refreshCache(timeRecord)
        return timeRecord
    }

    /**
     * Runs entirely under lock. It first reports leftover pending items as NEVER_EXPOSED with code
     * 32768, then sorts the new items.
     */
    fun refreshCache(timeRecord: TimeRecordEntry ) {
        synchronized(lock) {
            val previousCount = pendingIconServices.size
            pendingIconServices.map { it.name() }

            pendingIconServices.forEach { iconService ->
                iconService.setExposeFailedReason(FilterReason.NEVER_EXPOSED)
                requestLinkCallback.onExposeFailed(iconService, 32768)
            }

            pendingIconServices.clear()

            val newIconServices = ArrayList<ServiceCard>()

            // Invalid items are reported only if they carry a failure reason. The one blocked
            // package is marked FILTER_APP_BLACKLIST without a report, and all other items are
            // kept.
            timeRecord.items.toMutableList().forEach { iconService ->
                if (!iconService.isValidData()) {
                    iconService.name()
                    iconService.getExposeFailedReason()
                    if (iconService.getExposeFailedReason() != null) {
                        requestLinkCallback.onExposeFailed(iconService)
                    }
                } else if (iconService.packageName() == "com.hihonor.hiboard") {
                    // blacklisted package, never shown
                    iconService.setExposeFailedReason(FilterReason.FILTER_APP_BLACKLIST)
                } else {
                    iconService.name()
                    newIconServices.add(iconService)
                }
            }

            // Pending and cached lists get the same kept items, which then go to
            // OperationListManager and to reportValidResponse with an empty map.
            pendingIconServices.addAll(newIconServices)
            cachedIconServices.clear()
            cachedIconServices.addAll(newIconServices)
            settingsRepository.updateYoyoList(newIconServices)
            requestLinkCallback.reportValidResponse(timeRecord, newIconServices , emptyMap())
        }
    }

    /**
     * Checks run in this order: version, interval, native source, network. The first failure
     * reports its code and stops the check.
     */
    private fun isPassRequestRule(request: ItemsState): Boolean {
        if (DeviceUtils.isLowMagicVersion()) {
            requestLinkCallback.reportError(FilterFailureCode.LOWER_VERSION)
            return false
        }

        // at most one request every 5 seconds
        val now = System.currentTimeMillis()
        // With the last response at 10000 ms, a request at 15000 is refused because the gap is
        // 5000, while one at 15001 passes.
        if (lastRequestTime != 0L && now - lastRequestTime <= 5000) {
            requestLinkCallback.reportError(FilterFailureCode.REQUEST_INTERVAL_LIMIT)
            return false
        }

        val nativeSource = request.items.find { it.type == RecommendSource.NATIVE }
        if (nativeSource == null) {
            Logger.i(TAG, "isPassRequestRule -> isPassRequestRule do not has yoyoNative rule")
            requestLinkCallback.reportError(FilterFailureCode.RULES_DO_NOT_EXIST)
            return false
        }

        if (!NetworkUtils.isNetworkConnected(ServiceCardHost.getInstance().application)) {
            Logger.i(TAG, "isPassRequestRule -> isPassRequestRule network not connect")
            requestLinkCallback.reportError(FilterFailureCode.NETWORK_ERROR)
            return false
        }

        return true
    }

    /**
     * Removes only the first cached item with this package name; the pending list is left alone.
     */
    fun removeByPackageName(packageName: String): Boolean {
        synchronized(lock) {
            val match = cachedIconServices.find {
                it.packageName() == packageName
            }
            if (match != null) {
                cachedIconServices.remove(match)
                return true
            }
            return false
        }
    }

    /**
     * Works on a copy passed through filterBlacklistedApps. The cache is replaced only when an
     * invalid item is found, and failures are reported only if priorityList has a NATIVE source.
     * Returns whether any invalid item was found.
     */
    fun removeInvalidIcons(priorityList: List<TypedCount>): Boolean {
        synchronized(lock) {
            val currentItems = cachedIconServices.toMutableList()
            ClickResourceValidator.filterBlacklistedApps(currentItems)

            val hasYoyoNative = priorityList.find { it.type == RecommendSource.NATIVE } != null
            var hasInvalid = false

            val validItems = mutableListOf<ServiceCard>()
            currentItems.forEach { iconService ->
                if (!iconService.isValidData()) {
                    hasInvalid = true
                    if (hasYoyoNative) {
                        requestLinkCallback.onExposeFailed(iconService)
                    }
                } else {
                    validItems.add(iconService)
                }
            }

            if (hasInvalid) {
                cachedIconServices.clear()
                cachedIconServices.addAll(validItems)
            }

            return hasInvalid
        }
    }

    /**
     * Removes the first pending item whose subtitle equals the given one, so the next refresh does
     * not report it NEVER_EXPOSED.
     */
    fun removePendingService(iconService: ServiceCard) {
        val previousCount = pendingIconServices.size
        synchronized(lock) {
            val iterator = pendingIconServices.listIterator()
            while (iterator.hasNext()) {
                val current = iterator.next()
                if (current.subtitle == iconService.subtitle) {
                    iterator.remove()
                    break
                }
            }
        }
    }

    /**
     * Fetches URLs for all packages in one call and treats a null result as empty. Each
     * AppIconItem wrapper receives its first non-blank matching URL through setTitle; items with
     * other wrappers are untouched.
     */
    private suspend fun replaceAppIconUrl(iconServiceList: List<ServiceCard>) {
        val pkgList = iconServiceList.map { it.packageName() }
        val iconUrls = iconUrlRepository.fetchAppIcons(pkgList).orEmpty()

        iconServiceList.forEach { iconService ->
            if (iconService.wrapper is AppIconItem) {
                var found = false
                iconService.packageName()
                // The labelled run lets return@lookup leave the forEach at the first match.
                run lookup@ {
                    iconUrls.forEach { iconUrl ->
                        if (iconService.packageName() == iconUrl.packageName &&
                            !iconUrl.iconUrl.isBlank()) {
                            iconUrl.iconUrl
                            val appWrapper = iconService.wrapper as? AppIconItem
                            appWrapper?.setTitle(iconUrl.iconUrl)
                            found = true
                            return@lookup
                        }
                    }
                }
                if (!found) {
                    iconService.setExposeFailedReason(FilterReason.APP_ICON_URL_NOT_FOUND)
                }
            }
        }
    }

    private fun recordRequestTime(timeRecord: TimeRecordEntry) {
        // checkStartTime and checkCost bracket validateResources and filterBlacklistedApps over
        // the response items.
        timeRecord.timeRecord.checkStartTime = System.currentTimeMillis()

        ClickResourceValidator.apply {
            validateResources(timeRecord.items)
            filterBlacklistedApps(timeRecord.items)
        }

        timeRecord.timeRecord.checkCost = System.currentTimeMillis() - timeRecord.timeRecord.checkStartTime
    }

    private fun syncIconServices(timeRecord: TimeRecordEntry) {
        timeRecord.timeRecord.filterStartTime = System.currentTimeMillis()
        // Marks the response items against OperationListManager's copy of all services. Only the
        // list is copied, so the marks land on the same item objects.
        val currentIconServices = OperationListManager.getInstance().allServicesCopy
        FilterFeedbackHelper.markFilteredAll(timeRecord.items.toMutableList(), currentIconServices)
        timeRecord.timeRecord.filterCost = System.currentTimeMillis() - timeRecord.timeRecord.filterStartTime
    }

    private fun publishIcons(iconServices: List<ServiceCard>) {
        // The preloader receives the items first, then starts preloading for the YOYO type.
        ImagePreloadManager.getInstance().apply {
            setYoyoData(iconServices)
            startPreload(ServiceType.YOYO)
        }
    }

    /**
     * Marks the given item against a snapshot of the cache; the result is always true.
     */
    fun addIconService(iconService: ServiceCard): Boolean {
        val currentIconServices = getIconServicesSnapshot()
        FilterFeedbackHelper.markFilteredInList(currentIconServices, iconService)
        return true
    }

    fun getIconServicesSnapshot(): List<ServiceCard> {
        // The copy is made under lock, so callers can iterate it without holding the lock.
        return synchronized(lock) {
            cachedIconServices.toMutableList()
        }
    }

    companion object {
        private const val TAG = "YoyoUsecase"
    }
}
