/*
 * Builds analytics events for the fast-app floor and hands each one to
 * AnalyticsDelegate.trackEvent as a string map under a numeric event ID. The events cover space
 * requests, item lists, stage timings, clicks and exposures. Shared state lives on this singleton
 * and is read by the report methods: trackParams, algoId, algoTraceId, lastClickTime and the
 * pending exposure list. setPendingFastApps stores the pending list, reportHosExposure removes the
 * items it exposes, and reportPendingExposures records failed exposures for the rest and empties
 * it; all three use the object's lock. Many events add policy_type from getPolicyType, which reads
 * MixFastAppConfig.mixStrategy on every call.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.hos.api.operation.views.model.ExposureData
import com.hihonor.intelligent.contract.fastapp.IFastApp
import com.hihonor.intelligent.feature.fastapp.contract.IInnerFastAppManager
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppMix
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppTrackParams
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppWithRecommend
import com.hihonor.intelligent.feature.fastapp.domain.model.TimeRecordForFastTrack
import com.hihonor.intelligent.feature.fastapp.domain.model.push.GroupStrategy
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.toJson
import java.util.ArrayList
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

/**
 * Declared as an object, so every caller shares the one set of fields below and the one lock used
 * around pendingFastApps.
 */
object FastAppTrackerUtils {
    /** This object, for the callers that read it as a singleton accessor. */
    val instance: FastAppTrackerUtils
        get() = this


    private const val TAG = "FastAppTrackerUtils"

    /**
     * tpId and tpName are copied from this value into each click map (mixedClickPointEvent) and
     * exposure map (collectAdapterEvent). Replacing it only affects events built afterwards.
     */
    var trackParams: FastAppTrackParams = FastAppTrackParams()

    /**
     * algoId and algoTraceId are sent only by reportTimeRecord. reportTimeRecordWithTag does not
     * include them.
     */
    var algoId: String = ""

    var algoTraceId: String = ""

    // 待上报曝光失败的快服务列表
    private var pendingFastApps: MutableList<IFastApp> = ArrayList()

    /**
     * 埋点-资源位请求结果
     */
    fun reportSpaceResults(
        reqId: String,
        code: String?,
        spaceCodeList: List<String>
    ) {
        // A null code is reported as "-1".
        val resultCode = code ?: "-1"
        // Read once before the loop, so every event from this call carries the same policy type
        // even if the config changes midway.
        val policyType = getPolicyType().toString()
        // Sends one event per space code, and count is always "0". An empty list sends nothing;
        // ["a", "b"] sends two events that share request_id and result_code.
        spaceCodeList.forEach { spaceCode ->
            AnalyticsDelegate.trackEvent(0, "880501164", LinkedHashMap<String, String>().apply {
                put("request_id", reqId)
                put("result_code", resultCode)
                put("count", "0")
                put("policy_type", policyType)
                put("space_code", spaceCode)
            })
        }
    }

    fun reportSpaceCodes(reqId: String, spaceCodeList: List<String>?) {
        AnalyticsDelegate.trackEvent(0, "880501163", LinkedHashMap<String, String>().apply {
            put("request_id", reqId)
            put("area_code", "0")
            // Kotlin's toString on a nullable list gives "null" for null and "[a, b]" for a list,
            // so the value is never missing.
            put("space_codes", spaceCodeList.toString())
            put("policy_type", getPolicyType().toString())
        })
    }

    /**
     * Declared because JSONObject.put declares JSONException; the exception would propagate to the
     * caller before trackEvent runs.
     */
    @Throws(JSONException::class)
    fun reportItemList(
        reqId: String,
        spaceCode: String?,
        resultItems: List<FastAppMix>?,
        result: String
    ) {
        AnalyticsDelegate.trackEvent(0, "880501164", LinkedHashMap<String, String>().apply {
            put("area_code", "0")
            put("request_id", reqId)
            put("space_code", spaceCode.orEmpty())
            put("result_code", result)
            // A null resultItems gives count "" and item_list "null". Two items give count "2" and
            // item_list "[{...}, {...}]": the per-item JSON strings are joined by the list's
            // toString.
            put("count", resultItems?.size?.toString().orEmpty())
            put("item_list", resultItems?.map { fastApp ->
                JSONObject().apply {
                    val resourceId = fastApp.fastAppInfo?.baseInfo?.uniqueId
                    val repoInfo = fastApp.fastAppInfo?.launchInfo?.reportInfo?.toJson().orEmpty()
                    val adInfo = fastApp.fastAppInfo?.businessInfo?.adInfo
                    val adId = adInfo?.adId.orEmpty()
                    val adUnitId = adInfo?.adUnitId.orEmpty()
                    val adReqId = adInfo?.adRequestId.orEmpty()
                    // org.json drops the key when the value is null, so an item without a uniqueId
                    // has no resourceId entry rather than an empty one.
                    put("resourceId", resourceId)
                    put("repoInfo", repoInfo)
                    put("adId", adId)
                    put("adUnitId", adUnitId)
                    put("adReqId", adReqId)
                }.toString()
            }.toString())
            put("policy_type", getPolicyType().toString())
        })
    }

    fun reportPolicyErrorEvent(errorType: String) {
        AnalyticsDelegate.trackEvent(0, "880503010032", LinkedHashMap<String, String>().apply {
            put("policy_type", getPolicyType().toString())
            put("error_code", errorType)
        })
    }

    /** The time of the last click on the floor, in milliseconds (0 before any). */
    @Volatile
    var lastClickTime: Long = 0L
        private set

    fun recordClickTime() {
        // Wall-clock time, so it can jump if the device clock is changed.
        lastClickTime = System.currentTimeMillis()
    }

    /** A mix request that brought services: the request event of reportRequestError, with no error. */
    fun reportRequestSuccess() {
        AnalyticsDelegate.trackEvent(0, "880501162", LinkedHashMap<String, String>().apply {
            put("area_code", "0")
            put("error_code", "")
        })
    }

    fun reportRequestError(errorCode: String) {
        AnalyticsDelegate.trackEvent(0, "880501162", LinkedHashMap<String, String>().apply {
            put("area_code", "0")
            put("error_code", errorCode)
        })
    }

    fun reportTimeRecord(costTime: Long, timeRecordTrack: TimeRecordForFastTrack, stage: String) {
        Logger.d(
            TAG,
            "880503010031 duration: %s, $timeRecordTrack: %s",
            costTime,
            timeRecordTrack
        )
        // A stage "1" record whose resDataTime is 0 is only logged and not sent. Stage "0" records
        // are always sent.
        if (stage == "1" && timeRecordTrack.resDataTime == 0L) {
            Logger.d(TAG, "timeRecordTrack.resDataTime is 0L")
            return
        }
        AnalyticsDelegate.trackEvent(0, "880503010031", LinkedHashMap<String, String>().apply {
            put("policy_type", getPolicyType().toString())
            put("cost_time", costTime.toString())
            put("stage", stage)
            put("algo_id", algoId)
            put("algo_trace_id", algoTraceId)
            // Only stage "0" sends the single t01 value as t1. Every other stage string, not just
            // "1", sends t11 and t2 through t6.
            when (stage) {
                "0" -> {
                    put("t1", timeRecordTrack.t01.toString())
                }

                else -> {
                    put("t1", timeRecordTrack.t11.toString())
                    put("t2", timeRecordTrack.t2.toString())
                    put("t3", timeRecordTrack.t3.toString())
                    put("t4", timeRecordTrack.t4.toString())
                    put("t5", timeRecordTrack.t5.toString())
                    put("t6", timeRecordTrack.t6.toString())
                }
            }
        })
    }

    fun reportTimeRecordWithTag(
        costTime: Long,
        timeRecordTrack: TimeRecordForFastTrack,
        stage: String,
        tag: String?
    ) {
        // tag goes only into the log and is never part of the event.
        Logger.d(TAG, "880503010031 duration: %s - stage: %s - fromTag: %s", costTime, stage, tag)
        if (stage == "1" && timeRecordTrack.resDataTime == 0L) {
            Logger.d(TAG, "timeRecordTrack.resDataTime is 0L")
            return
        }
        AnalyticsDelegate.trackEvent(0, "880503010031", LinkedHashMap<String, String>().apply {
            // policy_type is fixed at "0" here, and algo ids are left out. reportTimeRecord sends
            // the live policy type and the algo ids instead.
            put("policy_type", "0")
            put("cost_time", costTime.toString())
            put("stage", stage)
            put("request_interface", timeRecordTrack.reqInterface.orEmpty())
            when (stage) {
                "0" -> {
                    put("t1", timeRecordTrack.t01.toString())
                }

                else -> {
                    put("t1", timeRecordTrack.t11.toString())
                    put("t2", timeRecordTrack.t2.toString())
                    put("t3", timeRecordTrack.t3.toString())
                    put("t4", timeRecordTrack.t4.toString())
                    put("t5", timeRecordTrack.t5.toString())
                    put("t6", timeRecordTrack.t6.toString())
                }
            }
        })
        // The flag is set only after a stage "1" event is actually sent. The early return above
        // leaves it unchanged.
        if (stage == "1") {
            timeRecordTrack.stage1Flag = 1
        }
    }

    /**
     * The caller's list is stored as is, not copied, so the removeAll and clear calls below change
     * that same list. The lock is taken on this object, so every caller shares one lock across
     * swaps.
     */
    fun setPendingFastApps(list: MutableList<IFastApp>) {
        synchronized(this) {
            pendingFastApps = list
        }
    }

    fun buildNonceHeader(requestId: String): HashMap<String, String> {
        // Returns a new map on each call. It holds one header whose value is the request id
        // itself.
        return hashMapOf("x-request-nonce" to requestId)
    }

    fun reportVisibleExposure(
        list: List<FastAppWithRecommend>,
        spaceCode: String,
        visibleState: MutableLiveData<Boolean>
    ) {
        AnalyticsDelegate.trackEvent(0, "880501165", LinkedHashMap<String, String>().apply {
            // request_id comes from the first item only. An empty list sends request_id "", count
            // "0" and item_list "[]".
            val firstFastAPP = list.firstOrNull()?.fastApp as? FastAppMix
            put("request_id", firstFastAPP?.requestId.orEmpty())
            put("space_code", spaceCode)
            put("count", list.size.toString())
            put("state", "0")
            // The mapping is inverted: visible (true) is sent as "0", and false or an unset
            // LiveData value as "1".
            put("visibility", if (visibleState.value == true) "0" else "1")
            put("item_list", list.map { itemPair ->
                val fastApp = itemPair.fastApp as? FastAppMix
                JSONObject().apply {
                    val resourceId = fastApp?.fastAppInfo?.baseInfo?.uniqueId
                    val repoInfo = fastApp?.fastAppInfo?.launchInfo?.reportInfo?.toJson().orEmpty()
                    val adId = fastApp?.fastAppInfo?.businessInfo?.adInfo?.adId.orEmpty()
                    val adUnitId = fastApp?.fastAppInfo?.businessInfo?.adInfo?.adUnitId.orEmpty()
                    val adReqId = fastApp?.fastAppInfo?.businessInfo?.adInfo?.adRequestId.orEmpty()
                    put("resourceId", resourceId)
                    put("repoInfo", repoInfo)
                    put("adId", adId)
                    put("adUnitId", adUnitId)
                    put("adReqId", adReqId)
                }.toString()
            }.toString())
        })
    }

    fun reportPendingExposures() {
        Logger.d(TAG, "reportHosNeedExposure start")
        synchronized(this) {
            // With policy type 0 only FastApp items are recorded, otherwise only FastAppMix items.
            // Items of the other kind are cleared below without any event.
            pendingFastApps.forEach { fastApp ->
                when {
                    getPolicyType() == 0 -> {
                        if (fastApp is FastApp) {
                            fastApp.operationResource?.let { operationResource ->
                                Logger.d(TAG, "operationResource:  %s", operationResource)
                                // The resulting event has actionName "FAILED_EXPOSURE" and
                                // actionData "{\"code\":20024}" (see recordExposureFailEvent).
                                recordExposureFailEvent(operationResource, 20024)
                            }
                        }
                    }

                    else -> {
                        if (fastApp is FastAppMix) {
                            fastApp.operationResource?.let { operationResource ->
                                Logger.d(TAG, "operationResource: %s", operationResource)
                                recordExposureFailEvent(operationResource, 20024)
                            }
                        }
                    }
                }
            }
            // The list is cleared inside the lock, so a concurrent reportHosExposure cannot remove
            // items from it while it is being walked.
            pendingFastApps.clear()
        }
    }

    fun recordExposureFailEvent(operationResource: OperationResource, code: Int) {
        Logger.d(
            TAG,
            "recordExposureFailEvent operationResource: %s, eventCode: %s",
            operationResource,
            code
        )
        // Packs the event into a Bundle for the resource's recordSpecialEvent. Code 20024 becomes
        // actionData "{\"code\":20024}".
        val data = Bundle()
        val scene = JSONObject().apply {
            put("code", code)
        }

        data.putString("actionName", "FAILED_EXPOSURE")
        data.putString("actionData", scene.toString())
        operationResource.recordSpecialEvent(data)
    }

    @SuppressLint("NewApi")
    fun reportHosExposure(fastApps: List<IFastApp>?) {
        // Null or empty input returns before taking the lock, and the pending list is left
        // untouched.
        if (fastApps.isNullOrEmpty()) {
            return
        }
        synchronized(this) {
            // Items are removed by equals before their exposure is recorded. This keeps a later
            // reportPendingExposures from also reporting them as failed.
            pendingFastApps.removeAll(fastApps)
        }

        //遍历fastApps，逐个上报曝光
        fastApps.forEach { fastApp ->
            if (fastApp is FastApp) {
                Logger.d(
                    TAG,
                    "hosExposure item serviceName: ${fastApp.serviceName}, op: ${fastApp.operationResource}"
                )
                fastApp.operationResource?.let { operationResource ->
                    recordCustomExposure(operationResource)
                }
            }
            // Two separate type checks, so an item that is neither FastApp nor FastAppMix is only
            // removed from pending and gets no exposure.
            if (fastApp is FastAppMix) {
                Logger.d(
                    TAG,
                    "hosExposure item serviceName: ${fastApp.serviceName}, op: ${fastApp.operationResource}"
                )
                fastApp.operationResource?.let { operationResource ->
                    recordCustomExposure(operationResource)
                }
            }
        }
    }

    //hos自定义曝光上报接口
    fun recordCustomExposure(operationResource: OperationResource) {
        // A random UUID plus the current millis gives each call its own exposure id. The timestamp
        // passed below is read separately and may differ by a millisecond.
        val exposureId = "${UUID.randomUUID()}_${System.currentTimeMillis()}"
        operationResource.recordCustomExposureEvent(
            ExposureData(
                exposureId,
                "-1",
                System.currentTimeMillis(),
                0L
            )
        )
    }

    fun reportExposureFail(data: FastAppMix, errorType: String) {
        val map = LinkedHashMap<String, String>().apply {
            // The policy type comes from the item's own mixStrategy, not from getPolicyType. A
            // null strategy is sent as "".
            put("policy_type", data.mixStrategy?.toString().orEmpty())
            put("algo_id", data.algoId.orEmpty())
            put("algo_trace_id", data.algoTraceId.orEmpty())
            put("service_id", data.serviceId.orEmpty())
            put("service_name", data.serviceName.orEmpty())
            // Only channel "7" items get request, space and source fields. space_code comes from
            // the first resSpaceInfo entry, or "" when there is none.
            if (data.multiChannel() == "7") {
                put("request_id", data.requestId)
                put("space_code", data.resSpaceInfo.getOrNull(0)?.spaceCode.orEmpty())
                put("source_type", data.multiChannel.orEmpty())
                put("unique_id", data.fastAppInfo?.baseInfo?.uniqueId.orEmpty())
            }
            put("multi_channel", data.multiChannel())
            put("error_code", errorType)
        }
        Logger.d(TAG, "upLoadExposureFail: %s", map)
        AnalyticsDelegate.trackEvent(0, "880503010018", map)
    }

    fun buildMessageSetting(
        selectedTypes: List<String>?,
        groupInfo: GroupStrategy?
    ): JSONObject {
        //禁用取0，启用取1
        val pushEnabled = if (selectedTypes?.contains("1") == true) 1 else 0
        // A null selectedTypes counts as toast enabled (null != false), while push needs an
        // explicit "1".
        val toastEnabled = if (selectedTypes?.contains("2") != false) 1 else 0
        val strategyTwo = if (groupInfo?.groupStrategy == "2") 1 else 0
        val strategyOne = if (groupInfo?.groupStrategy == "1") 1 else 0
        // A null groupTitle also yields 1, because only an empty string counts as absent.
        val titlePresent = if (groupInfo?.groupTitle != "") 1 else 0
        // Example: types ["2"], strategy "1", title "x" gives "0,1,0,1,1". Null types and null
        // group give "0,1,0,0,1".
        val messageSetting = "$pushEnabled,$toastEnabled,$strategyTwo,$strategyOne,$titlePresent"
        return JSONObject().put("message_setting", messageSetting)
    }

    /**
     *  请求接口结果事件
     */
    fun reportResultEvent(data: IFastApp, resultCode: String) {
        AnalyticsDelegate.trackEvent(0, "880501148", LinkedHashMap<String, String>().apply {
            put("area_code", "2")
            put("result_code", resultCode)
            put("service_id", data.serviceId().orEmpty())
            put("service_name", data.name().orEmpty())
            // Adds local_req_id "" and, when available, repo_info for the item's concrete type.
            putRepoInfo(data, this)
        })
    }

    /**
     *  点击结果事件
     */
    fun reportActionEvent(
        data: IFastApp,
        type: Int?,
        bundleTracker: String?
    ) {
        AnalyticsDelegate.trackEvent(0, "880501147", LinkedHashMap<String, String>().apply {
            put("area_code", "2")
            // A null type is sent as the string "null".
            put("result_code", type.toString())
            // action_data is added only when type is 0; a null bundleTracker becomes "".
            if (type == 0) {
                put("action_data", bundleTracker.orEmpty())
            }
            put("service_id", data.serviceId().orEmpty())
            put("service_name", data.name().orEmpty())
            putRepoInfo(data, this)
        })
    }

    fun mixedClickPointEvent(
        position: Pair<String, Boolean>,
        item: IFastApp?,
        bundle: Bundle,
        needClick: Boolean,
        clickPosition: Int,
        badgeRecord: RedDotManager?
    ) {
        val serviceId = item?.serviceId()
        val serviceName = item?.name()
        Logger.d(
            TAG,
            "mixedClickPointEvent: position: $position, id: $serviceId, " +
                    "serviceName: $serviceName, " +
                    "needClick: $needClick, type: $clickPosition, bundle: $bundle"
        )
        // A flagged position with a non-null item sends the item-click event. Any other case sends
        // the other ID, which carries click_type and optional red-dot info.
        AnalyticsDelegate.trackEvent(0, if (position.second && item != null) {
            "880501102"
        } else {
            "880501106"
        }, LinkedHashMap<String, String>().apply {
            put("tp_id", trackParams.tpId)
            put("tp_name", trackParams.tpName)
            put("floor", "2")
            if (position.second && item != null) {

                // clickPosition 0 gives event_type "1". Any other value gives "2", and
                // menu_fixed_button is "1" for channel "1", "0" for a non-empty service id that is
                // neither download-recommend nor channel "8", and omitted otherwise.
                when (clickPosition) {
                    0 -> {
                        put("event_type", "1")
                    }

                    else -> {
                        put("event_type", "2")
                        if (item.multiChannel() == "1") {
                            put("menu_fixed_button", "1")
                        } else if (item.serviceId()?.isNotEmpty() == true) {
                            val isDownloadRecommend =
                                (item as? FastAppMix)?.operationResource?.isDownloadRecommend() == true
                            if (!isDownloadRecommend && item.multiChannel() != "8") {
                                put("menu_fixed_button", "0")
                            }
                        }
                    }
                }

                put("service_id", item.serviceId().orEmpty())
                put("service_name", item.name().orEmpty())
                put("brand_name", item.brandName().orEmpty())
                put("service_source", "0")
                put("position", position.first)
                put("multi_channel", item.multiChannel().orEmpty())
                put("algo_id", item.algoId().orEmpty())
                put("algo_trace_id", item.algoTraceId().orEmpty())
                // Channel "7" items add ad fields, which are empty strings when the item is not a
                // FastAppMix.
                if (item.multiChannel() == "7") {
                    val cpItem = item as? FastAppMix
                    put("ad_id", cpItem?.adId().orEmpty())
                    put("resource_id", cpItem?.fastAppInfo?.baseInfo?.uniqueId.orEmpty())
                    put("ad_request_id", cpItem?.fastAppInfo?.businessInfo?.adInfo?.adRequestId.orEmpty())
                    put("repo_info", cpItem?.reportInfoJsonStr.orEmpty())
                    put("sdk_source_type", cpItem?.fastAppInfo?.baseInfo?.resourceTypeValue.orEmpty())
                }

                // The package name key is added only for that exact package name.
                if (item.exposurePackageName() == "com.baidu.swan") {
                    put("package_name", "com.baidu.swan")
                }
                // Channel "8" uses the global policy type. Other items use their own mixStrategy,
                // or "" when it is null or the item is not a FastAppMix.
                put("policy_type", if (item.multiChannel() == "8") {
                    getPolicyType().toString()
                } else {
                    (item as? FastAppMix)?.mixStrategy ?: ""
                }.toString())
                // 点击事件上报扩展属性
                putRepoInfo(item, this)
            } else {
                put("click_type", "1")
                if (badgeRecord?.hasRedDot() == true) {
                    // A missing "isRecalled" entry is sent to getTrackInfo as "0".
                    put("operation_info", badgeRecord.getTrackInfo(
                        true,
                        bundle.getString("isRecalled") ?: "0"
                    ))
                }
            }
            // Runs for both branches, so jump fields can appear on either event ID.
            putClickJumpInfo(needClick, this, bundle)
        })
    }

    fun putClickJumpInfo(
        needClick: Boolean,
        eventStatMap: LinkedHashMap<String, String>,
        clickBundle: Bundle
    ) {
        // When needClick is false no keys are added; the call is only logged. Missing bundle keys
        // become "".
        if (needClick) {
            eventStatMap["media_pkg"] =
                clickBundle.getString("media_pkg", "")
            eventStatMap["dist_pkg"] =
                clickBundle.getString("dist_pkg", "")
            eventStatMap["landing_page"] =
                clickBundle.getString("landing_page", "")
        } else {
            Logger.d(TAG, "click but jump failed, needClick is false")
        }
    }

    fun putRepoInfo(item: IFastApp, eventStatMap: LinkedHashMap<String, String>) {
        // local_req_id is always set to "". A FastApp without report info gets no repo_info, and
        // other IFastApp types get only this key.
        eventStatMap["local_req_id"] = ""
        // repo_info
        when (item) {
            is FastApp -> {
                item.operationResource?.getLaunchInfo()?.reportInfo?.let { reportInfo ->
                    eventStatMap["repo_info"] = reportInfo.toJson()
                }
            }

            is FastAppMix -> {
                eventStatMap["repo_info"] = item.reportInfoJsonStr
            }
        }
    }

    /**
     * 点击
     */
    fun reportFastAppClick(fastApp: IFastApp) {
        // FastApp and FastAppMix items get the same type-0 bundle; items of any other type record
        // nothing.
        val bundle = Bundle()
        bundle.putInt("type", 0)
        if (fastApp is FastApp) {
            fastApp.operationResource?.recordClickEvent(bundle)
        }
        if (fastApp is FastAppMix) {
            fastApp.operationResource?.recordClickEvent(bundle)
        }
    }

    //  曝光
    fun collectAdapterEvent(
        position: Int,
        data: IFastApp,
        fastAppManager: IInnerFastAppManager,
        eventListMap: ArrayList<LinkedHashMap<String, Any>>
    ) {
        // Builds one exposure map and appends it to the caller's list without sending it. Values
        // are typed Any because the frequency-control step can store a function.
        val mixItem = data as? FastAppMix
        val eventStatMap = LinkedHashMap<String, Any>()
        eventStatMap["tp_id"] = trackParams.tpId
        eventStatMap["tp_name"] = trackParams.tpName
        eventStatMap["floor"] = "2"
        eventStatMap["service_id"] = data.serviceId().orEmpty()
        eventStatMap["service_name"] = data.name().orEmpty()
        eventStatMap["brand_name"] = data.brandName().orEmpty()
        eventStatMap["position"] = position.toString()
        eventStatMap["event_type"] = "0"
        // Ad fields are added only for FastAppMix items on channel "7".
        if (mixItem != null && mixItem.multiChannel == "7") {
            eventStatMap["ad_id"] = mixItem.adId().orEmpty()
            eventStatMap["resource_id"] = mixItem.fastAppInfo?.baseInfo?.uniqueId.orEmpty()
            eventStatMap["ad_request_id"] = mixItem.fastAppInfo?.businessInfo?.adInfo?.adRequestId.orEmpty()
            eventStatMap["repo_info"] = mixItem.reportInfoJsonStr
            val sourceType = mixItem.fastAppInfo?.baseInfo?.sourceType.orEmpty()
            eventStatMap["sdk_source_type"] = sourceType
            // The frequency-control callback is attached only for these two source types.
            if (sourceType == "operation" || sourceType == "third_party") {
                putFreqCtrlExposure(mixItem, eventStatMap, fastAppManager)
            }
        }
        eventStatMap["multi_channel"] = data.multiChannel().orEmpty()
        eventStatMap["algo_id"] = mixItem?.algoId.orEmpty()
        eventStatMap["algo_trace_id"] = mixItem?.algoTraceId.orEmpty()
        // package_name requires both a non-empty linkList and that exact package name, so
        // non-FastAppMix items never get it.
        if (!mixItem?.linkList.isNullOrEmpty() && mixItem?.exposurePackageName() == "com.baidu.swan") {
            eventStatMap["package_name"] = "com.baidu.swan"
        }
        eventStatMap["service_source"] = "0"
        // local_req_id is omitted entirely when reqId is null.
        mixItem?.reqId()?.let {
            eventStatMap["local_req_id"] = it
        }
        eventStatMap["repo_info"] = mixItem?.reportInfoJsonStr.orEmpty()
        // Same rule as in mixedClickPointEvent: channel "8" uses the global policy type,
        // everything else uses the item's mixStrategy or "".
        eventStatMap["policy_type"] = if (data.multiChannel() == "8") {
            getPolicyType().toString()
        } else {
            mixItem?.mixStrategy ?: ""
        }.toString()
        // The list stays in the order of the calls, and each map keeps its keys in insertion
        // order.
        eventListMap.add(eventStatMap)
        Logger.d(TAG, "adapter foreach other->%s", eventStatMap)
    }

    fun putFreqCtrlExposure(
        item: FastAppMix,
        eventStatMap: LinkedHashMap<String, Any>,
        fastAppManager: IInnerFastAppManager
    ) {
        // takeIf turns an empty list into null, so items without control info get no callback key.
        val controlInfoList = item.operationResource?.getLaunchInfo()?.frequencyCtrlInfoList?.takeIf { it.isNotEmpty() }
        if (controlInfoList != null) {
            // The closure captures the item and the control list. When called with an exposure
            // duration, it reports type "0" with the non-null entries through fastAppManager.
            val freqCtrlReportBlock: (String?) -> Unit = {
                Logger.d(
                    TAG,
                    "serviceName: ${item.name()}, freqCtrlReportBlock exposureDuration: $it"
                )
                fastAppManager.reportFreqCtrlEvent(
                    "0",
                    controlInfoList.filterNotNull(),
                    it
                )
            }
            // The value stored under this key is a function, not a string.
            eventStatMap["operation_resource_freq_ctrl_exposure_method"] = freqCtrlReportBlock
        }
    }

    /**
     * 获取本地记录的推荐策略
     */
    fun getPolicyType(): Int {
        // Read on each call rather than cached, so events built at different times can carry
        // different policy types.
        return MixFastAppConfig.mixStrategy
    }
}
