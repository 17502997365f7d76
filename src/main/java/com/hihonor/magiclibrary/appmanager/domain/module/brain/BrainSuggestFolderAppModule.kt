/*
 * Supplies the suggest folder's brain result, a list of recommended apps plus optional business
 * entries, to a module pipeline that collects Deferred results. handle passes the param to
 * loadSuggestFolderBrain. For invokeFrom values other than the two slide-in ones, it only queues
 * the cached result, or a local load when nothing is cached. For slide-in calls it also picks a
 * request type through isAllowedLoadBrainAd and the refresh checks, then queues a remote fetch
 * when the params are MultiModuleParams. All paths share one AtomicReference cache, which
 * getModuleResult exposes and removeBusinessCache prunes, and one timestamp that throttles
 * business refreshes.
 */
package com.hihonor.magiclibrary.appmanager.domain.module.brain

import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModule
import com.hihonor.magiclibrary.appmanager.domain.module.base.IBaseModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.base.IModuleWithResult
import com.hihonor.magiclibrary.appmanager.domain.module.param.BrainSuggestModuleParam
import com.hihonor.magiclibrary.appmanager.domain.module.params.MultiModuleParams
import com.hihonor.magiclibrary.appmanager.domain.module.result.BrainSuggestModuleResult
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.async
import unnamed.AdBannerInfo
import unnamed.AdBusinessHelper
import unnamed.AdFillStrategy
import unnamed.AppGroupConfigData
import unnamed.AppResource2
import unnamed.AppResourceRefreshUtils
import unnamed.BrainBusinessRequestParams
import unnamed.BrainYoyoRequestParams
import unnamed.BrainMultiRequestParams
import unnamed.BusinessValidCheckUtil
import unnamed.CardStateSource
import unnamed.CheckBusinessValidParam
import unnamed.DataResult
import unnamed.DisplayItem
import unnamed.ExposureTimeUtils
import unnamed.HosAdConfigApi
import unnamed.HosAppConfigData
import unnamed.HosBGroupAdRepository2
import unnamed.LibraryConfigManager
import unnamed.OperationRepository2
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * 建议文件夹大脑数据模块
 */
class BrainSuggestFolderAppModule(
    private val libraryGeneralConfigRepository: CardStateSource,
    override val suggestAppResourceRepository: OperationRepository2,
    override val hosBGroupAdRepository: HosBGroupAdRepository2,
    val hosAdRepository: HosAdConfigApi
) : BaseBrainAppModule(
    suggestAppResourceRepository,
    hosBGroupAdRepository
), IBaseModule<BrainSuggestModuleParam>, IModuleWithResult<BrainSuggestModuleResult> {
    /**
     * Reason strings flow through Result.Failure into BrainYoyoRequestParams, and loadRemoteResult
     * compares them with REASON_BRAIN_APP_TIME_LIMIT.
     */
    companion object {
        private const val TAG = "BrainSuggestFolderAppModule"
        // 大脑配置开关异常
        private const val REASON_BRAIN_APP_SWITCH = "reason_brain_app_switch"
        // 大脑刷新时间限制
        private const val REASON_BRAIN_APP_TIME_LIMIT = "reason_brain_app_time_limit"

        // 次现请求
        private const val REASON_SECONDARY_EXPOSURE_REQUEST = "reason_secondary_exposure_request"
    }

    /**
     * Bundle returned by loadRemoteResult: the app list to show, the business list (null when none
     * applies) and whether that business list came from the remote response rather than from the
     * cache or nowhere.
     */
    inner class LoadRemoteResult constructor(
        val recommendAppList: List<AppResource2>,
        val businessAppList: List<AdBannerInfo>?,
        val isFromBrainBusinessRequest: Boolean = false
    )

    override val sTag: String = TAG

    /**
     * Latest module result, shared by every path. getLocalData and getSuggestFolderBrainAppResult
     * replace it, removeBusinessCache swaps it by compare-and-set, and loadRemoteResult falls back
     * to it when remote data lacks apps or fails. It is null until the first local or remote load
     * finishes.
     */
    private val brainSuggestModuleResultCache = AtomicReference<BrainSuggestModuleResult?>(null)

    /** 上次业务刷新时间 */
    private val lastBrainBusinessRefreshTime = AtomicLong()

    /** 获取请求大脑参数 */
    private suspend fun getBrainRequestParams(
        maxCount: Int,
        invokeFrom: String
    ): DisplayItem? {
        // A new random id per call, so each built request carries its own requestId.
        val requestId = UUID.randomUUID().toString()
        // Runs first; on success it has also recorded the current time as the last business
        // refresh, so a successful call consumes the throttle window.
        val result = isAllowedLoadBrainAd(invokeFrom)
        Logger.d(
            "BrainSuggestFolderAppModule getBrainRequestParams " +
                    "maxCount=$maxCount, result=$result"
        )
        return when(result) {
            is Result.Success -> {
                // Success with a Yoyo-and-business refresh allowed gives a combined request;
                // success without it still asks for business only, with the same space codes.
                if (isAllowedRefreshTime()) {
                    BrainMultiRequestParams(
                        requestId,
                        1,
                        maxCount,
                        result.spaceCodeList)
                } else {
                    BrainBusinessRequestParams(
                        requestId,
                        1,
                        maxCount,
                        result.spaceCodeList
                    )
                }
            }
            is Result.Failure -> {
                Logger.i(
                    "BrainSuggestFolderAppModule getBrainRequestParams " +
                            "failed result=${result.message}"
                )
                // On failure, a Yoyo-only request is still built when the refresh check passes,
                // carrying the failure reason; loadRemoteResult later uses that reason, for
                // example REASON_BRAIN_APP_TIME_LIMIT keeps the cached business list. Otherwise
                // null makes loadSuggestFolderBrain serve the cache only.
                if (isAllowedRefreshTime()) {
                    BrainYoyoRequestParams(
                        requestId, 1,
                        maxCount, result.reason)
                } else {
                    null
                }
            }
        }
    }

    /** 获取请求大脑次现参数 */
    private suspend fun getBrainRequestParamsForSecondaryExposure(
        maxCount: Int,
        invokeFrom: String
    ): DisplayItem? {
        val requestId = UUID.randomUUID().toString()
        val result = isAllowedLoadBrainAd(invokeFrom)
        // Unlike getBrainRequestParams, this path gates on these two exposure flags instead of
        // isAllowedRefreshTime, and both must be true.
        val isSecondaryEnabled = ExposureTimeUtils.isSecondaryEnabled()
        val isRefreshAllowed = ExposureTimeUtils.isAllowedRefreshBrainApp()
        Logger.d(
            "BrainSuggestFolderAppModule getBrainRequestParamsForSecondaryExposure " +
                    "maxCount=$maxCount, result=$result"
        )
        return when(result) {
            is Result.Success -> {
                if (isSecondaryEnabled && isRefreshAllowed) {
                    BrainMultiRequestParams(requestId, 1,
                        maxCount, result.spaceCodeList)
                } else {
                    BrainBusinessRequestParams(requestId, 1,
                        maxCount, result.spaceCodeList)
                }
            }
            is Result.Failure -> {
                // The failure reason is replaced by REASON_SECONDARY_EXPOSURE_REQUEST, so
                // loadRemoteResult never reuses the cached business list for a secondary request,
                // because that reuse needs REASON_BRAIN_APP_TIME_LIMIT.
                if (isSecondaryEnabled && isRefreshAllowed) {
                    BrainYoyoRequestParams(
                        requestId, 1,
                        maxCount, REASON_SECONDARY_EXPOSURE_REQUEST
                    )
                } else {
                    Logger.i(
                        "BrainSuggestFolderAppModule getBrainRequestParamsForSecondaryExposure " +
                                "failed result=${result.message}"
                    )
                    null
                }
            }
        }
    }

    /**
     * 从缓存中获取相关的大脑信息
     */
    private suspend fun getBrainSuggestCache(
        id: Long,
        params: IBaseModuleParams<BrainSuggestModuleParam>
    ) {
         // One snapshot is read so the null check and the deferred use the same object even if
         // another path replaces the cache meanwhile.
         val curResult = brainSuggestModuleResultCache.get()
         if (curResult != null) {
             val defCache = params.coroutineScope.async {
                 // Clears the flag on the cached object itself, the same instance getModuleResult
                 // returns, so a replayed cache result is not reported as a fresh business
                 // response.
                 curResult.isFromBrainBusinessRequest = false
                 Logger.d(
                     TAG,
                     "loadSuggestFolderBrain handle with cache result content=%s",
                     curResult
                 )
                 curResult
             }
             // Queued before any remote deferred that loadSuggestFolderBrain adds after this call.
             params.deferredList.add(defCache)
         } else {
             Logger.d(
                 TAG,
                 "loadSuggestFolderBrain brainSuggestModuleResultCache.get is null"
             )
             // 缓存为空，则需要从本地获取数据
             getLocalData(id, params)
         }
    }

    private fun getHosAdRefreshInterval(
        classifySpaceConfigs: List<AppGroupConfigData>?,
        suggestSpaceConfigs: Map<String, List<HosAppConfigData>>?,
        brainSuggestAppFolderIds: List<AppGroupConfigData>?,
    ): Long {
        // Smallest ad refresh interval over the classify folder configs, with 1000L passed as the
        // third argument.
        val refresh1 = AdBusinessHelper.getMinAdRefreshInterval(
            TAG,
            classifySpaceConfigs,
            1000L
        )
        // The point-based map is used when present, otherwise the fixed suggest folder list;
        // isAllowedLoadBrainAd assigns only one of these two per call.
        val refresh2 = if (suggestSpaceConfigs != null) {
            AdBusinessHelper.getMinRefreshIntervalFromMap(
                suggestSpaceConfigs,
                1000L
            )
        } else {
            val refresh3 = AdBusinessHelper.getMinAdRefreshInterval(
                TAG,
                brainSuggestAppFolderIds,
                1000L
            )
            refresh3
        }
        // The larger of the two minima wins, for example classify 30_000 and suggest 60_000 give
        // 60_000, so the slower group sets the throttle.
        val refresh = refresh1.coerceAtLeast(refresh2)
        return refresh
    }

    /**
     * 获取所有的空间code
     */
    private fun getHosSpaceCodes(
        classifySpaceCodeList: List<String>,
        suggestSpaceCodeList: List<String>
    ): List<String> {
        // Classify codes come first, then suggest codes, and duplicates are kept. An empty result
        // makes isAllowedLoadBrainAd fail with hasNotHosSpaceCode.
        val spaceCodeList = mutableListOf<String>()
        spaceCodeList.addAll(classifySpaceCodeList)
        spaceCodeList.addAll(suggestSpaceCodeList)
        val size = spaceCodeList.size
        Logger.d(
            "BrainSuggestFolderAppModule getHosSpaceCodes classifySpaceCodeList=$classifySpaceCodeList, " +
                    "suggestSpaceCodeList=$suggestSpaceCodeList, " +
                    "size=$size, " +
                    "content=$spaceCodeList"
        )
        return spaceCodeList
    }

    /**
     * 获取大脑数据上次业务刷新时间
     */
    private fun getLastBusinessRefreshTime(): Long {
        var lastRefreshTime = lastBrainBusinessRefreshTime.get()
        // Zero or less means nothing in memory yet, so the persisted Yoyo business update time is
        // loaded and kept; if that is also zero or less, the next call reads it again and callers
        // treat it as no previous refresh.
        if (lastRefreshTime <= 0) {
            lastRefreshTime = AppResourceRefreshUtils.getYoyoBusinessUpdateTime()
            lastBrainBusinessRefreshTime.set(lastRefreshTime)
        }
        return lastRefreshTime
    }

    /** 从本地获取数据 */
    private suspend fun getLocalData(
        id: Long, params: IBaseModuleParams<BrainSuggestModuleParam>
    ) {
        // Runs in the caller's scope; the local list gets type 0 and becomes the cache, so a later
        // cache read finds it instead of loading again.
        val defLocalResult = params.coroutineScope.async {
            val localResultList = loadLocalBrainFolderApp()
            val resModuleResult = BrainSuggestModuleResult(
                0, localResultList
            )
            brainSuggestModuleResultCache.set(resModuleResult)
            // id is the start time taken in handle, so end - id is the elapsed milliseconds.
            val end = System.currentTimeMillis()
            Logger.d(
                "BrainSuggestFolderAppModule LogModuleSuggestHandleTag " +
                        "loadBrainSuggestApp handle end, duration=z${end - id}, id=$id"
            )
            resModuleResult
        }
        params.deferredList.add(defLocalResult)
    }

    /**
     * 处理请求大脑问题
     */
    private suspend fun getSuggestFolderBrainAppResult(requestParams: DisplayItem)
            : BrainSuggestModuleResult {
        // Remote fetch with cache fallbacks; the result, typed by requestParams.type, overwrites
        // the cache whether its lists came from the network or from the fallback.
        val remoteResult = loadRemoteResult(requestParams)
        val isFromBrainBusinessRequest = remoteResult.isFromBrainBusinessRequest
        val realResultAppList = remoteResult.recommendAppList
        val realResultBusinessList = remoteResult.businessAppList
        val resModuleResult = BrainSuggestModuleResult(
            requestParams.type, realResultAppList, realResultBusinessList)
        resModuleResult.isFromBrainBusinessRequest = isFromBrainBusinessRequest
        brainSuggestModuleResultCache.set(resModuleResult)
        return resModuleResult
    }

    /** 获取需要使用的业务推荐id */
    private fun getSuggestSpaceInfoList(
        frontMidSuperDataMap: Map<String, List<HosAppConfigData>>?
    ): List<String> {
        // A null map means the point config was not loaded, which yields no suggest codes.
        if (frontMidSuperDataMap == null) {
            return emptyList()
        }
        val result = mutableListOf<String>()
        // Flattens the space codes of every list in map iteration order; a null list is skipped by
        // the safe call.
        frontMidSuperDataMap.values.forEach { list ->
            list?.map {
                val spaceCode = it.spaceInfo.spaceCode
                spaceCode
            }?.let {
                result.addAll(it)
            }
        }

        Logger.d(
            "BrainSuggestFolderAppModule getSuggestSpaceInfoList " +
                    "size=${result.size}, content=$result"
        )
        return result
    }

    /** 处理多入参逻辑 */
    private suspend fun handleSuggestFolderBrainAppMulti(
        id: Long,
        params: MultiModuleParams<*>,
        requestParams: DisplayItem
    ) {
        Logger.d(
            "BrainSuggestFolderAppModule LogModuleInitializeHandleTag " +
                    "BrainSuggestApp handleWithMulti start id=$id"
        )
        Logger.d("Hilibrary library_data_time_line library_slide_req_remote ${System.currentTimeMillis()}")
        // The pair gives the scope to launch in and the list the pipeline collects; the remote
        // deferred is added after the cached or local deferred queued just before this call.
        val (coroutineScope, defList) = params.asyncTaskPair
        val defBrainData = coroutineScope.async {
            val resModuleResult = getSuggestFolderBrainAppResult(requestParams)
            val end = System.currentTimeMillis()
            // id is the handle start time, so the logged duration spans the whole request from
            // handle onward.
            val start = id
            Logger.d("Hilibrary library_data_time_line library_slide_brain_rsp ${System.currentTimeMillis()}")
            Logger.d(
                "BrainSuggestFolderAppModule LogModuleInitializeHandleTag " +
                        "BrainSuggestApp handleWithMulti end, id=$id, duration=${end.minus(start)}"
            )
            resModuleResult
        }
        Logger.d(
            "BrainSuggestFolderAppModule LogModuleInitializeHandleTag " +
                    "BrainSuggestApp handleWithMulti add to defList, id=$id"
        )
        defList.add(defBrainData)
    }

    /**
     * 判断是否允许刷新业务业务Id
     */
    private fun isAllowedBusinessRefreshTime(
        classifySpaceConfigs: List<AppGroupConfigData>?,
        suggestSpaceConfigs: Map<String, List<HosAppConfigData>>?,
        brainSuggestAppFolderIds: List<AppGroupConfigData>?,
        invokeFrom: String
    ): Boolean {
        // The ui_update secondary caller uses the exposure refresh interval; all other callers use
        // the larger configured ad minimum from getHosAdRefreshInterval.
        val hosAdRefreshInterval = if (invokeFrom == "post_local_from_tag_suggest_folder_ui_update") {
            ExposureTimeUtils.refreshInterval
        } else {
            getHosAdRefreshInterval(
                classifySpaceConfigs, suggestSpaceConfigs, brainSuggestAppFolderIds
            )
        }
        val lastBusinessRefreshTime = getLastBusinessRefreshTime()
        val current = System.currentTimeMillis()
        var allowedRefreshTime = true
        // Throttles only when a previous time exists and less than the interval has passed: last
        // 10_000, now 12_500, interval 5_000 gives 2_500 and false, while now 16_000 gives 6_000
        // and true. A negative duration, as after a clock change, allows the refresh.
        if (lastBusinessRefreshTime > 0L) {
            val duration = current - lastBusinessRefreshTime
            if (duration >= 0L && duration < hosAdRefreshInterval) {
                allowedRefreshTime = false
            }
        }
        if (allowedRefreshTime) {
            // Recording the time here makes an allowed call start a new window; only the in-memory
            // value is updated.
            lastBrainBusinessRefreshTime.set(current)
        }

        return allowedRefreshTime
    }

    /**
     * 查看是否允许请求
     */
    private suspend fun isAllowedLoadBrainAd(
        invokeFrom: String
    ): Result {
        // Checks run in order and the first failing one sets the reason: feature switches, then
        // space codes, then the time throttle. Only the last check writes the refresh timestamp.
        if (isNotSupportBrainAppAndBusiness(invokeFrom)) {
            return Result.Failure(REASON_BRAIN_APP_SWITCH, "isSupportBrainBusiness=false")
        }
        if (!AdBusinessHelper.isAllowedLoadHosAd(TAG)) {
            return Result.Failure(REASON_BRAIN_APP_SWITCH, "isAllowedSwitch=false")
        }

        // Classify folder configs are fetched only when the fill strategy returns 1; otherwise
        // classifySpaceConfigs stays null and adds no codes.
        val fixedGroupId = if (AdFillStrategy.getActualAdFillStrategy() == 1) {
            "RESOURCE_LIB_CLASSIFY_FOLDERS"
        } else {
            null
        }

        val classifySpaceConfigs = fixedGroupId?.let {
            hosBGroupAdRepository.getHosAdAppConfig(
                fixedGroupId, TAG, false
            )
        }
        // 分类文件夹的空间 code
        val classifySpaceCodeList = classifySpaceConfigs?.map {
            it.spaceInfo.spaceCode
        } ?: emptyList()

        var suggestAppFolderIds: List<AppGroupConfigData>? = null
        var suggestSpaceConfigs: Map<String, List<HosAppConfigData>>? = null
        // The config version picks the suggest source: any version other than 1 reads the point
        // map through hosAdRepository, and version 1 reads the fixed suggest folder group. Only
        // the matching variable is assigned, which getHosAdRefreshInterval relies on.
        val suggestSpaceCodeList: List<String> =
            if (LibraryConfigManager.getInstance().libraryHosConfigRepository.getConfigVersion() != 1) {
                // 取 100 点位的配置
                suggestSpaceConfigs = hosAdRepository.getHosAdAppConfigs(
                    listOf("100")
                )
                getSuggestSpaceInfoList(suggestSpaceConfigs)
            } else {
                // 取建议文件夹固定分组的配置
                suggestAppFolderIds = hosBGroupAdRepository.getHosAdAppConfig(
                    "RESOURCE_LIB_ADVICE_FOLDER_FIX", TAG, false)
                val classifySpaceCodeList2 = suggestAppFolderIds?.map {
                    it.spaceInfo.spaceCode
                } ?: emptyList()
                classifySpaceCodeList2
            }

        val curSpaceInfoList = getHosSpaceCodes(
            classifySpaceCodeList, suggestSpaceCodeList
        )
        if (curSpaceInfoList.isEmpty()) {
            return Result.Failure(REASON_BRAIN_APP_SWITCH, "hasNotHosSpaceCode")
        }

        val brainClassifyConfigs  = classifySpaceConfigs

        // Runs after the space-code check, so a call that fails earlier never records a refresh
        // time.
        if (!isAllowedBusinessRefreshTime(
                brainClassifyConfigs, suggestSpaceConfigs, suggestAppFolderIds, invokeFrom)) {
            return Result.Failure(REASON_BRAIN_APP_TIME_LIMIT, "isAllowedRefreshTime=false")
        }
        return Result.Success(curSpaceInfoList)
    }

    /**
     * 是否允许刷新 YOYO 及业务数据
     */
    private fun isAllowedRefreshTime(): Boolean {
        // Delegates wholly to AppResourceRefreshUtils; getBrainRequestParams uses it to choose
        // between combined, business-only and Yoyo-only requests.
        val refreshYoyo = AppResourceRefreshUtils.shouldRefreshYoyoAndBusiness()
        Logger.d(
            "DATA_MODULE",
            "BrainSuggestFolderAppModule isAllowedRefreshTime refreshYoYo=$refreshYoyo"
        )
        return refreshYoyo
    }

    /**
     * 是否不支持大脑 APP & 业务混排
     * @return != true 表示支持大脑 APP & 业务混排
     */
    private fun isNotSupportBrainAppAndBusiness(invokeFrom: String): Boolean {
        // The value of isExpired() serves as the brain app config flag as it stands.
        val isSupportBrainAppConfig = libraryGeneralConfigRepository.isExpired()
        // For the ui_update caller only the business-ad flag decides, and for every other caller
        // only the isExpired() value does; a true result blocks the request with
        // REASON_BRAIN_APP_SWITCH.
        val isSupportBrainBusiness = ExposureTimeUtils.isBusinessAdEnabled()
        // 包含两种可能的场景：
        // isSupportBrainAppConfig = false 并且不是 ui_update 调用
        // isSupportBrainBusiness = false 并且是 ui_update 调用
        return (!isSupportBrainAppConfig && invokeFrom != "post_local_from_tag_suggest_folder_ui_update")
                || (!isSupportBrainBusiness && invokeFrom == "post_local_from_tag_suggest_folder_ui_update")
    }

    /**
     * 判断是否属于横滑入时需要处理的一些场景
     */
    private fun isSlideInRefreshData(param: BrainSuggestModuleParam): Boolean {
        // Only these two invokeFrom values lead to a remote request; any other value serves the
        // cache.
        val invokeFrom = param.invokeFrom
        Logger.d(
            "BrainSuggestFolderAppModule isSlideInRefreshData invokeFrom=$invokeFrom"
        )
        // 横滑入刷新
        return invokeFrom == "reloadAppIcon-slideIn" ||
                invokeFrom == "post_local_from_tag_suggest_folder_ui_update"
    }

    /**
     * 加载远端结果
     */
    private suspend fun loadRemoteResult(requestParams: DisplayItem): LoadRemoteResult {
        val result = loadRemoteBrainApp(requestParams)
        return when (result) {
            is DataResult.Success -> {
                // Apps fall back from the remote list to the cached list to empty, so a response
                // without apps keeps what was shown before.
                val realResultAppList = result.data.recommendAppList ?: brainSuggestModuleResultCache.get()?.result ?: emptyList()
                val realResultBusinessList = transBrainBusinessToBusinessInfo(result)
                val mRealResultBusinessList: List<AdBannerInfo>?
                val isFromBrainBusinessRequest: Boolean
                // When the remote side has no business list, a Yoyo request whose reason is
                // REASON_BRAIN_APP_TIME_LIMIT keeps the cached business list, because the throttle
                // only withheld the business query; other requests get null.
                if (realResultBusinessList == null) {
                    isFromBrainBusinessRequest =  false
                    mRealResultBusinessList = if (requestParams is BrainYoyoRequestParams) {
                        val reason = requestParams.reason
                        Logger.i(
                            TAG, "getSuggestFolderBrainAppResult reason=$reason")
                        if (reason == REASON_BRAIN_APP_TIME_LIMIT) {
                            brainSuggestModuleResultCache.get()?.businessAppInfo
                        } else {
                            realResultBusinessList
                        }
                    } else {
                        realResultBusinessList
                    }
                } else  {
                    // Any non-null list, even one left empty by validation, counts as coming from
                    // the business request.
                    isFromBrainBusinessRequest = true
                    mRealResultBusinessList = realResultBusinessList
                }
                LoadRemoteResult(
                    realResultAppList, mRealResultBusinessList, isFromBrainBusinessRequest)
            }
            else -> {
                // Any non-success result replays both cached lists, or empty apps and null
                // business when nothing is cached.
                val realResultAppList = brainSuggestModuleResultCache.get()?.result ?: emptyList()
                val realResultBusinessList = brainSuggestModuleResultCache.get()?.businessAppInfo
                LoadRemoteResult(
                    realResultAppList, realResultBusinessList, false)
            }
        }
    }

    /**
     * 加载建议文件夹大脑数据
     */
    @Suppress("NestedBlockDepth")
    private suspend fun loadSuggestFolderBrain(
        id: Long,
        params: IBaseModuleParams<BrainSuggestModuleParam>,
        param: BrainSuggestModuleParam
    ) {
        Logger.d(
            "DATA_MODULE",
            "BrainSuggestFolderAppModule loadSuggestFolderBrain start id=$id, param=$param"
        )
        // Non-slide-in calls only serve the last result, or a local load when none exists.
        if (!isSlideInRefreshData(param)) {
            // 非横滑入刷新的,取最后一次结果集
            getBrainSuggestCache(id, params)
            return
        }

        // 此处则为横滑入刷新的逻辑
        var requestBrainParams: DisplayItem? = null
        // 区分是否为次现请求
        requestBrainParams = if (param.invokeFrom == "post_local_from_tag_suggest_folder_ui_update") {
            // installAppCount becomes the maxCount of whichever request builder runs.
            val maxCount = param.installAppCount
            maxCount.let {
                getBrainRequestParamsForSecondaryExposure(it, invokeFrom = param.invokeFrom)
            }
        } else {
            param.installAppCount.let {
                getBrainRequestParams(it, invokeFrom = param.invokeFrom)
            }
        }

        Logger.d(
            "BrainSuggestFolderAppModule loadSuggestFolderBrain " +
                    "requestBrainParams=$requestBrainParams"
        )
        // Null means no request is allowed now; the cache is still served so the pipeline gets a
        // result for this module.
        val curRequestParams = requestBrainParams ?: run {
            // 判空中断时,也需要处理缓存逻辑
            getBrainSuggestCache(id, params)
            return
        }
        // 先返回当前缓存结果
        getBrainSuggestCache(id, params)
        // 请求数据
        val multiModuleParams = params as? MultiModuleParams<BrainSuggestModuleParam>
        // Without MultiModuleParams there is no parallel task pair, so a local load is queued next
        // to the cache deferred instead of a remote request.
        if (multiModuleParams == null) {
            Logger.d("BrainSuggestFolderAppModule loadSuggestFolderBrain with callback params")
            getLocalData(id, params)
            return
        }
        // 多入参并行执行
        handleSuggestFolderBrainAppMulti(id, multiModuleParams, curRequestParams)
    }

    /**
     * 转强推业务
     * @return null: 不支持加载业务
     */
    private fun transBrainBusinessToBusinessInfo(b: DataResult.Success): List<AdBannerInfo>? {
        // Null when the remote data has no business list, which loadRemoteResult reads as no
        // business request; a list emptied by validation is returned as empty, not null.
        val businessListFromBrainRemote = b.data.businessAppList ?: return null
        val remoteSuccessList = AdBusinessHelper.parseBrainBusinessList(TAG, businessListFromBrainRemote)
        // 逐个校验业务有效性,已通过的业务参与后续校验
        val totalBusinessList = mutableListOf<AdBannerInfo>()
        // Each parsed entry is checked against the entries already accepted, so order matters:
        // earlier entries are accepted first and may affect the check of later ones.
        remoteSuccessList.forEach {
            val checkResult = BusinessValidCheckUtil.checkBusinessEffective(
                CheckBusinessValidParam(it, true, totalBusinessList))
            if (checkResult) {
                totalBusinessList.add(it)
            }
        }
        return totalBusinessList
    }

    override fun moduleName(): Class<*> {
        // Chooses the IModuleWithResult implementation explicitly among the inherited ones.
        return super<IModuleWithResult>.moduleName()
    }

    override fun removeModule() {
        // Delegates to the IBaseModule implementation explicitly among the inherited ones.
        super<IBaseModule>.removeModule()
    }

    /**
     * 初始化的逻辑流程
     */
    override suspend fun <Params : IBaseModuleParams<BrainSuggestModuleParam>> handle(params: Params) {
        super<IBaseModule>.handle(params)
        // The start time doubles as the id passed down; the duration logs subtract it.
        val id = System.currentTimeMillis()
        Logger.i("BrainSuggestFolderAppModule start=$id")
        val singleModuleParams = params.param
        // Without a param nothing is queued, so this module adds no deferred at all.
        if (singleModuleParams == null) {
            Logger.i(
                "BrainSuggestFolderAppModule LogModuleSuggestHandleTag " +
                        "handleRecentInstalledApp handle end param == null"
            )
            return
        }
        loadSuggestFolderBrain(id, params, singleModuleParams)
    }

    fun removeBusinessCache(
        invalidBusinessList: List<AdBannerInfo>, removeWithAdId: Boolean
    ) {
        val cachedResult = brainSuggestModuleResultCache.get()
        val businessCache = cachedResult?.businessAppInfo
        Logger.d(
            TAG,
            "removeBusinessCache brain START invalidBusinessList.size=${invalidBusinessList.size} " +
                    "businessCache.size=${businessCache?.size}"
        )
        // Nothing to remove when either list is empty or no result is cached.
        if (invalidBusinessList.isEmpty() || businessCache.isNullOrEmpty()) {
            // Nothing to change.
            return
        }
        // Keys are (package, ad id) pairs when removeWithAdId is set, otherwise package names
        // alone: cache A/1, A/2, B/1 minus A/1 gives A/2, B/1 with ad ids, and B/1 without.
        val removeIds = invalidBusinessList.map {
            return@map if (removeWithAdId) {
                Pair(it.getPackageName(), it.getAdId())
            } else {
                it.getPackageName()
            }
        }
        val result = businessCache.filter {
            val key =  if (removeWithAdId) {
                Pair(it.getPackageName(), it.getAdId())
            } else {
                it.getPackageName()
            }
            key !in removeIds
        }
        // The same size means no entry matched, so the cache is left as it is.
        if (result.size == businessCache.size) {
            // Nothing to change.
            Logger.d(TAG, "removeBusinessCache brain result not change")
            return
        }
        // Lock-free update: if another path replaced the cache since the snapshot, the swap fails
        // and the method recurses with a fresh snapshot. cachedResult is not null here because
        // businessCache was read from it.
        if (!brainSuggestModuleResultCache.compareAndSet(
                cachedResult, cachedResult!!.copy(businessAppInfo = result))
        ) {
            removeBusinessCache(invalidBusinessList, removeWithAdId)
            return
        }
        Logger.d(
            TAG,
            "removeBusinessCache brain result " +
                    "removeWithAdId=$removeWithAdId removeIds=$removeIds " +
                    "result=${brainSuggestModuleResultCache.get()?.businessAppInfo?.map { app ->
                        app.getPackageName()
                    }}"
        )
    }

    override fun getModuleResult(tag: String?): BrainSuggestModuleResult? {
        // The tag is not used; callers get the latest snapshot, which is null before the first
        // load.
        val result = brainSuggestModuleResultCache.get()
        Logger.d("BrainSuggestFolderAppModule getModuleResult result=$result")
        return result
    }

    /**
     * Outcome of isAllowedLoadBrainAd: Success carries the combined space codes, and Failure
     * carries one of the reason constants plus a message that the shown code only logs.
     */
    sealed class Result() {
        data class Success(
            val spaceCodeList: List<String>
        ) : Result()

        data class Failure(
            val reason: String,
            val message: String
        ) : Result()
    }
}
