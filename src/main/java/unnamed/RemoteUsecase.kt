/*
 * RemoteUsecase fetches the remote service-card list, splits it into DIY, recommend, cold and
 * slot-grouped lists, and guards all four with one lock. getRemoteList fills the request from
 * config and action-handler values and calls the repository. For an enabled result it runs image
 * preload, resource validation, filter marking and applyRemoteRules in that order under the lock,
 * then pushes every list to OperationListManager. Readers get snapshot copies through the
 * get...Copy methods. The DIY edits (updateDiyList, fixIconService, unfixIconService) rewrite
 * diyList and launch an IO-thread upload of the remaining service ids.
 */
package unnamed

import com.hihonor.intelligent.iconservicecard.data.model.ProviderIconResponse
import com.hihonor.intelligent.iconservicecard.data.model.UploadServicesRequest
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NumberUtils
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType

/**
 * 远程图标用例
 *
 * 拉取远程列表，并维护diy、推荐、冷启动及分组列表
 */
class RemoteUsecase(
    private val requestLinkCallback: IconServiceAnalyticsReporter,
) {

    /**
     * Built on first use with the same analytics reporter given to the constructor, so fetches and
     * uploads report through it.
     */
    private val remoteFetcher: IRemoteRepository by lazy {
        RemoteRepository(getRequestLinkCallback())
    }

    /**
     * Every read and write of this list and the three collections below happens inside
     * synchronized(lock); outside callers only ever receive copies.
     */
    private val diyList: MutableList<ServiceCard> by lazy {
        mutableListOf()
    }

    private val recommendList: MutableList<ServiceCard> by lazy {
        mutableListOf()
    }

    private val coldList: MutableList<ServiceCard> by lazy {
        mutableListOf()
    }

    /**
     * Keyed by slotCode; each value list is kept in descending numeric index order by
     * groupByPackage.
     */
    private val groupedIcons: MutableMap<String, MutableList<ServiceCard>> by lazy {
        mutableMapOf()
    }

    private val lock = Any()

    /**
     * Written without the lock; it turns true after the first enabled remote result and is never
     * reset in this class.
     */
    private var remoteLoaded: Boolean = false

    /**
     * Evaluated once, on the first getRemoteList call: "1" when smart video is supported,
     * otherwise "0". It is sent as request.tabId.
     */
    private val magicVersion by lazy {
        val configManager = ConfigManager2.instance
        if (configManager.isSmartVideoSupported()) {
            "1"
        } else {
            "0"
        }
    }

    /**
     * 更新diy列表，并上传服务列表
     */
    suspend fun updateDiyList(response: String) {
        Logger.d(TAG, "updateDiyList")
        // Moshi needs a parameterized List type to decode a JSON array. A null parse result
        // becomes an empty list, which then empties diyList.
        val moshi: ParameterizedType = Types.newParameterizedType(MutableList::class.java, ProviderIconResponse::class.java)
        val diyResponses = MoshiUtils.fromJson<List<ProviderIconResponse>>(response, moshi) ?: ArrayList()
        val cards = diyResponses.map {
            it.buildCard(RecommendSource.DIY)
        }
        Logger.d(TAG, "updateDiyList diyResponses ${diyResponses.size} cards ${cards.size}")
        // The snapshot is taken inside the lock, so the upload coroutine sends exactly this list
        // even if diyList changes before it runs.
        synchronized(lock) {
            diyList.clear()
            diyList.addAll(cards)
            val list = diyList.toList()
            Logger.d(TAG, "updateDiyList list ${list.map { it.name() }}")
            ThreadUtil.launchInIOThread { uploadServices(list) }
        }
        // Runs outside the lock and receives the cards as built, not the snapshot.
        val operationListManager = OperationListManager.getInstance()
        operationListManager.updateDiyList(cards)
    }

    /**
     * 上传diy列表内容
     */
    private suspend fun uploadServices(list: List<ServiceCard>) {
        // Blank ids are dropped: cards with ids "a", "" and "b" upload ["a", "b"].
        val serviceIds = list.mapNotNull {
            it.serviceId().takeIf { id -> id.isNotBlank() }
        }
        val isLowMinMagic = DeviceUtils.isLowMagicVersion() == true

        val miniVal = if (isLowMinMagic) 1 else 0
        val uploadRequest = UploadServicesRequest(serviceIds, miniVal)

        remoteFetcher.uploadServices(uploadRequest)
    }

    /**
     * Nothing is inserted here. The icon is passed to FilterFeedbackHelper against snapshots of
     * the cold, recommend and grouped lists, so list membership never changes through this method.
     */
    fun addToLists(icon: ServiceCard) {
        Logger.d(TAG, "addToLists ${icon.multiChannel()}")
        FilterFeedbackHelper.markFilteredInList(getColdListCopy(), icon)
        FilterFeedbackHelper.markFilteredInList(getRecommendListCopy(), icon)
        getGroupedCopy().values.forEach { list ->
            FilterFeedbackHelper.markFilteredInList(list, icon)
        }
    }

    /**
     * 过滤无效iconService。
     */
    fun filterValid(src: ArrayList<ServiceCard>, isExpose: Boolean): List<ServiceCard> {
        // The loop walks src while removing from the separate copy dest, which avoids modifying
        // the list being iterated.
        val dest = src.toMutableList()
        src.forEach { icon ->
            if (icon.isValidData()) {
                return@forEach
            }
            // 无效图标的预加载标识设为图标名称
            icon.setPreloadKey(icon.name())
            // An expose failure is reported only when the caller asks for it and the card has a
            // failure reason; the invalid card is dropped either way.
            if (isExpose && icon.getExposeFailedReason() != null) {
                requestLinkCallback.onExposeFailed(icon)
            }
            dest.remove(icon)
        }
        // 日志打印
        dest.forEach { icon ->
            Logger.d(TAG, "filterValid ${icon.multiChannel()} ${icon.name()}")
        }
        return dest
    }

    /**
     * 按照slotCode分组，组内按位置倒序排列。
     *
     * @param isExpose true：上报无效图标。
     */
    private fun groupByPackage(list: List<ServiceCard>, isExpose: Boolean): Map<String, MutableList<ServiceCard>> {
        // Invalid cards get the same treatment as in filterValid and are never placed in any
        // group.
        val dest = mutableMapOf<String, MutableList<ServiceCard>>()
        list.forEach { icon ->
            if (!icon.isValidData()) {
                // 无效图标的预加载标识设为图标名称
                icon.setPreloadKey(icon.name())
                if (isExpose && icon.getExposeFailedReason() != null) {
                    requestLinkCallback.onExposeFailed(icon)
                }
                return@forEach
            }
            val hashKey = icon.slotCode
            Logger.d(TAG, "groupByPackage grouped ${icon.name()}")
            if (dest[hashKey] == null) {
                dest.put(hashKey, mutableListOf(icon))
            } else {
                dest[hashKey]?.add(icon)
            }
        }
        // Sorts by index parsed as an integer, descending: indexes "3", "10", "1" give 10, 3, 1
        // rather than string order. The sorted result is copied back into the same list object
        // that the map holds.
        dest.values.forEach { iconList ->
            val orderedList = iconList.sortedWith { a, b ->
                compareValues(NumberUtils.toIntSafely(b.index), NumberUtils.toIntSafely(a.index))
            }
            iconList.clear()
            iconList.addAll(orderedList)
            // first() cannot fail here, because every group is created with one card.
            Logger.d(TAG, "groupByPackage iconList first ${orderedList.first().index} order ${orderedList.map { it.subtitle + "-" + it.name() + "-" + it.index }}")
        }
        return dest
    }

    /**
     * 移除无效iconService
     *
     * @param list 待验证列表
     * @return 验证是否存在无效数据
     */
    private fun removeInvalid(list: MutableList<ServiceCard>): Boolean {
        // Returns true when at least one card was dropped. JVM monitors are reentrant, so the call
        // from removePackageIcons, which already holds the lock, does not block.
        var removeInvalid = false
        val copy = mutableListOf<ServiceCard>().apply { addAll(list) }
        synchronized(lock) {
            list.clear()
            copy.forEach {
                if (it.isValidData()) {
                    list.add(it)
                } else {
                    removeInvalid = true
                }
            }
        }
        return removeInvalid
    }

    suspend fun fixIconService(icon: ServiceCard) {
        val croppedIcon = icon.copy()
        // When copy() yields null, nothing changes and nothing is uploaded.
        if (croppedIcon == null) {
            return
        }
        val wrapper = croppedIcon.wrapper
        // Only ServiceIcon wrappers get their source marked as DIY.
        if (wrapper is ServiceIcon) {
            wrapper.multiChannelRef = RecommendSource.DIY
        }
        synchronized(lock) {
            diyList.add(croppedIcon)
            // Only the upload list is deduplicated; diyList keeps the added card even if an equal
            // one was already present.
            val distinctList = diyList.toList().distinct()
            Logger.d(TAG, "fixIconService: distinctList${distinctList.map { it.name() }}")
            ThreadUtil.launchInIOThread { uploadServices(distinctList) }
        }
        OperationListManager.getInstance().addDiyData(croppedIcon)
    }

    fun getColdListCopy(): List<ServiceCard> = synchronized(lock) { coldList.toList() }

    /**
     * Read without the lock.
     */
    fun isRemoteLoaded(): Boolean = remoteLoaded

    fun getDiyListCopy(): List<ServiceCard> = synchronized(lock) { diyList.toList() }

    /**
     * Each group list is copied as well, so callers can iterate while applyRemoteRules or
     * removeInvalid rewrites the live lists.
     */
    fun getGroupedCopy(): Map<String, List<ServiceCard>> {
        val copy = mutableMapOf<String, List<ServiceCard>>()
        synchronized(lock) {
            groupedIcons.forEach { entry ->
                copy[entry.key] = entry.value.toList()
            }
        }
        return copy
    }

    fun getRecommendListCopy(): List<ServiceCard> = synchronized(lock) { recommendList.toList() }

    /**
     * 从远端获取数据。
     */
    suspend fun getRemoteList(request: ServiceTabConfig): ServiceCardState {
        val magics = "hiboard_recommendationSwitch"
        val lastId = "nosBetterSwitch"
        Logger.d(TAG, "getRemoteList magics $magics")
        val actionHandler = ServiceCardHost.instance.actionHandler
        // Several request fields carry switch values. pageToken and lastId hold the resolved
        // switches (default "off"), pageSize holds 1 on low magic versions and 0 otherwise, and
        // tabId holds magicVersion.
        request.pageIndex = ConfigManager2.instance.getFirstGetFastAppList()
        request.pageToken = actionHandler.resolveString(magics, "off")
        request.lastId = actionHandler.resolveString(lastId, "off")
        request.pageSize = if (DeviceUtils.isLowMagicVersion()) 1 else 0
        request.tabId = magicVersion
        requestLinkCallback.reportRequest(request)
        val result = remoteFetcher.getRemoteFastAppList(request)
        // A disabled result is returned untouched: no list is updated and remoteLoaded keeps its
        // value.
        if (!result.enabled) {
            return result
        }
        Logger.d(TAG, "getRemoteList RevenueResult offline")
        remoteLoaded = true
        // Preload comes first, then the validation and filter timings. The complete time is
        // stamped before applyRemoteRules rebuilds the lists from the marked cards.
        synchronized(lock) {
            reportRemoteResult(result)
            updateTimings(result)
            updateIconStates(result)
            result.timeRecord.setCompleteTime(System.currentTimeMillis())
            applyRemoteRules(result)
        }
        synchronized(lock) {
            OperationListManager.getInstance().updateAllData(
                result.abTestRule,
                result.cards,
                result.newCards,
                result.removedCards,
                result.cardsByKey,
                result.text
            )
        }
        return result
    }

    /**
     * 执行响应规则
     */
    fun applyRemoteRules(result: ServiceCardState) {
        // Each flag is true when an experiment entry with that serviceType exists. It only decides
        // whether invalid cards in the matching list are reported.
        val policyExps = result.abTestRule?.policy?.expConfValues
        val recommendExp = policyExps?.firstOrNull { it.serviceType == "RECOMMEND" }
        val coldExp = policyExps?.firstOrNull { it.serviceType == "COLD" }
        val operationRecommendExp = policyExps?.firstOrNull { it.serviceType == "OPERATION_RECOMMEND_POS" }
        val recommendEnabled = recommendExp != null
        val coldEnabled = coldExp != null
        val operationRecommendEnabled = operationRecommendExp != null
        Logger.d(TAG, "applyRemoteRules recommendEnabled $recommendEnabled coldEnabled $coldEnabled operationRecommendEnabled $operationRecommendEnabled")
        synchronized(lock) {
            // The mapping is cards to DIY (always reported), removedCards to recommend, newCards
            // to cold, and exposedCards to grouped.
            val validDiy = filterValid(result.cards, true)
            diyList.clear()
            diyList.addAll(validDiy)
            val validRecommend = filterValid(result.removedCards, recommendEnabled)
            recommendList.clear()
            recommendList.addAll(validRecommend)
            val validCold = filterValid(result.newCards, coldEnabled)
            coldList.clear()
            coldList.addAll(validCold)
            val grouped = groupByPackage(result.exposedCards, operationRecommendEnabled)
            groupedIcons.clear()
            groupedIcons.putAll(grouped)
        }
    }

    /**
     * 移除无效图标数据
     */
    fun removePackageIcons(packageName: String): Boolean {
        Logger.d(TAG, "removePackageIcons $packageName")
        // Validation runs on snapshot lists outside the lock. The snapshots hold the same card
        // objects, so the isValidData checks in removeInvalid below see whatever state validation
        // left on them.
        ClickResourceValidator.validateResources(getDiyListCopy())
        ClickResourceValidator.validateResources(getColdListCopy())
        ClickResourceValidator.validateResources(getRecommendListCopy())
        var isRemoved: Boolean
        val grouped = getGroupedCopy()
        val all = mutableListOf<ServiceCard>()
        grouped.forEach { entry -> all.addAll(entry.value) }
        ClickResourceValidator.validateResources(all)
        synchronized(lock) {
            val clearDiy = removeInvalid(diyList)
            val clearCold = removeInvalid(coldList)
            val clearRecommend = removeInvalid(recommendList)
            // packageName is only logged; removal depends on validity across all lists.
            isRemoved = clearDiy || clearCold || clearRecommend
            val ivs = groupedIcons.values.toList()
            ivs.forEach { iconList ->
                if (removeInvalid(iconList)) {
                    isRemoved = true
                }
            }
        }
        return isRemoved
    }

    /**
     * checkCost is the time spent validating the four result lists.
     */
    private fun updateTimings(result: ServiceCardState) {
        result.timeRecord.checkStartTime = System.currentTimeMillis()
        ClickResourceValidator.validateResources(result.cards)
        ClickResourceValidator.validateResources(result.exposedCards)
        ClickResourceValidator.validateResources(result.removedCards)
        ClickResourceValidator.validateResources(result.newCards)
        result.timeRecord.checkCost = System.currentTimeMillis() - result.timeRecord.checkStartTime
    }

    private fun updateIconStates(result: ServiceCardState) {
        result.timeRecord.filterStartTime = System.currentTimeMillis()
        // Each result list is marked against all services currently held by OperationListManager;
        // filterCost times this step.
        val all = OperationListManager.getInstance().getAllServicesCopy()
        FilterFeedbackHelper.markFilteredAll(result.exposedCards, all)
        FilterFeedbackHelper.markFilteredAll(result.removedCards, all)
        FilterFeedbackHelper.markFilteredAll(result.newCards, all)
        result.timeRecord.filterCost = System.currentTimeMillis() - result.timeRecord.filterStartTime
    }

    private fun reportRemoteResult(result: ServiceCardState) {
        val imagePreloadManager = ImagePreloadManager.getInstance()
        imagePreloadManager.setDiyData(result.cards)
        imagePreloadManager.setOperationData(result.cardsByKey)
        // The reserved slot count equals the number of keys in cardsByKey.
        imagePreloadManager.setReservedSlots(result.cardsByKey.keys.size)
        imagePreloadManager.startPreload(ServiceType.REMOTE)
    }

    suspend fun unfixIconService(icon: ServiceCard) {
        synchronized(lock) {
            // Only the first card with the same subtitle is removed. With no match, remove(null)
            // leaves the list as it was, but the upload still runs.
            val oldIcon = diyList.find { it.subtitle == icon.subtitle }
            diyList.remove(oldIcon)
            val list = diyList.toList()
            Logger.d(TAG, "unfixIconService: list${list.map { it.name() }}")
            ThreadUtil.launchInIOThread { uploadServices(list) }
        }
    }

    fun checkPriority(priority: List<TypedCount>): Boolean {
        Logger.d(TAG, "checkPriority")
        // Returns false for any input.
        val isCompliance = false
        return isCompliance
    }

    fun getRequestLinkCallback(): IconServiceAnalyticsReporter = requestLinkCallback

    companion object {
        private const val TAG = "RemoteUsecase"
    }
}
