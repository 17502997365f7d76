/*
 * Assembles and throttles requests to the mix fast-app service. prepareRequestMixFastAppData first
 * checks the fast service switch and the time since the last request. It then hands off to
 * requestMixFastAppData, which builds a MixFastAppRequestEntity from device, location, param and
 * access info and passes it to MixFastAppUseCase. lastRequestTime is the shared throttle state,
 * and it is updated only on that path. recentlyData and diyList are filled by initRecentlyData,
 * addRecentRecord and setDiyList. They are read only while the request body is being built, so
 * they must be set beforehand to be included.
 */
package unnamed

import com.hihonor.intelligent.contract.fastapp.IFastApp
import com.hihonor.intelligent.feature.fastapp.data.database.model.AccessInfo
import com.hihonor.intelligent.feature.fastapp.data.database.model.BaseInfoFastApp
import com.hihonor.intelligent.feature.fastapp.data.database.model.DevInfoFastApp
import com.hihonor.intelligent.feature.fastapp.data.database.model.Filter
import com.hihonor.intelligent.feature.fastapp.data.database.model.LocInfoFastApp
import com.hihonor.intelligent.feature.fastapp.data.database.model.MixFastAppRequestEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.MultiDataSource
import com.hihonor.intelligent.feature.fastapp.data.database.model.NegFeedInfo
import com.hihonor.intelligent.feature.fastapp.data.database.model.ParamInfoFastApp
import com.hihonor.intelligent.feature.fastapp.data.database.model.RapidTimeEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.SpaceInfoFastApp
import com.hihonor.intelligent.feature.fastapp.data.database.model.SwitchesInfo
import com.hihonor.intelligent.feature.fastapp.domain.model.RequestTrackInfo
import com.hihonor.intelligent.feature.fastapp.domain.model.ResAndFeedbackInfo
import com.hihonor.intelligent.feature.fastapp.presentation.RemovedFastServiceManager
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils

/**
 * fastApp数据请求管理类
 * 负责全场景触发刷新fastApp时，组装请求报文
 * 限制触发动作请求间隔
 */
class FastAppRequestManager(
    private val removedFastServiceManager: RemovedFastServiceManager
) {

    companion object {
        private const val TAG = "FastAppRequestManager"
    }

    /**
     * Stays zero until the first request, so the first interval check measures from the epoch and
     * during equals the current time in milliseconds.
     */
    private var lastRequestTime: Long = 0
    private var initialized = true
    private val mixUseCase: MixFastAppUseCase by lazy { MixFastAppUseCase() }
    private val repository by lazy { RapidServiceRepositoryImpl() }
    /**
     * Kept newest first, because addRecentRecord inserts at index 0; getRapidMultiDataSources
     * takes from the front, so the most recent records are the ones sent.
     */
    private var recentlyData: MutableList<RapidTimeEntity> = ArrayList()
    /**
     * Read only when a request is built with isDiyEmpty true; otherwise it is held but never sent.
     */
    private var diyList: List<IFastApp> = emptyList()

    /**
     * 根据时间间隔判断是否发起请求
     */
    suspend fun prepareRequestMixFastAppData(
        ignTimeType: String?,
        isDiyEmpty: Boolean,
        isLoginSwitch: Boolean,
        trackInfo: RequestTrackInfo
    ): ResAndFeedbackInfo {
        // 判断fastService开关，如果关，则不触发请求
        val rapidSwitch = SwitchManager.fetchSwitchStatus("fastServiceSwitch")
        // Returns an empty result without touching lastRequestTime, so a rejected call does not
        // restart the request interval.
        if (rapidSwitch == "off") {
            Logger.i(
                TAG,
                "prepareRequest-refresh mix fastApp resource need open fastApp switch"
            )
            FastAppTrackerUtils.reportRequestError("0")
            FastAppTrackerUtils.reportPolicyErrorEvent("1")
            return ResAndFeedbackInfo()
        }

        // 判断是否忽略时间间隔
        val needIgnTime =
            ignTimeType == "1"
                    || ignTimeType == "9"
                    || isLoginSwitch
        // Time since the last request was built, in milliseconds.
        val during = System.currentTimeMillis() - lastRequestTime
        // 判断是否在请求间隔内
        val isDuring = during <= TrackConfigHolder.getTimeoutMillis()
        Logger.d(
            TAG,
            "during time is %s, lastRequestTime is %s",
            isDuring, lastRequestTime
        )

        // Throttle example: with a timeout of 5000 and a last request 3000 ms ago, isDuring is
        // true; with ignTimeType "2" and isLoginSwitch false, the call is rejected with error code
        // "8".
        if (!needIgnTime && isDuring) {
            Logger.i(
                TAG,
                "prepareRequest-refresh mixFastApp need more than %s ms, lastRequestTime is %s",
                TrackConfigHolder.getTimeoutMillis(), lastRequestTime
            )
            FastAppTrackerUtils.reportRequestError("8")
            FastAppTrackerUtils.reportPolicyErrorEvent("2")
            return ResAndFeedbackInfo()
        }
        Logger.i(
            TAG,
            "prepareRequest-ignTimeType: $ignTimeType, isDiyEmpty: $isDiyEmpty, isLoginIn: $isLoginSwitch"
        )

        // Only "1" becomes ignoreRequestTime; "9" and a login switch bypass the throttle but still
        // build the request as a normal timed one.
        return requestMixFastAppData(ignTimeType == "1", isDiyEmpty, isLoginSwitch, trackInfo)
    }

    /**
     * fastApp触发请求方法
     * 1.对报文进行组装
     * 2.请求mix服务
     */
    private suspend fun requestMixFastAppData(
        ignoreRequestTime: Boolean,
        isDiyEmpty: Boolean,
        isLoginIn: Boolean,
        trackInfo: RequestTrackInfo
    ): ResAndFeedbackInfo {
        // 1.对请求参数进行组装
        val req = getParamsForRequest(ignoreRequestTime, isDiyEmpty, isLoginIn, trackInfo)

        // Set after the params are built but before the remote call, so a failed or null response
        // still starts a new throttle interval.
        lastRequestTime = System.currentTimeMillis()
        // A null use-case result is mapped to an empty ResAndFeedbackInfo, so callers always
        // receive a non-null value.
        return mixUseCase.getRemoteMixFastAppData(req, isLoginIn, trackInfo) ?: ResAndFeedbackInfo()
    }

    /**
     * 获取请求报文
     */
    private suspend fun getParamsForRequest(
        ignoreRequestTime: Boolean,
        isDiyEmpty: Boolean,
        isLoginIn: Boolean,
        trackInfo: RequestTrackInfo
    ): MixFastAppRequestEntity {
        // 获取推荐开关状态
        val recommendSwitch = SwitchManager.fetchSwitchStatus("hiboard_recommendationSwitch")

        // devInfo
        val deviceInfo = getDeviceInfo(recommendSwitch)
        // locInfo：从本地存储中读取城市编码
        val loc =
            if (SwitchManager.isSyncing()) {
                // The city code is read only while SwitchManager.isSyncing() is true; otherwise
                // the request carries a null location.
                LocInfoFastApp(SPUtils.getString(AppContext.getAppContext(), "sp_location", "cityCode", null))
            } else null

        // paramInfo
        val paramInfo = getParamInfo(recommendSwitch, ignoreRequestTime, isDiyEmpty, isLoginIn, trackInfo)
        // accessInfo
        val accessInfo = AccessInfo(AppUtils.getAppSignUpperCase("com.hihonor.hiboard"))

        return MixFastAppRequestEntity(deviceInfo, loc, paramInfo, accessInfo)
    }

    private fun getMixDataStrategy(firstCheck: Boolean): Int {
        // The firstCheck argument receives isDiyEmpty, so an empty DIY list selects strategy 3 and
        // anything else selects 0.
        return if (firstCheck) 3 else 0
    }

    /**
     * fastApp get数据策略设定
     * @param firstCheck
     *
     * @return 请求策略
     */
    private fun getDeviceDataStrategy(firstCheck: Boolean): Int {
        // Below API 31 only firstGetFastAppList is consulted, and the login state has no effect.
        if (API_BELOW_31) {
            if (HiBoardLocalSp.firstGetFastAppList == 1) {
                Logger.d(TAG, "getDeviceDataStrategy-isFirst slide in fastApp")
                return 1
            }
        } else {
            // The firstCheck argument receives isLoginIn, and strategy 2 outranks 1. Example: with
            // firstLoginIn810 = 1 and isLoginIn true the result is 2; with isLoginIn false and
            // firstGetFastAppList = 1 it is 1.
            if (HiBoardLocalSp.firstLoginIn810 == 1 && firstCheck) {
                return 2
            }
            if (HiBoardLocalSp.firstGetFastAppList == 1) {
                return 1
            }
        }

        // Default strategy when no first-time flag applies.
        return 0
    }

    /**
     * 获取baseInfo数据
     */
    private fun buildBaseInfo(
        ignoreRequestTime: Boolean,
        isDiyEmpty: Boolean,
        isLoginIn: Boolean
    ): BaseInfoFastApp = BaseInfoFastApp(
        resolveStrategy(ignoreRequestTime, isDiyEmpty, isLoginIn),
        resolveOnlyBindWithDevice(ignoreRequestTime),
        TrackConfigHolder.getMixStrategy()
    )

    /**
     * An ignored interval picks the mix strategy (3 or 0 by DIY emptiness); otherwise the device
     * strategy, keyed by login state, applies.
     */
    private fun resolveStrategy(ignoreRequestTime: Boolean, isDiyEmpty: Boolean, isLoginIn: Boolean) =
        if (ignoreRequestTime) getMixDataStrategy(isDiyEmpty) else getDeviceDataStrategy(isLoginIn)

    /**
     * "2" is sent only when the interval was ignored on API 31 or above; every other case sends
     * "1".
     */
    private fun resolveOnlyBindWithDevice(ignoreRequestTime: Boolean): String =
        if (ignoreRequestTime && !API_BELOW_31) "2" else "1"


    /**
     * 获取deviceInfo
     */
    private suspend fun getDeviceInfo(recommendSwitch: String?): DevInfoFastApp {
        var oaId: String? = null
        val limitAdTracking: Int
        // Only the exact value "on" reads the OAID; null or any other value takes the else path
        // with the limit flag forced to 1.
        if (recommendSwitch == "on") {
            Logger.d(TAG, "getDeviceInfo-SWITCH_STATE_ON")
            val honorOaIdInfo = HonorOaIdManager.getOaIdInfoForSync()

            // An undefined OAID is sent as null, while the limit flag is still taken from the same
            // info.
            oaId = if (!honorOaIdInfo.isUndefined()) {
                honorOaIdInfo.honorOaId
            } else {
                null
            }
            Logger.d(TAG, "getDeviceInfo-OAID  $oaId")
            limitAdTracking = if (honorOaIdInfo.limit) 1 else 0
        } else {
            Logger.d(TAG, "getDeviceInfo-SWITCH_STATE_OFF")
            limitAdTracking = 1
        }

        // A null or empty carrier name is replaced by "Unknown".
        val carrierName = if (!DeviceParams.getCarrierName().isNullOrEmpty()) DeviceParams.getCarrierName() else "Unknown"

        // Width takes the shorter screen side and height the longer, so the reported size does not
        // change with orientation.
        return DevInfoFastApp(
            os = "android",
            osv = DeviceParams.getSystemVersion(),
            honorOaid = oaId,
            carrier = carrierName,
            connectionType = DeviceParams.getConnectionType(),
            screenWidth = DeviceParams.getMinScreenSide(),
            screenHeight = DeviceParams.getMaxScreenSide(),
            ppi = DeviceParams.getPpi(),
            honorLmt = limitAdTracking,
            orientation = DeviceParams.getOrientationCode(),
            deviceMode = DeviceParams.getDeviceModeCached(),
            magicUiVersion = DeviceUtils.ROM_BUILD_VERSION
        )
    }

    private fun getMultiDataSourceList(isDiyEmpty: Boolean): List<MultiDataSource> {
        val multiChannelDataList = mutableListOf<MultiDataSource>()

        val rapidMulti = getRapidMultiDataSources()
        val pushMulti = getPushMultiDataSources()
        // Order in the request is recent records, then push, then DIY, and the filter below keeps
        // that order.
        if (rapidMulti.isNotEmpty()) {
            multiChannelDataList.addAll(rapidMulti)
        }
        if (pushMulti.isNotEmpty()) {
            multiChannelDataList.addAll(pushMulti)
        }
        // DIY sources are added only when the caller reports isDiyEmpty as true.
        if (isDiyEmpty) {
            val transDiyList = getDiyMultiDataSources()
            if (transDiyList.isNotEmpty()) {
                multiChannelDataList.addAll(transDiyList)
            }
            Logger.d(
                TAG, "has DIY data, transDiyList: %s, multiData: %s",
                transDiyList, multiChannelDataList
            )
        }
        Logger.d(TAG, "multiChannelDataList is: %s", multiChannelDataList)

        // 只保留字段完整的数据源
        return multiChannelDataList.filter {
            // Drops any source missing one of these fields, so an incomplete entry is silently
            // left out rather than failing the request.
            !it.resourceType.isNullOrEmpty()
                    && !it.dataChannelType.isNullOrEmpty()
                    && !it.dataId.isNullOrEmpty()
                    && it.evTimeStamp != null
                    && it.eventLocation != null
        }
    }

    /**
     * 获取负反馈数据
     */
    private fun getNegativeFeedbacks(trackInfo: RequestTrackInfo): List<NegFeedInfo> {
        val maxNfNum = TrackConfigHolder.getMaxNfNum()
        // take keeps at most maxNfNum removed services; a value larger than the list keeps all of
        // them, and a negative value makes take throw.
        return removedFastServiceManager.getRemovedFastServicesFiltered(true)
            .take(maxNfNum)
            .map { it.toNegFeedInfo() }
    }

    /**
     * 获取Diy数据
     */
    private fun getDiyMultiDataSources(): List<MultiDataSource> = diyList.map { diyApp ->
        MultiDataSource(
            "icon_service", "diy", diyApp.serviceId(), diyApp.adId(), diyApp.eventTime() ?: 0L, 1
        )
    }

    /**
     * 获取push相关数据
     */
    private fun getPushMultiDataSources(): List<MultiDataSource> {
        val pushMulti = PushFastAppExposureUtil.getShowPushFastApp()
        // Produces zero or one push source, depending on whether a shown push fast app exists.
        if (pushMulti == null) {
            return emptyList()
        }
        val datas = mutableListOf<MultiDataSource>()
        datas.add(pushMulti.toPushMultiSourceDomainModel())
        return datas
    }

    /*
    * 获取近期记录数据
    */
    private fun getRapidMultiDataSources(): List<MultiDataSource> {
        val records = recentlyData
        val maxMruNum = TrackConfigHolder.getMaxMruNum()
        // toList snapshots the records before trimming. Example: with 8 records and maxMruNum 5,
        // only the 5 newest are converted.
        return records.toList().take(maxMruNum).map { it.createMultiDataSource() }
    }


    /**
     * 组装ParamInfo
     */
    private suspend fun getParamInfo(
        recommendSwitch: String?,
        ignoreRequestTime: Boolean,
        isDiyEmpty: Boolean,
        isLoginIn: Boolean,
        trackInfo: RequestTrackInfo
    ): ParamInfoFastApp {
        val spaceList = getSpaceInfoList()
        val switchList: List<SwitchesInfo> = getSwitches(recommendSwitch)
        val baseInfo = buildBaseInfo(ignoreRequestTime, isDiyEmpty, isLoginIn)
        val multiDataSourceList = getMultiDataSourceList(isDiyEmpty)
        val negativeFeedBacks = getNegativeFeedbacks(trackInfo)
        // Fixed set of resource types the server is asked to return.
        val filter = Filter(
            listOf(
                "icon_service",
                "banner", "app"
            )
        )
        return ParamInfoFastApp(
            spaceInfo = spaceList,
            switches = switchList,
            baseInfo = baseInfo,
            multiDataSource = multiDataSourceList,
            negFeedbacks = negativeFeedBacks,
            filter = filter
        )
    }

    /**
     * 获取空间信息列表
     */
    private fun getSpaceInfoList(): List<SpaceInfoFastApp> {
        val requestFastApps = TrackConfigHolder.getHosRecommendFastApps()
        Logger.d(TAG, "request spaceList: %s", requestFastApps)

        // Produces one SpaceInfoFastApp per configured recommended app, carrying only its extra
        // field.
        return requestFastApps.map { spaceApp -> SpaceInfoFastApp(spaceApp.extra) }
    }

    /**
     * 获取开关列表
     * @param recommendSwitch 智能推荐开关状态
     */
    private suspend fun getSwitches(recommendSwitch: String?): List<SwitchesInfo> {
        // 运营策略开关
        val strategySwitch = SwitchManager.fetchSwitchStatus("nosBetterSwitch")
        // 个性化广告开关
        val advertisementSwitch = SwitchManager.fetchSwitchStatus("switch_status_advertisement")
        // 消息推荐开关
        val noticeSwitch = SwitchManager.fetchSwitchStatus("switch_status_notice")
        // 是否安装honor应用市场
        val isHonorAppMarketInstalled =
            if (AppUtils.isAppInstalled("com.hihonor.appmarket")) "on" else "off"

        // Six entries in a fixed order; recommendSwitch is passed through as-is, even when it is
        // null, and hasInstallerSdk is always "on".
        return listOf(
            SwitchesInfo("recommendSwitch", recommendSwitch),
            SwitchesInfo("ueoSwitch", strategySwitch),
            SwitchesInfo("personalizedAd", advertisementSwitch),
            SwitchesInfo("personalizedMsg", noticeSwitch),
            // 上报是否安装应用市场
            SwitchesInfo("honorMarketInstalled", isHonorAppMarketInstalled),
            // 上报是否存在安装服务
            SwitchesInfo("hasInstallerSdk", "on")
        )
    }

    /**
     * 获取近期记录数据
     */
    suspend fun initRecentlyData() {
        // Keeps only records with clickSource "10" and replaces the whole list, which discards
        // anything addRecentRecord added earlier.
        recentlyData = repository.getRapidTimeRecords()
            .filter { it.clickSource == "10" }
            .toMutableList()
        initialized = true
    }

    /**
     * 设置diy数据
     */
    fun setDiyList(inputList: List<IFastApp>) {
        diyList = inputList
    }

    /**
     * 新增近期数据,数据给到前端
     */
    fun addRecentRecord(inputData: RapidTimeEntity) {
        // Inserts at the front to keep newest-first order; this also works before
        // initRecentlyData, since the list starts as an empty ArrayList.
        recentlyData.add(0, inputData)
    }
}
