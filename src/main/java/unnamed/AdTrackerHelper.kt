package unnamed

import kotlinx.coroutines.Dispatchers
import android.content.Context
import com.hihonor.feed.data.bean.SpaceInfo
import com.hihonor.feed.data.database.HiFeedDatabase
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ProcessUtils
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * 广告埋点帮助类
 */
internal object AdTrackerHelper {

    /**
     * Resolved on first use, so the database instance is not fetched until a method first reads or
     * writes a stored ad record.
     */
    private val dao: AdInfoDao by lazy {
        HiFeedDatabase.getInstance().feedItemDao()
    }

    /**
     * 埋点，上报曝光广告
     * @param data 广告数据
     * @param errorCode 错误码
     * @param updateState 更新状态
     */
    fun trackExposeAd(data: MediaAdData, errorCode: String = "", updateState: Boolean = true) {
        // Nullable fields are always sent, as an empty string when null, while the putIfNotEmpty
        // fields are left out entirely when null or empty; insertion order is kept because the map
        // is a LinkedHashMap.
        val eventArgs = LinkedHashMap<String, String>().apply {
            put("area_code", data.areaCode)
            putIfNotEmpty("category_id", data.categoryId)
            putIfNotEmpty("category_name", data.categoryName)
            putIfNotEmpty("refresh_times", data.refreshTimes)
            put("ad_unit_id", data.adUnitId)
            put("ad_id", data.adId)
            put("config_position", data.configPosition ?: "")
            put("request_id", data.requestId)
            putIfNotEmpty("real_position", data.realPosition)
            put("ad_request_id", data.adRequestId ?: "")
            put("obtain_time", data.obtainTime ?: "")
            put("bind_state", data.bindState ?: "")
            put("expose_state", data.exposeState ?: "")
            put("source", data.source ?: "")

            // error_code is added only for error paths: callers in this object pass "1", "3", "4"
            // or a caller-chosen code, and the default empty string drops the key.
            putIfNotEmpty("error_code", errorCode)
        }

        TrackEventManager.trackEvent(0, "884701010009", eventArgs)

        // When true, the stored row matching itemName gets its report flag set to "0" on a
        // background coroutine; exposeLastNotExportData passes false because it clears the table
        // itself afterwards.
        if (updateState) {
            updateReportState(data.itemName)
        }
    }

    /**
     * 埋点，广告位状态
     * @param status 状态
     * @param areaCode 区域编码
     * @param topTab TopTab 参数
     * @param refreshTimes 刷新次数
     * @param spaceCode 广告位编码
     * @param adUnitId 广告位Id
     */
    fun trackRefreshStatus(
        status: String,
        areaCode: String,
        topTab: TopTab? = null,
        refreshTimes: String = "",
        spaceCode: String = "",
        adUnitId: String = ""
    ) {
        // Only area_code and status_code are always present; the tab, refresh, unit and space keys
        // appear only when non-empty.
        val eventArgs = LinkedHashMap<String, String>().apply {
            put("area_code", areaCode)
            putIfNotEmpty("category_id", topTab?.getTopTabId())
            putIfNotEmpty("category_name", topTab?.getTopTabName())
            putIfNotEmpty("refresh_times", refreshTimes)
            putIfNotEmpty("ad_unit_id", adUnitId)
            putIfNotEmpty("space_code", spaceCode)

            put("status_code", status)
        }
        TrackEventManager.trackEvent(0, "884701010007", eventArgs)
    }

    /**
     * 埋点，请求广告结束，需要上报的参数包括请求请求参数
     *
     * @param info 请求参数
     * @param list 广告结果列表
     * @param cost 耗时
     */
    fun trackFetchAdDataEnd(
        info: AdRequestInfo,
        list: List<AdResultItem>,
        cost: String
    ) {
        // Any exception while building the payload or sending it is logged and swallowed, so in
        // that case no fetch-end event is sent at all.
        try {
            val eventMap = LinkedHashMap<String, String>().apply {
                put("area_code", info.areaCode)
                putIfNotEmpty("category_id", info.categoryId)
                putIfNotEmpty("category_name", info.categoryName)
                putIfNotEmpty("refresh_times", info.refreshTimes)
                put("request_id", info.requestId)
                putIfNotEmpty("refresh_mode", info.refreshMode)

                var successCount = 0

                // Builds one JSON object per result item in list order; request and ad ids are
                // added only for successful items, meaning resultCode "0".
                val jsonArray = JSONArray().apply {
                    for (resultItem in list) {
                        put(JSONObject().apply {
                            put("ad_unit_id", resultItem.adUnitId)
                            put("config_position", resultItem.configPosition)
                            put("duration_time", resultItem.durationTime)
                            put("result_code", resultItem.resultCode)

                            if (resultItem.resultCode == "0") {
                                put("ad_request_id", resultItem.adRequestId)
                                put("ad_id", resultItem.adId)
                                successCount++
                            }
                        })
                    }
                }
                // Every item that is not "0" counts as failed; for example, three results coded
                // "0", "0" and "2" give success_count "2" and failed_count "1", and an empty list
                // gives "0" and "0".
                val failedCount = list.size - successCount
                // The array is flattened to a JSON string because the event map holds only string
                // values.
                put("ad_infos", jsonArray.toString())
                put("success_count", "$successCount")
                put("failed_count", "$failedCount")
                put("duration_time", cost)

                // status "1" marks a real fetch result, while the recall methods below send "0"
                // under the same event id.
                put("status", "1")
            }

            TrackEventManager.trackEvent(0, "884701010008", eventMap)
        } catch (e: Exception) {
            Logger.e("AdTracker-Helper", "trackFetchAdDataEnd failed")
        }
    }

    /**
     * 埋点，按广告位上报各位置的回捞数据
     */
    fun trackRecallAds(info: AdRequestInfo, map: HashMap<SpaceInfo, List<Int>>) {
        val eventMap = LinkedHashMap<String, String>().apply {
            put("area_code", info.areaCode)
            putIfNotEmpty("category_id", info.categoryId)
            putIfNotEmpty("category_name", info.categoryName)
            putIfNotEmpty("refresh_times", info.refreshTimes)
            put("request_id", info.requestId)
            putIfNotEmpty("refresh_mode", info.refreshMode)

            // Emits one entry per position per space, so space A with positions [1, 3] and space B
            // with [2] yield three entries; the order of spaces follows HashMap iteration and is
            // not fixed.
            val jsonArray = JSONArray().apply {
                for (spaceInfo in map.keys) {
                    map[spaceInfo]?.let { positions ->
                        for (position in positions) {
                            put(JSONObject().apply {
                                put(
                                    "ad_unit_id",
                                    spaceInfo.recallSourceInfo?.hapSdkParams?.adUnitId ?: ""
                                )
                                put("config_position", position)
                            })
                        }
                    }
                }
            }

            put("ad_infos", jsonArray.toString())
            put("status", "0")
        }
        TrackEventManager.trackEvent(0, "884701010008", eventMap)
    }

    /**
     * 埋点，单个广告位回捞数据
     */
    fun trackSpaceRecall(info: AdRequestInfo, spaceInfo: SpaceInfo) {
        val eventMap = LinkedHashMap<String, String>().apply {
            put("area_code", info.areaCode)
            putIfNotEmpty("category_id", info.categoryId)
            putIfNotEmpty("category_name", info.categoryName)
            putIfNotEmpty("refresh_times", info.refreshTimes)
            put("request_id", info.requestId)
            putIfNotEmpty("refresh_mode", info.refreshMode)

            val jsonArray = JSONArray().apply {
                put(JSONObject().apply {
                    put(
                        "ad_unit_id",
                        spaceInfo.recallSourceInfo?.hapSdkParams?.adUnitId ?: ""
                    )
                    // A single-space recall always reports position 1, written as a JSON number,
                    // unlike trackBatchRecall, which writes a string.
                    put("config_position", 1)
                })
            }
            put("ad_infos", jsonArray.toString())
            put("status", "0")
        }
        TrackEventManager.trackEvent(0, "884701010008", eventMap)
    }

    /**
     * 埋点，批量回捞数据
     */
    fun trackBatchRecall(info: AdRequestInfo, spaceList: List<SpaceInfo>) {
        val eventMap = LinkedHashMap<String, String>().apply {
            put("area_code", info.areaCode)
            putIfNotEmpty("category_id", info.categoryId)
            putIfNotEmpty("category_name", info.categoryName)
            putIfNotEmpty("refresh_times", info.refreshTimes)
            put("request_id", info.requestId)
            putIfNotEmpty("refresh_mode", info.refreshMode)

            val jsonArray = JSONArray().apply {
                for (spaceInfo in spaceList) {
                    put(JSONObject().apply {
                        put(
                            "ad_unit_id",
                            spaceInfo.recallSourceInfo?.hapSdkParams?.adUnitId ?: ""
                        )
                        // Uses the space's own location index as a string, falling back to "0"
                        // when location info is absent.
                        put(
                            "config_position",
                            (spaceInfo.locInfo?.locIndex ?: 0).toString()
                        )
                    })
                }
            }
            put("ad_infos", jsonArray.toString())
            put("status", "0")
        }
        TrackEventManager.trackEvent(0, "884701010008", eventMap)
    }

    /**
     * 获取广告后，判断广告是否曝光
     */
    fun trackFilterAd(mediaAdData: MediaAdData?) {
        if (mediaAdData != null) {
            // Only ads with no expose state yet are reported, and setting the state to "1" before
            // launching keeps a second call on the same object from reporting it again.
            if (mediaAdData.exposeState.isNullOrEmpty()) {
                mediaAdData.exposeState = "1"
                CoroutineScope(Dispatchers.IO).launch {
                    // Runs on the IO dispatcher, so trackExposeAd and its report-state update
                    // happen off the caller's thread with error code "4".
                    trackExposeAd(mediaAdData, "4")
                }
            }
        }
    }

    /**
     * 埋点，接入应用配置结果埋点
     * @param appConfig 应用配置
     */
    fun trackAppConfigResult(
        appConfig: AdConfigInfo,
        context: Context,
        durationTime: Long,
        errorMessage: String?,
        resultSuccess: Boolean
    ) {
        val eventMap = LinkedHashMap<String, String>().apply {
            put("media_app_id", appConfig.appId)
            put("media_package_name", context.packageName)
            // A zero duration is reported as "1", so the event never carries a zero duration.
            put("duration_time", if (durationTime == 0L) "1" else durationTime.toString())
            // result_code is "0" for success and "1" for failure; error_message is an empty string
            // when null.
            put("result_code", if (resultSuccess) "0" else "1")
            put("error_message", errorMessage ?: "")
        }
        TrackEventManager.trackEvent(0, "884701010006", eventMap)
    }

    /**
     * 未曝光的广告埋点，根据exposeState来
     */
    fun trackNotExposeAd(mediaAdData: MediaAdData?, errorCode: String = "7") {
        if (mediaAdData != null) {
            // Follows the same once-only guard as trackFilterAd, but the error code is chosen by
            // the caller and defaults to "7".
            if (mediaAdData.exposeState.isNullOrEmpty()) {
                mediaAdData.exposeState = "1"
                CoroutineScope(Dispatchers.IO).launch {
                    trackExposeAd(mediaAdData, errorCode)
                }
            }
        }
    }

    /**
     * 允许上报的条件重试曝光上一次未上报成功的广告
     */
    fun exposeLastNotExportData() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // 只查询自己的进程
                val processName = ProcessUtils.getCurrentProcessName(getServiceCoreGlobalContext())
                    ?: getServiceCoreGlobalContext().packageName
                // Rows with state "1" are the ones still waiting to be reported; a null or empty
                // result simply skips the loop.
                val adInfoList = dao.queryByStateAndProgress("1", processName)
                Logger.d("AdTracker-Helper", "getAllAdInfo ${adInfoList?.size}")
                adInfoList?.let {
                    if (it.isNotEmpty()) {
                        for (mediaAd in it.mapNotNull { entity -> entity?.toAdData() }) {
                            // Retried reports take the current trace id as their source, replacing
                            // whatever source was stored with the row.
                            mediaAd.source = SdkStateHolder.traceId
                            // Passing false skips the per-row report-state update, since the rows
                            // are deleted right after.
                            trackExposeAd(mediaAd, "3", false)
                        }
                    }
                }
                // Runs whether or not anything was retried; if the query or a report throws first,
                // the delete is skipped and the rows stay for the next attempt.
                dao.deleteAll()
            } catch (e: Exception) {
                Logger.e("getAllNotReportAdInfo Exception ${e.message}")
            }
        }
    }

    /**
     * 释放数据，释放前埋点事件
     */
    fun releaseAds(
        adData: Map<SpaceInfo, List<InfoStream>>,
        clientName: String = SdkStateHolder.traceId
    ) {
        for (list in adData.values) {
            for (mv in list) {
                // Each ad is marked as exposed, released and declared unused before its report is
                // sent.
                mv.adData?.exposeState = "1"
                mv.adData?.data?.release()
                mv.adData?.data?.unUseAd(30036, "AD not used")
                mv.adData?.let {
                    val adData = it
                    adData.source = clientName
                    // Reports with error code "1" and the given client name as source; this path
                    // leaves updateState at true, so a report-state update is also queued for each
                    // ad.
                    AdTrackerHelper.trackExposeAd(
                        adData,
                        "1"
                    )
                }
            }
        }
    }

    /*------------------------------------本地数据库相关方法------------------------------------------*/
    /**
     * 记录本地数据库
     */
    fun recordToLocal(mediaAdData: MediaAdData) {
        Logger.d("AdTracker-Helper", "recordToLocal")
        // Off the main thread the insert runs synchronously on the caller's thread; on the main
        // thread it is moved to the IO dispatcher so the database write does not block it.
        if (!ThreadUtils.isMainThread()) {
            saveAdInfo(mediaAdData)
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                saveAdInfo(mediaAdData)
            }
        }
    }

    /**
     * 保存广告信息到数据库
     */
    fun saveAdInfo(mediaAdData: MediaAdData) {
        // Insert failures are only logged at info level, so a lost record surfaces nowhere but the
        // log.
        try {
            dao.insert(
                mediaAdData.toProcessInfo()
            )
        } catch (e: Exception) {
            Logger.i("AdTracker-Helper", "saveAdInfo error ${e.message}")
        }
    }


    /**
     * 更新绑定状态
     * @param mediaAdData 媒体广告实体
     */
    fun recordBindState(mediaAdData: MediaAdData?) {
        // Already-bound ads skip the database write; a null argument passes this check, but the
        // let below then does nothing.
        if (mediaAdData?.bindState == "0") {
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            Logger.d("AdTracker-Helper", "recordBindState ${mediaAdData?.bindState}, name ${mediaAdData?.itemName}")
            try {
                mediaAdData?.let {
                    // Sets bind state "0" on the row matching itemName, with an empty string when
                    // realPosition is null; the in-memory bindState of mediaAdData is left
                    // unchanged.
                    dao.updateBindState(
                        "0", it.realPosition ?: "", it.itemName
                    )
                }
            } catch (e: Exception) {
                Logger.i("AdTracker-Helper", "updateAdBindState error ${e.message}")
            }
        }
    }

    /**
     * 更新上报标志
     */
    private fun updateReportState(name: String) {
        // The update is launched on a new IO coroutine and not awaited, so the trackExposeAd call
        // that started it returns before the flag is written.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                Logger.d("AdTracker-Helper", "updateReportState $name")
                dao.updateReportState("0", name)
            } catch (e: Exception) {
                Logger.i("AdTracker-Helper", "updateReportState error:" + e.message)
            }
        }
    }

    /**
     * 字符串参数非空时添加到埋点
     */
    private fun LinkedHashMap<String, String>.putIfNotEmpty(k: String, v: String?) {
        // Null and empty values are both skipped, so an absent key and an empty value never both
        // occur for the same field.
        if (!v.isNullOrEmpty()) {
            put(k, v)
        }
    }
}
