/*
 * Fetches commercial icon resources after a chain of gating checks, keeps the valid ones grouped
 * by tab, and forwards click, close, exposure and failure events to the repository.
 * getCommercialResources waits, checks, queries the repository, runs validation, filter marking
 * and frequency upsert, and then refreshExposedIcons rebuilds the cached state. groupedIcons and
 * toBeExposedList are shared between the refresh, prune, copy and exposure-removal paths. Those
 * paths touch the two collections only inside synchronized(lock). lastRequestTime and isRequested
 * change only after an enabled query result, and they are not guarded by the lock. The event
 * methods need the icon's operationResource and do nothing when it is null.
 */
package unnamed

import android.app.Application
import android.os.Bundle
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.delay
import org.json.JSONObject

/**
 * 商业资源使用场景
 * 负责获取商业资源图标数据，并上报对应的事件。
 */
class CommercialUsecase(
    val requestLinkCallback: ReportManager,
    private val frequencyUsecase: NewsDataSink
) : SpecialEventReporter {
    // 记录上次请求资源的时间戳
    private var lastRequestTime = 0L

    companion object {

        // TAG
        private const val TAG = "CommercialUsecase"

        // 通用事件上报的action值
        private const val CHECK_CODE = "6"
    }

    /**
     * Set to true only after a query returns an enabled result, and nothing here sets it back to
     * false.
     */
    private var isRequested = false

    /**
     * The repository is built with the same ReportManager that this class uses for error and
     * exposure reports.
     */
    private val commercialService: OperationService2 by lazy {
        CommercialRepository(
            requestLinkCallback
        )
    }
    private val appConfig: OperationListManager by lazy { OperationListManager.getInstance() }
    private val application: Application? by lazy {
        ServiceCardHost.instance.application
    }
    /**
     * Maps each tab name to the valid icons from the last successful refresh; pruneInvalidIcons
     * edits these lists in place.
     */
    private val groupedIcons: MutableMap<String, MutableList<ServiceCard>> by lazy { mutableMapOf() }
    /**
     * Holds every icon from the last refresh that has not been removed yet; each new refresh
     * reports the leftovers as failed and then replaces the contents.
     */
    private val toBeExposedList: ArrayList<ServiceCard> by lazy { arrayListOf() }
    private val lock = Any()

    fun getIsRequested(): Boolean {
        return isRequested
    }

    /**
     * The icon leaves the pending exposure list even when it has no operation resource; the click
     * is forwarded only when a resource exists.
     */
    override fun releaseIcon(iconService: ServiceCard) {
        removeFromExposureList(iconService)
        val resource = iconService.extraInfo.operationResource ?: return
        commercialService.onOperationClicked(resource)
    }

    override fun removeIcon(iconService: ServiceCard, operate: Int) {
        // The helper gets snapshot lists, so it can iterate without holding the lock. The cards
        // inside are the same objects as in the cache.
        copyGroupedIcons().forEach { (_, items) ->
            FilterFeedbackHelper.markFilteredInList(items, iconService)
        }
        // Removing the icon from the pending list keeps the next refresh from reporting it as
        // NEVER_EXPOSED.
        removeFromExposureList(iconService)
        reportSpecialEvent(
            iconService, EventType.DO_COMMON_EVENT, null
        )
    }

    /**
     * 拷贝groupedIcons的每个key的value列表，构建新的Map
     */
    fun copyGroupedIcons(): MutableMap<String, List<ServiceCard>> {
        // toList gives each tab a new list, so callers can iterate while the cache changes. The
        // elements are still shared references.
        val copyMap = mutableMapOf<String, List<ServiceCard>>()
        synchronized(lock) {
            groupedIcons.forEach {
                copyMap[it.key] = it.value.toList()
            }
        }
        return copyMap
    }

    /**
     * 获取商业资源入口方法，专门给外部调用
     */
    override suspend fun getCommercialResources(cardStateHolder: CardStateHolder): TimeRecordState {
        delay(ConfigManager2.getInstance().getShortIntervalMillis())
        // A refused request returns a disabled state with empty data and never reaches the
        // repository.
        if (!checkRequestAllowed(cardStateHolder)) {
            return TimeRecordState(CardStateData()).apply {
                enabled = false
            }
        }
        val packageName = application?.getPackageName()
        // The position code depends on the host package name, and any other host gets 0.
        val createByPackageName = if (packageName == "com.hihonor.hiboard") {
            ConfigManager2.getInstance().getHiboardFeatureCode()
        } else if (packageName == "com.hihonor.servicecenter") {
            ConfigManager2.getInstance().getServiceCenterFeatureCode()
        } else {
            0
        }
        cardStateHolder.position = createByPackageName
        requestLinkCallback.reportRequest(cardStateHolder)
        val useCaseResult = commercialService.queryOperation(cardStateHolder)
        // A disabled result leaves lastRequestTime unchanged, so the interval check does not
        // throttle the next attempt.
        if (!useCaseResult.enabled) {
            return useCaseResult
        }
        //记录请求成功时间和置请求标志
        isRequested = true
        // checkRequestAllowed compares against this value. For example, with a 60000 ms interval
        // and a success at t=1000, calls before t=61000 are refused.
        lastRequestTime = System.currentTimeMillis()
        reportStatistics(useCaseResult)

        // These steps run before refreshExposedIcons, which then drops any item whose isValidData
        // is false.
        recordRequestTiming(useCaseResult)
        recordTiming(useCaseResult)
        startFrequencyFilter(useCaseResult)
        useCaseResult.timeRecord.setCompleteTime(System.currentTimeMillis())
        //刷新待曝光数据
        refreshExposedIcons(useCaseResult)
        return useCaseResult
    }

    /**
     * 刷新曝光数据
     */
    private fun refreshExposedIcons(useCaseResult: TimeRecordState) {
        // This is the same list object as toBeExposedList, not a copy, and its size is read before
        // the lock is taken.
        val currentValue = toBeExposedList
        Logger.i(TAG, "last toBeExposedValue size: ${currentValue.size}")
        synchronized(lock) {
            // 上一批未曝光的数据被新数据替换
            currentValue.forEach {
                it.setExposeFailedReason(FilterReason.NEVER_EXPOSED)
                requestLinkCallback.onExposeFailed(it, 32768)
            }
            toBeExposedList.clear()
            val currentResult: MutableMap<String, MutableList<ServiceCard>> = mutableMapOf()
            val oldTabToIconsMap = useCaseResult.itemMap
            for ((tabName, items) in oldTabToIconsMap) {
                // 过滤掉无效图标
                val filteredIcons = filterValidIcons(items)
                // 构建当前结果集合
                currentResult[tabName] = filteredIcons
            }
            val cacheMapList = mutableListOf<ServiceCard>()
            currentResult.forEach {
                cacheMapList.addAll(it.value)
            }
            toBeExposedList.addAll(cacheMapList)
            requestLinkCallback.reportValidMap(useCaseResult, emptyList(), currentResult)
            // The cache is replaced as a whole, so tabs missing from the new result disappear.
            groupedIcons.clear()
            // 更新分组图标缓存
            currentResult.forEach {
                groupedIcons[it.key] = it.value
            }
            // appConfig gets fresh list copies, so later in-place pruning of groupedIcons does not
            // change the data it was given.
            val commercialData = mutableMapOf<String, MutableList<ServiceCard>>()
            groupedIcons.forEach {
                commercialData[it.key] = it.value.toMutableList()
            }
            appConfig.updateCommercialData(commercialData.toMap())
        }

    }

    /**
     * 检查请求的有效性
     */
    private fun checkRequestAllowed(cardStateHolder: CardStateHolder): Boolean {
        // The checks run in order, and the first one that fails reports its own code and returns
        // false.
        val actionHandler = ServiceCardHost.instance.actionHandler
        val configManager = ConfigManager2.getInstance()
        val spaceList = configManager.getRecommendSpaceList()
        val intervalMillis = configManager.getLongIntervalMillis()
        // 两次请求间隔过短
        if (System.currentTimeMillis() - lastRequestTime < intervalMillis) {
            requestLinkCallback.reportError(FilterFailureCode.REQUEST_INTERVAL_LIMIT)
            return false
        }
        // Both switches default to "off" when they cannot be resolved, so a missing setting blocks
        // the request.
        if (actionHandler.resolveString("fastServiceSwitch", "off") == "off") {
            requestLinkCallback.reportError(FilterFailureCode.FAST_APP_SWITCH_CLOSED)
            return false
        }
        if (actionHandler.resolveString("hiboard_recommendationSwitch", "off") == "off") {
            requestLinkCallback.reportError(FilterFailureCode.RECOMMEND_SWITCH_CLOSED)
            return false
        }
        if (spaceList.isEmpty()) {
            requestLinkCallback.reportError(FilterFailureCode.NO_SPACE_CODE)
            return false
        }
        //需要过滤位置落在自定义区的点位
        val diySize = appConfig.getDiyListCopy().size
        // Only spaces whose type is at least the DIY list size are kept. For example, with diySize
        // 3 and types 1, 3 and 5, only 3 and 5 remain.
        val validOptions = spaceList.filter { space ->
            !(space.type < diySize)
        }
        if (validOptions.isEmpty()) {
            requestLinkCallback.reportError(FilterFailureCode.DUPLICATE_POSITION_WITH_DIY)
            return false
        }
        //把可拉取的点位列表给业务
        cardStateHolder.items.addAll(validOptions)
        return true
    }

    /**
     * 判断是否为阻断错误码状态
     */
    private fun isBlockingStatus(so: FilterReason): Boolean {
        // Only these four reasons lead reportFailedExposure to send an update.
        return so == FilterReason.NEVER_EXPOSED || so == FilterReason.NAME_IS_BLANK || so == FilterReason.ICON_URL_IS_BLANK || so == FilterReason.DEEPLINK_IS_NULL
    }

    /**
     * 上报统计信息
     */
    private fun reportStatistics(useCaseResult: TimeRecordState) {
        val imagePreloadManager = ImagePreloadManager.getInstance()
        imagePreloadManager.setCommercialData(useCaseResult.itemMap)
        // The pending count is the number of tabs, not the number of icons.
        imagePreloadManager.setPendingCount(useCaseResult.itemMap.keys.size)
        imagePreloadManager.startPreload((ServiceType.COMMERCIAL))
    }

    /**
     * 记录过滤耗时
     */
    private fun recordTiming(it: TimeRecordState) {
        // Measures how long markFilteredAll takes against a copy of all services.
        it.timeRecord.setRecordStart(System.currentTimeMillis())
        FilterFeedbackHelper.markFilteredAll(it.items, appConfig.getAllServicesCopy())
        val recordEnd = System.currentTimeMillis()
        val recordDuration = recordEnd - it.timeRecord.getRecordStart()
        it.timeRecord.setRecordDuration(recordDuration)
    }

    /**
     * 开始频次过滤
     */
    private suspend fun startFrequencyFilter(it: TimeRecordState) {
        // Measures how long the frequency sink's upsert of all result items takes.
        it.timeRecord.setFrequencyStart(System.currentTimeMillis())
        val items = it.items
        frequencyUsecase.upsertAll(items)
        it.timeRecord.setFrequencyDuration(System.currentTimeMillis() - it.timeRecord.getFrequencyStart())
    }

    /**
     * 处理失效的商业资源
     * @return 是否存在失效图标，如果存在失效图标，需要刷新卡片
     */
    override fun pruneInvalidIcons(packageName: String): Boolean {
        // Validates every cached icon and rebuilds each tab list without its invalid entries. It
        // returns true if any entry was dropped, and false when the cache is empty.
        // toBeExposedList is not changed here.
        var needRefreshCardForInvalidIcons = false
        synchronized(lock) {
            // 校验商业资源的有效性
            ClickResourceValidator.instance.validateResources(groupedIcons.values.flatten())
            groupedIcons.forEach { (_, itemList) ->
                val items = ArrayList<ServiceCard>()
                items.addAll(itemList)
                itemList.clear()
                items.forEach {
                    if (it.isValidData()) {
                        itemList += it
                    } else {
                        needRefreshCardForInvalidIcons = true
                    }
                }
            }
        }
        return needRefreshCardForInvalidIcons
    }

    /**
     * 过滤失效图标
     */
    private fun filterValidIcons(items: List<ServiceCard>): MutableList<ServiceCard> {
        // An invalid icon is reported only if it carries a failure reason; an invalid icon without
        // a reason is dropped silently.
        val validIcons = mutableListOf<ServiceCard>()
        items.forEach {
            if (!it.isValidData()) {
                if (it.getExposeFailedReason() != null) {
                    requestLinkCallback.onExposeFailed(it)
                }
            } else {
                validIcons += it
            }
        }
        return validIcons
    }


    /**
     * Extract jsonObject common fields, put it and post to activity
     */
    override fun reportSpecialEvent(
        iconService: ServiceCard,
        actionName: EventType,
        bundle: Bundle?
    ) {
        // Any other event type is ignored.
        when (actionName) {
            EventType.CALL_DEEPLINK_RESULT ->
                handleDeeplinkResult(iconService, actionName, bundle)
            EventType.FAILED_EXPOSURE -> reportFailedExposure(iconService, actionName)
            EventType.DO_COMMON_EVENT -> reportCommonEvent(iconService, actionName)
            else -> {}
        }
    }

    /**
     * 从曝光列表中移除
     * @return whether the icon was waiting for its exposure (the assembler reports it failed then)
     */
    fun removeFromExposureList(iconService: ServiceCard): Boolean {
        // Entries are matched by subtitle, not identity, so every pending entry that shares the
        // subtitle is removed.
        var removed = false
        synchronized(lock) {
            val old = toBeExposedList.iterator()
            while (old.hasNext()) {
                val item = old.next()
                if (item.subtitle == iconService.subtitle) {
                    old.remove()
                    removed = true
                }
            }
        }
        return removed
    }

    private fun handleDeeplinkResult(
        icon: ServiceCard, actionName: EventType,
        bundle: Bundle?
    ) {
        // The method does nothing unless there is an operation resource and a bundle with
        // non-blank code and dbType.
        val ops = icon.extraInfo.operationResource ?: return
        val oriBundle = bundle ?: return
        val code = oriBundle.getString("code")
        val dbType = oriBundle.getString("dbType")
        if (code.isNullOrBlank() || dbType.isNullOrBlank()) {
            Logger.e(TAG, "code or dpType is null or empty! code: %s, dpType: %s", code, dbType)
            return
        }

        // 构建extraInfo
        val json = JSONObject()
        // actionData carries a JSON string with the code and dbType.
        json.put("code", code)
        json.put("dbType", dbType)
        val extraInfoJson = json.toString()
        val dataBundle = Bundle()
        dataBundle.putString("actionName", actionName.getEventName())
        dataBundle.putString(
            "actionData",
            extraInfoJson
        )
        commercialService.onOperationUpdated(ops, dataBundle)
    }

    private fun reportCommonEvent(icon: ServiceCard, actionName: EventType) {
        val api = icon.serviceId()
        // Without a non-blank service id, no event is sent.
        if (api.isBlank()) {
            return
        }
        val formatData = JSONObject()
        // The reason field takes the icon's extraInfo name, and desc is left empty.
        formatData.put("reason", icon.extraInfo.name)
        formatData.put("desc", "")
        val formatDataJson = formatData.toString()
        val actionMap = JSONObject()
        actionMap.put("action", CHECK_CODE)
        // extraInfo is itself a JSON string nested inside the action JSON, so it is encoded twice.
        actionMap.put("extraInfo", formatDataJson)
        val actionMapJson = actionMap.toString()
        val extraBundle = Bundle()
        extraBundle.putString("actionName", actionName.getEventName())
        extraBundle.putString(
            "actionData",
            actionMapJson
        )
        commercialService.onOperationEvent(
            api,
            false,
            extraBundle
        )
    }

    override fun sendCloseAction(iconService: ServiceCard) {
        // A close is forwarded as onOperationShown with a type of 0 in the bundle.
        val ops = iconService.extraInfo.operationResource ?: return

        val extraBundle = Bundle()
        extraBundle.putInt("type", 0)
        commercialService.onOperationShown(ops, extraBundle)
    }

    override fun sendExposureTime(exposureTime: Long, iconService: ServiceCard) {
        val ops = iconService.extraInfo.operationResource ?: return
        // The exposure time and resource go to onOperationRemoved unchanged.
        commercialService.onOperationRemoved(exposureTime, ops)
    }

    // 上报曝光失败的错误码
    private fun reportFailedExposure(
        icon: ServiceCard,
        actionName: EventType
    ) {
        // The method sends nothing if the icon lacks a resource, lacks a failure reason, or has a
        // non-blocking reason.
        val ops = icon.extraInfo.operationResource ?: return

        val exposeFailedReason = icon.getExposeFailedReason() ?: return

        if (!isBlockingStatus(exposeFailedReason)) {
            return
        }
        val actionMap = JSONObject()
        // The reported code comes from the reason's getErrorCode.
        val newIcon = exposeFailedReason.getErrorCode()
        actionMap.put("code", newIcon)

        val extraBundle = Bundle()
        extraBundle.putString("actionName", actionName.getEventName())
        extraBundle.putString(
            "actionData",
            actionMap.toString()
        )
        commercialService.onOperationUpdated(ops, extraBundle)
    }

    /**
     * 记录资源校验耗时
     */
    private fun recordRequestTiming(it: TimeRecordState) {
        // Measures how long validateResources takes on the result items and stores it as the
        // request duration.
        it.timeRecord.setRequestStart(System.currentTimeMillis())
        ClickResourceValidator.instance.validateResources(it.items)
        val recordEnd = System.currentTimeMillis()
        val recordDuration = recordEnd - it.timeRecord.getRequestStart()
        it.timeRecord.setRequestDuration(recordDuration)
    }

    /**
     * Always returns false.
     */
    override fun isRequesting(): Boolean {
        return false
    }
}
