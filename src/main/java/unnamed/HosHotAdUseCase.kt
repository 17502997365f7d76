/*
 * Decides whether to request ads for the hot folder ad position "201", and fetches them. Both
 * public loaders run the same gate first: ad loading must be allowed, the request ID must not be
 * blank and the network must be connected. They then read the position config from
 * hosHotAdRepository and return null if the hot apps switch is off. The exposure path is held back
 * by a config-derived interval since the last request, which forceUpdate skips. The slide-in path
 * also reads a folder-removed timestamp kept in multi-process MMKV, and any request that gets
 * non-empty data clears that timestamp. Both lateinit repositories must be set before a load call
 * passes the common gate.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NetworkUtils
import com.tencent.mmkv.MMKV
import java.util.concurrent.atomic.AtomicLong

/**
 * 小窗广告投放UseCase
 **/
class HosHotAdUseCase {
    // 广告位ID
    private val adPositionId: String = "201"
    /**
     * Resolved on first access of folderConfig, which only getFolderRefreshInterval reads.
     */
    private val folderConfigLazy = lazy {  LibraryConfigManager.getInstance().libraryGeneralConfigRepository }
    private val folderConfig by folderConfigLazy

    // 广告仓库
    lateinit var hosHotAdRepository: dagger.Lazy<CardDataSource3>
    // 广告分发仓库
    lateinit var hosAdDispatchRepository: dagger.Lazy<SearchCallback>

    /**
     * Time the last ad request was let through, set in getAdResource. Its start value of 0 makes
     * the first interval check pass, because now minus 0 exceeds any configured interval.
     */
    private val lastRefreshTimeMillis = AtomicLong(0L)

    /**
     * 获取小窗刷新间隔
     *
     * @return 间隔时间（毫秒）
     */
    private fun getFolderRefreshInterval(): Long {
        val interval = folderConfig.duration
        Logger.d("HosHotAdUseCase getFolderRefreshInterval->interval=$interval")
        // duration is in seconds, so 30 gives 30,000 ms. A null duration falls back to 86,400,000
        // ms, which is one day.
        return interval?.let { it * 1000L } ?: 86400000L
    }

    /**
     * 小窗被删除的时间（毫秒）
     *
     * @return 时间
     */
    private fun getHotFolderRemovedTime(): Long? {
        val mmKv = MMKV.mmkvWithID(MMKV_ID, MMKV.MULTI_PROCESS_MODE)
        // -1 is returned when the key is absent. Only positive values count as a removal time, so
        // 0 or a negative value becomes null.
        val folderRemovedTime = mmKv.decodeLong(HOT_FOLDER_REMOVED_TIME_KEY, -1)
        Logger.d("HosHotAdUseCase getHotFolderRemovedTime=$folderRemovedTime")
        return folderRemovedTime.takeIf { it > 0L }
    }

    /**
     * 投放广告开关是否为开启状态
     *
     * @return true：开启，false：关闭
     */
    private fun isHotFolderSwitchOn(): Boolean {
        val isOpen = ServiceContainer.getInstance().getLibrarySetSwitchDispatcher().isHotAppsChecked()
        Logger.d("HosHotAdUseCase hotFolderSwitch=$isOpen")
        return isOpen
    }

    /**
     * 根据广告配置，计算后台数据请求间隔时间
     *
     * @param adConfig 广告配置
     * @return 刷新间隔（毫秒）
     */
    private fun computeRefreshInterval(adConfig: List<ConfigItem2>?): Long {
        // Takes the smallest interval in seconds: [300, 120] gives 120,000 ms. A null config
        // or no interval values gives 60,000 ms.
        return adConfig?.mapNotNull { it.interval }
            ?.minOfOrNull { it }?.let { it * 1000L }  ?: 60000L
    }

    /**
     * 获取广告SDK需要展示广告位信息
     *
     * @param adConfig 广告配置
     * @return 广告SDK需要展示广告位信息
     */
    private fun getSpaceInfoList(adConfig: List<ConfigItem2>?): List<HosAdSpaceInfo> {
        // A null config yields an empty list. Otherwise there is one space info per config item,
        // in config order, copied into a new mutable list.
        val list = adConfig?.map { it.spaceInfo } ?: return emptyList()
        val spaceInfoList = mutableListOf<HosAdSpaceInfo>()
        spaceInfoList.addAll(list)
        Logger.d("HosHotAdUseCase getSpaceInfoList size=${spaceInfoList.size}, content=$spaceInfoList")
        return spaceInfoList
    }

    /**
     * 判断小窗是否允许刷新（广告小窗被删除后，需判断是否满足刷新间隔）
     *
     * @param folderRemovedTime 小窗被删除的时间（毫秒）
     * @return 可刷新，则返回：true
     */
    private fun isAllowedFolderRefreshTime(
        uniqueId: String,
        folderRemovedTime: Long,
    ): Boolean {
        val refreshInterval = getFolderRefreshInterval()
        Logger.d("HosHotAdUseCase isAllowedFolderRefreshTime refreshInterval=$refreshInterval requestId=$uniqueId, lastRemovedTimestamp=$folderRemovedTime")
        // A negative difference means the clock is now earlier than the stored removal time, and
        // that also allows a refresh. Example: removed at 1,000,000, now 1,030,000 and duration 20
        // s give 30,000 ≥ 20,000, so the result is true.
        val interval = System.currentTimeMillis() - folderRemovedTime
        Logger.d("HosHotAdUseCase isAllowedFolderRefreshTime interval value=$interval, requestId=$uniqueId")
        return (interval >= refreshInterval) || (interval < 0)
    }

    /**
     * 判断广告是否允许刷新（广告数据刷新）
     *
     * @param adConfig 广告配置，处理的是interval参数
     * @return 可刷新，则返回：true
     */
    private fun isAllowedRefreshTime(uniqueId: String,adConfig: List<ConfigItem2>?): Boolean {
        val interval = computeRefreshInterval(adConfig)
        val curr = System.currentTimeMillis()
        val lastTime = lastRefreshTimeMillis.get()
        // Example: last request at 100,000, now 150,000 and interval 60,000 give a difference of
        // 50,000, so the result is false. A negative difference from a clock moved back returns
        // true.
        val diffValue = curr - lastTime
        Logger.d("HosHotAdUseCase isAllowedRefreshTime->requestId=$uniqueId, lastTime=$lastTime, interval=[$diffValue-$interval]")
        return (diffValue >= interval) || (diffValue < 0)
    }

    /**
     * 获取空广告内容(请求前的检查)
     *
     * @param uniqueId 请求ID
     * @return 广告数据
     */
    private fun buildEmptyContent(uniqueId: String) =
        HosHotFolderAdResourcesData(
            requestId = uniqueId,
            areaCode = adPositionId,
            data = emptyMap()
        )

    /**
     * 请求前的检查(公共)
     *
     * @param triggerSource 触发来源
     * @param uniqueId 请求ID
     * @return [Result.ResultSuccess]：检查通过，可以继续请求
     */
    private fun checkAppResourceCommon(triggerSource: String, uniqueId: String): Result {
        Logger.d("$TAG getAppResourceCommonCheck from=$triggerSource, requestId=$uniqueId")
        // The checks run in this order. Only the not-allowed case fails with a null payload, so
        // the caller returns null. A blank ID or a missing network yields empty content tagged
        // with the ID instead.
        return if (!AdBusinessHelper.isAllowedLoadHosAd(TAG)) {
            Logger.i("$TAG getAppResourceCommonCheck is not allowed")
            Result.ResultFailed(null)
        } else if (uniqueId.isBlank()) {
            Logger.i("$TAG getAppResourceCommonCheck blank uniqueId")
            Result.ResultFailed(buildEmptyContent(uniqueId))
        } else if (!NetworkUtils.isNetworkConnected(AppGlobals.getContext())) {
            Logger.i("$TAG getAppResourceCommonCheck network disconnect")
            Result.ResultFailed(buildEmptyContent(uniqueId))
        } else {
            Result.ResultSuccess()
        }
    }

    /**
     * 读取广告配置
     *
     * @return 广告配置
     */
    private suspend fun getHosConfig(): List<ConfigItem2>? {
        // The config list for this ad position may be null, and the interval and space-info
        // helpers handle that case.
        val adConfig = hosHotAdRepository.get().loadList(adPositionId)
        Logger.d("HosHotAdUseCase getHosConfig=$adConfig")
        return adConfig
    }

    /**
     * 获取广告资源
     *
     * @param uniqueId 请求ID
     * @param adConfig 广告配置，处理的是interval参数
     * @param isAllowedRefreshTime 是否可请求数据
     * @return 广告数据
     */
    private suspend fun getAdResource(
        uniqueId: String,
        adConfig: List<ConfigItem2>?,
        isAllowedRefreshTime: Boolean,
    ): HosHotFolderAdResourcesData? {
        val spaceInfoList = getSpaceInfoList(adConfig)
        Logger.i("$TAG getAdResource->isAllowedRefreshTime=$isAllowedRefreshTime")
        // When the request is not allowed, empty content is returned before the throttle timestamp
        // or either repository is touched.
        if (!isAllowedRefreshTime) return buildEmptyContent(uniqueId)
        // The timestamp is set before the request runs, so a failed or empty request still starts
        // a new interval.
        lastRefreshTimeMillis.set(System.currentTimeMillis())
        // 更新当前运行中的config配置
        hosAdDispatchRepository.get().updateHotFolderConfig(uniqueId,adConfig)
        // 广告请求
        val hosAdData = hosHotAdRepository.get().loadGrouped(uniqueId,spaceInfoList)
        // The grouped result is keyed by position ID. Only this position's entry is returned, or
        // null if it is missing.
        val result = hosAdData?.get(adPositionId)
        val resultSize = result?.data?.size
        Logger.d("$TAG", "getAdResource->result size=$resultSize, content=%s", result)
        if (result?.data?.isNotEmpty() == true) {
            // 获取到广告后，重置小窗删除时间
            resetHotFolderRemovedTime()
        }
        return result
    }

    /**
     * 全量数据加载（刷新后进行数据请求）
     *
     * @param triggerSource 触发来源
     * @param uniqueId 请求ID
     * @return 广告数据
     */
    suspend fun loadAdResourcesWithExposure(triggerSource: String, uniqueId: String, forceUpdate: Boolean): HosHotFolderAdResourcesData? {
        Logger.d("HosHotAdUseCase loadAdResourcesWithExposure from=$triggerSource, requestId=$uniqueId, forceUpdate=$forceUpdate")

        // 请求公共检查（检查不通过直接返回结果）
        val commonCheckResult = checkAppResourceCommon(triggerSource, uniqueId)
        // The failure payload is null when ad loading is not allowed, and empty content otherwise.
        if (commonCheckResult is Result.ResultFailed) return commonCheckResult.failedResult
        // The config is read before the switch check, so it is fetched even when the switch turns
        // out to be off.
        val adConfig = getHosConfig()

        // 小窗开关判断
        val hotFolderSwitch = isHotFolderSwitchOn()
        if (!hotFolderSwitch) {
            Logger.i("$TAG loadAdResourcesWithExposure folder switch off")
            return null
        }

        // 广告数据请求间隔判断，及数据请求（强制刷新时跳过刷新间隔）
        var allowedRefreshTime = true
        if (!forceUpdate) {
            allowedRefreshTime = isAllowedRefreshTime(uniqueId, adConfig)
        }

        // If the interval has not passed, getAdResource returns empty content rather than null.
        return getAdResource(uniqueId, adConfig, allowedRefreshTime)
    }

    /**
     * 推荐数据加载
     *
     * @param triggerSource 触发来源
     * @param uniqueId 请求ID
     * @return 推荐数据
     */
    suspend fun loadAdResourcesWithSlideIn(
        triggerSource: String,
        uniqueId: String,
        forceUpdate: Boolean,
        isExposure: Boolean,
    ): HosHotFolderAdResourcesData? {
        Logger.d("HosHotAdUseCase loadAdResourcesWithSlideIn from=$triggerSource, requestId=$uniqueId")
        val commonCheckResult = checkAppResourceCommon(triggerSource, uniqueId)
        if (commonCheckResult is Result.ResultFailed) return commonCheckResult.failedResult
        val adConfig = getHosConfig()
        val hotFolderSwitch = isHotFolderSwitchOn()
        if (!hotFolderSwitch) {
            Logger.i("$TAG loadAdResourcesWithSlideIn folder switch off")
            return null
        }

        // 上滑投放广告条件判断
        val folderRemovedTime = getHotFolderRemovedTime()
        Logger.d("$TAG getHotAdResourceBySlideIn folderRemovedTime=$folderRemovedTime, hasHotFolderAdInfo=$isExposure")
        // No stored removal time: a call that is not forced and already has exposure gets empty
        // content. Otherwise the normal throttled request follows.
        if (folderRemovedTime == null) {
            if ((!forceUpdate) && isExposure) {
                Logger.d("$TAG getHotAdResourceBySlideIn isNotColdStart & hasFolderAdCache; return emptyContent")
                return buildEmptyContent(uniqueId)
            }
            // 加载广告时，数据更新存在间隔时间，高频触发上滑时需要判断
            val allowedAdRefreshTime = isAllowedRefreshTime(uniqueId, adConfig)
            return getAdResource(uniqueId, adConfig, allowedAdRefreshTime)
        }

        // 判断是否满足下上滑请求广告的间隔时间
        val isAllowedFolder = isAllowedFolderRefreshTime(uniqueId, folderRemovedTime)

        Logger.d("$TAG getHotAdResourceBySlideIn isAllowedFolder=$isAllowedFolder")
        // With a stored removal time, the folder interval takes the place of the ad interval. A
        // pass requests with true, ignoring lastRefreshTimeMillis and forceUpdate; a fail returns
        // null.
        if (!isAllowedFolder) return null
        return getAdResource(uniqueId, adConfig, true)
    }

    private fun resetHotFolderRemovedTime() {
        Logger.i("$TAG resetHotFolderRemovedTime")
        val mmKv = MMKV.mmkvWithID(MMKV_ID, MMKV.MULTI_PROCESS_MODE)
        // Once the key is gone, getHotFolderRemovedTime returns null and the slide-in path goes
        // back to its throttled branch.
        mmKv.removeValueForKey(HOT_FOLDER_REMOVED_TIME_KEY)
    }

    // 广告数据加载结果
    private sealed class Result {
        data class ResultSuccess(val code: Int = 0) : Result()
        /**
         * failedResult is what a public loader returns directly when the common check fails.
         */
        data class ResultFailed(val failedResult: HosHotFolderAdResourcesData?) : Result()
    }

    companion object {
        private const val TAG = "HosHotAdUseCase"

        /**
         * Shared by the read and the reset of the folder removal time. It is opened in
         * multi-process mode so that other processes see the same value.
         */
        private const val MMKV_ID = "mmkv_magicLibrary"
        private const val HOT_FOLDER_REMOVED_TIME_KEY = "magic_lib_hot_folder_removed_time"
    }
}
