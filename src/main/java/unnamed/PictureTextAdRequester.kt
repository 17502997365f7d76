/*
 * Requests picture-text ads from the ad SDK, turns each loaded ad into a MediaAdData wrapped in an
 * InfoStream, and reports one AdRequestCallBackInfo per requested slot. Each of the three async
 * entry points builds an AdSlot, attaches a listener that captures the request start time and the
 * window on top at request time, and calls loadAd. The listener, or the catch block when loadAd
 * throws, passes the results to the caller's callback. Each of the three sync entry points waits
 * briefly for SDK initialization, sends one async request per ad unit group (a single one for
 * position zero), and blocks on a CountDownLatch that each collector counts down once its group's
 * results arrive. Every slot result carries a code: "0" for a loaded ad, "101" for a slot left
 * without an ad, "-1" when loadAd threw, or the SDK's own failure code.
 */
package unnamed

import android.view.Window
import com.hihonor.adsdk.base.AdSlot
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd
import com.hihonor.adsdk.picturetextad.PictureTextAdLoad
import com.hihonor.feed.data.bean.SpaceInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref.ObjectRef
import kotlin.math.ceil
import org.json.JSONObject

/**
 * Stateless apart from its companion constant, so one instance can serve several concurrent
 * requests. Per-request state lives in the listener and collector objects created for each call.
 */
class PictureTextAdRequester {

    // =====================================================================
    // region 图文广告请求构建
    // =====================================================================

    /**
     * 构建广告位（带超时时间和广告内容数量）
     */
    private fun buildAdSlot(
        slotId: String,
        adContent: String?,
        adCount: Int
    ): AdSlot {
        val slotBuilder = AdSlot.Builder()
        // The timeout comes from remote config as a string and is parsed to a Long, so a missing
        // or non-numeric value ends up as null here.
        val adTimeOutMillis = SdkStateHolder.processor?.getConfigString("ad_time_limit")
        var timeOutMillis: Long? = NumberUtils.toLongSafely(adTimeOutMillis)
        Logger.i(
            TAG_AD,
            "set Ad TimeOutMillis $timeOutMillis"
        )
        // Falls back to 5000 ms when the configured value could not be turned into a number.
        if (timeOutMillis == null) {
            Logger.i(
                TAG_AD,
                "set Ad default TimeOutMillis"
            )
            timeOutMillis = 5000L
        }
        // adCount tells the SDK how many ads to return for this one slot id: the number of spaces
        // in the single-slot path, the sum of interval positions in the interval path, and 1 for
        // position zero.
        return slotBuilder.setSlotId(slotId)
            .setRenderType(1)
            .setTimeOutMillis(timeOutMillis)
            .setAdCount(adCount)
            .setPreCacheVideo(true)
            .apply {
                // The ad context is attached only when it is non-null and non-empty, so an empty
                // string behaves the same as no context.
                if (adContent != null && adContent.isNotEmpty()) {
                    setAdContext(adContent)
                }
            }
            .build()
    }

    /**
     * 构建广告数据对象
     *
     * @param adCount 广告位在 spaceInfo 中的位置索引，-1 表示从 spaceInfo 自动取
     */
    private fun buildAdData(
        ad: PictureTextExpressAd,
        spaceInfo: SpaceInfo,
        requestInfo: AdRequestInfo,
        adContent: String?,
        adCount: Int = -1
    ): MediaAdData {
        // An explicit index is used as it stands (the interval position, or 1 for position zero);
        // only the default -1 falls back to the space's locIndex. A missing locInfo gives index 0.
        val index = if (adCount != -1) {
            adCount
        } else {
            spaceInfo.locInfo?.locIndex ?: 0
        }
        // The key is built from the ad's own adId and requestId, so two ads share a key only when
        // both values match.
        val adKey = buildAdKey(ad)
        return MediaAdData(
            adKey,
            ad,
            ad.adId,
            requestInfo.areaCode,
            requestInfo.categoryId,
            requestInfo.categoryName,
            spaceInfo.recallSourceInfo?.hapSdkParams?.adUnitId ?: "",
            ad.requestId,
            requestInfo.refreshTimes,
            index.toString(),
            requestInfo.requestId,
            adContent
        )
    }

    // =====================================================================
    // endregion 图文广告请求构建
    // =====================================================================

    // =====================================================================
    // region 广告请求（异步/同步）
    // =====================================================================

    /**
     * 异步获取图文广告数据（单广告位）
     */
    fun fetchAdDataAsync(
        adUnitId: String,
        spaceInfos: List<SpaceInfo>,
        requestInfo: AdRequestInfo,
        adContent: String?,
        onResult: (List<AdRequestCallBackInfo>) -> Unit,
        waitNeeded: Boolean
    ) {
        // Callers that already waited for initialization, such as the sync batch methods, pass
        // false so that each group request does not add its own 500 ms wait.
        if (waitNeeded) {
            waitAdInit()
        }
        val requestStartTime = System.currentTimeMillis()
        // The top window is captured now and stored in the listener, so that when the ad arrives
        // reportMismatchedAd can tell whether the user moved to another window meanwhile.
        val topWindow = TopWindowManager.instance.topWindow?.get()
        // Asks for exactly one ad per SpaceInfo. ListAdLoadListener later pairs ad i with
        // spaceInfos[i].
        val adSlot = buildAdSlot(adUnitId, adContent, spaceInfos.size)
        val pictureTextAdLoad = PictureTextAdLoad.Builder()
            .setAdSlot(adSlot)
            .setPictureTextAdLoadListener(ListAdLoadListener(requestInfo, spaceInfos, requestStartTime, onResult, this, topWindow))
            .build()
        try {
            pictureTextAdLoad.loadAd()
            Logger.i(
                TAG_AD,
                "pictureTextAdLoad.loadAd area:" +
                        requestInfo.areaCode + "," +
                        "id:" + requestInfo.categoryId + "," +
                        "requestId : " + requestInfo.requestId + ",adUnitId:" +
                        adUnitId + ",adContent:" + adContent + ",requestAdNumber:" + spaceInfos.size +
                        " categoryName:" + requestInfo.categoryName
            )
        } catch (exception: Exception) {
            Logger.e(
                TAG_AD,
                "fetchAdDataAsync loadAd error : " + exception.message +
                        ", area:" + requestInfo.areaCode + ",id:" +
                        requestInfo.categoryId + "requestId:" + requestInfo.requestId + ",adUnitId:" +
                        adUnitId
            )
            // When loadAd throws, the listener never fires, so every space gets a "-1" result
            // here. This keeps the contract that onResult is called once per request, which the
            // sync callers' latch relies on.
            val errorList: MutableList<AdRequestCallBackInfo> = ArrayList()
            val requestErrorTime = System.currentTimeMillis()
            for (i in spaceInfos.indices) {
                errorList.add(
                    AdRequestCallBackInfo(
                        null,
                        spaceInfos[i],
                        "-1",
                        (requestErrorTime - requestStartTime).toString()
                    )
                )
            }
            onResult.invoke(errorList)
        }
    }

    /**
     * 异步获取图文广告数据（间隔广告）
     */
    fun fetchIntervalAdDataAsync(
        adUnitId: String,
        spaceInfos: List<SpaceInfo>,
        requestInfo: AdRequestInfo,
        adContent: String?,
        onResult: (List<AdRequestCallBackInfo>) -> Unit,
        waitNeeded: Boolean,
        spaceMap: HashMap<SpaceInfo, List<Int>>
    ) {
        if (waitNeeded) {
            waitAdInit()
        }
        val requestStartTime = System.currentTimeMillis()
        val topWindow = TopWindowManager.instance.topWindow?.get()
        // Sums the interval positions of the spaces in this group. The spaceMap passed in may hold
        // spaces from other groups, but only those in spaceInfos are counted. Example: A at [11,
        // 15] and B at [13] gives adCount 3.
        var adCount = 0
        for (spaceInfo in spaceInfos) {
            adCount += spaceMap[spaceInfo]?.size ?: 0
        }
        val adSlot = buildAdSlot(adUnitId, adContent, adCount)
        // The listener receives adCount and walks spaceInfos and spaceMap in the same order as the
        // summing loop above, so returned ads are matched to positions in that order.
        val pictureTextAdLoad = PictureTextAdLoad.Builder()
            .setAdSlot(adSlot)
            .setPictureTextAdLoadListener(IntervalAdLoadListener(requestInfo, spaceInfos, spaceMap, onResult, requestStartTime, adCount, this, topWindow))
            .build()
        try {
            pictureTextAdLoad.loadAd()
            Logger.i(
                TAG_AD,
                "pictureTextAdLoad.loadAd area:" +
                        requestInfo.areaCode + "," +
                        "id:" + requestInfo.categoryId + "," +
                        "requestId : " + requestInfo.requestId + ",adUnitId:" +
                        adUnitId + ",adContent:" + adContent + ",requestAdNumber:" + spaceInfos.size +
                        " categoryName："+requestInfo.categoryName
            )
        } catch (exception: Exception) {
            Logger.e(
                TAG_AD,
                "fetchAdDataAsync loadAd error : " + exception.message +
                        ", area:" + requestInfo.areaCode + ",id:" +
                        requestInfo.categoryId + "requestId:" + requestInfo.requestId + ",adUnitId:" +
                        adUnitId + " categoryName："+requestInfo.categoryName
            )
            val errorList: MutableList<AdRequestCallBackInfo> = ArrayList()
            val requestErrorTime = System.currentTimeMillis()
            // Emits one "-1" result per (space, position) pair, keeping the position index so the
            // collector can record where each missing ad would have gone.
            for (spaceInfo in spaceInfos) {
                for (i in spaceMap[spaceInfo] ?: emptyList()) {
                    errorList.add(
                        AdRequestCallBackInfo(
                            null,
                            spaceInfo,
                            "-1",
                            (requestErrorTime - requestStartTime).toString(),
                            i
                        )
                    )
                }
            }
            onResult.invoke(errorList)
        }
    }

    /**
     * 异步获取首位图文广告数据
     */
    fun fetchPositionZeroAdDataAsync(
        adUnitId: String,
        spaceInfo: SpaceInfo,
        requestInfo: AdRequestInfo,
        adContent: String?,
        onResult: (AdRequestCallBackInfo) -> Unit,
        waitNeeded: Boolean
    ) {
        if (waitNeeded) {
            waitAdInit()
        }
        val requestStartTime = System.currentTimeMillis()
        val topWindow = TopWindowManager.instance.topWindow?.get()
        // Position zero always requests one ad. Its results carry index 1, which the collector
        // records as position "1".
        val adSlot = buildAdSlot(adUnitId, adContent, 1)
        val pictureTextAdLoad = PictureTextAdLoad.Builder()
            .setAdSlot(adSlot)
            .setPictureTextAdLoadListener(PositionZeroAdLoadListener(requestInfo, onResult, spaceInfo, requestStartTime, this, topWindow))
            .build()
        try {
            pictureTextAdLoad.loadAd()
            Logger.i(
                TAG_AD,
                "pictureTextAdLoad.loadAd area:" +
                        requestInfo.areaCode + "," +
                        "id:" + requestInfo.categoryId + "," +
                        "requestId : " + requestInfo.requestId + ",adUnitId:" +
                        adUnitId + ",adContent:" + adContent + ",requestAdNumber:\$1" +
                        " categoryName:"+requestInfo.categoryName
            )
        } catch (exception: Exception) {
            Logger.e(
                TAG_AD,
                "fetchPositionZeroAdDataSync loadAd error : " + exception.message +
                        ", area:" + requestInfo.areaCode + ",id:" +
                        requestInfo.categoryId + "requestId:" + requestInfo.requestId + ",adUnitId:" +
                        adUnitId + " categoryName:"+requestInfo.categoryName
            )
            // A failed loadAd still yields exactly one callback, so the sync caller's single-count
            // latch is released.
            val requestErrorTime = System.currentTimeMillis()
            onResult.invoke(
                AdRequestCallBackInfo(
                    null,
                    spaceInfo,
                    "-1",
                    (requestErrorTime - requestStartTime).toString(),
                    1
                )
            )
        }
    }

    /**
     * 同步获取全部图文广告数据（按广告位 ID 分组）
     */
    fun fetchAllAdDataSync(
        spaceInfos: List<SpaceInfo>?,
        adContent: String?,
        requestInfo: AdRequestInfo
    ): Map<SpaceInfo, InfoStream>? {
        Logger.i(
            TAG_AD,
            "start fetchAllAdDataSync, area " + requestInfo.areaCode +
                    ",id:" +
                    requestInfo.categoryId + ",requestId:" + requestInfo.requestId +
                    " categoryName:"+requestInfo.categoryName
        )
        // Null or empty input returns null rather than an empty map, and skips the init wait and
        // tracking entirely.
        if (spaceInfos == null || spaceInfos.isEmpty()) {
            Logger.i(
                TAG_AD,
                "Empty spaceInfo data! area: " + requestInfo.areaCode + ",id:" +
                        requestInfo.categoryId + ",requestId:" + requestInfo.requestId +
                        " categoryName:"+requestInfo.categoryName
            )
            return null
        }
        // The init wait happens once here, and each group request below passes waitNeeded = false.
        waitAdInit()
        // Each key is used as the SDK slot id for one request, and its value is the list of spaces
        // filled by that request.
        val spaceMap = AdUtil.groupSpaceInfoByCpId(spaceInfos)
        Logger.d(TAG_AD, "SpaceMap : $spaceMap")
        val requestStartTime = System.currentTimeMillis()
        AdTrackerHelper.trackBatchRecall(requestInfo, spaceInfos)
        val synchronizedMap = LinkedHashMap<SpaceInfo, InfoStream>()
        val resultList: MutableList<AdResultItem> = ArrayList()
        try {
            // The latch starts at the number of groups. Each SyncAdCollector counts down once when
            // its group's callback fires, and await() has no timeout, so it returns only after
            // every group has reported.
            val latch = CountDownLatch(spaceMap.size)
            for (entry in spaceMap.entries) {
                // The collector is passed as the onResult lambda and writes into synchronizedMap
                // and resultList, which this method reads after await returns.
                fetchAdDataAsync(
                    entry.key,
                    entry.value,
                    requestInfo,
                    adContent,
                    SyncAdCollector(this, latch, synchronizedMap, resultList, entry.key),
                    false
                )
            }
            // If the wait is interrupted, the catch below logs it and the method returns whatever
            // the collectors had filled by then.
            latch.await()
        } catch (e: Exception) {
            Logger.e(
                TAG_AD,
                "fetchAllAdDataSync area:" + requestInfo.areaCode + ",id:" +
                        requestInfo.categoryId + ",requestId:" + requestInfo.requestId + " error:" + e
            )
        }
        // Elapsed time covers all groups together, measured from before the first request to after
        // the latch opens.
        val requestEndTime = System.currentTimeMillis()
        AdTrackerHelper.trackFetchAdDataEnd(requestInfo, resultList, (requestEndTime - requestStartTime).toString())
        return synchronizedMap
    }

    /**
     * 同步获取全部间隔图文广告数据
     */
    fun fetchAllIntervalAdDataSync(
        spaceInfos: List<SpaceInfo>?,
        adContent: String?,
        requestInfo: AdRequestInfo,
        pageNo: Int
    ): Map<SpaceInfo, List<InfoStream>>? {
        Logger.i(
            TAG_AD,
            "start fetchAllIntervalAdDataSync, area " + requestInfo.areaCode +
                    ",id:" +
                    requestInfo.categoryId + ",requestId:" + requestInfo.requestId +
                    " categoryName:"+requestInfo.categoryName
        )
        // Like fetchAllAdDataSync, null or empty input returns null without waiting or tracking.
        if (spaceInfos == null || spaceInfos.isEmpty()) {
            Logger.i(
                TAG_AD,
                "Empty spaceInfo data! area: " + requestInfo.areaCode + ",id:" +
                        requestInfo.categoryId + ",requestId:" + requestInfo.requestId +
                        " categoryName:"+requestInfo.categoryName
            )
            return null
        }
        waitAdInit()
        // Insert positions are computed for every space before grouping. The full map is then
        // passed to each group request, which reads only its own spaces.
        val spaceIntervalMap = getSpaceCodeInsertPositions(pageNo, spaceInfos)
        val spaceMap = AdUtil.groupSpaceInfoByCpId(spaceInfos)
        Logger.d(TAG_AD, "SpaceMap : $spaceMap")
        val requestStartTime = System.currentTimeMillis()
        AdTrackerHelper.trackRecallAds(requestInfo, spaceIntervalMap)
        val synchronizedMap = LinkedHashMap<SpaceInfo, MutableList<InfoStream>>()
        val resultList: MutableList<AdResultItem> = ArrayList()
        try {
            // One count per ad unit group, released by IntervalAdCollector when that group's
            // results arrive.
            val latch = CountDownLatch(spaceMap.size)
            for (entry in spaceMap.entries) {
                // The full interval map is passed as spaceMap, and both the ad count and the
                // position walk look up only this group's spaces in it.
                fetchIntervalAdDataAsync(
                    entry.key,
                    entry.value,
                    requestInfo,
                    adContent,
                    IntervalAdCollector(this, latch, synchronizedMap, resultList, entry.key),
                    false,
                    spaceIntervalMap
                )
            }
            latch.await()
        } catch (e: Exception) {
            Logger.e(
                TAG_AD,
                "fetchAllAdDataSync area:" + requestInfo.areaCode + ",id:" +
                        requestInfo.categoryId + ",requestId:" + requestInfo.requestId +
                        " categoryName:"+requestInfo.categoryName + " error:" + e
            )
        }
        val requestEndTime = System.currentTimeMillis()
        AdTrackerHelper.trackFetchAdDataEnd(requestInfo, resultList, (requestEndTime - requestStartTime).toString())
        return synchronizedMap
    }

    /**
     * 同步获取首位图文广告数据
     */
    fun fetchPositionZeroAdDataSync(
        spaceInfo: SpaceInfo?,
        adContent: String?,
        requestInfo: AdRequestInfo
    ): InfoStream? {
        Logger.i(
            TAG_AD,
            "start fetchPositionZeroAdDataSync, area " + requestInfo.areaCode +
                    ",id:" +
                    requestInfo.categoryId + ",requestId:" + requestInfo.requestId +
                    " categoryName:"+requestInfo.categoryName
        )
        // A null space returns null without waiting for initialization.
        if (spaceInfo == null) {
            Logger.i(
                TAG_AD,
                "Empty spaceInfo data! area: " + requestInfo.areaCode + ",id:" +
                        requestInfo.categoryId + ",requestId:" + requestInfo.requestId +
                        " categoryName:"+requestInfo.categoryName
            )
            return null
        }
        waitAdInit()
        val requestStartTime = System.currentTimeMillis()
        AdTrackerHelper.trackSpaceRecall(requestInfo, spaceInfo)
        val resultList: MutableList<AdResultItem> = ArrayList()
        // Holds the InfoStream that the collector stores from the callback. It stays null when no
        // ad loaded.
        val adRequestCallBackInfoRef = ObjectRef<InfoStream?>()
        try {
            val latch = CountDownLatch(1)
            // The slot id comes from the space's hapSdkParams and becomes an empty string when any
            // link in that chain is null.
            fetchPositionZeroAdDataAsync(
                spaceInfo.recallSourceInfo?.hapSdkParams?.adUnitId ?: "",
                spaceInfo,
                requestInfo,
                adContent,
                PositionZeroAdCollector(this, latch, adRequestCallBackInfoRef, resultList, spaceInfo),
                false
            )
            latch.await()
        } catch (e: Exception) {
            Logger.e(
                TAG_AD,
                "fetchPositionZeroAdDataSync area:" + requestInfo.areaCode + ",id:" +
                        requestInfo.categoryId + ",requestId:" + requestInfo.requestId +
                        " categoryName:"+requestInfo.categoryName + " error:" + e
            )
        }
        val requestEndTime = System.currentTimeMillis()
        AdTrackerHelper.trackFetchAdDataEnd(requestInfo, resultList, (requestEndTime - requestStartTime).toString())
        // Null when the SDK failed, returned no ad, loadAd threw, or the wait was interrupted
        // before the callback ran.
        return adRequestCallBackInfoRef.element
    }

    // =====================================================================
    // endregion 广告请求（异步/同步）
    // =====================================================================

    // =====================================================================
    // region 广告数据工具方法
    // =====================================================================

    /**
     * 构建广告唯一标识 key
     */
    fun buildAdKey(ad: PictureTextExpressAd): String {
        // Produces a JSON text such as {"adId":"a1","requestId":"r9"}. When JSONObject.put throws,
        // it falls back to the plain form "a1_r9".
        return try {
            val adName = JSONObject()
            adName.put("adId", ad.adId)
            adName.put("requestId", ad.requestId)
            adName.toString()
        } catch (e: Exception) {
            Logger.e("getAdName error")
            ad.adId + "_" + ad.requestId
        }
    }

    /**
     * 计算多分页下广告插入位置
     */
    fun getSpaceCodeInsertPositions(
        pageNo: Int,
        spaceInfos: List<SpaceInfo>
    ): HashMap<SpaceInfo, List<Int>> {
        // Positions are counted across pages of this size. Page pageNo spans items (pageNo - 1) *
        // pageSize + 1 through pageNo * pageSize.
        val pageSize = AdUtil.countPerRefresh
        val result = HashMap<SpaceInfo, List<Int>>()
        for (spaceInfo in spaceInfos) {
            // A space's positions are locIndex, locIndex + interval, locIndex + 2 * interval and
            // so on, for at most maxCount entries. A null maxCount yields no positions.
            var count = spaceInfo.locInfo?.locIndex ?: 0
            val interval = spaceInfo.locInfo?.interval ?: -1
            val maxCount = spaceInfo.locInfo?.maxCount ?: 0
            var firstPosition = 0
            val currentStartPos = (pageNo - 1) * pageSize + 1
            // Skips the positions that fell on earlier pages. Example: with pageSize 10, page 2
            // starts at 11; locIndex 3 and interval 4 give firstPosition = ceil((11 - 3) / 4) = 2,
            // so the first candidate is 3 + 4 * 2 = 11.
            if (count < currentStartPos && interval != 0) {
                firstPosition = ceil((currentStartPos - count).toDouble() * 1.0 / interval).toInt()
            }
            val positions: MutableList<Int> = ArrayList()
            val currentEndPos = pageNo * pageSize
            // Continuing the example with maxCount 10 and end position 20: i = 2, 3, 4 give 11,
            // 15, 19, and i = 5 gives 23, which stops the loop, so the result is [11, 15, 19].
            for (i in firstPosition until maxCount) {
                val pos = count + interval * i
                if (pos > currentEndPos) {
                    break
                }
                positions.add(pos)
            }
            result[spaceInfo] = positions
        }
        Logger.d(TAG_AD, "getSpaceCodeInsertPosition : $result")
        return result
    }

    /**
     * 打印广告信息日志
     */
    fun logAdDetails(ad: PictureTextExpressAd) {
        Logger.d(
            TAG_AD,
            "isVideo:" +
                    ad.hasVideo() + " subtype:" + ad.subType
        )
        Logger.d(
            TAG_AD,
            "adId:" + ad.adId + " adRequestId:" +
                    ad.requestId
        )
        Logger.d(
            TAG_AD,
            "adFlag:" + ad.adFlag + " closeFlag:" +
                    ad.closeFlag
        )
        // Logs each image entry of the ad on its own line.
        for (img in ad.images) {
            Logger.d(TAG_AD, "image url:$img")
        }
    }

    /**
     * 检测广告窗口不匹配并上报
     */
    fun reportMismatchedAd(topWindow: Window.Callback?, adData: MediaAdData) {
        // The window on top now is compared with the one captured when the request was made.
        val currentTopWindow = TopWindowManager.instance.topWindow?.get()
        // The ad is handled only when a window was captured and it differs from the current one.
        // In that case the ad is tagged with the current trace id, released through AdUtil, and
        // tracked as not exposed with reason "8".
        if (topWindow != null && currentTopWindow != topWindow) { // 广告返回时的 topWindow 与请求时不一致
            adData.source = SdkStateHolder.traceId
            AdUtil.releaseAd(adData)
            AdTrackerHelper.trackNotExposeAd(adData, "8")
        }
    }

    /**
     * 等待 Ad SDK 初始化完成
     */
    fun waitAdInit() {
        // Returns at once when the SDK is already initialized. Otherwise it blocks the calling
        // thread for up to 500 ms until AdInitWaiter counts the latch down.
        if (!AdUtil.isAdSdkInitialized()) {
            var waiter: AdInitWaiter? = null
            try {
                val latch = CountDownLatch(1)
                waiter = AdInitWaiter(latch)
                AdUtil.addInitListener(waiter)
                // The timed await returns false on timeout without throwing, so the caller simply
                // carries on with the request.
                latch.await(500, TimeUnit.MILLISECONDS)
            } catch (e: Exception) {
                // Runs only when setting up or awaiting throws, for example on interruption. It
                // detaches the listener that was registered above.
                AdUtil.removeInitListener(waiter)
                Logger.e(
                    TAG_AD,
                    "waitAdInit TimeOut"
                )
            }
        }
    }

    // =====================================================================
    // endregion 广告数据工具方法
    // =====================================================================

    // =====================================================================
    // region 伴生对象
    // =====================================================================

    companion object {
        /**
         * Log tag shared by every Logger call in this class and its nested listeners.
         */
        private const val TAG_AD = "\u25b7\u25b7\u25b7\u25b7\u25b7\u25b7requestAdSdk"
    }

    // =====================================================================
    // endregion 伴生对象
    // =====================================================================

    // =====================================================================
    // region 广告加载回调（PictureTextAdLoadListener）
    // =====================================================================

    /**
     * 多广告位图文广告加载回调
     */
    private class ListAdLoadListener(
        private val requestInfo: AdRequestInfo,
        private val spaceInfos: List<SpaceInfo>,
        private val startTime: Long,
        private val onResult: (List<AdRequestCallBackInfo>) -> Unit,
        private val requester: PictureTextAdRequester,
        private val topWindow: Window.Callback?
    ) : PictureTextAdLoadListener {

        /**
         * Builds one result per SpaceInfo, in the same order as the list the request was sized
         * from.
         */
        override fun onAdLoaded(pictureTextExpressAdList: List<PictureTextExpressAd>?) {
            Logger.i(
                TAG_AD,
                "fetchAdDataAsync onAdLoaded " +
                        "requestAdNumber:" + spaceInfos.size +
                        ",loadedNumber:" + (pictureTextExpressAdList?.size ?: 0) +
                        ",area:" + requestInfo.areaCode +
                        "," +
                        "id:" + requestInfo.categoryId + "," +
                        "requestId:" + requestInfo.requestId +
                        " categoryName："+requestInfo.categoryName
            )
            val resultList: MutableList<AdRequestCallBackInfo> = ArrayList()
            val requestEndTime = System.currentTimeMillis()
            // Ad i goes to spaceInfos[i]. Extra returned ads are ignored, and spaces beyond the
            // returned count get "101". Example: 3 spaces and 2 ads give codes "0", "0", "101".
            for (i in spaceInfos.indices) {
                if (pictureTextExpressAdList != null && !pictureTextExpressAdList.isEmpty() &&
                    pictureTextExpressAdList.getOrNull(i) != null
                ) {
                    val ad = pictureTextExpressAdList[i]
                    // Uses the default index, so the ad's position comes from the space's
                    // locIndex.
                    val adData = requester.buildAdData(ad, spaceInfos[i], requestInfo, requestEndTime.toString())
                    AdTrackerHelper.recordToLocal(adData)
                    requester.logAdDetails(ad)
                    val infoStream = InfoStream(null, "999", adData)
                    val callbackInfo = AdRequestCallBackInfo(
                        infoStream,
                        spaceInfos[i],
                        "0",
                        (requestEndTime - startTime).toString()
                    )
                    resultList.add(callbackInfo)
                    // Checked after the result has been added, using the window captured when the
                    // request was made.
                    requester.reportMismatchedAd(topWindow, adData)
                } else {
                    resultList.add(
                        AdRequestCallBackInfo(
                            null,
                            spaceInfos[i],
                            "101",
                            (requestEndTime - startTime).toString()
                        )
                    )
                }
            }
            onResult.invoke(resultList)
        }

        /**
         * An SDK failure applies to the whole request, so every space gets the SDK's code and the
         * same elapsed time.
         */
        override fun onFailed(code: String, msg: String?) {
            Logger.i(
                TAG_AD,
                "fetchAdDataAsync onFailed" +
                        "---code : " + code + " , " +
                        "msg : " + msg + ", " +
                        "area:" + requestInfo.areaCode + "," +
                        "id:" +
                        requestInfo.categoryId + "," +
                        "requestId:" + requestInfo.requestId +
                        " categoryName:"+requestInfo.categoryName
            )
            val resultList: MutableList<AdRequestCallBackInfo> = ArrayList()
            val requestErrorTime = System.currentTimeMillis()
            for (i in spaceInfos.indices) {
                resultList.add(
                    AdRequestCallBackInfo(
                        null,
                        spaceInfos[i],
                        code,
                        (requestErrorTime - startTime).toString()
                    )
                )
            }
            onResult.invoke(resultList)
        }
    }

    /**
     * 汇总单个广告位 ID 的回调结果，完成后释放 latch
     */
    private class SyncAdCollector(
        private val requester: PictureTextAdRequester,
        private val latch: CountDownLatch,
        private val map: MutableMap<SpaceInfo, InfoStream>,
        private val list: MutableList<AdResultItem>,
        private val adUnitId: String
    ) : Lambda<Unit>(1), (List<AdRequestCallBackInfo>) -> Unit {

        /**
         * Called once per group request with one entry per space in that group.
         */
        override fun invoke(callbackInfoList: List<AdRequestCallBackInfo>) {
            for (adRequestCallBackInfo in callbackInfoList) {
                val infoStream = adRequestCallBackInfo.infoStream
                if (infoStream != null) {
                    // Only spaces that received an ad are added to the map. A later entry for the
                    // same SpaceInfo replaces an earlier one.
                    map[adRequestCallBackInfo.spaceInfo] = infoStream
                }
                // Every entry, success or not, becomes a tracking row whose position is the
                // space's locIndex, or 0 when locInfo is missing.
                val item = AdResultItem(
                    adUnitId,
                    infoStream?.adData?.adId ?: "",
                    (adRequestCallBackInfo.spaceInfo.locInfo?.locIndex ?: 0).toString(),
                    infoStream?.adData?.adRequestId ?: "",
                    adRequestCallBackInfo.resultCode,
                    adRequestCallBackInfo.cost
                )
                list.add(item)
            }
            // Counts down exactly once per callback, however many entries it held, which matches
            // the per-group count of the latch.
            latch.countDown()
        }
    }

    /**
     * 汇总间隔广告的回调结果，按广告位归并，完成后释放 latch
     */
    private class IntervalAdCollector(
        private val requester: PictureTextAdRequester,
        private val latch: CountDownLatch,
        private val map: MutableMap<SpaceInfo, MutableList<InfoStream>>,
        private val list: MutableList<AdResultItem>,
        private val adUnitId: String
    ) : Lambda<Unit>(1), (List<AdRequestCallBackInfo>) -> Unit {

        /**
         * Groups ads per space, since an interval space can receive one ad for each of its
         * positions.
         */
        override fun invoke(callbackInfoList: List<AdRequestCallBackInfo>) {
            for (adRequestCallBackInfo in callbackInfoList) {
                val infoStream = adRequestCallBackInfo.infoStream
                if (infoStream != null) {
                    // The list is created only when the first ad for a space arrives, so spaces
                    // with no loaded ad are absent from the map rather than mapped to an empty
                    // list.
                    if (!map.containsKey(adRequestCallBackInfo.spaceInfo)) {
                        map[adRequestCallBackInfo.spaceInfo] = ArrayList<InfoStream>()
                    }
                    val infoList = map[adRequestCallBackInfo.spaceInfo]
                    infoList?.add(infoStream)
                }
                // The position column comes from the callback's interval index rather than
                // locIndex, so each row points at the slot the ad was meant for.
                val item = AdResultItem(
                    adUnitId,
                    infoStream?.adData?.adId ?: "",
                    (adRequestCallBackInfo.index ?: 0).toString(),
                    infoStream?.adData?.adRequestId ?: "",
                    adRequestCallBackInfo.resultCode,
                    adRequestCallBackInfo.cost
                )
                list.add(item)
            }
            // One count-down per group callback, releasing the wait in fetchAllIntervalAdDataSync
            // once all groups are in.
            latch.countDown()
        }
    }

    /**
     * 记录首位广告的回调结果，完成后释放 latch
     */
    private class PositionZeroAdCollector(
        private val requester: PictureTextAdRequester,
        private val latch: CountDownLatch,
        private val adRequestCallBackInfoRef: ObjectRef<InfoStream?>,
        private val list: MutableList<AdResultItem>,
        private val spaceInfo: SpaceInfo
    ) : Lambda<Unit>(1), (AdRequestCallBackInfo) -> Unit {

        /**
         * Stores the InfoStream even when it is null, so a failed load leaves the ref null for the
         * sync caller.
         */
        override fun invoke(callbackInfo: AdRequestCallBackInfo) {
            adRequestCallBackInfoRef.element = callbackInfo.infoStream
            // Position is always recorded as "1", matching the index used for position-zero
            // results.
            val item = AdResultItem(
                spaceInfo.recallSourceInfo?.hapSdkParams?.adUnitId ?: "",
                callbackInfo.infoStream?.adData?.adId ?: "",
                "1",
                callbackInfo.infoStream?.adData?.adRequestId ?: "",
                callbackInfo.resultCode,
                callbackInfo.cost
            )
            list.add(item)
            latch.countDown()
        }
    }

    /**
     * 间隔图文广告加载回调
     */
    private class IntervalAdLoadListener(
        private val requestInfo: AdRequestInfo,
        private val spaceInfos: List<SpaceInfo>,
        private val countMap: HashMap<SpaceInfo, List<Int>>,
        private val onResult: (List<AdRequestCallBackInfo>) -> Unit,
        private val startTime: Long,
        private val intCount: Int,
        private val requester: PictureTextAdRequester,
        private val topWindow: Window.Callback?
    ) : PictureTextAdLoadListener {

        /**
         * Ads are consumed in order as (space, position) pairs are visited, using one running
         * index across all spaces.
         */
        override fun onAdLoaded(pictureTextExpressAdList: List<PictureTextExpressAd>?) {
            Logger.i(
                TAG_AD,
                "fetchAdDataAsync onAdLoaded " +
                        "requestAdNumber:" + intCount + " ," +
                        "loadedNumber:" + (pictureTextExpressAdList?.size ?: 0) +
                        ",area:" + requestInfo.areaCode +
                        "," +
                        "id:" + requestInfo.categoryId + "," +
                        "requestId:" + requestInfo.requestId +
                        " name:"+requestInfo.categoryName
            )
            val resultList: MutableList<AdRequestCallBackInfo> = ArrayList()
            val requestEndTime = System.currentTimeMillis()
            // A running counter over all pairs. Example: A at [11, 15] and B at [13] with two
            // returned ads gives A/11 ad 0, A/15 ad 1, and B/13 code "101".
            var index = 0
            for (spaceInfo in spaceInfos) {
                for (i in countMap[spaceInfo] ?: emptyList()) {
                    if (pictureTextExpressAdList != null && !pictureTextExpressAdList.isEmpty() &&
                        pictureTextExpressAdList.getOrNull(index) != null
                    ) {
                        val ad = pictureTextExpressAdList[index]
                        // Passes the interval position i as the index, so MediaAdData records the
                        // slot the ad is meant for instead of the space's locIndex.
                        val adData = requester.buildAdData(ad, spaceInfo, requestInfo, requestEndTime.toString(), i)
                        AdTrackerHelper.recordToLocal(adData)
                        requester.logAdDetails(ad)
                        val infoStream = InfoStream(null, "999", adData)
                        val callbackInfo = AdRequestCallBackInfo(
                            infoStream,
                            spaceInfo,
                            "0",
                            (requestEndTime - startTime).toString(),
                            i
                        )
                        resultList.add(callbackInfo)
                        requester.reportMismatchedAd(topWindow, adData)
                    } else {
                        resultList.add(
                            AdRequestCallBackInfo(
                                null,
                                spaceInfo,
                                "101",
                                (requestEndTime - startTime).toString(),
                                i
                            )
                        )
                    }
                    // Advances even for slots left without an ad, so the index always equals the
                    // number of pairs visited so far.
                    index++
                }
            }
            onResult.invoke(resultList)
        }

        /**
         * Gives every (space, position) pair of this group the SDK's code, keeping each position
         * index.
         */
        override fun onFailed(code: String, msg: String?) {
            Logger.i(
                TAG_AD,
                "fetchAdDataAsync onFailed" +
                        "---code : " + code + " , " +
                        "msg : " + msg + ", " +
                        "area:" + requestInfo.areaCode + "," +
                        "id:" +
                        requestInfo.categoryId + "," +
                        "requestId:" + requestInfo.requestId +
                        " categoryName:"+requestInfo.categoryName
            )
            val resultList: MutableList<AdRequestCallBackInfo> = ArrayList()
            val requestErrorTime = System.currentTimeMillis()
            for (spaceInfo in spaceInfos) {
                for (i in countMap[spaceInfo] ?: emptyList()) {
                    resultList.add(
                        AdRequestCallBackInfo(
                            null,
                            spaceInfo,
                            code,
                            (requestErrorTime - startTime).toString(),
                            i
                        )
                    )
                }
            }
            onResult.invoke(resultList)
        }
    }

    /**
     * 首位图文广告加载回调
     */
    private class PositionZeroAdLoadListener(
        private val requestInfo: AdRequestInfo,
        private val onResult: (AdRequestCallBackInfo) -> Unit,
        private val spaceInfo: SpaceInfo,
        private val startTime: Long,
        private val requester: PictureTextAdRequester,
        private val topWindow: Window.Callback?
    ) : PictureTextAdLoadListener {

        /**
         * Only the first returned ad is used; any others are ignored.
         */
        override fun onAdLoaded(pictureTextExpressAdList: List<PictureTextExpressAd>?) {
            Logger.i(
                TAG_AD,
                "fetchAdDataPositionZeroAsync onAdLoaded " +
                        "requestAdNumber:1" + " ,loadedNumber:" + (pictureTextExpressAdList?.size ?: 0) + ",area:" + requestInfo.areaCode + "," +
                        "id:" + requestInfo.categoryId + "," + "requestId:" + requestInfo.requestId +
                        " categoryName:"+requestInfo.categoryName
            )
            val requestEndTime = System.currentTimeMillis()
            if (pictureTextExpressAdList != null && !pictureTextExpressAdList.isEmpty()
                && pictureTextExpressAdList.getOrNull(0) != null
            ) {
                val ad = pictureTextExpressAdList[0]
                // Index 1 marks this ad as the position-zero ad in MediaAdData.
                val adData = requester.buildAdData(ad, spaceInfo, requestInfo, requestEndTime.toString(), 1)
                AdTrackerHelper.recordToLocal(adData)
                requester.logAdDetails(ad)
                val infoStream = InfoStream(null, "999", adData)
                val callbackInfo = AdRequestCallBackInfo(
                    infoStream,
                    spaceInfo,
                    "0",
                    (requestEndTime - startTime).toString(),
                    1
                )
                onResult.invoke(callbackInfo)
                requester.reportMismatchedAd(topWindow, adData)
            } else {
                onResult.invoke(
                    AdRequestCallBackInfo(
                        null,
                        spaceInfo,
                        "101",
                        (requestEndTime - startTime).toString(),
                        1
                    )
                )
            }
        }

        /**
         * One failure result with index 1, so the single-count latch in the sync caller is still
         * released.
         */
        override fun onFailed(code: String, msg: String?) {
            Logger.i(
                TAG_AD,
                "fetchAdDataPositionZeroAsync onFailed" +
                        "---code : " + code + " , " +
                        "msg : " + msg + ", " +
                        "area:" + requestInfo.areaCode + "," +
                        "id:" +
                        requestInfo.categoryId + "," +
                        "requestId:" + requestInfo.requestId +
                        " categoryName:"+requestInfo.categoryName
            )
            val requestErrorTime = System.currentTimeMillis()
            onResult.invoke(
                AdRequestCallBackInfo(
                    null,
                    spaceInfo,
                    code,
                    (requestErrorTime - startTime).toString(),
                    1
                )
            )
        }
    }

    // =====================================================================
    // endregion 广告加载回调
    // =====================================================================

    /**
     * Ad SDK 初始化完成后释放等待的 latch
     */
    private class AdInitWaiter(private val latch: CountDownLatch) : AdInitListener {
        /**
         * Releases the latch that waitAdInit waits on. The wait may already have ended by timeout,
         * in which case this count-down has no waiter left.
         */
        override fun onAdInitSuccess() {
            Logger.d(
                TAG_AD,
                "waitAdInit return"
            )
            latch.countDown()
        }
    }
}
