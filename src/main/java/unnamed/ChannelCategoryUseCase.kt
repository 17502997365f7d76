/*
 * Builds feed requests for channel categories, daily selection and info-stream lists, sends them
 * through a lazily created ChannelCategoryRepositoryImpl, and reads, filters, updates and deletes
 * the locally stored copies. The state these calls share is the client name, the optional biz
 * strategies and experiment set by setConfig, and channelMode, which is recomputed from the
 * session manager on every read. Every remote request passes clientName to
 * NetworkUtil2.resolveNetworkType. The category and daily-selection requests also attach
 * bizStrategies and experiment, so setConfig must run before those requests for them to carry
 * either value. The local readers drop "104" items, and in mode 2 they also drop "105" items,
 * which matches the narrower remote filter used in that mode.
 */
package unnamed

import com.hihonor.feed.net.model.BizStrategyiesJson
import com.hihonor.feed.net.model.CategoryTypeRequest
import com.hihonor.feed.net.model.DailySelectionRequest
import com.hihonor.feed.net.model.ExperimentJson
import com.hihonor.feed.net.model.ExtFeatureJson
import com.hihonor.feed.net.model.InfoClassRequest
import com.hihonor.feed.net.model.InfoStreamExtFeatureJson
import com.hihonor.feed.net.model.InfoStreamListFilterRequest
import com.hihonor.feed.net.model.InfoStreamListRequest
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.net.model.LocInfoJson
import com.hihonor.feed.net.model.MetaDataFilterRequest
import com.hihonor.feed.net.model.MetaDataRequest
import com.hihonor.feed.net.model.SubInfoClass
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.toJson

class ChannelCategoryUseCase {
    companion object {
        private const val TAG = "ChannelCategoryUseCase"
    }

    /**
     * Starts as SdkStateHolder.traceId when the object is built; updateClientName changes it here
     * and in the repository together.
     */
    private var clientName: String = SdkStateHolder.traceId
    /**
     * Stays null until setConfig runs; while it is null, requests send a null strategy list
     * instead of a one-element list.
     */
    private var bizStrategies: BizStrategyiesJson? = null
    private var experiment: ExperimentJson? = null

    /**
     * Created on first access; every read and write in this class goes through this single
     * instance.
     */
    val repository: ChannelCategoryRepositoryImpl by lazy {
        ChannelCategoryRepositoryImpl()
    }

    /**
     * Keyed by category type. Types 1 and 5 share the same filter, and type 4 or any other
     * unlisted type has no entry, so getFilterRequest returns null for it.
     */
    private val filterRequests: Map<Int, InfoStreamListFilterRequest> = mapOf(
        0 to InfoStreamListFilterRequest(
            InfoClassRequest(
                0,
                listOf(101, 102, 104, 201, 202, 105, 205),
                buildSubInfoClasses(listOf(201, 202, 205))
            )
        ),
        1 to InfoStreamListFilterRequest(
            InfoClassRequest(
                0,
                listOf(101, 102, 104, 202),
                buildSubInfoClasses(listOf(202))
            )
        ),
        2 to InfoStreamListFilterRequest(InfoClassRequest(0, listOf(103))),
        3 to InfoStreamListFilterRequest(InfoClassRequest(0, listOf(102))),
        5 to InfoStreamListFilterRequest(
            InfoClassRequest(
                0,
                listOf(101, 102, 104, 202),
                buildSubInfoClasses(listOf(202))
            )
        ),
        6 to InfoStreamListFilterRequest(InfoClassRequest(0, listOf(102, 103)))
    )

    /**
     * Example: key 0 on a phone (mode 2) returns classes 101, 102, 104, 201, 202 with sub-classes
     * only for 201 and 202, while key 0 on a fold (mode 1) returns the stored entry that also
     * includes 105 and 205.
     */
    fun getFilterRequest(key: Int): InfoStreamListFilterRequest? {
        val entryStyle = channelMode
        if (entryStyle == 2 && key == 0) {
            // 模式2下类型0不请求105、205类
            return InfoStreamListFilterRequest(
                InfoClassRequest(
                    0,
                    listOf(101, 102, 104, 201, 202),
                    buildSubInfoClasses(listOf(201, 202))
                )
            )
        }
        return filterRequests[key]
    }

    /**
     * Output order follows the input. Ids other than 201, 202 and 205 are skipped silently, so
     * [201, 999] yields one entry, and a repeated id yields a repeated entry.
     */
    fun buildSubInfoClasses(ids: List<Int>): List<SubInfoClass> {
        val subInfoClasses: MutableList<SubInfoClass> = ArrayList<SubInfoClass>()
        for (id in ids) {
            when (id) {
                201 -> subInfoClasses.add(
                    SubInfoClass(
                        201,
                        listOf(101, 102, 103)
                    )
                )

                202 -> subInfoClasses.add(SubInfoClass(202, listOf(103)))
                205 -> subInfoClasses.add(SubInfoClass(205, listOf(101, 102)))
            }
        }
        return subInfoClasses
    }

    /**
     * The first page always comes from the local cache with no network call. Later pages go remote
     * and fall back to the local cache when the remote call fails or returns nothing, so a remote
     * failure still ends as a success. Only exceptions thrown inside this block become
     * Result.failure.
     */
    suspend fun getDailySelection(
        isFirstPage: Boolean,
        topTab: TopTab?,
        callPosition: String,
        sceneCode: String?
    ): Result<List<InfosJson>> {
        try {
            // When topTab is null, the empty id is used as both categoryId and rootCategoryId.
            val topTabId = topTab?.getTopTabId() ?: ""
            val categoryInfo = CategoryInfo3(
                categoryId = topTabId,
                categoryVersion = topTab?.getTopTabVersion(),
                categoryType = topTab?.getTopTabType(),
                bizStrategiesDigest = topTab?.getBizStrategiesDigest(),
                sessionId = topTab?.getSessionId(),
                rootCategoryId = topTabId
            )
            return if (isFirstPage) {
                Result.success(getLocalDailySelection())
            } else {
                // 使用TrackEventManager生成request_id
                val requestId = TrackEventManager.instance.generateRequestId();
                val result = getRemoteDailySelection(requestId, categoryInfo, callPosition, sceneCode = sceneCode)
                // 追踪请求失败
                result.exceptionOrNull()?.let { error ->
                    if (error is BusinessException) {
                        // 从BusinessException中提取HTTP状态码
                        val httpStatusCode = error.errorCode
                        // The BusinessException errorCode is passed on as the tracked errorCode;
                        // any other error is tracked with resultCode -1 and no errorCode.
                        TrackEventManager.instance.trackBannerResponse(
                            requestId = requestId,
                            resultCode = "-1",
                            errorCode = httpStatusCode
                        )
                    } else {
                        TrackEventManager.instance.trackBannerResponse(
                            requestId = requestId,
                            resultCode = "-1"
                        )
                    }
                }

                // A failed result and an empty list are treated the same: both fall through to the
                // local cache.
                val remoteList = result.getOrNull() ?: emptyList()
                if (remoteList.isNotEmpty()) {
                    Result.success(remoteList.map { it.toInfosJson() })

                } else {
                    Result.success(getLocalDailySelection())
                }
            }
        } catch (e: Throwable) {
            // to covert excepions
            return Result.failure(e)
        }
    }

    /**
     * Uses the id of the first stored channel whose categoryType is 0, or "selection_default" when
     * there is none. Items whose infoClass is "104" are removed after conversion.
     */
    suspend fun getLocalChannelSelection(): List<InfoStream> {
        val localChannels = getLocalChannels()
        var categoryId = "selection_default"
        if (localChannels.isNotEmpty()) {
            localChannels.firstOrNull { it.categoryType == 0 }?.let {
                categoryId = it.categoryId
            }
        }
        return repository.localChannelSelection(categoryId).map { it.toMutable() }.filter { it.infoClass != "104" }
    }

    suspend fun getLocalDailySelection(): List<InfosJson> {
        return repository.localDailySelection().map { it.toInfosJson() }
    }

    /**
     * Drops class "105" before conversion only in mode 2, then drops "104" in every mode, matching
     * what getFilterRequest asks the server for.
     */
    suspend fun getLocalInfoStreamData(uniqueId: String): List<InfoStream> {
        return repository.localInfoStreamData(uniqueId)
            .filterNot {
                (channelMode == 2) && (it.infoClass == "105")
            }
            .map { it.toMutable() }
            .filter { it.infoClass != "104" }
    }

    /**
     * The categoryId parameter (default "201") is sent as the fifth positional field, while
     * categoryInfo.categoryId fills the first field.
     */
    suspend fun getRemoteCategoryData(
        categoryInfo: CategoryInfo3,
        allowstick: Int,
        categoryId: String = "201",
        locInfo: LocInfoJson? = null,
        localRequestTimes: Int? = null,
        sessionStartMode: String? = null,
        enterTab: String? = null,
        sceneCode: String = "honorBoard"
    ): Result<List<InfoStream>> {
        // extFeature is attached only when enterTab is non-empty; otherwise it is null.
        val extFeatureJson = if (!enterTab.isNullOrEmpty()) {
             InfoStreamExtFeatureJson(enterTab)
        } else {
             null
        }

        // A version of 0 and an empty digest are both turned into null, so they are treated the
        // same as absent values.
        val categoryVersion = categoryInfo.categoryVersion?.takeIf { it!= 0L }
        val bizStrategiesDigest = categoryInfo.bizStrategiesDigest?.takeIf { it.isNotEmpty() }
        Logger.d(TAG, "remoteCategoryData localRequestTimes: ${localRequestTimes}")
        // The filter is chosen by categoryInfo.categoryType, and a null type is looked up as 0.
        return repository.remoteCategoryData(InfoStreamListRequest(categoryInfo.categoryId,
            allowstick, NetworkUtil2.resolveNetworkType(clientName, sceneCode), null, categoryId,
            infoId = null, locInfo = locInfo,
            requestTimes = localRequestTimes?.toLong(),
            model = categoryInfo.model,
            machineType = null, highLevel = null,
            filter = getFilterRequest(categoryInfo.categoryType ?: 0),
            extFeature = extFeatureJson,
            bizStrategies = if (bizStrategies == null) null else arrayListOf(bizStrategies!!), experiment = experiment,
            categoryVersion = categoryVersion, bizStrategiesDigest = bizStrategiesDigest, sceneCode = sceneCode, entryStyle = channelMode, sessionId = categoryInfo.sessionId, rootCategoryId = categoryInfo.rootCategoryId, interestTags = InterestTagsRepository.instance.getSelectedInterestTags()
        ).apply {
            // A null or empty sessionStartMode leaves the request's own value unchanged.
            if (sessionStartMode.isNullOrEmpty().not()) {
                this.sessionStartMode=sessionStartMode
            }
            // Runs after the override above, so in tablet mode (3) "homescreen_floating" replaces
            // any sessionStartMode passed in.
            if (this.entryStyle==3) {
                this.sessionStartMode = "homescreen_floating"
            }
        })
    }

    /**
     * Asks for category types 0, 1, 2, 3, 5 and 6, the same keys that filterRequests covers.
     */
    suspend fun getRemoteChannelCategory(
        isDefaultChanel: Boolean,
        sessionStartMode: String? = null,
        sceneCode: String,
        callPosition: String?,
        sessionId : String? = null
    ): Result<List<ChannelCategory>> {

        Logger.d(TAG, "clientName %s", clientName)
        return repository.remoteChannelCategory(
            isDefaultChanel,
            MetaDataRequest(
                NetworkUtil2.resolveNetworkType(clientName, sceneCode),
                DeviceType.getDeviceType(),
                null,
                MetaDataFilterRequest(
                    CategoryTypeRequest(
                        0,
                        listOf(0, 1, 2, 3, 5, 6)
                    )
                ),
                FeedSwitchHelper.isNosBetterSwitchOn(),
                sessionId = sessionId
            ).apply {
                if (sessionStartMode.isNullOrEmpty().not()) {
                    this.sessionStartMode=sessionStartMode
                }
            }
        )
    }

    suspend fun getRemoteDailySelection(
        requestId: String,
        categoryInfo: CategoryInfo3,
        callPosition: String = "201",
        sessionStartMode: String? = null,
        sceneCode: String?
    ): Result<List<InfoStream>> {
        // A version of 0 becomes null here, the same rule getRemoteCategoryData applies.
        val categoryVersion = categoryInfo.categoryVersion.takeIf { it != 0L }
        return repository.remoteDailySelection(requestId, DailySelectionRequest(
            categoryInfo.categoryId,
            categoryVersion,
            NetworkUtil2.resolveNetworkType(clientName, sceneCode),
            null,
            callPosition,
            model = null, locInfo = null,
            extFeature = ExtFeatureJson(nsAds = 1),
            ueoSwitch = FeedSwitchHelper.isNosBetterSwitchOn(),
            bizStrategies = if (bizStrategies == null) null else arrayListOf(bizStrategies!!),
            experiment = experiment,
            bizStrategiesDigest = categoryInfo.bizStrategiesDigest,
            sceneCode = sceneCode.toString(),
            sessionId = categoryInfo.sessionId,rootCategoryId = categoryInfo.rootCategoryId, interestTags = InterestTagsRepository.instance.getSelectedInterestTags()
        ).apply {
            if (sessionStartMode.isNullOrEmpty().not()) {
                this.sessionStartMode=sessionStartMode
            }
        })
    }

    /**
     * The machineType argument is used both as the sceneCode and for resolving the network type,
     * while the request's machineType field comes from DeviceType. The sessionId falls back to an
     * empty string when topTab is null.
     */
    suspend fun getRemoteDeepLinkChannelCategory(
        isDefaultChanel: Boolean,
        machineType : String,
        topTab: TopTab?
    ): Result<List<ChannelCategory>> {

        return repository.remoteDeepLinkChannelCategory(
            isDefaultChanel,
            MetaDataRequest(
                offPersonalRec = NetworkUtil2.resolveNetworkType(clientName, machineType),
                sceneCode = machineType,
                machineType = DeviceType.getDeviceType(),
                ueoSwitch = FeedSwitchHelper.isNosBetterSwitchOn(),
                sessionId = topTab?.getSessionId() ?: ""
            )
        )
    }

    /**
     * Each item is converted with uniqueId before saving; isRefresh is passed to the repository
     * unchanged.
     */
    suspend fun updateSelection(
        isRefresh: Boolean,
        uniqueId: String,
        data: List<InfoStream>
    ) {
        repository.saveInfoStreamData(
            isRefresh,
            uniqueId, data.map { it.toCategoryItem(uniqueId) })
    }

    fun setConfig(
        bizStrategies: BizStrategyiesJson?,
        experiment: ExperimentJson?
    ) {
        this.bizStrategies = bizStrategies
        this.experiment = experiment
    }

    fun updateClientName(inputClientName: String) {
        clientName = inputClientName
        repository.setClientName(inputClientName)
    }

    suspend fun updateChannelInfos(uniqueId: String, categoryId: String?, infoStream: InfoStream, isOpen: Boolean) {
        // Changes the caller's InfoStream in place: only the first info whose body uniqueId equals
        // categoryId is marked. If nothing matches, the unchanged body is still saved.
        infoStream.bodyJson?.infos?.firstOrNull { it.body?.uniqueId == categoryId }?.isSelected = isOpen
        val infoClass = infoStream.infoClass
        // A null bodyJson is saved as "{}"; nothing is saved at all when infoClass is null.
        val updateSelectInfoStr = infoStream.bodyJson?.toJson() ?: "{}"
        if (infoClass != null) {
            repository.updateDoubleVolumnSelectedState(updateSelectInfoStr, uniqueId, infoClass)
        }
    }

    suspend fun updateChannelStatus(categoryId: String, isOpen: Boolean) {
        // Stores the open or closed state of a single channel by its id, with no change to any
        // in-memory InfoStream.
        repository.updateInfoStreamSelectedState(categoryId,isOpen)
    }

    suspend fun deleteChannel(categoryId: String) {
        repository.deleteInfoStreamData(categoryId)
    }

    suspend fun saveChannel(categoryId: String) {
        // Removes the daily stream stored under categoryId through the repository.
        repository.deleteDailyStreamOfUniqueId(categoryId)
    }
    suspend fun clearAllChannels() {
        // Deletes every double-column info stream in one call, with no id filter.
        repository.deleteInfoStreamOfDoubleColumn()
    }
    suspend fun deleteCategory(categoryId: String) {
        // Deletes the info stream stored under categoryId.
        repository.deleteInfoStreamOfUniqueId(categoryId)
    }

    suspend fun getLocalChannels(): List<ChannelCategory> {
        // A null result from loadFloors becomes an empty list, so callers never receive null.
        return repository.loadFloors() ?: emptyList()
    }

    suspend fun getDefaultChannels(): List<ChannelCategory> {
        // Reads the same floors as getLocalChannels.
        return repository.loadFloors() ?: emptyList()
    }

    /**
     * Recomputed on every read, so a change in device state shows up at once. With no session
     * manager the mode is 2; a fold device gives 1 and is checked before tablet, which gives 3.
     */
    val channelMode: Int
        get() {
            var navMode = 2
            val controller = SdkStateHolder.sessionManager
            if (controller != null) {
                if (controller.isFold()) {
                    navMode = 1
                } else if (controller.isTablet()) {
                    navMode = 3
                }
            }
            return navMode
        }

    fun reportSessionStart(sessionStartMode: String) {
        // Stored only in the repository; the requests built here set sessionStartMode from their
        // own parameters.
        repository.setSessionStartMode(sessionStartMode)
    }
}
