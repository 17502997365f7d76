/*
 * Keeps an in-memory list of fast services the user removed, mirrored in a repository, and decides
 * whether a candidate service may be shown again. refreshRemovedFastServiceList loads the list
 * from the repository. saveRemovingFastAppToDB persists a record built by buildFastService but
 * does not touch the list; addFastService adds to it separately. Each check matches a record by
 * id, then compares its removal time against a channel-specific block window read from
 * FastAppBlockTimeUseCase, and expired records are deleted from both stores on a background
 * coroutine. canShowForUser and canRemoveAndFill combine that window check with comparisons
 * against items already showing or preloaded.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.contract.fastapp.IFastApp
import com.hihonor.intelligent.feature.fastapp.data.database.model.FastService
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppMix
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppWithRecommend
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.hihonor.intelligent.feature.fastapp.contract.IInnerFastAppManager
import unnamed.AppListMatcher
import unnamed.ChannelType
import unnamed.DispatcherHolder
import unnamed.FastAppBlockTimeUseCase
import unnamed.RemovedFastServiceRepositoryImpl
import unnamed.RemovedFastServiceUseCase
import unnamed.ServiceDataType

/**
 * The constructor is private, so the only instance is the one held by SingletonHolder and returned
 * by the companion getInstance.
 */
class RemovedFastServiceManager private constructor() {

    private val repository: RemovedFastServiceUseCase by lazy {
        RemovedFastServiceUseCase(RemovedFastServiceRepositoryImpl())
    }

    private val timeLimitConfig: FastAppBlockTimeUseCase by lazy {
        FastAppBlockTimeUseCase()
    }

    /**
     * Shared by every caller. Each read or write is synchronized on the list itself, and readers
     * take a toList snapshot and iterate outside the lock, so deletions scheduled by
     * refreshDataTimeLimit do not interfere with a running loop.
     */
    private val removedFastServices = arrayListOf<FastService>()

    /**
     * 使用内部 object 来持有单例对象
     */
    private object SingletonHolder {
        /**
         * 静态内部类不会自动持有外部类的引用，
         * 只有在调用 getInstance() 方法时才会加载内部类并创建单例
         */
        private val instance = RemovedFastServiceManager()

        fun getInstance(): RemovedFastServiceManager {
            return instance
        }
    }

    /**
     * Duplicates are not checked: adding the same service twice leaves two entries, and
     * removeFastService drops only one of them per call.
     */
    fun addFastService(fastService: FastService) {
        runCatching {
            synchronized(removedFastServices) {
                removedFastServices += fastService
            }
        }.fold(
            onSuccess = { },
            onFailure = {
                Logger.e("RemovedFastServiceManager" + "addFastService", it)
            }
        )
    }

    /**
     * Returns true only when a matching element was actually removed; returns false for an empty
     * list or when an exception is caught and logged.
     */
    private fun removeFastService(fastService: FastService): Boolean {
        return runCatching {
            if (removedFastServices.isNotEmpty()) {
                synchronized(removedFastServices) {
                    removedFastServices.remove(fastService)
                }
            } else {
                false
            }
        }.getOrElse {
            Logger.e("RemovedFastServiceManager" + "removeFastService", it)
            false
        }
    }

    suspend fun refreshRemovedFastServiceList() {
        val fastService = repository.getRemovedFastServiceInfo()
        Logger.d("RemovedFastServiceManager", "refreshRemovedFastServiceList:$fastService")
        when (fastService) {
            is RemovedFastServiceUseCase.Result2.Success -> synchronized(removedFastServices) {
                removedFastServices.clear()
                removedFastServices += fastService.data
            }

            else -> Unit
        }
    }

    /**
     * Returns whether removedFastService is still inside its block window, with the window chosen
     * by fastService's channel. For example, a HOS record with a 30-minute setting gets 1,800,000
     * ms, and a removal made 1,000,000 ms ago is still in the window. A non-standard record with a
     * 3-day setting gets 259,200,000 ms.
     */
    private fun refreshDataTimeLimit(
        fastService: FastService,
        removedFastService: FastService
    ): Boolean {
        Logger.d("RemovedFastServiceManager", "refreshDataTimeLimit")
        // limits in milliseconds: minutes for HOS, days otherwise
        val timeLimit = when (fastService.serviceChannel) {
            ChannelType.HOS_CHANNEL.getCode() -> {
                timeLimitConfig.getAdNegativeFeedbackBlockMinute() * 60000L
            }

            ChannelType.HOS_CHANNEL_UN_STANDARD.getCode() -> {
                timeLimitConfig.getNonStandardBlockDayCount() * 86400000L
            }

            else -> {
                timeLimitConfig.getNegativeFeedbackBlockDayCount() * 86400000L
            }
        }
        val nowTime = System.currentTimeMillis()
        // An unparsable removal time counts as 0, which makes the elapsed time the whole current
        // epoch value, so such a record normally falls outside its window.
        val inLimit = nowTime - (removedFastService.removeTime.toLongOrNull() ?: 0L) <= timeLimit
        Logger.d(
            "RemovedFastServiceManager",
            "removedAndInLimitTime" +
                " inLimit=$inLimit; limitTime = $timeLimit,fastService: $fastService, removedFastService:$removedFastService"
        )
        if (!inLimit) {
            // The deletion is fire-and-forget. The repository row is deleted first, then the list
            // entry, and the result is returned without waiting for either.
            CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                repository.deleteRemovedFastService(removedFastService)
                val removeSuccess = removeFastService(removedFastService)
                Logger.d("RemovedFastServiceManager", "removedAndInLimitTime removeSuccess = $removeSuccess")
            }
        }
        return inLimit
    }

    /**
     * Only the first record whose id matches decides the result. No match, or a caught exception,
     * gives false.
     */
    private fun isRemovedAndInLimitTime(fastService: FastService): Boolean {
        return runCatching {
            synchronized(removedFastServices) {
                removedFastServices.toList()
            }.forEach { removedFastService ->
                Logger.d(
                    "RemovedFastServiceManager",
                    "removedAndInLimitTime removedFastService.id = %S fastService.id = %s",
                    removedFastService.id,
                    fastService.id
                )
                if (removedFastService.id == fastService.id) {
                    return@runCatching refreshDataTimeLimit(fastService, removedFastService)
                }
            }
            false
        }.getOrElse {
            Logger.e("RemovedFastServiceManager" + "removedAndInLimitTime", it)
            false
        }
    }

    /**
     * Builds a fresh FastService from the item, so the match is by id, which is taken from the
     * fast app's name.
     */
    fun isFeedbackInLimit(fastApp: FastAppWithRecommend): Boolean {
        return isRemovedAndInLimitTime(buildFastService(fastApp))
    }

    /**
     * The returned record is not added to the in-memory list here; the caller must pass it to
     * addFastService for checks to see it before the next refresh.
     */
    suspend fun saveRemovingFastAppToDB(toBeRemoved: FastAppWithRecommend): FastService {
        val fastService = buildFastService(toBeRemoved)
        repository.saveRemovedFastServiceInfo(info = fastService)
        return fastService
    }

    fun canShowForUser(
        fastService: FastService,
        showingFastServiceList: List<FastService>,
        preFastServiceList: List<FastAppWithRecommend>?,
        nextData: FastApp?,
        fastAppManager: IInnerFastAppManager
    ): Boolean {
        Logger.d("RemovedFastServiceManager", "canShowForUser:fastService = $fastService")
        // A default-channel service ignores the removal list entirely. It may be shown only if no
        // entry in showingFastServiceList has the same ext1.
        if (fastService.serviceChannel == ChannelType.DEFAULT_CHANNEL.getCode()) {
            val canShowDefaultForUser = containsService(fastService, showingFastServiceList)
            Logger.d("RemovedFastServiceManager", "canShowForUser:canShowDefaultForUser = $canShowDefaultForUser")
            return canShowDefaultForUser
        }
        var showing = false
        // The loop does not stop early: any preloaded FastApp similar to nextData blocks the
        // service. If either the list or nextData is null, nothing blocks at this step.
        preFastServiceList?.forEach {
            if (it.fastApp is FastApp && nextData != null && AppListMatcher.containsSimilarApp(
                    listOf(it.fastApp),
                    nextData
                )
            ) {
                showing = true
            }
        }
        Logger.d("RemovedFastServiceManager", "canShowForUser showing=$showing")
        if (showing) {
            return false
        }
        if (fastService.serviceChannel == ChannelType.DEFAULT_CHANNEL.getCode()) {
            return true
        }
        val removeAndLimitTime = isRemovedAndInLimitTime(fastService)
        Logger.d("RemovedFastServiceManager", "canShowForUser removeAndLimitTime=$removeAndLimitTime")
        return !removeAndLimitTime
    }

    private fun containsService(
        fastService: FastService,
        fastServices: List<FastService>
    ): Boolean {
        // Returns true when no entry has an equal ext1, so an empty list gives true.
        return !(fastServices.any { it.ext1 == fastService.ext1 })
    }

    /**
     * eventId takes the key that matches the data type: the banner uid, the package name, or the
     * service id. It falls back to an empty string when that key is null. The current time in
     * milliseconds is stored as a string in the record.
     */
    private fun buildFastService(fastAppWithRecommend: FastAppWithRecommend): FastService {
        val serviceDataType = getServiceDataType(fastAppWithRecommend)
        val serviceTypeCode = serviceDataType.getDataTypeCode()
        val id = fastAppWithRecommend.fastApp?.name()
        Logger.e("RemovedFastServiceManager", "serviceDataType = %s", serviceDataType)
        var eventId = ""
        var serviceId: String? = null
        var bannerUid: String? = null
        var pkgName: String? = null
        when (serviceDataType) {
            ServiceDataType.SERVICE_DATA_TYPE_BANNER -> {
                bannerUid = fastAppWithRecommend.fastApp?.bannerUid()
                eventId = bannerUid ?: ""
            }
            ServiceDataType.SERVICE_DATA_TYPE_APP_ICON -> {
                pkgName = fastAppWithRecommend.fastApp?.pkgName()
                eventId = pkgName ?: ""
            }
            ServiceDataType.SERVICE_DATA_TYPE_NORMAL -> {
                serviceId = fastAppWithRecommend.fastApp?.serviceId()
                eventId = serviceId ?: ""
            }
        }
        val serviceChannel = getServiceChannel(fastAppWithRecommend.fastApp)
        Logger.d("RemovedFastServiceManager", "serviceChannel: %s ext2: %s", serviceChannel, fastAppWithRecommend.fastApp?.uniqueIdentifier())
        return FastService(
            eventId,
            serviceId,
            bannerUid,
            null,
            pkgName,
            serviceChannel,
            serviceTypeCode,
            System.currentTimeMillis().toString(),
            id,
            fastAppWithRecommend.fastApp?.uniqueIdentifier(),
            fastAppWithRecommend.fastApp?.adId(),
            (fastAppWithRecommend.fastApp as? FastAppMix)?.dedupClusterId
        )
    }

    /**
     * A multiChannel of "7" is narrowed by resource source. "operation" or "third_party" map to
     * the non-standard HOS code, which later gets the day-count window; anything else maps to the
     * HOS code, which gets the minute window. Other values pass through unchanged, and null
     * becomes DEF_CHANNEL's code.
     */
    private fun getServiceChannel(nextData: IFastApp?): String {
        var multiChanel = nextData?.multiChannel()
        if ("7" == multiChanel) {
            // FastApp reads the operation resource's source, FastAppMix reads its info's
            // sourceType, and any other type yields an empty string, which maps to the HOS code.
            val resourceSource = if (nextData is FastApp) {
                nextData.operationResource?.baseInfo?.resourceSource
            } else {
                (nextData as? FastAppMix)?.fastAppInfo?.baseInfo?.sourceType ?: ""
            }
            multiChanel = if (resourceSource == "operation" || resourceSource == "third_party") {
                ChannelType.HOS_CHANNEL_UN_STANDARD.getCode()
            } else {
                ChannelType.HOS_CHANNEL.getCode()
            }
        }
        return multiChanel ?: ChannelType.DEF_CHANNEL.getCode()
    }

    private fun getServiceDataType(recommend: FastAppWithRecommend): ServiceDataType {
        // The banner case is tested first, so a "7" banner item that is also app-icon data is
        // classed as a banner.
        return when {
            "7" == recommend.fastApp?.multiChannel() &&
                recommend.fastApp.resourceType() == "banner" -> {
                ServiceDataType.SERVICE_DATA_TYPE_BANNER
            }

            recommend.fastApp?.isAppIconData() == true -> {
                ServiceDataType.SERVICE_DATA_TYPE_APP_ICON
            }

            else -> {
                ServiceDataType.SERVICE_DATA_TYPE_NORMAL
            }
        }
    }

    private fun isIncomplete(service: FastService): Boolean {
        // A record counts as incomplete when its channel is empty or ext2 is null or empty.
        return service.serviceChannel.isEmpty() || service.ext2.isNullOrEmpty()
    }

    /**
     * Each record is passed as both arguments, so its own channel picks the window. Expired
     * records are left out of the result and also scheduled for deletion as a side effect.
     */
    fun getRemovedFastServices(): List<FastService> {
        val removedServices = synchronized(removedFastServices) {
            removedFastServices.toList()
        }
        val resultServices: MutableList<FastService> = mutableListOf()
        removedServices.forEach { fastService ->
            if (refreshDataTimeLimit(fastService, fastService)) {
                resultServices += fastService
            }
        }
        return resultServices
    }

    fun getRemovedFastServicesFiltered(filterIncomplete: Boolean = false): List<FastService> {
        val removedServices = synchronized(removedFastServices) {
            removedFastServices.toList()
        }
        val resultServices: MutableList<FastService> = mutableListOf()
        removedServices.forEach { fastService ->
            val inComplete =
                !(filterIncomplete && isIncomplete(fastService))
            // refreshDataTimeLimit runs first in the condition, so expired records are scheduled
            // for deletion even when they would also be filtered out as incomplete. inComplete is
            // true when the record should be kept.
            if (refreshDataTimeLimit(fastService, fastService) && inComplete) {
                resultServices += fastService
            }
        }
        return resultServices
    }

    fun toChannel(multiChannel: String?): ChannelType? {
        // Unknown names and null map to null.
        return when (multiChannel) {
            "OPERATION_RECOMMEND_POS" -> ChannelType.RECOMMEND_POS_CHANNEL
            "RECOMMEND" -> ChannelType.RECO_CHANNEL
            "CTR" -> ChannelType.CTR_CHANNEL
            "DIY" -> ChannelType.DIY_CHANNEL
            "MRU" -> ChannelType.RECE_CHANNEL
            "COLD" -> ChannelType.COLD_CHANNEL
            "SCENE" -> ChannelType.SCENE_CHANNEL
            "NATIVEAPP" -> ChannelType.NATIVE_CHANNEL
            else -> null
        }
    }

    /**
     * Returns false when nextData and any preloaded item are both FastAppMix with the same
     * uniqueIdentifier; non-mix items never match here. Otherwise it returns false only while
     * nextData's removal is still within its block window.
     */
    fun canRemoveAndFill(
        nextData: FastAppWithRecommend,
        currentPreList: List<FastAppWithRecommend>
    ): Boolean {
        val isMixNextData = nextData.fastApp is FastAppMix
        val nextMixData = if (isMixNextData) {
            nextData.fastApp
        } else {
            null
        }
        currentPreList.forEach {
            val isMixPreData = it.fastApp is FastAppMix
            val preMixData = if (isMixPreData) {
                it.fastApp
            } else {
                null
            }
            val mixed = (nextMixData != null && preMixData != null) &&
                preMixData.uniqueIdentifier() == nextMixData.uniqueIdentifier()
            if (mixed) {
                Logger.d(
                    "RemovedFastServiceManager",
                    "removeAndFill mixed not canShowForUser: fastService = %s",
                    it.fastApp?.name()
                )
                return false
            }
        }
        val isFeedbackData = isFeedbackInLimit(nextData)
        Logger.d("RemovedFastServiceManager", "canShowForUser is feedback data in time limit=$isFeedbackData")
        return !isFeedbackData
    }

    companion object {

        /**
         * 获取实例
         */
        fun getInstance(): RemovedFastServiceManager {
            return SingletonHolder.getInstance()
        }
    }
}
