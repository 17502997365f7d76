/*
 * Acts as the single entry point for red-dot operation data, passing queries, usable-operation
 * lookups, click and exposure reports, network reconnects and cache clears to one
 * OperationService. The repository and tracker are declared lazy, but the dataManager initializer
 * reads both, so both are built while RedDotCenter is constructed. The companion object keeps
 * per-spaceCode preset configuration shared by every instance, and its getters fall back to fixed
 * defaults when a code was never registered.
 */
package unnamed

import android.content.Context
import com.hihonor.servicecore.reddot.bean.PresetSpaceInfo
import com.hihonor.servicecore.reddot.bean.RedDotRequest
import com.hihonor.servicecore.reddot.model.database.model.OperationInfo
import com.hihonor.servicecore.reddot.service.rule.IGetActivityRule
import com.hihonor.servicecore.utils.Logger
import retrofit2.Retrofit

/**
 * RedDot数据管理中心
 */
class RedDotCenter(applicationContext: Context, retrofit: Retrofit, track: EventTracker3) {

    /**
     * Although lazy, this is forced during construction because the dataManager initializer below
     * reads remoteService.
     */
    private val remoteServiceLazy = lazy {
        OperationRepository(
            applicationContext, retrofit
        )
    }

    private val trackerLazy = lazy { AppEventTracker(applicationContext, track) }

    val remoteService by remoteServiceLazy

    val tracker by trackerLazy

    // 缓存数据管理
    private val dataManager = OperationService(applicationContext, remoteService, tracker)

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this runs after
     * dataManager exists and reuses the tracker already created.
     */
    init {
        ActivityCheckers.init(applicationContext, tracker)
    }

    /**
     * 清除运营位缓存
     * @param clearType
     */
    fun clearOperationCache(clearType: String) {
        // The cache is released first, and only then is the clear type reported to the tracker.
        dataManager.releaseOperationCacheData()
        tracker.trackClearType(clearType)
    }


    /**
     * 网络变化通知
     * @param isFree
     */
    fun handleNetworkReconnect(isFree: Boolean) {
        dataManager.handleNetworkReconnect(isFree)
    }

    /**
     * 获取可用的运营数据
     * @param location
     * @param activityRule
     * @return
     */
    suspend fun getUsableOperations(
        location: String,
        activityRule: IGetActivityRule
    ): List<OperationInfo>? {
        return dataManager.getUsableOperations(location, activityRule)
    }

    /**
     * 查询运营位列表
     * @param request
     * @param location
     * @param block
     */
    suspend fun queryOperationList(
        request: RedDotRequest,
        location: String,
        block: (Boolean) -> Unit
    ) {
        dataManager.queryOperationListInf(request, location, block)
    }

    /**
     * 上报运营位点击
     * @param location
     * @param operationId
     * @param extraInfo
     */
    fun clickOperation(location: String, operationId: String, extraInfo: String?) {
        dataManager.clickOperationInf(location, operationId, extraInfo)
    }

    /**
     * 上报运营位曝光
     *
     * @param location
     * @param operationId
     * @param extraInfo
     */
    fun exposureOperation(location: String, operationId: String, extraInfo: String?) {
        dataManager.exposureOperationInf(location, operationId, extraInfo)
    }

    companion object {
        //位置对应配置缓存
        private val spaceInfoMap = mutableMapOf<String, PresetSpaceInfo>()

        fun addSpaceInfo(spaceCode: String, presetSpaceInfo: PresetSpaceInfo) {
            Logger.d("addSpaceInfo : $spaceCode = $presetSpaceInfo")
            spaceInfoMap[spaceCode] = presetSpaceInfo
        }

        /**
         * 获取活动拉取的间隔时间，单位为秒
         *
         * @param spaceCode
         * @return
         */
        fun getActivityFetchInterval(spaceCode: String): Long {
            val presetSpaceInfo = spaceInfoMap[spaceCode]
            // Falls back when the lookup yields null: 2 * 60 * 60 = 7200 seconds, two hours.
            return presetSpaceInfo?.activityFetchInterval ?: (2 * 60 * 60L)
        }

        /**
         * 获取曝光间隔，单位为秒
         *
         * @param spaceCode
         * @return
         */
        fun getRedDotExposureInterval(spaceCode: String): Long {
            val presetSpaceInfo = spaceInfoMap[spaceCode]
            // Default is 4 * 60 * 60 = 14400 seconds, four hours.
            return presetSpaceInfo?.redDotExposureInterval ?: (4 * 60 * 60L)
        }

        /**
         * 获取最大过期活动数量，默认6
         *
         * @param spaceCode
         * @return
         */
        fun getMaxExpireActivityCount(spaceCode: String): Int {
            val presetSpaceInfo = spaceInfoMap[spaceCode]
            // Used when the lookup yields null.
            return presetSpaceInfo?.maxExpireActivityCount ?: 6
        }

        /**
         * 获取悬浮球运营排除配置，默认0
         *
         * @param spaceCode
         * @return
         */
        fun getFloatingOperationEscape(spaceCode: String): Long {
            val presetSpaceInfo = spaceInfoMap[spaceCode]
            // Zero is returned when the lookup yields null.
            return presetSpaceInfo?.floatingOperationEscape ?: 0
        }
    }
}
